package app.adapters;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;

/**
 * Receives the decoded wallpaper bitmap for one WallpaperAdapter row, hides that row's loading
 * panel and shows the image. onLoadCleared does nothing, so the row keeps its last image when the
 * request is cleared.
 */
public class WallpaperBitmapTarget extends CustomTarget {
    public final WallpaperAdapter.WallpaperViewHolder holder;

    public WallpaperBitmapTarget(WallpaperAdapter adapter, WallpaperAdapter.WallpaperViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onLoadCleared(Drawable placeholder) {
    }

    @Override
    public void onResourceReady(Object resource, Transition transition) {
        // The resource must be a Bitmap, matching the RequestBuilder<Bitmap> request built in
        // WallpaperAdapter.
        Bitmap bitmap = (Bitmap) resource;
        // The panel is hidden only when a bitmap arrives.
        holder.loadingPanel.setVisibility(View.GONE);
        holder.imageView.setImageBitmap(bitmap);
    }
}
