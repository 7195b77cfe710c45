// Stand-in for AppLovin MAX's rewarded ad (an ad service, not rebuilt here): one per ad unit and
// activity; a shown ad is watched to its end, so it rewards the user before it closes.
package com.applovin.mediation.ads;

import android.app.Activity;

import com.applovin.mediation.MaxReward;
import com.applovin.mediation.MaxRewardedAdListener;

import java.util.HashMap;
import java.util.Map;

public class MaxRewardedAd {

    private static final Map<String, MaxRewardedAd> instances = new HashMap<>();

    private final Activity activity;
    private final AdUnit unit;

    private MaxRewardedAd(String adUnitId, Activity activity) {
        this.activity = activity;
        unit = new AdUnit(adUnitId, activity);
    }

    public static MaxRewardedAd getInstance(String adUnitId, Activity activity) {
        MaxRewardedAd ad = instances.get(adUnitId);
        if (ad == null || ad.activity != activity) {
            ad = new MaxRewardedAd(adUnitId, activity);
            instances.put(adUnitId, ad);
        }
        return ad;
    }

    public void setListener(MaxRewardedAdListener listener) {
        unit.listener = listener;
    }

    public void loadAd() {
        unit.load();
    }

    public boolean isReady() {
        return unit.isReady();
    }

    public void showAd() {
        unit.show(() -> ((MaxRewardedAdListener) unit.listener).onUserRewarded(unit.ad, new MaxReward() {}));
    }
}
