/* Stand-in for the ad SDK (not rebuilt here): what a native ad tells its listener. */
package com.facebook.ads;

public interface NativeAdListener {

    void onAdClicked(Ad ad);

    void onAdLoaded(Ad ad);

    void onError(Ad ad, AdError adError);

    void onLoggingImpression(Ad ad);

    void onMediaDownloaded(Ad ad);
}
