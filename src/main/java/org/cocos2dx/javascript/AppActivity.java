/*
 * Hosts the Cocos2d-x GL view and connects the native game to Android services: MAX interstitial,
 * rewarded and banner ads, Firebase anonymous and Play Games sign-in, AppsFlyer and Firebase
 * analytics, a persistent device UUID and a WebSocket client. The game calls the static methods,
 * and results come back through the native callbacks declared below. Each callback is wrapped in
 * runOnGLThread2, which uses a reflected runOnGLThread when one exists and otherwise the UI
 * thread. All state is held in static fields that onCreate fills in, so the static entry points
 * depend on onCreate having run first. A Play Games sign-in request is queued in flag_list and
 * picked up by a polling thread, which posts signInSilently to the main-thread handler.
 */
package org.cocos2dx.javascript;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxAdViewAdListener;
import com.applovin.mediation.MaxReward;
import com.applovin.mediation.MaxRewardedAdListener;
import com.applovin.mediation.ads.MaxAdView;
import com.applovin.mediation.ads.MaxInterstitialAd;
import com.applovin.mediation.ads.MaxRewardedAd;
import com.applovin.sdk.AppLovinPrivacySettings;
import com.applovin.sdk.AppLovinSdk;
import com.applovin.sdk.AppLovinSdkConfiguration;
import com.applovin.sdk.AppLovinSdkUtils;
import com.appsflyer.AFInAppEventParameterName;
import com.appsflyer.AFInAppEventType;
import com.appsflyer.AppsFlyerConversionListener;
import com.appsflyer.AppsFlyerLib;
import com.example.utils.UnzipAssets;
import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.auth.AuthCredential;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.PlayGamesAuthProvider;
import com.google.firebase.dynamiclinks.FirebaseDynamicLinks;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.InstanceIdResult;
import com.sdkbox.plugin.SDKBox;
import com.sdkbox.plugin.SDKBoxActivity;
import com.superbox.aos.dungeonmaze.R;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Method;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.java_websocket.client.WebSocketClient;
import org.java_websocket.handshake.ServerHandshake;
import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.json.JSONException;
import org.json.JSONObject;

public class AppActivity extends SDKBoxActivity {

    /**
     * Cleared by showRewardAd just before each rewarded show and set by onUserRewarded. onAdHidden
     * reads it to choose which dismiss tag to send to the game.
     */
    private static boolean rewarded = false;

    /**
     * Two independent interstitials on separate ad units, created lazily by loadInterstitialAd and
     * loadInterstitialAd2. The matching show method expects the load method to have created the
     * instance first.
     */
    private static MaxInterstitialAd interstitialAd = null;
    private static MaxInterstitialAd interstitialAd2 = null;

    /**
     * Created lazily by loadRewardAd. showRewardAd expects that call to have happened first.
     */
    private static MaxRewardedAd rewardedAd = null;

    /**
     * Created and attached in onCreate with GONE visibility. The static load, show and hide
     * methods do nothing while it is still null.
     */
    private static MaxAdView adView = null;

    private static GoogleSignInClient mGoogleSignInClient = null;
    private static FirebaseAuth mAuth = null;
    /**
     * Request code that links signIn's startActivityForResult to the sign-in branch of
     * onActivityResult.
     */
    private static final int RC_SIGN_IN = 9001;
    private static FirebaseAnalytics mFirebaseAnalytics = null;

    /**
     * The current connection. connectWebSocket replaces it, and onClose sets it to null only while
     * the closing client is still this one.
     */
    public static WebSocketClient mWebSocketClient = null;

    /**
     * Computed once per process by initDeviceUuid and returned as a string by getDeviceUuid.
     */
    protected static volatile UUID uuid = null;

    /**
     * Private preferences file and key that persist the UUID, so the same value comes back on
     * later launches.
     */
    protected static final String PREFS_FILE = "device_id.xml";
    protected static final String PREFS_DEVICE_ID = "device_id";

    /**
     * Implemented in native game code. Every call site wraps these in runOnGLThread2, and the
     * first argument of the three ad callbacks is a tag such as "interstitial", "interstitial2",
     * "reward", "reward_fail" or "banner".
     */
    public static native void adViewDidFailToReceiveAdWithError(String code, String errorMsg);

    public static native void adViewDidDismissScreen(String code);

    public static native void adViewDidReceiveAd(String adType);

    /**
     * Receives the outcome of every sign-in path: anonymous, cached account, silent and
     * interactive.
     */
    public static native void onLogin(boolean state);

