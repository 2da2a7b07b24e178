/*
 * Home screen whose six rows open the settings screen, the fingerprint, PIN, pattern and voice
 * lock screens, or the store page for rating. The fingerprint row takes one of two paths. On API
 * 28 and above it trusts BiometricManager.canAuthenticate. On API 23 to 27 it checks the
 * USE_FINGERPRINT permission and FingerprintManager hardware. Voice lock opens only when a PIN or
 * pattern is already stored. Each onResume requests a fresh native ad, which NativeAdHelper
 * displays, and onDestroy asks the helper to destroy it.
 */
package com.garvira.screenlock.patternviews.koda.pinlock.master.activity;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.hardware.fingerprint.FingerprintManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.biometric.BiometricManager;
import androidx.core.content.ContextCompat;

import app.prefs.PrefsHelper;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdListener;
import com.garvira.screenlock.patternviews.koda.pinlock.master.R;
import com.garvira.screenlock.patternviews.koda.pinlock.master.ads.NativeAdHelper;
import app.listeners.DismissAndExitListener;
import app.listeners.DismissDialogListener;
import app.listeners.ShareAppListener;

import java.util.Objects;

public class MainActivity extends AppCompatActivity implements View.OnClickListener {

    public Activity activity;
    public LinearLayout settingsLayout, fingerPrintLayout, pinLayout, patternLayout, voiceLayout,rateLayout;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View decorView = getWindow().getDecorView();
        // Only LAYOUT_STABLE is set, with no hide flags, so the system bars stay visible while the
        // layout keeps stable insets.
        int uiOptions = View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
        decorView.setSystemUiVisibility(uiOptions);
        setContentView(R.layout.activity_main);
        activity = this;

        settingsLayout = findViewById(R.id.ll_settings);
        fingerPrintLayout = findViewById(R.id.ll_fingerPrint);
        pinLayout = findViewById(R.id.ll_pin);
        patternLayout = findViewById(R.id.ll_pattern);
        voiceLayout = findViewById(R.id.ll_voice);
        rateLayout = findViewById(R.id.ll_rate);

