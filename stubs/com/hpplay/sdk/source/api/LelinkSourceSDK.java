// Stands in for the Lelink casting SDK (no registry serves it) and the TV receivers it reaches.
package com.hpplay.sdk.source.api;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.hpplay.sdk.source.browse.api.IBrowseListener;
import com.hpplay.sdk.source.browse.api.LelinkServiceInfo;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Consumer;

/**
 * Receivers are given at run time with addReceiver and taken away with removeReceiver. Each command
 * is answered on the main Looper with the callbacks a receiver sends: play connects (onConnect), then
 * onLoading, onStart and one onPositionUpdate a second (positions in seconds) until onCompletion;
 * pause: onPause; resume: onStart; seekTo: onSeekComplete; stopPlay: onStop. A receiver with a screen
 * code answers a play without that code with onError(210010, 211026), a play without a URL with
 * onError(210000, 210001), a command it cannot answer (no receiver, nothing playing) with
 * onError(command type, 210012).
 */
public class LelinkSourceSDK {
    private static final LelinkSourceSDK INSTANCE = new LelinkSourceSDK();
    private final Handler main = new Handler(Looper.getMainLooper());
    private final Map<String, Receiver> receivers = new LinkedHashMap<>();
    private IBrowseListener browseListener;
    private boolean browsing;
    private IConnectListener connectListener;
    private ILelinkPlayerListener playListener;
    private String connected;
    private boolean session;
    private boolean playing;
    private long duration;
    private long position;
    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            if (!playing) {
                return;
            }
            position = Math.min(position + 1, duration);
            playListener.onPositionUpdate(duration, position);
            if (position < duration) {
                main.postDelayed(this, 1000);
            } else {
                session = playing = false;
                playListener.onCompletion();
            }
        }
    };

    public static LelinkSourceSDK getInstance() {
        return INSTANCE;
    }

    /**
     * A TV receiver comes on the network; screenCode null means it asks for none. It does not fetch
     * the video: whatever it plays lasts mediaSeconds.
     */
    public static void addReceiver(String name, String screenCode, long mediaSeconds) {
        INSTANCE.receivers.put(name, new Receiver(new LelinkServiceInfo(name), screenCode, mediaSeconds));
        INSTANCE.reportBrowse();
    }

    /** A TV receiver goes away; if it was connected, the connection is lost. */
    public static void removeReceiver(String name) {
        Receiver gone = INSTANCE.receivers.remove(name);
        if (gone != null && name.equals(INSTANCE.connected)) {
            INSTANCE.connected = null;
            INSTANCE.session = INSTANCE.playing = false;
            INSTANCE.toConnect(listener -> listener.onDisconnect(gone.info, 212000, 0));
        }
        INSTANCE.reportBrowse();
    }

    public void setBrowseResultListener(IBrowseListener listener) {
        browseListener = listener;
    }

    public void startBrowse() {
        browsing = true;
        reportBrowse();
    }

    public void stopBrowse() {
        browsing = false;
    }

    private void reportBrowse() {
        if (browsing && browseListener != null) {
            IBrowseListener listener = browseListener;
            ArrayList<LelinkServiceInfo> found = new ArrayList<>();
            for (Receiver receiver : receivers.values()) {
                found.add(receiver.info);
            }
            main.post(() -> listener.onBrowse(1, found));
        }
    }

    public void setConnectListener(IConnectListener listener) {
        connectListener = listener;
    }

    public void setPlayListener(ILelinkPlayerListener listener) {
        playListener = listener;
    }

    public void startPlayMedia(LelinkPlayerInfo info) {
        String name = info.serviceInfo.getName();
        Receiver receiver = receivers.get(name);
        if (receiver == null) {
            error(210010, 210012);
        } else if (receiver.screenCode != null && !receiver.screenCode.equals(info.screenCode)) {
            error(210010, 211026);
        } else if (TextUtils.isEmpty(info.url)) {
            error(210000, 210001);
        } else {
            if (!name.equals(connected)) {
                connected = name;
                toConnect(listener -> listener.onConnect(receiver.info, 1));
            }
            session = true;
            duration = receiver.mediaSeconds;
            position = 0;
            toPlayer(ILelinkPlayerListener::onLoading);
            play();
        }
    }

    public void pause() {
        if (!playing) {
            error(210020, 210012);
            return;
        }
        playing = false;
        main.removeCallbacks(tick);
        toPlayer(ILelinkPlayerListener::onPause);
    }

    public void resume() {
        if (!session) {
            error(210040, 210012);
            return;
        }
        play();
    }

    public void seekTo(int seconds) {
        if (session) {
            position = Math.max(0, Math.min(seconds, duration));
            int at = (int) position;
            toPlayer(listener -> listener.onSeekComplete(at));
        }
    }

    public void stopPlay() {
        if (session) {
            session = playing = false;
            main.removeCallbacks(tick);
            toPlayer(ILelinkPlayerListener::onStop);
        }
    }

    private void play() {
        playing = true;
        toPlayer(ILelinkPlayerListener::onStart);
        main.removeCallbacks(tick);
        main.postDelayed(tick, 1000);
    }

    private void error(int what, int extra) {
        toPlayer(listener -> listener.onError(what, extra));
    }

    /** Calls back on the main Looper the listener set at that time; none set, nobody hears it. */
    private void toPlayer(Consumer<ILelinkPlayerListener> callback) {
        main.post(() -> {
            if (playListener != null) {
                callback.accept(playListener);
            }
        });
    }

    private void toConnect(Consumer<IConnectListener> callback) {
        main.post(() -> {
            if (connectListener != null) {
                callback.accept(connectListener);
            }
        });
    }

    private static class Receiver {
        final LelinkServiceInfo info;
        final String screenCode;
        final long mediaSeconds;

        Receiver(LelinkServiceInfo info, String screenCode, long mediaSeconds) {
            this.info = info;
            this.screenCode = screenCode;
            this.mediaSeconds = mediaSeconds;
        }
    }
}
