// Stand-in for xUtils 2 (com.lidroid.xutils) ResponseStream: the body of a HttpUtils.sendSync answer, read as an InputStream.
package com.lidroid.xutils.http;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;

/**
 * Only reads and closes the body; the xUtils class also gives getStatusCode and readString.
 */
public class ResponseStream extends InputStream {

    private final HttpURLConnection connection;
    private final InputStream body;

    public ResponseStream(HttpURLConnection connection, InputStream body) {
        this.connection = connection;
        this.body = body;
    }

    @Override
    public int read() throws IOException {
        return body.read();
    }

    @Override
    public int read(byte[] buffer, int offset, int length) throws IOException {
        return body.read(buffer, offset, length);
    }

    @Override
    public int available() throws IOException {
        return body.available();
    }

    @Override
    public void close() throws IOException {
        body.close();
        connection.disconnect();
    }
}