        settingsLayout.setOnClickListener(this);
        fingerPrintLayout.setOnClickListener(this);
        pinLayout.setOnClickListener(this);
        patternLayout.setOnClickListener(this);
        voiceLayout.setOnClickListener(this);
        rateLayout.setOnClickListener(this);

    }

    @Override
    public void onBackPressed() {
        // This local variable shadows the field; both refer to the same activity.
        Activity activity = MainActivity.this;
        Dialog dialog = new Dialog(activity);
        Button noButton, yesButton, shareButton;
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.exit_dialog);
        // A transparent window background leaves only the layout's own drawn background visible
        // around the dialog content.
        Objects.requireNonNull(dialog.getWindow()).setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        noButton = dialog.findViewById(R.id.btn_no);
        yesButton = dialog.findViewById(R.id.btn_yes);
        shareButton = dialog.findViewById(R.id.btn_shareApp);
        noButton.setOnClickListener(new DismissDialogListener(MainActivity.this, dialog));
        yesButton.setOnClickListener(new DismissAndExitListener(MainActivity.this, dialog));
        shareButton.setOnClickListener(new ShareAppListener(MainActivity.this, activity));
        Objects.requireNonNull(dialog.getWindow()).setGravity(Gravity.CENTER);
        // Width comes from the system display metrics, not the window: on a 1080 px wide screen
        // the dialog is (int)(1080 * 0.90) = 972 px wide.
        int width = (int) (Resources.getSystem().getDisplayMetrics().widthPixels * 0.90);
        dialog.getWindow().setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT);
        if (!dialog.isShowing())
            dialog.show();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_settings:
                startActivity(new Intent(activity, SettingsActivity.class).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP));
                break;

            case R.id.ll_fingerPrint:
                // On API 28+ only the four codes below are handled; any other result from
                // canAuthenticate reaches the break with no message and no screen opened.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                    BiometricManager biometricManager = BiometricManager.from(MainActivity.this);
                    int authenticationResult = biometricManager.canAuthenticate();
                    if (authenticationResult == BiometricManager.BIOMETRIC_ERROR_NONE_ENROLLED) {
                        Log.d("MY_APP_TAG", "BIOMETRIC_ERROR_NONE_ENROLLED");
                        showToast("Please add fingerprint in your device.");
                        return;
                    } else if (authenticationResult == BiometricManager.BIOMETRIC_ERROR_NO_HARDWARE) {
                        Log.d("MY_APP_TAG", "BIOMETRIC_ERROR_NO_HARDWARE");
                        showToast("No biometric features available on this device.");
                        return;
                    } else if (authenticationResult == BiometricManager.BIOMETRIC_ERROR_HW_UNAVAILABLE) {
                        Log.d("MY_APP_TAG", "BIOMETRIC_ERROR_HW_UNAVAILABLE");
                        showToast("Biometric features are currently unavailable.");
                        return;
                    } else if (authenticationResult == BiometricManager.BIOMETRIC_SUCCESS) {
                        startActivity(new Intent(activity, BioMetricActivity.class).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP));
                        Log.d("MY_APP_TAG", "App can authenticate using biometrics.");
                        return;
                    }
                } else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                    Toast.makeText(getApplicationContext(), "" + getString(R.string.fp_not_support), Toast.LENGTH_SHORT).show();
                } else if (ContextCompat.checkSelfPermission(this, Manifest.permission.USE_FINGERPRINT) != PackageManager.PERMISSION_GRANTED) {
                    Toast.makeText(activity.getApplicationContext(), "" + getString(R.string.permission_for_fp), Toast.LENGTH_SHORT).show();
                } else {
                    FingerprintManager fingerprintManager = (FingerprintManager) getSystemService(Context.FINGERPRINT_SERVICE);
                    // A manager that exists but has no hardware gets fp_not_support, while a null
                    // manager gets the separate fp_error message.
                    if (fingerprintManager != null && !fingerprintManager.isHardwareDetected()) {
                        Toast.makeText(getApplicationContext(), "" + getString(R.string.fp_not_support), Toast.LENGTH_SHORT).show();
                    } else if (fingerprintManager == null) {
                        Toast.makeText(getApplicationContext(), "" + getString(R.string.fp_error), Toast.LENGTH_SHORT).show();
                    } else {
                        startActivity(new Intent(activity, FingerPrintLockActivity.class).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP));
                    }
                }
                break;


            case R.id.ll_pin:
                // Started for a result with code 123; onActivityResult below only forwards to the
                // superclass.
                startActivityForResult(new Intent(activity, PinLockActivity.class).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP), 123);
                break;

            case R.id.ll_pattern:
                startActivity(new Intent(activity, PatternLockActivity.class).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP));
                break;

            case R.id.ll_voice:
                // Voice lock needs a backup: it opens when either pin_lock or pattern_password is
                // non-empty, and with both empty only a toast is shown.
                if (PrefsHelper.getString(activity, "pin_lock").isEmpty() &&
                        PrefsHelper.getString(activity, "pattern_password").isEmpty()) {
                    Toast.makeText(activity, "Please set Pin or Pattern Lock first for backup.", Toast.LENGTH_SHORT).show();
                } else {
                    Intent intent = new Intent(activity, VoiceLockActivity.class);
                    startActivity(intent);
                }
                break;

            case R.id.ll_rate:
                Context context = MainActivity.this;
                // The market scheme targets an installed store app. If no app handles it,
                // ActivityNotFoundException triggers the fallback to the store's web page in a
                // browser.
                Uri uri = Uri.parse("market://details?id=" + context.getPackageName());
                Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
                // NO_HISTORY together with MULTIPLE_TASK keeps the store screen from staying in
                // this app's back stack.
                goToMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
                try {
                    context.startActivity(goToMarket);
                } catch (ActivityNotFoundException e) {
                    context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + context.getPackageName())));
                }
                break;
        }
    }

    /**
     * Posts to the UI thread, so callers on any thread can use it; "" + message turns a null
     * message into the text "null".
     */
    public final void showToast(final String message) {
        runOnUiThread(() -> {
            Toast.makeText(activity, "" + message, Toast.LENGTH_SHORT).show();
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        NativeAdHelper.destroyNativeAd();
    }

    @Override
    public void onResume() {
        super.onResume();

        // A new ad object is built on every resume, so each return to this screen issues a new
        // load request.
        NativeAd nativeAd = new NativeAd(activity, getString(R.string.fb_native_ads_id));

        NativeAdListener nativeAdListener = new NativeAdListener() {
            @Override
            public void onMediaDownloaded(Ad ad) {

            }

            @Override
            public void onError(Ad ad, AdError adError) {
                // A failed load releases that ad at once, and nothing is shown for this resume.
                nativeAd.destroy();

            }

            @Override
            public void onAdLoaded(Ad ad) {
                // Only the ad created in this onResume call is shown; a callback for any other Ad
                // object is ignored.
                if (nativeAd != ad) {
                    return;
                }
                NativeAdHelper.showNativeAd(nativeAd, activity);
            }

            @Override
            public void onAdClicked(Ad ad) {

            }

            @Override
            public void onLoggingImpression(Ad ad) {

            }
        };

// Request an ad
        nativeAd.loadAd(nativeAd.buildLoadAdConfig().withAdListener(nativeAdListener).build());
    }
}
