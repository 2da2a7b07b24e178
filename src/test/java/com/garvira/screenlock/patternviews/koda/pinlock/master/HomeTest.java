/*
 * Checks, under Robolectric, what each row of the home screen and the back key lead to. A fresh
 * MainActivity and its shadow are made before each test. Each test performs a click and reads the
 * intent, toast or dialog that results, mostly through opened(). Preferences written inside a test
 * change what later clicks in that same test do.
 */
package com.garvira.screenlock.patternviews.koda.pinlock.master;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ComponentName;
import android.hardware.biometrics.BiometricManager;

import com.garvira.screenlock.patternviews.koda.pinlock.master.activity.BioMetricActivity;
import com.garvira.screenlock.patternviews.koda.pinlock.master.activity.MainActivity;
import com.garvira.screenlock.patternviews.koda.pinlock.master.activity.PatternLockActivity;
import com.garvira.screenlock.patternviews.koda.pinlock.master.activity.PinLockActivity;
import com.garvira.screenlock.patternviews.koda.pinlock.master.activity.SettingsActivity;
import com.garvira.screenlock.patternviews.koda.pinlock.master.activity.VoiceLockActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowBiometricManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import app.prefs.PrefsHelper;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {
    private MainActivity home;
    private ShadowActivity shadow;

    @Before
    public void openHome() {
        home = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadow = shadowOf(home);
    }

    /**
     * Clicks the row and pops the next started activity. Returns its class name, or null when the
     * click started nothing, for example when only a toast was shown. Each call consumes one
     * intent, so it must directly follow the click it checks.
     */
    private String opened(int rowId) {
        home.findViewById(rowId).performClick();
        Intent next = shadow.getNextStartedActivity();
        return next == null ? null : next.getComponent().getClassName();
    }

    @Test
    public void rowsOpenTheirScreensAndVoiceWaitsForABackupLock() {
        assertEquals(SettingsActivity.class.getName(), opened(R.id.ll_settings));
        assertEquals(PatternLockActivity.class.getName(), opened(R.id.ll_pattern));
        assertEquals(BioMetricActivity.class.getName(), opened(R.id.ll_fingerPrint));

        // The PIN row uses startActivityForResult, so opened() is not used and the result-request
        // queue is read instead.
        home.findViewById(R.id.ll_pin).performClick();
        ShadowActivity.IntentForResult pin = shadow.getNextStartedActivityForResult();
        assertEquals(PinLockActivity.class.getName(), pin.intent.getComponent().getClassName());
        assertEquals(123, pin.requestCode);
        // Robolectric also records the PIN intent as an ordinary started activity. Popping it here
        // keeps the voice check below from reading it instead of null.
        shadow.getNextStartedActivity();

        // With neither a PIN nor a pattern stored, the voice row only shows a toast.
        assertNull(opened(R.id.ll_voice));
        assertEquals("Please set Pin or Pattern Lock first for backup.", ShadowToast.getTextOfLatestToast());
        // A stored pattern counts as the backup lock, so the same click now opens the voice
        // screen.
        PrefsHelper.putString(home, "pattern_password", "0124");
        assertEquals(VoiceLockActivity.class.getName(), opened(R.id.ll_voice));
    }

    @Test
    public void fingerprintRowWithoutHardwareOnlySaysSo() {
        ShadowBiometricManager biometrics = Shadow.extract(home.getSystemService(BiometricManager.class));
        biometrics.setCanAuthenticate(false);
        assertNull(opened(R.id.ll_fingerPrint));
        assertEquals("No biometric features available on this device.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void rateOpensTheStoreOrElseTheWebPage() {
        // Activity resolution is not checked yet, so the market link is recorded even though
        // nothing handles it.
        home.findViewById(R.id.ll_rate).performClick();
        assertEquals("market://details?id=" + home.getPackageName(), shadow.getNextStartedActivity().getDataString());

        // Without a store app only a browser takes the link.
        shadowOf(home.getApplication()).checkActivities(true);
        IntentFilter web = new IntentFilter(Intent.ACTION_VIEW);
        web.addDataScheme("http");
        web.addCategory(Intent.CATEGORY_DEFAULT);
        // Once resolution is checked, only this fake browser resolves, for http views with the
        // default category. The market intent therefore fails and the web link is started instead.
        shadowOf(home.getPackageManager()).addActivityIfNotPresent(new ComponentName("browser", "browser.Main"));
        shadowOf(home.getPackageManager()).addIntentFilterForActivity(new ComponentName("browser", "browser.Main"), web);
        home.findViewById(R.id.ll_rate).performClick();
        assertEquals("http://play.google.com/store/apps/details?id=" + home.getPackageName(),
                shadow.getNextStartedActivity().getDataString());
    }

    @Test
    public void backShowsTheExitDialog() {
        // The first back press opens the exit dialog. "No" closes it and leaves the activity
        // running.
        home.onBackPressed();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.btn_no).performClick();
        assertFalse(dialog.isShowing());
        assertFalse(home.isFinishing());

        // A second back press opens a new dialog. Its share button starts a chooser wrapping a
        // plain-text send intent with the app name as subject.
        home.onBackPressed();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_shareApp).performClick();
        Intent chooser = shadow.getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("text/plain", share.getType());
        assertEquals(home.getString(R.string.app_name), share.getStringExtra(Intent.EXTRA_SUBJECT));

        // The dialog from the second back press is still the latest. "Yes" dismisses it and
        // finishes the activity.
        dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.btn_yes).performClick();
        assertFalse(dialog.isShowing());
        assertTrue(home.isFinishing());
    }
}
