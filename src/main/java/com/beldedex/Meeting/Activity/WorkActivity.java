/*
 * Shows work reports and lets the user add one. onCreate binds the views, creates a Volley queue
 * and a WorkAdapter, and calls getWorkList. That method fetches the reports with xUtils, parses
 * them with Gson and sets a WorkListAdapter on the ListView, or shows the invalid text when done
 * is false. The add button opens WorkAddActivity, and onActivityResult reloads the list on any
 * return. onRefresh and onLoadMore page reports through Volley into workBeanList and workAdapter,
 * sharing page and pagecount. baseUrl, which day, week and moneth switch, picks the endpoint for
 * both paths.
 */
package com.beldedex.Meeting.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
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
import com.google.gson.Gson;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.beldedex.Meeting.Adapter.WorkAdapter;
import com.beldedex.Meeting.Adapter.WorkListAdapter;
import com.beldedex.Meeting.Bean.WorkBean;
import com.beldedex.Meeting.Bean.WorkListBean;
import com.beldedex.Meeting.R;
import com.beldedex.Meeting.Util.Util;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WorkActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener, RecyclerArrayAdapter.OnLoadMoreListener {

    @Bind(R.id.activity_work_listview)
    ListView listView;
    /**
     * The paging adapter that onRefresh and onLoadMore fill and init configures; getWorkList puts
     * its results in a separate WorkListAdapter.
     */
    private WorkAdapter workAdapter;
    private RequestQueue requestQueue;
    /**
     * 1-based page last requested by the paging methods; onRefresh resets it.
     */
    private int page = 1;
    /**
     * Total pages from the last successful onRefresh; 0 until one succeeds.
     */
    private int pagecount = 0;
    /**
     * Rows behind workAdapter; item click positions index into it.
     */
    private List<WorkBean> workBeanList = new ArrayList<>();
    @Bind(R.id.activity_work_add)
    ImageView activityWorkAdd;
    @Bind(R.id.activity_work_Invalid)
    TextView activityWorkInvalid;

    /**
     * The endpoint prefix used by getWorkList and the paging methods. The paging methods append
     * the token and page to it as text, while getWorkList adds accessToken as a query parameter.
     */
    private String baseUrl = "https://portal.example/web.php?m=ReportLook&a=index1&accessToken=";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_work);
        ButterKnife.bind(this);
        requestQueue = Volley.newRequestQueue(this);
        workAdapter = new WorkAdapter(this);
        // listView stays without an adapter until getWorkList's callback sets one.
        getWorkList();
    }

    private void getWorkList() {
        HttpUtils utils = new HttpUtils();
        RequestParams params = new RequestParams();
        params.addQueryStringParameter("accessToken", util.getToken());
        utils.send(HttpRequest.HttpMethod.GET, baseUrl, params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                // The callback can arrive after onDestroy has unbound the views; this check keeps
                // it from touching them.
                if (isDestroyed()) return;
                String result = responseInfo.result.toString();
                // An empty body is ignored: no adapter is set and no message shows.
                if (result != null && !TextUtils.isEmpty(result)) {
                    Gson gson = new Gson();
                    // Gson maps the body onto WorkListBean; done picks between filling the list
                    // and showing the invalid text.
                    WorkListBean bean = gson.fromJson(result, WorkListBean.class);
                    if (bean.done) {
                        // A new adapter is built on every load, so a reload after onActivityResult
                        // replaces the rows rather than adding to them.
                        WorkListAdapter adapter = new WorkListAdapter(WorkActivity.this, bean.data.rows);
                        listView.setAdapter(adapter);
                        adapter.notifyDataSetChanged();
                    } else {
                        // With done false, listView keeps whatever it showed before.
                        activityWorkInvalid.setVisibility(View.VISIBLE);
                    }
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                // On a request failure only a short toast shows, and listView keeps its rows.
                Toast.makeText(WorkActivity.this, "获取数据失败", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Sets up workAdapter's footers and its item clicks, then starts paging from page 1 with
     * onRefresh.
     */
    private void init() {
        workAdapter.setMore(R.layout.view_more, this);
        workAdapter.setNoMore(R.layout.view_nomore);
        workAdapter.setOnItemClickListener(new RecyclerArrayAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int i) {
                // Position i indexes workBeanList, which the paging methods keep in the adapter's
                // order by refilling the adapter from it.
                WorkBean workBean = workBeanList.get(i);
                // The report goes to WorkContentActivity as six separate extras (three image URLs,
                // id, time and title) rather than as one bean.
                Intent intent = new Intent(WorkActivity.this, WorkContentActivity.class);
                intent.putExtra("image1", workBean.getImage1());
                intent.putExtra("image2", workBean.getImage2());
                intent.putExtra("image3", workBean.getImage3());
                intent.putExtra("report_id", workBean.getId());
                intent.putExtra("time", workBean.getTime());
                intent.putExtra("title", workBean.getTitle());
                startActivity(intent);
                Log.e("workposition", i + "");

            }
        });
        workAdapter.setError(R.layout.view_error).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Because onLoadMore undoes page on error, resuming asks for the failed page
                // again.
                workAdapter.resumeMore();
            }
        });
        onRefresh();
    }

    @OnClick(R.id.activity_work_back)
    void back() {
        finish();
    }

    @OnClick(R.id.activity_work_add)
    void add() {
        // 每日工作上报添加
        Intent intent = new Intent(this, WorkAddActivity.class);
        // With request code 0, onActivityResult reloads the list whatever code and result come
        // back.
        startActivityForResult(intent, 0);
    }

    /**
     * Moves both load paths to the daily-report endpoint and pages again from 1; getWorkList also
     * uses it on its next call.
     */
    void day() {
        baseUrl = "https://reports.example/web.php?m=Report&a=return_dayReport&accessToken=";
        onRefresh();
    }

    void week() {
        // 周工作上报
        baseUrl = "https://reports.example/web.php?m=Report&a=return_weekReport&accessToken=";
        onRefresh();
    }

    void moneth() {
        // 月工作上报
        baseUrl = "https://reports.example/web.php?m=Report&a=return_monthReport&accessToken=";
        onRefresh();
    }

    @Override
    public void onRefresh() {
        // Resets paging and clears the rows; the URL is built from whatever baseUrl currently holds.
        page = 1;
        workBeanList.clear();
        String url = baseUrl + util.getToken() + "&p=" + page;
        JsonObjectRequest jr = new JsonObjectRequest(Request.Method.GET, url, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject jsonObject) {
                try {
                    Log.e("onRefresh", jsonObject.toString());
                    if (jsonObject.getBoolean("done")) {
                        // This bounds onLoadMore; for example, a totalPage of 2 allows one
                        // load-more, for page 2.
                        pagecount = jsonObject.getInt("totalPage");
                        JSONArray jsonArray = jsonObject.getJSONArray("notices");
                        if (jsonArray.length() != 0) {
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject data = (JSONObject) jsonArray.get(i);
                                // report_time goes through Util.formatData. Each image field is a
                                // path joined to a fixed host prefix.
                                workBeanList.add(new WorkBean(Util.formatData(data.getString("report_time")), data.getString("report_content"), data.getString("report_id"), "http://reports.example" + data.getString("report_image1"), "http://reports.example" + data.getString("report_image2"), "http://reports.example" + data.getString("report_image3")));
                            }
                            // The adapter is rebuilt from the whole list so its positions match
                            // workBeanList.
                            workAdapter.clear();
                            workAdapter.addAll(workBeanList);
                        } else {
                            // An empty first page clears the adapter and ends paging.
                            workAdapter.clear();
                            workAdapter.pauseMore();
                            workAdapter.stopMore();
                        }
                    } else {
                        // When done is false the adapter is also cleared, as in the empty-page
                        // branch.
                        workAdapter.clear();
                        workAdapter.pauseMore();
                        workAdapter.stopMore();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                // The refresh failed, so only the footer is paused. page stays at 1 and pagecount
                // keeps its earlier value.
                workAdapter.pauseMore();
            }
        });
        requestQueue.add(jr);
    }

    @Override
    public void onLoadMore() {
        // page increases before the bounds check and is rolled back on error.
        page++;
        // pagecount is 0 until a refresh succeeds, so, for example, page 2 fails this check and
        // only stopMore runs.
        if (page <= pagecount) {
            String url = baseUrl + util.getToken() + "&p=" + page;
            JsonObjectRequest jr = new JsonObjectRequest(Request.Method.GET, url, null, new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject jsonObject) {
                    try {
                        Log.e("onLoadMore", jsonObject.toString());
                        if (jsonObject.getBoolean("done")) {
                            JSONArray jsonArray = jsonObject.getJSONArray("notices");
                            if (jsonArray.length() != 0) {
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject data = (JSONObject) jsonArray.get(i);
                                    workBeanList.add(new WorkBean(Util.formatData(data.getString("report_time")), data.getString("report_content"), data.getString("report_id"), "http://reports.example" + data.getString("report_image1"), "http://reports.example" + data.getString("report_image2"), "http://reports.example" + data.getString("report_image3")));
                                }
                                // This is the same append-then-rebuild as in onRefresh: new rows
                                // join workBeanList and the adapter is refilled from all of it.
                                workAdapter.clear();
                                workAdapter.addAll(workBeanList);
                            } else {
                                // An empty page, like a done of false below, ends paging even when
                                // page is still below pagecount.
                                workAdapter.stopMore();
                            }
                        } else {
                            workAdapter.stopMore();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError volleyError) {
                    // For example, a failed page 3 sets page back to 2, so the next call asks for
                    // 3 again.
                    page--;
                    workAdapter.pauseMore();
                }
            });
            requestQueue.add(jr);
        } else {
            // page stays past pagecount, so every later call lands here until onRefresh resets it.
            workAdapter.stopMore();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // After this the bound view fields are null, which is why getWorkList's callback checks
        // isDestroyed first.
        ButterKnife.unbind(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The list reloads after any return from WorkAddActivity, whatever requestCode or
        // resultCode, including a cancel.
        getWorkList();
    }
}
