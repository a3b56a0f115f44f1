// Stand-in for Firebase Instance ID (com.google.firebase.iid): the token is a random id made on the device, when the
// push host first sends a token refresh to the app's service, and kept in Prefs.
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

    /** Null until the push host has delivered the first token refresh. */
    public synchronized String getToken() {
        return Prefs.getString(KEY, null);
    }

    /** Makes the token when the push host sends a refresh and the device has none. */
    synchronized void makeToken() {
        if (!Prefs.contains(KEY)) {
            Prefs.putString(KEY, UUID.randomUUID().toString());
        }
    }

    /** Drops the token; a new one is made at the push host's next token refresh. */
    public synchronized void deleteInstanceId() throws IOException {
        Prefs.remove(KEY);
    }
}
