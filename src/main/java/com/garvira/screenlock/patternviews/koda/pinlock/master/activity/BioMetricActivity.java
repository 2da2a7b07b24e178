/*
 * Screen where the user turns the fingerprint lock on with androidx BiometricPrompt. onCreate
 * hands the back button, layout and switch to listener classes, and when the saved
 * "finger_print_status" flag is true it checks the switch and builds a prompt without showing it.
 * setupBiometric(true) builds and shows the prompt. Its callbacks arrive on a single background
 * thread and move their view work to the UI thread with runOnUiThread. Within this class only the
 * success callback writes the flag. Each onResume loads a fresh native ad and passes it to
 * NativeAdHelper once it has loaded.
 */
package com.garvira.screenlock.patternviews.koda.pinlock.master.activity;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.biometric.BiometricPrompt;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.garvira.screenlock.patternviews.koda.pinlock.master.ads.NativeAdHelper;
import app.listeners.CloseClickListener;
import app.listeners.FingerprintSwitchListener;
import app.listeners.FingerprintToggleListener;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentActivity;
import app.prefs.PrefsHelper;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdListener;
import com.rm.rmswitch.RMSwitch;
import com.garvira.screenlock.patternviews.koda.pinlock.master.R;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Screen for turning the fingerprint lock on through androidx BiometricPrompt. The
 * "finger_print_status" value from PrefsHelper.getBoolean decides whether the switch starts
 * checked.
 */
public class BioMetricActivity extends AppCompatActivity {
    public ConstraintLayout fingerPrintLayout;
    public ImageView backButton;
    public RMSwitch fingerLockSwitch;
    public Activity hostActivity;
    public FragmentActivity fragmentActivity;

