package app.adapters;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.View;

import c.d.a.s.j.c_2;
import c.d.a.s.k.b_2;

/**
 * Target for WallpaperAdapter rows. The loading panel is hidden only when a Bitmap arrives.
 */
public class WallpaperBitmapTarget extends c_2 {
    public final WallpaperAdapter.WallpaperViewHolder holder;

    public WallpaperBitmapTarget(WallpaperAdapter adapter, WallpaperAdapter.WallpaperViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public void c(Drawable placeholder) {
    }

    @Override
    public void a(Object resource, b_2 transition) {
        // The resource must be a Bitmap, matching the j_2<Bitmap> request built in
        // WallpaperAdapter.
        Bitmap gifFromResource = (Bitmap) resource;
        holder.loadingPanel.setVisibility(View.GONE);
        holder.imageView.setImageBitmap(gifFromResource);
    }
}
