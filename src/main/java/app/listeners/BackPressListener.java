/*
 * Click handler that sends every tap on its view to the activity's onBackPressed, so the view acts
 * like the system back action.
 */
package app.listeners;

import android.view.View;

import com.garvira.screenlock.patternviews.koda.pinlock.master.activity.MoreWallpaperActivity;

public class BackPressListener implements View.OnClickListener {
    public final MoreWallpaperActivity activity;

    public BackPressListener(MoreWallpaperActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.onBackPressed();
    }
}
