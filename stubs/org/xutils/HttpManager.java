// Stand-in for xUtils 3 (org.xutils) HttpManager (x.http()): real HTTP GET on a worker thread with the callbacks on
// the main looper; the answer as a String, or, when RequestParams has a save file path, written to that file with
// onLoading progress. When the system property qy.server is set (a base URL such as http://127.0.0.1:8080), the
// request goes there with the URL's path and query.
package org.xutils;

import android.os.Handler;
import android.os.Looper;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class HttpManager {

    private static final ExecutorService EXECUTOR = Executors.newFixedThreadPool(3, r -> {
        Thread t = new Thread(r, "x.http");
        t.setDaemon(true);
        return t;
    });

    /** A handler on the main looper, taken anew each time so that it follows the current main looper. */
    private static Handler main() {
        return new Handler(Looper.getMainLooper());
    }

    /**
     * Returns nothing, so a request can't be cancelled, unlike xUtils' get, which returns a
     * Cancelable.
     */
    @SuppressWarnings("unchecked")
    public <T> void get(final RequestParams params, final Callback.CommonCallback<T> callback) {
        final Callback.ProgressCallback<T> progress = callback instanceof Callback.ProgressCallback
                ? (Callback.ProgressCallback<T>) callback : null;
        if (progress != null) {
            main().post(progress::onWaiting);
        }
        EXECUTOR.execute(() -> {
            if (progress != null) {
                main().post(progress::onStarted);
            }
            Object result = null;
            Throwable error = null;
            try {
                result = params.getSaveFilePath() != null ? download(params, progress) : fetch(params);
            } catch (IOException e) {
                error = e;
            }
            final Object answer = result;
            final Throwable failure = error;
            main().post(() -> {
                if (failure != null) {
                    callback.onError(failure, false);
                } else {
                    try {
                        // The cast is unchecked, so the result is always a String or File. A
                        // callback typed otherwise fails inside onSuccess and gets onError(t,
                        // true), unlike xUtils, which converts the answer to the callback's type.
                        callback.onSuccess((T) answer);
                    } catch (Throwable t) {
                        callback.onError(t, true);
                    }
                }
                callback.onFinished();
            });
        });
    }

    private static String fetch(RequestParams params) throws IOException {
        HttpURLConnection connection = open(params.getUri());
        try (InputStream in = connection.getInputStream()) {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                bytes.write(buffer, 0, n);
            }
            return new String(bytes.toByteArray(), StandardCharsets.UTF_8);
        } finally {
            connection.disconnect();
        }
    }

    private static File download(RequestParams params, final Callback.ProgressCallback<?> progress)
            throws IOException {
        File file = new File(params.getSaveFilePath());
        if (file.getParentFile() != null) {
            file.getParentFile().mkdirs();
        }
        HttpURLConnection connection = open(params.getUri());
        final long total = connection.getContentLengthLong();
        try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            int n;
            long current = 0;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
                current += n;
                if (progress != null) {
                    final long done = current;
                    // An onLoading is posted for every buffer read, without the rate limit xUtils
                    // puts on progress updates.
                    main().post(() -> progress.onLoading(total, done, true));
                }
            }
        } finally {
            connection.disconnect();
        }
        return file;
    }

    /** A GET whose answer has a 2xx status; any other status is an IOException. */
    private static HttpURLConnection open(String url) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(target(url)).openConnection();
        connection.setConnectTimeout(15000);
        connection.setReadTimeout(15000);
        int status = connection.getResponseCode();
        if (status >= 300) {
            String reason = connection.getResponseMessage();
            connection.disconnect();
            throw new IOException("HTTP " + status + " " + reason + " for " + url);
        }
        return connection;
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
