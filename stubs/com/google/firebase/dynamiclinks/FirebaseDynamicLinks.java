// Stand-in for Firebase Dynamic Links (Google's own repository can't be reached here): the link is
// the data of the intent that started the app.
package com.google.firebase.dynamiclinks;

import android.content.Intent;
import android.net.Uri;

import com.google.android.gms.tasks.Task;

public class FirebaseDynamicLinks {

    private static final FirebaseDynamicLinks instance = new FirebaseDynamicLinks();

    public static FirebaseDynamicLinks getInstance() {
        return instance;
    }

    public Task<Uri> getDynamicLink(Intent intent) {
        // Raw intent data, not PendingDynamicLinkData.
        return new Task<>(intent.getData(), null);
    }
}
