/*
 * Click handler that finishes its BioMetricActivity and removes it from the back stack, with no
 * other state change.
 */
package app.listeners;

import android.view.View;

import com.garvira.screenlock.patternviews.koda.pinlock.master.activity.BioMetricActivity;

public class CloseClickListener implements View.OnClickListener {
    public final BioMetricActivity activity;

    public CloseClickListener(BioMetricActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
