/*
 * Reacts to the fingerprint switch on BioMetricActivity. Turning it off writes false to the
 * finger_print_status preference at once. Turning it on writes nothing here and instead hands over
 * to BioMetricActivity.setupBiometricFor with true.
 */
package app.listeners;

import android.util.Log;

import app.prefs.PrefsHelper;

import com.rm.rmswitch.RMSwitch;
import com.garvira.screenlock.patternviews.koda.pinlock.master.activity.BioMetricActivity;

public class FingerprintSwitchListener implements RMSwitch.RMSwitchObserver {
    public final BioMetricActivity activity;

    public FingerprintSwitchListener(BioMetricActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckStateChange(RMSwitch rmSwitch, boolean isChecked) {
        Log.e("onCheckStateChange",
                "onCheckStateChange: " + isChecked);
        if (!isChecked) {
            PrefsHelper.putBoolean(activity.hostActivity, "finger_print_status", false);
        } else {
            BioMetricActivity.setupBiometricFor(activity, true);
        }
    }
}
