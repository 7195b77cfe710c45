// Stand-in for Firebase Auth's user (a sign-in service, not rebuilt here): no profile service
// stands behind it, so it has no display name and no photo.
package com.google.firebase.auth;

import android.net.Uri;

public class FirebaseUser {

    private final String uid;
    private final boolean anonymous;

    FirebaseUser(String uid, boolean anonymous) {
        this.uid = uid;
        this.anonymous = anonymous;
    }

    public boolean isAnonymous() {
        return anonymous;
    }

    public String getUid() {
        return uid;
    }

    public String getDisplayName() {
        // Always null here; real users may have one.
        return null;
    }

    public Uri getPhotoUrl() {
        return null;
    }
}
