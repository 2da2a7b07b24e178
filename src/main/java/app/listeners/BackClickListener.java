/*
 * Click handler that passes a tap to the WallpaperActivity's onBackPressed, so the view acts like
 * the system back key.
 */
package app.listeners;

import android.view.View;

import com.garvira.screenlock.patternviews.koda.pinlock.master.activity.WallpaperActivity;

public class BackClickListener implements View.OnClickListener {
    public final WallpaperActivity activity;

    public BackClickListener(WallpaperActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.onBackPressed();
    }
}
