/*
 * Stand-in for the Firebase Cloud Messaging library (RemoteMessage), which no registry serves: it
 * is not the library. It is built by FirebaseMessagingService from the extras of the delivering
 * Intent.
 */
package com.google.firebase.messaging;

import android.os.Bundle;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

public class RemoteMessage {

    private static final String KEY_FROM = "from";

    private final String from;
    private final Map<String, String> data;

    @SuppressWarnings("deprecation") // Bundle.get is the one getter for values of any type.
    RemoteMessage(Bundle extras) {
        this.from = extras.getString(KEY_FROM);
        Map<String, String> map = new LinkedHashMap<>();
        for (String key : extras.keySet()) {
            if (KEY_FROM.equals(key)) {
                continue;
            }
            Object value = extras.get(key);
            if (value != null) {
                map.put(key, String.valueOf(value));
            }
        }
        this.data = Collections.unmodifiableMap(map);
    }

    public String getFrom() {
        return from;
    }

    public Map<String, String> getData() {
        return data;
    }
}
