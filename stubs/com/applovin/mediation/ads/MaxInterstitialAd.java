// Stand-in for AppLovin MAX's interstitial ad (an ad service, not rebuilt here).
package com.applovin.mediation.ads;

import android.app.Activity;

public class MaxInterstitialAd extends AdUnit {

    public MaxInterstitialAd(String adUnitId, Activity activity) {
        super(adUnitId, activity);
    }

    public void showAd() {
        // Shows nothing, unlike MAX.
        show(() -> {});
    }
}
