// Stand-in for Firebase Auth (a sign-in service, not rebuilt here): an anonymous sign-in makes an
// anonymous user with a new uid; a Play Games credential makes a user whose uid comes from its
// server auth code, and fails without one.
package com.google.firebase.auth;

import com.google.android.gms.tasks.Task;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

public class FirebaseAuth {

    private static final FirebaseAuth instance = new FirebaseAuth();

    private FirebaseUser currentUser = null;

    public static FirebaseAuth getInstance() {
        return instance;
    }

    public Task<AuthResult> signInAnonymously() {
        return signIn(new FirebaseUser(UUID.randomUUID().toString(), true));
    }

    public Task<AuthResult> signInWithCredential(AuthCredential credential) {
        if (credential.serverAuthCode == null) {
            return new Task<>(null, new IllegalArgumentException("no server auth code"));
        }
        byte[] code = credential.serverAuthCode.getBytes(StandardCharsets.UTF_8);
        // New code each sign-in, so a new uid; real uids stay per player.
        return signIn(new FirebaseUser(UUID.nameUUIDFromBytes(code).toString(), false));
    }

    private Task<AuthResult> signIn(FirebaseUser user) {
        currentUser = user;
        return new Task<>(new AuthResult() {}, null);
    }

    public FirebaseUser getCurrentUser() {
        return currentUser;
    }

    public void signOut() {
        currentUser = null;
    }
}
