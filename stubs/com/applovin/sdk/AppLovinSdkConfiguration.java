// Stand-in for the AppLovin SDK's configuration (an ad service, not rebuilt here).
package com.applovin.sdk;

public class AppLovinSdkConfiguration {
}
