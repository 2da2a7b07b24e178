// Stand-in for the Audience Network ads SDK, which is not served here: there is no ad network, so a
// load answers onError and no ad is ever loaded.
package com.facebook.ads;

public interface Ad {
}
