// Stand-in for the AppLovin SDK's privacy settings (an ad service, not rebuilt here): the user's
// consent goes to the log.
package com.applovin.sdk;

import android.content.Context;
import android.util.Log;

public class AppLovinPrivacySettings {

    /**
     * Only logs; the real SDK stores the consent for its ad requests.
     */
    public static void setHasUserConsent(boolean hasUserConsent, Context context) {
        Log.i("AppLovinSdk", "user consent " + hasUserConsent);
    }
}
