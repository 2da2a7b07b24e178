package app.adapters;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;

public class AppIconTarget extends CustomTarget {
    public final AppListAdapter.AppViewHolder holder;

    public AppIconTarget(AppListAdapter adapter, AppListAdapter.AppViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onLoadCleared(Drawable placeholder) {
    }

    @Override
    public void onResourceReady(Object resource, Transition transition) {
        // Casts to Bitmap. AppListAdapter builds this request as RequestBuilder<Bitmap>, so the
        // two must change together.
        holder.appIcon.setImageBitmap((Bitmap) resource);
    }
}
