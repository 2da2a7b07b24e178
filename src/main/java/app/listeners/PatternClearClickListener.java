/*
 * Handles the clear button on PatternLockActivity. Outside CONFIRM_MODE it drops the stored
 * pattern, and in every mode it then calls onCleared. In CONFIRM_MODE the first pattern is kept.
 */
package app.listeners;

import android.view.View;

import com.garvira.screenlock.patternviews.koda.pinlock.master.activity.PatternLockActivity;

public class PatternClearClickListener implements View.OnClickListener {
    public final PatternLockActivity activity;

    public PatternClearClickListener(PatternLockActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        if (activity.mode != PatternLockActivity.PatternMode.CONFIRM_MODE)
            activity.pattern = null;
        activity.onCleared();
    }
}
