/*
 * Shows one task's detail page together with the list of staff attached to it. onCreate binds the
 * views, creates a Volley queue and calls init. init reads the task id from the intent, loads the
 * detail page into the WebView and then calls getData. getData fetches the staff records as JSON,
 * turns each into an AssignmentStaffBean in finishList, and only then attaches the adapter to the
 * recycler view. onDestroy cancels the shared queue before unbinding the views.
 */
package com.beldedex.Meeting.Activity;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.beldedex.Meeting.Adapter.AssignmentStaffAdapter;
import com.beldedex.Meeting.Bean.AssignmentStaffBean;
import com.beldedex.Meeting.R;
import com.beldedex.Meeting.Util.DialogUtil;
import com.beldedex.Meeting.View.DividerGridItemDecoration;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AssignmentStaffActivity extends BaseActivity {

    @Bind(R.id.activity_assignment_staff_wv)
    WebView webview;
    @Bind(R.id.activity_assignment_staff_finish_tv)
    TextView activityAssignmentStaffFinishTv;
    @Bind(R.id.activity_assignment_staff_finish_rv)
    RecyclerView activityAssignmentStaffFinishRv;

    /**
     * Handed to finishAdapter in init while still empty and filled later by getData. It is never
     * cleared, so every getData call appends to the rows already present.
     */
    private List<AssignmentStaffBean> finishList = new ArrayList<>();
    private RequestQueue requestQueue;
    private AssignmentStaffAdapter finishAdapter;

    /**
     * Empty until init reads the intent extra. Both request URLs send it as msg_id, so init must
     * set it before getData runs.
     */
    private String task_id = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_assignment_staff);
        ButterKnife.bind(this);
        requestQueue = Volley.newRequestQueue(this);
        init();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The always-true filter cancels every pending request, so no response listener touches
        // the views after they are unbound below. stop then halts the queue's dispatching.
        requestQueue.cancelAll(request -> true);
        requestQueue.stop();
        ButterKnife.unbind(this);
    }

    private void init() {

        task_id = getIntent().getStringExtra("id");

        // A grid with a span count of 1 lays the rows out as a single column.
        activityAssignmentStaffFinishRv.setLayoutManager(new GridLayoutManager(this, 1));
        activityAssignmentStaffFinishRv.addItemDecoration(new DividerGridItemDecoration(this));
        // The adapter is built now, but the recycler view receives it only in getData after the
        // rows have been parsed.
        finishAdapter = new AssignmentStaffAdapter(this, finishList);

        String url = "https://service-one.example/web.php?m=Work&a=details&accessToken=" + util.getToken() + "&msg_id=" + task_id ;
        webview.loadUrl(url);
        webview.getSettings().setJavaScriptEnabled(true);
        webview.getSettings().setBuiltInZoomControls(true);
        webview.requestFocus();
        // Returning true after loading the URL into the same view keeps link navigation inside
        // this WebView rather than handing it to another app.
        webview.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
            }
        });

        // Called last so that task_id has already been read from the intent.
        getData();
    }

    @OnClick({R.id.activity_tasklist_back})
    void back() {
        finish();
    }

    public void getData() {
        // The progress dialog is dismissed in both the success and the error listener.
        DialogUtil.showProgressDialog(this);
        String url = "https://service-one.example/web.php?m=Work&a=look_work&accessToken=" + util.getToken() + "&msg_id=" + task_id;
        JsonObjectRequest jr = new JsonObjectRequest(Request.Method.GET, url, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject jsonObject) {
                Log.e("staff", jsonObject.toString());
                try {
                    // Dismissing before any parsing closes the dialog even when a JSONException is
                    // thrown below.
                    DialogUtil.dismissProgressDialog();
                    // When done is true, the response carries a notices array. When it is false,
                    // the server's msg is shown in a toast. A missing key throws and is only
                    // printed by the catch.
                    if (jsonObject.getBoolean("done")) {
                        JSONArray jsonArray = jsonObject.getJSONArray("notices");
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject json = jsonArray.getJSONObject(i);
                            // Each notice must have nick_name, user_id, msg_id and an integer
                            // status. A missing field aborts the loop, keeps the rows added so far
                            // and skips setting the adapter.
                            AssignmentStaffBean assignmentStaffBean = new AssignmentStaffBean(json.getString("nick_name"), json.getString("user_id"), json.getString("msg_id"),json.getInt("status"));
                            finishList.add(assignmentStaffBean);
                        }
                        activityAssignmentStaffFinishRv.setAdapter(finishAdapter);
                    } else {
                        Toast.makeText(AssignmentStaffActivity.this, jsonObject.getString("msg"), Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                DialogUtil.dismissProgressDialog();
                // A transport failure only shows a toast asking the user to check the network, and
                // the list stays empty.
                Toast.makeText(AssignmentStaffActivity.this, "请检查网络连接！", Toast.LENGTH_SHORT).show();
            }
        });
        requestQueue.add(jr);
    }


}
