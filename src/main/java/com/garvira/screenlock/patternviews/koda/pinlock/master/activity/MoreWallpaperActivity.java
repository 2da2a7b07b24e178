/*
 * Fetches wallpaper image URLs from the server and shows them in a two-column grid. loadWallpapers
 * does all the loading: onCreate calls it, and the static reload calls it on a given instance.
 * With no network it shows a no-internet animation and a retry button instead of sending a
 * request. Otherwise it shows the progress bar, enqueues the request, and on success appends every
 * returned URL to wallpapers and refreshes the adapter. Failures hide the grid and show a toast.
 */
package com.garvira.screenlock.patternviews.koda.pinlock.master.activity;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.prefs.PrefsHelper;

import com.airbnb.lottie.LottieAnimationView;
import com.garvira.screenlock.patternviews.koda.pinlock.master.R;
import app.adapters.WallpaperAdapter;
import app.listeners.BackPressListener;
import app.listeners.WallpaperActionListener;
import com.garvira.screenlock.patternviews.koda.pinlock.master.models.WallpaperResponse;
import com.garvira.screenlock.patternviews.koda.pinlock.master.network.ApiClient;
import com.garvira.screenlock.patternviews.koda.pinlock.master.network.ApiService;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.util.ArrayList;

public class MoreWallpaperActivity extends AppCompatActivity {

    /**
     * Shared with the adapter; each successful response appends to it without clearing it first.
     */
    public ArrayList<String> wallpapers = new ArrayList<>();
    public WallpaperAdapter wallpaperAdapter;
    public ImageView backButton;
    public Activity activity;
    public RecyclerView wallpaperList;
    public LottieAnimationView noInternetAnimation;
    public Button retryButton;
    public ProgressBar progressBar;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_more_wallpaper);
        activity = this;

        wallpaperList = findViewById(R.id.moreWallpaperRecyclerView);
        backButton = findViewById(R.id.iv_back);
        noInternetAnimation = findViewById(R.id.noInternetAnimationView);
        retryButton = findViewById(R.id.retry);
        progressBar = findViewById(R.id.progress);

        backButton.setOnClickListener(new BackPressListener(this));
        retryButton.setOnClickListener(new WallpaperActionListener(this));

        wallpaperAdapter = new WallpaperAdapter(activity, wallpapers, false);
        // Fixed size tells the RecyclerView that item changes don't resize the view itself, so it
        // can skip relayout of its own bounds.
        wallpaperList.setHasFixedSize(true);
        wallpaperList.setLayoutManager(new GridLayoutManager(activity, 2));
        // Reuses the spacing decoration defined in WallpaperActivity, passing the _2sdp dimension
        // resource id for the gap.
        WallpaperActivity.SpacingItemDecoration spacingItemDecoration = new WallpaperActivity.SpacingItemDecoration(activity, R.dimen._2sdp);
        wallpaperList.addItemDecoration(spacingItemDecoration);

        wallpaperList.setAdapter(wallpaperAdapter);
        loadWallpapers();
    }

    public final void loadWallpapers() {
        // When the isNetworkAvailable check fails, no request is sent. The list is hidden and the
        // animation and retry button are shown.
        if(!PrefsHelper.isNetworkAvailable(activity)) {
            progressBar.setVisibility(View.GONE);
            wallpaperList.setVisibility(View.GONE);
            noInternetAnimation.setVisibility(View.VISIBLE);
            retryButton.setVisibility(View.VISIBLE);
            return;
        }

        // Makes the loader visible again when a retry follows an offline attempt that hid it.
        if(progressBar.getVisibility() == View.GONE)
            progressBar.setVisibility(View.VISIBLE);
        // The callbacks below touch views directly; Retrofit on Android delivers enqueue callbacks
        // on the main thread.
        ApiClient.getClient().create(ApiService.class).getWallpapers(getPackageName()).enqueue(new Callback<WallpaperResponse>() {
            @Override
            public void onFailure(Call<WallpaperResponse> call, Throwable t) {
                // On a network or conversion failure, the animation and retry button keep whatever
                // visibility they already had.
                if(progressBar.getVisibility() == View.VISIBLE)
                    progressBar.setVisibility(View.GONE);
                wallpaperList.setVisibility(View.GONE);
                Toast.makeText(MoreWallpaperActivity.this, "Something went wrong!!", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResponse(Call<WallpaperResponse> call, Response<WallpaperResponse> response) {
                if (response.isSuccessful()) {
                    // A successful response with a null body is only logged, so the progress bar
                    // stays visible.
                    if (response.body() != null) {
                        Log.e("onResponse", "onResponse: response body size ==> " + response.body().data.size());
                        // Copies only the url field of each item: a body with 3 entries appends 3
                        // strings in response order.
                        for (int i = 0; i < response.body().data.size(); i++) {
                            wallpapers.add(response.body().data.get(i).url);
                        }
                        wallpaperList.setVisibility(View.VISIBLE);
                        progressBar.setVisibility(View.GONE);
                        noInternetAnimation.setVisibility(View.GONE);
                        retryButton.setVisibility(View.GONE);
                        // Assigns the same list object the adapter already holds, then redraws the
                        // whole grid.
                        wallpaperAdapter.wallpapers = wallpapers;
                        wallpaperAdapter.notifyDataSetChanged();
                    } else
                        Log.e("onResponse", "onResponse: response body null");
                } else {
                    // A non-2xx status hides the loader and the grid and shows the same toast as a
                    // network failure.
                    if(progressBar.getVisibility() == View.VISIBLE)
                        progressBar.setVisibility(View.GONE);
                    wallpaperList.setVisibility(View.GONE);

                    Log.e("onResponse", "onResponse: Response not successfull");
                    Toast.makeText(MoreWallpaperActivity.this, "Something went wrong!!", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Static entry point that runs loadWallpapers on the given instance, so the caller needs only
     * the activity reference.
     */
    public static void reload(MoreWallpaperActivity moreWallpaperActivity) {
        moreWallpaperActivity.loadWallpapers();
    }
}
