// Stand-in for xUtils' RequestParams: query parameters go onto the URL, body parameters into a
// form body (android-async-http's RequestParams).
package com.lidroid.xutils.http;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class RequestParams {
    private StringBuilder query = new StringBuilder();
    private com.loopj.android.http.RequestParams body = new com.loopj.android.http.RequestParams();

    public void addQueryStringParameter(String name, String value) {
        try {
            query.append(query.length() == 0 ? "" : "&").append(URLEncoder.encode(name, "UTF-8"))
                    .append("=").append(URLEncoder.encode(value == null ? "" : value, "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            throw new RuntimeException(e);
        }
    }

    public void addBodyParameter(String name, String value) {
        body.put(name, value);
    }

    public String getUrl(String url) {
        if (query.length() == 0) {
            return url;
        }
        return url + (url.contains("?") ? "&" : "?") + query;
    }

    public com.loopj.android.http.RequestParams getBody() {
        return body;
    }
}
