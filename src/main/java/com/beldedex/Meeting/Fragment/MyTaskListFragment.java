/*
 * Shows the user's tasks as a paged, pull-to-refresh list fed by Volley JSON requests; each
 * TaskBean carries a status along with its id, title and formatted time. init runs from
 * onActivityCreated; it creates the queue and wires the adapter's footers, item clicks and refresh
 * listener. onResume triggers onRefresh, which loads page 1 and sets pagecount. onLoadMore then
 * fetches later pages up to pagecount. Both handlers collect items in taskBeanList and refill the
 * adapter from it, so clicks can index that list. onDestroyView cancels outstanding requests and
 * stops the queue.
 */
package com.beldedex.Meeting.Fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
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
import com.beldedex.Meeting.Activity.TaskContentActivity;
import com.beldedex.Meeting.Adapter.TaskAdapter;
import com.beldedex.Meeting.Bean.TaskBean;
import com.beldedex.Meeting.R;
import com.beldedex.Meeting.Util.Util;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyTaskListFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener, RecyclerArrayAdapter.OnLoadMoreListener {
    @Bind(R.id.fragment_easyRecyclerview)
    EasyRecyclerView easyRecyclerView;

    /**
     * Holds the single instance that getInstance hands out.
     */
    private static MyTaskListFragment myTaskListFragment;
    private TaskAdapter taskAdapter;
    private View rootView;

    private RequestQueue requestQueue;
    /**
     * Page last requested; reset to 1 by onRefresh, advanced by onLoadMore and stepped back after
     * a failed load.
     */
    private int page=1;
    /**
     * Zero until a refresh succeeds, so onLoadMore stops immediately before then.
     */
    private int pagecount=0;
    /**
     * Items in adapter order since the last successful refresh; onItemClick reads from it by
     * position.
     */
    private List<TaskBean> taskBeanList=new ArrayList<>();

    /**
     * Returns the same object on every call after the first.
     */
    public static BaseFragment getInstance() {
        if (myTaskListFragment == null)
            myTaskListFragment = new MyTaskListFragment();
        return myTaskListFragment;
    }
    @Override
    public void onResume() {
        // Reloads page 1 whenever the fragment resumes, such as on return from
        // TaskContentActivity; init has already created requestQueue by then.
        onRefresh();
        super.onResume();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_my_task_list, null);
        ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // easyRecyclerView is bound by now, so init can configure it.
        init();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cancelled requests deliver nothing to their listeners, and stop halts the queue.
        requestQueue.cancelAll(request -> true);
        requestQueue.stop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The binder nulls easyRecyclerView here, which the response handlers guard against.
        ButterKnife.unbind(this);
    }

    private void init(){
        requestQueue= Volley.newRequestQueue(getContext());

        easyRecyclerView.setItemAnimator(new DefaultItemAnimator());
        easyRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // The adapter is created and assigned inline, and the view starts in its progress state.
        easyRecyclerView.setAdapterWithProgress(taskAdapter = new TaskAdapter(getContext()));
        // Reaching the more footer calls onLoadMore, and stopMore switches to the no-more footer.
        taskAdapter.setMore(R.layout.view_more, this);
        taskAdapter.setNoMore(R.layout.view_nomore);
        taskAdapter.setOnItemClickListener(new RecyclerArrayAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // Valid because both handlers rebuild the adapter from this list in the same
                // order.
                TaskBean taskBean=taskBeanList.get(position);
                Intent intent=new Intent(getContext(), TaskContentActivity.class);
                intent.putExtra("id",taskBean.getWork_id());
                intent.putExtra("status",taskBean.getStatus());
                // Passes the task's work id and status to TaskContentActivity; the list reloads
                // via onResume when it returns.
                startActivityForResult(intent,1);
            }
        });
        taskAdapter.setError(R.layout.view_error)
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Tapping the error footer resumes load-more after pauseMore.
                        taskAdapter.resumeMore();
                    }
                });
        easyRecyclerView.setRefreshListener(this);
    }

    @Override
    public void onRefresh() {
        // Every refresh restarts from page 1, with the token and page in the query string.
        page=1;
        String url="https://api.example/web.php?m=Work&a=work_list&accessToken="+util.getToken()+"&p="+page;
        JsonObjectRequest jr = new JsonObjectRequest(Request.Method.GET, url, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject jsonObject) {
                try {
                    // The list is cleared only on done true, so a failed refresh keeps the old
                    // items in memory while the empty view shows.
                    if (jsonObject.getBoolean("done")){
                        taskBeanList.clear();
                        // Upper bound for onLoadMore; e.g. totalPage 4 allows pages 2 to 4.
                        pagecount=jsonObject.getInt("totalPage");
                        JSONArray jsonArray=jsonObject.getJSONArray("notices");
                        if (jsonArray.length()!=0){
                            for (int i=0;i<jsonArray.length();i++){
                                JSONObject data= (JSONObject) jsonArray.get(i);
                                // A missing msg_id, title, add_time or status throws JSONException
                                // and abandons the rest of the page.
                                taskBeanList.add(new TaskBean(data.getString("msg_id"),data.getString("title"), Util.formatData(data.getString("add_time")),data.getString("status")));
                            }
                            if (easyRecyclerView!=null)
                                easyRecyclerView.showRecycler();
                            // Refilling from the whole list keeps the adapter in step with
                            // taskBeanList.
                            taskAdapter.clear();
                            taskAdapter.addAll(taskBeanList);
                        }else {
                            // No items: load-more is paused and stopped and the empty view is
                            // shown.
                            taskAdapter.pauseMore();
                            taskAdapter.stopMore();
                            if (easyRecyclerView!=null)
                                easyRecyclerView.showEmpty();
                        }
                    }else {
                        taskAdapter.pauseMore();
                        taskAdapter.stopMore();
                        if (easyRecyclerView!=null)
                            easyRecyclerView.showEmpty();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    // Parse and network failures both pause load-more and show the error view.
                    taskAdapter.pauseMore();
                    if (easyRecyclerView!=null)
                        easyRecyclerView.showError();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                taskAdapter.pauseMore();
                if (easyRecyclerView!=null)
                    easyRecyclerView.showError();
            }
        });
        requestQueue.add(jr);
    }

    @Override
    public void onLoadMore() {
        // Advanced before the check; e.g. with pagecount 1 the first call makes page 2, which
        // fails and shows the no-more footer.
        page=page+1;
        if (page<=pagecount){
            String url="https://api.example/web.php?m=Work&a=work_list&accessToken="+util.getToken()+"&p="+page;
            JsonObjectRequest jr = new JsonObjectRequest(Request.Method.GET, url, null, new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject jsonObject) {
                    try {
                        if (jsonObject.getBoolean("done")){
                            JSONArray jsonArray=jsonObject.getJSONArray("notices");
                            if (jsonArray.length()!=0){
                                for (int i=0;i<jsonArray.length();i++){
                                    JSONObject data= (JSONObject) jsonArray.get(i);
                                    // Appended after earlier pages, then the adapter is rebuilt
                                    // from the full list.
                                    taskBeanList.add(new TaskBean(data.getString("msg_id"),data.getString("title"), Util.formatData(data.getString("add_time")),data.getString("status")));
                                }
                                taskAdapter.clear();
                                taskAdapter.addAll(taskBeanList);
                            }else {
                                // An empty page or done false ends paging even below pagecount.
                                taskAdapter.stopMore();
                            }
                        }else {
                            taskAdapter.stopMore();
                        }
                    } catch (JSONException e) {
                        // A parse error only logs, leaving page advanced and load-more untouched.
                        e.printStackTrace();
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError volleyError) {
                    // Stepping back makes the retry request the same page; e.g. a failed page 2
                    // leaves page at 1, so the next call asks for 2 again.
                    page--;
                    taskAdapter.pauseMore();
                }
            });
            requestQueue.add(jr);
        }else {
            taskAdapter.stopMore();
        }
    }
}
