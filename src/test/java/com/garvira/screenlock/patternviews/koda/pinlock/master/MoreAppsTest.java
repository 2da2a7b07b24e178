/*
 * Tests the more-apps screen against a local HTTP server that serves JSON and icons from a folder,
 * reached through the "api.base.url" system property. openFrom starts the server, points the
 * property at it, opens the screen through the settings button and returns it. The server is
 * stopped after each test. Results and images arrive on other threads, so the tests poll with
 * Idle.until.
 */
package com.garvira.screenlock.patternviews.koda.pinlock.master;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.garvira.screenlock.patternviews.koda.pinlock.master.activity.MoreAppsActivity;
import com.garvira.screenlock.patternviews.koda.pinlock.master.activity.SettingsActivity;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

import apiserver.ApiServer;
import app.adapters.AppListAdapter;
import app.model.MoreAppsResponse;

@RunWith(RobolectricTestRunner.class)
public class MoreAppsTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private HttpServer server;

    private MoreAppsActivity openFrom(Path apiFolder, String path) throws Exception {
        // Port 0 lets the system pick a free port. The URL uses the port actually bound, followed
        // by the given path.
        server = ApiServer.start(0, apiFolder);
        System.setProperty("api.base.url", "http://localhost:" + server.getAddress().getPort() + "/" + path);
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        settings.moreAppsButton.performClick();
        return Robolectric.buildActivity(MoreAppsActivity.class, shadowOf(settings).getNextStartedActivity()).setup().get();
    }

    @After
    public void stopApiServer() {
        server.stop(0);
    }

    @Test
    public void appsOfTheServerAreListedAndInstallOpensTheirLink() throws Exception {
        MoreAppsActivity screen = openFrom(Paths.get("stubs/apiserver").toAbsolutePath(), "");
        // Row 1 appearing means the response was parsed and bound, after which the loader and the
        // empty text must be hidden.
        Idle.until(() -> screen.appList.findViewHolderForAdapterPosition(1) != null);
        assertEquals(View.GONE, screen.loader.getVisibility());
        assertEquals(View.GONE, screen.noAppText.getVisibility());
        AppListAdapter.AppViewHolder row = (AppListAdapter.AppViewHolder) screen.appList.findViewHolderForAdapterPosition(1);
        assertEquals("Call Blocker", row.appName.getText().toString());
        Idle.until(() -> row.appIcon.getDrawable() != null);

        // Install opens the app's Play Store page as a view intent.
        row.installButton.performClick();
        Intent install = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("https://play.google.com/store/apps/details?id=com.example.callblocker", install.getDataString());
    }

    @Test
    public void aReboundRowKeepsTheIconOfItsNewApp() throws Exception {
        MoreAppsActivity screen = openFrom(Paths.get("stubs/apiserver").toAbsolutePath(), "");
        Idle.until(() -> screen.appList.findViewHolderForAdapterPosition(0) != null);
        AppListAdapter adapter = (AppListAdapter) screen.appList.getAdapter();
        AppListAdapter.AppViewHolder row = (AppListAdapter.AppViewHolder) screen.appList.findViewHolderForAdapterPosition(0);
        Idle.until(() -> row.appIcon.getDrawable() != null);
        Drawable before = row.appIcon.getDrawable();
        MoreAppsResponse.MoreApp app = adapter.appList.get(0);
        String icon = app.iconUrl;
        try (HeldImage held = new HeldImage("stubs/apiserver/icons/app_icon.png")) {
            app.iconUrl = held.url();
            adapter.bindViewHolder(row, 0);
            app.iconUrl = icon;
            adapter.bindViewHolder(row, 0);
            // Binding first to another icon URL and then back mimics a recycled row. Once the
            // drawable changes, releasing the held image must not replace it, so the row keeps its
            // current app's icon.
            Idle.until(() -> row.appIcon.getDrawable() != before);
            Drawable shown = row.appIcon.getDrawable();
            held.release();
            assertSame(shown, row.appIcon.getDrawable());
        }
    }

    @Test
    public void emptyListShowsTheNoAppText() throws Exception {
        // Writes an empty data array as apps.json at the served folder's root.
        Files.writeString(folder.getRoot().toPath().resolve("apps.json"), "{\"data\": []}");
        MoreAppsActivity screen = openFrom(folder.getRoot().toPath(), "");
        Idle.until(() -> screen.loader.getVisibility() == View.GONE);
        assertEquals(View.VISIBLE, screen.noAppText.getVisibility());
        assertEquals("No apps found", screen.noAppText.getText().toString());
    }

    @Test
    public void offlineAndFailedRequests() throws Exception {
        WallpaperTest.setOnline(false);
        // While offline, the screen reports no connection without a request and hides the loader.
        MoreAppsActivity offline = openFrom(folder.getRoot().toPath(), "");
        assertEquals(offline.getString(R.string.no_internet_connection), offline.noAppText.getText().toString());
        assertEquals(View.GONE, offline.loader.getVisibility());
        // Each openFrom starts a new server, so the previous one is stopped before the field is
        // overwritten.
        stopApiServer();

        WallpaperTest.setOnline(true);
        // The "missing/" path names nothing in the empty folder, so the request fails. The result
        // is a toast plus the empty-list text.
        MoreAppsActivity httpError = openFrom(folder.getRoot().toPath(), "missing/");
        Idle.until(() -> "Something went wrong!!".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("No apps found", httpError.noAppText.getText().toString());
        assertEquals(View.VISIBLE, httpError.noAppText.getVisibility());

        // Resetting recorded toasts lets the final check see only the next request's toast.
        ShadowToast.reset();
        stopApiServer();
        // With the server stopped and the property still pointing at it, the connection fails.
        // Here the screen is built directly, not from the settings intent.
        MoreAppsActivity noServer = Robolectric.buildActivity(MoreAppsActivity.class).setup().get();
        Idle.until(() -> noServer.noAppText.getVisibility() == View.VISIBLE);
        assertEquals(noServer.getString(R.string.something_wrong), noServer.noAppText.getText().toString());
        assertTrue(ShadowToast.showedToast("Something went wrong!!"));
    }
}
