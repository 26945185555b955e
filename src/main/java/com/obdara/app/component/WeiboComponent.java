/*
 * Sign-in and sharing each create and register a new Weibo API for the activity, using the key
 * passed to that call. Sign-in hands the token's uid and access token to LoginApi's getWeiboUser
 * and forwards the profile through ProfileCallback. Sharing builds a compressed thumbnail and
 * sends one web page message.
 */
package com.obdara.app.component;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.obdara.app.manage.ThirdPartyLoginManager;
import com.obdara.app.modes.SHARE_MEDIA;
import com.obdara.app.modes.User;
import com.sina.weibo.sdk.api.WebpageObject;
import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WbAuthListener;
import com.sina.weibo.sdk.openapi.IWBAPI;
import com.sina.weibo.sdk.openapi.WBAPIFactory;

import java.io.ByteArrayOutputStream;
import java.util.UUID;

/**
 * Weibo through its SDK: a web page shared, and sign-in, whose token gets the user's profile
 * through LoginApi.
 */
public class WeiboComponent {
    private static final String REDIRECT_URL = "https://api.weibo.com/oauth2/default.html";

    private static IWBAPI register(Activity activity, String appKey) {
        IWBAPI api = WBAPIFactory.createWBAPI(activity);
        // The empty last argument of AuthInfo is the scope, so no extra scope is asked for.
        api.registerApp(activity, new AuthInfo(activity, appKey, REDIRECT_URL, ""));
        return api;
    }

    /**
     * The activity is the LoginListener that gets the outcome.
     */
    public static void login(final Activity activity, String sinaKey, String appKey, String appSecret) {
        // Only the completed authorization is acted on here, and the activity is cast to
        // LoginListener only once the token arrives, so it must implement that interface.
        register(activity, sinaKey).authorize(activity, new WbAuthListener() {
            @Override
            public void onComplete(Oauth2AccessToken token) {
                ThirdPartyLoginManager.getLoginApi(activity).getWeiboUser(token.getUid(), token.getAccessToken())
                        .enqueue(new ProfileCallback<User>(SHARE_MEDIA.SINA, (LoginListener) activity));
            }
        });
    }

    /**
     * The page's thumbnail is the local image at imageUrl, else the icon.
     */
    public static void shareSina(Activity activity, String sinaAppKey, String title, String content, String targetUrl, String imageUrl, int iconRes, int shareScene) {
        // A null path or a file that fails to decode falls back to iconRes. That resource must
        // decode, because createScaledBitmap below needs a bitmap.
        Bitmap thumb = imageUrl == null ? null : BitmapFactory.decodeFile(imageUrl);
        if (thumb == null) {
            thumb = BitmapFactory.decodeResource(activity.getResources(), iconRes);
        }
        ByteArrayOutputStream thumbData = new ByteArrayOutputStream();
        // The thumbnail is scaled to 120x120 and stored as JPEG at quality 85, so its bytes stay
        // small whatever the size of the source.
        Bitmap.createScaledBitmap(thumb, 120, 120, true).compress(Bitmap.CompressFormat.JPEG, 85, thumbData);
        WebpageObject page = new WebpageObject();
        // A random UUID gives each shared page its own identifier.
        page.identify = UUID.randomUUID().toString();
        page.title = title;
        page.description = content;
        page.actionUrl = targetUrl;
        page.defaultText = content;
        page.thumbData = thumbData.toByteArray();
        WeiboMultiMessage message = new WeiboMultiMessage();
        message.mediaObject = page;
        register(activity, sinaAppKey).shareMessage(activity, message, false);
    }
}
