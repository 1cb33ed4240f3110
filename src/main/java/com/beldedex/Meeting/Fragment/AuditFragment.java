/*
 * Shows leave requests waiting for review: onCreateView finds the list and starts a GET to the
 * review endpoint with the token as a query parameter. A successful reply, parsed into AuditBean,
 * fills the list through an AuditAdapter, while a false done flag or a failed request shows a
 * toast.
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
import com.beldedex.Meeting.Adapter.AuditAdapter;
import com.beldedex.Meeting.Bean.AuditBean;
import com.beldedex.Meeting.R;

public class AuditFragment extends BaseFragment {
    /**
     * Found by id in onCreateView rather than bound, and filled only when the review reply
     * succeeds.
     */
    ListView lv_audit;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_audit,container,false);
        lv_audit = (ListView) view.findViewById(R.id.lv_audit);

        getAuditDate();
        return view;
    }
    // 获取审批中的通知单数据
    private void getAuditDate() {
        String url = "https://meeting-server.example/web.php/Leave/review";
        HttpUtils httpUtils = new HttpUtils();
        RequestParams requestParams = new RequestParams();
        // addQueryStringParameter puts the token in the URL, so the request has no body.
        requestParams.addQueryStringParameter("accessToken", util.getToken());
        httpUtils.send(HttpRequest.HttpMethod.GET, url,requestParams, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                // The reply may come after the fragment has left its activity; returning avoids
                // building the adapter or a toast without one.
                if (getActivity() == null) return;
                String result = responseInfo.result.toString();
                if (result == null || TextUtils.isEmpty(result)) return;
                Gson gson = new Gson();
                AuditBean bean = gson.fromJson(result,AuditBean.class);
                if(bean.done){
                    // The adapter receives the leave list from the reply and the token as well.
                    AuditAdapter adapter = new AuditAdapter(getActivity(),bean.leave,util.getToken());
                    lv_audit.setAdapter(adapter);
                    adapter.notifyDataSetChanged();
                } else {
                    Toast.makeText(getActivity(),bean.msg.toString(),Toast.LENGTH_SHORT).show();
                }


            }

            @Override
            public void onFailure(HttpException error, String msg) {
                if (getActivity() == null) return;
                Toast.makeText(getActivity(),"获取数据失败",Toast.LENGTH_SHORT).show();
            }
        });

    }

}
