/*
 * Runs as an accessibility service whose real work is a screen-state receiver registered for as
 * long as the service lives. When the screen turns on, it reads two flags from the
 * "LockScreenMaster" SharedPreferences and starts AimActivity only if screen_lock_status is true
 * and is_screen_show is false. Accessibility events are only logged, and the screen-off broadcast
 * only produces a log line.
 */
package com.garvira.screenlock.patternviews.koda.pinlock.master.services;

import android.accessibilityservice.AccessibilityService;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.util.Log;
import android.view.accessibility.AccessibilityEvent;

import com.garvira.screenlock.patternviews.koda.pinlock.master.activity.AimActivity;

public class LockScreenService extends AccessibilityService {
    /**
     * Held in a field so onDestroy can unregister the same instance that onCreate registered.
     */
    public ScreenStateReceiver screenReceiver;

    @Override
    public void onAccessibilityEvent(AccessibilityEvent event) {
        // Events are not inspected.
        Log.e("onAccessibilityEvent", "onAccessibilityEvent: Accesibility service");
    }

    @Override
    public void onInterrupt() {
    }

    @Override
    public void onCreate() {
        super.onCreate();
        screenReceiver = new ScreenStateReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(Intent.ACTION_SCREEN_OFF);
        intentFilter.addAction(Intent.ACTION_SCREEN_ON);
        // SCREEN_ON and SCREEN_OFF are delivered only to receivers registered at runtime, which is
        // why the receiver is registered here rather than declared statically.
        registerReceiver(screenReceiver, intentFilter);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (screenReceiver != null) {
            // The null check covers a destroy with no receiver created, so unregisterReceiver is
            // never called with null.
            unregisterReceiver(screenReceiver);
        }
    }

    /**
     * Non-static so that onReceive can call the enclosing service's startActivity.
     */
    public class ScreenStateReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            Log.d("LockScreenService", "onReceive: screen ");
            if (intent != null && intent.getAction() != null) {
                String action = intent.getAction();
                if (Intent.ACTION_SCREEN_OFF.equals(action)) {
                    Log.d("LockScreenService", "onReceive: screen off");
                } else if (Intent.ACTION_SCREEN_ON.equals(action)) {
                    Log.d("LockScreenService", "onReceive: screen on");
                    // Both flags default to false, so with no saved preferences the lock screen is
                    // never launched.
                    boolean isLockStatus = context.getSharedPreferences("LockScreenMaster",
                            Context.MODE_PRIVATE).getBoolean("screen_lock_status", false);
                    if (isLockStatus) {
                        boolean isScreenShow = context.getSharedPreferences("LockScreenMaster",
                                Context.MODE_PRIVATE).getBoolean("is_screen_show", false);
                        // Show the lock screen unless it is already on display.
                        if (!isScreenShow) {
                            Log.d("LockScreenService", "onReceive: in lock area");
                            Intent lockIntent = new Intent(context, AimActivity.class);
                            // NEW_TASK is required because the launch comes from a service
                            // context, not from an activity.
                            lockIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            startActivity(lockIntent);
                        }
                    } else {
                        Log.d("LockScreenService", "onReceive: Lock status false");
                    }
                }
            } else {
                Log.d("LockScreenService", "onReceive: Else");
            }
        }
    }
}
