/*
 * Flips the stored fingerprint-unlock setting when its view is clicked in a BioMetricActivity. The
 * persisted finger_print_status flag decides the branch, not the switch's visible state.
 */
package app.listeners;

import android.util.Log;
import android.view.View;

import app.prefs.PrefsHelper;

import com.garvira.screenlock.patternviews.koda.pinlock.master.activity.BioMetricActivity;

public class FingerprintToggleListener implements View.OnClickListener {
    public final BioMetricActivity activity;

    public FingerprintToggleListener(BioMetricActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Log.e("FPSTATUS",
            "onCreate: 111 " + PrefsHelper.getBoolean(activity.hostActivity, "finger_print_status"));
        // Turning off clears the switch and the flag at once. Turning on is passed to
        // BioMetricActivity.setupBiometricFor with true, and this listener writes nothing in that
        // branch.
        if (PrefsHelper.getBoolean(activity.hostActivity, "finger_print_status")) {
            activity.fingerLockSwitch.setChecked(false);
            PrefsHelper.putBoolean(activity.hostActivity, "finger_print_status", false);
        } else {
            BioMetricActivity.setupBiometricFor(activity, true);
        }
    }
}
