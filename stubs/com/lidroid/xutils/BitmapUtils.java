// Stand-in for xUtils 2 (com.lidroid.xutils) BitmapUtils: loads an image (over HTTP, or from a file path) on a worker
// thread and sets it on the view on the main looper. When the system property qy.server is set (a base URL such as
// http://127.0.0.1:8080), an http(s) image is fetched from there with the URL's path and query.
package com.lidroid.xutils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.lidroid.xutils.bitmap.callback.BitmapLoadCallBack;
import com.lidroid.xutils.bitmap.callback.BitmapLoadFrom;
import com.lidroid.xutils.bitmap.callback.DefaultBitmapLoadCallBack;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class BitmapUtils {

    private static final ExecutorService EXECUTOR = Executors.newFixedThreadPool(3, r -> {
        Thread t = new Thread(r, "BitmapUtils");
        t.setDaemon(true);
        return t;
    });

    /** A handler on the main looper, taken anew each time so that it follows the current main looper. */
    private static Handler main() {
        return new Handler(Looper.getMainLooper());
    }

    /**
     * The uri each view was last asked to show (main thread only). A load that finishes after the
     * view was given another uri, as in a recycled list row, is dropped.
     */
    private static final Map<View, String> CURRENT = new WeakHashMap<View, String>();

    private final Context context;
    private final BitmapDisplayConfig defaultDisplayConfig = new BitmapDisplayConfig();

    public BitmapUtils(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public BitmapUtils configDefaultLoadingImage(int resId) {
        defaultDisplayConfig.setLoadingDrawable(context.getDrawable(resId));
        return this;
    }

    public BitmapUtils configDefaultLoadFailedImage(int resId) {
        defaultDisplayConfig.setLoadFailedDrawable(context.getDrawable(resId));
        return this;
    }

    public <T extends View> void display(T container, String uri) {
        display(container, uri, null);
    }

    public <T extends View> void display(final T container, final String uri, BitmapLoadCallBack<T> callBack) {
        final BitmapLoadCallBack<T> cb = callBack != null ? callBack : new DefaultBitmapLoadCallBack<T>();
        final BitmapDisplayConfig config = defaultDisplayConfig;
        CURRENT.put(container, uri);
        if (TextUtils.isEmpty(uri)) {
            cb.onLoadFailed(container, uri, config.getLoadFailedDrawable());
            return;
        }
        Drawable loading = config.getLoadingDrawable();
        if (loading != null) {
            if (container instanceof ImageView) {
                ((ImageView) container).setImageDrawable(loading);
            } else {
                container.setBackground(loading);
            }
        }
        cb.onLoadStarted(container, uri, config);
        // Every call loads again. The library's BitmapUtils keeps memory and disk caches, which
        // this stub lacks, so the completed callback always reports URI.
        EXECUTOR.execute(() -> {
            Bitmap bitmap = null;
            try {
                byte[] bytes = load(uri, (total, current) -> main().post(() -> {
                    if (uri.equals(CURRENT.get(container))) {
                        cb.onLoading(container, uri, config, total, current);
                    }
                }));
                // The image is decoded at full size, whereas the library scales it down to a
                // maximum size, which defaults to the screen size.
                bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
            } catch (IOException e) {
                // reported below as a failed load
            }
            final Bitmap loaded = bitmap;
            main().post(() -> {
                if (!uri.equals(CURRENT.get(container))) {
                    return;
                }
                CURRENT.remove(container);
                if (loaded != null) {
                    cb.onLoadCompleted(container, uri, loaded, config, BitmapLoadFrom.URI);
                } else {
                    cb.onLoadFailed(container, uri, config.getLoadFailedDrawable());
                }
            });
        });
    }

    private interface Progress {
        void onProgress(long total, long current);
    }

    private static byte[] load(String uri, Progress progress) throws IOException {
        InputStream in;
        long total;
        HttpURLConnection connection = null;
        if (uri.startsWith("http://") || uri.startsWith("https://")) {
            connection = (HttpURLConnection) new URL(target(uri)).openConnection();
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(15000);
            int status = connection.getResponseCode();
            if (status >= 300) {
                connection.disconnect();
                throw new IOException("HTTP " + status + " for " + uri);
            }
            in = connection.getInputStream();
            total = connection.getContentLengthLong();
        } else {
            java.io.File file = new java.io.File(uri);
            in = new FileInputStream(file);
            total = file.length();
        }
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            long current = 0;
            while ((n = in.read(buffer)) != -1) {
                bytes.write(buffer, 0, n);
                current += n;
                progress.onProgress(total, current);
            }
            return bytes.toByteArray();
        } finally {
            in.close();
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    /** qy.server plus the URL's path and query when qy.server is set, else the URL as written. */
    private static String target(String url) throws java.net.MalformedURLException {
        String server = System.getProperty("qy.server");
        if (server == null || server.isEmpty()) {
            return url;
        }
        String file = new URL(url).getFile();
        while (server.endsWith("/")) {
            server = server.substring(0, server.length() - 1);
        }
        return server + (file.isEmpty() ? "/" : file);
    }
}