    public Executor executor;
    public BiometricPrompt biometricPrompt;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bio_metric);

        hostActivity = this;
        // This is the same object as hostActivity, held as the FragmentActivity that the
        // BiometricPrompt constructor is given.
        fragmentActivity = this;
        // One background thread receives every BiometricPrompt callback, which is why each
        // callback below posts its view changes through runOnUiThread. onDestroy shuts this
        // executor down.
        executor = Executors.newSingleThreadExecutor();

        fingerLockSwitch = findViewById(R.id.swFingerLock);
        fingerPrintLayout = findViewById(R.id.cl_fpDesign);
        backButton = findViewById(R.id.iv_back);

        backButton.setOnClickListener(new CloseClickListener(this));
        fingerPrintLayout.setOnClickListener(new FingerprintToggleListener(this));
        fingerLockSwitch.addSwitchObserver(new FingerprintSwitchListener(this));

        Log.e("FPSTATUS", "onCreate: " + PrefsHelper.getBoolean(hostActivity, "finger_print_status"));
        // The flag is read twice, once for the log and once here. When it is true, the prompt is
        // built with status false, so opening the screen shows no scan dialog.
        if (PrefsHelper.getBoolean(hostActivity, "finger_print_status")) {
            fingerLockSwitch.setChecked(true);
            setupBiometric(false);
        }
    }

    /**
     * Each call builds a new BiometricPrompt and replaces the one held in biometricPrompt. status
     * true also shows it with a title, a subtitle and a Cancel button, and status false only
     * prepares it. The PromptInfo builder rejects a missing negative button text when device
     * credentials are not allowed, so the Cancel text is required.
     */
    public final void setupBiometric(boolean status) {
        biometricPrompt = new BiometricPrompt(fragmentActivity, executor, new BiometricPrompt.AuthenticationCallback() {

            @Override
            public void onAuthenticationError(int errorCode, CharSequence errString) {
                // Every branch unchecks the switch, and they differ only in the toast.
                // ERROR_NEGATIVE_BUTTON comes from the Cancel button and shows no toast. Codes not
                // listed, such as ERROR_LOCKOUT or ERROR_USER_CANCELED, fall to the default
                // message.
                switch (errorCode) {
                    case BiometricPrompt.ERROR_NO_BIOMETRICS: {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                fingerLockSwitch.setChecked(false);
                                Toast.makeText(hostActivity, "Please set fingerprint from setting.", Toast.LENGTH_SHORT).show();
                            }
                        });
                        break;
                    }
                    case BiometricPrompt.ERROR_HW_NOT_PRESENT: {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                fingerLockSwitch.setChecked(false);
                                Toast.makeText(hostActivity, "This device does not have a fingerprint sensor.", Toast.LENGTH_SHORT).show();
                            }
                        });
                        break;
                    }
                    case BiometricPrompt.ERROR_NEGATIVE_BUTTON: {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                fingerLockSwitch.setChecked(false);
                            }
                        });
                        break;
                    }
                    case BiometricPrompt.ERROR_NO_DEVICE_CREDENTIAL: {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                fingerLockSwitch.setChecked(false);
                                Toast.makeText(hostActivity, "The device does not have pin, pattern, or password set up.", Toast.LENGTH_SHORT).show();
                            }
                        });
                        break;
                    }
                    default: {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                fingerLockSwitch.setChecked(false);
                                Toast.makeText(hostActivity, "Something went wrong!!", Toast.LENGTH_SHORT).show();
                            }
                        });
                        break;
                    }
                }
            }

            @Override
            public void onAuthenticationSucceeded(BiometricPrompt.AuthenticationResult result) {
                Log.e("onAuthenticationError", "onAuthenticationSucceeded: ");

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        fingerLockSwitch.setChecked(true);
                        PrefsHelper.putBoolean(hostActivity, "finger_print_status", true);
                    }
                });
            }

            @Override
            public void onAuthenticationFailed() {
                Log.e("onAuthenticationError", "onAuthenticationFailed: ");

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        fingerLockSwitch.setChecked(false);
                        Toast.makeText(hostActivity, "onAuthenticationFailed!!", Toast.LENGTH_SHORT).show();
                    }
                });
            }
        });

        if (status) {
            BiometricPrompt.PromptInfo.Builder promptBuilder = new BiometricPrompt.PromptInfo.Builder();
            promptBuilder.setTitle("FingerPrint Lock");
            promptBuilder.setSubtitle("Scan finger");
            promptBuilder.setNegativeButtonText("Cancel");
            BiometricPrompt.PromptInfo promptInfo = promptBuilder.build();
            biometricPrompt.authenticate(promptInfo);
        }
    }

    /**
     * Static wrapper that forwards to setupBiometric on the given activity without extra checks.
     */
    public static void setupBiometricFor(BioMetricActivity activity, boolean status) {
        activity.setupBiometric(status);
    }

    @Override
    public void onDestroy() {
        // After the superclass teardown the executor is cast back to ExecutorService and shut
        // down. The cast holds because onCreate always assigns a newSingleThreadExecutor.
        super.onDestroy();
        ((ExecutorService) executor).shutdown();
    }

    @Override
    public void onResume() {
        super.onResume();

        // A new NativeAd is made on every resume, so each return to the screen requests another
        // ad. The anonymous listener captures this effectively final local.
        NativeAd nativeAd = new NativeAd(hostActivity, getString(R.string.fb_native_ads_id));
        final NativeAdListener nativeAdListener = new NativeAdListener() {

            @Override
            public void onMediaDownloaded(Ad ad) {
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                // After a load error the ad object is released and nothing is shown.
                nativeAd.destroy();
            }

            @Override
            public void onAdLoaded(Ad ad) {
                // Load events for any ad other than the one created in this onResume call are
                // ignored.
                if (nativeAd != ad) {
                    return;
                }
                NativeAdHelper.showNativeAd(nativeAd, hostActivity);
            }

            @Override
            public void onAdClicked(Ad ad) {
            }

            @Override
            public void onLoggingImpression(Ad ad) {
            }
        };

        NativeAd.NativeLoadAdConfig loadAdConfig = nativeAd.buildLoadAdConfig().withAdListener(nativeAdListener).build();
        nativeAd.loadAd(loadAdConfig);
    }
}
