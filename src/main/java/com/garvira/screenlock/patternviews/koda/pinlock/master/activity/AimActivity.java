/*
 * Full-screen lock activity, shown above the keyguard, that unlocks with whichever method
 * "current_lock" names: a four-digit PIN, a drawn pattern, a spoken phrase or, by default, a slide
 * bar. Each check compares the entry with the value PrefsHelper holds under that method's own key.
 * Every success goes through closeActivity, which clears the "is_screen_show" flag that onCreate
 * set and then finishes the activity. When "finger_print_status" is on, a fingerprint scan runs as
 * well. It uses BiometricPrompt from API 28 and FingerprintManager on API 23 to 27. Back presses
 * are swallowed, so the lock can't be dismissed that way.
 */
package com.garvira.screenlock.patternviews.koda.pinlock.master.activity;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.hardware.fingerprint.FingerprintManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.speech.RecognizerIntent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.biometric.BiometricPrompt;

import app.listeners.AimSpeechListener;
import app.listeners.BiometricCallback;
import app.listeners.SpeakClickListener;
import app.prefs.PrefsHelper;

import com.andrognito.patternlockview.PatternLockView;
import com.andrognito.patternlockview.listener.PatternLockViewListener;
import com.andrognito.patternlockview.utils.PatternLockUtils;
import com.andrognito.pinlockview.IndicatorDots;
import com.andrognito.pinlockview.PinLockListener;
import com.andrognito.pinlockview.PinLockView;
import com.bumptech.glide.Glide;
import com.garvira.screenlock.patternviews.koda.pinlock.master.R;
import com.garvira.screenlock.patternviews.koda.pinlock.master.fingerprint.FingerprintHandler;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;

/**
 * The lock screen that LockScreenService starts when the screen turns on. It shows the stored
 * wallpaper and the lock that "current_lock" names, and closes only when that lock, or the
 * fingerprint when it is on, is passed.
 */
public class AimActivity extends AppCompatActivity {
    /**
     * Points at this activity so the anonymous listeners below can pass it as a Context.
     */
    public Activity activity;
    /**
     * Only the voice branch of onCreate sets this field, and startVoiceRecognition and
     * onActivityResult both write to it, so they depend on that branch having run.
     */
    public TextView voiceStatusText;
    public PinLockView pinLockView;
    public PatternLockView patternView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The window flags are set before setContentView. FLAG_SHOW_WHEN_LOCKED lets the window
        // appear above the keyguard.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED | WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_aim);
        activity = this;
        // Marks the lock as showing until closeActivity clears the flag.
        PrefsHelper.putBoolean(this, "is_screen_show", true);

        String wallpaper = PrefsHelper.getString(this, "wallpaper");
        // The wallpaper is stored as a URI string. An empty string means none was chosen, and the
        // layout's own background stays.
        if (!wallpaper.isEmpty()) {
            Glide.with(this).load(Uri.parse(wallpaper)).into((ImageView) findViewById(R.id.iv_wallpaper));
        }

        // Each value makes only its own layout visible. An empty or unknown value falls through to
        // the slide lock.
        switch (PrefsHelper.getString(this, "current_lock")) {
            case "PIN_LOCK":
                showPinLock();
                break;
            case "PATTERN_LOCK":
                showPatternLock();
                break;
            case "VOICE_LOCK":
                findViewById(R.id.ll_voice_lock).setVisibility(View.VISIBLE);
                voiceStatusText = findViewById(R.id.tv_voice_status);
                findViewById(R.id.iv_speak).setOnClickListener(new SpeakClickListener(this));
                break;
            default:
                showSlideLock();
        }

