// Stand-in for AppLovin MAX's rewarded ad (an ad service, not rebuilt here): one per ad unit and
// activity; a shown ad is watched to its end, so it rewards the user before it closes.
package com.applovin.mediation.ads;

import android.app.Activity;

import com.applovin.mediation.MaxReward;
import com.applovin.mediation.MaxRewardedAdListener;

import java.util.HashMap;
import java.util.Map;

public class MaxRewardedAd extends AdUnit {

    private static final Map<String, MaxRewardedAd> instances = new HashMap<>();

    private MaxRewardedAd(String adUnitId, Activity activity) {
        super(adUnitId, activity);
    }

    public static MaxRewardedAd getInstance(String adUnitId, Activity activity) {
        MaxRewardedAd rewardedAd = instances.get(adUnitId);
        if (rewardedAd == null || rewardedAd.context != activity) {
            rewardedAd = new MaxRewardedAd(adUnitId, activity);
            instances.put(adUnitId, rewardedAd);
        }
        return rewardedAd;
    }

    public void showAd() {
        // Rewards every show; MAX rewards only a watched-through ad.
        show(() -> ((MaxRewardedAdListener) listener).onUserRewarded(ad, new MaxReward() {}));
    }
}
