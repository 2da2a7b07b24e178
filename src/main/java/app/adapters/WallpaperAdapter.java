package app.adapters;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import c.d.a.b_2;
import c.d.a.j_2;
import c.d.a.s.f_2;

import com.garvira.screenlock.patternviews.koda.pinlock.master.R;

import java.util.ArrayList;

/**
 * Wallpaper grid built from URL strings. With staticMode, item 0 is a "more wallpapers" tile, so
 * its wallpapers entry is never loaded as an image.
 */
public class WallpaperAdapter extends RecyclerView.f_2 {
    public Context context;
    public ArrayList<String> wallpapers;
    public final boolean staticMode;

    public WallpaperAdapter(Context context, ArrayList<String> wallpapers, boolean staticMode) {
        this.context = context;
        this.wallpapers = wallpapers;
        this.staticMode = staticMode;
        Log.e("WallPaperAdapter", "WallPaperAdapter: " + wallpapers.size());
    }

    @Override
    public int a() {
        return wallpapers.size();
    }

    @Override
    public RecyclerView.c0 b(ViewGroup parent, int viewType) {
        View inflater = LayoutInflater.from(parent.getContext()).inflate(R.layout.wallpaper_list_item, parent, false);
        return new WallpaperViewHolder(inflater);
    }

    @Override
    public void b(RecyclerView.c0 holder0, int position) {
        WallpaperViewHolder holder = (WallpaperViewHolder) holder0;
        holder.a(false);
        // Decided with holder.c() at bind time. WallpaperClickListener applies the same test on
        // click, so both must change together.
        if (staticMode && holder.c() == 0) {
            holder.imageView.setVisibility(View.GONE);
            holder.loadingPanel.setVisibility(View.GONE);
            holder.moreWallpaper.setVisibility(View.VISIBLE);
        } else {
            j_2<Bitmap> requestBuilder = b_2.c(context).b();
            // Other rows load a Bitmap into WallpaperBitmapTarget, which hides the loading panel
            // when the image arrives.
            requestBuilder.a((Uri)Uri.parse(wallpapers.get(holder.c())));
            requestBuilder.a(new f_2().a(400, 400)).a(new WallpaperBitmapTarget(this, holder));
        }

        // The listener is reset on every bind, including the "more" tile; it tells the tile apart
        // by index when clicked.
        holder.a_4.setOnClickListener(new WallpaperClickListener(this, holder));
    }

    public static class WallpaperViewHolder extends RecyclerView.c0 {
        public ImageView imageView;
        public RelativeLayout loadingPanel;
        public ConstraintLayout moreWallpaper;

        public WallpaperViewHolder(View itemView) {
            super(itemView);
            imageView = (ImageView) itemView.findViewById(R.id.imageView);
            loadingPanel = (RelativeLayout) itemView.findViewById(R.id.loadingPanel);
            moreWallpaper = (ConstraintLayout) itemView.findViewById(R.id.moreWallpaper);
        }
    }
}
