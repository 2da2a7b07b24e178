/*
 * Click handler that finishes its SuggestionActivity and closes that screen, with no other state
 * change.
 */
package app.listeners;

import android.view.View;

import com.garvira.screenlock.patternviews.koda.pinlock.master.activity.SuggestionActivity;

public class FinishClickListener implements View.OnClickListener {
    public final SuggestionActivity activity;

    public FinishClickListener(SuggestionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
