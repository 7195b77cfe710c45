// Stand-in for Google sign-in's result reader (a sign-in service, not rebuilt here). The sign-in
// screen answers with data that names the chosen account under AccountManager.KEY_ACCOUNT_NAME;
// that signs the account in on this device with the scopes of the screen's request and, where the
// request asked for one, a new server auth code. Data without an account is a failed sign-in.
package com.google.android.gms.auth.api.signin;

import android.accounts.AccountManager;
import android.content.Intent;

import java.util.UUID;

public class GoogleSignInApi {

    public GoogleSignInResult getSignInResultFromIntent(Intent data) {
        if (data == null) {
            return null;
        }
        if (!data.hasExtra(AccountManager.KEY_ACCOUNT_NAME)) {
            return new GoogleSignInResult(null);
        }
        GoogleSignInOptions request = GoogleSignIn.requested;
        GoogleSignIn.lastSignedIn = new GoogleSignInAccount(request.getScopeArray(),
                request.serverClientId == null ? null : UUID.randomUUID().toString());
        return new GoogleSignInResult(GoogleSignIn.lastSignedIn);
    }
}
