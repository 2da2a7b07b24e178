/*
 * Lets the user set, confirm, change or remove a pattern lock kept in preferences under
 * "pattern_password". The OK button drives a flow held in mode. A first drawing is kept in
 * firstPattern, and a second drawing must match it. When a pattern is already stored, the user
 * must first redraw it before a new one can be drawn. On a confirmed match the activity marks
 * PATTERN_LOCK as current and posts PatternLockRunnable. showInterstitialOrFinish either shows the
 * interstitial ad loaded at creation, or saves the pattern and closes. The no-lock icon removes
 * the stored pattern and chooses another lock type as current.
 */
package com.garvira.screenlock.patternviews.koda.pinlock.master.activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import com.andrognito.patternlockview.listener.PatternLockViewListener;
import com.andrognito.patternlockview.utils.PatternLockUtils;

import app.prefs.PrefsHelper;
import app.interfaces.PatternListener;
import app.listeners.PatternLockRunnable;
import app.listeners.PatternLockUpdateRunnable;
import app.listeners.PatternClearClickListener;
import app.listeners.PatternInterstitialAdListener;

import com.andrognito.patternlockview.PatternLockView;
import com.facebook.ads.InterstitialAd;
import com.garvira.screenlock.patternviews.koda.pinlock.master.R;

import java.util.List;

/**
 * Acts as click listener for the icons and as listener of the pattern view. Helper objects built
 * in onCreate are given this activity instance, and its fields are public.
 */
