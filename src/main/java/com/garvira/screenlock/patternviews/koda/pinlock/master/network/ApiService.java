/*
 * Retrofit endpoints resolved against ApiClient's base URL. Both GET requests send the app's
 * package name as the "package" query parameter and return a Call for the caller to run.
 */
package com.garvira.screenlock.patternviews.koda.pinlock.master.network;

import app.model.MoreAppsResponse;

import com.garvira.screenlock.patternviews.koda.pinlock.master.models.WallpaperResponse;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface ApiService {
    @GET("apps")
    Call<MoreAppsResponse> getMoreApps(@Query("package") String packageName);

    @GET("wallpapers")
    Call<WallpaperResponse> getWallpapers(@Query("package") String packageName);
}
