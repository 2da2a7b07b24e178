package app.adapters;

import android.graphics.drawable.Drawable;
import android.view.View;

import c.d.a.s.j.c_2;
import c.d.a.s.k.b_2;

/**
 * Load target for ApiWallpaperAdapter rows. The loading panel is hidden only once an image
 * arrives.
 */
public class WallpaperImageTarget extends c_2 {
    public final ApiWallpaperAdapter.ApiWallpaperViewHolder holder;

    public WallpaperImageTarget(ApiWallpaperAdapter adapter, ApiWallpaperAdapter.ApiWallpaperViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public void c(Drawable placeholder) {
    }

    @Override
    public void a(Object resource, b_2 transition) {
        // The resource must be a Drawable, otherwise this cast throws ClassCastException.
        Drawable gifFromResource = (Drawable) resource;
        holder.loadingPanel.setVisibility(View.GONE);
        holder.imageView.setImageDrawable(gifFromResource);
    }
}
