/*
 * Lists the entries of a more-apps response, and each row shows an icon, a name and an install
 * button. Binding reads the entry at the holder's adapter position and loads its iconUrl as a
 * Bitmap, sized 300 by 300, into an AppIconTarget. It also attaches an AppInstallClickListener
 * that opens the entry's appUrl. The icon target is stored on the holder so a later bind can
 * cancel the earlier load. The click listener reads appList directly, so the list is shared state
 * between the adapter and its listeners.
 */
package app.adapters;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.model.MoreAppsResponse;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.RequestOptions;

import com.garvira.screenlock.patternviews.koda.pinlock.master.R;

import java.util.ArrayList;

public class AppListAdapter extends RecyclerView.Adapter {
    public Context context;
    public ArrayList<MoreAppsResponse.MoreApp> appList;

    public AppListAdapter(Context context, ArrayList<MoreAppsResponse.MoreApp> appList) {
        this.context = context;
        this.appList = appList;
    }

    @Override
    public int getItemCount() {
        return appList.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.more_app_list_item, parent, false);
        return new AppViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        AppViewHolder holder = (AppViewHolder) viewHolder;
        // Indexed with getAdapterPosition(), not the position argument. AppInstallClickListener
        // does the same lookup on click.
        MoreAppsResponse.MoreApp app = appList.get(holder.getAdapterPosition());
        Log.e("OnBindMoreApp", "onBindViewHolder: App Link ==> " + app.iconUrl);
        RequestBuilder<Bitmap> requestBuilder = Glide.with(context).asBitmap();
        requestBuilder.load(app.iconUrl);
        // The icon arrives through AppIconTarget, which expects a Bitmap, matching the
        // RequestBuilder<Bitmap> built above.
        Glide.with(context).clear(holder.iconTarget);
        // The override decodes the icon at 300 by 300 whatever the source resolution. into()
        // returns the target it was given, and that target is kept so the clear above can cancel
        // it on the next bind.
        holder.iconTarget = requestBuilder.apply(new RequestOptions().override(300, 300)).into(new AppIconTarget(this, holder));

        holder.appName.setText(app.name);

        // A new listener is set on each bind and replaces the one from the holder's previous row.
        // It keeps only the adapter and the holder, so the app it opens is whatever sits at the
        // holder's position when the button is clicked.
        holder.installButton.setOnClickListener(new AppInstallClickListener(this, holder));
    }

    public static class AppViewHolder extends RecyclerView.ViewHolder {
        public ImageView appIcon;
        public TextView appName;
        public Button installButton;
        public AppIconTarget iconTarget;

        public AppViewHolder(View itemView) {
            super(itemView);
            appIcon = itemView.findViewById(R.id.iv_appIcon);
            appName = itemView.findViewById(R.id.tv_app_name);
            installButton = itemView.findViewById(R.id.btn_install);
            // Puts the name view in the selected state, which a TextView needs before marquee
            // scrolling can run.
            appName.setSelected(true);
        }
    }
}
