/*
 * Listens to an Audience Network interstitial shown from VoiceLockActivity and commits the voice
 * lock when the ad is dismissed. The phrase held in the activity's voiceInput is stored as
 * voice_password, and current_lock becomes VOICE_LOCK. The activity's state then moves to
 * CONFIRM_VOICE_LOCK before it finishes. Other ad events are only logged, so a failed ad never
 * runs these steps from here.
 */
package app.listeners;

import android.util.Log;
import android.widget.Toast;

import app.prefs.PrefsHelper;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAdListener;
import com.garvira.screenlock.patternviews.koda.pinlock.master.activity.VoiceLockActivity;

public class VoiceLockAdListener implements InterstitialAdListener {
    public final VoiceLockActivity activity;

    public VoiceLockAdListener(VoiceLockActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAdClicked(Ad ad) {
        Log.d("VoiceLockActivity", "Interstitial ad clicked!");
    }

    @Override
    public void onAdLoaded(Ad ad) {
        Log.d("VoiceLockActivity", "Interstitial ad is loaded and ready to be displayed!");
    }

    @Override
    public void onError(Ad ad, AdError adError) {
        Log.e("VoiceLockActivity", "Interstitial ad failed to load: " + adError.getErrorMessage());
    }

    @Override
    public void onInterstitialDismissed(Ad ad) {
        Log.e("VoiceLockActivity", "Interstitial ad dismissed.");
        // voiceInput is read when the ad closes, not when it opened, so it must still hold the
        // chosen phrase at that moment.
        PrefsHelper.putString(activity.activity, "voice_password", activity.voiceInput);
        PrefsHelper.putString(activity.activity, "current_lock", "VOICE_LOCK");
        Toast.makeText(activity.activity, "VoiceLock set", Toast.LENGTH_SHORT).show();
        activity.state = VoiceLockActivity.VoiceLockState.CONFIRM_VOICE_LOCK;
        activity.finish();
    }

    @Override
    public void onInterstitialDisplayed(Ad ad) {
        Log.e("VoiceLockActivity", "Interstitial ad displayed.");
    }

    @Override
    public void onLoggingImpression(Ad ad) {
        Log.d("VoiceLockActivity", "Interstitial ad impression logged!");
    }
}
