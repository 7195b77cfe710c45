// Stand-in for Firebase Auth's Play Games provider (a sign-in service, not rebuilt here).
package com.google.firebase.auth;

public class PlayGamesAuthProvider {

    public static AuthCredential getCredential(String serverAuthCode) {
        return new AuthCredential(serverAuthCode);
    }
}
