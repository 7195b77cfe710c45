// Stand-in for AppLovin MAX's ad (an ad service, not rebuilt here).
package com.applovin.mediation;

/**
 * No methods, unlike MAX's MaxAd.
 */
public interface MaxAd {
}
