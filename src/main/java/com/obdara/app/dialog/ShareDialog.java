/*
 * Provides a bottom sheet with no content of its own that, on creation, takes the full screen
 * width and the screen height minus the status bar, anchored to the bottom.
 */
package com.obdara.app.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.obdara.app.utils.AppUtils;
import com.flyco.systembar.SystemBarHelper;
import com.google.android.material.bottomsheet.BottomSheetDialog;

public class ShareDialog extends BottomSheetDialog {
    private Context context;
    public ShareDialog(@NonNull Context context) {
        super(context);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs on first show; if the height difference is exactly zero, the window falls back to
        // MATCH_PARENT.
        int heightPixels = AppUtils.getScreenHeight(context) - SystemBarHelper.getStatusBarHeight(getContext());
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, heightPixels == 0?  ViewGroup.LayoutParams.MATCH_PARENT : heightPixels);
        getWindow().setGravity(Gravity.BOTTOM);
    }

}
