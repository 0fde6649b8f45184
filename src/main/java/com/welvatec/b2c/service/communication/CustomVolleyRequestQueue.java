/*
 * Builds and hands out one shared Volley request queue and image loader. The first getInstance
 * call creates the object, and its constructor starts a queue backed by a disk cache in the
 * context's cache directory and a HurlStack network. It then wraps that queue in an ImageLoader
 * with a small in-memory bitmap cache. Later calls return the same object and ignore their context
 * argument.
 */
package com.welvatec.b2c.service.communication;

import android.content.Context;
import android.graphics.Bitmap;

import androidx.collection.LruCache;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.DiskBasedCache;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.ImageLoader;

public class CustomVolleyRequestQueue {

    public static CustomVolleyRequestQueue mInstance;
    public Context mCtx;

    public RequestQueue mRequestQueue;
    public ImageLoader mImageLoader;

    public CustomVolleyRequestQueue(Context context) {
        mCtx = context;
        mRequestQueue = getRequestQueue();

        mImageLoader = new ImageLoader(mRequestQueue,
                new ImageLoader.ImageCache() {
                    public final LruCache<String, Bitmap>
                            cache = new LruCache<String, Bitmap>(20);

                    @Override
                    public Bitmap getBitmap(String url) {
                        return cache.get(url);
                    }

                    @Override
                    public void putBitmap(String url, Bitmap bitmap) {
                        cache.put(url, bitmap);
                    }
                });
    }

    public static synchronized CustomVolleyRequestQueue getInstance(Context context) {
        if (mInstance == null) {
            mInstance = new CustomVolleyRequestQueue(context);
        }
        return mInstance;
    }

    public void clearAllImageCache() {
        // Clears only the queue's disk cache; bitmaps held in the in-memory LruCache stay until
        // they are evicted.
        mRequestQueue.getCache().clear();
    }

    public ImageLoader getImageLoader() {
        return mImageLoader;
    }

    public RequestQueue getRequestQueue() {
        if (mRequestQueue == null) {
            // 15 MB disk cache
            int DEFAULT_CACHE_SIZE = 15 * 1024 * 1024;
            DiskBasedCache diskBasedCache = new DiskBasedCache(mCtx.getCacheDir(), DEFAULT_CACHE_SIZE);
            BasicNetwork network = new BasicNetwork(new HurlStack());
            mRequestQueue = new RequestQueue(diskBasedCache, network);
            // The queue is started here, so requests added later are dispatched without a separate
            // start call.
            mRequestQueue.start();
        }
        return mRequestQueue;
    }
}
