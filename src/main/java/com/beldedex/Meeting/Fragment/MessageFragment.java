/*
 * Shows the user's notice list from a paged JSON endpoint and keeps it current. onRefresh fetches
 * page 1 and replaces the rows, and onLoadMore, called from the adapter's load-more footer,
 * appends the next page until pagecount is reached. messageBeanList holds every loaded row in
 * order and is copied whole into the adapter, so list indexes match adapter positions for the
 * click handler. A broadcast on Config.MESSAGE_RECEIVER, a returning child activity or a
 * pull-to-refresh each lead to onRefresh. Each load that finds rows broadcasts on
 * Config.CHANGE_TABICON_RECEIVER whether any of them is unread, and all requests go through one
 * Volley queue made in onCreate and shut down in onDestroy.
 */
package com.beldedex.Meeting.Fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.jude.easyrecyclerview.EasyRecyclerView;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.beldedex.Meeting.Activity.MessageContentActivity;
import com.beldedex.Meeting.Activity.TaskContentActivity;
import com.beldedex.Meeting.Adapter.MessageAdapter;
import com.beldedex.Meeting.Bean.MessageBean;
import com.beldedex.Meeting.Config.Config;
import com.beldedex.Meeting.R;
import com.beldedex.Meeting.Util.Util;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MessageFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener,
        RecyclerArrayAdapter.OnLoadMoreListener{

    private View showView;
    private EasyRecyclerView easyRecyclerView;
    private LayoutInflater layoutInflater;
    private List<MessageBean> messageBeanList;
    private BroadcastReceiver broadcastReceiver;
    private ImageLoader imageLoader = ImageLoader.getInstance();
    private DisplayImageOptions options;
    private Handler mHandler;
    private MessageAdapter messageAdapter;
    private RequestQueue requestQueue;
    /**
     * 1-based number of the last page requested; onRefresh resets it to 1 and onLoadMore moves it
     * one ahead on each call.
     */
    private int page = 1;
    /**
     * Total pages reported by the last successful refresh, 0 until then, so an early onLoadMore
     * asks about page 2, finds 2 > 0 and only stops load-more.
     */
    private int pagecount = 0;
    /**
     * Set once any loaded row has is_read 0; only onRefresh clears it, so rows from later pages
     * can set it but never reset it.
     */
    private boolean ishaveunread = false;
    /**
     * What value sent by the broadcast receiver; it matches case 1 in message_handler.
     */
    private static int GET_NEW_MESSAGE = 1;
    private static int CHANGE_VIEWPAGER = 2;

    // 处理消息的Handler
    Handler message_handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // 接收到新消息后处理节点
                case 1:
                    // The tab icon is flagged as having new items at once, before the broadcast
                    // from onRefresh reports the unread state of the reloaded rows.
                    Intent intent = new Intent(Config.CHANGE_TABICON_RECEIVER);
                    intent.putExtra("ishave",true);
                    getActivity().sendBroadcast(intent);
                    onRefresh();
                    break;

                default:
                    break;
            }
        }
    };
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The queue must exist before onActivityCreated calls onRefresh; onDestroy cancels and
        // stops it.
        requestQueue = Volley.newRequestQueue(getContext());
        // Creates messageBeanList, which the click listener and both loaders read and fill.
        initView();
        IntentFilter intentFilter = new IntentFilter(Config.MESSAGE_RECEIVER);
        // Each broadcast on Config.MESSAGE_RECEIVER is passed to message_handler as
        // GET_NEW_MESSAGE, which ends in onRefresh; onDetach unregisters this receiver.
        broadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                message_handler.sendEmptyMessage(GET_NEW_MESSAGE);
            }
        };
        getActivity().registerReceiver(broadcastReceiver, intentFilter);//注册接收器
    }

    private void initView() {
        messageBeanList = new ArrayList<>();
        mHandler = new Handler();
        layoutInflater = LayoutInflater.from(getActivity());
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        showView = inflater.inflate(R.layout.fragment_message, container, false);
        return showView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Views are looked up here, in the layout that onCreateView inflated into showView.
        easyRecyclerView = (EasyRecyclerView) showView.findViewById(R.id.fragment_message_easyRecyclerview);
        easyRecyclerView.setItemAnimator(new DefaultItemAnimator());
        easyRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // setAdapterWithProgress shows a progress view until rows, the empty view or the error
        // view replace it.
        easyRecyclerView.setAdapterWithProgress(messageAdapter = new MessageAdapter(getActivity()));
        // Reaching the more footer calls onLoadMore on this fragment; the no-more layout is used
        // after stopMore.
        messageAdapter.setMore(R.layout.view_more,this);
        messageAdapter.setNoMore(R.layout.view_nomore);
        messageAdapter.setOnItemClickListener(new RecyclerArrayAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // position indexes messageBeanList directly, relying on the adapter being refilled
                // from that list in the same order. Rows whose isTask is 2 open the task screen
                // with the id and the status as a string; others pass the whole MessageBean.
                MessageBean messageBean = messageBeanList.get(position);
                if(messageBean.getIsTask() == 2) {
                    Intent intent = new Intent(getActivity(), TaskContentActivity.class);
                    intent.putExtra("id",messageBean.getMsg_id());
                    intent.putExtra("status",messageBean.getStatus()+"");
                    // The request code is not checked on return: onActivityResult reloads after
                    // any result.
                    startActivityForResult(intent, 1);
                }else{
                    Intent intent = new Intent(getActivity(), MessageContentActivity.class);
                    intent.putExtra("message", messageBean);
                    startActivityForResult(intent, 1);
                }
            }
        });
        // Tapping the error footer calls resumeMore, which retries load-more through onLoadMore.
        messageAdapter.setError(R.layout.view_error).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                messageAdapter.resumeMore();
            }
        });
        easyRecyclerView.setRefreshListener(this);
        // First load; later pulls to refresh arrive through the listener set just above.
        onRefresh();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every returning child activity, whatever its result code, triggers a reload from page 1
        // and a fresh unread broadcast.
        onRefresh();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels every pending request so their listeners are not delivered after the fragment is
        // gone, then stops the queue.
        requestQueue.cancelAll(request -> true);
        requestQueue.stop();
    }
    @Override
    public void onDetach() {
        super.onDetach();
        // The receiver was registered with the activity in onCreate, so it is removed from the
        // activity here.
        if (broadcastReceiver != null) {
            getActivity().unregisterReceiver(broadcastReceiver);//解绑接收器
        }
    }
    @Override
    public void onRefresh() {
        // The list is cleared only when the new rows arrive, so while the request runs, or if it
        // fails, messageBeanList still matches the rows the adapter shows.
        ishaveunread =false;
        page = 1;
        // The token and page go in the query string; with page just reset this always asks for
        // page 1.
        String url = "https://xlb.example/web.php?m=Index&a=index2&accessToken=" + util.getToken() +"&p=" + page;
        JsonObjectRequest jr = new JsonObjectRequest(Request.Method.GET, url, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject jsonObject) {
                try {
                    Log.e("onRefresh", jsonObject.toString() + "sdds");
                    // A done flag of false is handled like an empty list.
                    if(jsonObject.getBoolean("done")){
                        // totalPage bounds the pages that later onLoadMore calls will request.
                        pagecount = jsonObject.getInt("totalPage");
                        JSONArray jsonArray = jsonObject.getJSONArray("notices");
                        if(jsonArray.length() != 0) {
                            messageBeanList.clear();
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject data = (JSONObject) jsonArray.get(i);
                                // Rows whose add_time is the string "false" are skipped, so the
                                // list can end up shorter than the array.
                                if(!data.getString("add_time").equals("false")) {
                                    MessageBean messageBean = new MessageBean(data.getString("title"), Util.formatData(data.getString("add_time")), data.getString("msg_id"), data.getInt("is_read"), data.getInt("is_meeting"), data.getString("url"), data.getString("user_name"), data.getString("prefix_name"), data.getString("is_meeting"));
                                    // status is read only for rows whose is_meeting is 2; other
                                    // rows do not set it.
                                    if(data.getInt("is_meeting") == 2) messageBean.setStatus(data.getInt("status"));
                                    messageBeanList.add(messageBean);
                                    if (data.getInt("is_read") == 0) ishaveunread = true;
                                }
                            }
                            // The adapter is emptied and refilled from the new list, replacing the
                            // rows shown before the refresh.
                            easyRecyclerView.showRecycler();
                            messageAdapter.clear();
                            messageAdapter.addAll(messageBeanList);
                            // Reports whether any row on page 1 is unread; ishaveunread was reset
                            // at the start of onRefresh.
                            Intent intent = new Intent(Config.CHANGE_TABICON_RECEIVER);
                            intent.putExtra("ishave",ishaveunread);
                            getActivity().sendBroadcast(intent);
                        }else {
                            // Load-more is paused and stopped before the empty view is shown, so
                            // no next-page request follows.
                            messageAdapter.pauseMore();
                            messageAdapter.stopMore();
                            easyRecyclerView.showEmpty();
                        }
                    }else{
                        messageAdapter.pauseMore();
                        messageAdapter.stopMore();
                        easyRecyclerView.showEmpty();
                    }
                } catch (JSONException e) {
                    // A missing field or wrong type ends parsing; the exception is only logged and
                    // the adapter is left unchanged.
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                Log.e("onRefresh", volleyError.toString() + "sdds");
                // A network or HTTP failure shows the error view; its footer click leads back
                // through resumeMore.
                messageAdapter.pauseMore();
                easyRecyclerView.showError();
            }
        });
        requestQueue.add(jr);
    }

    @Override
    public void onLoadMore() {
        // The page is advanced for the request; its error listener takes it back, so a failure
        // followed by resumeMore asks for the failed page again.
        page++;
        // Example with totalPage 3: after a refresh, two calls request pages 2 and 3; the next
        // call makes page 4, fails this test and shows no-more, and page keeps growing on further
        // calls until onRefresh sets it back to 1.
        if(page<=pagecount) {
            String url = "https://xlb.example/web.php?m=Index&a=index2&accessToken=" + util.getToken() +"&p="+page;
            JsonObjectRequest jr = new JsonObjectRequest(Request.Method.GET, url, null, new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject jsonObject) {
                    try {
                        Log.e("onLoadMore", jsonObject.toString() + "sdds");
                        if (jsonObject.getBoolean("done")) {
                            JSONArray jsonArray = jsonObject.getJSONArray("notices");
                            if (jsonArray.length() != 0) {
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject data = (JSONObject) jsonArray.get(i);
                                    MessageBean messageBean = new MessageBean(data.getString("title"), Util.formatData(data.getString("add_time")), data.getString("msg_id"), data.getInt("is_read"),data.getInt("is_meeting"),data.getString("url"),data.getString("user_name"),data.getString("prefix_name"),data.getString("is_meeting"));
                                    if(data.getInt("is_meeting") == 2) messageBean.setStatus(data.getInt("status"));
                                    // New rows are appended after those already loaded, keeping
                                    // server order across pages.
                                    messageBeanList.add(messageBean);
                                    if(data.getInt("is_read") == 0) ishaveunread =true;
                                }
                                // The adapter is rebuilt from the whole list rather than given
                                // only the new rows, keeping its positions equal to list indexes.
                                messageAdapter.clear();
                                messageAdapter.addAll(messageBeanList);
                                Intent intent = new Intent(Config.CHANGE_TABICON_RECEIVER);
                                // ishaveunread still holds the result of earlier pages, so this is
                                // true if any loaded row is unread.
                                intent.putExtra("ishave",ishaveunread);
                                getActivity().sendBroadcast(intent);
                            } else {
                                // An empty page ends paging with the no-more footer; done false on
                                // the next branch does the same.
                                messageAdapter.stopMore();
                            }
                        } else {
                            messageAdapter.stopMore();
                        }
                    } catch (JSONException e) {
                        // Only logged; rows already appended stay in messageBeanList, while the
                        // adapter is not refilled.
                        e.printStackTrace();
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError volleyError) {
                    page--;
                    messageAdapter.pauseMore();
                }
            });
            requestQueue.add(jr);
        }else{
            messageAdapter.stopMore();
        }
    }
}
