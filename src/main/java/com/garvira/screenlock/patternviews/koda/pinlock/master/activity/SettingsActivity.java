/*
 * Lets the user grant overlay and accessibility access, switch the screen lock on or off, and open
 * the wallpaper, more-apps and device password screens, with an interstitial loaded in onCreate
 * and a native ad loaded on each resume. The lock state lives in the "screen_lock_status"
 * preference, read in onCreate and written by both the lock row and the lock switch. The two
 * permission switches follow the permissions rather than taps: turning one on without access opens
 * the system screen and unchecks it, and onResume checks and freezes it once PrefsHelper reports
 * access. Turning the lock on may also open auto-start settings followed by SuggestionActivity,
 * and onDestroy releases both ads.
 */
package com.garvira.screenlock.patternviews.koda.pinlock.master.activity;

import android.Manifest;
import android.app.Activity;
import android.app.admin.DevicePolicyManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;

import app.prefs.PrefsHelper;
import com.garvira.screenlock.patternviews.koda.pinlock.master.ads.NativeAdHelper;
import app.interfaces.PatternListener;
import app.listeners.SettingsAdListener;
import com.screenlock.app.lock.pattern.pin.core.utils.AutoStartHelper;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdListener;
import com.rm.rmswitch.RMSwitch;
import com.garvira.screenlock.patternviews.koda.pinlock.master.R;

/**
 * Settings screen with overlay, accessibility and lock-state rows, each paired with a switch. Row
 * clicks come to onClick, and switch changes come to onCheckStateChange.
 */
public class SettingsActivity extends AppCompatActivity implements View.OnClickListener, RMSwitch.RMSwitchObserver, PatternListener {

