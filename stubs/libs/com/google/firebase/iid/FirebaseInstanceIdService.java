// Stand-in for Firebase Instance ID (com.google.firebase.iid): a service started with the action
// "com.google.firebase.INSTANCE_ID_EVENT" calls onTokenRefresh on a worker thread.
package com.google.firebase.iid;

import android.app.IntentService;
import android.content.Intent;

public class FirebaseInstanceIdService extends IntentService {
    public FirebaseInstanceIdService() {
        super("FirebaseInstanceIdService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        if (intent != null && "com.google.firebase.INSTANCE_ID_EVENT".equals(intent.getAction())) {
            FirebaseInstanceId.getInstance().makeToken();
            onTokenRefresh();
        }
    }

    public void onTokenRefresh() {
    }
}
