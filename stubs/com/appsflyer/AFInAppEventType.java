// Stand-in for the AppsFlyer SDK's event names (an ad-attribution service, not rebuilt here).
package com.appsflyer;

public class AFInAppEventType {

    public static final String PURCHASE = "af_purchase";
    public static final String LEVEL_ACHIEVED = "af_level_achieved";
}
