/*
 * Gson-mapped body of the wallpapers request: a list of entries, each holding an image URL.
 */
package com.garvira.screenlock.patternviews.koda.pinlock.master.models;

import java.util.List;

/**
 * Body of ApiService.getWallpapers.
 */
public class WallpaperResponse {
    public List<Wallpaper> data;

    public static class Wallpaper {
        public String url;
    }
}
