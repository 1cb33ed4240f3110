/*
 * Fetches the user's leave records with xUtils HttpUtils each time the view is created. Gson
 * parses the JSON into MyLeaveBean. On success bean.data is shown in a ListView through
 * MyLeaveAdapter; when done is false, the server's msg is shown as a toast instead.
 */
package com.beldedex.Meeting.Fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.beldedex.Meeting.Adapter.MyLeaveAdapter;
import com.beldedex.Meeting.Bean.MyLeaveBean;
import com.beldedex.Meeting.R;

/**
 * 我的请假
 */
public class MyLeaveFragment extends BaseFragment {
    /**
     * Looked up in onCreateView; the success callback of getMyLeave sets its adapter.
     */
    ListView lv_my_leave;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_my_leave, container, false);

        lv_my_leave = (ListView) view.findViewById(R.id.lv_my_leave);
        // Runs on every onCreateView, so coming back to this fragment reloads the list.
        getMyLeave();

        return view;
    }

    private void getMyLeave() {
        String url = "https://app.example/web.php/Leave/details";
        HttpUtils utils = new HttpUtils();
        RequestParams params = new RequestParams();
        // The token is the only parameter and goes in the query string.
        params.addQueryStringParameter("accessToken", util.getToken());
        utils.send(HttpRequest.HttpMethod.GET, url, params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                // Both callbacks return early once the fragment is detached, since the adapter and
                // toast both need getActivity.
                if (getActivity() == null) return;
                String result = responseInfo.result.toString();
                // An empty body is ignored without any message.
                if (result != null && !TextUtils.isEmpty(result)) {
                    Gson gson = new Gson();
                    MyLeaveBean bean = gson.fromJson(result, MyLeaveBean.class);
                    if (bean.done) {
                        // A new adapter is built on each success, replacing any earlier one.
                        MyLeaveAdapter adapter = new MyLeaveAdapter(getActivity(), bean.data);
                        lv_my_leave.setAdapter(adapter);
                        adapter.notifyDataSetChanged();
                    } else {
                        Toast.makeText(getActivity(), bean.msg.toString(), Toast.LENGTH_SHORT).show();
                    }
                }
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                if (getActivity() == null) return;
                // Only a fixed failure toast is shown; nothing is retried.
                Toast.makeText(getActivity(), "获取数据失败", Toast.LENGTH_SHORT).show();
            }
        });

    }
}
