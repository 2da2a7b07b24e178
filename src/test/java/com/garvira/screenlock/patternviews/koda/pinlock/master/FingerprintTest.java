/*
 * Robolectric tests of the two fingerprint set-up screens, checking the switch state, the toasts
 * and the stored "finger_print_status" flag. The BiometricPrompt screen is reached by clicking
 * MainActivity's fingerprint tile and is driven through ShadowBiometricPrompt. The
 * FingerprintManager screen is built after the shadow manager and keyguard have been configured.
 * Its scans are driven through ShadowFingerprintManager or by calling the handler directly. Within
 * a test, preferences written early are read back later through stored.
 */
package com.garvira.screenlock.patternviews.koda.pinlock.master;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.KeyguardManager;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Looper;
import android.view.View;

import androidx.biometric.BiometricPrompt;

import com.garvira.screenlock.patternviews.koda.pinlock.master.activity.BioMetricActivity;
import com.garvira.screenlock.patternviews.koda.pinlock.master.activity.FingerPrintLockActivity;
import com.garvira.screenlock.patternviews.koda.pinlock.master.activity.MainActivity;
import com.garvira.screenlock.patternviews.koda.pinlock.master.fingerprint.FingerprintHandler;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowBiometricPrompt;
import org.robolectric.shadows.ShadowFingerprintManager;
import org.robolectric.shadows.ShadowToast;

import app.prefs.PrefsHelper;

@RunWith(RobolectricTestRunner.class)
public class FingerprintTest {
    private final Application app = RuntimeEnvironment.getApplication();

    private BioMetricActivity openBiometric() {
        // The detail screen is built from the intent MainActivity actually started, so it receives
        // whatever extras the tile passes.
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        home.findViewById(R.id.ll_fingerPrint).performClick();
        return Robolectric.buildActivity(BioMetricActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
    }

    private boolean stored() {
        return PrefsHelper.getBoolean(app, "finger_print_status");
    }

    @Test
    public void biometricSwitchTurnsOnAfterASuccessfulScan() throws Exception {
        BioMetricActivity screen = openBiometric();
        screen.fingerLockSwitch.performClick();
        // Idling the main looper lets the prompt show before the shadow completes its session.
        shadowOf(Looper.getMainLooper()).idle();
        ShadowBiometricPrompt.authenticateCurrentSessionSuccessfully();
        Idle.until(this::stored);
        assertTrue(screen.fingerLockSwitch.isChecked());

        // A second click turns the lock off at once, without a scan.
        screen.fingerLockSwitch.performClick();
        assertFalse(stored());
        screen.backButton.performClick();
        assertTrue(screen.isFinishing());
    }

    @Test
    public void biometricErrorsAndFailedFingersTurnTheSwitchOff() throws Exception {
        BioMetricActivity screen = openBiometric();
        // Clicking the row, and not only the switch, also starts a scan.
        screen.fingerPrintLayout.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // With no enrolled biometrics, the screen asks the user to add a fingerprint and leaves
        // the switch off.
        ShadowBiometricPrompt.authenticateCurrentSessionWithError(BiometricPrompt.ERROR_NO_BIOMETRICS, "none");
        Idle.until(() -> "Please set fingerprint from setting.".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(screen.fingerLockSwitch.isChecked());

        screen.fingerLockSwitch.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // A single failed finger is enough to turn the switch back off.
        ShadowBiometricPrompt.failCurrentSessionOnce();
        Idle.until(() -> !screen.fingerLockSwitch.isChecked());
        assertEquals("onAuthenticationFailed!!", ShadowToast.getTextOfLatestToast());
        assertFalse(stored());
    }

    private FingerPrintLockActivity openFingerprintManagerScreen(boolean enrolled) {
        FingerprintManager manager = app.getSystemService(FingerprintManager.class);
        ShadowFingerprintManager fingerprints = Shadow.extract(manager);
        // The hardware, the enrollment and a secure keyguard are all set before the activity is
        // built, because its setup reads them.
        fingerprints.setIsHardwareDetected(true);
        fingerprints.setHasEnrolledFingerprints(enrolled);
        shadowOf(app.getSystemService(KeyguardManager.class)).setIsKeyguardSecure(true);
        return Robolectric.buildActivity(FingerPrintLockActivity.class).setup().get();
    }

    /** The JVM here has no AndroidKeyStore, so the screen's own scan never starts: a handler is started as it would. */
    @Test
    public void fingerprintManagerScreenStoresTheScanResult() {
        FingerPrintLockActivity screen = openFingerprintManagerScreen(true);
        FingerprintManager manager = app.getSystemService(FingerprintManager.class);
        FingerprintHandler handler = new FingerprintHandler(screen);
        handler.callback = screen;
        handler.startAuth(manager, null);
        ShadowFingerprintManager fingerprints = Shadow.extract(manager);

        // A success stores true and shows fp_auth_text, and a later failure stores false.
        fingerprints.authenticationSucceeds();
        assertTrue(stored());
        assertEquals(screen.getString(R.string.fp_auth_text), screen.statusText.getText().toString());
        fingerprints.authenticationFails();
        assertFalse(stored());
        // Calling the handler directly shows that an error after a success leaves the flag false.
        handler.onAuthenticationSucceeded(null);
        handler.onAuthenticationError(FingerprintManager.FINGERPRINT_ERROR_CANCELED, "Canceled");
        assertFalse(stored());

        // Reopening the screen with the flag already stored starts it with the switch checked.
        // Turning the switch off clears the flag and hides the scan card.
        PrefsHelper.putBoolean(app, "finger_print_status", true);
        screen = openFingerprintManagerScreen(true);
        assertTrue(screen.fingerLockSwitch.isChecked());
        screen.fingerLockSwitch.performClick();
        assertFalse(stored());
        assertEquals(View.GONE, screen.scanCard.getVisibility());
    }

    @Test
    public void fingerprintManagerScreenNeedsAnEnrolledFinger() {
        FingerPrintLockActivity screen = openFingerprintManagerScreen(false);
        // The toast appears during setup, before any click, and the switch then can't be turned
        // on.
        assertEquals(screen.getString(R.string.register_one_fp), ShadowToast.getTextOfLatestToast());
        screen.fingerLockSwitch.performClick();
        assertFalse(screen.fingerLockSwitch.isChecked());
        assertFalse(stored());
    }
}
