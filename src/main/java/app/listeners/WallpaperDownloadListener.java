/*
 * Receives download results for WallPaperPreviewActivity. Messages become toasts, and a finished
 * download shows the activity's interstitial if it is loaded, or else a completion toast.
 */
package app.listeners;

import android.graphics.Bitmap;
import android.widget.Toast;

import com.garvira.screenlock.patternviews.koda.pinlock.master.callback.DownloadCallback;

import com.garvira.screenlock.patternviews.koda.pinlock.master.activity.WallPaperPreviewActivity;

public class WallpaperDownloadListener implements DownloadCallback {
    public final WallPaperPreviewActivity activity;

    public WallpaperDownloadListener(WallPaperPreviewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void showMessage(String message) {
        Toast.makeText(activity.activity, "" + message, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onDownloadComplete(Bitmap bitmap) {
        // The bitmap argument is not used here. When the ad is shown, this method shows no toast
        // of its own.
        if (activity.interstitialAd.isAdLoaded()) {
            activity.interstitialAd.show();
        } else {
            Toast.makeText(activity.activity, "Download completed", Toast.LENGTH_SHORT).show();
        }
    }
}
