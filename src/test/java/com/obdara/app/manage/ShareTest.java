/*
 * Checks sharing and third-party sign-in through ShareManager and ThirdPartyLoginManager on a
 * MainActivity. One MockWebServer on port 8088 is kept across tests and given a fresh dispatcher
 * in each setUp. setUp also clears the static singletons of EventBus, ShareManager and
 * ThirdPartyLoginManager by reflection, plus the static last-call fields on Tencent and IWBAPI, so
 * every test starts from nothing. Results are read back from those static fields, from the Intents
 * the activity started, from the clipboard, or from toasts.
 */
package com.obdara.app.manage;

import static com.obdara.app.StartTest.waitFor;
import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.m2401612744.wcs.R;
import com.obdara.app.activity.MainActivity;
import com.obdara.app.modes.SHARE_MEDIA;
import com.obdara.app.modes.ShareItem;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.openapi.IWBAPI;
import com.tencent.connect.share.QQShare;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.tauth.Tencent;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.lang.reflect.Field;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

@RunWith(RobolectricTestRunner.class)
public class ShareTest {
    private static final String PAGE = "http://127.0.0.1:8088/page.html";
    /**
     * Static so it survives between tests. stopServer shuts it down once at the end and nulls it,
     * so another run starts a new one.
     */
    private static MockWebServer server;
    private final List<String> requests = new CopyOnWriteArrayList<>();
    private MainActivity activity;

