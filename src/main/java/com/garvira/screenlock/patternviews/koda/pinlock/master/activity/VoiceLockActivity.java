/*
 * Sets, confirms, changes and removes a spoken voice password kept in preferences under
 * "voice_password". The mic button checks RECORD_AUDIO and starts the system speech recognizer for
 * request code 0, and onActivityResult puts the first match into voiceInput. The manage button
 * then drives the state field: a first phrase is held in firstVoiceInput, a matching second phrase
 * either shows the loaded interstitial or is saved with VOICE_LOCK as the current lock, and an
 * existing password must be spoken again before a new one can be set. The delete button clears the
 * password after a dialog and picks a fallback lock type.
 */
package com.garvira.screenlock.patternviews.koda.pinlock.master.activity;

import android.Manifest;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.SystemClock;
import android.provider.Settings;
import android.speech.RecognizerIntent;
import android.speech.SpeechRecognizer;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import app.prefs.PrefsHelper;
import app.interfaces.PatternListener;
import app.listeners.VoiceLockAdListener;

import com.facebook.ads.InterstitialAd;
import com.google.android.material.snackbar.Snackbar;
import com.garvira.screenlock.patternviews.koda.pinlock.master.R;

import java.util.ArrayList;

public class VoiceLockActivity extends AppCompatActivity implements View.OnClickListener, PatternListener {

    public Button manageLockButton;
    public TextView lockStatusView, voiceTextView;
    public ImageView micButton, deleteButton, backButton;
    /**
     * Step of the set, confirm and change flow; onCreate moves it to CHANGE_VOICE_LOCK when a
     * password is already stored.
     */
    public VoiceLockState state = VoiceLockState.INITIAL_VOICE_LOCK;
    public Activity activity;
    /**
     * voiceInput holds the latest recognized phrase and firstVoiceInput the phrase from the first
     * step; an empty voiceInput blocks the manage button.
     */
    public String voiceInput = "", firstVoiceInput = "";
    public SpeechRecognizer speechRecognizer;
    /**
     * Elapsed-realtime millis of the last accepted mic tap, used to ignore taps within 2000 ms of
     * it.
     */
    public long lastMicClickTime = 0;
    public ConstraintLayout mainLayout;
    public InterstitialAd interstitialAd;


    /**
     * The string resource passed to each constant is not stored by the constructor; the status
     * text is set directly in onCreate and onClick.
     */
    public enum VoiceLockState {
        INITIAL_VOICE_LOCK(R.string.init_voice_lock),
        CONFIRM_VOICE_LOCK(R.string.confirm_voice_lock),
        CHANGE_VOICE_LOCK(R.string.change_voice_lock);

        VoiceLockState(int i) {
        }
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_voice_lock);

        activity = this;
        manageLockButton = findViewById(R.id.btn_manage_lock);
        lockStatusView = findViewById(R.id.tv_lock_status);
        voiceTextView = findViewById(R.id.tv_voice_lock);
        micButton = findViewById(R.id.iv_mic);
        deleteButton = findViewById(R.id.iv_delete);
        backButton = findViewById(R.id.iv_back);
        mainLayout = findViewById(R.id.mainLayout);

        manageLockButton.setOnClickListener(this);
        micButton.setOnClickListener(this);
        deleteButton.setOnClickListener(this);
        backButton.setOnClickListener(this);
        manageLockButton.setOnClickListener(this);
        micButton.setOnClickListener(this);

        // A stored password puts the screen in CHANGE_VOICE_LOCK and enables delete at full
        // opacity; with none, delete is dimmed to half opacity and unclickable.
        if (!PrefsHelper.getString(activity, "voice_password", "").isEmpty()) {
            lockStatusView.setText("Please confirm password!!");
            state = VoiceLockState.CHANGE_VOICE_LOCK;

            deleteButton.setClickable(true);
            deleteButton.setAlpha(1f);
        } else {
            lockStatusView.setText(getResources().getString(R.string.init_voice_lock));
            deleteButton.setClickable(false);
            deleteButton.setAlpha(0.5f);
        }

        // Loaded here and checked when the confirmed phrase is about to be saved.
        interstitialAd = new InterstitialAd(this, getResources().getString(R.string.fb_int_id));


