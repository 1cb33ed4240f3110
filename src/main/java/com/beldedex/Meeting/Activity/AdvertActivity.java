/*
 * Reads an AdvertBean from the launching intent, puts its title in the header and opens its URL in
 * an in-app WebView with JavaScript on; the back view finishes the activity.
 */
package com.beldedex.Meeting.Activity;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.beldedex.Meeting.Bean.AdvertBean;
import com.beldedex.Meeting.R;

/**
 * Shows a carousel slide's page; the slide comes in the "data" extra.
 */
public class AdvertActivity extends BaseActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_advert);
        // The intent must carry a Serializable AdvertBean under "data"; the title and URL below
        // are both read from it.
        AdvertBean advertBean = (AdvertBean) getIntent().getSerializableExtra("data");
        findViewById(R.id.activity_advert_back).setOnClickListener(this);
        ((TextView) findViewById(R.id.activity_advert_title)).setText(advertBean.getTitle());
        WebView webview = (WebView) findViewById(R.id.activity_advert_wv);
        webview.getSettings().setJavaScriptEnabled(true);
        // A plain WebViewClient keeps link taps inside this WebView instead of handing them to an
        // outside browser.
        webview.setWebViewClient(new WebViewClient());
        webview.loadUrl(advertBean.getUrl());
    }

    @Override
    public void onClick(View view) {
        // The back view is the only view registered here.
        finish();
    }
}
