/*
 * Covers the consent dialog on first start without the backend replacement. Before each test, the
 * two permissions are granted and a fresh APPStartActivity is built. The main looper is then idled
 * so the dialog is up, and the latest shown dialog is kept for the test.
 */
package com.brabeno.app.bizcircle.activity;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.widget.Button;
import android.widget.CheckBox;

import com.brabeno.app.bizcircle.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** First run: the privacy-consent dialog gates the way on to the set-up screen. */
@RunWith(RobolectricTestRunner.class)
public class FirstRunTest {
    private APPStartActivity start;
    private Dialog dialog;

    @Before
    public void launch() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.ACCESS_COARSE_LOCATION);
        start = Robolectric.buildActivity(APPStartActivity.class).setup().get();
        // The looper runs what the start posted, so the consent dialog is shown before
        // ShadowDialog.getLatestDialog is read.
        shadowOf(getMainLooper()).idle();
        dialog = ShadowDialog.getLatestDialog();
    }

    @Test
    public void okStaysDisabledUntilTheBoxIsTickedThenOpensTheSetUp() {
        Button ok = (Button) dialog.findViewById(R.id.btn_yes);
        assertFalse(ok.isEnabled());
        // The privacy link opens PrivateInfoActivity without ticking the box, so OK is still
        // disabled until setChecked below.
        dialog.findViewById(R.id.view_private).performClick();
        assertEquals(PrivateInfoActivity.class.getName(),
                shadowOf(start).getNextStartedActivity().getComponent().getClassName());
        ((CheckBox) dialog.findViewById(R.id.cb_private)).setChecked(true);
        assertTrue(ok.isEnabled());
        ok.performClick();
        // The OK click's work is posted, so IndexActivity is started only after idle.
        shadowOf(getMainLooper()).idle();
        assertEquals(IndexActivity.class.getName(),
                shadowOf(start).getNextStartedActivity().getComponent().getClassName());
        // The start screen finishes once it hands over to the set-up screen.
        assertTrue(start.isFinishing());
    }

    @Test
    public void cancelEndsTheApp() {
        // Cancel both finishes the start screen and dismisses the dialog, so neither the app nor
        // the dialog is left up.
        dialog.findViewById(R.id.btn_no).performClick();
        assertTrue(start.isFinishing());
        assertFalse(dialog.isShowing());
    }
}
