// Stands in for the Lelink casting SDK (no registry serves it): playback events from a TV receiver.
package com.hpplay.sdk.source.api;

public interface ILelinkPlayerListener {
    void onStart();

    void onPause();

    void onCompletion();

    void onStop();

    void onVolumeChanged(float percent);

    void onPositionUpdate(long duration, long position);

    void onLoading();

    void onInfo(int what, int extra);

    void onSeekComplete(int position);

    void onError(int what, int extra);
}
