/*
 * Shows a paged list of training papers loaded with Volley and opens the chosen paper unless its
 * is_write flag is 1. onCreate binds the views and sets up the EasyRecyclerView with a
 * PaperAdapter that has more, no-more and error footers, then calls onRefresh for page 1.
 * onRefresh and onLoadMore share page, pagecount and list. The refresh replaces list and records
 * totalPage, and load-more appends the next page while page stays within pagecount. Whenever rows
 * arrive, the adapter is cleared and refilled from list, so click positions index into list.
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
import com.beldedex.Meeting.Adapter.PaperAdapter;
import com.beldedex.Meeting.Bean.PaperBean;
import com.beldedex.Meeting.R;
import com.beldedex.Meeting.Util.DialogUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TrainActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener, RecyclerArrayAdapter.OnLoadMoreListener {

    @Bind(R.id.activity_meetingattend_list)
    EasyRecyclerView easyRecyclerView;
    /**
     * The only adapter set on easyRecyclerView; its more footer calls back into onLoadMore.
     */
    private PaperAdapter paperAdapter;
    @Bind(R.id.activity_meetingattend_back)
    ImageView back;

    /**
     * Created in onCreate; onDestroy cancels every request in it and then stops it.
     */
    private RequestQueue requestQueue;
    /**
     * 1-based number of the last page requested; onRefresh sets it back to 1.
     */
    private int page = 1;
    /**
     * Total pages from the last successful refresh. It is 0 until then, so onLoadMore only stops
     * the footer if no refresh has succeeded.
     */
    private int pagecount = 0;
    /**
     * Rows behind the adapter, kept in the same order as its items.
     */
    private List<PaperBean> list = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_train);
        ButterKnife.bind(this);
        requestQueue = Volley.newRequestQueue(this);
        easyRecyclerView.setItemAnimator(new DefaultItemAnimator());
        easyRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The progress view shows until the first response calls showRecycler, showEmpty or
        // showError.
        easyRecyclerView.setAdapterWithProgress(paperAdapter = new PaperAdapter(this));
        // Scrolling to the more footer makes the adapter call onLoadMore on this activity.
        paperAdapter.setMore(R.layout.view_more, this);
        paperAdapter.setNoMore(R.layout.view_nomore);
        paperAdapter.setOnItemClickListener(new RecyclerArrayAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int i) {
                PaperBean bean=list.get(i);
                // An is_write of 1 only shows a dialog and keeps this screen. Any other value
                // passes the bean to AnswerActivity and closes this list.
                if(bean.getIs_write()==1){
                    DialogUtil.showToastDialog(TrainActivity.this,"操作错误","培训已经结束！",null,true);
                }else{
                    Intent intent=new Intent(TrainActivity.this,AnswerActivity.class);
                    intent.putExtra("bean",bean);
                    startActivity(intent);
                    finish();
                }
            }
        });
        // Tapping the error footer resumes loading, which calls onLoadMore again.
        paperAdapter.setError(R.layout.view_error).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                paperAdapter.resumeMore();
            }
        });
        easyRecyclerView.setRefreshListener(this);
        // Page 1 loads straight away; a swipe later calls the same method.
        onRefresh();
    }

    @OnClick(R.id.activity_meetingattend_back)
    void back(){
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pending requests are cancelled before unbind clears the views, so their listeners do not
        // run against null fields.
        requestQueue.cancelAll(request -> true);
        requestQueue.stop();
        ButterKnife.unbind(this);
    }

    @Override
    public void onRefresh() {
        // Resets paging before the request is sent; the old rows are dropped only when the new
        // ones arrive, so the list keeps matching the adapter while the request runs or if it fails.
        page=1;
        String url = "https://portal.example/web.php?m=Question&a=paper_list&accessToken=" + util.getToken() + "&p=" + page;
        JsonObjectRequest jr = new JsonObjectRequest(Request.Method.GET, url, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject jsonObject) {
                try {
                    Log.e("onRefresh",jsonObject.toString());
                    // A done of false is handled like an empty page: the footer stops and the
                    // empty view shows.
                    if(jsonObject.getBoolean("done")){
                        // This bounds onLoadMore. For example, with totalPage 3, load-more fetches
                        // pages 2 and 3, and the next call moves page to 4 and only stops the
                        // footer.
                        pagecount=jsonObject.getInt("totalPage");
                        JSONArray jsonArray=jsonObject.getJSONArray("notices");
                        if(jsonArray.length()!=0){
                            list.clear();
                            for (int i=0;i<jsonArray.length();i++){
                                JSONObject data= (JSONObject) jsonArray.get(i);
                                // A missing key, or an is_write that is not an integer, throws
                                // JSONException. This ends handling of this response at the catch
                                // below.
                                list.add(new PaperBean(data.getString("paper_id"),data.getString("paper_title"),data.getString("paper_add_time"),data.getInt("is_write"),data.getString("que_num")));
                            }
                            easyRecyclerView.showRecycler();
                            // The adapter is rebuilt from the whole list, not from this page
                            // alone.
                            paperAdapter.clear();
                            paperAdapter.addAll(list);
                        }else{
                            // list and the adapter keep whatever they held before; only the footer
                            // and the empty view change.
                            paperAdapter.pauseMore();
                            paperAdapter.stopMore();
                            easyRecyclerView.showEmpty();
                        }
                    }else{
                        paperAdapter.pauseMore();
                        paperAdapter.stopMore();
                        easyRecyclerView.showEmpty();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                // The refresh failed, so the error view shows. page stays at 1 and list is
                // untouched.
                paperAdapter.pauseMore();
                easyRecyclerView.showError();
            }
        });
        requestQueue.add(jr);
    }

    @Override
    public void onLoadMore() {
        // page goes up for the request; its error listener takes it back, so a retry after an
        // error asks for the same page again.
        page++;
        // Checked against the totalPage from the last successful refresh.
        if (page <= pagecount) {
            String url = "https://portal.example/web.php?m=Question&a=paper_list&accessToken=" + util.getToken() + "&p=" + page;
            JsonObjectRequest jr = new JsonObjectRequest(Request.Method.GET, url, null, new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject jsonObject) {
                    try {
                        Log.e("onLoadMore",jsonObject.toString());
                        if(jsonObject.getBoolean("done")){
                            JSONArray jsonArray=jsonObject.getJSONArray("notices");
                            if(jsonArray.length()!=0){
                                for (int i=0;i<jsonArray.length();i++){
                                    JSONObject data= (JSONObject) jsonArray.get(i);
                                    list.add(new PaperBean(data.getString("paper_id"),data.getString("paper_title"),data.getString("paper_add_time"),data.getInt("is_write"),data.getString("que_num")));
                                }
                                // New rows are appended to list, then the adapter is refilled from
                                // all of list so both keep one order.
                                paperAdapter.clear();
                                paperAdapter.addAll(list);
                            }else{
                                // An empty page, like a done of false below, ends paging even when
                                // page is still below pagecount.
                                paperAdapter.stopMore();
                            }
                        }else{
                            paperAdapter.stopMore();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError volleyError) {
                    // For example, a failed request for page 3 leaves page at 2, so the next call
                    // asks for 3 again.
                    page--;
                    paperAdapter.pauseMore();
                }
            });
            requestQueue.add(jr);
        }else{
            // page stays one past pagecount, so every later call lands here until onRefresh sets
            // page back to 1.
            paperAdapter.stopMore();
        }
    }
}
