/*
 * Loads one board notice, chosen by the "board_id" extra, with a Volley JsonObjectRequest and
 * fills four TextViews from the reply. When "done" is false the server's "msg" is toasted instead,
 * and a transport error gives a generic failure toast. The request starts at the end of onCreate,
 * after the views are looked up, because the response listener writes into them.
 */
package com.beldedex.Meeting.Activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.beldedex.Meeting.R;
import com.beldedex.Meeting.Util.Util;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One notice of the board ("board_id" extra): title, time, branch and content.
 */
public class HomeNoticeDetailsActivity extends BaseActivity implements View.OnClickListener {

    /**
     * These are set only from a reply with done true; otherwise they keep their layout text.
     */
    TextView tv_title, tv_time, tv_branch, tv_content;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home_notice_details);
        findViewById(R.id.activity_home_notice_details_back).setOnClickListener(this);
        tv_title = (TextView) findViewById(R.id.activity_home_notice_details_title);
        tv_time = (TextView) findViewById(R.id.activity_home_notice_details_time);
        tv_branch = (TextView) findViewById(R.id.activity_home_notice_details_branch);
        tv_content = (TextView) findViewById(R.id.activity_home_notice_details_content);
        getData();
    }

    private void getData() {
        // If the board_id extra is missing, getStringExtra returns null and concatenation writes
        // it as the text null.
        String url = "https://meeting-server.example/web.php/Board/details?accessToken=" + util.getToken() + "&board_id=" + getIntent().getStringExtra("board_id");
        // Passing null as the body makes this a GET with no JSON payload.
        JsonObjectRequest jr = new JsonObjectRequest(Request.Method.GET, url, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject jsonObject) {
                try {
                    if (jsonObject.getBoolean("done")) {
                        tv_title.setText(jsonObject.getString("title"));
                        // The raw edit_time is passed through Util.formatData before display.
                        tv_time.setText(Util.formatData(jsonObject.getString("edit_time")));
                        tv_branch.setText(jsonObject.getString("branch"));
                        tv_content.setText(jsonObject.getString("content"));
                    } else {
                        Toast.makeText(HomeNoticeDetailsActivity.this, jsonObject.getString("msg"), Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                Toast.makeText(HomeNoticeDetailsActivity.this, "获取数据失败", Toast.LENGTH_SHORT).show();
            }
        });
        // A new request queue is built for each call; getData runs once per creation.
        Volley.newRequestQueue(this).add(jr);
    }

    @Override
    public void onClick(View view) {
        finish();
    }
}
