package app.adapters;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.View;

import com.garvira.screenlock.patternviews.koda.pinlock.master.activity.MoreWallpaperActivity;
import com.garvira.screenlock.patternviews.koda.pinlock.master.activity.WallPaperPreviewActivity;

/**
 * Routes a tap on a WallpaperAdapter row to the next screen, deciding at click time from the
 * adapter's staticMode and the holder's adapter position.
 */
public class WallpaperClickListener implements View.OnClickListener {
    public final WallpaperAdapter adapter;
    public final WallpaperAdapter.WallpaperViewHolder holder;

    public WallpaperClickListener(WallpaperAdapter adapter, WallpaperAdapter.WallpaperViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public void onClick(View view) {
        // True for every row in normal mode, and for every row except index 0 in static mode. For
        // example, with staticMode true and position 3, the preview opens with startPosition 3,
        // counted within the full list that still includes the panel entry at 0.
        if (!adapter.staticMode || holder.getAdapterPosition() != 0) {
            // startPosition is getAdapterPosition(), read at click time. Both branches pass the
            // same list and index; only StaticWallpaper and the SINGLE_TOP flag differ.
            if (!adapter.staticMode) {
                Log.e("CheckClick", "onBindViewHolder: 2 ");

                adapter.context.startActivity(new Intent(adapter.context, WallPaperPreviewActivity.class).putStringArrayListExtra("WallpaperList", adapter.wallpapers).putExtra("StaticWallpaper", false).putExtra("startPosition", holder.getAdapterPosition()));
            } else {
                adapter.context.startActivity(new Intent(adapter.context, WallPaperPreviewActivity.class).setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP).putStringArrayListExtra("WallpaperList", adapter.wallpapers).putExtra("StaticWallpaper", true).putExtra("startPosition", holder.getAdapterPosition()));
            }
        } else {
            // Opens MoreWallpaperActivity with no extras; SINGLE_TOP reuses that activity if it is
            // already on top.
            adapter.context.startActivity(new Intent(adapter.context, MoreWallpaperActivity.class).setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP));
        }
    }
}
