// Stand-in for Firebase Instance ID (com.google.firebase.iid): the token is a random id made on the device and kept in Prefs.
package com.google.firebase.iid;

import com.pixplicity.easyprefs.library.Prefs;

import java.io.IOException;
import java.util.UUID;

public class FirebaseInstanceId {
    private static final String KEY = "iid_token";
    private static final FirebaseInstanceId INSTANCE = new FirebaseInstanceId();

    public static FirebaseInstanceId getInstance() {
        return INSTANCE;
    }

    public synchronized String getToken() {
        if (!Prefs.contains(KEY)) {
            Prefs.putString(KEY, UUID.randomUUID().toString());
        }
        return Prefs.getString(KEY, null);
    }

    /** Drops the token; the next getToken makes a new one. */
    public synchronized void deleteInstanceId() throws IOException {
        Prefs.remove(KEY);
    }
}