    /**
     * Always called with the fixed arguments "reward", "reward", 1.0, whatever the MaxReward
     * passed by the ad SDK holds.
     */
    public static native void reward(String rewardType, String rewardName, double rewardCount);

    /**
     * Called only when SDKBox does not consume the back key.
     */
    public static native void onBackKeyPressed();

    /**
     * The four WebSocket callbacks are raised from the client's listener methods in
     * connectWebSocket.
     */
    public static native void onWebSocketOpen();

    public static native void onWebSocketClose();

    public static native void onWebSocketError(String data);

    public static native void onWebSocketMessage(String data);

    /**
     * Key passed to AppsFlyerLib.init in initAppsflyer.
     */
    private static final String AF_DEV_KEY = "YOUR_APPSFLYER_DEV_KEY";

    /**
     * Both fields are set to this activity in onCreate. runOnMainThread casts _sContext back to
     * Activity.
     */
    protected static Activity _sActivity = null;
    protected static Context _sContext = null;
    /**
     * Looked up once in onCreate. When it is null, runOnGLThread2 runs callbacks on the UI thread.
     */
    protected static Method _reflectRunOnGLThread = null;

    /**
     * Created in onCreate on the main thread, so every post runs there. gameCallback and the
     * banner show and hide methods rely on this.
     */
    public static Handler handler;
    /**
     * Queue of sign-in requests. firebaseLogin(2) appends 1, and gameCallback handles and removes
     * the head.
     */
    public static List<Integer> flag_list = Collections.synchronizedList(new ArrayList<Integer>());

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // Runs before super.onCreate, so the extraction of data.zip is finished before the base
        // activity sets itself up.
        UnzipAssets.releaseData(this, "data.zip");

        super.onCreate(savedInstanceState);

        // An instance that is not the task root returns right after the base setup. It skips every
        // step below, so the static fields keep whatever an earlier instance set.
        if (!isTaskRoot())
            return;

        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        FirebaseDynamicLinks.getInstance().getDynamicLink(getIntent());

        // A failure is only logged as a warning, and startup goes on either way.
        FirebaseInstanceId.getInstance().getInstanceId()
                .addOnCompleteListener(new OnCompleteListener<InstanceIdResult>() {
                    @Override
                    public void onComplete(@NonNull Task<InstanceIdResult> task) {
                        if (!task.isSuccessful()) {
                            Log.w("MAX_CORE", "getInstanceId failed", task.getException());
                            return;
                        }
                    }
                });

        //コンテキストとGLActivity
        _sActivity = this;
        _sContext = this;
        // Bound to the looper of the thread running onCreate, which is the main thread.
        handler = new Handler();

        // Must run before the game calls getDeviceUuid.
        initDeviceUuid(_sContext);