    @Before
    public void setUp() throws Exception {
        // With these fields cleared, the next getDefault or getInstance builds a fresh object
        // bound to this test's activity.
        reset(EventBus.class, "defaultInstance");
        reset(ShareManager.class, "instance");
        reset(ThirdPartyLoginManager.class, "instance");
        Tencent.lastRequest = null;
        IWBAPI.lastMessage = null;
        // Started only by the first test; later tests reuse it. Swapping the dispatcher points
        // recording at this test's own requests list.
        if (server == null) {
            server = new MockWebServer();
            server.start(8088);
        }
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                requests.add(request.getPath());
                // The token exchange always returns T1 and O1, which the userinfo request must
                // then carry.
                if (request.getPath().startsWith("/oauth2/access_token")) {
                    return new MockResponse().setBody("{\"access_token\":\"T1\",\"openid\":\"O1\"}");
                }
                // Only userinfo, show.json with a query, and pic.png succeed with "{}"; anything
                // else, such as missing.png, gets 404.
                boolean found = request.getPath().matches("/(userinfo|show\\.json)\\?.*|/pic\\.png");
                return found ? new MockResponse().setBody("{}") : new MockResponse().setResponseCode(404);
            }
        });
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    @AfterClass
    public static void stopServer() throws Exception {
        server.shutdown();
        server = null;
    }

    private static void reset(Class<?> type, String field) throws Exception {
        Field f = type.getDeclaredField(field);
        f.setAccessible(true);
        // A null target works here only because every field passed in is static.
        f.set(null, null);
    }

    private Intent nextStarted() {
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void menuShareShowsTheSheetForTheWebPageAndEachButtonSharesIt() throws Exception {
        // The posted URL string becomes the page the share event below is expected to send.
        EventBus.getDefault().post(PAGE);
        shadowOf(Looper.getMainLooper()).idle();
        EventBus.getDefault().post("share");
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView buttons = ShadowDialog.getLatestDialog().findViewById(R.id.mRlv);
        // The six buttons, in order, are two SendMessageToWX scenes, QQ, Qzone, IWBAPI and the
        // clipboard.
        assertEquals(6, buttons.getChildCount());
        for (int i = 0; i < 2; i++) {
            buttons.getChildAt(i).performClick();
            // Rebuilds the request from the started Intent's extras to read the scene and message
            // the share chose.
            SendMessageToWX.Req req = new SendMessageToWX.Req(nextStarted().getExtras());
            assertEquals(i == 0 ? SendMessageToWX.Req.WXSceneSession : SendMessageToWX.Req.WXSceneTimeline, req.scene);
            assertEquals(activity.getString(R.string.app_name), req.message.title);
            assertEquals(PAGE, ((WXWebpageObject) req.message.mediaObject).webpageUrl);
        }
        buttons.getChildAt(2).performClick();
        assertEquals("shareToQQ", Tencent.lastRequest);
        buttons.getChildAt(3).performClick();
        assertEquals("shareToQzone", Tencent.lastRequest);
        assertEquals(PAGE, Tencent.lastParams.getString(QQShare.SHARE_TO_QQ_TARGET_URL));
        buttons.getChildAt(4).performClick();
        assertEquals(PAGE, IWBAPI.lastMessage.mediaObject.actionUrl);
        buttons.getChildAt(5).performClick();
        assertEquals(PAGE, activity.getSystemService(ClipboardManager.class).getPrimaryClip().getItemAt(0).getText());
    }

    @Test
    public void signInThroughEachPlatformReachesTheActivity() throws Exception {
        ThirdPartyLoginManager login = ThirdPartyLoginManager.getInstance(activity);
        login.setAppKey("wxid");
        login.setAppSecret("wxsecret");
        login.initWechat("wxid", "wxsecret").login(SHARE_MEDIA.WEIXIN);
        assertEquals("snsapi_userinfo", new SendAuth.Req(nextStarted().getExtras()).scope);
        SendAuth.Resp answer = new SendAuth.Resp();
        answer.code = "C1";
        // Simulates the auth callback with code C1. The manager must exchange it at
        // /oauth2/access_token and then fetch userinfo with T1 and O1, both checked by path.
        login.wechatComponent.onResp(answer);
        waitFor(() -> requests.contains("/userinfo?access_token=T1&openid=O1") && "登录成功".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(requests.contains("/oauth2/access_token?appid=wxid&secret=wxsecret&code=C1&grant_type=authorization_code"));

        // Reset so that the toast counts below cover only the SINA and QQ sign-ins.
        ShadowToast.reset();
        login.setSinaKey("sinakey").login(SHARE_MEDIA.SINA);
        assertEquals("sinakey", IWBAPI.lastAuthInfo.getAppKey());
        Bundle token = new Bundle();
        token.putString("uid", "U1");
        token.putString("access_token", "T2");
        // Hands a token with uid U1 and access token T2 to the captured listener; the show.json
        // request must carry both.
        IWBAPI.lastAuthListener.onComplete(Oauth2AccessToken.parseAccessToken(token));
        waitFor(() -> requests.contains("/show.json?uid=U1&access_token=T2") && ShadowToast.shownToastCount() == 1);

        login.initTencent("qqid", "qqsecret").login(SHARE_MEDIA.QQ);
        assertEquals("login", Tencent.lastRequest);
        Tencent.lastListener.onComplete(new JSONObject("{\"openid\":\"O3\"}"));
        assertEquals(2, ShadowToast.shownToastCount());
    }

    @Test
    public void aRefusedWeChatSignInIsReportedAndAnEmptyQqIdIsRefused() {
        ThirdPartyLoginManager.getInstance(activity).initWechat("wxid", "s").login(SHARE_MEDIA.WEIXIN);
        SendAuth.Resp answer = new SendAuth.Resp();
        // The errCode must appear as is in the failure toast.
        answer.errCode = -4;
        ThirdPartyLoginManager.getInstance(activity).wechatComponent.onResp(answer);
        assertEquals("登录失败：-4", ShadowToast.getTextOfLatestToast());
        // An empty QQ id makes initTencent return null, and a QQ login afterwards makes no Tencent
        // call.
        assertNull(ThirdPartyLoginManager.getInstance(activity).initTencent("", "s"));
        ThirdPartyLoginManager.getInstance(activity).login(SHARE_MEDIA.QQ); // no QQ sign-in, no crash
        assertNull(Tencent.lastRequest);
    }

    @Test
    public void aRecreatedScreenGetsTheShareSheetOnItself() {
        ShareManager.getInstance(activity).showShareDialog(SHARE_MEDIA.QQ);
        MainActivity again = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The second call must rebind the singleton to the new activity, so the sheet is owned by
        // again.
        ShareManager.getInstance(again).showShareDialog(SHARE_MEDIA.QQ);
        Context owner = ShadowDialog.getLatestDialog().getContext();
        // Unwraps ContextWrapper layers until an Activity is reached, since a dialog's context may
        // wrap its owner.
        while (!(owner instanceof Activity)) {
            owner = ((ContextWrapper) owner).getBaseContext();
        }
        assertSame(again, owner);
    }

    @Test
    public void downloadAndShareSendsTheDownloadedImage() throws Exception {
        ShareItem item = new ShareItem();
        item.imageurl = "http://127.0.0.1:8088/pic.png";
        ShareManager.downloadAndShare(activity, item);
        // The download runs off the test thread. On success it replaces imageurl with the saved
        // file's path.
        waitFor(() -> item.imageurl.endsWith("shareImae.png"));
        // The started Intent is a chooser carrying the send Intent as EXTRA_INTENT.
        Intent sent = nextStarted().getParcelableExtra(Intent.EXTRA_INTENT);
        Uri image = sent.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content", image.getScheme()); // a file address would be refused on Android 7+
        assertTrue((sent.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        assertTrue(image.getPath().endsWith("/shareData/shareImae.png"));
        // The saved file holds exactly the server's "{}" body.
        assertEquals("{}", new String(Files.readAllBytes(new File(item.imageurl).toPath()), UTF_8));
    }

    @Test
    public void aFailedDownloadKeepsTheOldAddressAndSharesTheLink() throws Exception {
        ShareItem item = new ShareItem();
        item.title = "T";
        item.imageurl = "http://127.0.0.1:8088/missing.png";
        ShareManager.downloadAndShare(activity, item);
        // A 404 gives exactly one toast, and the share falls back to text.
        waitFor(() -> ShadowToast.shownToastCount() == 1);
        assertEquals("图片地址有误，请重新尝试！", ShadowToast.getTextOfLatestToast());
        assertEquals("http://127.0.0.1:8088/missing.png", item.imageurl);
        // The text is the title T, a space, and a field left null on this item.
        assertEquals("T null", nextStarted().<Intent>getParcelableExtra(Intent.EXTRA_INTENT).getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void shareFromJsonSendsTheViewsImageToTheNamedPlatformOnly() {
        FrameLayout view = new FrameLayout(activity);
        // Laid out at 80 by 40 so the view has a size to draw into an image file.
        view.layout(0, 0, 80, 40);
        ShareManager.shareFromJson("{\"platform\":\"qq\",\"title\":\"T\",\"targetUrl\":\"" + PAGE + "\"}", view);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("shareToQQ", Tencent.lastRequest);
        // QQ gets a local image file drawn from the view, passed as its image URL.
        assertTrue(new File(Tencent.lastParams.getString(QQShare.SHARE_TO_QQ_IMAGE_URL)).isFile());

        Tencent.lastRequest = null;
        // An unknown platform name shares nowhere: no Tencent or IWBAPI call and no started
        // Intent.
        ShareManager.shareFromJson("{\"platform\":\"facebook\",\"title\":\"T\"}", view);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(Tencent.lastRequest);
        assertNull(IWBAPI.lastMessage);
        assertNull(nextStarted());
    }
}
