// Stand-in for the Audience Network ads SDK, which is not served here: there is no ad network, so a
// load answers onError and no ad is ever loaded.
package com.facebook.ads;

public interface AdListener {
    void onError(Ad ad, AdError adError);

    void onAdLoaded(Ad ad);

    void onAdClicked(Ad ad);

    void onLoggingImpression(Ad ad);
}
