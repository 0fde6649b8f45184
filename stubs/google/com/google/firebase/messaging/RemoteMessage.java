// Stand-in for Firebase messaging (needs the Google host app): a push message holding its data
// values, read from the extras of the delivering intent.
package com.google.firebase.messaging;

import android.os.Bundle;

import java.util.HashMap;
import java.util.Map;

public class RemoteMessage {

    private final Map<String, String> data = new HashMap<>();

    public RemoteMessage(Bundle bundle) {
        for (String key : bundle.keySet()) {
            String value = bundle.getString(key);
            if (value != null)
                data.put(key, value);
        }
    }

    public Map<String, String> getData() {
        return data;
    }
}
