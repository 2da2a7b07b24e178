/*
 * Drives PIN setup and PIN change on PinLockActivity as a small state machine over
 * activity.pinMode, acting each time the pin view reports a complete PIN. Change mode checks the
 * current PIN, initial mode records a new one, and confirm mode requires it to be repeated before
 * savePin is called. The first entry is held in activity.pin between the steps.
 */
package app.listeners;

import android.util.Log;

import com.andrognito.pinlockview.PinLockListener;
import app.prefs.PrefsHelper;

import com.garvira.screenlock.patternviews.koda.pinlock.master.R;
import com.garvira.screenlock.patternviews.koda.pinlock.master.activity.PinLockActivity;

public class PinEntryListener implements PinLockListener {
    public final PinLockActivity activity;

    public PinEntryListener(PinLockActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPinChange(int length, String intermediatePin) {
        Log.d("PinLockActivity", "Pin changed, new length " + length);
    }

    @Override
    public void onComplete(String pin) {
        // There is no default branch, so a mode not listed leaves the entry unhandled. A full
        // change runs CHANGE_PIN_MODE, then INITIAL_MODE, then CONFIRM_MODE. For example, 1111 is
        // accepted as the current PIN, 2580 is entered, and 2580 is repeated and saved.
        switch (activity.pinMode) {
            case INITIAL_MODE:
                // first entry of a new pin
                activity.pin = pin;
                activity.setMode(PinLockActivity.PinMode.CONFIRM_MODE);
                activity.titleView.setText(activity.getString(R.string.pinlock_secondPin));
                activity.setMode(PinLockActivity.PinMode.CONFIRM_MODE);
                activity.pinLockView.resetPinLockView();
                break;
            case CONFIRM_MODE:
                // the repeated entry must match the first one
                if (activity.pin.equals(pin)) {
                    activity.savePin(pin);
                } else {
                    PrefsHelper.indicateError(activity.pinLockView);
                    PrefsHelper.indicateError(activity.titleView);
                    activity.pinLockView.resetPinLockView();
                    activity.titleView.setText(activity.getString(R.string.pinlock_tryagain));
                }
                break;
            case CHANGE_PIN_MODE:
                // the current pin must match the stored one
                if (PrefsHelper.encode(pin).equals(PrefsHelper.getString(activity.activity, "pin_lock"))) {
                    activity.pinLockView.resetPinLockView();
                    activity.pin = "";
                    activity.setMode(PinLockActivity.PinMode.INITIAL_MODE);
                    activity.titleView.setText(activity.getString(R.string.pinlock_settitle));
                } else {
                    PrefsHelper.indicateError(activity.pinLockView);
                    PrefsHelper.indicateError(activity.titleView);
                    activity.pinLockView.resetPinLockView();
                    activity.titleView.setText(activity.getString(R.string.pinlock_tryagain));
                }
        }
    }

    @Override
    public void onEmpty() {
        Log.d("PinLockActivity", "Pin empty");
    }
}
