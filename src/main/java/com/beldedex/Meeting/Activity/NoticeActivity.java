/*
 * Shows the notice board as a list that can be pulled down to refresh. onCreate wires the back
 * button, the list, the adapter and the tap handler, then calls onRefresh directly for the first
 * load. onRefresh POSTs to the board endpoint with the user's token and parses the JSON into
 * NoticeBean objects. Those objects are kept in both the list field and the adapter, and the view
 * switches between the recycler, the empty state and the error state. A tap reads board_id from
 * the list field and opens HomeNoticeDetailsActivity.
 */
package com.beldedex.Meeting.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;

import com.jude.easyrecyclerview.EasyRecyclerView;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.beldedex.Meeting.Adapter.NoticeAdapter;
import com.beldedex.Meeting.Bean.NoticeBean;
import com.beldedex.Meeting.R;
import com.beldedex.Meeting.Util.Util;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The notice board; pulling down reloads it and a tap opens the notice.
 */
public class NoticeActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener {

    private EasyRecyclerView easyRecyclerView;
    private NoticeAdapter noticeAdapter;
    /**
     * Mirrors the adapter's items in the same order, because the tap handler indexes this list
     * with the adapter's position; both are filled together in onSuccess.
     */
    private List<NoticeBean> list = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notice);
        findViewById(R.id.activity_notice_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        easyRecyclerView = (EasyRecyclerView) findViewById(R.id.activity_notice_list);
        easyRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        // setAdapterWithProgress shows a progress view until one of showRecycler, showEmpty or
        // showError is called.
        easyRecyclerView.setAdapterWithProgress(noticeAdapter = new NoticeAdapter(this));
        noticeAdapter.setOnItemClickListener(new RecyclerArrayAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                Intent intent = new Intent(NoticeActivity.this, HomeNoticeDetailsActivity.class);
                // Reads from the list field rather than the adapter; this works only while both
                // hold the same rows.
                intent.putExtra("board_id", list.get(position).getBoard_id());
                startActivity(intent);
            }
        });
        easyRecyclerView.setRefreshListener(this);
        // The first load reuses the pull-to-refresh handler, so the initial fetch and a manual
        // refresh follow one path.
        onRefresh();
    }

    @Override
    public void onRefresh() {
        // The token travels as a query parameter, and the POST carries no body.
        String url = "https://meeting-server.example/web.php/Board/board?accessToken=" + util.getToken();
        HttpUtils httpUtils = new HttpUtils();
        httpUtils.send(HttpRequest.HttpMethod.POST, url, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                String result = responseInfo.result;
                // An empty response returns without calling any show method, so the view keeps its
                // current state.
                if (TextUtils.isEmpty(result))
                    return;
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // Cleared before parsing so that repeated refreshes don't pile up duplicate
                    // rows.
                    list.clear();
                    // Rows appear only when "done" is true and "board" has at least one entry;
                    // either check failing shows the empty view. A missing key throws
                    // JSONException, which the catch below handles.
                    if (jsonObject.getBoolean("done") && jsonObject.getJSONArray("board").length() != 0) {
                        JSONArray jsonArray = jsonObject.getJSONArray("board");
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject data = jsonArray.getJSONObject(i);
                            // edit_time goes through Util.formatData before it is stored, and any
                            // missing field throws and ends the loop.
                            list.add(new NoticeBean(data.getString("board_id"), Util.formatData(data.getString("edit_time")), data.getString("title"), data.getString("content"), data.getString("branch")));
                        }
                        easyRecyclerView.showRecycler();
                        // Clearing before addAll replaces the adapter's rows instead of appending
                        // to them.
                        noticeAdapter.clear();
                        noticeAdapter.addAll(list);
                    } else {
                        easyRecyclerView.showEmpty();
                    }
                } catch (JSONException e) {
                    // A parse error is only logged, so no state view is switched.
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                // A network failure shows the list's error view.
                easyRecyclerView.showError();
            }
        });
    }
}
