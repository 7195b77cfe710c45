// Stand-in for AppLovin MAX's interstitial ad (an ad service, not rebuilt here).
package com.applovin.mediation.ads;

import android.app.Activity;

import com.applovin.mediation.MaxAdListener;

public class MaxInterstitialAd {

    private final AdUnit unit;

    public MaxInterstitialAd(String adUnitId, Activity activity) {
        unit = new AdUnit(adUnitId, activity);
    }

    public void setListener(MaxAdListener listener) {
        unit.listener = listener;
    }

    public void loadAd() {
        unit.load();
    }

    public boolean isReady() {
        return unit.isReady();
    }

    public void showAd() {
        unit.show(() -> {});
    }
}
