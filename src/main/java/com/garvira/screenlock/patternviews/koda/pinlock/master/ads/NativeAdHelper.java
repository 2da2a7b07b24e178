package com.garvira.screenlock.patternviews.koda.pinlock.master.ads;

import android.app.Activity;
import android.view.ViewGroup;

import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdView;
import com.garvira.screenlock.patternviews.koda.pinlock.master.R;

/**
 * Holds the native ad on show, releasing the one it replaces, and renders it into the screen's
 * native_ad_container.
 */
public final class NativeAdHelper {
    public static NativeAd nativeAd;

    private NativeAdHelper() {
    }

    public static void showNativeAd(NativeAd ad, Activity activity) {
        destroyNativeAd();
        nativeAd = ad;
        ViewGroup container = activity.findViewById(R.id.native_ad_container);
        container.removeAllViews();
        container.addView(NativeAdView.render(activity, ad));
    }

    public static void destroyNativeAd() {
        if (nativeAd != null) {
            nativeAd.destroy();
            nativeAd = null;
        }
    }
}
