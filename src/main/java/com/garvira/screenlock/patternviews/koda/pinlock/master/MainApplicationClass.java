/*
 * Application subclass that loads extra dex files through MultiDex and starts the AdMob and
 * Audience Network ad SDKs once per process.
 */
package com.garvira.screenlock.patternviews.koda.pinlock.master;

import android.app.Application;
import android.content.Context;

import androidx.multidex.MultiDex;

import com.google.android.gms.ads.MobileAds;

import com.facebook.ads.AudienceNetworkAds;

public class MainApplicationClass extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        String id = getString(R.string.adMob_app_id);
        MobileAds.initialize(this, id);
        AudienceNetworkAds.initialize(this);
    }

    @Override
    public void attachBaseContext(Context base) {
        // attachBaseContext runs before onCreate, so MultiDex is installed before either ad SDK's
        // classes are loaded.
        super.attachBaseContext(base);
        MultiDex.install(base);
    }
}
