package com.obdara.app.video;

import android.media.MediaPlayer;

/**
 * Events of a TexureviewVideo's player.
 */
public interface VideoPlayerCallback {

    void onCompletion(MediaPlayer mp);

    void onPrepared(MediaPlayer mp);

    void onError(MediaPlayer mp, int what, int extra);

    /**
     * The player could not be set up for the url.
     */
    void initError();

    /**
     * Seconds left to play, reported each second while playing; 0 when the video has ended.
     */
    void onProgress(int position);
}
