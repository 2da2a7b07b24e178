/*
 * Screen that turns the fingerprint lock on through the older FingerprintManager API, backed by an
 * Android Keystore key. onCreate sets the switch from the "finger_print_status" flag and runs
 * setupFingerprintAuth when the flag is false. Taps on the layout or flips of the switch can also
 * run that setup. It checks hardware, enrolled fingerprints and a secure keyguard, then creates an
 * AES key and inits a cipher with it. Finally it passes a CryptoObject to FingerprintHandler.
 * Results return through the SpeechListener methods: success stores the flag true, and error or
 * failure store it false. keyguardManager doubles as a marker that setup has run, and
 * fingerPrintEnabled tracks the switch.
 */
package com.garvira.screenlock.patternviews.koda.pinlock.master.activity;

import android.Manifest;
import android.app.Activity;
import android.app.KeyguardManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.security.keystore.KeyGenParameterSpec;
import android.security.keystore.KeyProperties;
import android.transition.TransitionManager;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.core.content.ContextCompat;

import app.prefs.PrefsHelper;

import com.garvira.screenlock.patternviews.koda.pinlock.master.ads.NativeAdHelper;
import com.garvira.screenlock.patternviews.koda.pinlock.master.fingerprint.FingerprintHandler;
import com.garvira.screenlock.patternviews.koda.pinlock.master.fingerprint.SpeechListener;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdListener;
import com.rm.rmswitch.RMSwitch;
import com.garvira.screenlock.patternviews.koda.pinlock.master.R;

import java.io.IOException;
import java.security.InvalidAlgorithmParameterException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.cert.CertificateException;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;

/**
 * The activity is the click listener for the layout and back button, the observer of the switch,
 * and the result callback given to FingerprintHandler.
 */
public class FingerPrintLockActivity extends AppCompatActivity implements View.OnClickListener, RMSwitch.RMSwitchObserver, SpeechListener {
    public KeyguardManager keyguardManager;
    public FingerprintManager fingerprintManager;
    public KeyStore keyStore;
    public KeyGenerator keyGenerator;
    public FingerprintManager.CryptoObject cryptoObject;
    public Cipher cipher;
    public ConstraintLayout fingerPrintLayout;

    public RMSwitch fingerLockSwitch;
    /**
     * Tracks the switch: onClick flips it, onCheckStateChange sets it, and both use it to show or
     * hide scanCard.
     */
    public boolean fingerPrintEnabled;
    public ImageView statusLogo;
    public TextView statusText;
    public CardView scanCard;
    public ImageView backButton;
    public Activity hostActivity;

    /**
     * Wraps the checked exceptions of key creation so that generateKey declares a single type.
     * setupFingerprintAuth only prints it.
     */
    public class FingerPrintKeyException extends Exception {
        public FingerPrintKeyException(Exception e) {
            super(e);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_finger_print_lock);

        hostActivity = this;
        // Fetched here so that handleNoFingerprints and the null checks in onClick and
        // onCheckStateChange have a manager before any setup. getSystemService returns null on
        // devices without the fingerprint feature.
        fingerprintManager = (FingerprintManager) getSystemService(Context.FINGERPRINT_SERVICE);
        fingerPrintLayout = findViewById(R.id.cl_fpDesign);
        fingerLockSwitch = findViewById(R.id.swFingerLock);
        scanCard = findViewById(R.id.cv_scanFingerPrint);
        backButton = findViewById(R.id.iv_back);
        statusLogo = findViewById(R.id.iv_fingerPrintStatusLogo);
        statusText = findViewById(R.id.tv_lockStatus);

        fingerPrintLayout.setOnClickListener(this);
        backButton.setOnClickListener(this);

        Log.e("ClickListener", "setClickListener: " + PrefsHelper.getBoolean(hostActivity, "finger_print_status"));
        // With the flag saved true, handleNoFingerprints decides the start state. If fingerprints
        // are enrolled it returns false, and the switch is checked with fingerPrintEnabled true.
        // If none are enrolled it has already cleared the flag and unchecked the switch, so
        // fingerPrintEnabled becomes false. With the flag false, fingerPrintEnabled keeps its
        // default of false.
        if (PrefsHelper.getBoolean(hostActivity, "finger_print_status")) {
            boolean status = true;
            if (!handleNoFingerprints()) {
                Log.e("ClickListener", "setClickListener: else ==>");
                fingerLockSwitch.setChecked(true);
            } else {
                Log.e("ClickListener", "setClickListener: if ==>");
                status = false;
                fingerLockSwitch.setChecked(false);
            }

            fingerPrintEnabled = status;
        }

