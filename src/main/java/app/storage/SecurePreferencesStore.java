/*
 * Stores strings, ints and Gson-serialised objects in encrypted SharedPreferences opened with a
 * fixed password and file name. Every write uses apply(), so it finishes in the background. Reads
 * return defaults when a key is absent.
 */
package app.storage;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import app.AppSecrets;

import com.welvatec.b2c.util.security.SecurePreferences;

import java.lang.reflect.Type;

public class SecurePreferencesStore {
    public SharedPreferences prefs;

    public SecurePreferencesStore(Context context) {
        prefs = new SecurePreferences.Builder(context)
                .password(AppSecrets.ENCRYPTION_KEY)
                .filename("iatiAssistant")
                .build();
    }

    public void saveString(String value, String key) {
        prefs.edit().putString(key, value).apply();
    }

    public String getString(String key) {
        // Absent keys read as "", so an empty value and no value look the same.
        return prefs.getString(key, "");
    }

    public void saveInt(int value, String key) {
        prefs.edit().putInt(key, value).apply();
    }

    public int getInt(String key) {
        // Absent keys read as -1, so callers cannot tell a stored -1 from a missing key.
        return prefs.getInt(key, -1);
    }

    public void saveObject(Object obj, String key) {
        Gson gson = new Gson();
        String json;
        // An empty string is stored as "" and not as JSON text, so it reads back like a missing
        // key.
        json = obj.equals("") ? "" : gson.toJson(obj);

        prefs.edit().putString(key, json).apply();
    }

    public <T> T getObject(Type type, String key) {
        Gson gson = new Gson();
        String json = prefs.getString(key, "");
        T obj;
        try {
            // The Type selects the model, such as a ModelTypes field; bad JSON is caught below and
            // turned into null.
            obj = gson.fromJson(json, type);
        } catch (IllegalStateException | JsonSyntaxException ignore) {
            //in some cases json text is invalid & throws this exception

            obj = null;
        }

        return obj;
    }
}
