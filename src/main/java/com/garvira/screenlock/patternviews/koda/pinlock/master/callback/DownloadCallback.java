package com.garvira.screenlock.patternviews.koda.pinlock.master.callback;

import android.graphics.Bitmap;

/**
 * Result of PrefsHelper.downloadWallpaper: a message on failure, the saved image on success.
 */
public interface DownloadCallback {
    void showMessage(String message);

    void onDownloadComplete(Bitmap bitmap);
}
