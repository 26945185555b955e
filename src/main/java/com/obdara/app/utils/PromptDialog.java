package com.obdara.app.utils;

import android.app.AlertDialog;
import android.content.Context;

import com.m2401612744.wcs.R;

/**
 * The prompt shown when the red-envelope page opens; it shows itself when made.
 */
public class PromptDialog {

    public PromptDialog(Context context, boolean cancelable) {
        new AlertDialog.Builder(context)
                .setMessage(R.string.hongbao_prompt)
                .setPositiveButton(android.R.string.ok, null)
                .setCancelable(cancelable)
                .show();
    }
}
