/*
 * Tests the intruder screen in three areas: listing photos from a hidden folder on external
 * storage, switching the intruder feature, and handling refused permissions. Each test opens a
 * fresh IntruderActivity and reads its public views and the "intruder_feature" preference. Opening
 * the screen requests camera and storage permissions with request code 101.
 */
package com.garvira.screenlock.patternviews.koda.pinlock.master;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.provider.Settings;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;

import com.garvira.screenlock.patternviews.koda.pinlock.master.activity.IntruderActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;

import app.prefs.PrefsHelper;

@RunWith(RobolectricTestRunner.class)
public class IntruderTest {
    /**
     * The order matches the grant results passed in refusedPermissionsLeadToTheAppSettings.
     */
    private static final String[] PERMISSIONS = {Manifest.permission.CAMERA,
            Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Builds and resumes the screen with an explicit intent naming IntruderActivity in this
     * application.
     */
    private static IntruderActivity open() {
        return Robolectric.buildActivity(IntruderActivity.class, new Intent().setClassName(
                RuntimeEnvironment.getApplication(), IntruderActivity.class.getName())).setup().get();
    }

    @Test
    public void imagesOfTheIntruderFolderAreListed() throws Exception {
        // Before the folder exists, the list card stays hidden.
        assertEquals(View.GONE, open().listCard.getVisibility());

        File photos = new File(Environment.getExternalStorageDirectory(), ".MyPhotos");
        photos.mkdirs();
        byte[] jpeg = Files.readAllBytes(Paths.get("src/main/assets/image/wallpaper_blue.jpg"));
        Files.write(new File(photos, "a.jpg").toPath(), jpeg);
        Files.write(new File(photos, "b.jpg").toPath(), jpeg);
        // The text file must be left out, so only the two images count.
        Files.write(new File(photos, "notes.txt").toPath(), "not a photo".getBytes());

        IntruderActivity screen = open();
        // The expected order puts b.jpg, written last, ahead of a.jpg. The list holds File
        // objects, so the paths must match exactly.
        assertEquals(List.of(new File(photos, "b.jpg"), new File(photos, "a.jpg")), screen.photoFiles);
        assertEquals(View.VISIBLE, screen.listCard.getVisibility());
        assertEquals(2, ((GridLayoutManager) screen.recyclerView.getLayoutManager()).getSpanCount());
        assertEquals(2, screen.recyclerView.getAdapter().getItemCount());
        assertTrue(screen.deleteButton.isEnabled());
        assertEquals(1f, screen.deleteButton.getAlpha(), 0);

        // Delete only shows a toast here, and back finishes the screen.
        screen.deleteButton.performClick();
        assertEquals("Delete Clicked", ShadowToast.getTextOfLatestToast());
        screen.backButton.performClick();
        assertTrue(screen.isFinishing());
    }

    @Test
    public void featureTogglesOnlyWithThePermissions() {
        // Without the permissions, a tap on the state row neither saves the feature nor checks the
        // switch.
        IntruderActivity screen = open();
        assertEquals(101, shadowOf(screen).getLastRequestedPermission().requestCode);
        screen.stateLayout.performClick();
        assertFalse(PrefsHelper.getBoolean(app, "intruder_feature"));
        assertFalse(screen.intruderSwitch.isChecked());

        // Once all three are granted, the state row and the switch each flip the stored flag, as
        // the following clicks show.
        shadowOf(app).grantPermissions(PERMISSIONS);
        screen.stateLayout.performClick();
        assertTrue(PrefsHelper.getBoolean(app, "intruder_feature"));
        assertTrue(screen.intruderSwitch.isChecked());
        screen.intruderSwitch.performClick();
        assertFalse(PrefsHelper.getBoolean(app, "intruder_feature"));
        screen.stateLayout.performClick();
        assertTrue(PrefsHelper.getBoolean(app, "intruder_feature"));
    }

    @Test
    public void refusedPermissionsLeadToTheAppSettings() {
        ActivityController<IntruderActivity> controller = Robolectric.buildActivity(IntruderActivity.class).setup();
        IntruderActivity screen = controller.get();
        ShadowActivity.PermissionsRequest asked = shadowOf(screen).getLastRequestedPermission();
        // Reports only the storage write permission as denied.
        screen.onRequestPermissionsResult(101, PERMISSIONS, new int[]{PackageManager.PERMISSION_GRANTED,
                PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_GRANTED});
        // After the partial refusal, the negative button is expected to open this package's
        // details page in system settings.
        Ui.answer(DialogInterface.BUTTON_NEGATIVE);
        Intent details = shadowOf(screen).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, details.getAction());
        assertEquals("package:" + screen.getPackageName(), details.getDataString());
        // Pausing and resuming must not ask again. The last recorded request must still be the
        // same object as before the refusal.
        controller.pause().resume();
        assertSame("no request again after a refusal", asked, shadowOf(screen).getLastRequestedPermission());
    }
}
