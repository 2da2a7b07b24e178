/*
 * Shows a swipeable full-screen preview of a list of wallpaper strings passed in the launching
 * Intent, and lets the user act on the page currently shown. The Intent's StaticWallpaper flag
 * picks the button's mode. In apply mode the current entry is saved through PrefsHelper under the
 * key "wallpaper", unless a loaded interstitial ad is shown instead. In download mode, PrefsHelper
 * downloads the entry, but only when a network is available. Below Android 10 the download waits
 * for both storage permissions, and onRequestPermissionsResult continues it with downloadWallpaper
 * once they are granted.
 */
package com.garvira.screenlock.patternviews.koda.pinlock.master.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.viewpager2.widget.ViewPager2;

import app.prefs.PrefsHelper;

import com.facebook.ads.InterstitialAd;
import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.snackbar.SnackbarContentLayout;
import com.garvira.screenlock.patternviews.koda.pinlock.master.R;
import app.adapters.ApiWallpaperAdapter;
import com.garvira.screenlock.patternviews.koda.pinlock.master.callback.DownloadCallback;
import app.listeners.WallpaperAdListener;
import app.listeners.WallpaperDownloadListener;

import java.util.ArrayList;

public class WallPaperPreviewActivity extends AppCompatActivity {

    public Activity activity;
    /**
     * Entries shown by the pager, read from the "WallpaperList" extra; the page index from
     * viewPager.getCurrentItem() indexes into this list.
     */
    public ArrayList<String> wallpaperList;
    public int startPosition = 0;
    /**
     * True selects apply mode and false selects download mode, through the button text set in
     * onCreate.
     */
    public boolean isStaticWallpaper = false;
    public ViewPager2 viewPager;
    public Button applyButton;
    public ImageView backButton, forwardButton;
    public InterstitialAd interstitialAd;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_wall_paper_preview);
        activity = WallPaperPreviewActivity.this;

        String placementId = getResources().getString(R.string.fb_int_id);
        // The ad is created before the click listener so that the lambda can query isAdLoaded();
        // loading starts only at the end of onCreate, so taps made before the load finishes take
        // the non-ad branch.
        interstitialAd = new InterstitialAd(this, placementId);

        viewPager = findViewById(R.id.api_wallpaper_viewPager);
        applyButton = findViewById(R.id.apply);
        backButton = findViewById(R.id.iv_backWard);
        forwardButton = findViewById(R.id.iv_forward);

        // The lambda reads wallpaperList and viewPager only when clicked, so it may be registered
        // before wallpaperList is assigned below.
        applyButton.setOnClickListener(view -> {
            // The mode is decided by comparing the button's current text with the "apply" string,
            // which only holds when isStaticWallpaper was true.
            if (applyButton.getText().toString().equals(getString(R.string.apply))) {
                // With a loaded ad, this tap only shows the ad. putString, the toast and finish()
                // are not reached on this path.
                if (interstitialAd.isAdLoaded()) {
                    interstitialAd.show();
                } else {
                    // Stores the entry of the page on screen, e.g. page 3 of a five-item list
                    // stores wallpaperList.get(3).
                    PrefsHelper.putString(activity, "wallpaper",
                            wallpaperList.get(viewPager.getCurrentItem()));
                    Toast.makeText(getApplicationContext(), "WallPaper Set", Toast.LENGTH_SHORT).show();
                    finish();
                }

            } else {
                // From Android 10 (Q) this path calls downloadWallpaper with no storage permission
                // check; below it, both runtime permissions are required first.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    if (PrefsHelper.isNetworkAvailable(activity)) {
                        PrefsHelper.downloadWallpaper(activity, wallpaperList.get(viewPager.getCurrentItem()), true, new WallpaperDownloadListener(this));
                    } else {
                        Toast.makeText(activity, "Please check internet connection.",
                                Toast.LENGTH_SHORT).show();
                    }
                } else {
                    if (hasReadStoragePermission() && hasWriteStoragePermission()) {
                        downloadWallpaper();
                    } else {
                        // Request code 65 is matched in onRequestPermissionsResult, and the array
                        // order fixes the result order: grantResults[0] is WRITE and
                        // grantResults[1] is READ.
                        ActivityCompat.requestPermissions(activity,
                                new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                        Manifest.permission.READ_EXTERNAL_STORAGE}, 65);
                    }
                }
            }
        });

        // Extras are read after the listener setup; startPosition defaults to the first page and
        // the flag defaults to download mode.
        wallpaperList = getIntent().getStringArrayListExtra("WallpaperList");
        startPosition = getIntent().getIntExtra("startPosition", 0);
        isStaticWallpaper = getIntent().getBooleanExtra("StaticWallpaper", false);

        if (isStaticWallpaper) {
            applyButton.setText(getString(R.string.apply));
        } else {
            applyButton.setText(getString(R.string.download));
        }

        ApiWallpaperAdapter apiWallpaperAdapter = new ApiWallpaperAdapter(activity, wallpaperList);
        viewPager.setAdapter(apiWallpaperAdapter);
        // Passing false jumps straight to the start page without a scroll animation.
        viewPager.setCurrentItem(startPosition, false);


        // ViewPager2 clamps the requested item to the adapter range, so back on the first page and
        // forward on the last page leave the page unchanged.
        backButton.setOnClickListener(view -> viewPager.setCurrentItem(viewPager.getCurrentItem() - 1));
        forwardButton.setOnClickListener(view -> viewPager.setCurrentItem(viewPager.getCurrentItem() + 1));

        // Loading is asynchronous; WallpaperAdListener receives this activity so it can react to
        // ad events for this screen.
        interstitialAd.loadAd(
                interstitialAd.buildLoadAdConfig()
                        .withAdListener(new WallpaperAdListener(this)).build());

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 65) {
            Log.e("Tomas", "onRequestPermissionsResult: " + grantResults.length);
            // Both permissions must be granted to continue the download that the tap could not
            // start.
            if (grantResults.length > 0
                    && grantResults[0] == PackageManager.PERMISSION_GRANTED
                    && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
                downloadWallpaper();
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // A false rationale after a denial is treated as the user having blocked further
                // prompts, so only the Snackbar route through Settings is offered.
                boolean showRationale = shouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE);
                // Permission denied permanently: point the user to the app settings.
                if (!showRationale) {
                    Snackbar snackbar = Snackbar.make(findViewById(android.R.id.content), "We require a storage permission. Please allow it from Settings.", Snackbar.LENGTH_LONG);
                    snackbar.setAction("SETTINGS", new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Intent intent = new Intent();
                            intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                            // The Uri names a fixed package string, so the Settings page opened is
                            // that package's details screen.
                            Uri uri = Uri.fromParts("package", "com.garvira.screenlock.patternviews.koda.pinlock.master", null);
                            intent.setData(uri);
                            // NEW_TASK starts the Settings screen as its own task, separate from
                            // this activity.
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            startActivity(intent);

                        }
                    });
                    ViewGroup snackbarView = (ViewGroup) snackbar.getView();
                    // Assumes the Snackbar's first child is a SnackbarContentLayout so that the
                    // action text can be turned white for contrast.
                    SnackbarContentLayout contentLayout = (SnackbarContentLayout) snackbarView.getChildAt(0);
                    contentLayout.getActionView().setTextColor(Color.WHITE);
                    snackbar.show();
                }
            }
        }
    }

    /**
     * Used on the pre-Android 10 path, either directly when both permissions are held or after the
     * permission dialog grants them. It checks the network first and downloads the current page's
     * entry.
     */
    public final void downloadWallpaper() {
        if (PrefsHelper.isNetworkAvailable(activity)) {
            PrefsHelper.downloadWallpaper(activity, wallpaperList.get(viewPager.getCurrentItem()), false, new DownloadCallback() {
                @Override
                public void showMessage(String message) {
                    Toast.makeText(activity, "" + message,
                            Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onDownloadComplete(Bitmap bitmap) {
                    // A finished download shows the interstitial if one is loaded; otherwise a
                    // completion toast is shown instead.
                    if (interstitialAd.isAdLoaded()) {
                        interstitialAd.show();
                    } else {
                        Toast.makeText(activity, "Download completed",
                                Toast.LENGTH_SHORT).show();
                    }
                }
            });
        } else {
            Toast.makeText(activity, "Please check internet connection.",
                    Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Before Android 6 (M), storage permissions are granted at install time, so this returns true
     * without a check; from M on, it reflects the runtime grant.
     */
    public boolean hasReadStoragePermission() {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE)
                    == PackageManager.PERMISSION_GRANTED) {
                Log.v("Tomas", "Permission is granted1");
                return true;
            } else {
                Log.v("Tomas", "Permission is revoked1");
                return false;
            }
        } else {
            Log.v("Tomas", "Permission is granted1");
            return true;
        }

    }

    /**
     * Same version logic as hasReadStoragePermission, applied to write access.
     */
    public boolean hasWriteStoragePermission() {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    == PackageManager.PERMISSION_GRANTED) {
                Log.v("Tomas", "Permission is granted2");
                return true;
            } else {
                Log.v("Tomas", "Permission is revoked2");
                return false;
            }
        } else {
            Log.v("Tomas", "Permission is granted2");
            return true;
        }
    }
}
