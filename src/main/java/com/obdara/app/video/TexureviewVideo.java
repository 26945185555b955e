/*
 * Drives a MediaPlayer through three states: no player, player preparing, and prepared. Playback
 * can only begin once the surface exists. onSurfaceTextureAvailable calls startPlay itself when a
 * url is set, and a startPlay call made before the surface exists does nothing. While the video
 * plays, a main-thread handler reports the seconds left once a second. Destroying the surface
 * stops that loop and releases the player.
 */
package com.obdara.app.video;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.Surface;
import android.view.TextureView;

/**
 * A TextureView playing the video at its url with a MediaPlayer. startPlay() prepares the player
 * (once the view's surface exists) and, after onPrepared, starts it.
 */
public class TexureviewVideo extends TextureView implements TextureView.SurfaceTextureListener {

    private String url;
    private VideoPlayerCallback listener;
    private MediaPlayer player;
    private Surface surface;
    private boolean prepared;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable progressTask = new Runnable() {
        @Override
        public void run() {
            // The task reschedules itself only while the player is playing, so the loop ends on
            // pause, and startPlay posts it again.
            if (player != null && player.isPlaying()) {
                // Seconds left are rounded up: a duration of 10500 ms at position 2000 ms gives
                // (8500 + 999) / 1000 = 9.
                listener.onProgress((player.getDuration() - player.getCurrentPosition() + 999) / 1000);
                handler.postDelayed(this, 1000);
            }
        }
    };

    public TexureviewVideo(Context context, AttributeSet attrs) {
        super(context, attrs);
        setSurfaceTextureListener(this);
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setListener(VideoPlayerCallback listener) {
        this.listener = listener;
    }

    public void startPlay() {
        if (prepared) {
            player.start();
            handler.post(progressTask);
        } else if (player == null && surface != null) {
            prepare();
        }
    }

    private void prepare() {
        player = new MediaPlayer();
        try {
            player.setDataSource(getContext(), Uri.parse(url));
        } catch (Exception e) {
            player.release();
            player = null;
            listener.initError();
            return;
        }
        player.setSurface(surface);
        player.setOnPreparedListener(mp -> {
            // Preparation does not start playback by itself; a startPlay call after this point is
            // what starts it.
            prepared = true;
            listener.onPrepared(mp);
        });
        player.setOnCompletionListener(mp -> {
            // Completion stops the loop and reports 0 seconds left before onCompletion is called.
            handler.removeCallbacks(progressTask);
            listener.onProgress(0);
            listener.onCompletion(mp);
        });
        player.setOnErrorListener((mp, what, extra) -> {
            listener.onError(mp, what, extra);
            // Returning true marks the error as handled, so MediaPlayer does not also call the
            // completion listener.
            return true;
        });
        player.prepareAsync();
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, int width, int height) {
        surface = new Surface(surfaceTexture);
        if (url != null) {
            startPlay();
        }
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surfaceTexture) {
        // The loop is removed first, so it cannot run again after the player is released.
        handler.removeCallbacks(progressTask);
        surface = null;
        if (player != null) {
            player.release();
            player = null;
            // Resetting the player, the surface and prepared lets a new surface prepare from
            // scratch through onSurfaceTextureAvailable.
            prepared = false;
        }
        // Returning true lets the TextureView release the SurfaceTexture itself.
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {
    }
}
