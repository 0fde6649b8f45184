/*
 * A lazily created singleton that passes requests and tag-based cancels to the queue of
 * CustomVolleyRequestQueue.
 */
package com.welvatec.b2c.service.communication;

import android.content.Context;

import com.android.volley.Request;

/**
 * Sends requests through the queue of CustomVolleyRequestQueue.
 */
public class VolleyHelper {

    public static VolleyHelper mInstance;
    public Context mCtx;

    public VolleyHelper(Context context) {
        // Keeps the application context instead of the caller's, so the singleton does not hold on
        // to an activity.
        mCtx = context.getApplicationContext();
    }

    public static synchronized VolleyHelper getInstance(Context context) {
        // The method is synchronized, so concurrent first calls create a single instance. Later
        // calls ignore their context.
        if (mInstance == null) {
            mInstance = new VolleyHelper(context);
        }
        return mInstance;
    }

    public <T> void addToRequestQueue(Request<T> req) {
        CustomVolleyRequestQueue.getInstance(mCtx).getRequestQueue().add(req);
    }

    /**
     * Cancels every request in the queue that carries this tag.
     */
    public void cancelRequestQueue(String tag) {
        CustomVolleyRequestQueue.getInstance(mCtx).getRequestQueue().cancelAll(tag);
    }
}
