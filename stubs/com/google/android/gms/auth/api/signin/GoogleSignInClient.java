// Stand-in for Google sign-in's client (a sign-in service, not rebuilt here).
package com.google.android.gms.auth.api.signin;

import android.content.Intent;

import com.google.android.gms.tasks.Task;

public class GoogleSignInClient {

    private final GoogleSignInOptions options;

    GoogleSignInClient(GoogleSignInOptions options) {
        this.options = options;
    }

    public GoogleSignInOptions getApiOptions() {
        return options;
    }

    /** The sign-in screen; its answer is read by Auth.GoogleSignInApi. */
    public Intent getSignInIntent() {
        GoogleSignIn.requested = options;
        return new Intent(GoogleSignInClient.class.getName() + ".SIGN_IN");
    }

    /** Succeeds with the account signed in on this device; fails when there is none. */
    public Task<GoogleSignInAccount> silentSignIn() {
        // Already complete when returned; the real task may finish later.
        GoogleSignInAccount account = GoogleSignIn.lastSignedIn;
        return new Task<>(account, account == null ? new IllegalStateException("sign-in required") : null);
    }

    public Task<Void> signOut() {
        GoogleSignIn.lastSignedIn = null;
        return new Task<>(null, null);
    }
}
