package app.adapters;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

public class AppInstallClickListener implements View.OnClickListener {
    public final AppListAdapter adapter;
    public final AppListAdapter.AppViewHolder holder;

    public AppInstallClickListener(AppListAdapter adapter, AppListAdapter.AppViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public void onClick(View view) {
        // The app is looked up at click time via getAdapterPosition(). There is no chooser or
        // catch, so if nothing handles appUrl, startActivity throws ActivityNotFoundException.
        adapter.context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(adapter.appList.get(holder.getAdapterPosition()).appUrl)));
    }
}
