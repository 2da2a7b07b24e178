/*
 * Shows a list of other apps fetched from a server for this package name, with a loader and a
 * no-app text. onCreate binds AppListAdapter to the final apps list. If the network is up, it
 * sends the request and hands this activity to MoreAppsCallback; if not, it shows the no-internet
 * text. The list, adapter, loader and text are public fields on the activity that is passed. Each
 * onResume loads a native ad for NativeAdHelper to show, and onDestroy releases it through the
 * same helper.
 */
package com.garvira.screenlock.patternviews.koda.pinlock.master.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import app.prefs.PrefsHelper;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdListener;
import com.garvira.screenlock.patternviews.koda.pinlock.master.R;
import app.adapters.AppListAdapter;
import com.garvira.screenlock.patternviews.koda.pinlock.master.ads.NativeAdHelper;
import app.listeners.MoreAppsCallback;
import app.model.MoreAppsResponse.MoreApp;
import com.garvira.screenlock.patternviews.koda.pinlock.master.network.ApiClient;
import com.garvira.screenlock.patternviews.koda.pinlock.master.network.ApiService;

import java.util.ArrayList;

public class MoreAppsActivity extends AppCompatActivity {

    public ImageView backButton;

    /**
     * RecyclerView to show list of apps
     */
    public RecyclerView appList;
    /**
     * Adapter for app list
     */
    public AppListAdapter appAdapter;
    /**
     * ProgressBar to indicate that list is loading
     */
    public ProgressBar loader;

    /**
     * Text to show when there is no app found
     */
    public TextView noAppText;

    /**
     * Final, so the adapter created with this list keeps seeing the same instance for the
     * activity's whole life.
     */
    public final ArrayList<MoreApp> apps = new ArrayList<>();

    public Activity activity;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_more_apps);
        activity = this;

        appList = findViewById(R.id.rv_moreAppList);
        backButton = findViewById(R.id.iv_back);
        loader = findViewById(R.id.more_app_loader);
        noAppText = findViewById(R.id.tv_no_app_found);
        backButton.setOnClickListener(v -> onBackPressed());
        // No layout manager is set in this code, so the RecyclerView relies on one declared in the
        // layout.
        appAdapter = new AppListAdapter(activity, apps);
        appList.setAdapter(appAdapter);

        // When the isNetworkAvailable check fails, no request is sent. The loader is hidden and the
        // no_internet_connection text is shown instead.
        if (PrefsHelper.isNetworkAvailable(activity)) {
            // The app's own package name is sent with the request; the response is handled in
            // MoreAppsCallback, which gets this activity.
            ApiClient.getClient().create(ApiService.class).getMoreApps(getPackageName()).enqueue(new MoreAppsCallback(this));
        } else {
            loader.setVisibility(View.GONE);
            noAppText.setText(getString(R.string.no_internet_connection));
            noAppText.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // Same ad flow as the home screen: a new ad each resume, destroyed on error, and shown
        // only if the loaded Ad is this one.
        NativeAd nativeAd = new NativeAd(activity, getString(R.string.fb_native_ads_id));

        NativeAdListener nativeAdListener = new NativeAdListener() {
            @Override
            public void onMediaDownloaded(Ad ad) {

            }

            @Override
            public void onError(Ad ad, AdError adError) {
                nativeAd.destroy();

            }

            @Override
            public void onAdLoaded(Ad ad) {
                if (nativeAd != ad) {
                    return;
                }
                NativeAdHelper.showNativeAd(nativeAd, activity);
            }

            @Override
            public void onAdClicked(Ad ad) {

            }

            @Override
            public void onLoggingImpression(Ad ad) {

            }
        };

// Request an ad
        nativeAd.loadAd(nativeAd.buildLoadAdConfig().withAdListener(nativeAdListener).build());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the ad through the helper when the screen ends.
        NativeAdHelper.destroyNativeAd();
    }
}
