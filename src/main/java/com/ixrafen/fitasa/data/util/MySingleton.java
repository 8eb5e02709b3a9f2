/*
 * Holds the app's one Volley RequestQueue. getInstance returns the same object for the whole
 * process, and the queue is made on first use from the application context, so passing a
 * fragment's or an activity's context does not keep that screen alive.
 */
package com.ixrafen.fitasa.data.util;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.DiskBasedCache;
import com.android.volley.toolbox.HurlStack;

import java.io.File;

public class MySingleton {

    private static MySingleton instance;
    private final Context context;
    private RequestQueue requestQueue;

    private MySingleton(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized MySingleton getInstance(Context context) {
        if (instance == null) {
            instance = new MySingleton(context);
        }
        return instance;
    }

    /**
     * Queues the request; Volley delivers its listener on the main thread. The queue is the one
     * Volley.newRequestQueue makes on API 9 and later (a disk cache and HurlStack), built here
     * because that method's pre-API-9 branch names Apache HttpClient, which SDK 35 lacks.
     */
    public <T> void addToRequestQueue(Request<T> request) {
        if (requestQueue == null) {
            requestQueue = new RequestQueue(new DiskBasedCache(new File(context.getCacheDir(), "volley")),
                    new BasicNetwork(new HurlStack()));
            requestQueue.start();
        }
        requestQueue.add(request);
    }
}
