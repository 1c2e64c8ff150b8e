package com.android.volley.extra;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.http.AndroidHttpClient;
import android.os.Build;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.DiskBasedCache;
import com.android.volley.toolbox.HttpClientStack;
import com.android.volley.toolbox.HttpStack;
import com.android.volley.toolbox.HurlStack;

import java.io.File;
import java.security.GeneralSecurityException;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;

public final class VolleyBuilder {
    /**
     * Default on-disk cache directory.
     */
    private static final String DEFAULT_CACHE_DIR = "volley";

    /**
     * Creates a default instance of the worker pool and calls {@link RequestQueue#start()} on it.
     *
     * @param context A {@link Context} to use for creating the cache dir.
     * @return A started {@link RequestQueue} instance.
     */
    public static RequestQueue newRequestQueue(Context context, boolean single, boolean ssl) {
        File cacheDir = new File(context.getCacheDir(), DEFAULT_CACHE_DIR);

        // Fallback user agent used when the package lookup fails.
        String userAgent = "volley/0";
        try {
            String packageName = context.getPackageName();
            PackageInfo info = context.getPackageManager().getPackageInfo(packageName, 0);
            // For example, package "a.b" with versionCode 7 gives "a.b/7". Only the
            // HttpClientStack branch uses it.
            userAgent = packageName + "/" + info.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
        }

        HttpStack stack;
        // From Gingerbread on, HurlStack (HttpURLConnection) is used; older versions use
        // AndroidHttpClient.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
            if (ssl) {
                SSLSocketFactory factoryc = null;
                try {
                    SSLContext sc = SSLContext.getInstance("TLS");
                    // Null arguments give the default key managers, trust managers and random
                    // source.
                    sc.init(null, null, null);
                    factoryc = sc.getSocketFactory();
                } catch (GeneralSecurityException e) {
                }
                // If TLS setup failed, factoryc is null here.
                stack = new HurlStack(null, factoryc);
            } else {
                stack = new HurlStack();
            }
        } else {
            stack = new HttpClientStack(AndroidHttpClient.newInstance(
                    userAgent));
        }

        BasicNetwork network = new BasicNetwork(stack);

        RequestQueue queue;
        // With single set, one network thread handles requests in order; otherwise RequestQueue
        // uses its default thread-pool size.
        if (!single) {
            queue = new RequestQueue(new DiskBasedCache(cacheDir), network);
        } else {
            queue = new RequestQueue(new DiskBasedCache(cacheDir), network, 1);
        }
        // The queue is already started when returned, so callers must not start it again.
        queue.start();

        return queue;
    }
}
