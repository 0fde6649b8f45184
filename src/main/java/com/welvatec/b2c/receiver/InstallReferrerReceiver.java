package com.welvatec.b2c.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import app.storage.SecurePreferencesStore;

import com.crashlytics.android.Crashlytics;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

/**
 * Reads the "referrer" extra and stores a "uid" value from it, if there is one.
 */
public class InstallReferrerReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        String referrer = intent.getStringExtra("referrer");
        if (referrer != null) {
            try {
                // The referrer arrives URL-encoded. If decoding fails, the raw string is kept and
                // processing continues.
                referrer =  URLDecoder.decode(referrer, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
                Crashlytics.logException(e);
            }
        }
        if (referrer != null && !referrer.isEmpty()) {
            // Only the first key and first value are used. For example, "uid=abc&utm_source=x"
            // splits into ["uid", "abc", "utm_source", "x"]. The key check ignores case, so
            // "UID=abc" also matches.
            String [] parts = referrer.split("[=&]");
            if (parts.length > 1) {
                if (parts[0].equalsIgnoreCase("uid")) {
                    String uid = parts[1];
                    //store uid
                    SecurePreferencesStore preferences=new SecurePreferencesStore(context);
                    preferences.saveString(uid,"ASSISTANTID");

                }
            }
        }

    }
}
