/*
 * Shows a task's details in a WebView, built from the "id" extra and the user's token. The finish
 * button stays visible only when the "status" extra is "0", and it forwards the id to
 * TaskFinishActivity.
 */
package com.beldedex.Meeting.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;

import com.beldedex.Meeting.R;

/**
 * A task's detail page (loading it marks the task message read). A running task (status "0")
 * offers 完成任务, which hands over to TaskFinishActivity.
 */
public class TaskContentActivity extends BaseActivity implements View.OnClickListener {

    private String id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_task_content);
        id = getIntent().getStringExtra("id");
        findViewById(R.id.activity_task_content_back).setOnClickListener(this);
        Button btn_finish = (Button) findViewById(R.id.activity_task_content_finish);
        // The constant goes first so that a missing status extra (null) hides the button instead
        // of throwing.
        if ("0".equals(getIntent().getStringExtra("status"))) {
            btn_finish.setOnClickListener(this);
        } else {
            btn_finish.setVisibility(View.GONE);
        }
        WebView webview = (WebView) findViewById(R.id.activity_task_content_wv);
        webview.getSettings().setJavaScriptEnabled(true);
        // A plain WebViewClient keeps link navigation inside this WebView instead of handing it to
        // a browser.
        webview.setWebViewClient(new WebViewClient());
        webview.loadUrl("https://service-one.example/web.php?m=Work&a=details&accessToken=" + util.getToken() + "&msg_id=" + id);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.activity_task_content_finish) {
            Intent intent = new Intent(this, TaskFinishActivity.class);
            intent.putExtra("id", id);
            startActivity(intent);
        }
        // Runs for both buttons, so this screen closes after TaskFinishActivity is started as well
        // as on back.
        finish();
    }
}
