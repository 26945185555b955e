/*
 * Retrofit GET calls for the native pages' data; each returns a Call whose body is read into one
 * of the model types, and @Url replaces any base address.
 */
package com.obdara.app.manage;

import com.obdara.app.modes.BaseMode;
import com.obdara.app.modes.LinkageLeftDataModel;
import com.obdara.app.modes.LinkageRightDataModel;
import com.obdara.app.modes.MainDataModel;
import com.obdara.app.modes.MemberModel;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.QueryMap;
import retrofit2.http.Url;

/**
 * The content server's API. Each call takes the full address, and the page's cookie.
 */
public interface ServerApi {

    /**
     * getNativeList and getMemberData share the MemberModel body type.
     */
    @GET
    Call<MemberModel> getNativeList(@Url String url, @Header("Cookie") String cookie, @QueryMap Map<String, String> query);

    @GET
    Call<LinkageLeftDataModel> getLinkageLeftList(@Url String url, @Header("Cookie") String cookie);

    @GET
    Call<LinkageRightDataModel> getLinkageRightList(@Url String url, @Header("Cookie") String cookie, @QueryMap Map<String, String> query);

    @GET
    Call<MainDataModel> getMainData(@Url String url, @Header("Cookie") String cookie);

    /**
     * The query map comes before the cookie here, unlike getNativeList, so the argument order
     * differs.
     */
    @GET
    Call<MemberModel> getMemberData(@Url String url, @QueryMap Map<String, String> query, @Header("Cookie") String cookie);

    /**
     * BaseMode declares no fields, so no body values are read.
     */
    @GET
    Call<BaseMode> userQuit(@Url String url, @Header("Cookie") String cookie);
}
