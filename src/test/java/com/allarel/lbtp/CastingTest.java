/*
 * Robolectric tests of the casting screens: the device list built from receivers registered with
 * LelinkSourceSDK, and the control screen's play, pause, seek, back, screen-code and error
 * handling. Each test registers its own receivers with addReceiver, and the @After method removes
 * every name used, so tests do not see each other's devices. Time moves only through idle, which
 * runs the main looper over simulated time; the assertions then read toasts, dialogs, icons and
 * seek-bar state.
 */
package com.allarel.lbtp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.hpplay.sdk.source.api.LelinkSourceSDK;
import com.hpplay.sdk.source.browse.api.LelinkServiceInfo;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class) // casting needs nothing from the app's start-up
public class CastingTest {
    /**
     * Every control screen gets this url as its videourl extra, and the list test checks that the
     * url is passed on unchanged.
     */
    private static final String URL = "http://127.0.0.1/video.mp4";

    @After
    public void removeReceivers() {
        // Covers every receiver name these tests add, so a test that fails partway still leaves no
        // receiver behind.
        for (String name : new String[]{"客厅电视", "卧室电视", "TV"}) {
            LelinkSourceSDK.removeReceiver(name);
        }
    }

    @Test
    public void deviceListShowsReceiversAndTapOpensControl() {
        LelinkSourceSDK.addReceiver("客厅电视", null, 60);
        LelinkSourceSDK.addReceiver("卧室电视", null, 60);
        EquipmentActivity list = Robolectric.buildActivity(EquipmentActivity.class,
                new Intent().putExtra("videourl", URL)).setup().get();
        // Runs 100 ms of main-looper time before the rows are counted.
        idle(100);
        // The RecyclerView is taken to be the activity's only content child, and each row a
        // TextView that shows its receiver's name.
        RecyclerView rows = (RecyclerView) ((ViewGroup) list.findViewById(android.R.id.content)).getChildAt(0);
        // Two rows for the two receivers added, listed in the order they were added.
        assertEquals(2, rows.getChildCount());
        assertEquals("客厅电视", ((TextView) rows.getChildAt(0)).getText().toString());
        // Tapping the second row must start ControlActivity with the same videourl and that row's
        // LelinkServiceInfo.
        rows.getChildAt(1).performClick();
        Intent started = shadowOf(list).getNextStartedActivity();
        assertEquals(ControlActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(URL, started.getStringExtra("videourl"));
        LelinkServiceInfo picked = started.getParcelableExtra("LelinkServiceInfo");
        assertEquals("卧室电视", picked.getName());
    }

    @Test
    public void controlCommandsReachReceiverAndCallbacksUpdateUi() {
        LelinkSourceSDK.addReceiver("TV", null, 100);
        ActivityController<ControlActivity> controller = control();
        ControlActivity activity = controller.get();
        ImageView play = activity.findViewById(R.id.img_play);
        SeekBar bar = activity.findViewById(R.id.seekbar_progress);

        play.performClick(); // play: connect, load, start, one position a second
        idle(3000);
        // The connect toast is shown before the play toast replaces it as the latest, so it is
        // checked with showedToast.
        assertTrue(ShadowToast.showedToast("连接成功"));
        assertEquals("开始播放", ShadowToast.getTextOfLatestToast());
        assertEquals(R.mipmap.stop_icon, icon(play));
        assertEquals(100, bar.getMax());
        assertEquals(3, bar.getProgress());

        play.performClick(); // pause: the receiver's clock stops
        idle(2000);
        assertEquals("暂停播放", ShadowToast.getTextOfLatestToast());
        assertEquals(R.mipmap.play_icon, icon(play));
        // Progress is still 3 after 2 s, which shows the paused position does not advance.
        assertEquals(3, bar.getProgress());

        play.performClick(); // resume
        // idle(0) runs only tasks already due, so the icon must change without any waiting.
        idle(0);
        assertEquals(R.mipmap.stop_icon, icon(play));

        bar.setProgress(50); // seek when the thumb is released
        shadowOf(bar).getOnSeekBarChangeListener().onStopTrackingTouch(bar);
        idle(1000);
        // 50 from the seek plus 1 s of playback gives 51.
        assertEquals(51, bar.getProgress());

        activity.findViewById(R.id.img_back).performClick(); // back: stopPlay ends the receiver's play
        assertTrue(activity.isFinishing());
        controller.pause().stop().destroy();
        // Five more seconds after destroy must leave progress at 51, so position updates no longer
        // reach the finished screen.
        idle(5000);
        assertEquals(51, bar.getProgress());
        int toasts = ShadowToast.shownToastCount();
        LelinkSourceSDK.getInstance().pause(); // the receiver's answer reaches no closed screen
        idle(0);
        assertEquals(toasts, ShadowToast.shownToastCount());
    }

    @Test
    public void screenCodeErrorOpensDialogAndCodeStartsPlay() {
        // This receiver requires the code "1234", so play is refused until enterCode supplies that
        // code.
        LelinkSourceSDK.addReceiver("TV", "1234", 100);
        ControlActivity activity = control().get();
        activity.findViewById(R.id.img_play).performClick();
        idle(0);
        assertEquals("请输入投屏码", ShadowToast.getTextOfLatestToast());
        enterCode("");
        assertEquals("请输入屏幕码", ShadowToast.getTextOfLatestToast());
        // Clicking the positive button dismisses an AlertDialog, and enterCode asserts that a
        // dialog is showing, so the dialog is opened again by hand after the empty attempt.
        activity.showScreenCodeDialog();
        enterCode("1234");
        assertEquals("开始播放", ShadowToast.getTextOfLatestToast());
        // Removing the receiver while it plays must be reported as a disconnect toast that names
        // the device.
        LelinkSourceSDK.removeReceiver("TV");
        idle(0);
        assertEquals("TV连接断开", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void errorCodesToastTheirMessage() {
        ControlActivity activity = control().get();
        // {type, code, toast[, "dialog" when the screen-code dialog opens]}; neighbours differ so a
        // code that no branch reaches shows up as the previous row's text
        Object[][] rows = {
                {210000, 210001, "文件不存在"}, {210000, 210004, "IM TV不在线"},
                {210000, 210003, "IM不支持的媒体类型"}, {210000, 210009, "未知"},
                {211000, 211001, "不支持镜像"}, {211000, 211002, "镜像权限拒绝"},
                {211000, 211004, "设备不支持镜像"}, {211000, 211026, "请输入投屏码"},
                {211010, 211012, "获取镜像信息出错"}, {211010, 211011, "获取镜像端口出错"},
                {211010, 211026, "请输入投屏码", "dialog"}, {211010, 211027, "投屏码模式不支持抢占"},
                {210010, 210012, "播放无响应"}, {210010, 211026, "请输入投屏码", "dialog"},
                {210010, 22100, "老乐联不支持数据透传,请升级接收端的版本！"}, {210010, 211027, "投屏码模式不支持抢占"},
                {210020, 210012, "暂停无响应"}, {210030, 210012, "退出 播放无响应"},
                {210040, 210012, "恢复无响应"}, {211005, 211031, "接收端断开"},
                {211005, 211030, "镜像被抢占"}, {211020, 211036, "镜像网络断开"},
        };
        for (Object[] row : rows) {
            // The latest dialog is captured before each row, so any dialog the row opens is a
            // different instance; only rows with a fourth element expect one.
            AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
            // Each error goes straight to the activity's playerListener field rather than coming
            // from a receiver.
            activity.playerListener.onError((int) row[0], (int) row[1]);
            idle(0);
            // Arrays.toString(row) names the failing row in the assertion message.
            assertEquals(Arrays.toString(row), row[2], ShadowToast.getTextOfLatestToast());
            assertEquals(Arrays.toString(row), row.length > 3, ShadowAlertDialog.getLatestAlertDialog() != before);
        }
        int toasts = ShadowToast.shownToastCount();
        activity.playerListener.onError(210000, 210002); // no text: no toast, not the last one again
        idle(0);
        assertEquals(toasts, ShadowToast.shownToastCount());
    }

    /**
     * setup takes the activity through create, start and resume, with the url and a receiver named
     * TV, the name the control tests register.
     */
    private static ActivityController<ControlActivity> control() {
        Intent intent = new Intent().putExtra("videourl", URL)
                .putExtra("LelinkServiceInfo", new LelinkServiceInfo("TV"));
        return Robolectric.buildActivity(ControlActivity.class, intent).setup();
    }

    private static void enterCode(String code) {
        // Uses the most recent AlertDialog and requires that it is showing, so the caller must
        // have opened it first.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        ((EditText) shadowOf(dialog).getView()).setText(code);
        // Clicking the button and then idling lets the activity handle the code before the caller
        // checks toasts.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle(0);
    }

    private static int icon(ImageView view) {
        // Icons are compared by the resource id that Robolectric records for the drawable they
        // were created from.
        return shadowOf(view.getDrawable()).getCreatedFromResId();
    }

    private static void idle(long millis) {
        // Advances the main looper's clock by millis and runs every task due by then; with 0 it
        // runs only tasks already due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }
}
