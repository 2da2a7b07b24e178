/*
 * Robolectric tests of the settings screen and the suggestion screen. Each settings test reaches
 * SettingsActivity the way a user does: it taps the settings row of MainActivity and builds the
 * activity from the intent that row started. It then taps rows and switches and compares, in start
 * order, the screens they start, read through started(). Because started() drains the queue of
 * started intents, a test calls it once before the step it checks, so earlier starts don't show up
 * in the next comparison.
 */
package com.garvira.screenlock.patternviews.koda.pinlock.master;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.admin.DevicePolicyManager;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;

import com.garvira.screenlock.patternviews.koda.pinlock.master.activity.MainActivity;
import com.garvira.screenlock.patternviews.koda.pinlock.master.activity.MoreAppsActivity;
import com.garvira.screenlock.patternviews.koda.pinlock.master.activity.SettingsActivity;
import com.garvira.screenlock.patternviews.koda.pinlock.master.activity.SuggestionActivity;
import com.garvira.screenlock.patternviews.koda.pinlock.master.activity.WallpaperActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowSettings;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import app.prefs.PrefsHelper;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    /**
     * Builds the screen from the very intent MainActivity started, so any extras home adds reach
     * SettingsActivity as they would on a device; setup() runs the activity up to resumed.
     */
    private static ActivityController<SettingsActivity> open() {
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        home.findViewById(R.id.ll_settings).performClick();
        return Robolectric.buildActivity(SettingsActivity.class, shadowOf(home).getNextStartedActivity()).setup();
    }

    /** What the screen started, as action or class name, "for" extra after a colon. */
    private static List<String> started(SettingsActivity screen) {
        // Lets the main looper run 100 ms of posted work, so starts that the screen schedules with
        // a delay are recorded before the queue is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        List<String> started = new ArrayList<>();
        // Robolectric hands back the most recent start first, and the loop ends on null once the
        // queue is empty, which leaves it empty for the next call.
        for (Intent intent; (intent = shadowOf(screen).getNextStartedActivity()) != null; ) {
            String name = intent.getComponent() != null ? intent.getComponent().getClassName() : intent.getAction();
            // Inserting at index 0 undoes that order: starts A then B come out as B, A and end as
            // [A, B]. An intent with an explicit component is named by its class, one without by
            // its action.
            started.add(0, intent.hasExtra("for") ? name + ":" + intent.getStringExtra("for") : name);
        }
        return started;
    }

    @Test
    public void rowsOpenTheirScreens() {
        SettingsActivity screen = open().get();
        screen.overlayLayout.performClick();
        ShadowActivity.IntentForResult overlay = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, overlay.intent.getAction());
        assertEquals("package:" + screen.getPackageName(), overlay.intent.getDataString());
        assertEquals(605, overlay.requestCode);
        // Drains whatever else the overlay row left queued, so the next assertion sees only the
        // accessibility row's starts.
        started(screen);

        screen.accessibilityLayout.performClick();
        // The accessibility row opens the system accessibility page, followed by
        // SuggestionActivity with "Accessibility" as its "for" extra.
        assertEquals(List.of(Settings.ACTION_ACCESSIBILITY_SETTINGS, SuggestionActivity.class.getName() + ":Accessibility"), started(screen));
        screen.intruderLayout.performClick();
        assertEquals(List.of(WallpaperActivity.class.getName()), started(screen));
        screen.disableLockLayout.performClick();
        assertEquals(List.of(DevicePolicyManager.ACTION_SET_NEW_PASSWORD), started(screen));
        screen.moreAppsButton.performClick();
        assertEquals(List.of(MoreAppsActivity.class.getName()), started(screen));
        screen.backButton.performClick();
        assertTrue(screen.isFinishing());
    }

    @Test
    public void permissionSwitchesFollowThePermissions() {
        ActivityController<SettingsActivity> controller = open();
        SettingsActivity screen = controller.get();
        // With neither permission granted, tapping a switch leaves it off and only sends the user
        // to the matching system page.
        screen.overlaySwitch.performClick();
        assertFalse(screen.overlaySwitch.isChecked());
        assertEquals(List.of(Settings.ACTION_MANAGE_OVERLAY_PERMISSION), started(screen));
        screen.accessSwitch.performClick();
        assertFalse(screen.accessSwitch.isChecked());
        assertEquals(List.of(Settings.ACTION_ACCESSIBILITY_SETTINGS, SuggestionActivity.class.getName() + ":Accessibility"), started(screen));

        ShadowSettings.setCanDrawOverlays(true);
        // The enabled-services value is a colon-separated list. Putting another app first checks
        // that this package's LockScreenService is found anywhere in it, not only as the first
        // entry.
        Settings.Secure.putString(screen.getContentResolver(), Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES,
                "other.app/.Service:" + screen.getPackageName() + "/.services.LockScreenService");
        // Pausing and resuming makes the screen read the permissions again, as when returning from
        // the system pages. Once a permission is granted, its switch shows on and can no longer be
        // tapped.
        controller.pause().resume();
        assertTrue(screen.overlaySwitch.isChecked());
        assertFalse(screen.overlaySwitch.isClickable());
        assertTrue(screen.accessSwitch.isChecked());
        assertFalse(screen.accessSwitch.isClickable());
    }

    @Test
    public void lockStateFlipsTheFlagAndOffersAutoStartWhereTheMakerHasIt() {
        SettingsActivity screen = open().get();
        started(screen);
        screen.lockStateLayout.performClick();
        // Before a maker is set, turning the lock on starts nothing; the flag is kept in
        // preferences under "screen_lock_status".
        assertTrue(PrefsHelper.getBoolean(screen, "screen_lock_status"));
        assertTrue(screen.lockSwitch.isChecked());
        assertEquals(List.of(), started(screen));
        screen.lockSwitch.performClick();
        assertFalse(PrefsHelper.getBoolean(screen, "screen_lock_status"));

        // With the maker reported as Xiaomi, switching the lock on opens MIUI's auto-start page
        // and then the suggestion screen for "AutoStart".
        ShadowBuild.setManufacturer("Xiaomi");
        screen.lockSwitch.performClick();
        assertTrue(PrefsHelper.getBoolean(screen, "screen_lock_status"));
        assertEquals(List.of("com.miui.permcenter.autostart.AutoStartManagementActivity",
                SuggestionActivity.class.getName() + ":AutoStart"), started(screen));
        screen.lockStateLayout.performClick();
        assertFalse(PrefsHelper.getBoolean(screen, "screen_lock_status"));
        screen.lockStateLayout.performClick();
        // The row sets the switch, whose observer offers the screens once more.
        assertEquals(List.of("com.miui.permcenter.autostart.AutoStartManagementActivity",
                SuggestionActivity.class.getName() + ":AutoStart"), started(screen).stream().distinct().collect(Collectors.toList()));
    }

    @Test
    public void suggestionScreenTurnsItsSwitchOnAndClosesOnATap() throws Exception {
        // The suggestion screen reads its topic from the "for" extra, the same key that started()
        // reports after the colon.
        SuggestionActivity screen = Robolectric.buildActivity(SuggestionActivity.class,
                new Intent().putExtra("for", "AutoStart")).setup().get();
        // The switch is still off once the logo has loaded, and it turns on only after the main
        // looper runs a further 500 ms.
        Idle.until(() -> screen.logoView.getDrawable() != null);
        assertFalse(screen.showcaseSwitch.isChecked());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertTrue(screen.showcaseSwitch.isChecked());

        // Back does not close this screen; a tap on its main layout does, and the logo stays set
        // while it finishes.
        screen.onBackPressed();
        assertFalse(screen.isFinishing());
        screen.mainLayout.performClick();
        assertTrue(screen.isFinishing());
        assertNotNull(screen.logoView.getDrawable());
    }
}
