// Stand-in for xUtils 2 (com.lidroid.xutils) HttpException: a failed request (no connection, or an HTTP error status).
package com.lidroid.xutils.exception;

public class HttpException extends Exception {

    public HttpException(String detailMessage) {
        super(detailMessage);
    }

    public HttpException(Throwable throwable) {
        super(throwable);
    }
}
