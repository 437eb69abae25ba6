// Stand-in for xUtils 2 (com.lidroid.xutils) HttpHandler: a request sent by HttpUtils.send, which cancel() stops.
package com.lidroid.xutils.http;

import java.net.HttpURLConnection;

public class HttpHandler<T> {

    private volatile boolean cancelled;
    private volatile HttpURLConnection connection;

    /** After cancel() no callback of the request is called any more. */
    public void cancel() {
        cancelled = true;
        HttpURLConnection c = connection;
        if (c != null) {
            c.disconnect();
        }
    }

    public boolean isCancelled() {
        return cancelled;
    }

    public void setConnection(HttpURLConnection connection) {
        this.connection = connection;
    }
}
