/*
 * Lists reports page by page from a GET endpoint, with pull-to-refresh and load-more, and opens
 * WorkContentActivity for a tapped row. onRefresh fetches page 1 and replaces list, while
 * onLoadMore fetches the next page, appends to list, and reloads the adapter from it. That keeps
 * list and the adapter's rows in the same order, so a tap's position indexes into list. page and
 * pagecount, the latter taken from totalPage on each refresh, decide when load-more stops. Every
 * request goes through one Volley queue, which onDestroy cancels and stops.
 */
package com.beldedex.Meeting.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.jude.easyrecyclerview.EasyRecyclerView;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.beldedex.Meeting.Adapter.WorkReturnMeAdapter;
import com.beldedex.Meeting.Bean.WorkReturnMeBean;
import com.beldedex.Meeting.R;
import com.beldedex.Meeting.Util.Util;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WorkReturnMeActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener, RecyclerArrayAdapter.OnLoadMoreListener {

    /**
     * Created in onCreate and refilled from list after every successful load.
     */
    private WorkReturnMeAdapter adapter;
    /**
     * Last page requested; onRefresh sets it back to 1.
     */
    private int page = 1;
    /**
     * Stays 0 until a refresh succeeds, so a load-more before that stops at once, since page 2 is
     * greater than 0.
     */
    private int pagecount = 0;
    /**
     * Mirror of the adapter's rows, used to look up the tapped item.
     */
    private List<WorkReturnMeBean> list = new ArrayList<>();
    /**
     * One queue for this activity, so onDestroy can cancel everything it started.
     */
    private RequestQueue requestQueue;

    @Bind(R.id.activity_work_returnme_back)
    ImageView back;
    @Bind(R.id.activity_work_returnme_list)
    EasyRecyclerView easyRecyclerView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_work_returnme);
        ButterKnife.bind(this);
        requestQueue = Volley.newRequestQueue(this);


        easyRecyclerView.setItemAnimator(new DefaultItemAnimator());
        easyRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The adapter is assigned inside the call so the lines below can configure it.
        easyRecyclerView.setAdapterWithProgress(adapter = new WorkReturnMeAdapter(this));

        // Registers this activity as the listener, so reaching the more footer calls onLoadMore.
        adapter.setMore(R.layout.view_more, this);
        // Footer shown once stopMore has been called.
        adapter.setNoMore(R.layout.view_nomore);
        adapter.setOnItemClickListener(new RecyclerArrayAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // Position indexes list, which matches the adapter because the adapter is always
                // filled from list.
                WorkReturnMeBean item = list.get(position);
                Intent it = new Intent(WorkReturnMeActivity.this, WorkContentActivity.class);
                // Image extras are passed as received; WorkContentActivity drops null and
                // placeholder values itself.
                it.putExtra("image1", item.getReport_image1());
                it.putExtra("image2", item.getReport_image2());
                it.putExtra("image3", item.getReport_image3());
                it.putExtra("report_id", item.getReport_id());
                it.putExtra("time", item.getReport_time());
                it.putExtra("title", item.getReport_title());
                startActivity(it);
            }
        });
        adapter.setError(R.layout.view_error).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Retry from the error footer reruns onLoadMore for the page that failed.
                adapter.resumeMore();
            }
        });
        easyRecyclerView.setRefreshListener(this);
        // Loads page 1 as soon as the screen opens.
        onRefresh();
    }

    @OnClick(R.id.activity_work_returnme_back)
    void back() {
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling every pending request keeps any listener from running on the views that
        // unbind is about to clear.
        requestQueue.cancelAll(request -> true);
        requestQueue.stop();
        ButterKnife.unbind(this);
    }

    @Override
    public void onRefresh() {
        page = 1;
        // The page number goes in the p query parameter.
        String url = "https://reports.example/web.php?m=ReportLook&a=index&accessToken=" + util.getToken() + "&p=" + page;
        JsonObjectRequest jr = new JsonObjectRequest(Request.Method.GET, url, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject jsonObject) {
                try {
                    Log.e("onRefresh", jsonObject.toString());
                    if (jsonObject.getBoolean("done")) {
                        // totalPage is saved only here, so the load-more limit comes from the
                        // latest refresh.
                        pagecount = jsonObject.getInt("totalPage");
                        JSONArray jsonArray = jsonObject.getJSONArray("notices");
                        if (jsonArray.length() != 0) {
                            // Cleared only when the new rows are here, so list keeps matching the
                            // rows the adapter shows until then.
                            list.clear();
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject data = (JSONObject) jsonArray.get(i);
                                // A missing key throws JSONException, which the catch below only
                                // logs.
                                list.add(new WorkReturnMeBean(Util.formatData11(data.getString("report_time")), data.getString("report_title"), data.getString("report_type"), data.getString("nick_name"), data.getString("report_id"), data.getString("report_image1"), data.getString("report_image2"), data.getString("report_image3")));
                            }
                            easyRecyclerView.showRecycler();
                            // Clearing before addAll makes the adapter's rows equal list instead
                            // of adding to the old ones.
                            adapter.clear();
                            adapter.addAll(list);
                        } else {
                            // Paging is paused and then stopped so no load-more runs on an empty
                            // result, and the empty view replaces the list.
                            adapter.pauseMore();
                            adapter.stopMore();
                            easyRecyclerView.showEmpty();
                        }
                    } else {
                        adapter.pauseMore();
                        adapter.stopMore();
                        easyRecyclerView.showEmpty();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                // pauseMore keeps the footer from loading by itself; showError swaps in the error
                // view, and a pull to refresh can try again.
                adapter.pauseMore();
                easyRecyclerView.showError();
            }
        });
        requestQueue.add(jr);
    }

    @Override
    public void onLoadMore() {
        // Incremented before the check and stepped back when the request fails, so a retry asks
        // for the failed page again; with pagecount 3, page becomes 4 and paging stops.
        page++;
        if (page <= pagecount) {
            String url = "https://reports.example/web.php?m=ReportLook&a=index&accessToken=" + util.getToken() + "&p=" + page;
            JsonObjectRequest jr = new JsonObjectRequest(Request.Method.GET, url, null, new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject jsonObject) {
                    try {
                        Log.e("onLoadMore",jsonObject.toString());
                        if (jsonObject.getBoolean("done")) {
                            // Appends to list, then rebuilds the adapter from all of it.
                            JSONArray jsonArray = jsonObject.getJSONArray("notices");
                            if (jsonArray.length() != 0) {
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject data = (JSONObject) jsonArray.get(i);
                                    list.add(new WorkReturnMeBean(Util.formatData11(data.getString("report_time")), data.getString("report_title"), data.getString("report_type"), data.getString("nick_name"), data.getString("report_id"), data.getString("report_image1"), data.getString("report_image2"), data.getString("report_image3")));
                                }
                                // Rebuilding from the whole list rather than adding only the new
                                // rows keeps the adapter and list identical.
                                adapter.clear();
                                adapter.addAll(list);
                            } else {
                                // An empty page ends paging even when pagecount says more pages
                                // remain.
                                adapter.stopMore();
                            }
                        } else {
                            adapter.stopMore();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError volleyError) {
                    page--;
                    // Shows the error footer set in onCreate, whose tap resumes loading.
                    adapter.pauseMore();
                }
            });
            requestQueue.add(jr);
        } else {
            // Shows the no-more footer; for example, with pagecount 3, the call that raises page
            // to 4 lands here.
            adapter.stopMore();
        }
    }
}
