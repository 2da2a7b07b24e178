/*
 * Finds, by device maker, the system screen where the app can be allowed to start on its own, and
 * opens it. The maker comes from Build.MANUFACTURER. A maker with no known screen gets null, so
 * the availability check returns false and opening the settings does nothing.
 */
package com.screenlock.app.lock.pattern.pin.core.utils;

import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.util.Log;

import java.util.Locale;

/**
 * Opens the auto-start screen that some device makers add, so the lock can start after a reboot.
 */
public final class AutoStartHelper {
    /**
     * The instance is created eagerly and holds no state, so every call looks up the screen again.
     */
    private static final AutoStartHelper INSTANCE = new AutoStartHelper();

    private AutoStartHelper() {
    }

    public static AutoStartHelper getInstance() {
        return INSTANCE;
    }

    /**
     * True means only that the maker matched, not that the screen is installed on this device.
     */
    public boolean isAutoStartAvailable() {
        return autoStartScreen() != null;
    }

    public void openAutoStartSettings(Context context) {
        ComponentName screen = autoStartScreen();
        if (screen == null) {
            return;
        }
        try {
            // FLAG_ACTIVITY_NEW_TASK lets a non-Activity context start the screen.
            context.startActivity(new Intent().setComponent(screen).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        } catch (ActivityNotFoundException e) {
            // If the maker matched but the screen is missing, the failure is only logged.
            Log.e("AutoStartHelper", "No auto-start screen: " + screen);
        }
    }

    private static ComponentName autoStartScreen() {
        // Lowercasing with ROOT makes the reported maker name match whatever its case and whatever
        // the device locale.
        switch (Build.MANUFACTURER.toLowerCase(Locale.ROOT)) {
            case "xiaomi":
                return new ComponentName("com.miui.securitycenter", "com.miui.permcenter.autostart.AutoStartManagementActivity");
            case "oppo":
                return new ComponentName("com.coloros.safecenter", "com.coloros.safecenter.permission.startup.StartupAppListActivity");
            case "vivo":
                return new ComponentName("com.vivo.permissionmanager", "com.vivo.permissionmanager.activity.BgStartUpManagerActivity");
            case "letv":
                return new ComponentName("com.letv.android.letvsafe", "com.letv.android.letvsafe.AutobootManageActivity");
            case "honor":
                return new ComponentName("com.huawei.systemmanager", "com.huawei.systemmanager.optimize.process.ProtectActivity");
            default:
                return null;
        }
    }
}
