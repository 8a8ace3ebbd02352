package com.fenrelia.pclawgo;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import app.net.i_2;
import app.net.m_2;
import c.b.b.n.b;
import c.b.b.n.d;
import c.b.b.n.f;

import i.p.g;
import i.p.j_2;
import i.p.r;
import i.p.s;

import java.io.File;

public class PCLawGoApplication extends Application implements j_2 {

    public c.b.b.j_2 requestQueue;
    public static PCLawGoApplication instance;

    /**
     * Set by the ON_START and ON_STOP handlers below, and false until the first ON_START arrives.
     */
    public static boolean inForeground = false;

    @Override
    public void onCreate() {
        super.onCreate();
        s.c.i_3.a(this);
        instance = this;
    }

    /**
     * Returns null until onCreate has run.
     */
    public static synchronized PCLawGoApplication getInstance() {
        return instance;
    }

    @r(g.a.ON_STOP)
    public void appInBackground() {
        inForeground = false;
    }

    @r(g.a.ON_START)
    public void appInForeground() {
        inForeground = true;
    }

    /**
     * A null or empty tag becomes "VolleyPatterns". cancelAll compares tags with ==, so cancelling
     * needs the same tag object.
     */
    public <T> void addToRequestQueue(i_2<T> request, String tag) {
        // set the default tag if tag is empty
        request.p = TextUtils.isEmpty(tag) ? "VolleyPatterns" : tag;

        m_2.a("Adding request to queue: %s", new Object[]{request.e});

        // lazily create and start the queue on first use
        if (requestQueue == null) {
            // Built once, on the first add; the cache lives in a "volley" folder under the app
            // cache directory.
            Context context = getApplicationContext();
            b network = new b(new f());
            File cacheDir = new File(context.getCacheDir(), "volley");
            c.b.b.j_2 newQueue = new c.b.b.j_2(new d(cacheDir), network);

            // stop any dispatchers that are already running
            c.b.b.b cacheDispatcher = newQueue.i;
            // A running dispatcher is flagged and interrupted before its slot is refilled, so no
            // slot is left with two live threads.
            if (cacheDispatcher != null) {
                cacheDispatcher.h = true;
                cacheDispatcher.interrupt();
            }
            for (c.b.b.g dispatcher : newQueue.h) {
                if (dispatcher != null) {
                    dispatcher.g = true;
                    dispatcher.interrupt();
                }
            }

            // One cache dispatcher plus one dispatcher per slot of h; the length of that array
            // fixes how many are started.
            newQueue.i = new c.b.b.b(newQueue.c, newQueue.d, newQueue.e, newQueue.g);
            newQueue.i.start();
            for (int index = 0; index < newQueue.h.length; index++) {
                c.b.b.g dispatcher = new c.b.b.g(newQueue.d, newQueue.f, newQueue.e, newQueue.g);
                newQueue.h[index] = dispatcher;
                dispatcher.start();
            }
            requestQueue = newQueue;
        }

        c.b.b.j_2 queue = requestQueue;
        request.j = queue;
        // cancelAll holds the same lock while it iterates, so adds cannot break its loop.
        synchronized (queue.b) {
            queue.b.add(request);
        }
        // Numbers start at 1 and rise by one with each add.
        request.i_3 = queue.a.incrementAndGet();
        request.g("add-to-queue");
        // requests that should not be cached go straight to the network queue
        if (!request.k) {
            queue.d.add(request);
        } else {
            queue.c.add(request);
        }
    }

    public void cancelAll(Object tag) {
        c.b.b.j_2 queue = requestQueue;
        // Before the first add there is no queue, so this returns without error, even for a null
        // tag.
        if (queue != null) {
            if (tag == null) {
                throw new IllegalArgumentException("Cannot cancelAll with a null tag");
            }
            synchronized (queue.b) {
                for (i_2 request : queue.b) {
                    if (request.p == tag) {
                        request.i();
                    }
                }
            }
        }
    }
}
