package com.obdara.app.utils;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.Toast;

import com.m2401612744.wcs.R;
import com.obdara.app.manage.ShareManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class AppUtils {

    public static int dpToPx(Context context, int dp) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    /**
     * 0 when offline, else the connection's type + 1 (1 mobile, 2 wifi, ...).
     */
    public static int getNetworkType(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return 0;
        }
        return info.getType() + 1;
    }

    public static void showToast(Context context, String text) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }

    /**
     * The part of the link after the match template, to be appended to the API address; empty
     * when the link does not start with the template.
     */
    public static String matchUrlParams(String template, String url) {
        if (TextUtils.isEmpty(url) || !url.startsWith(template)) {
            return "";
        }
        return url.substring(template.length());
    }

    /**
     * The native page type of a link by the match template it starts with (1 main, 2 list,
     * 3 member, 4 linkage), or 0 for a web link.
     */
    public static int getNativePageType(Context context, String link) {
        if (TextUtils.isEmpty(link)) {
            return 0;
        }
        int[] templates = {R.string.nativeMainMatchUrl, R.string.nativeListMatchUrl,
                R.string.nativeMemberMatchUrl, R.string.nativeLinkageMatchUrl};
        for (int i = 0; i < templates.length; i++) {
            if (link.startsWith(context.getString(templates[i]))) {
                return i + 1;
            }
        }
        return 0;
    }

    /**
     * Opens the url in the device's browser.
     */
    public static void openBrowser(Context context, String url) {
        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url))
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    public static void copyToClipboard(Context context, String text) {
        ClipboardManager clipboard =
                (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        clipboard.setPrimaryClip(ClipData.newPlainText(null, text));
        showToast(context, "已复制到剪贴板");
    }

    /**
     * Draws the view into <external files dir>/shareData/view.png and gives the file's path.
     */
    public static String saveViewImage(ViewGroup view, Context context) throws IOException {
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(),
                Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        File file = new File(context.getExternalFilesDir(null), "shareData/view.png");
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file.getPath();
    }

    /**
     * Turns the saved image into the JPEG that the stored share sends
     * (<external files dir>/shareData/code.jpg), then shares the stored item.
     */
    public static void processShareImage(Activity activity, String path) throws IOException {
        File file = new File(activity.getExternalFilesDir(null), "shareData/code.jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            BitmapFactory.decodeFile(path).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        ShareManager.shareStoredItem();
    }
}
