/*
 * Shows a list of wallpaper URL strings in a RecyclerView, one image row per entry, with the item
 * count taken straight from the list size. Each bind parses the string into a Uri and starts a
 * Glide drawable load. The result goes to a WallpaperImageTarget, which hides the row's loading
 * panel and sets the image. The holder keeps its current target so that the next bind of the same
 * reused row can cancel it first.
 */
package app.adapters;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;

import com.garvira.screenlock.patternviews.koda.pinlock.master.R;

import java.util.ArrayList;

public class ApiWallpaperAdapter extends RecyclerView.Adapter {
    public Context context;
    public ArrayList<String> wallpaperUrls;

    public ApiWallpaperAdapter(Context context, ArrayList<String> wallpaperUrls) {
        this.context = context;
        this.wallpaperUrls = wallpaperUrls;
    }

    @Override
    public int getItemCount() {
        return wallpaperUrls.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.api_wallpaper_list_item, parent, false);
        return new ApiWallpaperViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        ApiWallpaperViewHolder holder = (ApiWallpaperViewHolder) viewHolder;
        RequestManager requestManager = Glide.with(context);
        // The URL is read with getAdapterPosition(), not the position argument. Each string goes
        // through Uri.parse with no check here for empty or malformed values.
        Uri uri = Uri.parse(wallpaperUrls.get(holder.getAdapterPosition()));
        RequestBuilder requestBuilder = requestManager.asDrawable();
        requestBuilder.load(uri);
        // Clearing the holder's previous target before the new load starts stops an older, slower
        // request from landing in a row that now shows another URL. On a holder's first bind,
        // imageTarget is still null.
        requestManager.clear(holder.imageTarget);
        holder.imageTarget = (WallpaperImageTarget) requestBuilder.into(new WallpaperImageTarget(this, holder));
    }

    public static class ApiWallpaperViewHolder extends RecyclerView.ViewHolder {
        public ImageView imageView;
        public RelativeLayout loadingPanel;
        public WallpaperImageTarget imageTarget;

        public ApiWallpaperViewHolder(View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.iv_wallpaper);
            loadingPanel = itemView.findViewById(R.id.loadingPanel);
        }
    }
}
