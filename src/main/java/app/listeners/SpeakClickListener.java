/*
 * Click handler in AimActivity that starts a voice recognition attempt.
 */
package app.listeners;

import android.view.View;

import com.garvira.screenlock.patternviews.koda.pinlock.master.R;
import com.garvira.screenlock.patternviews.koda.pinlock.master.activity.AimActivity;

public class SpeakClickListener implements View.OnClickListener {
    public final AimActivity activity;

    public SpeakClickListener(AimActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // The hint text is set before recognition starts, so the user sees the speak-something
        // prompt while listening.
        activity.voiceStatusText.setText(activity.getResources().getString(R.string.speak_something));
        activity.startVoiceRecognition();
    }
}
