package com.beldedex.Meeting.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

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
import com.beldedex.Meeting.Adapter.MeetingAttendAdapter;
import com.beldedex.Meeting.Bean.MeetingBean;
import com.beldedex.Meeting.R;
import com.beldedex.Meeting.Util.Util;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Lists meetings page by page. onRefresh loads page 1, onLoadMore loads the following pages up to
 * pagecount, and the results collect in meetingBeanList, which is mirrored into the adapter.
 */
public class MeetingAttendActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener, RecyclerArrayAdapter.OnLoadMoreListener {
    @Bind(R.id.activity_meetingattend_list)
    EasyRecyclerView easyRecyclerView;
    @Bind(R.id.activity_meetingattend_back)
    ImageView back;
    private int page = 1;
    /**
     * It stays 0 until the first successful refresh, so an earlier onLoadMore only increments page
     * and stops loading more.
     */
    private int pagecount = 0;
    private RequestQueue requestQueue;
    private List<MeetingBean> meetingBeanList = new ArrayList<>();
    private MeetingAttendAdapter meetingAttendAdapter;
    @Bind(R.id.tv_meeting)
    TextView tv_meeting;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_meetingattend);
        ButterKnife.bind(this);
        requestQueue = Volley.newRequestQueue(this);
        easyRecyclerView.setItemAnimator(new DefaultItemAnimator());
        easyRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        easyRecyclerView.setAdapterWithProgress(meetingAttendAdapter = new MeetingAttendAdapter(this));
        meetingAttendAdapter.setMore(R.layout.view_more, this);
        meetingAttendAdapter.setNoMore(R.layout.view_nomore);

        meetingAttendAdapter.setOnItemClickListener(new RecyclerArrayAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // The position indexes meetingBeanList directly, so the list and the adapter must
                // hold the same items in the same order.
                MeetingBean meetingBean = meetingBeanList.get(position);
                Intent intent = new Intent(MeetingAttendActivity.this, MeetingContentActivity.class);
                intent.putExtra("meetingbean", meetingBean);
                startActivity(intent);
                Log.e("meetingattend", meetingBean.getTitle() + "---" + meetingBean.getTime() + "----" + position);
            }
        });
        meetingAttendAdapter.setError(R.layout.view_error).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the error footer retries the last load-more.
                meetingAttendAdapter.resumeMore();
            }
        });
        easyRecyclerView.setRefreshListener(this);
        tv_meeting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(MeetingAttendActivity.this,MessageActivity.class);
                intent.putExtra("title",tv_meeting.getText().toString());
                intent.putExtra("url","http://meeting.example/web.php/Html/meeting");
                startActivity(intent);
            }
        });
        onRefresh();
    }

    @OnClick(R.id.activity_meetingattend_back)
    void back() {
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        requestQueue.cancelAll(request -> true);
        requestQueue.stop();
        ButterKnife.unbind(this);
    }

    @Override
    public void onRefresh() {
        // The page number is reset before the request is sent; the list is emptied only when the
        // new rows arrive, so it keeps matching the adapter while the request runs or if it fails.
        page = 1;
        String url = "https://meeting.example/web.php?m=Meeting&a=index&accessToken=" + util.getToken() + "&p=" + page;
        JsonObjectRequest jr = new JsonObjectRequest(Request.Method.GET, url, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject jsonObject) {
                try {
                    Log.e("onRefresh", jsonObject.toString());
                    if (jsonObject.getBoolean("done")) {
                        pagecount = jsonObject.getInt("totalPage");
                        JSONArray jsonArray = jsonObject.getJSONArray("notices");
                        if (jsonArray.length() != 0) {
                            meetingBeanList.clear();
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject data = (JSONObject) jsonArray.get(i);
                                // Entries whose time is the string "false" are dropped, so a page
                                // can add fewer items than it returned.
                                if (!"false".equals(data.getString("time"))) {
                                    meetingBeanList.add(new MeetingBean(Util.formatDataSecond(data.getString("time")), data.getString("title"), data.getString("msg_id")));
                                }
                            }
                            easyRecyclerView.showRecycler();
                            // Replaces the adapter contents with the whole accumulated list rather
                            // than appending, so the adapter always mirrors meetingBeanList.
                            meetingAttendAdapter.clear();
                            meetingAttendAdapter.addAll(meetingBeanList);
                        } else {
                            meetingAttendAdapter.pauseMore();
                            meetingAttendAdapter.stopMore();
                            easyRecyclerView.showEmpty();
                        }
                    } else {
                        meetingAttendAdapter.pauseMore();
                        meetingAttendAdapter.stopMore();
                        easyRecyclerView.showEmpty();
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                // pauseMore keeps load-more resumable through the error view rather than stopping
                // it for good.
                meetingAttendAdapter.pauseMore();
                easyRecyclerView.showError();
            }
        });
        requestQueue.add(jr);
    }

    @Override
    public void onLoadMore() {
        // page advances before the bound check, so once the last page is passed it keeps growing
        // on each call; onRefresh resets it to 1.
        page++;
        if (page <= pagecount) {
            String url = "https://meeting.example/web.php?m=Meeting&a=index&accessToken=" + util.getToken() + "&p=" + page;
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
                                    if (!"false".equals(data.getString("time"))) {
                                        meetingBeanList.add(new MeetingBean(Util.formatDataSecond(data.getString("time")), data.getString("title"), data.getString("msg_id")));
                                    }
                                }
                                // Clear plus addAll re-adds every earlier page too; the adapter
                                // then holds exactly meetingBeanList.
                                meetingAttendAdapter.clear();
                                meetingAttendAdapter.addAll(meetingBeanList);
                            } else {
                                meetingAttendAdapter.stopMore();
                            }
                        } else {
                            meetingAttendAdapter.stopMore();
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError volleyError) {
                    // page was incremented for this request; it goes back so that a retry through
                    // resumeMore requests the failed page again.
                    page--;
                    meetingAttendAdapter.pauseMore();
                }
            });
            requestQueue.add(jr);
        } else {
            meetingAttendAdapter.stopMore();
        }
    }
}
