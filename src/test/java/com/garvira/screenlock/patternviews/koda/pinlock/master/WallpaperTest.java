/*
 * Robolectric tests of the wallpaper screens against a local HTTP server. @Before starts ApiServer
 * on a free port over the stubs/apiserver folder and sets the api.base.url property to its
 * address; @After stops it, so each test gets a fresh server. The tests go from the grid of
 * bundled wallpapers, or the list fetched from the server, through tap() to
 * WallPaperPreviewActivity, which is built from the intent the tile started. They check
 * preferences, toasts, MediaStore inserts, and which views are visible online, offline and on
 * server errors.
 */
package com.garvira.screenlock.patternviews.koda.pinlock.master;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.graphics.drawable.Drawable;
import android.net.NetworkInfo;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.garvira.screenlock.patternviews.koda.pinlock.master.activity.MoreWallpaperActivity;
import com.garvira.screenlock.patternviews.koda.pinlock.master.activity.WallPaperPreviewActivity;
import com.garvira.screenlock.patternviews.koda.pinlock.master.activity.WallpaperActivity;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

import apiserver.ApiServer;
import app.adapters.ApiWallpaperAdapter;
import app.adapters.WallpaperAdapter;
import app.prefs.PrefsHelper;

@RunWith(RobolectricTestRunner.class)
public class WallpaperTest {
    private HttpServer server;

    @Before
    public void startApiServer() throws Exception {
        // Port 0 lets the system pick a free port, which is then read back from the server to
        // build the URL.
        server = ApiServer.start(0, Paths.get("stubs/apiserver").toAbsolutePath());
        System.setProperty("api.base.url", "http://localhost:" + server.getAddress().getPort() + "/");
    }

    @After
    public void stopApiServer() {
        server.stop(0);
    }

