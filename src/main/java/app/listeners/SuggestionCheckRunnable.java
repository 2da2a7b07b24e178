/*
 * Runnable that turns on showcaseSwitch in a SuggestionActivity. Because it changes a view, it has
 * to run on the UI thread.
 */
package app.listeners;

import com.garvira.screenlock.patternviews.koda.pinlock.master.activity.SuggestionActivity;

public class SuggestionCheckRunnable implements Runnable {
    public final SuggestionActivity activity;

    public SuggestionCheckRunnable(SuggestionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.showcaseSwitch.setChecked(true);
    }
}
