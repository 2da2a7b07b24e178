/*
 * Listens to an Audience Network interstitial shown from PinLockActivity. Dismissing the ad is
 * what commits the PIN lock: the pin view is reset, current_lock is saved as PIN_LOCK, a
 * confirmation toast appears and the activity finishes. Load, click, display, impression and error
 * events are only logged.
 */
package app.listeners;

import android.util.Log;
import android.widget.Toast;

import app.prefs.PrefsHelper;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAdListener;
import com.garvira.screenlock.patternviews.koda.pinlock.master.activity.PinLockActivity;

public class PinLockAdListener implements InterstitialAdListener {
    public final PinLockActivity activity;

    public PinLockAdListener(PinLockActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAdClicked(Ad ad) {
        Log.d("PinLockActivity", "Interstitial ad clicked!");
    }

    @Override
    public void onAdLoaded(Ad ad) {
        Log.d("PinLockActivity", "Interstitial ad is loaded and ready to be displayed!");
    }

    @Override
    public void onError(Ad ad, AdError adError) {
        // A load failure is only logged, so for an ad that failed to load, this listener never
        // runs the lock-saving steps in onInterstitialDismissed.
        Log.e("PinLockActivity", "Interstitial ad failed to load: " + adError.getErrorMessage());
    }

    @Override
    public void onInterstitialDismissed(Ad ad) {
        Log.e("PinLockActivity", "Interstitial ad dismissed.");
        activity.pinLockView.resetPinLockView();
        // The current_lock preference records which lock type is active, and here it becomes the
        // string PIN_LOCK.
        PrefsHelper.putString(activity.activity, "current_lock", "PIN_LOCK");
        Toast.makeText(activity, "PinLock set", Toast.LENGTH_SHORT).show();
        activity.finish();
    }

    @Override
    public void onInterstitialDisplayed(Ad ad) {
        Log.e("PinLockActivity", "Interstitial ad displayed.");
    }

    @Override
    public void onLoggingImpression(Ad ad) {
        Log.d("PinLockActivity", "Interstitial ad impression logged!");
    }
}
