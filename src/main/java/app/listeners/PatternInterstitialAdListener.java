/*
 * Listens to the interstitial ad shown by PatternLockActivity. Every callback logs, and only
 * dismissal changes state. On dismissal it saves the activity's pattern under pattern_password,
 * resets the pattern and the view through onCleared, and finishes the activity.
 */
package app.listeners;

import android.util.Log;

import app.prefs.PrefsHelper;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAdListener;
import com.garvira.screenlock.patternviews.koda.pinlock.master.activity.PatternLockActivity;

public class PatternInterstitialAdListener implements InterstitialAdListener {
    public final PatternLockActivity activity;

    public PatternInterstitialAdListener(PatternLockActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onInterstitialDisplayed(Ad ad) {
        // Interstitial ad displayed callback
        Log.e("PatternLockActivity", "Interstitial ad displayed.");
    }

    @Override
    public void onInterstitialDismissed(Ad ad) {
        // Interstitial dismissed callback
        Log.e("PatternLockActivity", "Interstitial ad dismissed.");
        // The pattern is saved before the field is set to null; in the other order the stored
        // value would be null. In this listener the save is reached only when a displayed ad is
        // dismissed, since onError and the other callbacks only log.
        PrefsHelper.putString(activity.activity, "pattern_password", activity.pattern);
        activity.pattern = null;
        activity.onCleared();
        activity.finish();
    }

    @Override
    public void onError(Ad ad, AdError adError) {
        // Ad error callback
        Log.e("PatternLockActivity", "Interstitial ad failed to load: " + adError.getErrorMessage());
    }

    @Override
    public void onAdLoaded(Ad ad) {
        // Interstitial ad is loaded and ready to be displayed
        Log.d("PatternLockActivity", "Interstitial ad is loaded and ready to be displayed!");
    }

    @Override
    public void onAdClicked(Ad ad) {
        // Ad clicked callback
        Log.d("PatternLockActivity", "Interstitial ad clicked!");
    }

    @Override
    public void onLoggingImpression(Ad ad) {
        // Ad impression logged callback
        Log.d("PatternLockActivity", "Interstitial ad impression logged!");
    }
}
