/*
 * Shows a non-cancelable ad dialog with either a video (type "2") or an image, and a tap on the
 * media opens link in WebActivity. The close button only dismisses once closeReady is set. On the
 * image path, a Handler runnable counts down from hongbaoMode's wtime once a second and then sets
 * the flag. On the video path, player callbacks set it instead. dismiss removes any pending
 * countdown tick before closing.
 */
package com.obdara.app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.obdara.app.activity.WebActivity;
import com.obdara.app.config.AppConfig;
import com.obdara.app.video.TexureviewVideo;
import com.obdara.app.video.VideoPlayerCallback;
import com.bumptech.glide.Glide;
import com.m2401612744.wcs.R;

public class AdDialog extends Dialog implements VideoPlayerCallback {

    private Context context;
    private ImageView imageView;
    private TexureviewVideo videoView;
    private TextView closeButton;
    private int countdownSeconds;
    /**
     * Close taps are ignored while this is false; with setCancelable(false), the back key and
     * outside touches cannot close the dialog either.
     */
    private boolean closeReady = false;

    /**
     * The no-argument Handler binds to the looper of the thread that builds the dialog, so ticks
     * run on that thread.
     */
    Handler handler = new Handler();
    Runnable countdownTask = new Runnable() {
        @Override
        public void run() {
            // With wtime 3 the button shows "3秒", "2秒", "1秒" one second apart, and at the fourth
            // run, about three seconds in, it switches to "关闭" and enables closing; a wtime of 0
            // or less enables it on the first run.
            if(countdownSeconds>0) {
                closeButton.setText(countdownSeconds + "秒");
                countdownSeconds--;
                handler.postDelayed(this, 1000);
            }else{
                closeReady = true;
                closeButton.setText("关闭");
            }
        }
    };

    public AdDialog(@NonNull Context context, String type, String url, String link) {
        super(context);
        this.context = context;
        View content = LayoutInflater.from(context).inflate(R.layout.ad_dialog_view,null);
        setContentView(content);
        imageView = content.findViewById(R.id.ad_image);
        videoView = content.findViewById(R.id.ad_video);
        closeButton = content.findViewById(R.id.ad_close);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(closeReady)
                 dismiss();
            }
        });
        // type must not be null, since equals is called on it; any value other than "2" takes the
        // image path.
        if(type.equals("2")){
            videoView.setVisibility(View.VISIBLE);
            videoView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openWebPage(link);
                }
            });
            // The close button is not made visible on this path; it appears only through
            // onProgress(0) or an error callback.
            videoView.setUrl(url);
            videoView.setListener(this);
            videoView.startPlay();
        }else {
            closeButton.setVisibility(View.VISIBLE);
            countdownSeconds = AppConfig.hongbaoMode.getWtime();
            Glide.with(context).load(url).into(imageView);
            imageView.setVisibility(View.VISIBLE);
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openWebPage(link);
                }
            });
            // post rather than postDelayed, so the first label is shown on the next pass of the
            // message loop without a one-second wait.
            handler.post(countdownTask);
        }
        setCancelable(false);
        WindowManager.LayoutParams attr = getWindow().getAttributes();
        attr.width = ViewGroup.LayoutParams.MATCH_PARENT;
        // With no media url the window gets a fixed height of 800 pixels, since there is no
        // content to wrap.
        if (TextUtils.isEmpty(url))
            attr.height = 800;
        else
            attr.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        getWindow().setAttributes(attr);
    }

    @Override
    public void dismiss() {
        // Removes the pending tick so the countdown stops scheduling itself after the dialog has
        // closed.
        if(handler!=null)
            handler.removeCallbacks(countdownTask);
        super.dismiss();
    }

    @Override
    public void onCompletion(MediaPlayer mp) {

    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        // Playback is started again once the player reports it is prepared.
        videoView.startPlay();
    }

    @Override
    public void onError(MediaPlayer mp, int what, int extra) {
        onProgress(0); // a video that fails offers the close button, as one that ends does
    }

    @Override
    public void initError() {
        onProgress(0);
    }

    @Override
    public void onProgress(int position) {
        // On the video path, the close button appears when a progress callback reports position
        // 0, or when the video fails.
        if(position ==0){
            closeButton.setVisibility(View.VISIBLE);
            closeButton.setText("关闭");
            closeReady = true;
        }
    }

    /**
     * Opens the link with an empty title; the ad dialog itself stays open behind the new activity.
     */
    private void openWebPage(String link){
        Intent intent = new Intent(context, WebActivity.class);
        intent.putExtra("titleText","");
        intent.putExtra("url",link);
        context.startActivity(intent);
    }
}
