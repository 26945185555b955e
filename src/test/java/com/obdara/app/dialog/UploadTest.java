/*
 * Drives a web page's file chooser under Robolectric. openChooser attaches a WebFragment to a bare
 * AppCompatActivity and fires the WebView's onShowFileChooser with a callback that stores what the
 * page receives in answer. It then returns the FileUploadDialog that was shown. Each test clicks a
 * row of that dialog by adapter position, catches the Intent the activity started, and feeds a
 * result back through receiveResult before checking answer.
 */
package com.obdara.app.dialog;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.m2401612744.wcs.R;
import com.obdara.app.activity.FolderDataActivity;
import com.obdara.app.fragment.WebFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

/**
 * A web page's file input: FileUploadDialog's options and the answer the page gets.
 */
@RunWith(RobolectricTestRunner.class)
public class UploadTest {

    /**
     * JUnit makes a new instance for each test, so every test gets its own activity. setup() takes
     * it through create, start and resume, which lets a fragment be committed to it at once.
     */
    private final AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
    private final WebFragment page = WebFragment.newInstance();
    /**
     * Starts as a non-null one-element array. A later null can then only come from the chooser
     * callback receiving null.
     */
    private Uri[] answer = {Uri.EMPTY};

    private FileUploadDialog openChooser() {
        // The guard lets one test open the chooser twice on the same page without adding the
        // fragment a second time, which the fragment manager rejects.
        if (!page.isAdded()) {
            activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
        }
        // Calls the client installed on the WebView directly, as the browser would on an input
        // click; the null params offer no accept types. The lambda replaces answer with whatever
        // array the page is given.
        shadowOf(page.getWebView()).getWebChromeClient().onShowFileChooser(page.getWebView(), v -> answer = v, null);
        // Runs posted main-looper work so the dialog is showing before getLatestDialog reads it.
        shadowOf(Looper.getMainLooper()).idle();
        return (FileUploadDialog) ShadowDialog.getLatestDialog();
    }

    private static View row(Dialog dialog, int position) {
        RecyclerView rows = dialog.findViewById(R.id.dialog_layout);
        // findViewHolderForAdapterPosition gives null for rows that are not laid out. Callers may
        // only ask for bound positions; here those are 0, 1 and 3.
        return rows.findViewHolderForAdapterPosition(position).itemView;
    }

    @Test
    public void fileOptionPicksFromTheFileListAndAnswersThePage() throws Exception {
        // Put in the app's external files directory, where FolderDataActivity is expected to list
        // it as its only and first row.
        File file = new File(activity.getExternalFilesDir(null), "report.pdf");
        assertTrue(file.createNewFile());
        // Row 3 is the file-list option. Its click must start an activity, which is caught on the
        // next line.
        row(openChooser(), 3).performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();

        // Launches the caught Intent as a real activity, so its list is built from the directory.
        FolderDataActivity files = Robolectric.buildActivity(FolderDataActivity.class, started).setup().visible().get();
        shadowOf(Looper.getMainLooper()).idle();
        View fileRow = ((RecyclerView) files.findViewById(R.id.rv_doc)).findViewHolderForAdapterPosition(0).itemView;
        assertEquals("report.pdf", ((TextView) fileRow.findViewById(android.R.id.text1)).getText().toString());
        fileRow.performClick();
        assertTrue(files.isFinishing());
        // The same code is passed back to the host below, so the list and the dialog must agree on
        // it.
        assertEquals(10137, shadowOf(files).getResultCode());

        // Delivers the list's result to the host activity as if FolderDataActivity had returned.
        // Only this step can set answer to the file's Uri.
        shadowOf(activity).receiveResult(started, 10137, shadowOf(files).getResultIntent());
        assertArrayEquals(new Uri[]{Uri.fromFile(file)}, answer);
    }

    @Test
    public void pictureAnswersThePickAndCancelAnswersNothing() {
        row(openChooser(), 0).performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals("image/*", started.getType());
        Uri picked = Uri.parse("content://media/external/images/media/7");
        // A RESULT_OK whose data is one content Uri must reach the page as a one-element array.
        shadowOf(activity).receiveResult(started, Activity.RESULT_OK, new Intent().setData(picked));
        assertArrayEquals(new Uri[]{picked}, answer);

        // Cancelling a second chooser must answer the page with null, not an empty array. The idle
        // lets the cancel handling run first.
        openChooser().cancel();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(answer);
    }

    @Test
    public void blankOptionHidesItsRow() {
        // The chooser only served to add page; its own dialog is dismissed so that the hand-built
        // one below is the latest shown.
        openChooser().dismiss();
        FileUploadDialog dialog = new FileUploadDialog(DialogsTest.blanking(activity, R.string.upload_dialog_video));
        dialog.showForFragment(page);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, row(dialog, 0).getVisibility());
        // Row 1 belongs to the option whose string id was handed to DialogsTest.blanking, so only
        // that row is gone while rows 0 and 3 stay visible.
        assertEquals(View.GONE, row(dialog, 1).getVisibility());
        assertEquals(View.VISIBLE, row(dialog, 3).getVisibility());
    }
}
