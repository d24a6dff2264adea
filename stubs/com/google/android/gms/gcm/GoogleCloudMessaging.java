/*
 * Stand-in for Google Cloud Messaging (not served by any registry): registering hands back a new
 * registration id for the sender ids; no push message is ever delivered.
 */
package com.google.android.gms.gcm;

import android.content.Context;

import java.io.IOException;
import java.util.UUID;

public class GoogleCloudMessaging {

    public static GoogleCloudMessaging getInstance(Context context) {
        return new GoogleCloudMessaging();
    }

    public String register(String... senderIds) throws IOException {
        if (senderIds.length == 0) {
            throw new IOException("No sender id");
        }
        // Real registration ids don't contain the sender id.
        return String.join(",", senderIds) + ":" + UUID.randomUUID();
    }
}
