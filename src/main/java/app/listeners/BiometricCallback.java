/*
 * Handles the outcomes of an androidx BiometricPrompt for an AimActivity. Each callback moves its
 * work onto the UI thread with runOnUiThread before showing a toast or closing the screen, because
 * the prompt delivers results on whichever executor it was built with. Success closes the activity
 * through AimActivity.closeActivity. A failed match and every error only show a toast: three error
 * codes get their own message and all others share a generic one.
 */
package app.listeners;

import android.util.Log;
import android.widget.Toast;

import androidx.biometric.BiometricPrompt;

import com.garvira.screenlock.patternviews.koda.pinlock.master.activity.AimActivity;

public class BiometricCallback extends BiometricPrompt.AuthenticationCallback {
    public final AimActivity activity;

    public BiometricCallback(AimActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAuthenticationFailed() {
        Log.e("onAuthenticationError", "onAuthenticationFailed: ");
        // A failed attempt is a fingerprint that did not match and does not end the prompt, so
        // only a toast is shown and the activity stays open.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(activity.activity, "onAuthenticationFailed!!", Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public void onAuthenticationSucceeded(BiometricPrompt.AuthenticationResult result) {
        Log.e("onAuthenticationError", "onAuthenticationSucceeded: ");
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                AimActivity.closeActivity(activity);
            }
        });
    }

    @Override
    public void onAuthenticationError(int errorCode, final CharSequence errString) {
        // Errors end the prompt. Only missing enrolment, missing hardware and no screen lock are
        // told apart, and the default branch covers cancellation, lockout and any other code. For
        // example, ERROR_USER_CANCELED shows "Something went wrong!!".
        switch (errorCode) {
            case BiometricPrompt.ERROR_NO_BIOMETRICS:
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Log.v("CalledRun", "run: ERROR_NO_BIOMETRICS");
                        Toast.makeText(activity.activity, "Please set fingerprint from setting.",
                            Toast.LENGTH_SHORT).show();
                    }
                });
                // Each case ends in break, so only one toast is queued per error.
                break;
            case BiometricPrompt.ERROR_HW_NOT_PRESENT:
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(activity.activity, "This device does not have a fingerprint sensor.",
                            Toast.LENGTH_SHORT).show();
                    }
                });
                break;
            case BiometricPrompt.ERROR_NO_DEVICE_CREDENTIAL:
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(activity.activity,
                            "The device does not have pin, pattern, or password set up.", Toast.LENGTH_SHORT)
                            .show();
                    }
                });
                break;
            default:
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(activity.activity, "Something went wrong!!", Toast.LENGTH_SHORT).show();
                    }
                });
        }
    }
}
