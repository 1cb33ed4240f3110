/*
 * Shows the user's assignment tasks as a paged, pull-to-refresh list that Volley loads as JSON
 * pages. init runs from onActivityCreated and creates the request queue. It also wires the
 * adapter's load-more, no-more and error footers, item clicks and the refresh listener. onResume
 * calls onRefresh, which fetches page 1 and rebuilds the list. Reaching the end calls onLoadMore,
 * which fetches the next page while page is at most pagecount. Both handlers collect
 * AssignmentTaskBean items in assignmentTaskBeanList and refill the adapter from it. onDestroyView
 * cancels pending requests and stops the queue.
 */
package com.beldedex.Meeting.Fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.jude.easyrecyclerview.EasyRecyclerView;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.beldedex.Meeting.Activity.AssignmentStaffActivity;
import com.beldedex.Meeting.Adapter.MyAssignmentTaskAdapter;
import com.beldedex.Meeting.Bean.AssignmentTaskBean;
import com.beldedex.Meeting.R;
import com.beldedex.Meeting.Util.Util;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyAssignmentTaskFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener, RecyclerArrayAdapter.OnLoadMoreListener {
    @Bind(R.id.fragment_easyRecyclerview)
    EasyRecyclerView easyRecyclerView;

    /**
     * Shared by every getInstance call and never cleared in this class.
     */
    private static MyAssignmentTaskFragment myAssignmentTaskFragment;
    private MyAssignmentTaskAdapter myAssignmentTaskAdapter;
    private View rootView;

    private RequestQueue requestQueue;
    /**
     * Last page requested; onRefresh resets it to 1 and onLoadMore moves it forward or back.
     */
    private int page=1;
    /**
     * totalPage from the latest successful refresh; while it is 0, the first onLoadMore makes page
     * 2, fails 2 <= 0 and stops at once.
     */
    private int pagecount=0;
    /**
     * Every item loaded since the last successful refresh, in server order; item clicks index it
     * by adapter position, so it must match the adapter's contents.
     */
    private List<AssignmentTaskBean> assignmentTaskBeanList=new ArrayList<>();

    /**
     * Creates the shared instance on the first call and returns that same object on every later
     * call.
     */
    public static BaseFragment getInstance() {
        if (myAssignmentTaskFragment == null)
            myAssignmentTaskFragment = new MyAssignmentTaskFragment();
        return myAssignmentTaskFragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_my_task_list, null);
        // Fills easyRecyclerView from this view; init depends on it being set.
        ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs after onCreateView, so easyRecyclerView is already bound when init uses it.
        init();
    }

    @Override
    public void onResume() {
        // Reloads page 1 each time the fragment resumes, including on return from
        // AssignmentStaffActivity; requestQueue already exists because onActivityCreated, and so
        // init, runs first.
        onRefresh();
        super.onResume();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cancelled requests deliver no response to their listeners; stop then halts the queue's
        // dispatchers.
        requestQueue.cancelAll(request -> true);
        requestQueue.stop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Sets easyRecyclerView to null through the binder, which the response handlers check for.
        ButterKnife.unbind(this);
    }

    private void init(){
        requestQueue= Volley.newRequestQueue(getContext());

        easyRecyclerView.setItemAnimator(new DefaultItemAnimator());
        easyRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // The adapter is created and stored inline, and the view starts in its progress state.
        easyRecyclerView.setAdapterWithProgress(myAssignmentTaskAdapter = new MyAssignmentTaskAdapter(getContext()));
        // Reaching the more footer calls onLoadMore; the no-more footer shows after stopMore.
        myAssignmentTaskAdapter.setMore(R.layout.view_more, this);
        myAssignmentTaskAdapter.setNoMore(R.layout.view_nomore);
        myAssignmentTaskAdapter.setOnItemClickListener(new RecyclerArrayAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // position is valid here because both handlers refill the adapter from this same
                // list in the same order.
                AssignmentTaskBean assignmentTaskBean=assignmentTaskBeanList.get(position);
                Intent intent=new Intent(getContext(), AssignmentStaffActivity.class);
                intent.putExtra("id",assignmentTaskBean.getMsg_id());
                startActivityForResult(intent,1);
            }
        });
        myAssignmentTaskAdapter.setError(R.layout.view_error)
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Tapping the error footer resumes the load-more that pauseMore halted.
                        myAssignmentTaskAdapter.resumeMore();
                    }
                });
        easyRecyclerView.setRefreshListener(this);
    }

    @Override
    public void onRefresh() {
        // A refresh always restarts from page 1; the token and page go in the query string.
        page=1;
        String url="https://api.example/web.php?m=Work&a=look_my&accessToken="+util.getToken()+"&p="+page;
        JsonObjectRequest jr = new JsonObjectRequest(Request.Method.GET, url, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject jsonObject) {
                try {
                    Log.e("assignment",jsonObject.toString());
                    // The list is cleared only when done is true, so a failed refresh leaves the
                    // old items in memory while the empty view shows.
                    if (jsonObject.getBoolean("done")){
                        assignmentTaskBeanList.clear();
                        // Bounds onLoadMore; e.g. totalPage 3 lets pages 2 and 3 be fetched.
                        pagecount=jsonObject.getInt("totalPage");
                        JSONArray jsonArray=jsonObject.getJSONArray("notices");
                        if (jsonArray.length()!=0){
                            for (int i=0;i<jsonArray.length();i++){
                                JSONObject data= (JSONObject) jsonArray.get(i);
                                // A missing msg_id, title or add_time throws JSONException,
                                // abandoning the rest of the page and showing the error view.
                                assignmentTaskBeanList.add(new AssignmentTaskBean(data.getString("msg_id"),data.getString("title"), Util.formatData(data.getString("add_time"))));
                            }
                            if (easyRecyclerView!=null)
                                easyRecyclerView.showRecycler();
                            // Clearing and refilling from the full list keeps the adapter
                            // identical to assignmentTaskBeanList.
                            myAssignmentTaskAdapter.clear();
                            myAssignmentTaskAdapter.addAll(assignmentTaskBeanList);
                        }else {
                            // With no items, load-more is paused and stopped and the empty view
                            // replaces the list.
                            myAssignmentTaskAdapter.pauseMore();
                            myAssignmentTaskAdapter.stopMore();
                            if (easyRecyclerView!=null)
                                easyRecyclerView.showEmpty();
                        }
                    }else {
                        myAssignmentTaskAdapter.pauseMore();
                        myAssignmentTaskAdapter.stopMore();
                        if (easyRecyclerView!=null)
                            easyRecyclerView.showEmpty();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    // Parse and network failures both pause load-more and show the error view.
                    myAssignmentTaskAdapter.pauseMore();
                    if (easyRecyclerView!=null)
                        easyRecyclerView.showError();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                myAssignmentTaskAdapter.pauseMore();
                if (easyRecyclerView!=null)
                    easyRecyclerView.showError();
            }
        });
        requestQueue.add(jr);
    }

    @Override
    public void onLoadMore() {
        // page is advanced before the check; e.g. with pagecount 2 and page 2 it becomes 3, fails
        // and stopMore shows the no-more footer.
        page=page+1;
        if (page<=pagecount){
            String url="https://api.example/web.php?m=Work&a=look_my&accessToken="+util.getToken()+"&p="+page;
            JsonObjectRequest jr = new JsonObjectRequest(Request.Method.GET, url, null, new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject jsonObject) {
                    try {
                        Log.e("assignment",jsonObject.toString());
                        if (jsonObject.getBoolean("done")){
                            JSONArray jsonArray=jsonObject.getJSONArray("notices");
                            if (jsonArray.length()!=0){
                                for (int i=0;i<jsonArray.length();i++){
                                    JSONObject data= (JSONObject) jsonArray.get(i);
                                    // New items are appended, then the adapter is rebuilt from the
                                    // whole list so earlier pages stay in place.
                                    assignmentTaskBeanList.add(new AssignmentTaskBean(data.getString("msg_id"),data.getString("title"), Util.formatData(data.getString("add_time"))));
                                }
                                myAssignmentTaskAdapter.clear();
                                myAssignmentTaskAdapter.addAll(assignmentTaskBeanList);
                            }else {
                                // An empty page or done false ends paging even if page is still
                                // below pagecount.
                                myAssignmentTaskAdapter.stopMore();
                            }
                        }else {
                            myAssignmentTaskAdapter.stopMore();
                        }
                    } catch (JSONException e) {
                        // A parse error here only logs, leaving page advanced and load-more as it
                        // was.
                        e.printStackTrace();
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError volleyError) {
                    // Stepping back lets the retry ask for the same page; e.g. a failed page 3
                    // leaves page at 2, and the next onLoadMore requests 3 again.
                    page--;
                    myAssignmentTaskAdapter.pauseMore();
                }
            });
            requestQueue.add(jr);
        }else {
            myAssignmentTaskAdapter.stopMore();
        }
    }
}
