package com.fenrelia.pclawgo;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.lifecycle.ProcessLifecycleOwner;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.DiskBasedCache;
import com.android.volley.toolbox.HurlStack;

import java.io.File;

public class PCLawGoApplication extends Application implements LifecycleObserver {

    public RequestQueue requestQueue;
    public static PCLawGoApplication instance;

    /**
     * Set by the ON_START and ON_STOP handlers below, and false until the first ON_START arrives.
     */
    public static boolean inForeground = false;

    @Override
    public void onCreate() {
        super.onCreate();
        ProcessLifecycleOwner.get().getLifecycle().addObserver(this);
        instance = this;
    }

    /**
     * Returns null until onCreate has run.
     */
    public static synchronized PCLawGoApplication getInstance() {
        return instance;
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    public void appInBackground() {
        inForeground = false;
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    public void appInForeground() {
        inForeground = true;
    }

    /**
     * A null or empty tag becomes "VolleyPatterns". cancelAll compares tags with ==, so cancelling
     * needs the same tag object.
     */
    public <T> void addToRequestQueue(Request<T> request, String tag) {
        // set the default tag if tag is empty
        request.setTag(TextUtils.isEmpty(tag) ? "VolleyPatterns" : tag);

        VolleyLog.d("Adding request to queue: %s", request.getUrl());

        // lazily create and start the queue on first use
        if (requestQueue == null) {
            // Built once, on the first add; the cache lives in a "volley" folder under the app
            // cache directory.
            Context context = getApplicationContext();
            BasicNetwork network = new BasicNetwork(new HurlStack());
            File cacheDir = new File(context.getCacheDir(), "volley");
            RequestQueue newQueue = new RequestQueue(new DiskBasedCache(cacheDir), network);

            // start() stops any dispatchers already running, then starts one cache dispatcher and
            // the network dispatchers.
            newQueue.start();
            requestQueue = newQueue;
        }

        // Numbers start at 1 and rise by one with each add; requests that should not be cached go
        // straight to the network queue.
        requestQueue.add(request);
    }

    public void cancelAll(Object tag) {
        // Before the first add there is no queue, so this returns without error, even for a null
        // tag.
        if (requestQueue != null) {
            if (tag == null) {
                throw new IllegalArgumentException("Cannot cancelAll with a null tag");
            }
            // Cancels every queued request whose tag is this same object (compared with ==).
            requestQueue.cancelAll(tag);
        }
    }
}
