/*
 * Adapts a Retrofit callback for any profile type T to LoginListener, and tags each outcome with
 * the platform it was created for.
 */
package com.obdara.app.component;

import com.obdara.app.modes.SHARE_MEDIA;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Hands the profile that a sign-in asked LoginApi for to the listener, or the failure.
 */
public class ProfileCallback<T> implements Callback<T> {
    private final SHARE_MEDIA platform;
    private final LoginListener listener;

    public ProfileCallback(SHARE_MEDIA platform, LoginListener listener) {
        this.platform = platform;
        this.listener = listener;
    }

    @Override
    public void onResponse(Call<T> call, Response<T> response) {
        // A response with no body counts as a failure whatever its status. For example, a 401
        // reports "登录失败：401", and a success status with an empty body fails as well.
        if (response.body() != null) {
            listener.onLoginSuccess(platform, response.body());
        } else {
            listener.onLoginFailed(platform, "登录失败：" + response.code());
        }
    }

    @Override
    public void onFailure(Call<T> call, Throwable t) {
        listener.onLoginFailed(platform, "登录失败：" + t.getMessage());
    }
}
