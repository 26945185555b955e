package com.obdara.app.component.wx;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.obdara.app.component.LoginListener;
import com.obdara.app.component.ProfileCallback;
import com.obdara.app.manage.LoginApi;
import com.obdara.app.manage.ThirdPartyLoginManager;
import com.obdara.app.modes.SHARE_MEDIA;
import com.obdara.app.modes.TokenBean;
import com.obdara.app.modes.UserInfoBean;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * WeChat through its OpenSDK: a web page shared to a friend or the timeline, and sign-in. WeChat
 * answers a sign-in through WXEntryActivity; the code in the answer gets a token, and the token
 * the user's profile, through LoginApi.
 */
public class WechatComponent implements IWXAPIEventHandler {
    /** The component whose sign-in waits for WeChat's answer. */
    private static WechatComponent signingIn;

    private final Context context;
    private final IWXAPI api;
    private String appKey;
    private String appSecret;

    /**
     * context: the activity, which gets the outcome of a sign-in as the LoginListener.
     */
    public WechatComponent(Context context, String appId, String appSecret) {
        this.context = context;
        api = WXAPIFactory.createWXAPI(context, appId, false);
        api.registerApp(appId);
    }

    public void shareWX(String title, String content, String targetUrl, String imageUrl, int shareScene) {
        share(SendMessageToWX.Req.WXSceneSession, title, content, targetUrl, imageUrl);
    }

    public void shareWXTimeline(String title, String content, String targetUrl, String imageUrl, int shareScene) {
        share(SendMessageToWX.Req.WXSceneTimeline, title, content, targetUrl, imageUrl);
    }

    /**
     * The page's thumbnail is the local image at imageUrl, if there is one.
     */
    private void share(int scene, String title, String content, String targetUrl, String imageUrl) {
        WXMediaMessage message = new WXMediaMessage(new WXWebpageObject(targetUrl));
        message.title = title;
        message.description = content;
        Bitmap thumb = imageUrl == null ? null : BitmapFactory.decodeFile(imageUrl);
        if (thumb != null) {
            message.setThumbImage(Bitmap.createScaledBitmap(thumb, 120, 120, true));
        }
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = "webpage" + System.currentTimeMillis();
        req.message = message;
        req.scene = scene;
        api.sendReq(req);
    }

    /**
     * appKey and appSecret are the WeChat app's, for the token request.
     */
    public void login(String appKey, String appSecret, String redirectUrl) {
        this.appKey = appKey;
        this.appSecret = appSecret;
        SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        req.state = "login";
        signingIn = this;
        api.sendReq(req);
    }

    /**
     * Hands WeChat's answer, which WXEntryActivity received, to the component that asked.
     */
    public static void handleIntent(Intent intent) {
        if (signingIn != null) {
            signingIn.api.handleIntent(intent, signingIn);
        }
    }

    @Override
    public void onReq(BaseReq req) {
    }

    /**
     * Share answers need nothing; a sign-in's code is turned into the user's profile.
     */
    @Override
    public void onResp(BaseResp resp) {
        if (!(resp instanceof SendAuth.Resp)) {
            return;
        }
        final LoginListener listener = (LoginListener) context;
        if (resp.errCode != BaseResp.ErrCode.ERR_OK) {
            listener.onLoginFailed(SHARE_MEDIA.WEIXIN, "登录失败：" + resp.errCode);
            return;
        }
        final LoginApi loginApi = ThirdPartyLoginManager.getLoginApi(context);
        final ProfileCallback<UserInfoBean> profile = new ProfileCallback<>(SHARE_MEDIA.WEIXIN, listener);
        loginApi.getAccessToken(appKey, appSecret, ((SendAuth.Resp) resp).code, "authorization_code").enqueue(new Callback<TokenBean>() {
            @Override
            public void onResponse(Call<TokenBean> call, Response<TokenBean> response) {
                TokenBean token = response.body();
                if (token == null || token.access_token == null) {
                    listener.onLoginFailed(SHARE_MEDIA.WEIXIN, "登录失败：" + response.code());
                } else {
                    loginApi.getUserInfo(token.access_token, token.openid).enqueue(profile);
                }
            }

            @Override
            public void onFailure(Call<TokenBean> call, Throwable t) {
                listener.onLoginFailed(SHARE_MEDIA.WEIXIN, "登录失败：" + t.getMessage());
            }
        });
    }
}
