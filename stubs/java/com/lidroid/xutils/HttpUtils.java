// Stand-in for xUtils' HttpUtils: send() runs the request on android-async-http's AsyncHttpClient;
// its handler, made on the main thread, hands the body text to the callback there.
package com.lidroid.xutils;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.TextHttpResponseHandler;

import org.apache.http.Header;

public class HttpUtils {
    private AsyncHttpClient client = new AsyncHttpClient();

    public <T> void send(HttpRequest.HttpMethod method, String url, RequestCallBack<T> callBack) {
        send(method, url, new RequestParams(), callBack);
    }

    public <T> void send(HttpRequest.HttpMethod method, String url, RequestParams params, final RequestCallBack<T> callBack) {
        TextHttpResponseHandler handler = new TextHttpResponseHandler() {
            @Override
            @SuppressWarnings("unchecked")
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                // The body text is handed over as T, whatever T is. xUtils' send returns an
                // HttpHandler for the request, while this one returns nothing.
                callBack.onSuccess(new ResponseInfo<T>((T) responseString));
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                callBack.onFailure(new HttpException(throwable), throwable == null ? responseString : throwable.getMessage());
            }
        };
        if (method == HttpRequest.HttpMethod.GET) {
            client.get(params.getUrl(url), handler);
        } else {
            client.post(params.getUrl(url), params.getBody(), handler);
        }
    }
}
