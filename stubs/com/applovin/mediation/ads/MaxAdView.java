// Stand-in for AppLovin MAX's banner view (an ad service, not rebuilt here): a plain view that
// shows its background colour.
package com.applovin.mediation.ads;

import android.app.Activity;
import android.view.View;

import com.applovin.mediation.MaxAdViewAdListener;

/**
 * Draws no ad, unlike MAX's banner.
 */
public class MaxAdView extends View {

    private final AdUnit unit;

    public MaxAdView(String adUnitId, Activity activity) {
        super(activity);
        unit = new AdUnit(adUnitId, activity);
    }

    public void setListener(MaxAdViewAdListener listener) {
        unit.setListener(listener);
    }

    public void loadAd() {
        unit.loadAd();
    }
}
