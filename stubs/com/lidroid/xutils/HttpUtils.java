// Stand-in for xUtils 2 (com.lidroid.xutils) HttpUtils: sends real HTTP requests, send() on a worker thread with
// the callbacks on the main looper, sendSync() on the calling thread. When the system property qy.server is set
// (a base URL such as http://127.0.0.1:8080), each request goes there with the URL's path and query.
package com.lidroid.xutils;

import android.os.Handler;
import android.os.Looper;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.ResponseStream;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

import org.apache.http.HttpEntity;
import org.apache.http.entity.ContentType;

public class HttpUtils {

    private static final ExecutorService EXECUTOR = Executors.newFixedThreadPool(3, new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread t = new Thread(r, "HttpUtils");
            t.setDaemon(true);
            return t;
        }
    });

    /** A handler on the main looper, taken anew each time so that it follows the current main looper. */
    private static Handler main() {
        return new Handler(Looper.getMainLooper());
    }

    /**
     * This stand-in caches no answer, so every request reaches the server whatever the expiry.
     */
    public HttpUtils configCurrentHttpCacheExpiry(long currRequestExpiry) {
        return this;
    }

    public <T> HttpHandler<T> send(final HttpRequest.HttpMethod method, final String url,
            final RequestParams params, final RequestCallBack<T> callBack) {
        final HttpHandler<T> handler = new HttpHandler<T>();
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                if (handler.isCancelled()) {
                    return;
                }
                main().post(new Runnable() {
                    @Override
                    public void run() {
                        if (!handler.isCancelled()) {
                            callBack.onStart();
                        }
                    }
                });
                String text = null;
                HttpException failure = null;
                HttpURLConnection connection = null;
                // Each request is tried once, while the library's HttpUtils retries failed
                // requests, by default up to three times.
                try {
                    connection = open(method, url, params);
                    handler.setConnection(connection);
                    InputStream in = body(connection);
                    ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                    byte[] buffer = new byte[8192];
                    int n;
                    // The body is read without calling the callback's onLoading, unlike xUtils,
                    // which reports download progress to it.
                    while ((n = in.read(buffer)) != -1) {
                        bytes.write(buffer, 0, n);
                    }
                    in.close();
                    text = new String(bytes.toByteArray(), charset(connection));
                } catch (HttpException e) {
                    failure = e;
                } catch (IOException e) {
                    failure = new HttpException(e);
                } finally {
                    if (connection != null) {
                        connection.disconnect();
                    }
                }
                final String result = text;
                final HttpException error = failure;
                main().post(new Runnable() {
                    @SuppressWarnings("unchecked")
                    @Override
                    public void run() {
                        if (handler.isCancelled()) {
                            return;
                        }
                        if (error != null) {
                            callBack.onFailure(error, error.getMessage());
                        } else {
                            callBack.onSuccess(new ResponseInfo<T>((T) result));
                        }
                    }
                });
            }
        });
        return handler;
    }

    /** Sends on the calling thread; the answer's body is read from the returned stream. */
    public ResponseStream sendSync(HttpRequest.HttpMethod method, String url, RequestParams params)
            throws HttpException {
        HttpURLConnection connection = open(method, url, params);
        return new ResponseStream(connection, body(connection));
    }

    private static HttpURLConnection open(HttpRequest.HttpMethod method, String url, RequestParams params)
            throws HttpException {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(target(url)).openConnection();
            connection.setRequestMethod(method.name());
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(15000);
            // Only the entity is taken from params here. xUtils also sends the params' headers and
            // appends their query-string parameters to the URL.
            HttpEntity entity = params == null ? null : params.getEntity();
            // As in xUtils, only POST carries the body.
            if (method == HttpRequest.HttpMethod.POST && entity != null) {
                connection.setDoOutput(true);
                if (entity.getContentType() != null) {
                    connection.setRequestProperty("Content-Type", entity.getContentType().getValue());
                }
                OutputStream out = connection.getOutputStream();
                entity.writeTo(out);
                out.close();
            }
            return connection;
        } catch (IOException e) {
            throw new HttpException(e);
        }
    }

    /** The body of a 2xx answer; any other status is an HttpException with that status. */
    private static InputStream body(HttpURLConnection connection) throws HttpException {
        try {
            int status = connection.getResponseCode();
            if (status >= 300) {
                String reason = connection.getResponseMessage();
                connection.disconnect();
                throw new HttpException(status + " " + reason);
            }
            return connection.getInputStream();
        } catch (IOException e) {
            connection.disconnect();
            throw new HttpException(e);
        }
    }

    private static java.nio.charset.Charset charset(HttpURLConnection connection) {
        String type = connection.getContentType();
        if (type != null) {
            try {
                java.nio.charset.Charset charset = ContentType.parse(type).getCharset();
                if (charset != null) {
                    return charset;
                }
            } catch (RuntimeException e) {
                // an unreadable Content-Type falls back to UTF-8
            }
        }
        return java.nio.charset.StandardCharsets.UTF_8;
    }

    /** The URL to call: qy.server plus the URL's path and query when qy.server is set, else the URL as written. */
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
