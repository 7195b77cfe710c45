// Stand-in for Google sign-in's options (a sign-in service, not rebuilt here): the scopes asked for
// and the web client id that a server auth code is asked for.
package com.google.android.gms.auth.api.signin;

import com.google.android.gms.common.api.Scope;

public class GoogleSignInOptions {

    public static final GoogleSignInOptions DEFAULT_GAMES_SIGN_IN = new GoogleSignInOptions(
            new Scope[] {new Scope("https://www.googleapis.com/auth/games_lite")}, null);

    private final Scope[] scopes;
    final String serverClientId;

    private GoogleSignInOptions(Scope[] scopes, String serverClientId) {
        this.scopes = scopes;
        this.serverClientId = serverClientId;
    }

    public Scope[] getScopeArray() {
        return scopes.clone();
    }

    public static final class Builder {

        private final Scope[] scopes;
        private String serverClientId;

        public Builder(GoogleSignInOptions options) {
            scopes = options.scopes;
            serverClientId = options.serverClientId;
        }

        public Builder requestServerAuthCode(String serverClientId) {
            this.serverClientId = serverClientId;
            return this;
        }

        public GoogleSignInOptions build() {
            return new GoogleSignInOptions(scopes, serverClientId);
        }
    }
}
