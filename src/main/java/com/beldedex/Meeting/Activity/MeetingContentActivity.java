/*
 * Takes a MeetingBean from the "meetingbean" extra, shows its title and time in the header and
 * loads the work-details page for its msg_id, with the access token, in a WebView that has
 * JavaScript on. The back view finishes the activity.
 */
package com.beldedex.Meeting.Activity;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.beldedex.Meeting.Bean.MeetingBean;
import com.beldedex.Meeting.R;

/**
 * A meeting's title and time, and its detail page (loading it marks the meeting message read).
 */
public class MeetingContentActivity extends BaseActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_meeting_content);
        // The intent must carry a Serializable MeetingBean; every view below reads from it.
        MeetingBean meetingBean = (MeetingBean) getIntent().getSerializableExtra("meetingbean");
        findViewById(R.id.activity_meeting_content_back).setOnClickListener(this);
        ((TextView) findViewById(R.id.activity_meeting_content_title)).setText(meetingBean.getTitle());
        ((TextView) findViewById(R.id.activity_meeting_content_time)).setText(meetingBean.getTime());
        WebView webview = (WebView) findViewById(R.id.activity_meeting_content_wv);
        webview.getSettings().setJavaScriptEnabled(true);
        webview.setWebViewClient(new WebViewClient());
        // The page is chosen by msg_id and authorised by the access token; both go in the query
        // string.
        webview.loadUrl("https://service-one.example/web.php?m=Work&a=details&accessToken=" + util.getToken() + "&msg_id=" + meetingBean.getMsg_id());
    }

    @Override
    public void onClick(View view) {
        // Only the back view is registered here.
        finish();
    }
}