        // The listener is registered after the initial setChecked calls, so those calls never
        // reach onCheckStateChange.
        fingerLockSwitch.addSwitchObserver(this);

        // The flag is read again after handleNoFingerprints may have cleared it. Example: flag
        // true and no fingerprints enrolled leads to handleNoFingerprints writing false, so this
        // check passes and setup runs, which shows the register-a-fingerprint toast a second time.
        if (!PrefsHelper.getBoolean(hostActivity, "finger_print_status")) {
            setupFingerprintAuth();
        }
    }

    /**
     * Needs API 23. The checks run in the order hardware, enrolled fingerprints, secure lock
     * screen, and the first one that fails shows its toast and starts nothing. keyguardManager is
     * assigned at the start, so onClick and onCheckStateChange skip this until
     * onCheckStateChange resets it to null.
     */
    public final void setupFingerprintAuth() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            Log.e("createAuthForFp", "createAuthForFp: ");
            keyguardManager = (KeyguardManager) getSystemService(Context.KEYGUARD_SERVICE);
            fingerprintManager = (FingerprintManager) getSystemService(Context.FINGERPRINT_SERVICE);

            // A missing USE_FINGERPRINT permission only shows a toast; the checks below still run.
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.USE_FINGERPRINT) != PackageManager.PERMISSION_GRANTED) {
                Toast.makeText(hostActivity.getApplicationContext(), "" + getString(R.string.permission_for_fp), Toast.LENGTH_SHORT).show();
            }

            if (fingerprintManager != null) {
                if (!fingerprintManager.isHardwareDetected()) {
                    Toast.makeText(hostActivity.getApplicationContext(), "" + getString(R.string.fp_not_support), Toast.LENGTH_SHORT).show();
                } else {
                    if (!fingerprintManager.hasEnrolledFingerprints()) {
                        Toast.makeText(hostActivity.getApplicationContext(), "" + getString(R.string.register_one_fp), Toast.LENGTH_SHORT).show();
                    } else {
                        if (!keyguardManager.isKeyguardSecure()) {
                            Toast.makeText(hostActivity.getApplicationContext(), "" + getString(R.string.enable_lockscreen_security), Toast.LENGTH_SHORT).show();
                        } else {
                            try {
                                // A key-generation failure is only printed. initCipher catches
                                // every Exception, so a null keyStore or a missing key makes it
                                // return false and no scan starts.
                                generateKey();
                            } catch (FingerPrintKeyException e) {
                                e.printStackTrace();
                            }

                            if (initCipher()) {
                                // The CryptoObject ties the scan to this cipher, and the key's
                                // user-authentication requirement means the cipher works only
                                // after a finger matches.
                                cryptoObject = new FingerprintManager.CryptoObject(cipher);

                                FingerprintHandler fingerprintHandler = new FingerprintHandler(hostActivity);
                                fingerprintHandler.startAuth(fingerprintManager, cryptoObject);
                                fingerprintHandler.callback = this;
                            }
                        }
                    }
                }
            } else {
                // With no fingerprint service the manager is requested again, so the later null
                // checks may see a value on a retry.
                Log.e("createAuthForFp", "createAuthForFp: ====> ");
                Toast.makeText(hostActivity, "Something went wrong!!", Toast.LENGTH_SHORT).show();
                fingerprintManager = (FingerprintManager) getSystemService(Context.FINGERPRINT_SERVICE);
            }
        }
    }

    /**
     * Returns true only when a manager exists and no fingerprints are enrolled. In that case it
     * also clears the saved flag and unchecks the switch, and every caller stops. Because
     * enrolment is tested before hardware, a device without a sensor takes that first branch, so
     * the isHardwareDetected branch is reached only when fingerprints are enrolled. Missing
     * hardware or a null manager only show a toast and return false, leaving callers to their own
     * null checks.
     */
    public final boolean handleNoFingerprints() {
        if (fingerprintManager == null) {
            fingerprintManager = (FingerprintManager) getSystemService(Context.FINGERPRINT_SERVICE);
        }

        if (fingerprintManager != null && !fingerprintManager.hasEnrolledFingerprints()) {
            Toast.makeText(hostActivity.getApplicationContext(), "" + getString(R.string.register_one_fp), Toast.LENGTH_SHORT).show();

            PrefsHelper.putBoolean(hostActivity, "finger_print_status", false);
            fingerLockSwitch.setChecked(false);
            return true;
        }

        if (fingerprintManager != null && !fingerprintManager.isHardwareDetected()) {
            Toast.makeText(hostActivity.getApplicationContext(), "" + getString(R.string.no_finger_print), Toast.LENGTH_SHORT).show();
            return false;
        }

        if (fingerprintManager == null) {
            Toast.makeText(hostActivity.getApplicationContext(), "" + getString(R.string.no_finger_print), Toast.LENGTH_SHORT).show();
            return false;
        }

        return false;
    }

    /**
     * Generates an AES key under the alias "FingerPrintKey" for CBC with PKCS7 padding, usable for
     * encryption and decryption only after user authentication. Any checked exception from the
     * keystore or the generator is rethrown wrapped.
     */
    public final void generateKey() throws FingerPrintKeyException {
        try {
            keyStore = KeyStore.getInstance("AndroidKeyStore");

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                keyGenerator = KeyGenerator.getInstance(KeyProperties.KEY_ALGORITHM_AES, "AndroidKeyStore");

                // load(null) initialises the AndroidKeyStore instance, which must happen before
                // the store is used.
                keyStore.load(null);
                keyGenerator.init(new KeyGenParameterSpec.Builder("FingerPrintKey", KeyProperties.PURPOSE_ENCRYPT |
                        KeyProperties.PURPOSE_DECRYPT).setBlockModes(KeyProperties.BLOCK_MODE_CBC)
                        .setUserAuthenticationRequired(true)
                        .setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_PKCS7).build());
            }

            keyGenerator.generateKey();
        } catch (KeyStoreException | NoSuchAlgorithmException | NoSuchProviderException | InvalidAlgorithmParameterException | CertificateException | IOException e) {
            throw new FingerPrintKeyException(e);
        }
    }

    /**
     * Builds an AES/CBC/PKCS7Padding cipher and inits it for encryption with the stored key,
     * returning true when it is ready to wrap in a CryptoObject. Any failure, including a null
     * keyStore or a missing or unusable key, is logged and gives false.
     */
    public boolean initCipher() {
        try {
            cipher = Cipher.getInstance(KeyProperties.KEY_ALGORITHM_AES + "/" + KeyProperties.BLOCK_MODE_CBC + "/" + KeyProperties.ENCRYPTION_PADDING_PKCS7);
        } catch (NoSuchAlgorithmException | NoSuchPaddingException e) {
            Log.e("FingerPrintLockActivity", "Failed to get Cipher");
            return false;
        }

        try {
            keyStore.load(null);
            SecretKey key = (SecretKey) keyStore.getKey("FingerPrintKey", null);
            cipher.init(Cipher.ENCRYPT_MODE, key);
            return true;
        } catch (Exception e) {
            Log.e("FingerPrintLockActivity", "Failed to init Cipher");
            return false;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cl_fpDesign: {
                Log.e("FingerPrintLockActivity", "onClick: HEllo");
                // The transition starts before scanCard's visibility changes below, so showing or
                // hiding the card animates.
                TransitionManager.beginDelayedTransition(scanCard);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    // With no enrolled fingerprints the tap is consumed without changing
                    // fingerPrintEnabled.
                    if (handleNoFingerprints()) {
                        break;
                    }
                }

                if (fingerprintManager == null) {
                    Toast.makeText(hostActivity, "Your device hasn't fingerprint.", Toast.LENGTH_SHORT).show();
                } else {
                    // Example: from false, a tap sets true, shows the card and checks the switch,
                    // and setup runs if keyguardManager is still null. A second tap sets false,
                    // hides the card, resets the status colours and stores false, but keeps
                    // keyguardManager.
                    fingerPrintEnabled = !fingerPrintEnabled;
                    scanCard.setVisibility(fingerPrintEnabled ? View.VISIBLE : View.GONE);
                    Log.e("checkFingerPrint", "onCheckStateChange: cl_fpDesign " + this.fingerPrintEnabled);
                    fingerLockSwitch.setChecked(fingerPrintEnabled);

                    if (!fingerPrintEnabled) {
                        updateStatusView(false);
                        PrefsHelper.putBoolean(hostActivity, "finger_print_status", fingerPrintEnabled);
                    }

                    // keyguardManager is null until setup first runs, and again after
                    // onCheckStateChange turns the lock off.
                    if (keyguardManager == null) {
                        setupFingerprintAuth();
                    }
                }
                break;
            }

            case R.id.iv_back: {
                onBackPressed();
                break;
            }
        }
    }

    @Override
    public void onCheckStateChange(RMSwitch switchView, boolean isChecked) {
        Log.e("onCheckStateChange", "onCheckStateChange: ");
        // A null manager means there is no fingerprint service. The switch is forced back off and
        // no other state changes.
        if (fingerprintManager == null) {
            Toast.makeText(hostActivity, "Your device hasn't fingerprint. ", Toast.LENGTH_SHORT).show();
            switchView.setChecked(false);
            return;
        }

        // Only turning the switch on is checked for enrolled fingerprints; turning it off always
        // goes ahead.
        if (isChecked && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (handleNoFingerprints()) {
                Log.e("checkFingerPrint", "onCheckStateChange: in condition");
                return;
            }
            Log.e("checkFingerPrint", "onCheckStateChange: out condition");
        }

        Log.d("Devon", "onCheck: ppppppp");
        scanCard.setVisibility(isChecked ? View.VISIBLE : View.GONE);
        fingerPrintEnabled = isChecked;

        // Turning off clears keyguardManager so that the next turn-on reruns the full setup and
        // starts a new scan.
        if (!fingerPrintEnabled) {
            updateStatusView(false);
            keyguardManager = null;
            PrefsHelper.putBoolean(hostActivity, "finger_print_status", fingerPrintEnabled);
        }

        if (fingerPrintEnabled && keyguardManager == null) {
            Log.e("onCheckStateChange", "keyguardManager: ");
            setupFingerprintAuth();
        }
    }

    @Override
    public void onHelp(CharSequence cs) {
        // Help messages from the sensor are only logged.
        Log.e("onHelp", "onHelp: " + cs);
    }

    @Override
    public void onSuccess() {
        // A successful scan saves the lock as on and shows the authenticated state, which then
        // hides the card.
        Log.e("onSuccess", "onSuccess: ");
        PrefsHelper.putBoolean(hostActivity, "finger_print_status", true);
        updateStatusView(true);
    }

    @Override
    public void onError(CharSequence cs) {
        // An error saves the lock as off but leaves the switch and fingerPrintEnabled unchanged.
        Log.e("onError", "onError: " + cs);
        updateStatusView(false);
        PrefsHelper.putBoolean(hostActivity, "finger_print_status", false);
    }

    @Override
    public void onFailed() {
        // Like onError, a failed scan stores off without touching the switch or
        // fingerPrintEnabled.
        Log.e("onFailed", "onFailed: ");
        updateStatusView(false);
        PrefsHelper.putBoolean(hostActivity, "finger_print_status", false);
    }

    /**
     * status true sets the authenticated text and the primary colour on the logo and text, then
     * hides scanCard with a transition 500 ms later. status false resets only the colours to white
     * and leaves the text as it is.
     */
    public final void updateStatusView(boolean status) {
        if (status) {
            statusText.setText(getString(R.string.fp_auth_text));

            statusLogo.setColorFilter(getResources().getColor(R.color.app_center_colorPrimary));
            statusText.setTextColor(getResources().getColor(R.color.app_center_colorPrimary));

            // A no-argument Handler binds to the calling thread's Looper, so this method must be
            // called on the UI thread.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    TransitionManager.beginDelayedTransition(scanCard);
                    scanCard.setVisibility(View.GONE);
                }
            }, 500);
        } else {
            statusLogo.setColorFilter(getResources().getColor(R.color.white));
            statusText.setTextColor(getResources().getColor(R.color.white));
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        NativeAdHelper.destroyNativeAd();
    }

    @Override
    public void onResume() {
        super.onResume();

        // Loads ads the same way as BioMetricActivity.onResume: a new ad on each resume, shown
        // through NativeAdHelper only if the loaded ad is this one, and destroyed on error.
        NativeAd nativeAd = new NativeAd(hostActivity, getString(R.string.fb_native_ads_id));
        final NativeAdListener nativeAdListener = new NativeAdListener() {

            @Override
            public void onMediaDownloaded(Ad ad) {
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                nativeAd.destroy();
            }

            @Override
            public void onAdLoaded(Ad ad) {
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

        NativeAd.NativeLoadAdConfig loadAdConfig = nativeAd.buildLoadAdConfig()
                .withAdListener(nativeAdListener)
                .build();

        nativeAd.loadAd(loadAdConfig);
    }
}
