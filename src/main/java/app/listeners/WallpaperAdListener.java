/*
 * Handles an Audience Network interstitial in WallPaperPreviewActivity, where the same ad follows
 * either applying or downloading a wallpaper. On dismissal, the apply button's current label tells
 * the two flows apart. If it reads the apply string, the wallpaper on the current ViewPager page
 * is saved and the screen finishes. Otherwise only a download toast is shown.
 */
package app.listeners;

import android.util.Log;
import android.widget.Toast;

import app.prefs.PrefsHelper;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAdListener;
import com.garvira.screenlock.patternviews.koda.pinlock.master.R;
import com.garvira.screenlock.patternviews.koda.pinlock.master.activity.WallPaperPreviewActivity;

public class WallpaperAdListener implements InterstitialAdListener {
    public final WallPaperPreviewActivity activity;

    public WallpaperAdListener(WallPaperPreviewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onInterstitialDismissed(Ad ad) {
        Log.e("WallpaperActivity", "Interstitial ad dismissed.");
        // The branch compares the visible text with R.string.apply, so changing that string or the
        // button's label changes which path runs.
        if (activity.applyButton.getText().toString().equals(activity.getResources().getString(R.string.apply))) {
            Log.e("Ad_Close", "onAdMobClosed: " + activity.applyButton.getText().toString());
            // getCurrentItem indexes wallpaperList, so the pager pages and the list must line up.
            // For example, page 2 stores wallpaperList.get(2) under the wallpaper key.
            PrefsHelper.putString(activity.activity, "wallpaper",
                activity.wallpaperList.get(activity.viewPager.getCurrentItem()));
            Toast.makeText(activity.getApplicationContext(), "WallPaper Set!!", Toast.LENGTH_SHORT).show();
            activity.finish();
        } else {
            Toast.makeText(activity.getApplicationContext(), "Download Completed", Toast.LENGTH_SHORT)
                .show();
        }
    }

    @Override
    public void onAdLoaded(Ad ad) {
        Log.d("WallpaperActivity", "Interstitial ad is loaded and ready to be displayed!");
    }

    @Override
    public void onAdClicked(Ad ad) {
        Log.d("WallpaperActivity", "Interstitial ad clicked!");
    }

    @Override
    public void onLoggingImpression(Ad ad) {
    }

    @Override
    public void onError(Ad ad, AdError adError) {
        Log.e("WallpaperActivity", "Interstitial ad failed to load: " + adError.getErrorMessage());
    }

    @Override
    public void onInterstitialDisplayed(Ad ad) {
        Log.e("WallpaperActivity", "Interstitial ad displayed.");
    }
}
