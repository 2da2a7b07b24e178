// Stand-in for the Audience Network ads SDK, which is not served here: there is no ad network, so a
// load answers onError and no ad is ever loaded.
package com.facebook.ads;

import android.content.Context;

public final class AudienceNetworkAds {
    private AudienceNetworkAds() {
    }

    public static void initialize(Context context) {
    }
}
