/*
 * Lets the user set, change or remove a four-digit PIN lock kept in preferences under "pin_lock".
 * onCreate sets up PinLockView for four digits and passes digit entry to PinEntryListener, which
 * receives this activity. The mode is CHANGE_PIN_MODE when a PIN is already stored. savePin stores
 * the encoded PIN, then either shows the interstitial loaded at creation, or resets the view,
 * marks PIN_LOCK current and finishes. The no-lock icon clears the PIN and chooses a fallback
 * lock.
 */
package com.garvira.screenlock.patternviews.koda.pinlock.master.activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import app.prefs.PrefsHelper;
import app.interfaces.PatternListener;
import app.listeners.PinLockAdListener;
import app.listeners.PinEntryListener;

import com.andrognito.pinlockview.IndicatorDots;
import com.andrognito.pinlockview.PinLockView;
import com.facebook.ads.InterstitialAd;
import com.garvira.screenlock.patternviews.koda.pinlock.master.R;

public class PinLockActivity extends AppCompatActivity implements View.OnClickListener, PatternListener {
    public PinLockView pinLockView;
    public IndicatorDots indicatorDots;
    public TextView titleView;
    public String pin = "";
    public Activity activity;
    public ImageView noLockIcon;
    public ImageView backIcon;
    /**
     * Starts at INITIAL_MODE and moves to CHANGE_PIN_MODE in onCreate when a PIN is stored. It
     * returns to INITIAL_MODE after removal.
     */
    public PinMode pinMode = PinMode.INITIAL_MODE;
    public InterstitialAd interstitialAd;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pin_lock);
        activity = this;
        interstitialAd = new InterstitialAd(this, getResources().getString(R.string.fb_int_id));
        titleView = findViewById(R.id.title);
        indicatorDots = findViewById(R.id.indicator_dots);
        pinLockView = findViewById(R.id.pinlockView);
        noLockIcon = findViewById(R.id.iv_NoLock);
        backIcon = findViewById(R.id.iv_back);
        noLockIcon.setOnClickListener(this);
        backIcon.setOnClickListener(this);

        // An empty stored value means no PIN exists yet, so removal is disabled and the title asks
        // the user to set one.
        if (getPin().equals("")) {
            titleView.setText(getString(R.string.pinlock_settitle));
            noLockIcon.setClickable(false);
            noLockIcon.setAlpha(0.5f);
        } else {
            titleView.setText(getResources().getString(R.string.pinlock_current_pin));
            setMode(PinMode.CHANGE_PIN_MODE);
            noLockIcon.setClickable(true);
            noLockIcon.setAlpha(1f);
        }

        // The listener gets this activity, so it can reach the public fields and savePin.
        PinEntryListener pinEntryListener = new PinEntryListener(this);

        pinLockView.attachIndicatorDots(indicatorDots);
        pinLockView.setPinLockListener(pinEntryListener);
        // Sets four digits per entry, and the attached indicator dots follow the same count.
        pinLockView.setPinLength(4);
        indicatorDots.setIndicatorType(2);

        interstitialAd.loadAd(interstitialAd.buildLoadAdConfig().withAdListener(new PinLockAdListener(this)).build());
    }

    /**
     * The encoded PIN is written before the ad check, so it is stored in both branches.
     * current_lock is only set in the no-ad branch.
     */
    public final void savePin(String pin) {
        Log.e("loadFbAd", "loadFbAd: "+interstitialAd.isAdLoaded());
        PrefsHelper.putString(activity, "pin_lock", PrefsHelper.encode(pin));
        if (interstitialAd.isAdLoaded()) {
            interstitialAd.show();
        } else {
            pinLockView.resetPinLockView();
            PrefsHelper.putString(activity, "current_lock", "PIN_LOCK");
            Toast.makeText(this, "PinLock set", Toast.LENGTH_SHORT).show();
            finish();
        }
    }

    /**
     * Returns the stored value: the encoded form written by savePin, or "" after removal.
     */
    public final String getPin() {
        return PrefsHelper.getString(activity, "pin_lock");
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_NoLock:
                final AlertDialog.Builder builder = new AlertDialog.Builder(this.activity);
                builder.setMessage("Are you sure you want to remove Pin Lock?");
                builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Toast.makeText(activity.getApplicationContext(), "Lock Removed Successfully!!", Toast.LENGTH_SHORT).show();

                        // Chooses the lock that takes over. With neither voice nor pattern it
                        // becomes SLIDE_LOCK. With only a pattern it becomes PATTERN_LOCK. With a
                        // voice lock and either no pattern or PIN_LOCK current, it becomes
                        // VOICE_LOCK. Otherwise current_lock is left as it is.
                        String voiceLock = PrefsHelper.getString(activity, "voice_password", "");
                        String patternLock = PrefsHelper.getString(activity, "pattern_password", "");
                        if (voiceLock.isEmpty() && patternLock.isEmpty()) {
                            PrefsHelper.putString(activity, "current_lock", "SLIDE_LOCK");
                        } else {
                            if (voiceLock.isEmpty()) {
                                PrefsHelper.putString(activity, "current_lock", "PATTERN_LOCK");
                            } else if (patternLock.isEmpty() || PrefsHelper.getString(activity, "current_lock").equals("PIN_LOCK")) {
                                PrefsHelper.putString(activity, "current_lock", "VOICE_LOCK");
                            }
                        }
                        // Clearing the PIN makes getPin return "", which onCreate treats as no
                        // lock.
                        PrefsHelper.putString(activity, "pin_lock", "");

                        titleView.setText(getString(R.string.pinlock_settitle));
                        noLockIcon.setClickable(false);
                        noLockIcon.setAlpha(0.5f);
                        setMode(PinMode.INITIAL_MODE);
                        dialog.dismiss();
                    }
                });
                builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                    }
                });
                builder.show();
                break;
            case R.id.iv_back:
                onBackPressed();
                break;
        }
    }

    /**
     * Stores the mode only when it differs from the current one.
     */
    public void setMode(PinMode pinMode) {
        if (this.pinMode != pinMode) {
            this.pinMode = pinMode;
        }
    }

    /**
     * States of the PIN flow: first entry, confirmation, and proving the stored PIN.
     */
    public enum PinMode {
        INITIAL_MODE(R.string.initial_mode),
        CONFIRM_MODE(R.string.confirm_mode),
        CHANGE_PIN_MODE(R.string.confirm_pin_pass);

        PinMode(int i) {
        }
    }
}
