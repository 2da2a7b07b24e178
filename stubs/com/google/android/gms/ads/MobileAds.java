// Stand-in for Google's mobile ads SDK, which is not served here: there is no ad network, so
// initializing does nothing.
package com.google.android.gms.ads;

import android.content.Context;

public final class MobileAds {
    private MobileAds() {
    }

    public static void initialize(Context context, String applicationId) {
    }
}
