package com.valbebex.songdownloader.allvideodownloader;

import a.b.h.b_2;

import android.content.Context;
import android.os.Build;
import android.os.StrictMode;
import android.text.TextUtils;

import c.a.b.a.e_2;
import c.a.b.a.h_2;
import c.a.b.d_2;
import c.a.b.k;
import c.a.b.q;
import c.a.b.r;
import c.c.a.a_2;

import d.a.a.a.f_2;

import java.io.File;

public class MyApplication extends b_2 {
    public static MyApplication instance;
    public r requestQueue;

    /**
     * Returns the instance assigned in onCreate, so it is null until onCreate has run.
     */
    public static synchronized MyApplication getInstance() {
        MyApplication current;
        synchronized (MyApplication.class) {
            current = instance;
        }
        return current;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        f_2.a(this, new a_2());
        StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().build());
        instance = this;
    }

    public r getRequestQueue() {
        // Built on the first call and reused after that. Every request added through
        // addToRequestQueue shares this one queue.
        if (this.requestQueue == null) {
            Context applicationContext = getApplicationContext();
            int i = Build.VERSION.SDK_INT;
            c.a.b.a.b_2 network = new c.a.b.a.b_2(new h_2());
            // The cache lives in a "volley" folder under the app's cache directory.
            File file = new File(applicationContext.getCacheDir(), "volley");
            r queue = new r(new e_2(file), network);
            // Stop any running dispatchers before starting fresh ones.
            d_2 cacheDispatcher = queue.i;
            if (cacheDispatcher != null) {
                cacheDispatcher.b();
            }
            for (k dispatcher : queue.h) {
                if (dispatcher != null) {
                    dispatcher.e = true;
                    dispatcher.interrupt();
                }
            }
            queue.i = new d_2(queue.c, queue.d, queue.e, queue.g);
            queue.i.start();
            // One dispatcher is started per slot already in queue.h, so the array's length sets
            // how many run.
            for (int index = 0; index < queue.h.length; index++) {
                k dispatcher = new k(queue.d, queue.f, queue.e, queue.g);
                queue.h[index] = dispatcher;
                dispatcher.start();
            }
            this.requestQueue = queue;
        }
        return this.requestQueue;
    }

    public <T> void addToRequestQueue(q<T> request, String tag) {
        // A null or empty tag is replaced with "MyApplication", so every queued request carries a
        // tag.
        if (TextUtils.isEmpty(tag)) {
            tag = "MyApplication";
        }
        request.b((Object) tag);
        getRequestQueue().a(request);
    }
}