    /**
     * Package-private so other tests can switch the network. Online sets a connected Wi-Fi network
     * as active; offline sets none.
     */
    static void setOnline(boolean online) {
        ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(manager).setActiveNetworkInfo(online ? ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED) : null);
    }

    private static Intent tap(RecyclerView grid, int position) throws Exception {
        Idle.until(() -> grid.findViewHolderForAdapterPosition(position) != null);
        WallpaperAdapter.WallpaperViewHolder tile = (WallpaperAdapter.WallpaperViewHolder) grid.findViewHolderForAdapterPosition(position);
        // Position 0 of WallpaperActivity's grid is the DummyImage tile, which opens
        // MoreWallpaperActivity, so the wait for the loading panel to hide is skipped only there.
        if (position > 0 || grid.getContext() instanceof MoreWallpaperActivity) {
            Idle.until(() -> tile.loadingPanel.getVisibility() == View.GONE);
        }
        tile.itemView.performClick();
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void bundledWallpaperIsPreviewedAndApplied() throws Exception {
        WallpaperActivity grid = Robolectric.buildActivity(WallpaperActivity.class).setup().get();
        // The grid's list starts with the DummyImage entry, followed by the three bundled assets,
        // so the assets begin at index 1.
        assertEquals(List.of("DummyImage", "file:///android_asset/image/wallpaper_blue.jpg",
                "file:///android_asset/image/wallpaper_green.jpg", "file:///android_asset/image/wallpaper_plum.jpg"), grid.imageNames);
        assertEquals(MoreWallpaperActivity.class.getName(), tap(grid.recyclerView, 0).getComponent().getClassName());

        Intent preview = tap(grid.recyclerView, 1);
        assertEquals(1, preview.getIntExtra("startPosition", -1));
        WallPaperPreviewActivity screen = Robolectric.buildActivity(WallPaperPreviewActivity.class, preview).setup().get();
        assertEquals("Apply", screen.applyButton.getText().toString());
        screen.forwardButton.performClick();
        screen.forwardButton.performClick();
        screen.backButton.performClick();
        // The pager starts at startPosition 1, goes forward twice and back once: 1 + 1 + 1 - 1 =
        // 2. Index 2 of the list is wallpaper_green, the value that apply stores.
        assertEquals(2, screen.viewPager.getCurrentItem());
        screen.applyButton.performClick();
        assertEquals("file:///android_asset/image/wallpaper_green.jpg", PrefsHelper.getString(screen, "wallpaper"));
        assertEquals("WallPaper Set", ShadowToast.getTextOfLatestToast());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void moreWallpapersComeFromTheServerAndDownload() throws Exception {
        MoreWallpaperActivity more = Robolectric.buildActivity(MoreWallpaperActivity.class).setup().get();
        // The server lists the two images of stubs/apiserver/wallpapers in name order, so teal
        // sorts second. Its URL carries the test server's port because ApiServer builds links from
        // the request's Host header.
        Idle.until(() -> more.wallpapers.size() == 2);
        assertEquals(server.getAddress().getPort(), android.net.Uri.parse(more.wallpapers.get(1)).getPort());
        assertTrue(more.wallpapers.get(1).endsWith("/files/wallpapers/teal.jpg"));
        assertEquals(View.GONE, more.progressBar.getVisibility());

        Intent preview = tap(more.wallpaperList, 1);
        // Server wallpapers arrive with StaticWallpaper false, which turns the preview's button
        // into Download. Downloading inserts the image under MediaStore's external images
        // authority.
        assertFalse(preview.getBooleanExtra("StaticWallpaper", true));
        WallPaperPreviewActivity screen = Robolectric.buildActivity(WallPaperPreviewActivity.class, preview).setup().get();
        assertEquals("Download", screen.applyButton.getText().toString());
        screen.applyButton.performClick();
        Idle.until(() -> "Download completed".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI.getAuthority(),
                shadowOf(screen.getContentResolver()).getInsertStatements().get(0).getUri().getAuthority());

        setOnline(false);
        screen.applyButton.performClick();
        assertEquals("Please check internet connection.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aReboundPreviewPageKeepsItsNewWallpaper() throws Exception {
        String wallpaper = "file:///android_asset/image/wallpaper_blue.jpg";
        WallPaperPreviewActivity screen = Robolectric.buildActivity(WallPaperPreviewActivity.class,
                new Intent().putStringArrayListExtra("WallpaperList", new ArrayList<>(List.of(wallpaper)))).setup().get();
        // ViewPager2 keeps its pages in a RecyclerView as its first child, which is how the page's
        // holder is reached.
        RecyclerView pages = (RecyclerView) screen.viewPager.getChildAt(0);
        Idle.until(() -> pages.findViewHolderForAdapterPosition(0) != null);
        ApiWallpaperAdapter adapter = (ApiWallpaperAdapter) screen.viewPager.getAdapter();
        ApiWallpaperAdapter.ApiWallpaperViewHolder page = (ApiWallpaperAdapter.ApiWallpaperViewHolder) pages.findViewHolderForAdapterPosition(0);
        Idle.until(() -> page.imageView.getDrawable() != null);
        Drawable before = page.imageView.getDrawable();
        try (HeldImage held = new HeldImage("stubs/apiserver/wallpapers/teal.jpg")) {
            // The page is bound to the held image's URL and at once rebound to the asset, so two
            // loads target the same ImageView.
            adapter.wallpaperUrls.set(0, held.url());
            adapter.bindViewHolder(page, 0);
            adapter.wallpaperUrls.set(0, wallpaper);
            adapter.bindViewHolder(page, 0);
            Idle.until(() -> page.imageView.getDrawable() != before);
            Drawable shown = page.imageView.getDrawable();
            // After the held image is released, the page must still show the drawable it got for
            // the asset bound last.
            held.release();
            assertSame(shown, page.imageView.getDrawable());
        }
    }

    @Test
    public void offlineRetryAndServerErrors() throws Exception {
        setOnline(false);
        MoreWallpaperActivity more = Robolectric.buildActivity(MoreWallpaperActivity.class).setup().get();
        // With no active network, the screen shows the no-internet animation and the retry button
        // in place of the list.
        assertEquals(View.VISIBLE, more.noInternetAnimation.getVisibility());
        assertEquals(View.VISIBLE, more.retryButton.getVisibility());
        assertEquals(View.GONE, more.wallpaperList.getVisibility());

        setOnline(true);
        // Retrying after going online loads the list and hides the retry button.
        more.retryButton.performClick();
        Idle.until(() -> more.wallpapers.size() == 2);
        assertEquals(View.VISIBLE, more.wallpaperList.getVisibility());
        assertEquals(View.GONE, more.retryButton.getVisibility());

        // No context of the server matches paths under /missing/, so the JDK server answers 404
        // and the screen shows its error toast with the list hidden.
        System.setProperty("api.base.url", "http://localhost:" + server.getAddress().getPort() + "/missing/");
        MoreWallpaperActivity failed = Robolectric.buildActivity(MoreWallpaperActivity.class).setup().get();
        Idle.until(() -> "Something went wrong!!".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(View.GONE, failed.wallpaperList.getVisibility());

        // Resetting toasts keeps the earlier error toast from satisfying the wait. With the server
        // stopped, the request cannot connect and must raise the same toast.
        ShadowToast.reset();
        server.stop(0);
        Robolectric.buildActivity(MoreWallpaperActivity.class).setup();
        Idle.until(() -> "Something went wrong!!".equals(ShadowToast.getTextOfLatestToast()));
    }
}
