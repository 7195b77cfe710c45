// Stand-in for the AppLovin SDK (an ad service, not rebuilt here): one SDK for the application,
// which is initialised on the main thread after initializeSdk is called.
package com.applovin.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

public class AppLovinSdk {

    private static AppLovinSdk instance = null;

    private final Context application;
    private boolean initialized = false;

    private AppLovinSdk(Context application) {
        this.application = application;
    }

    public static AppLovinSdk getInstance(Context context) {
        if (instance == null || instance.application != context.getApplicationContext()) {
            instance = new AppLovinSdk(context.getApplicationContext());
        }
        return instance;
    }

    public void setMediationProvider(String provider) {
        Log.i("AppLovinSdk", "mediation provider " + provider);
    }

    public boolean isInitialized() {
        return initialized;
    }

    public static void initializeSdk(Context context, SdkInitializationListener listener) {
        AppLovinSdk sdk = getInstance(context);
        // No network setup: unlike the real SDK, it counts as initialised on the next main-loop
        // turn.
        new Handler(Looper.getMainLooper()).post(() -> {
            sdk.initialized = true;
            listener.onSdkInitialized(new AppLovinSdkConfiguration());
        });
    }

    public interface SdkInitializationListener {

        void onSdkInitialized(AppLovinSdkConfiguration configuration);
    }
}
