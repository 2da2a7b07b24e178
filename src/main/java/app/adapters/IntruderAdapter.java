/*
 * Shows image files in a RecyclerView, one ImageView per File. Each bind passes the file at the
 * given position straight to Glide, which loads it into the row's ImageView. No target is kept per
 * holder, because with an ImageView Glide tracks the request on the view itself and replaces the
 * old request when the view is reused.
 */
package app.adapters;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;

import com.garvira.screenlock.patternviews.koda.pinlock.master.R;

import java.io.File;
import java.util.ArrayList;

public class IntruderAdapter extends RecyclerView.Adapter {
    public Context context;
    public ArrayList<File> intruderFiles;

    /**
     * The list is held by reference, so later changes to it appear only after an adapter notify
     * call. The size is logged once, at construction.
     */
    public IntruderAdapter(Context context, ArrayList<File> intruderFiles, IntruderCallback callback) {
        this.context = context;
        this.intruderFiles = intruderFiles;
        Log.e("IntruderSize", "IntruderAdapter: " + intruderFiles.size());
    }

    @Override
    public int getItemCount() {
        return intruderFiles.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.intruder_item_list, parent, false);
        return new IntruderViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        IntruderViewHolder holder = (IntruderViewHolder) viewHolder;
        // Unlike the other adapters, this one indexes with the position argument rather than
        // getAdapterPosition().
        Log.e("onBindViewHolder", "onBindViewHolder: " + intruderFiles.get(position));
        RequestManager requestManager = Glide.with(context);
        File file = intruderFiles.get(position);
        RequestBuilder requestBuilder = requestManager.asDrawable();
        requestBuilder.load(file);
        requestBuilder.into(holder.imageView);
    }

    /**
     * Declared as an inner, non-static class, so each holder keeps a reference to its enclosing
     * adapter.
     */
    public class IntruderViewHolder extends RecyclerView.ViewHolder {
        public ImageView imageView;

        public IntruderViewHolder(View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.imageView);
        }
    }

    public interface IntruderCallback {
    }
}