        // Load Facebook Ad
        interstitialAd.loadAd(
                interstitialAd.buildLoadAdConfig()
                        .withAdListener(new VoiceLockAdListener(VoiceLockActivity.this))
                        .build());

    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_back) {
            onBackPressed();
        } else if (v.getId() == R.id.iv_delete) {
            // The confirmation dialog appears only while a password is stored; delete is also
            // unclickable when none is.
            if (!(PrefsHelper.getString(activity, "voice_password", "").isEmpty())) {

                AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                builder.setMessage("Are you sure you want to remove Voice Lock?");
                DialogInterface.OnClickListener yesListener = new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Toast.makeText(activity.getApplicationContext(), "Lock Removed Successfully!!", Toast.LENGTH_SHORT).show();

                        // After removal, "current_lock" falls back to a remaining lock. With no
                        // PIN and no pattern it becomes SLIDE_LOCK. With only a pattern it becomes
                        // PATTERN_LOCK, and with only a PIN it becomes PIN_LOCK. When both exist,
                        // PIN_LOCK takes over from VOICE_LOCK, and any other lock is left as it
                        // was.
                        String pinLock = PrefsHelper.getString(activity, "pin_lock", "");
                        String patternLock = PrefsHelper.getString(activity, "pattern_password", "");

                        if ((pinLock.isEmpty()) && (patternLock.isEmpty()))
                            PrefsHelper.putString(activity, "current_lock", "SLIDE_LOCK");
                        else if (pinLock.isEmpty())
                            PrefsHelper.putString(activity, "current_lock", "PATTERN_LOCK");
                        else if (patternLock.isEmpty() || PrefsHelper.getString(activity, "current_lock").equals("VOICE_LOCK"))
                            PrefsHelper.putString(activity, "current_lock", "PIN_LOCK");

                        // Clearing the password and returning to INITIAL_VOICE_LOCK lets the next
                        // spoken phrase start a fresh set-and-confirm cycle.
                        PrefsHelper.putString(activity, "voice_password", "");

                        lockStatusView.setText(getString(R.string.init_voice_lock));
                        deleteButton.setClickable(false);
                        deleteButton.setAlpha(0.5f);
                        state = VoiceLockState.INITIAL_VOICE_LOCK;
                        dialog.dismiss();
                    }
                };
                builder.setPositiveButton("Yes", yesListener);
                DialogInterface.OnClickListener noListener = new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                };
                builder.setNegativeButton("No", noListener);
                builder.show();
            }
        } else if (v.getId() == R.id.btn_manage_lock) {

            // Every state needs a recognized phrase first.
            if (voiceInput.isEmpty()) {
                Toast.makeText(activity, "Please voice first!!", Toast.LENGTH_SHORT).show();
            } else {
                switch (state) {
                    case INITIAL_VOICE_LOCK:
                        state = VoiceLockState.CONFIRM_VOICE_LOCK;
                        lockStatusView.setText("Confirm Voice");
                        manageLockButton.setText("Confirm");
                        // The first phrase is kept and voiceInput cleared, so the confirm step
                        // needs a new recognition result.
                        firstVoiceInput = voiceInput;
                        voiceInput = "";
                        break;
                    case CONFIRM_VOICE_LOCK:
                        // Phrases are compared with exact String equality, so any difference in
                        // wording, case or punctuation from the recognizer fails the match.
                        if (firstVoiceInput.equals(voiceInput)) {
                            Log.e("loadFbAd", "loadFbAd: " + interstitialAd.isAdLoaded());

                            // When the interstitial is loaded, this branch only shows it and
                            // writes nothing; the password, "current_lock" and finish happen here
                            // only when no ad is ready.
                            if (interstitialAd.isAdLoaded()) {
                                interstitialAd.show();
                            } else {
                                PrefsHelper.putString(activity, "voice_password", voiceInput);
                                PrefsHelper.putString(activity, "current_lock", "VOICE_LOCK");
                                Toast.makeText(activity, "VoiceLock set", Toast.LENGTH_SHORT).show();
                                state = VoiceLockState.CONFIRM_VOICE_LOCK;
                                finish();
                            }
                        } else {
                            // On a mismatch firstVoiceInput and voiceInput are both kept, so
                            // pressing again compares the same two phrases until a new recognition
                            // result replaces voiceInput.
                            lockStatusView.setText("Voice not match!");
                            PrefsHelper.indicateError(micButton);
                            PrefsHelper.indicateError(lockStatusView);

                        }
                        break;
                    case CHANGE_VOICE_LOCK:
                        // The spoken phrase must equal the stored password; a match resets both
                        // phrases and moves to INITIAL_VOICE_LOCK, while a miss clears only
                        // voiceInput and stays in CHANGE_VOICE_LOCK.
                        if (voiceInput.equals(PrefsHelper.getString(activity, "voice_password"))) {
                            lockStatusView.setText("Set New Password");
                            state = VoiceLockState.INITIAL_VOICE_LOCK;
                            firstVoiceInput = "";
                            voiceInput = "";
                            voiceTextView.setText("");
                        } else {
                            lockStatusView.setText("Voice password not match!!");
                            voiceInput = "";
                            PrefsHelper.indicateError(micButton);
                            PrefsHelper.indicateError(lockStatusView);
                        }
                        break;
                }
            }
        } else if (v.getId() == R.id.iv_mic) {
            // Example: an accepted tap at 10000 ms blocks one at 11500 (1500 < 2000) without
            // updating the time, so a tap at 12100 (2100 later) is accepted.
            if (SystemClock.elapsedRealtime() - lastMicClickTime < 2000) {
                return;
            }
            lastMicClickTime = SystemClock.elapsedRealtime();

            // Without RECORD_AUDIO the tap only requests it with code 101; recognition starts on a
            // later tap once it is granted.
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO)
                    != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.RECORD_AUDIO},
                        101);

            } else {
                Intent recognizeIntent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
                recognizeIntent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL,
                        RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
                recognizeIntent.putExtra(RecognizerIntent.EXTRA_PROMPT, getString(R.string.speech_prompt));
                // Up to five candidates are asked for, but onActivityResult keeps only the first.
                recognizeIntent.putExtra(RecognizerIntent.EXTRA_MAX_RESULTS, 5);

                if (SpeechRecognizer.isRecognitionAvailable(activity)) {
                    try {
                        Log.e("VoiceActivity-10", "onMicClicked -> try");
                        // Request code 0 is the one onActivityResult matches.
                        startActivityForResult(recognizeIntent, 0);
                    } catch (ActivityNotFoundException e) {
                        Log.e("VoiceActivity-11", "onMicClicked -> catch");
                        Toast.makeText(getApplicationContext(),
                                getString(R.string.speech_not_supported),
                                Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Log.e("VoiceActivity-12", "onMicClicked -> else");
                    Toast.makeText(getApplicationContext(), "No selected voice recognition service",
                            Toast.LENGTH_SHORT).show();
                    // Without a recognition service the message is shown both as a toast and in
                    // the phrase view, and no recognition starts.
                    voiceTextView.setText("No selected voice recognition service");
                }
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled or failed recognition leaves voiceInput and the text view unchanged.
        if ((requestCode == 0) && (resultCode == RESULT_OK)) {
            ArrayList<String> input = data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
            voiceInput = input.get(0);
            voiceTextView.setText(voiceInput);
            Log.e("onActivityResult", "onActivityResult: result received");
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The request code is not checked and only the first entry is read; a grant does nothing
        // here, while a denial shows one of two snackbars.
        if (grantResults.length > 0
                && grantResults[0] == PackageManager.PERMISSION_DENIED) {


            if (!shouldShowRequestPermissionRationale(permissions[0])) {
                //If user press deny with never ask again
                Snackbar.make(mainLayout, "You have deny this permission!! please give permission from Setting.", Snackbar.LENGTH_LONG)
                        .setAction("Setting", new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // The Setting action opens this app's details page in system
                                // settings, where the microphone permission can be granted.
                                Toast.makeText(activity, "Snackbar clicked...", Toast.LENGTH_SHORT).show();
                                Intent intent = new Intent();
                                intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                Uri uri = Uri.fromParts("package", activity.getPackageName(), null);
                                intent.setData(uri);
                                startActivity(intent);
                            }
                        }).show();
            } else {
                // A plain denial that can still be asked again only shows a short notice; the next
                // mic tap requests the permission again.
                Snackbar.make(mainLayout, "Deny permission", Snackbar.LENGTH_LONG).show();
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // speechRecognizer is released only if it was set.
        if (speechRecognizer != null) speechRecognizer.destroy();
    }
}
