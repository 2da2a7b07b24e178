/*
 * Opens the system share chooser with a plain-text promotion of the app. The subject is the
 * app_name string, and the body is a fixed description plus a store listing address built from the
 * app's package name. The second constructor argument is the only one used, to read resources and
 * start the chooser; the MainActivity argument is not stored.
 */
package app.listeners;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.garvira.screenlock.patternviews.koda.pinlock.master.R;
import com.garvira.screenlock.patternviews.koda.pinlock.master.activity.MainActivity;

public class ShareAppListener implements View.OnClickListener {
    public final Activity activity;

    public ShareAppListener(MainActivity mainActivity, Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        try {
            Intent shareIntent = new Intent(Intent.ACTION_SEND);
            shareIntent.setType("text/plain");
            shareIntent.putExtra(Intent.EXTRA_SUBJECT, activity.getResources().getString(R.string.app_name));
            shareIntent.putExtra(Intent.EXTRA_TEXT, "\nThis app provide a different locks to prevent your phone from intruders. Download and give us review of Screen Lock Master. Check out Apps at " + "https://play.google.com/store/apps/details?id=" + "com.garvira.screenlock.patternviews.koda.pinlock.master" + "\n\n");
            activity.startActivity(Intent.createChooser(shareIntent, "Choose one"));
        } catch (Exception e) {
            // sharing failures are ignored
        }
    }
}
