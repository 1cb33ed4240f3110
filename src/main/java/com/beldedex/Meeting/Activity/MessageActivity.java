/*
 * Serves as a general in-app browser screen. The caller's intent supplies both the header text and
 * the address, JavaScript is on, and link taps stay inside the WebView.
 */
package com.beldedex.Meeting.Activity;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.beldedex.Meeting.R;

/**
 * Shows the page of the "url" extra under the "title" extra.
 */
public class MessageActivity extends BaseActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message);
        findViewById(R.id.activity_message_back).setOnClickListener(this);
        ((TextView) findViewById(R.id.activity_message_title)).setText(getIntent().getStringExtra("title"));
        WebView webview = (WebView) findViewById(R.id.activity_message_wv);
        webview.getSettings().setJavaScriptEnabled(true);
        webview.setWebViewClient(new WebViewClient());
        // The address is loaded exactly as the caller passed it.
        webview.loadUrl(getIntent().getStringExtra("url"));
    }

    @Override
    public void onClick(View view) {
        // Only the back view is registered here.
        finish();
    }
}