    /**
     * Overlay, accessibility and lock switches; all three report to onCheckStateChange, and
     * onResume also checks and freezes the first two.
     */
    public RMSwitch accessSwitch, overlaySwitch, lockSwitch;
    public Activity activity;
    public ConstraintLayout accessibilityLayout, intruderLayout, overlayLayout, disableLockLayout, lockStateLayout;
    public ImageView backButton, moreAppsButton;
    /**
     * Built and loaded in onCreate, shown from the intruder row only once it reports loaded, and
     * destroyed in onDestroy.
     */
    public InterstitialAd interstitialAd;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);

        // Saved as a field so the anonymous listeners and the PrefsHelper calls below can reach
        // the activity as a Context.
        activity = this;

        // Initialize facebook Ads
        interstitialAd = new InterstitialAd(this, getResources().getString(R.string.fb_int_id));


        backButton = findViewById(R.id.iv_back);
        moreAppsButton = findViewById(R.id.iv_more_apps);
        overlayLayout = findViewById(R.id.cl_overlay);
        accessibilityLayout = findViewById(R.id.cl_accessibility);
        lockStateLayout = findViewById(R.id.cl_lockState);
        intruderLayout = findViewById(R.id.cl_intruder);
        disableLockLayout = findViewById(R.id.cl_disableLock);
        overlaySwitch = findViewById(R.id.sw_overlay);
        accessSwitch = findViewById(R.id.sw_access);
        lockSwitch = findViewById(R.id.swLock);

        // The lock switch starts from whatever getBoolean returns for "screen_lock_status". onClick
        // and onCheckStateChange write that same key each time the lock state is flipped, so the
        // switch and the key stay in step.
        Log.e("onCreate", "onCreate: " + PrefsHelper.getBoolean(activity, "screen_lock_status"));
        if (PrefsHelper.getBoolean(activity, "screen_lock_status"))
            lockSwitch.setChecked(true);
        else
            lockSwitch.setChecked(false);


        // Each row and both header icons share the one onClick below, which branches on the view
        // id.
        overlayLayout.setOnClickListener(this);
        accessibilityLayout.setOnClickListener(this);
        lockStateLayout.setOnClickListener(this);
        intruderLayout.setOnClickListener(this);
        disableLockLayout.setOnClickListener(this);
        backButton.setOnClickListener(this);
        moreAppsButton.setOnClickListener(this);
        // All three switches report to onCheckStateChange below.
        overlaySwitch.addSwitchObserver(this);
        accessSwitch.addSwitchObserver(this);
        lockSwitch.addSwitchObserver(this);

        // Load Facebook Ad.................
        interstitialAd.loadAd(
                interstitialAd.buildLoadAdConfig()
                        .withAdListener(new SettingsAdListener(SettingsActivity.this))
                        .build());


    }

    @Override
    public void onResume() {
        super.onResume();

        // A fresh NativeAd is built on every resume, so coming back from a system settings screen
        // requests a new ad; a failed load destroys that instance.
        NativeAd nativeAd = new NativeAd(this, getString(R.string.fb_native_ads_id));

        nativeAd.loadAd(
                nativeAd.buildLoadAdConfig()
                        .withAdListener(new NativeAdListener() {
                            @Override
                            public void onMediaDownloaded(Ad ad) {
                                // Native ad finished downloading all assets
                            }

                            @Override
                            public void onError(Ad ad, AdError adError) {
                                // Native ad failed to load
                                nativeAd.destroy();
                            }

                            @Override
                            public void onAdLoaded(Ad ad) {
                                // Native ad is loaded and ready to be displayed
                                if (nativeAd != ad) {
                                    return;
                                }
                                // Reached only for the ad created in this onResume call; callbacks
                                // for any other ad object return early above.
                                NativeAdHelper.showNativeAd(nativeAd, activity);
                            }

                            @Override
                            public void onAdClicked(Ad ad) {
                                // Native ad clicked
                            }

                            @Override
                            public void onLoggingImpression(Ad ad) {
                                // Native ad impression
                            }
                        })
                        .build());

        // A granted permission forces its switch on and makes it unclickable, so it cannot be
        // turned off from here; the two checks that follow do the same for each permission on its
        // own, so either can be granted without the other.
        if ((PrefsHelper.canDrawOverlays(activity)) && (PrefsHelper.isAccessibilityEnabled(activity))) {
            Log.e("onResume", "onResume: " + "First condition");
            overlaySwitch.setChecked(true);
            overlaySwitch.setClickable(false);
            accessSwitch.setChecked(true);
            accessSwitch.setClickable(false);
        }

        if ((PrefsHelper.canDrawOverlays(activity))) {
            overlaySwitch.setChecked(true);
            overlaySwitch.setClickable(false);
            Log.e("onResume", "onResume: " + "second condition");
        }

        if ((PrefsHelper.isAccessibilityEnabled(activity))) {
            Log.e("onResume", "onResume: " + "third condition");
            accessSwitch.setChecked(true);
            accessSwitch.setClickable(false);
        }
    }

    /**
     * Camera and storage permission names; onRequestPermissionsResult has a parameter of the same
     * name, which hides this field inside that method.
     */
    private final String[] permissions = new String[]{
            Manifest.permission.CAMERA,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE
    };

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        Log.e("PermissionsResult", "onRequestPermissionsResult: " + requestCode);

        // True here means no denial was found; only results for request code 1005 with matching,
        // non-empty arrays can change it.
        boolean isDeniedPermission = true;

        if (requestCode == 1005) {

            if (grantResults.length > 0 && permissions.length == grantResults.length) {
                isDeniedPermission = false;
                // Example: results GRANTED, DENIED give true at index 0 and false at index 1,
                // which stops the loop and leads to the dialog; GRANTED, GRANTED end true and show
                // nothing.
                for (int i = 0; i < permissions.length; i++) {

                    // Holds true for a granted entry; the first denied entry ends the loop, so
                    // any denial remains.
                    isDeniedPermission = grantResults[i] == PackageManager.PERMISSION_GRANTED;
                    if (!isDeniedPermission) break;

                }
                Log.e("valuePermission", "Permission Granted, Now you can use local drive .");

            } else {
                Log.e("valuePermission", "Permission Denied, You cannot use local drive .");

            }

            // The dialog is reached only when the arrays are non-empty, of equal length, and an
            // entry was not granted.
            if (!isDeniedPermission) {
                Log.e("PermissionsResult", "onRequestPermissionsResult: " + "true");

                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setTitle("Permissions Required");
                builder.setMessage("Please allow all permission for better app experience.");
                DialogInterface.OnClickListener cancelListener = new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                };
                // The button labelled Cancel only closes the dialog; the one labelled Ok opens
                // this app's details page in system settings.
                builder.setPositiveButton("Cancel", cancelListener);
                DialogInterface.OnClickListener okListener = new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                                Uri.fromParts("package", SettingsActivity.this.getPackageName(), null));
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        SettingsActivity.this.startActivity(intent);
                    }
                };
                builder.setNegativeButton("Ok", okListener);
                // Back and outside taps cannot dismiss it, so one of the two buttons has to be
                // pressed.
                builder.setCancelable(false);
                builder.create().show();
            }
        }
    }

    // onclick event
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_back) {
            onBackPressed();
        } else if (v.getId() == R.id.iv_more_apps) {
            startActivity(new Intent(activity, MoreAppsActivity.class));
        } else if (v.getId() == R.id.cl_lockState) {
            Log.e("onClick", "onClick: " + lockSwitch.isChecked());
            // The row flips the lock from the switch's current state and stores the new value
            // under "screen_lock_status", as onCheckStateChange does for taps on the switch
            // itself.
            if (lockSwitch.isChecked()) {
                lockSwitch.setChecked(false);
                PrefsHelper.putBoolean(activity, "screen_lock_status", false);
                Log.e("onClick", "onClick: " + "out condition");
            } else {
                lockSwitch.setChecked(true);
                PrefsHelper.putBoolean(activity, "screen_lock_status", true);

                // Only when turning the lock on: when AutoStartHelper reports auto-start as
                // available, its settings screen is opened first and SuggestionActivity, tagged
                // "AutoStart", is started after it.
                if (AutoStartHelper.getInstance().isAutoStartAvailable()) {
                    AutoStartHelper.getInstance().openAutoStartSettings(activity);
                    Handler handler = new Handler();
                    Runnable runnable = new Runnable() {
                        @Override
                        public void run() {
                            Intent intent = new Intent(SettingsActivity.this, SuggestionActivity.class);
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            intent.putExtra("for", "AutoStart");
                            startActivity(intent);

                        }
                    };
                    // A zero delay still queues the start behind the current click handling, so
                    // the auto-start screen is launched before SuggestionActivity.
                    handler.postDelayed(runnable, 0);
                }
            }
        } else if (v.getId() == R.id.cl_overlay) {
            if (!PrefsHelper.canDrawOverlays(activity)) {
                // No onActivityResult in this class handles request code 605; when the user comes
                // back, onResume re-checks the permission and updates the overlay switch.
                activity.startActivityForResult(new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + activity.getPackageName())), 605);
            }
        } else if (v.getId() == R.id.cl_accessibility) {
            // Opens the general accessibility settings list only while the service is off, then
            // starts SuggestionActivity tagged "Accessibility" through the same zero-delay post as
            // the lock row.
            if (!PrefsHelper.isAccessibilityEnabled(activity)) {
                startActivity(new Intent(Settings.ACTION_ACCESSIBILITY_SETTINGS));
                Handler handler = new Handler();
                Runnable runnable = new Runnable() {
                    @Override
                    public void run() {
                        Intent intent = new Intent(SettingsActivity.this, SuggestionActivity.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.putExtra("for", "Accessibility");
                        startActivity(intent);

                    }
                };
                handler.postDelayed(runnable, 0);
            }
        } else if (v.getId() == R.id.cl_intruder) {

            // A loaded interstitial is shown in place of opening WallpaperActivity; only when no
            // ad is ready does the row start WallpaperActivity directly, with SINGLE_TOP so an
            // instance already on top is reused.
            if (interstitialAd.isAdLoaded()) {
                interstitialAd.show();
            } else {
                Intent intent = new Intent(activity, WallpaperActivity.class).setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                activity.startActivity(intent);
            }
        } else if (v.getId() == R.id.cl_disableLock) {
            // Tries the system screen for setting a new device password; if starting it throws,
            // the general security settings page is opened instead.
            try {
                Intent intent = new Intent(DevicePolicyManager.ACTION_SET_NEW_PASSWORD);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            } catch (Exception e) {
                Intent intent = new Intent(Settings.ACTION_SECURITY_SETTINGS);
                startActivity(intent);
            }
        }
    }

    @Override
    public void onCheckStateChange(RMSwitch switchView, boolean isChecked) {
        // Switch taps arrive here with the new state; ids other than the three switches fall
        // through with no action.
        switch (switchView.getId()) {
            case R.id.sw_overlay:
                Log.e("onCheckStateChange", "sw_overlay: " + isChecked);
                // Without overlay permission, turning the switch on is routed to the overlay row,
                // which opens the permission screen, and the switch is reset to unchecked. It ends
                // up checked only through onResume once the permission passes.
                if (isChecked && !PrefsHelper.canDrawOverlays(activity)) {
                    overlayLayout.performClick();
                    overlaySwitch.setChecked(false);
                }
                break;


            case R.id.sw_access:
                Log.e("onCheckStateChange", "sw_access: " + isChecked);
                // As in the overlay case, the accessibility switch is put back to off after its
                // row opens the settings, until onResume finds the service enabled.
                if (isChecked && !PrefsHelper.isAccessibilityEnabled(activity)) {
                    accessibilityLayout.performClick();
                    accessSwitch.setChecked(false);
                }
                break;

            case R.id.swLock:
                Log.e("StateChange", "onCheckStateChange: " + isChecked);

                // Turning the lock on stores true and, where auto-start is reported available,
                // opens its settings and starts SuggestionActivity 50 ms later; turning it off
                // only stores false.
                if (isChecked) {
                    lockSwitch.setChecked(true);

                    AutoStartHelper manager = AutoStartHelper.getInstance();
                    PrefsHelper.putBoolean(activity, "screen_lock_status", true);
                    if (manager.isAutoStartAvailable()) {
                        manager.openAutoStartSettings(activity);
                        Handler handler = new Handler();
                        Runnable runnable = new Runnable() {
                            @Override
                            public void run() {
                                Intent intent = new Intent(SettingsActivity.this, SuggestionActivity.class);
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                intent.putExtra("for", "AutoStart");
                                startActivity(intent);

                            }
                        };
                        handler.postDelayed(runnable, 50);
                    }
                } else {
                    lockSwitch.setChecked(false);
                    PrefsHelper.putBoolean(activity, "screen_lock_status", false);

                }

                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Releases the native ad held by NativeAdHelper and the interstitial created in onCreate.
        NativeAdHelper.destroyNativeAd();
        interstitialAd.destroy();
    }

}
