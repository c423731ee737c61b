/*
 * Application subclass that keeps a static reference to itself and creates a single Volley
 * RequestQueue on first use, shared by callers such as the news screen. onCreate calls f_2.a with
 * a new a_2, sets StrictMode's VM policy to one built with no checks, and only then publishes the
 * instance. Until that point getInstance returns null.
 */
package com.valbebex.songdownloader.allvideodownloader;

import android.content.Context;
import android.os.StrictMode;
import android.support.multidex.MultiDexApplication;
import android.text.TextUtils;

import c.c.a.a_2;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.DiskBasedCache;
import com.android.volley.toolbox.HurlStack;

import d.a.a.a.f_2;

import java.io.File;

public class MyApplication extends MultiDexApplication {
    public static MyApplication instance;
    public RequestQueue requestQueue;

    /**
     * Reads instance under the class lock; the result is null until onCreate has stored it.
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

    public RequestQueue getRequestQueue() {
        // The cache lives in a "volley" folder under the app cache directory. start() launches the
        // queue's dispatcher threads before the queue is kept.
        if (this.requestQueue == null) {
            Context applicationContext = getApplicationContext();
            BasicNetwork network = new BasicNetwork(new HurlStack());
            File file = new File(applicationContext.getCacheDir(), "volley");
            RequestQueue queue = new RequestQueue(new DiskBasedCache(file), network);
            queue.start();
            this.requestQueue = queue;
        }
        return this.requestQueue;
    }

    public <T> void addToRequestQueue(Request<T> request, String tag) {
        // A null or empty tag becomes "MyApplication", so every queued request carries a tag that
        // RequestQueue.cancelAll can match.
        if (TextUtils.isEmpty(tag)) {
            tag = "MyApplication";
        }
        request.setTag(tag);
        getRequestQueue().add(request);
    }
}
