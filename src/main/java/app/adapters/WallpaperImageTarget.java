/*
 * Receives the drawable for one ApiWallpaperAdapter row, hides the row's loading panel and shows
 * the image. The cast to Drawable matches the asDrawable request that adapter builds. Clearing the
 * request leaves the view untouched.
 */
package app.adapters;

import android.graphics.drawable.Drawable;
import android.view.View;

import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;

public class WallpaperImageTarget extends CustomTarget {
    public final ApiWallpaperAdapter.ApiWallpaperViewHolder holder;

    public WallpaperImageTarget(ApiWallpaperAdapter adapter, ApiWallpaperAdapter.ApiWallpaperViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onLoadCleared(Drawable placeholder) {
    }

    @Override
    public void onResourceReady(Object resource, Transition transition) {
        Drawable drawable = (Drawable) resource;
        holder.loadingPanel.setVisibility(View.GONE);
        holder.imageView.setImageDrawable(drawable);
    }
}
