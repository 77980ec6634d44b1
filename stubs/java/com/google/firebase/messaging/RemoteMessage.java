// Stand-in for com.google.firebase.messaging.RemoteMessage (Firebase, not served by any registry here):
// a plain stand-in for the message handed to FirebaseMessagingService.onMessageReceived, made from a data map.
// A message made this way carries data only: no sender and no notification part.
package com.google.firebase.messaging;

import java.util.HashMap;
import java.util.Map;

public class RemoteMessage {

    private final Map<String, String> data;

    public RemoteMessage(Map<String, String> data) {
        this.data = new HashMap<>(data);
    }

    public Map<String, String> getData() {
        return data;
    }

    public String getFrom() {
        return null;
    }

    public Notification getNotification() {
        return null;
    }

    public static class Notification {

        private final String body;

        Notification(String body) {
            this.body = body;
        }

        public String getBody() {
            return body;
        }
    }
}
