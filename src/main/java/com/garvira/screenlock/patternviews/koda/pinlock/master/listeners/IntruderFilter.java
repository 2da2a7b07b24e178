/*
 * FileFilter that accepts only regular files ending in a common image extension, for listing the
 * intruder photos.
 */
package com.garvira.screenlock.patternviews.koda.pinlock.master.listeners;

import android.content.Context;

import java.io.File;
import java.io.FileFilter;
import java.util.Locale;

/**
 * Accepts the image files of the intruder photo folder.
 */
public class IntruderFilter implements FileFilter {
    private static final String[] IMAGE_EXTENSIONS = {".jpg", ".jpeg", ".png", ".webp"};

    public IntruderFilter(Context context) {
    }

    @Override
    public boolean accept(File file) {
        // Lowercasing with ROOT makes "IMG_1.JPG" match ".jpg" under any locale, and isFile then
        // rejects a folder whose name looks like an image.
        String name = file.getName().toLowerCase(Locale.ROOT);
        for (String extension : IMAGE_EXTENSIONS) {
            if (name.endsWith(extension) && file.isFile()) {
                return true;
            }
        }
        return false;
    }
}
