/*
 * Click handler that only dismisses the given dialog. The MainActivity passed to the constructor
 * is not kept, so nothing else happens.
 */
package app.listeners;

import android.app.Dialog;
import android.view.View;

import com.garvira.screenlock.patternviews.koda.pinlock.master.activity.MainActivity;

public class DismissDialogListener implements View.OnClickListener {
    public final Dialog dialog;

    public DismissDialogListener(MainActivity activity, Dialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
    }
}