        // Polls flag_list on its own thread until the activity is destroyed.
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                gameCallback();
            }
        });
        thread.start();

        try {
            // Searches the public methods of this activity's runtime class, inherited ones
            // included. If none is found, the field stays null and every callback goes to the UI
            // thread.
            _reflectRunOnGLThread = _sContext.getClass().getMethod("runOnGLThread", Runnable.class);
        } catch (Exception e) {
            Log.i("MAX_CORE", "Context class has no method: 'runOnGLThread'. All methods will run in main thread.");
        }

        // SDKWrapper is initialised here, and most lifecycle callbacks below forward to it.
        SDKWrapper.getInstance().init(this);

        // Requesting a server auth code is required, because firebaseAuthWithGoogle passes
        // acct.getServerAuthCode() to PlayGamesAuthProvider.
        mGoogleSignInClient =  GoogleSignIn.getClient(this,
                new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_GAMES_SIGN_IN)
                .requestServerAuthCode(getString(R.string.default_web_client_id))
                .build());

        // Shared by the static login, logout and user-query methods.
        mAuth = FirebaseAuth.getInstance();

        // The banner is built now but stays hidden until the game calls loadBannerAd and then
        // showBannerAd.
        createBannerAd();

    }

    // Polls flag_list and starts a silent sign-in on the main thread when requested.
    private void gameCallback() {
        // This loop wakes about every 16 ms and ends once the activity is destroyed. flag_list is
        // shared with firebaseLogin, so it is a synchronized list. Value 1 is the only request
        // acted on; any other value is dropped.
        while(!isDestroyed()) {
            if (!flag_list.isEmpty()) {
                if (flag_list.get(0) == 1) {
                    // The extra thread only posts to the main-thread handler, so signInSilently
                    // always runs on the main thread, never on this polling thread.
                    Runnable proc = new Runnable() {
                        @Override
                        public void run() {
                            handler.post(new Runnable() {
                                public void run() {
                                    signInSilently();
                                }
                            });
                        }
                    };
                    Thread thread = new Thread(proc);
                    thread.start();
                }
                flag_list.remove(0);
            }
            try {
                // Sleeping between checks keeps the loop from spinning a core while the queue is
                // empty.
                Thread.sleep(16);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Resolves the ID in this order: a stored preference, a name-based UUID from ANDROID_ID, a
     * name-based UUID from Build.SERIAL when ANDROID_ID equals one fixed value, and otherwise a
     * random UUID. Name-based UUIDs are deterministic, so the same ANDROID_ID always gives the
     * same UUID.
     */
    public void initDeviceUuid(Context context)
    {
        // Only the first call in a process does any work; later calls keep the cached value.
        if( uuid == null ) {
            // 以前アクセスしたことあるか？
            final SharedPreferences prefs
                    = context.getSharedPreferences(
                    PREFS_FILE, Context.MODE_PRIVATE);

            // A null value means no UUID has been saved yet, as on a first launch.
            final String id = prefs.getString(PREFS_DEVICE_ID, null );

            if (id != null) {
                //保存されたIDがあるときは、それを使う
                uuid = UUID.fromString(id);
            } else {

                final String androidId
                        = Settings.Secure.getString(
                        context.getContentResolver(),
                        Settings.Secure.ANDROID_ID );
                try {
                    // A device reporting this particular ANDROID_ID is not identified by it; the
                    // ID comes from the serial instead.
                    if ("9774d56d682e549c".equals( androidId )) {
                        final String serial = Build.SERIAL;
                        uuid = (serial != null)
                                ?
                                // 個体識別済み
                                // Build.SERIALをもとにIDを発行
                                UUID.nameUUIDFromBytes(serial.getBytes("utf8"))
                                :
                                // 端末固有ではない場合は、
                                // IDを適当に作って保存
                                UUID.randomUUID();
                    } else {
                        // 端末固有の値が取れた場合は、その値をもとにIDを発行
                        uuid = UUID.nameUUIDFromBytes(androidId.getBytes("utf8"));
                    }
                } catch (UnsupportedEncodingException e) {
                    // Rethrows the checked encoding exception as unchecked, so a failure here
                    // aborts onCreate.
                    throw new RuntimeException(e);
                }
                // Save statement
                prefs.edit().
                        putString( PREFS_DEVICE_ID, uuid.toString() ).apply();
            }
        }
    }

    private void signIn() {
        // Opens the interactive Play Games sign-in screen; its result arrives in onActivityResult
        // under RC_SIGN_IN.
        Intent signInIntent = mGoogleSignInClient.getSignInIntent();
        startActivityForResult(signInIntent, RC_SIGN_IN);
    }

    private void signInSilently() {
        GoogleSignInClient signInClient = mGoogleSignInClient;
        GoogleSignInAccount lastSigned = GoogleSignIn.getLastSignedInAccount(this);

        // A cached account is reused only when it already grants every scope this client requests.
        // Otherwise a silent sign-in runs, and if that fails the interactive flow starts.
        if (lastSigned != null && GoogleSignIn.hasPermissions(lastSigned, signInClient.getApiOptions().getScopeArray())) {
            firebaseAuthWithGoogle(lastSigned);
        } else {
            signInClient.silentSignIn().addOnCompleteListener(
                    this,
                    task -> {
                        if (task.isSuccessful()) {
                            GoogleSignInAccount signInAccount = task.getResult();
                            firebaseAuthWithGoogle(signInAccount);
                        } else {
                            signIn();
                        }
                    });
        }
    }

    @Override
    public Cocos2dxGLSurfaceView onCreateView() {
        // Builds the GL view, gives it to SDKWrapper and returns it to the base activity.
        Cocos2dxGLSurfaceView glSurfaceView = new Cocos2dxGLSurfaceView(this);
        // TestCpp should create stencil buffer
        glSurfaceView.setEGLConfigChooser(5, 6, 5, 0, 16, 8);
        SDKWrapper.getInstance().setGLSurfaceView(glSurfaceView, this);
        return glSurfaceView;
    }

    @Override
    protected void onResume() {
        super.onResume();
        SDKWrapper.getInstance().onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        SDKWrapper.getInstance().onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        SDKWrapper.getInstance().onDestroy();
        // The client is static, so it is closed here. Its onClose then tells the game, if it is
        // still the current client.
        if (mWebSocketClient != null) {
            mWebSocketClient.close();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the sign-in request is handled here; every other request code goes to SDKWrapper.
        if (requestCode == RC_SIGN_IN) {
            GoogleSignInResult result = Auth.GoogleSignInApi.getSignInResultFromIntent(data);
            // A null result and an unsuccessful result both report onLogin(false) to the game.
            if (result == null) {
                runOnGLThread2(()->onLogin(false));
            } else {
                if (result.isSuccess()) {
                    // The signed in account is stored in the result.
                    GoogleSignInAccount signedInAccount = result.getSignInAccount();
                    firebaseAuthWithGoogle(signedInAccount);
                } else {
                    runOnGLThread2(()->onLogin(false));
                }
            }
        } else {
            SDKWrapper.getInstance().onActivityResult(requestCode, resultCode,
                    data);
        }
    }

    private void firebaseAuthWithGoogle(GoogleSignInAccount acct) {
        FirebaseAuth auth = FirebaseAuth.getInstance();
        // Exchanges the server auth code requested in onCreate for a Firebase credential.
        AuthCredential credential = PlayGamesAuthProvider.getCredential(acct.getServerAuthCode());
        // The listener is tied to this activity, so the Tasks API runs it on the main thread.
        auth.signInWithCredential(credential).addOnCompleteListener(
                this,
                task -> {
                    if (task.isSuccessful()) {
                        runOnGLThread2(()->onLogin(true));
                    } else {
                        Log.w("MAX_CORE", "signInWithCredential:failure", task.getException());
                        runOnGLThread2(()->onLogin(false));
                    }
                });
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        SDKWrapper.getInstance().onNewIntent(intent);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        SDKWrapper.getInstance().onRestart();
    }

    @Override
    protected void onStop() {
        super.onStop();
        SDKWrapper.getInstance().onStop();
    }

    @Override
    public void onBackPressed() {
        // SDKBox gets the key first. super.onBackPressed is never called, so the activity does not
        // finish on back; the game decides what happens.
        if (!SDKBox.onBackPressed()) {
            runOnGLThread2(() -> {
                onBackKeyPressed();
            });
            SDKWrapper.getInstance().onBackPressed();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Some forwards reach SDKWrapper before the base class and others after it, as each
        // override below shows.
        SDKWrapper.getInstance().onConfigurationChanged(newConfig);
        super.onConfigurationChanged(newConfig);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        SDKWrapper.getInstance().onRestoreInstanceState(savedInstanceState);
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        SDKWrapper.getInstance().onSaveInstanceState(outState);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onStart() {
        SDKWrapper.getInstance().onStart();
        super.onStart();
    }

    /**
     * Called from the game. The mediation provider is set before initialisation, user consent is
     * set to true once the SDK reports it is ready, and AppsFlyer starts straight away without
     * waiting for that callback.
     */
    public static void initMax() {
        AppLovinSdk.getInstance(_sContext).setMediationProvider( "max" );
        AppLovinSdk.initializeSdk(_sContext, new AppLovinSdk.SdkInitializationListener() {
            @Override
            public void onSdkInitialized(final AppLovinSdkConfiguration configuration)
            {
                AppLovinPrivacySettings.setHasUserConsent( true, _sContext );
            }
        });

        initAppsflyer();
    }

    /**
     * Builds the first interstitial and forwards its events to the game under the tag
     * "interstitial".
     */
    static void createInterstitialAd() {

        // MAX
        interstitialAd = new MaxInterstitialAd("YOUR_MAX_INTERSTITIAL_AD_UNIT_ID", _sActivity );
        interstitialAd.setListener(new MaxAdListener() {
            @Override
            public void onAdLoaded(final MaxAd ad) {
                runOnGLThread2(()-> adViewDidReceiveAd("interstitial"));
            }

            @Override
            public void onAdLoadFailed(final String adUnitId, final int errorCode) {
                // Retry loading after 3 seconds.
                Handler handler = new Handler();
                handler.postDelayed(() -> interstitialAd.loadAd(), 3000);
                String errorMsg = "code: "+errorCode;
                runOnGLThread2(()-> adViewDidFailToReceiveAdWithError("interstitial", errorMsg));
            }

            @Override
            public void onAdClicked(final MaxAd ad) {
                // Ad clicks are sent to AppsFlyer as the event "af_ad_click" with no parameters.
                AppsFlyerLib.getInstance().trackEvent(_sContext.getApplicationContext(), "af_ad_click", null);
            }

            @Override
            public void onAdHidden(final MaxAd ad) {
                runOnGLThread2(()-> adViewDidDismissScreen("interstitial"));
            }

            @Override
            public void onAdDisplayed(final MaxAd ad) {}

            @Override
            public void onAdDisplayFailed(final MaxAd ad, final int errorCode) {
                // A display failure uses the same error callback as a load failure but schedules
                // no retry.
                String errorMsg = "code: "+errorCode;
                runOnGLThread2(()->  adViewDidFailToReceiveAdWithError("interstitial", errorMsg));
            }
        });
    }

    /**
     * Same as createInterstitialAd, but for the second ad unit, with the tag "interstitial2"; its
     * retry reloads interstitialAd2.
     */
    static void createInterstitialAd2() {
        interstitialAd2 = new MaxInterstitialAd("YOUR_MAX_INTERSTITIAL_AD_UNIT_ID_2", _sActivity );
        interstitialAd2.setListener(new MaxAdListener() {
            @Override
            public void onAdLoaded(final MaxAd ad) {
                runOnGLThread2(()-> adViewDidReceiveAd("interstitial2"));
            }

            @Override
            public void onAdLoadFailed(final String adUnitId, final int errorCode) {
                // Retry loading after 3 seconds.
                Handler handler = new Handler();
                handler.postDelayed(() -> interstitialAd2.loadAd(), 3000);
                String errorMsg = "code: "+errorCode;
                runOnGLThread2(()-> adViewDidFailToReceiveAdWithError("interstitial2", errorMsg));
            }

            @Override
            public void onAdClicked(final MaxAd ad) {
                AppsFlyerLib.getInstance().trackEvent(_sContext.getApplicationContext(), "af_ad_click", null);
            }

            @Override
            public void onAdHidden(final MaxAd ad) {
                runOnGLThread2(()-> adViewDidDismissScreen("interstitial2"));
            }

            @Override
            public void onAdDisplayed(final MaxAd ad) {}

            @Override
            public void onAdDisplayFailed(final MaxAd ad, final int errorCode) {
                String errorMsg = "code: "+errorCode;
                runOnGLThread2(()->  adViewDidFailToReceiveAdWithError("interstitial2", errorMsg));
            }
        });
    }

    /**
     * Creates the ad on the first call. The loadAd call is skipped while an ad is already ready,
     * so repeated calls do not replace a loaded ad.
     */
    static void loadInterstitialAd() {
        if (interstitialAd == null) {
            createInterstitialAd();
        }

        if (interstitialAd.isReady() == false) {
            interstitialAd.loadAd();
        }
    }

    static void loadInterstitialAd2() {
        if (interstitialAd2 == null) {
            createInterstitialAd2();
        }

        if (interstitialAd2.isReady() == false) {
            interstitialAd2.loadAd();
        }
    }

    /**
     * Does nothing, and sends no callback, when no ad is ready. The game should wait for
     * adViewDidReceiveAd("interstitial").
     */
    static void showInterstitialAd() {
        if (interstitialAd.isReady()) {
            interstitialAd.showAd();
        }
    }

    static void showInterstitialAd2() {
        if (interstitialAd2.isReady()) {
            interstitialAd2.showAd();
        }
    }

    /**
     * Builds the rewarded ad and forwards its events to the game under the tag "reward".
     */
    static void createRewardAd() {
        // MAX
        rewardedAd = MaxRewardedAd.getInstance("YOUR_MAX_REWARDED_AD_UNIT_ID", _sActivity );
        rewardedAd.setListener(new MaxRewardedAdListener() {
            @Override
            public void onRewardedVideoStarted(final MaxAd ad) {}

            @Override
            public void onRewardedVideoCompleted(final MaxAd ad) {}

            @Override
            public void onUserRewarded(final MaxAd ad, final MaxReward reward) {
                // Logs "RVComplete" to Firebase and records the reward before notifying the game.
                mFirebaseAnalytics.logEvent("RVComplete", null);
                rewarded = true;
                runOnGLThread2(()-> reward("reward", "reward", 1.0));
            }

            @Override
            public void onAdLoaded(final MaxAd ad) {
                runOnGLThread2(()-> adViewDidReceiveAd("reward"));
            }

            @Override
            public void onAdLoadFailed(final String adUnitId, final int errorCode) {
                // Retry loading after 3 seconds.
                Handler handler = new Handler();
                handler.postDelayed(() -> rewardedAd.loadAd(), 3000);
                String errorMsg = "code: "+errorCode;
                runOnGLThread2(()-> adViewDidFailToReceiveAdWithError("reward", errorMsg));
            }

            @Override
            public void onAdClicked(final MaxAd ad) {
                AppsFlyerLib.getInstance().trackEvent(_sContext.getApplicationContext(), "af_ad_click", null);
            }

            @Override
            public void onAdHidden(final MaxAd ad) {
                runOnGLThread2(()-> {
                    // For example, a user who closes the video before onUserRewarded still has
                    // rewarded set to false from showRewardAd, so the game receives "reward_fail".
                    if (rewarded) {
                        adViewDidDismissScreen("reward");
                    } else {
                        adViewDidDismissScreen("reward_fail");
                    }
                });
            }

            @Override
            public void onAdDisplayed(final MaxAd ad) {}

            @Override
            public void onAdDisplayFailed(final MaxAd ad, final int errorCode) {
                String errorMsg = "code: "+errorCode;
                runOnGLThread2(()-> adViewDidFailToReceiveAdWithError("reward", errorMsg));
            }
        });
    }

    static void loadRewardAd() {
        if (rewardedAd == null) {
            createRewardAd();
        }

        if (rewardedAd.isReady() == false) {
            rewardedAd.loadAd();
        }
    }

    static void showRewardAd() {
        if (rewardedAd.isReady()) {
            // Resetting the flag before each show stops a reward from an earlier view counting for
            // this one.
            rewarded = false;
            rewardedAd.showAd();
        }
    }

    /**
     * An instance method because it needs this activity and its mFrameLayout; onCreate calls it
     * once.
     */
    void createBannerAd() {
        adView = new MaxAdView("YOUR_MAX_BANNER_AD_UNIT_ID", this);

        adView.setListener(new MaxAdViewAdListener() {
            @Override
            public void onAdLoaded(final MaxAd ad) {}

            @Override
            public void onAdClicked(final MaxAd ad) {
                AppsFlyerLib.getInstance().trackEvent(_sContext.getApplicationContext(), "af_ad_click", null);
            }

            @Override
            public void onAdCollapsed(final MaxAd ad) {}

            @Override
            public void onAdExpanded(final MaxAd ad) {}

            @Override
            public void onAdDisplayed(final MaxAd ad) {}

            @Override
            public void onAdHidden(final MaxAd ad) {}

            // Banner load failures are only reported; unlike the full-screen ads, no retry is
            // scheduled.
            @Override
            public void onAdLoadFailed(final String adUnitId, final int errorCode)
            {
                String errorMsg = "code: "+errorCode;
                runOnGLThread2(()-> adViewDidFailToReceiveAdWithError("banner", errorMsg));
            }

            @Override
            public void onAdDisplayFailed(final MaxAd ad, final int errorCode) {
                String errorMsg = "code: "+errorCode;
                runOnGLThread2(()-> adViewDidFailToReceiveAdWithError("banner", errorMsg));
            }
        });

        // Stretch to the width of the screen
        int width = ViewGroup.LayoutParams.MATCH_PARENT;

        // Banner height on phones and tablets is 50 and 90, respectively
        int heightPx = AppLovinSdkUtils.dpToPx( this, AppLovinSdkUtils.isTablet( this ) ? 90 : 50 );

        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(width, heightPx );
        // Pins the banner to the bottom edge of its parent, across the full width.
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE );
        adView.setLayoutParams( params );

        adView.setBackgroundColor( Color.BLACK );

        mFrameLayout.addView( adView );

        // GONE means the banner takes no layout space until showBannerAd makes it visible.
        adView.setVisibility(View.GONE);
    }

    static void loadBannerAd() {
        // Loading does not change visibility; the banner stays hidden until showBannerAd is
        // called.
        if (adView != null) {
            adView.loadAd();
        }
    }

    static void showBannerAd() {
        if (adView != null) {
            // The runnable passes through runOnGLThread2 first, but it then posts to the
            // main-thread handler, because Android views may only be changed on the UI thread.
            runOnGLThread2(() -> handler.post(new Runnable() {
                public void run() {
                    adView.setVisibility(View.VISIBLE);
                }
            }));
        }
    }

    static void hideBannerAd() {
        if (adView != null) {
            runOnGLThread2(() -> handler.post(new Runnable() {
                public void run() {
                    adView.setVisibility(View.GONE);
                }
            }));
        }
    }

    /**
     * Every conversion and attribution callback is empty, so AppsFlyer's attribution data is not
     * passed on to the game.
     */
    public static void initAppsflyer() {
        // These lines are for AppsFlyer
        AppsFlyerConversionListener conversionListener = new AppsFlyerConversionListener() {
            @Override
            public void onInstallConversionDataLoaded(Map<String, String> conversionData) {

            }

            @Override
            public void onInstallConversionFailure(String errorMessage) {

            }

            @Override
            public void onAppOpenAttribution(Map<String, String> conversionData) {

            }

            @Override
            public void onAttributionFailure(String errorMessage) {

            }
        };
        AppsFlyerLib.getInstance().init(AF_DEV_KEY, conversionListener, _sContext.getApplicationContext());
        // startTracking needs an Application, so the application context is cast to one.
        AppsFlyerLib.getInstance().startTracking((Application)_sContext.getApplicationContext());
    }

    /**
     * Runs the runnable on the GL thread if the context provides runOnGLThread, otherwise on the main thread.
     */
    public static void runOnGLThread2(Runnable r) {
        if (_reflectRunOnGLThread != null) {
            try {
                // If the reflective call throws, the runnable still runs, on the UI thread
                // instead.
                _reflectRunOnGLThread.invoke(_sContext, r);
            } catch (Exception e) {
                runOnMainThread(r);
            }
        } else {
            runOnMainThread(r);
        }
    }

    /**
     * Execute the runnable in the current thread or the main thread, if a _sContext wasn't provided.
     */
    public static void runOnMainThread(Runnable r) {
        // Before onCreate has set _sContext, the runnable runs at once on the caller's thread.
        if (_sContext != null) {
            ((Activity)_sContext).runOnUiThread(r);
        } else {
            Log.i("MAX_CORE", "Runnable executed in current thread.");
            r.run();
        }
    }

    public static String getAppVersion() {
        String appVersion = "";
        // Returns an empty string if the package lookup fails.
        try {
            appVersion = _sContext.getPackageManager()
                    .getPackageInfo(_sContext.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return appVersion;
    }

    public static String getDeviceUuid() {
        // This throws while uuid is null, that is before onCreate has run initDeviceUuid.
        return uuid.toString();
    }

    /**
     * The type arrives as a float from the game. 0 starts anonymous sign-in, 2 queues a Play Games
     * sign-in, and any other value does nothing.
     */
    public static void firebaseLogin(float loginType) {
        if (loginType == 0) {
            mAuth.signInAnonymously()
                    .addOnCompleteListener(_sActivity, new OnCompleteListener<AuthResult>() {
                        @Override
                        public void onComplete(@NonNull Task<AuthResult> task) {
                            boolean is_success = task.isSuccessful();
                            if (!is_success) {
                                Log.w("MAX_CORE", "signInAnonymously:failure", task.getException());
                            }

                            // The game receives onLogin with the task's outcome, whether it
                            // succeeded or failed.
                            runOnGLThread2(()->onLogin(is_success));
                        }
                    });
        } else if (loginType == 2) {
            // Returns at once. The polling thread later posts signInSilently, and its outcome
            // reaches the game through onLogin.
            flag_list.add(1);
        }
    }

    public static void firebaseLogout() {
        // Firebase sign-out always happens; the Google client signs out only when a Google account
        // is cached. No onLogin callback is sent.
        mAuth.signOut();
        if (GoogleSignIn.getLastSignedInAccount(_sContext)!=null){
            mGoogleSignInClient.signOut();
        }
    }

    public static boolean isLogined() {
        // True for any Firebase user, whether anonymous or signed in through Play Games.
        return  mAuth.getCurrentUser() != null;
    }

    public static boolean isAnonymous() {
        if (isLogined()) {
            return mAuth.getCurrentUser().isAnonymous();
        } else {
            return false;
        }
    }

    public static String getUserId_2() {
        if (isLogined()) {
            // Returns the Firebase uid, or an empty string when nobody is signed in.
            return mAuth.getCurrentUser().getUid();
        } else {
            return "";
        }
    }

    public static String getUserName() {
        // An empty string covers both the signed-out case and a user with no display name.
        if (isLogined() && mAuth.getCurrentUser().getDisplayName() != null) {
            return mAuth.getCurrentUser().getDisplayName();
        } else {
            return "";
        }
    }

    public static String getUserUrl() {
        // An empty string covers both the signed-out case and a user with no photo URL.
        if (isLogined() && mAuth.getCurrentUser().getPhotoUrl() != null) {
            return mAuth.getCurrentUser().getPhotoUrl().toString();
        } else {
            return "";
        }
    }


    public static boolean localeCheck(float type) {
        // Uses the country of the configured locale only. For example, de_DE gives "DE", and a
        // locale with no country gives "", which matches nothing.
        String country = _sContext.getApplicationContext().getResources().getConfiguration().locale.getCountry();
        String compareString = country.toUpperCase();

        // Twenty-seven upper-case two-letter country codes checked when type is 0.
        final String[] EUString = {"GR", "NL", "DK", "DE", "LV", "RO",
                "LU", "LT", "MT", "BE", "BG", "SE", "ES", "SK", "SI", "IE",
                "EE", "AT", "IT", "CZ", "HR", "CY", "PT", "PL", "FR", "FI", "HU"};

        if (type == 0) {
            for (int i = 0; i < EUString.length; i++) {
                if (EUString[i].equals(compareString)) {
                    return  true;
                }
            }

            return false;
        } else if (type == 1) {
            // Type 1 is true only for "KR". Any type other than 0 or 1 returns false.
            return compareString.equals("KR");
        } else {
            return false;
        }
    }

    public static void logEvent(float logtype, String data) {
        // Type 0 expects purchase JSON with priceValue, title, id and currencyCode. A missing or
        // mistyped key raises JSONException, which is caught, and no purchase event is sent.
        if (logtype == 0) {
            try {
                JSONObject iap_data = new JSONObject(data);
                Map<String, Object> eventValue = new HashMap<>();
                eventValue.put(AFInAppEventParameterName.REVENUE, iap_data.getDouble("priceValue")); // value from JsonObject list
                eventValue.put(AFInAppEventParameterName.CONTENT_TYPE, iap_data.getString("title")); // Title from JsonObject list
                eventValue.put(AFInAppEventParameterName.CONTENT_ID, iap_data.getString("id")); // productId from JsonObject list
                eventValue.put(AFInAppEventParameterName.CURRENCY, iap_data.getString("currencyCode")); // country currency code
                AppsFlyerLib.getInstance().trackEvent(_sContext.getApplicationContext(), AFInAppEventType.PURCHASE, eventValue);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else if (logtype == 1) {
            if (data != null) {
                int level = Integer.parseInt(data);
                // Only these milestones are logged. For example, data "30" sends LEVEL_ACHIEVED
                // with level 30 to AppsFlyer and "Level30" to Firebase, while "25" sends nothing.
                if (level == 20 || level == 30 || level == 50) {
                    Map<String, Object> eventValue = new HashMap<>();
                    eventValue.put(AFInAppEventParameterName.LEVEL, level);
                    AppsFlyerLib.getInstance().trackEvent(_sContext.getApplicationContext(), AFInAppEventType.LEVEL_ACHIEVED, eventValue);
                    mFirebaseAnalytics.logEvent("Level" + level, null);
                }
            }
        } else if (logtype == 2) {
            if (data != null) {
                // The event name is built from the raw string; for example, "7" logs
                // "RetentionDay7".
                mFirebaseAnalytics.logEvent("RetentionDay"+data, null);
            }
        }
    }

    public static void connectWebSocket(String connectUrl) {
        URI uri;
        try {
            // An invalid URL reports an error and then a close to the game, and leaves any
            // existing connection open.
            uri = new URI(connectUrl);
        } catch (URISyntaxException e) {
            e.printStackTrace();
            AppActivity.runOnGLThread2(()->{onWebSocketError(e.getMessage());onWebSocketClose();});
            return;
        }

        // Closes the previous client before replacing it.
        closeWebSocket();
        // The library delivers these callbacks on its own threads, so each one passes through
        // runOnGLThread2 to reach the game.
        mWebSocketClient = new WebSocketClient(uri) {
            @Override
            public void onOpen(ServerHandshake serverHandshake) {
                runOnGLThread2(() -> onWebSocketOpen());
            }

            @Override
            public void onMessage(String message) {
                runOnGLThread2(() -> onWebSocketMessage(message));
            }

            @Override
            public void onClose(int code, String reason, boolean remote) {
                // A client that a later connectWebSocket replaced closes without a word to the game.
                if (mWebSocketClient != this) return;
                runOnGLThread2(() -> onWebSocketClose());
                // Cleared only for the current client, so sendWebSocket becomes a no-op once the
                // connection has closed.
                mWebSocketClient = null;
            }

            @Override
            public void onError(Exception e) {
                // An error only notifies the game; the field is cleared in onClose.
                runOnGLThread2(() -> onWebSocketError(e.getMessage()));
            }
        };

        // connect() returns at once and opens the connection in the background; onOpen reports
        // when it is ready.
        mWebSocketClient.connect();
    }


    public static void sendWebSocket(String str)
    {
        // Does nothing when no client exists, such as before connectWebSocket or after the last
        // close.
        if (mWebSocketClient != null) {
            mWebSocketClient.send(str);
        }
    }

    public static void closeWebSocket()
    {
        // Only starts the close. The field is cleared later by the client's onClose.
        if (mWebSocketClient != null) {
            mWebSocketClient.close();
        }
    }
}
