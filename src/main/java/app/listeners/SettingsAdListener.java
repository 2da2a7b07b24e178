/*
 * Listens to an Audience Network interstitial launched from SettingsActivity. Only dismissal acts:
 * it opens WallpaperActivity, so closing the ad is the step that moves the user onward. Load,
 * click, display, impression and error events are just logged.
 */
package app.listeners;

import android.content.Intent;
import android.util.Log;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAdListener;
import com.garvira.screenlock.patternviews.koda.pinlock.master.activity.SettingsActivity;
import com.garvira.screenlock.patternviews.koda.pinlock.master.activity.WallpaperActivity;

public class SettingsAdListener implements InterstitialAdListener {
    public final SettingsActivity activity;

    public SettingsAdListener(SettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAdClicked(Ad ad) {
        Log.d("SettingsActivity", "Interstitial ad clicked!");
    }

    @Override
    public void onAdLoaded(Ad ad) {
        Log.d("SettingsActivity", "Interstitial ad is loaded and ready to be displayed!");
    }

    @Override
    public void onError(Ad ad, AdError adError) {
        // A load error only logs, so this listener opens no screen for an ad that failed.
        Log.e("SettingsActivity", "Interstitial ad failed to load: " + adError.getErrorMessage());
    }

    @Override
    public void onInterstitialDismissed(Ad ad) {
        Log.e("SettingsActivity", "Interstitial ad dismissed.");
        // FLAG_ACTIVITY_SINGLE_TOP reuses a WallpaperActivity already at the top of the task
        // instead of stacking a second copy. SettingsActivity is not finished and stays beneath
        // it.
        activity.startActivity(new Intent(activity.activity, WallpaperActivity.class)
            .setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP));
    }

    @Override
    public void onInterstitialDisplayed(Ad ad) {
        Log.e("SettingsActivity", "Interstitial ad displayed.");
    }

    @Override
    public void onLoggingImpression(Ad ad) {
        Log.d("SettingsActivity", "Interstitial ad impression logged!");
    }
}
