/*
 * Checks Firebase login through AppActivity: anonymous login as type 0, Play Games login as type 2
 * through the sign-in screen, type 1, which is expected to do nothing, and logout. The sign-in
 * screen may start only after the looper runs, so awaitSignInScreen runs it until Robolectric
 * records the start, and chooseAccount answers the screen as a user would. Each outcome reaches
 * the game's script as onLogin on the bridge.
 */
package org.cocos2dx.javascript;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.AccountManager;
import android.app.Activity;
import android.content.Intent;

import com.google.android.gms.auth.api.signin.GoogleSignIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.util.Arrays;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class SignInTest {

    /** Asks for a Play Games login and waits until the sign-in screen is started for it. */
    private static ShadowActivity.IntentForResult awaitSignInScreen(Activity activity) throws Exception {
        // Type 2 asks for a Play Games login, which needs the sign-in screen when no account is
        // cached.
        AppActivity.firebaseLogin(2);
        Host.await(() -> shadowOf(activity).peekNextStartedActivityForResult() != null, "sign-in screen");
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(9001, started.requestCode);
        return started;
    }

    /** Answers the sign-in screen with the account the user chose. */
    private static void chooseAccount(Activity activity, ShadowActivity.IntentForResult screen) {
        // Returns RESULT_OK with the chosen account's name in the AccountManager extra.
        shadowOf(activity).receiveResult(screen.intent, Activity.RESULT_OK,
                new Intent().putExtra(AccountManager.KEY_ACCOUNT_NAME, "player@example.com"));
    }

    @Test
    public void anonymousLogin() throws Exception {
        Host.launch();
        AppActivity.firebaseLogin(0);
        // Anonymous login is expected to answer without any await: the bridge already holds
        // onLogin(true).
        assertEquals(Collections.singletonList("onLogin(true)"), Host.bridge());
        assertTrue(AppActivity.isLogined());
        assertTrue(AppActivity.isAnonymous());
        // Only the id's length, 36 characters, is fixed, and the name and photo URL are expected
        // to be empty strings.
        assertEquals(36, AppActivity.getUserId_2().length());
        assertEquals("", AppActivity.getUserName());
        assertEquals("", AppActivity.getUserUrl());
    }

    @Test
    public void playGamesLoginThroughTheSignInScreen() throws Exception {
        AppActivity activity = Host.launch().get();
        chooseAccount(activity, awaitSignInScreen(activity));
        Host.await("onLogin(true)");
        assertTrue(AppActivity.isLogined());
        assertFalse(AppActivity.isAnonymous());
    }

    @Test
    public void cachedAccountGoesStraightToFirebase() throws Exception {
        AppActivity activity = Host.launch().get();
        chooseAccount(activity, awaitSignInScreen(activity));
        Host.await("onLogin(true)");
        String user = AppActivity.getUserId_2();

        // With an account already signed in, a second type 2 login is expected to skip the screen.
        // Nothing is started for result and the same user id comes back.
        AppActivity.firebaseLogin(2);
        Host.await(() -> Host.bridge().size() >= 2, "second onLogin");
        assertEquals(Arrays.asList("onLogin(true)", "onLogin(true)"), Host.bridge());
        assertNull(shadowOf(activity).getNextStartedActivityForResult());
        assertEquals(user, AppActivity.getUserId_2());
    }

    @Test
    public void failedSignInScreenGivesOnLoginFalse() throws Exception {
        AppActivity activity = Host.launch().get();
        // Each failure starts a fresh screen: first RESULT_OK with no data, then a cancel. Each
        // one is expected to give onLogin(false) and leave no user signed in.
        shadowOf(activity).receiveResult(awaitSignInScreen(activity).intent, Activity.RESULT_OK, null);
        shadowOf(activity).receiveResult(awaitSignInScreen(activity).intent, Activity.RESULT_CANCELED, new Intent());
        assertEquals(Arrays.asList("onLogin(false)", "onLogin(false)"), Host.bridge());
        assertFalse(AppActivity.isLogined());
    }

    @Test
    public void noUserAndOtherLoginTypes() throws Exception {
        Host.launch();
        AppActivity.firebaseLogin(1);
        // The sleep and idle give any late answer time to land, yet the bridge stays empty and
        // every user getter gives false or an empty string.
        Thread.sleep(100);
        Host.idle();
        assertEquals(Collections.emptyList(), Host.bridge());
        assertFalse(AppActivity.isLogined());
        assertFalse(AppActivity.isAnonymous());
        assertEquals("", AppActivity.getUserId_2());
        assertEquals("", AppActivity.getUserName());
        assertEquals("", AppActivity.getUserUrl());
    }

    @Test
    public void logoutSignsFirebaseAndGoogleOut() throws Exception {
        AppActivity activity = Host.launch().get();
        chooseAccount(activity, awaitSignInScreen(activity));
        Host.await("onLogin(true)");
        assertNotNull(GoogleSignIn.getLastSignedInAccount(activity));

        // Logout is expected to clear Google's last signed-in account as well as Firebase's user.
        AppActivity.firebaseLogout();
        assertFalse(AppActivity.isLogined());
        assertNull(GoogleSignIn.getLastSignedInAccount(activity));
    }
}
