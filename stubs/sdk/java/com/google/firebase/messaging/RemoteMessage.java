// Stand-in for Firebase Cloud Messaging (not served here): only the members the app calls.
package com.google.firebase.messaging;

import android.os.Bundle;

import java.util.HashMap;
import java.util.Map;

/** A delivered message: "from", the data payload (the other extras), and the notification payload ("gcm.notification.title" / "gcm.notification.body"). */
public class RemoteMessage {
    private static final String NOTIFICATION_PREFIX = "gcm.notification.";
    private final Bundle extras;

    public RemoteMessage(Bundle extras) {
        this.extras = extras;
    }

    public String getFrom() {
        return extras.getString("from");
    }

    public Map<String, String> getData() {
        Map<String, String> data = new HashMap<>();
        // Only "from" and "gcm.notification." keys are skipped here. Firebase's getData also drops
        // other "gcm." and "google." keys, "message_type" and "collapse_key".
        for (String key : extras.keySet())
            if (!key.equals("from") && !key.startsWith(NOTIFICATION_PREFIX) && extras.get(key) instanceof String)
                data.put(key, extras.getString(key));
        return data;
    }

    public Notification getNotification() {
        if (!extras.containsKey(NOTIFICATION_PREFIX + "title") && !extras.containsKey(NOTIFICATION_PREFIX + "body"))
            return null;
        return new Notification(extras.getString(NOTIFICATION_PREFIX + "title"), extras.getString(NOTIFICATION_PREFIX + "body"));
    }

    public static class Notification {
        private final String title, body;

        Notification(String title, String body) {
            this.title = title;
            this.body = body;
        }

        public String getTitle() {
            return title;
        }

        public String getBody() {
            return body;
        }
    }
}
