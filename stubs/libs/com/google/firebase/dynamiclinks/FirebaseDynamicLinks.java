// Stand-in for Firebase Dynamic Links (com.google.firebase.dynamiclinks): the link is the intent's data URI;
// an intent without one gives null.
package com.google.firebase.dynamiclinks;

import android.content.Intent;
import android.net.Uri;

import com.google.android.gms.tasks.Task;

public class FirebaseDynamicLinks {
    private static final FirebaseDynamicLinks INSTANCE = new FirebaseDynamicLinks();

    public static FirebaseDynamicLinks getInstance() {
        return INSTANCE;
    }

    public Task<PendingDynamicLinkData> getDynamicLink(Intent intent) {
        Uri link = intent == null ? null : intent.getData();
        return new LinkTask(link == null ? null : new PendingDynamicLinkData(link));
    }
}
