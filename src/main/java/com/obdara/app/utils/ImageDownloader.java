/*
 * Fetches one file over HTTP with OkHttp and reports where it was saved through
 * DownloadListener.getDownPath, where "" means failure. download answers at once, on the calling
 * thread, when the url does not parse or when the file already exists and overwrite is off.
 * Otherwise the answer comes later from OkHttp's callback thread.
 */
package com.obdara.app.utils;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class ImageDownloader {

    public interface DownloadListener {
        /**
         * The downloaded file's path, or "" when the download failed.
         */
        void getDownPath(String path);

        /**
         * The paths of several downloaded files.
         */
        void onDownPath(List<String> paths);
    }

    /**
     * Downloads url into dir/fileName on a background thread, which then gives the listener the
     * path. Without overwrite, a file already there is used as it is.
     */
    public static void download(Context context, boolean overwrite, String url, String dir, String fileName, final DownloadListener listener) {
        final File file = new File(dir, fileName);
        // A null url is checked before parsing; HttpUrl.parse also gives null for text that is not
        // an http or https address, so both cases report "".
        HttpUrl httpUrl = url == null ? null : HttpUrl.parse(url);
        if (httpUrl == null) {
            listener.getDownPath("");
            return;
        }
        // This check comes after the url check, so an unparsable url reports "" even when a file
        // of that name is already there.
        if (!overwrite && file.exists()) {
            listener.getDownPath(file.getPath());
            return;
        }
        // enqueue returns at once; exactly one of the two callbacks below then runs.
        new OkHttpClient().newCall(new Request.Builder().url(httpUrl).build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                listener.getDownPath("");
            }

            @Override
            public void onResponse(Call call, Response response) {
                String path = "";
                // try-with-resources closes the body on every path; a non-2xx response writes
                // nothing and leaves path as "".
                try (ResponseBody body = response.body()) {
                    if (response.isSuccessful()) {
                        // Directories are created only for a successful response, so a failed
                        // request leaves no new folders.
                        file.getParentFile().mkdirs();
                        try (FileOutputStream out = new FileOutputStream(file)) {
                            // body.bytes() holds the whole response in memory before it is written
                            // out.
                            out.write(body.bytes());
                        }
                        path = file.getPath();
                    }
                } catch (IOException e) {
                    // Whatever was already written to the file, the listener is told "" here.
                    path = "";
                }
                listener.getDownPath(path);
            }
        });
    }
}
