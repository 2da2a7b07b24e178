/*
 * Keeps every setting in one private SharedPreferences file and gathers the static helpers the
 * screens share. Each accessor reopens the file by name through prefs, so all callers read and
 * write the same store. Writes use apply, which updates the in-memory copy at once and saves to
 * disk in the background. The wallpaper download hands the image to Glide and reports back through
 * a DownloadCallback, on either a load or a write failure or on a saved file.
 */
package app.prefs;

import android.animation.ObjectAnimator;
import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.garvira.screenlock.patternviews.koda.pinlock.master.callback.DownloadCallback;
import com.garvira.screenlock.patternviews.koda.pinlock.master.services.LockScreenService;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * The app's settings, all kept in the "LockScreenMaster" preferences file, and the small helpers
 * the screens share.
 */
public final class PrefsHelper {
    /**
     * Every key of the app lives in this one file, so renaming it would leave existing settings
     * behind in the old file.
     */
    private static final String PREFS_NAME = "LockScreenMaster";

    /**
     * The class holds only static helpers and is never instantiated.
     */
    private PrefsHelper() {
    }

    /**
     * MODE_PRIVATE limits the file to this app, and the system caches the instance per name, so
     * repeated calls here share one copy.
     */
    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    /**
     * A missing key reads as the empty string, which the lock screen treats as not set, for
     * example no wallpaper or no chosen lock.
     */
    public static String getString(Context context, String key) {
        return getString(context, key, "");
    }

    public static String getString(Context context, String key, String defaultValue) {
        return prefs(context).getString(key, defaultValue);
    }

    /**
     * apply returns before the disk write, but a getString right after it already sees the new
     * value.
     */
    public static void putString(Context context, String key, String value) {
        prefs(context).edit().putString(key, value).apply();
    }

    /**
     * A missing key reads as false.
     */
    public static boolean getBoolean(Context context, String key) {
        return prefs(context).getBoolean(key, false);
    }

    public static void putBoolean(Context context, String key, boolean value) {
        prefs(context).edit().putBoolean(key, value).apply();
    }

    /**
     * The form a PIN is stored in under "pin_lock".
     */
    public static String encode(String pin) {
        // NO_WRAP keeps the result on one line, and the lock screen compares this encoded form
        // with the stored value instead of turning the stored value back into digits.
        return Base64.encodeToString(pin.getBytes(), Base64.NO_WRAP);
    }

    /**
     * A short sideways shake that marks a wrong entry.
     */
    public static void indicateError(View view) {
        // The animation runs ten keyframes over 400 ms. The view swings 25 px each way twice, then
        // 15 and 6, and ends at 0, so it comes back to where it started.
        ObjectAnimator.ofFloat(view, "translationX", 0, 25, -25, 25, -25, 15, -15, 6, -6, 0)
                .setDuration(400).start();
    }

    public static boolean hasPermissions(Context context, String[] permissions) {
        // The loop stops at the first permission that is not granted, and an empty array has
        // nothing to fail, so it returns true.
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /**
     * True when this app's LockScreenService is among the enabled accessibility services.
     */
    public static boolean isAccessibilityEnabled(Context context) {
        // The setting is a colon-separated list of flattened component names, or null when no
        // service is enabled.
        String enabled = Settings.Secure.getString(context.getContentResolver(),
                Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES);
        if (enabled == null) {
            return false;
        }
        // The entries are compared as components rather than as strings, so both the short
        // ".Class" form and the full class form match.
        ComponentName service = new ComponentName(context, LockScreenService.class);
        TextUtils.SimpleStringSplitter splitter = new TextUtils.SimpleStringSplitter(':');
        splitter.setString(enabled);
        for (String name : splitter) {
            // A malformed entry unflattens to null, which never equals the service.
            if (service.equals(ComponentName.unflattenFromString(name))) {
                return true;
            }
        }
        return false;
    }

    public static boolean canDrawOverlays(Context context) {
        // Before API 23 there is no runtime grant for overlays, so drawing them counts as allowed.
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.M || Settings.canDrawOverlays(context);
    }

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing service and the absence of an active network both count as offline.
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /**
     * Fetches the image at url and saves it as a JPEG: through MediaStore when scoped, else into
     * the public Pictures folder.
     */
    public static void downloadWallpaper(Context context, String url, boolean scoped, DownloadCallback callback) {
        // Glide decodes the whole image to a Bitmap, and the file is written inside
        // onResourceReady.
        Glide.with(context).asBitmap().load(url).into(new CustomTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap bitmap, Transition<? super Bitmap> transition) {
                // The millisecond timestamp gives each download its own file name.
                String name = "Wallpaper_" + System.currentTimeMillis() + ".jpg";
                try {
                    OutputStream out;
                    if (scoped) {
                        ContentValues values = new ContentValues();
                        values.put(MediaStore.MediaColumns.DISPLAY_NAME, name);
                        values.put(MediaStore.MediaColumns.MIME_TYPE, "image/jpeg");
                        // RELATIVE_PATH is a MediaStore column from API 29, so the scoped branch
                        // is for those versions. It places the file under Pictures.
                        values.put(MediaStore.MediaColumns.RELATIVE_PATH, Environment.DIRECTORY_PICTURES);
                        Uri uri = context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                        // insert returns null when the row can't be created. Throwing sends that
                        // case to the same failure message as other write errors.
                        if (uri == null) {
                            throw new IOException("Could not create the image file");
                        }
                        out = context.getContentResolver().openOutputStream(uri);
                    } else {
                        // This is the direct file path used without scoped storage. The result of
                        // mkdirs is ignored, and if the folder still doesn't exist,
                        // FileOutputStream throws and the catch below reports it.
                        File folder = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
                        folder.mkdirs();
                        out = new FileOutputStream(new File(folder, name));
                    }
                    try {
                        // Quality 100 is the highest JPEG setting, and the finally closes the
                        // stream even if compress throws.
                        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
                    } finally {
                        out.close();
                    }
                } catch (IOException e) {
                    // On failure the method returns here, so success is reported only after the
                    // stream has been written and closed.
                    callback.showMessage("Download failed: " + e.getMessage());
                    return;
                }
                callback.onDownloadComplete(bitmap);
            }

            @Override
            public void onLoadFailed(Drawable errorDrawable) {
                // Network or decode failures from Glide arrive here without an exception message.
                callback.showMessage("Download failed");
            }

            // This target doesn't keep the bitmap, so there is nothing to release when Glide
            // clears it.
            @Override
            public void onLoadCleared(Drawable placeholder) {
            }
        });
    }
}
