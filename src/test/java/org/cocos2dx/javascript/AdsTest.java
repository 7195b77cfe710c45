/*
 * Drives the ad, analytics and attribution calls that the game's script makes on AppActivity, and
 * checks them through the log: Host.log reads the lines logged under a tag, and Host.bridge the
 * callbacks the script received. Ad loads and shows are posted to the main looper, so each test
 * idles after them before it reads the bridge. launchWithAds gives a launch with MAX initialised
 * through initMax. Tests that launch without it see each load fail with code -1.
 */
package org.cocos2dx.javascript;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AdsTest {

    private static void launchWithAds() throws Exception {
        Host.launch();
        AppActivity.initMax();
        // Idling after initMax lets the main looper run whatever is queued, so a test's first load
        // starts from a settled state.
        Host.idle();
    }

    @Test
    public void purchaseLevelAndRetentionEvents() throws Exception {
        Host.launch();
        // Event type 0 takes a purchase as JSON, and its four keys are expected in one af_purchase
        // event as af_revenue, af_content_type, af_content_id and af_currency.
        AppActivity.logEvent(0, "{\"priceValue\": 1.99, \"title\": \"Gems\", \"id\": \"gems_100\", \"currencyCode\": \"EUR\"}");
        // Type 1 is a level passed as a string: level 30 is expected to log both af_level_achieved
        // and a Level30 Firebase event.
        AppActivity.logEvent(1, "30");
        // Type 2 is a retention day: day 7 is expected only in Firebase, as RetentionDay7.
        AppActivity.logEvent(2, "7");

        List<String> appsFlyer = Host.log("AppsFlyer");
        assertTrue(appsFlyer.get(0).startsWith("event af_purchase {"));
        // Each parameter is checked with contains, so the test doesn't depend on the order the
        // parameters are printed in.
        for (String value : new String[] {"af_revenue=1.99", "af_content_type=Gems", "af_content_id=gems_100", "af_currency=EUR"}) {
            assertTrue(appsFlyer.get(0).contains(value));
        }
        assertEquals("event af_level_achieved {af_level=30}", appsFlyer.get(1));
        assertEquals(Arrays.asList("event Level30", "event RetentionDay7"), Host.log("FirebaseAnalytics"));
    }

    @Test
    public void purchaseWithAKeyMissingAndOtherLevelsSendNothing() throws Exception {
        Host.launch();
        // Without currencyCode the purchase is expected to log nothing, and level 21, unlike 30
        // above, reaches neither log.
        AppActivity.logEvent(0, "{\"priceValue\": 1.99, \"title\": \"Gems\", \"id\": \"gems_100\"}");
        AppActivity.logEvent(1, "21");
        assertEquals(Collections.emptyList(), Host.log("AppsFlyer"));
        assertEquals(Collections.emptyList(), Host.log("FirebaseAnalytics"));
    }

    @Test
    public void initMaxSetsConsentAndStartsAppsFlyer() throws Exception {
        launchWithAds();
        // initMax is expected to set the mediation provider, then consent, then start AppsFlyer,
        // in exactly this order.
        assertEquals(Arrays.asList("mediation provider max", "user consent true"), Host.log("AppLovinSdk"));
        assertEquals(Arrays.asList("init YOUR_APPSFLYER_DEV_KEY", "tracking com.superbox.aos.dungeonmaze"),
                Host.log("AppsFlyer"));
    }

    @Test
    public void interstitialsLoadShowAndDismiss() throws Exception {
        launchWithAds();
        AppActivity.loadInterstitialAd();
        AppActivity.loadInterstitialAd2();
        // The idle between lets both posted loads report onAdLoaded before either show is asked
        // for.
        Host.idle();
        AppActivity.showInterstitialAd();
        AppActivity.showInterstitialAd2();
        Host.idle();
        // The list is compared whole, so the bridge holds just these four lines and no line for an
        // ad being displayed.
        assertEquals(Arrays.asList("adViewDidReceiveAd(\"interstitial\")", "adViewDidReceiveAd(\"interstitial2\")",
                "adViewDidDismissScreen(\"interstitial\")", "adViewDidDismissScreen(\"interstitial2\")"), Host.bridge());
    }

    @Test
    public void loadBeforeInitMaxFailsAndRetriesAfterThreeSeconds() throws Exception {
        Host.launch();
        AppActivity.loadInterstitialAd();
        Host.idle();
        // Before initMax the SDK isn't initialised, so the load's callback reports a failure with
        // code -1.
        assertEquals(Collections.singletonList("adViewDidFailToReceiveAdWithError(\"interstitial\", \"code: -1\")"),
                Host.bridge());

        AppActivity.initMax();
        // idleFor moves the looper's clock on by 3 s and runs the retry that was due. With the SDK
        // now initialised, the bridge's second line is a received ad.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals("adViewDidReceiveAd(\"interstitial\")", Host.bridge().get(1));
    }

    @Test
    public void loadingAgainWhileReadyLoadsNothing() throws Exception {
        launchWithAds();
        AppActivity.loadRewardAd();
        Host.idle();
        AppActivity.loadRewardAd();
        Host.idle();
        // The second load comes while the first ad is still ready, and the whole-list check
        // expects no second adViewDidReceiveAd.
        assertEquals(Collections.singletonList("adViewDidReceiveAd(\"reward\")"), Host.bridge());
    }

    @Test
    public void rewardedAdPaysThenDismisses() throws Exception {
        launchWithAds();
        AppActivity.loadRewardAd();
        Host.idle();
        // Clearing drops everything logged so far, which is why the load's adViewDidReceiveAd is
        // absent below. Both checks see only what the show produced.
        ShadowLog.clear();
        AppActivity.showRewardAd();
        Host.idle();
        // The rewarded show reports onUserRewarded before onAdHidden, so the reward line comes
        // before the dismiss.
        assertEquals(Arrays.asList("reward(\"reward\", \"reward\", 1.0)", "adViewDidDismissScreen(\"reward\")"),
                Host.bridge());
        assertEquals(Collections.singletonList("event RVComplete"), Host.log("FirebaseAnalytics"));
    }

    @Test
    public void bannerLoadsShowsAndHides() throws Exception {
        AppActivity activity = Host.launch().get();
        // The banner is the second child of the activity's root frame, after the engine's view.
        View banner = ((ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(1);
        AppActivity.loadBannerAd();
        Host.idle();
        assertEquals(Collections.singletonList("adViewDidFailToReceiveAdWithError(\"banner\", \"code: -1\")"),
                Host.bridge());

        AppActivity.initMax();
        Host.idle();
        AppActivity.loadBannerAd();
        AppActivity.showBannerAd();
        Host.idle();
        // The single line left is the first failure, so a successful banner load and show are
        // expected to add nothing to the bridge.
        assertEquals(1, Host.bridge().size());
        assertEquals(View.VISIBLE, banner.getVisibility());
        AppActivity.hideBannerAd();
        Host.idle();
        assertEquals(View.GONE, banner.getVisibility());
    }
}
