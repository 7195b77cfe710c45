// Stand-in for Google sign-in's account (a sign-in service, not rebuilt here).
package com.google.android.gms.auth.api.signin;

import com.google.android.gms.common.api.Scope;

import java.util.Arrays;
import java.util.List;

public class GoogleSignInAccount {

    final List<Scope> scopes;
    private final String serverAuthCode;

    GoogleSignInAccount(Scope[] scopes, String serverAuthCode) {
        this.scopes = Arrays.asList(scopes);
        this.serverAuthCode = serverAuthCode;
    }

    public String getServerAuthCode() {
        return serverAuthCode;
    }
}
