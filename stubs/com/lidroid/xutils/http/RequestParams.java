// Stand-in for xUtils 2 (com.lidroid.xutils) RequestParams: the body of a request, either form fields or a given entity.
package com.lidroid.xutils.http;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.message.BasicNameValuePair;

public class RequestParams {

    private final List<NameValuePair> bodyParams = new ArrayList<NameValuePair>();
    private HttpEntity bodyEntity;

    public void addBodyParameter(String name, String value) {
        bodyParams.add(new BasicNameValuePair(name, value));
    }

    public void setBodyEntity(HttpEntity bodyEntity) {
        this.bodyEntity = bodyEntity;
    }

    /**
     * The entity set with setBodyEntity, else the body parameters as a UTF-8
     * application/x-www-form-urlencoded entity, else null.
     */
    public HttpEntity getEntity() {
        if (bodyEntity != null) {
            return bodyEntity;
        }
        if (bodyParams.isEmpty()) {
            return null;
        }
        return new UrlEncodedFormEntity(bodyParams, java.nio.charset.StandardCharsets.UTF_8);
    }
}
