package app.listeners;

import com.garvira.screenlock.patternviews.koda.pinlock.master.activity.PatternLockActivity;

public class PatternLockRunnable implements Runnable {
    public final PatternLockActivity activity;

    public PatternLockRunnable(PatternLockActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // Wraps the static PatternLockActivity.triggerInterstitialOrFinish call so it can be
        // posted as a Runnable.
        PatternLockActivity.triggerInterstitialOrFinish(activity);
    }
}
