package com.garvira.screenlock.patternviews.koda.pinlock.master;

import android.app.Application;
import android.content.Context;

import b.r.a;

import c.e.b.b.e.a.qx1;

import com.facebook.ads.AudienceNetworkAds;

public class MainApplicationClass extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        String id = getString(R.string.adMob_app_id);
        qx1.a().a(this, id, null);
        // Audience Network is initialized once per process here, before any activity's onResume
        // builds a NativeAd.
        AudienceNetworkAds.initialize(this);
    }

    @Override
    public void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        a.b(base);
    }
}
