// Stand-in for AppLovin MAX's ad loading and display (an ad service, not rebuilt here). Once the
// SDK is initialised a load reports onAdLoaded, and before that onAdLoadFailed; the ad is ready from
// onAdLoaded until it is shown; a shown ad reports onAdDisplayed, then onAdHidden when it closes.
// Each report comes on the main thread.
package com.applovin.mediation.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;
import com.applovin.sdk.AppLovinSdk;

class AdUnit {

    static final int ERROR_SDK_NOT_INITIALIZED = -1;

    final MaxAd ad = new MaxAd() {};
    MaxAdListener listener = null;
    final Context context;
    private final String adUnitId;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private boolean ready = false;

    AdUnit(String adUnitId, Context context) {
        this.adUnitId = adUnitId;
        this.context = context;
    }

    public void setListener(MaxAdListener listener) {
        this.listener = listener;
    }

    /**
     * Succeeds whenever the SDK is initialised, with no network fetch, unlike AppLovin MAX.
     */
    public void loadAd() {
        mainHandler.post(() -> {
            if (AppLovinSdk.getInstance(context).isInitialized()) {
                ready = true;
                listener.onAdLoaded(ad);
            } else {
                listener.onAdLoadFailed(adUnitId, ERROR_SDK_NOT_INITIALIZED);
            }
        });
    }

    public boolean isReady() {
        return ready;
    }

    /** Shows the ad, running whileOpen between its display and its close. */
    void show(Runnable whileOpen) {
        ready = false;
        mainHandler.post(() -> {
            listener.onAdDisplayed(ad);
            whileOpen.run();
            listener.onAdHidden(ad);
        });
    }
}
