/*
 * Retrofit interface for the sign-in calls, built by getLoginApi. Each method returns an unstarted
 * Call whose annotated parameters become query strings or the request body.
 */
package com.obdara.app.manage;

import com.obdara.app.modes.LoginPhone;
import com.obdara.app.modes.TokenBean;
import com.obdara.app.modes.User;
import com.obdara.app.modes.UserInfoBean;
import com.google.gson.JsonObject;

import okhttp3.RequestBody;
import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.Url;

public interface LoginApi {
    @GET("oauth2/access_token")
    Call<TokenBean> getAccessToken(
            @Query("appid") String appId,
            @Query("secret") String secret,
            @Query("code") String code,
            @Query("grant_type") String grantType
    );

    @GET("userinfo")
    Call<UserInfoBean> getUserInfo(
            @Query("access_token") String accessToken,
            @Query("openid") String openId
    );

    @GET("show.json")
    Call<User> getWeiboUser(
            @Query("uid") String uid,
            @Query("access_token") String accessToken
    );

    /**
     * The leading slash resolves this path against the host root, dropping any path in the
     * configured base address; the relative paths above resolve under that base path instead.
     */
    @POST("/req/api/server/Onekey/mobileQuery")
    Call<LoginPhone> queryPhoneLogin(@Body RequestBody body);
    /**
     * The url argument supplies the whole address for this call.
     */
    @POST
    Call<JsonObject> postToUrl(@Url String url, @Body RequestBody body);
}
