// Stand-in for AppLovin MAX's reward (an ad service, not rebuilt here).
package com.applovin.mediation;

/**
 * No label or amount, unlike MAX's MaxReward.
 */
public interface MaxReward {
}