public class PatternLockActivity extends AppCompatActivity implements View.OnClickListener, PatternLockViewListener, PatternListener {
    public Activity activity;
    public Button okButton, cancelButton;
    public PatternLockView patternView;
    public TextView stateText;
    public ImageView noLockIcon;
    public ImageView backIcon;
    /**
     * Starts null and takes the drawn pattern on each OK press. It becomes "" after a change-mode
     * check and null after it is saved in showInterstitialOrFinish.
     */
    public String pattern = null;
    /**
     * The first drawing made in INITIAL_MODE, compared against the second drawing in CONFIRM_MODE.
     */
    public String firstPattern = "";
    public PatternMode mode = PatternMode.INITIAL_MODE;
    public InterstitialAd interstitialAd;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pattern_lock);
        activity = this;
        interstitialAd = new InterstitialAd(this, getResources().getString(R.string.fb_int_id));
        patternView = findViewById(R.id.patternView);
        okButton = findViewById(R.id.btnOk);
        cancelButton = findViewById(R.id.btnCancel);
        noLockIcon = findViewById(R.id.iv_noLock);
        stateText = findViewById(R.id.tvPatternLockState);
        backIcon = findViewById(R.id.iv_back);
        patternView.addPatternLockListener(this);
        noLockIcon.setOnClickListener(this);
        backIcon.setOnClickListener(this);

        // A stored pattern means the user must first prove it, so the activity enters change mode
        // and enables removal. With nothing stored, the no-lock icon is dimmed to half opacity and
        // made unclickable, since there is nothing to remove.
        if (!PrefsHelper.getString(activity, "pattern_password").isEmpty()) {
            stateText.setText(getResources().getString(R.string.draw_current_pattern));
            setMode(PatternMode.CHANGE_PATTERN_MODE);
            noLockIcon.setClickable(true);
            noLockIcon.setAlpha(1f);
        } else {
            noLockIcon.setClickable(false);
            noLockIcon.setAlpha(0.5f);
        }

        okButton.setOnClickListener(view -> {
            pattern = PatternLockUtils.patternToString(patternView, patternView.getPattern());
            Log.d("onClick", "onClick: pattern entered");
            // patternToString writes one digit per dot id on a 3x3 grid. Connecting three dots
            // gives length 3 and is rejected here, and four or more dots go on to the mode switch.
            if (pattern.length() < 4) {
                Toast.makeText(this.activity, "Connect 4 dots to make pattern strong!!", Toast.LENGTH_SHORT).show();
                return;
            }
            switch (mode) {
                case CHANGE_PATTERN_MODE:
                    Log.d("onClick", "onClick: CHANGE_PATTERN_MODE");

                    String savedPattern = PrefsHelper.getString(activity, "pattern_password");
                    // A correct redraw returns to INITIAL_MODE, so the next OK press records a new
                    // first pattern. A wrong redraw flashes the error, clears the drawing and
                    // stays in change mode.
                    if (savedPattern.equals(pattern)) {
                        pattern = "";
                        setMode(PatternMode.INITIAL_MODE);
                        onCleared();
                        stateText.setText(getResources().getString(R.string.draw_pattern));
                    } else {
                        PrefsHelper.indicateError(patternView);
                        PrefsHelper.indicateError(stateText);
                        onCleared();
                        pattern = "";
                        Toast.makeText(this.activity, "Please Enter Valid Pattern!!", Toast.LENGTH_SHORT).show();
                    }
                    break;
                case CONFIRM_MODE:
                    Log.d("onClick", "onClick: CONFIRM MODE");
                    // Nothing is written to "pattern_password" here. The drawn value stays in the
                    // pattern field, and showInterstitialOrFinish stores it when no ad is loaded.
                    // The no-lock icon is enabled because a lock now exists.
                    if (firstPattern.equals(pattern)) {
                        if (!noLockIcon.isClickable()) {
                            noLockIcon.setClickable(true);
                            noLockIcon.setAlpha(1f);
                        }
                        patternView.setViewMode(PatternLockView.CORRECT);
                        patternView.setCorrectStateColor(getResources().getColor(R.color.app_center_colorPrimary));
                        Toast.makeText(this.activity, "Pattern Set.", Toast.LENGTH_SHORT).show();

                        PrefsHelper.putString(activity, "current_lock", "PATTERN_LOCK");

                        // The 300 ms delay keeps the correct-state colour on screen before
                        // PatternLockRunnable runs.
                        new Handler().postDelayed(new PatternLockRunnable(this), 300);
                    } else {
                        PrefsHelper.indicateError(patternView);
                        PrefsHelper.indicateError(stateText);
                        Log.d("onClick", "onClick: ");
                        Toast.makeText(this.activity, "Please Enter Valid Pattern!!", Toast.LENGTH_SHORT).show();
                        patternView.setViewMode(PatternLockView.WRONG);
                        patternView.setWrongStateColor(getResources().getColor(R.color.colorAccent));
                        // mode stays CONFIRM_MODE and firstPattern is kept, so the user can redraw
                        // the confirmation without starting over.
                        new Handler().postDelayed(new PatternLockUpdateRunnable(this), 300);
                    }
                    break;
                case INITIAL_MODE:
                    Log.d("onClick", "onClick: INITIAL MODE");

                    // The drawing is cleared after switching to CONFIRM_MODE, so the confirming
                    // drawing starts on an empty grid.
                    firstPattern = PatternLockUtils.patternToString(patternView, patternView.getPattern());
                    setMode(PatternMode.CONFIRM_MODE);
                    stateText.setText(getResources().getString(R.string.confirm_pattern));
                    onCleared();
                    break;
            }
        });

        cancelButton.setOnClickListener(new PatternClearClickListener(this));
        // The ad starts loading at creation. showInterstitialOrFinish later checks isAdLoaded and
        // picks its branch from the result.
        interstitialAd.loadAd(interstitialAd.buildLoadAdConfig().withAdListener(new PatternInterstitialAdListener(this)).build());
    }

    /**
     * Static entry point that forwards to the instance method for callers that hold the activity.
     */
    public static void triggerInterstitialOrFinish(PatternLockActivity patternLockActivity) {
        patternLockActivity.showInterstitialOrFinish();
    }

    /**
     * When the ad is loaded it is only shown: this branch neither saves the pattern nor finishes
     * the activity. Otherwise the pattern is stored, the field is set to null, the view is cleared
     * and the activity closes.
     */
    public final void showInterstitialOrFinish() {
        Log.e("loadFbAd", "loadFbAd: "+ interstitialAd.isAdLoaded());
        if (interstitialAd.isAdLoaded()) {
            interstitialAd.show();
        } else {
            Log.d("loadIntAd", "load na thayi: ");
            PrefsHelper.putString(activity, "pattern_password", pattern);
            pattern = null;
            onCleared();
            finish();
        }
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.iv_noLock) {
            final AlertDialog.Builder builder = new AlertDialog.Builder(this.activity);
            builder.setMessage("Are you sure you want to remove Pattern Lock?");
            builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    Toast.makeText(activity.getApplicationContext(), "Lock Removed Successfully!!", Toast.LENGTH_SHORT).show();

                    // Picks the lock that takes over. With no voice lock and no PIN it becomes
                    // SLIDE_LOCK. With only a PIN it becomes PIN_LOCK. With a voice lock and
                    // either no PIN or PATTERN_LOCK current, it becomes VOICE_LOCK. With both
                    // voice lock and PIN set and another lock current, current_lock is left
                    // unchanged.
                    String voiceLock = PrefsHelper.getString(activity, "voice_password", "");
                    String pinLock = PrefsHelper.getString(activity, "pin_lock", "");
                    if (voiceLock.isEmpty() && pinLock.isEmpty()) {
                        PrefsHelper.putString(activity, "current_lock", "SLIDE_LOCK");
                    } else {
                        if (voiceLock.isEmpty()) {
                            PrefsHelper.putString(activity, "current_lock", "PIN_LOCK");
                        } else if (pinLock.isEmpty() || PrefsHelper.getString(activity, "current_lock").equals("PATTERN_LOCK")) {
                            PrefsHelper.putString(activity, "current_lock", "VOICE_LOCK");
                        }
                    }

                    // Clearing the stored pattern and returning to INITIAL_MODE lets the next OK
                    // press start a fresh set-and-confirm cycle.
                    PrefsHelper.putString(activity, "pattern_password", "");
                    noLockIcon.setClickable(false);
                    noLockIcon.setAlpha(0.5f);
                    stateText.setText(getString(R.string.draw_pattern));
                    setMode(PatternMode.INITIAL_MODE);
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
        } else if (view.getId() == R.id.iv_back) {
            onBackPressed();
        }
    }

    /**
     * The mode chosen here decides which branch the next OK press takes.
     */
    public void setMode(PatternMode patternMode) {
        if (mode != patternMode) {
            mode = patternMode;
        }
    }

    @Override
    public void onDestroy() {
        // The ad is released before super.onDestroy.
        if (interstitialAd != null) {
            interstitialAd.destroy();
        }
        super.onDestroy();
    }

    @Override
    public void onStarted() {
        Log.d(getClass().getSimpleName(), "onComplete: onStarted Called");
    }

    @Override
    public void onProgress(List<PatternLockView.Dot> progressPattern) {
        Log.d(getClass().getSimpleName(), "onComplete: onProgress Called");
    }

    @Override
    public void onComplete(List<PatternLockView.Dot> pattern) {
        String patternString = PatternLockUtils.patternToString(patternView, pattern);
        // Only warns the user and returns. Patterns are checked and saved through the OK button,
        // not here.
        if (patternString.length() < 2) {
            Toast.makeText(this.activity, "Please add more than 3 dots for strong pattern!!", Toast.LENGTH_SHORT).show();
            return;
        }
        Log.d(getClass().getSimpleName(), "onComplete: onComplete Called");
    }

    @Override
    public void onCleared() {
        Log.d(getClass().getSimpleName(), "onComplete: onCleared Called");
        // The activity also calls this itself to empty the grid between steps.
        patternView.clearPattern();
    }

    /**
     * States of the OK-button flow: first drawing, confirmation, and proving the stored pattern.
     */
    public enum PatternMode {
        INITIAL_MODE(R.string.initial_mode),
        CONFIRM_MODE(R.string.confirm_mode),
        CHANGE_PATTERN_MODE(R.string.confirm_pattern_pass);

        PatternMode(int i) {

        }
    }
}
