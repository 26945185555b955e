/*
 * Starts third-party sign-in for WEIXIN, QQ or SINA and builds the Retrofit LoginApi. A single
 * instance is kept for the latest context. The init and set methods store components and keys on
 * it, and login reads them, so they must be called on the same instance beforehand. A new context
 * replaces the instance, which drops the earlier components and keys.
 */
package com.obdara.app.manage;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.obdara.app.component.LoginListener;
import com.obdara.app.component.WeiboComponent;
import com.obdara.app.component.qq.TencentComponent;
import com.obdara.app.component.wx.WechatComponent;
import com.obdara.app.modes.SHARE_MEDIA;
import com.obdara.app.utils.MainThreadHandler;
import com.m2401612744.wcs.R;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class ThirdPartyLoginManager {
    private final Context appContext;
    private static ThirdPartyLoginManager instance;
    WechatComponent wechatComponent;
    TencentComponent tencentComponent;
    /**
     * appKey, appSecret and redirectUrl are passed to WEIXIN login; appKey and appSecret also go
     * to QQ and SINA.
     */
    private String appKey;
    private String appSecret;
    private String redirectUrl;

    private String sinaKey;
    public ThirdPartyLoginManager(Context context) {
        appContext = context;
    }

    /**
     * The latest caller's context is kept: another context (a later activity) gets an instance of
     * its own. login() casts it to LoginListener for QQ and to Activity for SINA.
     */
    public static ThirdPartyLoginManager getInstance(Context context) {
        if (instance == null || instance.appContext != context) {
            instance = new ThirdPartyLoginManager(context);

        }
        return instance;
    }


    public void setAppSecret(String appSecret) {
        this.appSecret = appSecret;
    }

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    public void setRedirectUrl(String url) {
        this.redirectUrl=url;
    }
    /**
     * Each call replaces the WEIXIN component; until one exists, login(WEIXIN) does nothing.
     */
    public ThirdPartyLoginManager initWechat(String appId,String appSecret) {
        wechatComponent = new WechatComponent(appContext, appId, appSecret);
        return instance;
    }

    public ThirdPartyLoginManager initTencent(String appId,String appSecret) {
        // An empty id or secret returns null and creates no component, so the result can't be
        // chained blindly.
        if(appId.equals("")||appSecret.equals("")){
            return null;
        }
        tencentComponent = new TencentComponent(appContext, appId);
        return instance;
    }

    public ThirdPartyLoginManager setSinaKey(String key) {
        this.sinaKey=key ;
        // The key is stored even when empty; only the return value, null in that case, signals it.
        if(TextUtils.isEmpty(sinaKey)){
            return null;
        }
        return instance;
    }

    public void login(SHARE_MEDIA media) {
        // Media other than these three leave this switch without any action.
        switch (media) {
            case WEIXIN:
                if(wechatComponent!=null){
                    wechatComponent.login(appKey,appSecret,redirectUrl);
                }
                break;
            case QQ:
                // QQ, too, does nothing until initTencent has run with an id and a secret.
                if(tencentComponent!=null){
                    tencentComponent.qqLogin(appContext,appKey,appSecret,((LoginListener) appContext));
                }
                break;
            case SINA:
                // Unlike the other two, SINA is attempted even when no key was set.
                WeiboComponent.login((Activity) appContext,sinaKey,appKey,appSecret);
                break;
        }
    }

    /**
     * The sign-in API at the address of the loginApiUrl setting; its answers arrive on the main
     * thread.
     */
    public static LoginApi getLoginApi(Context context) {
        // A fresh Retrofit client is built on each call; the base address must end with a slash,
        // as Retrofit requires.
        return new Retrofit.Builder()
                .baseUrl(context.getString(R.string.loginApiUrl))
                .callbackExecutor(command -> MainThreadHandler.getHandler().post(command))
                .addConverterFactory(GsonConverterFactory.create())
                .build()
                .create(LoginApi.class);
    }
}
