/*
 * Shows a panel-themed loading dialog with a fixed text and an animated GIF whose drawable name
 * comes from AppConfig's loadingImage and is resolved through IconResolver. A touch outside the
 * dialog cancels it. dismiss does nothing unless the dialog is showing.
 */
package com.obdara.app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.obdara.app.config.AppConfig;
import com.obdara.app.utils.IconResolver;
import com.bumptech.glide.Glide;
import com.m2401612744.wcs.R;

public class LoadingDialog extends Dialog{

    public LoadingDialog(Context context) {
        super(context,android.R.style.Theme_Light_Panel);
        View view = LayoutInflater.from(context).inflate(R.layout.loading_layout,null);
        ImageView imageView = view.findViewById(R.id.ivLoading);

        TextView title = view.findViewById(R.id.load_text);
        title.setText("正在清理，请稍后...");
        // getInstance loads app_config.json on first use and throws if the file cannot be read.
        String img = AppConfig.getInstance(context).loadingImage;
        Glide.with(context).asGif().load(IconResolver.getDrawableId(context, img)).into(imageView);

        setCanceledOnTouchOutside(true);
        setContentView(view);
    }

    @Override
    public void dismiss() {
        // Makes repeated dismiss calls, or a call before show, do nothing.
        if (isShowing()) {
            super.dismiss();
        }

    }
}
