/*
 * Click handler that calls the static MoreWallpaperActivity.reload each time its view is tapped,
 * passing the activity it was constructed with.
 */
package app.listeners;

import android.view.View;

import com.garvira.screenlock.patternviews.koda.pinlock.master.activity.MoreWallpaperActivity;

public class WallpaperActionListener implements View.OnClickListener {
    public final MoreWallpaperActivity activity;

    public WallpaperActionListener(MoreWallpaperActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        MoreWallpaperActivity.reload(activity);
    }
}
