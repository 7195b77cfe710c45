// Stand-in for Google sign-in (a sign-in service, not rebuilt here): it keeps the account signed in
// on this device, which is none until a sign-in completes.
package com.google.android.gms.auth.api.signin;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.common.api.Scope;

import java.util.Arrays;

public final class GoogleSignIn {

    /**
     * Memory only; the real signed-in account survives an app restart.
     */
    static GoogleSignInAccount lastSignedIn = null;
    // The options of the sign-in screen last started.
    static GoogleSignInOptions requested = null;

    public static GoogleSignInClient getClient(Activity activity, GoogleSignInOptions options) {
        return new GoogleSignInClient(options);
    }

    public static GoogleSignInAccount getLastSignedInAccount(Context context) {
        return lastSignedIn;
    }

    public static boolean hasPermissions(GoogleSignInAccount account, Scope... scopes) {
        return account.scopes.containsAll(Arrays.asList(scopes));
    }
}
