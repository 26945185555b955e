/*
 * Exercises the app's dialogs directly on a plain Robolectric activity: AdDialog's image countdown
 * and video modes, MessageDialog's error, update and forced update modes, BrowserListDialog's
 * selection across recycled rows, SingleAlertDialog, PrivacyStatementDialog's clause links and
 * FolderPickerDialog's browsing and filtering. Timed behaviour is driven by advancing the main
 * looper clock. Media is driven by ShadowMediaPlayer entries registered for each URL. Started
 * intents are read back from the activity's shadow.
 */
package com.obdara.app.dialog;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.graphics.SurfaceTexture;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.m2401612744.wcs.R;
import com.obdara.app.config.AppConfig;
import com.obdara.app.video.TexureviewVideo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.IOException;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class DialogsTest {

    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    /** A context whose string resource blankId reads as empty. */
    static Context blanking(Context base, int blankId) {
        Resources r = base.getResources();
        // A Resources subclass over the same assets, metrics and configuration answers blankId
        // with an empty string and passes every other id to the real lookup; the ContextWrapper
        // below returns it from getResources.
        Resources res = new Resources(r.getAssets(), r.getDisplayMetrics(), r.getConfiguration()) {
            @Override
            public String getString(int id) {
                return id == blankId ? "" : super.getString(id);
            }
        };
        return new ContextWrapper(base) {
            @Override
            public Resources getResources() {
                return res;
            }
        };
    }

    private static String text(android.app.Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    @Test
    public void adImageCountsDownToCloseAndOpensItsLink() {
        // Loads the config singleton before the dialog is built, so the countdown length is
        // available.
        AppConfig.getInstance(activity); // the shipped settings count down from 5
        // Mode 1 with an empty video URL is the image ad; the last argument is the link opened by
        // tapping the image.
        AdDialog ad = new AdDialog(activity, "1", "", "http://127.0.0.1:8088/ad.html");
        ad.show();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("5秒", text(ad, R.id.ad_close));
        ad.findViewById(R.id.ad_close).performClick();
        // A tap on close is ignored while the count runs.
        assertTrue(ad.isShowing());
        for (int second = 0; second < 4; second++) {
            // Four one-second steps take the label from 5秒 to 1秒; the fifth step ends the count,
            // after which the button reads 关闭 and closes the dialog.
            ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
        }
        assertEquals("1秒", text(ad, R.id.ad_close));
        ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
        assertEquals("关闭", text(ad, R.id.ad_close));

        ad.findViewById(R.id.ad_image).performClick();
        // The image tap starts an activity that carries the link as its url extra.
        assertEquals("http://127.0.0.1:8088/ad.html", shadowOf(activity).getNextStartedActivity().getStringExtra("url"));
        ad.findViewById(R.id.ad_close).performClick();
        assertFalse(ad.isShowing());
    }

    @Test
    public void adVideoPlaysThenOffersClose() {
        String url = "http://127.0.0.1:8088/ad.mp4";
        // Registers a 2000 ms media item with no preparation delay for this URL, so the video runs
        // for two seconds.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(activity, Uri.parse(url)), new ShadowMediaPlayer.MediaInfo(2000, 0));
        AdDialog ad = new AdDialog(activity, "2", url, "http://127.0.0.1:8088/ad.html");
        ad.show();
        TexureviewVideo video = ad.findViewById(R.id.ad_video);
        // Called by hand because no real surface ever becomes available, and playback depends on
        // it.
        video.onSurfaceTextureAvailable(new SurfaceTexture(0), 100, 100);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // One second into the two-second video the close button is still hidden; two more seconds
        // pass the end, and it shows.
        assertEquals(View.GONE, ad.findViewById(R.id.ad_close).getVisibility());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(View.VISIBLE, ad.findViewById(R.id.ad_close).getVisibility());
        ad.findViewById(R.id.ad_close).performClick();
        assertFalse(ad.isShowing());
    }

    @Test
    public void messageDialogModes() {
        int[] updates = {0};
        // The listener counts presses of the update buttons; the empty and null arguments leave
        // the default texts in place.
        MessageDialog dialog = new MessageDialog(activity, "", null, v -> updates[0]++);
        dialog.showError(null, null, null);
        // With null arguments, showError falls back to its default title and right button text.
        assertEquals("数据加载失败", text(dialog, R.id.tvTitle));
        assertEquals("重新加载", text(dialog, R.id.tv_right));
        dialog.findViewById(R.id.tv_left).performClick();
        assertFalse(dialog.isShowing());

        dialog.showUpdate("", "", "", "1.2: 修复");
        assertEquals("发现最新版本", text(dialog, R.id.tvTitle));
        assertEquals("稍后再说", text(dialog, R.id.tv_left));
        assertEquals("1.2: 修复", text(dialog, R.id.tvContent));
        dialog.findViewById(R.id.tv_right).performClick();
        assertEquals(1, updates[0]);

        // a forced update leaves only its own button
        dialog.showForceUpdate("必须更新");
        assertEquals(View.GONE, dialog.findViewById(R.id.rlNormalPanle).getVisibility());
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.btnForceUpdate).getVisibility());
        dialog.findViewById(R.id.btnForceUpdate).performClick();
        assertEquals(2, updates[0]);
        dialog.dismiss();
        activity.finish(); // a late forced update on a closing screen is not shown
        dialog.showForceUpdate("必须更新");
        assertFalse(dialog.isShowing());
    }

    @Test
    public void adVideoThatFailsOffersClose() {
        String url = "http://127.0.0.1:8088/broken.mp4";
        // Setting the data source for this URL throws the IOException, so the video fails and
        // close must work at once.
        ShadowMediaPlayer.addException(DataSource.toDataSource(activity, Uri.parse(url)), new IOException("broken"));
        AdDialog ad = new AdDialog(activity, "2", url, "http://127.0.0.1:8088/ad.html");
        ad.show();
        ((TexureviewVideo) ad.findViewById(R.id.ad_video)).onSurfaceTextureAvailable(new SurfaceTexture(0), 100, 100);
        ad.findViewById(R.id.ad_close).performClick();
        assertFalse(ad.isShowing());
    }

    @Test
    public void browserListSelectsAnyRowAndOpensTheAppWithoutALauncher() {
        Intent query = new Intent(Intent.ACTION_VIEW, Uri.parse("http://")).addCategory(Intent.CATEGORY_BROWSABLE);
        // Thirty browsers answer the same browsable http intent, more than fit on screen, so rows
        // get recycled.
        for (int i = 0; i < 30; i++) {
            ResolveInfo browser = new ResolveInfo();
            browser.activityInfo = new ActivityInfo();
            browser.activityInfo.packageName = "b" + i;
            browser.activityInfo.name = "b" + i + ".View";
            browser.activityInfo.applicationInfo = new ApplicationInfo();
            browser.activityInfo.applicationInfo.packageName = "b" + i;
            browser.activityInfo.applicationInfo.nonLocalizedLabel = "B" + i;
            shadowOf(activity.getPackageManager()).addResolveInfoForIntent(query, browser);
        }
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        BrowserListDialog dialog = new BrowserListDialog();
        dialog.setUrl("http://127.0.0.1:8088/a.html");
        dialog.show(host.getSupportFragmentManager(), "browser");
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView rows = dialog.requireView().findViewById(R.id.rvBrowerList);
        // Selects the first row, then scrolls it off screen; the null holder confirms that its
        // view is gone before row 29 is selected.
        rows.findViewHolderForAdapterPosition(0).itemView.performClick();
        rows.scrollToPosition(29); // the selected row leaves the screen
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(rows.findViewHolderForAdapterPosition(0));
        rows.findViewHolderForAdapterPosition(29).itemView.performClick();
        // OK must open the last selected browser, b29, with the set URL as the intent data.
        dialog.requireView().findViewById(R.id.btnOk).performClick();
        Intent opened = shadowOf(host).getNextStartedActivity();
        assertEquals("b29.View", opened.getComponent().getClassName());
        assertEquals("http://127.0.0.1:8088/a.html", opened.getDataString());
    }

    @Test
    public void singleAlertShowsDetailsAndHidesOnOk() {
        SingleAlertDialog dialog = new SingleAlertDialog(activity, "好", null);
        // showDetails fills the title, content, site, company and OK button text; the test checks
        // the site and the button.
        dialog.showDetails("关于", "内容", "example.org", "公司", "知道了");
        assertEquals("example.org", text(dialog, R.id.tvSite));
        assertEquals("知道了", text(dialog, R.id.tv_ok));
        dialog.findViewById(R.id.tv_ok).performClick();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void clauseLinkWithEmptyUrlIsInert() {
        PrivacyStatementDialog dialog = new PrivacyStatementDialog(
                blanking(activity, R.string.privacy_statement_clause_url_left), null, null);
        TextView content = dialog.findViewById(R.id.txt_content);
        Spanned text = (Spanned) content.getText();
        ClickableSpan[] links = text.getSpans(0, text.length(), ClickableSpan.class);
        assertEquals(2, links.length);
        for (ClickableSpan link : links) {
            link.onClick(content);
        }
        // only the right clause, which has a url, opens a page
        assertEquals(activity.getString(R.string.privacy_statement_clause_url_right),
                shadowOf(activity).getNextStartedActivity().getStringExtra("url"));
        // The second lookup returning null shows that the left span started nothing.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void folderPickerReturnsTheTappedFileWithFilters() throws Exception {
        // Files on the shadowed external storage: a docs folder with a.txt and b.png, and root.txt
        // at the root; the .txt filter should hide b.png.
        File docs = new File(Environment.getExternalStorageDirectory(), "docs");
        docs.mkdirs();
        new File(docs, "a.txt").createNewFile();
        new File(docs, "b.png").createNewFile();
        new File(Environment.getExternalStorageDirectory(), "root.txt").createNewFile();
        // Starts as none, so the null written when OK is pressed without a selection shows that
        // the callback ran.
        String[] picked = {"none"};
        FolderPickerDialog dialog = new FolderPickerDialog(activity, path -> picked[0] = path, ".txt");
        dialog.show();
        ListView list = dialog.findViewById(R.id.folder_lv);
        boolean rootFileListed = false;
        for (int i = 0; i < list.getCount(); i++) {
            rootFileListed |= ((File) list.getItemAtPosition(i)).getName().equals("root.txt");
        }
        assertTrue(rootFileListed); // the root's matching files show at first open
        for (int i = 0; i < list.getCount(); i++) {
            if (((File) list.getItemAtPosition(i)).getName().equals("docs")) {
                // Clicking a folder row opens that folder; a null view is enough for the dialog's
                // item listener.
                list.performItemClick(null, i, i);
                break;
            }
        }
        assertEquals(2, list.getCount()); // 上级/ and a.txt
        dialog.findViewById(R.id.ok_tv).performClick(); // nothing tapped yet: no crash, no path
        assertNull(picked[0]);

        // Position 1 is a.txt, after the parent entry at 0.
        list.performItemClick(null, 1, 1);
        dialog.findViewById(R.id.ok_tv).performClick();
        assertEquals(new File(docs, "a.txt").getAbsolutePath(), picked[0]);
    }
}
