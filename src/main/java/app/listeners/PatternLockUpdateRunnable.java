/*
 * Wraps activity.onCleared in a Runnable, so the pattern reset can be posted to a handler or a
 * view and run later.
 */
package app.listeners;

import com.garvira.screenlock.patternviews.koda.pinlock.master.activity.PatternLockActivity;

public class PatternLockUpdateRunnable implements Runnable {
    public final PatternLockActivity activity;

    public PatternLockUpdateRunnable(PatternLockActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.onCleared();
    }
}
