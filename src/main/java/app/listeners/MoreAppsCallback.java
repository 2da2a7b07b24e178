/*
 * Completes the more-apps network request by writing straight into MoreAppsActivity's fields. A
 * successful reply with a body appends the returned apps to the activity's apps list, refreshes
 * appAdapter and hides the loader. Retrofit calls onResponse for any HTTP reply, successful or
 * not, and calls onFailure when no usable reply arrived, such as on a network or conversion error.
 */
package app.listeners;

import android.util.Log;
import android.view.View;
import android.widget.Toast;

import app.model.MoreAppsResponse;

import com.garvira.screenlock.patternviews.koda.pinlock.master.R;
import com.garvira.screenlock.patternviews.koda.pinlock.master.activity.MoreAppsActivity;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Result callback for the more-apps request. Failure, a null body and the isSuccessful() false
 * branch all hide activity.loader and show noAppText.
 */
public class MoreAppsCallback implements Callback<MoreAppsResponse> {
    public final MoreAppsActivity activity;

    public MoreAppsCallback(MoreAppsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFailure(Call<MoreAppsResponse> call, Throwable t) {
        activity.loader.setVisibility(View.GONE);
        // Only this path replaces noAppText's text, with the something_wrong string. The other
        // paths show the view with whatever text it already had.
        activity.noAppText.setText(activity.getString(R.string.something_wrong));
        activity.noAppText.setVisibility(View.VISIBLE);
        Toast.makeText(activity.activity, "Something went wrong!!", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onResponse(Call<MoreAppsResponse> call, Response<MoreAppsResponse> response) {
        // A toast appears on failure and when isSuccessful() is false, but not when the body is
        // null.
        if (response.isSuccessful()) {
            MoreAppsResponse moreAppsResponse = response.body();
            if (moreAppsResponse != null) {
                // Appends rather than replaces. The adapter holds this same list, so
                // notifyDataSetChanged must follow before the new rows appear.
                activity.apps.addAll(moreAppsResponse.data);
                activity.appAdapter.notifyDataSetChanged();
                activity.loader.setVisibility(View.GONE);
                // A successful but empty data list ends the same way on screen as an error: the
                // loader is hidden and noAppText is shown.
                if (activity.apps.isEmpty()) {
                    activity.noAppText.setVisibility(View.VISIBLE);
                }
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
