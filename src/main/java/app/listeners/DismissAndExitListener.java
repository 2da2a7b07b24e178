/*
 * On click, closes the given dialog and then calls finishAffinity. That finishes MainActivity
 * along with the activities below it in the same task that share its affinity.
 */
package app.listeners;

import android.app.Dialog;
import android.view.View;

import com.garvira.screenlock.patternviews.koda.pinlock.master.activity.MainActivity;

public class DismissAndExitListener implements View.OnClickListener {
    public final MainActivity activity;
    public final Dialog dialog;

    public DismissAndExitListener(MainActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
        activity.finishAffinity();
    }
}
