/*
 * Receives speech recognition results for an AimActivity through the SpeechListener interface.
 * Help, error and failure messages are only logged, while success closes the activity through its
 * static closeActivity helper.
 */
package app.listeners;

import android.util.Log;

import com.garvira.screenlock.patternviews.koda.pinlock.master.fingerprint.SpeechListener;

import com.garvira.screenlock.patternviews.koda.pinlock.master.activity.AimActivity;

public class AimSpeechListener implements SpeechListener {
    public final AimActivity activity;

    public AimSpeechListener(AimActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onHelp(CharSequence s) {
        Log.e("onHelp", "onHelp: " + s);
    }

    @Override
    public void onError(CharSequence s) {
        Log.e("onError", "onError: " + s);
    }

    @Override
    public void onFailed() {
        Log.e("onFailed", "onFailed: ");
    }

    @Override
    public void onSuccess() {
        Log.e("onSuccess", "onSuccess: ");
        // Only success leaves the screen, so every other outcome keeps the activity open for
        // another attempt.
        AimActivity.closeActivity(activity);
    }
}
