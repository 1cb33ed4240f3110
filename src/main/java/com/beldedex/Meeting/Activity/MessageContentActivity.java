/*
 * Fills a header from the MessageBean in the "message" extra: title, time, sender and prefix name.
 * It then loads the work-details page for that bean's msg_id, with the access token, in a WebView
 * that has JavaScript on. The back view finishes the activity.
 */
package com.beldedex.Meeting.Activity;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.beldedex.Meeting.Bean.MessageBean;
import com.beldedex.Meeting.R;

/**
 * A message's header and its detail page; loading the page marks the message read, so the list
 * that refreshes on return shows it read.
 */
public class MessageContentActivity extends BaseActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message_content);
        // The intent must carry a Serializable MessageBean; all four header fields and the page id
        // come from it.
        MessageBean messageBean = (MessageBean) getIntent().getSerializableExtra("message");
        findViewById(R.id.activity_message_content_back).setOnClickListener(this);
        ((TextView) findViewById(R.id.activity_message_content_title)).setText(messageBean.getTitle());
        ((TextView) findViewById(R.id.activity_message_content_time)).setText(messageBean.getTime());
        ((TextView) findViewById(R.id.activity_message_content_username)).setText("发送人：" + messageBean.getUser_name());
        ((TextView) findViewById(R.id.activity_message_content_type)).setText(messageBean.getPrefix_name());
        WebView webview = (WebView) findViewById(R.id.activity_message_content_wv);
        webview.getSettings().setJavaScriptEnabled(true);
        webview.setWebViewClient(new WebViewClient());
        // The page is keyed by the bean's msg_id together with the access token.
        webview.loadUrl("https://service-one.example/web.php?m=Work&a=details&accessToken=" + util.getToken() + "&msg_id=" + messageBean.getMsg_id());
    }

    @Override
    public void onClick(View view) {
        // Only the back view is registered here.
        finish();
    }
}