        // The fingerprint is an extra way in on top of the chosen lock, not a replacement for it.
        if (PrefsHelper.getBoolean(this, "finger_print_status")) {
            startFingerprint();
        }
    }

    public final void showPinLock() {
        findViewById(R.id.ll_pin_lock).setVisibility(View.VISIBLE);
        pinLockView = findViewById(R.id.pinlockView);
        pinLockView.attachIndicatorDots((IndicatorDots) findViewById(R.id.indicator_dots));
        // The fourth digit triggers onComplete, and the entry is then compared in encoded form
        // with the stored "pin_lock".
        pinLockView.setPinLength(4);
        pinLockView.setPinLockListener(new PinLockListener() {
            @Override
            public void onComplete(String pin) {
                if (PrefsHelper.encode(pin).equals(PrefsHelper.getString(activity, "pin_lock"))) {
                    closeActivity(AimActivity.this);
                } else {
                    PrefsHelper.indicateError(pinLockView);
                    // Clears the dots so the next four digits start a fresh attempt.
                    pinLockView.resetPinLockView();
                }
            }

            @Override
            public void onEmpty() {
            }

            @Override
            public void onPinChange(int pinLength, String intermediatePin) {
            }
        });
    }

    public final void showPatternLock() {
        patternView = findViewById(R.id.patternView);
        patternView.setVisibility(View.VISIBLE);
        patternView.addPatternLockListener(new PatternLockViewListener() {
            @Override
            public void onStarted() {
            }

            @Override
            public void onProgress(List<PatternLockView.Dot> progressPattern) {
            }

            @Override
            public void onComplete(List<PatternLockView.Dot> pattern) {
                // The drawing is converted to the library's string form and compared with
                // "pattern_password", so the saved value must be in that same form.
                if (PatternLockUtils.patternToString(patternView, pattern).equals(PrefsHelper.getString(activity, "pattern_password"))) {
                    closeActivity(AimActivity.this);
                } else {
                    // Shows the wrong state for a moment, then clears the drawing.
                    patternView.setViewMode(PatternLockView.WRONG);
                    PrefsHelper.indicateError(patternView);
                    // The 300 ms delay lets the WRONG state be seen before the dots are cleared.
                    patternView.postDelayed(patternView::clearPattern, 300);
                }
            }

            @Override
            public void onCleared() {
            }
        });
    }

    public final void showSlideLock() {
        findViewById(R.id.ll_slide_lock).setVisibility(View.VISIBLE);
        ((SeekBar) findViewById(R.id.sb_slide)).setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Only dragging all the way to the maximum unlocks.
                if (progress == seekBar.getMax()) {
                    closeActivity(AimActivity.this);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // If the user lets go short of the end, the bar snaps back to 0. That setProgress
                // call also reaches onProgressChanged, which ignores it because 0 is below a
                // positive maximum.
                if (seekBar.getProgress() < seekBar.getMax()) {
                    seekBar.setProgress(0);
                }
            }
        });
    }

    public final void startFingerprint() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            // API 28 and up use BiometricPrompt. The builder needs the negative button text here
            // because no device credential is allowed.
            BiometricPrompt.PromptInfo promptInfo = new BiometricPrompt.PromptInfo.Builder()
                    .setTitle("FingerPrint Lock")
                    .setSubtitle("Scan finger")
                    .setNegativeButtonText("Cancel")
                    .build();
            // The single-thread executor delivers BiometricCallback's calls off the main thread.
            new BiometricPrompt(this, Executors.newSingleThreadExecutor(), new BiometricCallback(this)).authenticate(promptInfo);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            FingerprintManager manager = (FingerprintManager) getSystemService(Context.FINGERPRINT_SERVICE);
            // On the older API a scan starts only when the hardware is present and at least one
            // finger is enrolled. Otherwise, and below API 23, no scan runs.
            if (manager != null && manager.isHardwareDetected() && manager.hasEnrolledFingerprints()) {
                FingerprintHandler fingerprintHandler = new FingerprintHandler(this);
                fingerprintHandler.callback = new AimSpeechListener(this);
                // A null CryptoObject means the scan isn't tied to any key.
                fingerprintHandler.startAuth(manager, null);
            }
        }
    }

    /**
     * Starts the speech recognizer; its result comes back to onActivityResult with request 0.
     */
    public void startVoiceRecognition() {
        Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
        intent.putExtra(RecognizerIntent.EXTRA_PROMPT, getString(R.string.speech_prompt));
        try {
            // Request code 0 is the value that onActivityResult checks for.
            startActivityForResult(intent, 0);
        } catch (ActivityNotFoundException e) {
            // This exception is thrown when no app on the device handles speech recognition.
            voiceStatusText.setText(getString(R.string.speech_not_supported));
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or otherwise unsuccessful result changes nothing and leaves the current
        // status text as it is.
        if (requestCode == 0 && resultCode == RESULT_OK && data != null) {
            ArrayList<String> results = data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
            // Only the top match counts, and equals is exact and case-sensitive: a stored "open
            // door" is not matched by "Open door".
            if (results != null && !results.isEmpty()
                    && results.get(0).equals(PrefsHelper.getString(this, "voice_password"))) {
                closeActivity(this);
            } else {
                voiceStatusText.setText(getString(R.string.voice_not_match));
            }
        }
    }

    /**
     * The lock screen leaves only through one of its locks.
     */
    @Override
    public void onBackPressed() {
    }

    /**
     * Every unlock path ends here. The method is static so the listeners and the helper classes
     * can close a given instance.
     */
    public static void closeActivity(AimActivity aimActivity) {
        PrefsHelper.putBoolean(aimActivity, "is_screen_show", false);
        aimActivity.finish();
    }
}
