/*
 * Checks the privacy consent dialog that MainActivity shows under the tag privacy on a first
 * start. Agreeing dismisses it, stores isAllow as 1 and keeps a later activity from showing it
 * again, while refusing finishes the activity.
 */
package com.obdara.app.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Looper;

import com.m2401612744.wcs.R;
import com.obdara.app.utils.PrefsUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The privacy consent on the first start.
 */
@RunWith(RobolectricTestRunner.class)
public class ConsentTest {

    private static Dialog consent(MainActivity activity) {
        // Drains the main looper so a pending fragment transaction has run before the lookup; a
        // null result means no consent dialog was shown.
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment shown = (DialogFragment) activity.getFragmentManager().findFragmentByTag("privacy");
        return shown == null ? null : shown.getDialog();
    }

    @Test
    public void agreeingIsStoredAndNotAskedAgain() {
        MainActivity first = Robolectric.buildActivity(MainActivity.class).setup().get();
        Dialog dialog = consent(first);
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.tv_sure).performClick();
        assertFalse(dialog.isShowing());
        assertEquals("1", PrefsUtils.get(first, "isAllow", ""));
        // The stored preference persists within the test, so a second activity built here finds
        // consent already given.
        assertNull(consent(Robolectric.buildActivity(MainActivity.class).setup().get()));
    }

    @Test
    public void refusingLeavesTheApp() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        consent(activity).findViewById(R.id.tv_refuse).performClick();
        assertTrue(activity.isFinishing());
    }
}
