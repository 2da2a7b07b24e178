/*
 * Shows wallpaper URL strings as image tiles, with an optional static mode in which the first tile
 * is replaced by a moreWallpaper panel. Other rows load their URL as a Bitmap, sized 400 by 400,
 * into a WallpaperBitmapTarget, which hides the loading panel and sets the image. Every row gets a
 * WallpaperClickListener that reads the adapter's list and staticMode. On a tap it either opens a
 * preview of the whole list at the tapped index or, for the panel, opens MoreWallpaperActivity.
 */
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

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.RequestOptions;

import com.garvira.screenlock.patternviews.koda.pinlock.master.R;

import java.util.ArrayList;

public class WallpaperAdapter extends RecyclerView.Adapter {
    public Context context;
    public ArrayList<String> wallpapers;
    /**
     * Fixed at construction. When it is true, index 0 of the list is never loaded as an image; it
     * only shows the moreWallpaper panel.
     */
    public final boolean staticMode;

    public WallpaperAdapter(Context context, ArrayList<String> wallpapers, boolean staticMode) {
        this.context = context;
        this.wallpapers = wallpapers;
        this.staticMode = staticMode;
        Log.e("WallPaperAdapter", "WallPaperAdapter: " + wallpapers.size());
    }

    @Override
    public int getItemCount() {
        return wallpapers.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.wallpaper_list_item, parent, false);
        return new WallpaperViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        WallpaperViewHolder holder = (WallpaperViewHolder) viewHolder;
        // Holders are marked non-recyclable, so a view that once showed the panel or an image is
        // not handed to another position. Neither branch below resets the views the other branch
        // changed.
        holder.setIsRecyclable(false);
        // Decided with getAdapterPosition() at bind time. WallpaperClickListener applies the same
        // test on click, so both must change together.
        if (staticMode && holder.getAdapterPosition() == 0) {
            holder.imageView.setVisibility(View.GONE);
            holder.loadingPanel.setVisibility(View.GONE);
            holder.moreWallpaper.setVisibility(View.VISIBLE);
        } else {
            RequestBuilder<Bitmap> requestBuilder = Glide.with(context).asBitmap();
            requestBuilder.load(Uri.parse(wallpapers.get(holder.getAdapterPosition())));
            requestBuilder.apply(new RequestOptions().override(400, 400)).into(new WallpaperBitmapTarget(this, holder));
        }

        holder.itemView.setOnClickListener(new WallpaperClickListener(this, holder));
    }

    public static class WallpaperViewHolder extends RecyclerView.ViewHolder {
        public ImageView imageView;
        public RelativeLayout loadingPanel;
        public ConstraintLayout moreWallpaper;

        public WallpaperViewHolder(View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.imageView);
            loadingPanel = itemView.findViewById(R.id.loadingPanel);
            moreWallpaper = itemView.findViewById(R.id.moreWallpaper);
        }
    }
}
