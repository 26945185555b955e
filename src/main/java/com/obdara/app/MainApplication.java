package com.obdara.app;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;

import com.obdara.app.manage.ServerApi;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class MainApplication extends Application {

    private static ServerApi serverApi;

    /**
     * Every call passes its full address, so the base url only has to be valid. Answers arrive on
     * the main thread, where the pages draw them.
     */
    public static synchronized ServerApi getServerAPI() {
        if (serverApi == null) {
            serverApi = new Retrofit.Builder()
                    .baseUrl("http://127.0.0.1/")
                    .addConverterFactory(GsonConverterFactory.create())
                    .callbackExecutor(new Handler(Looper.getMainLooper())::post)
                    .build()
                    .create(ServerApi.class);
        }
        return serverApi;
    }
}
