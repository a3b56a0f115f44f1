// Stand-in for Firebase Cloud Messaging (com.google.firebase.messaging): a message read from the delivering intent's
// extras; "gcm.notification.title" and "gcm.notification.body" make the notification part, other string extras the data.
package com.google.firebase.messaging;

import android.os.Bundle;

import java.util.HashMap;
import java.util.Map;

public class RemoteMessage {
    private static final String NOTIFICATION = "gcm.notification.";
    private final Map<String, String> data = new HashMap<>();
    private Notification notification;

    RemoteMessage(Bundle extras) {
        if (extras == null) {
            return;
        }
        for (String key : extras.keySet()) {
            Object value = extras.get(key);
            if (key.startsWith(NOTIFICATION)) {
                notification = new Notification(extras);
            } else if (value instanceof String) {
                // Every other string extra lands in the data, unlike the library, which leaves out
                // reserved keys such as those starting with "google.".
                data.put(key, (String) value);
            }
        }
    }

    public Map<String, String> getData() {
        return data;
    }

    public Notification getNotification() {
        return notification;
    }

    public static class Notification {
        private final String title;
        private final String body;

        Notification(Bundle extras) {
            title = extras.getString(NOTIFICATION + "title");
            body = extras.getString(NOTIFICATION + "body");
        }

        public String getTitle() {
            return title;
        }

        public String getBody() {
            return body;
        }
    }
}
