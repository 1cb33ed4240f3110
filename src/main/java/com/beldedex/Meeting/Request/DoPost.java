package com.beldedex.Meeting.Request;

import android.content.Context;
import android.os.Handler;

import org.apache.commons.httpclient.HttpClient;
import org.apache.commons.httpclient.NameValuePair;
import org.apache.commons.httpclient.methods.PostMethod;

import java.io.IOException;

/**
 * Posts the pairs as a form on its own thread as soon as it is made; the body is handed to the
 * callback on the main thread only when the reply status equals status.
 */
public class DoPost {

    /**
     * Nothing is reported on a different status or an IOException, so the callback then never
     * runs. The thread starts in the constructor, so the object need not be kept.
     */
    public DoPost(final int status, Context context, final String url, final NameValuePair[] data, final ThreadCallback callback) {
        final Handler handler = new Handler(context.getMainLooper());
        new Thread() {
            @Override
            public void run() {
                PostMethod post = new PostMethod(url);
                post.getParams().setContentCharset("UTF-8");
                post.setRequestBody(data);
                try {
                    if (new HttpClient().executeMethod(post) == status) {
                        final String back = new String(post.getResponseBody(), "UTF-8");
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                callback.callback(back);
                            }
                        });
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                } finally {
                    // Frees the connection on every path, including a status mismatch.
                    post.releaseConnection();
                }
            }
        }.start();
    }
}
