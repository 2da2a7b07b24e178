package app.adapters;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import c.d.a.s.j.c_2;
import c.d.a.s.k.b_2;

public class AppIconTarget extends c_2 {
    public final AppListAdapter.AppViewHolder holder;

    public AppIconTarget(AppListAdapter adapter, AppListAdapter.AppViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public void c(Drawable placeholder) {
    }

    @Override
    public void a(Object resource, b_2 transition) {
        // Casts to Bitmap. AppListAdapter builds this request as j_2<Bitmap>, so the two must
        // change together.
        holder.appIcon.setImageBitmap((Bitmap) resource);
    }
}
