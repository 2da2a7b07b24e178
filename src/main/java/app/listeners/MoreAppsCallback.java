package app.listeners;

import android.util.Log;
import android.view.View;
import android.widget.Toast;

import app.model.MoreAppsResponse;

import com.garvira.screenlock.patternviews.koda.pinlock.master.R;
import com.garvira.screenlock.patternviews.koda.pinlock.master.activity.MoreAppsActivity;

import j.d_2;
import j.e0;
import j.f_2;

/**
 * Result callback for the more-apps request. Failure, a null body and the response.a() false
 * branch all hide activity.loader and show noAppText.
 */
public class MoreAppsCallback implements f_2<MoreAppsResponse> {
    public final MoreAppsActivity activity;

    public MoreAppsCallback(MoreAppsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void a(d_2<MoreAppsResponse> call, Throwable t) {
        activity.loader.setVisibility(View.GONE);
        // Only the failure path replaces the text, with the something_wrong string. The other
        // paths show noAppText with whatever text it already holds.
        activity.noAppText.setText(activity.getString(R.string.something_wrong));
        activity.noAppText.setVisibility(View.VISIBLE);
        Toast.makeText(activity.activity, "Something went wrong!!", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void a(d_2<MoreAppsResponse> call, e0<MoreAppsResponse> response) {
        // A toast appears on failure and when response.a() is false, but not when the body is
        // null.
        if (response.a()) {
            MoreAppsResponse moreAppsResponse = response.b;
            if (moreAppsResponse != null) {
                // a non-null body is not handled and fails here
                throw null;
            } else {
                Log.e("onResponse", "onResponse: response body null");
                activity.loader.setVisibility(View.GONE);
                activity.noAppText.setVisibility(View.VISIBLE);
            }
        } else {
            activity.loader.setVisibility(View.GONE);
            activity.noAppText.setVisibility(View.VISIBLE);
            Log.e("onResponse", "onResponse: Response not successfull");
            Toast.makeText(activity.activity, "Something went wrong!!", Toast.LENGTH_SHORT).show();
        }
    }
}
