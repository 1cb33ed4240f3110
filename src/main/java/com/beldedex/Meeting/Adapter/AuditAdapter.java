/*
 * Lists leave requests for review in a ListView and lets the reviewer approve or reject each one
 * through a request to the Leave/verify endpoint. getView reuses rows through the ViewHolder tag,
 * fills the text fields from the AuditLeaveBean at that position, picks a state icon from its
 * verify code, and attaches two click listeners. Both listeners send the stored access token and
 * the row's leave_id with a verify value: 2 to approve and 0 to reject. The server's msg field, or
 * a fixed failure text, is shown as a toast. The adapter does not change its list after a
 * response.
 */
package com.beldedex.Meeting.Adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.beldedex.Meeting.Bean.AuditBean;
import com.beldedex.Meeting.Bean.AuditListBean;
import com.beldedex.Meeting.R;

import java.util.ArrayList;

public class AuditAdapter extends BaseAdapter {
    Context context;
    /**
     * Read on every getCount, getItem and getView call; the caller owns this list and must notify
     * the adapter after changing it.
     */
    ArrayList<AuditBean.AuditLeaveBean> bean;
    String url = "https://meeting-server.example/web.php/Leave/verify";
    /**
     * Sent as the accessToken query parameter with every verify request.
     */
    String token;


    public AuditAdapter(Context context, ArrayList<AuditBean.AuditLeaveBean> bean, String accessToken) {
        this.context = context;
        this.bean = bean;
        this.token = accessToken;
    }

    @Override
    public int getCount() {
        return bean.size();
    }

    @Override
    public Object getItem(int position) {
        return bean.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Uses the position as the id, so ids do not stay fixed when the list changes.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // A new row is inflated only when the ListView has none to recycle. The holder is stored
        // as the view's tag, so later calls skip the findViewById lookups.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = View.inflate(context, R.layout.audit_list_item, null);
            holder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
            holder.iv_state = (ImageView) convertView.findViewById(R.id.iv_state);
            holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
            holder.tv_type = (TextView) convertView.findViewById(R.id.tv_type);
            holder.tv_content = (TextView) convertView.findViewById(R.id.tv_content);
            holder.tv_audit = (TextView) convertView.findViewById(R.id.tv_audit);
            holder.tv_reject = (TextView) convertView.findViewById(R.id.tv_reject);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();

        }
        holder.tv_title.setText(bean.get(position).time);
        holder.tv_name.setText(bean.get(position).nick_name);
        holder.tv_type.setText(bean.get(position).up_label);
        holder.tv_content.setText(bean.get(position).up_time_remark);

        // verify is a string code: 1 shows the pending icon, 2 the passed icon and 0 the rejected
        // icon. Any other value keeps the icon of the recycled row.
        switch (bean.get(position).verify) {
            case "1":
                holder.iv_state.setImageResource(R.mipmap.leave_audit);
                break;
            case "2":
                holder.iv_state.setImageResource(R.mipmap.leave_pass);
                break;
            case "0":
                holder.iv_state.setImageResource(R.mipmap.leave_reject);
                break;
        }

        holder.tv_audit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HttpUtils utils = new HttpUtils();
                RequestParams params = new RequestParams();
                params.addQueryStringParameter("accessToken", token);
                params.addQueryStringParameter("leave_id", bean.get(position).leave_id);
                // Approve sends verify=2; this request goes as GET, with the parameters in the
                // query string.
                params.addQueryStringParameter("verify", "2");

                utils.send(HttpRequest.HttpMethod.GET, url, params, new RequestCallBack<String>() {
                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        String result = responseInfo.result.toString();
                        if (result != null && !TextUtils.isEmpty(result)) {
                            Gson gson = new Gson();
                            // Inside this callback the local bean is the parsed AuditListBean
                            // response, which hides the adapter's list field of the same name; its
                            // msg becomes the toast text.
                            AuditListBean bean = gson.fromJson(result, AuditListBean.class);
                            Toast.makeText(context, bean.msg.toString(), Toast.LENGTH_SHORT).show();
                        }

                    }

                    @Override
                    public void onFailure(HttpException error, String msg) {
                        Toast.makeText(context, "获取数据失败", Toast.LENGTH_SHORT).show();
                    }
                });
            }
        });


        holder.tv_reject.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HttpUtils utils = new HttpUtils();
                RequestParams params = new RequestParams();
                params.addQueryStringParameter("accessToken", token);
                params.addQueryStringParameter("leave_id", bean.get(position).leave_id);
                // Reject sends verify=0 with the same token and leave_id, as a POST to the same
                // url.
                params.addQueryStringParameter("verify", "0");

                utils.send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {
                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        String result = responseInfo.result.toString();
                        if (result != null && !TextUtils.isEmpty(result)) {
                            Gson gson = new Gson();
                            AuditListBean bean = gson.fromJson(result, AuditListBean.class);
                            Toast.makeText(context, bean.msg.toString(), Toast.LENGTH_SHORT).show();
                        }

                    }

                    @Override
                    public void onFailure(HttpException error, String msg) {
                        Toast.makeText(context, "获取数据失败", Toast.LENGTH_SHORT).show();
                    }
                });
            }
        });
        return convertView;
    }


    /**
     * Holds the row's child views so a recycled row skips the lookups.
     */
    public class ViewHolder {
        TextView tv_title;
        TextView tv_audit;
        TextView tv_name;
        TextView tv_reject;
        TextView tv_type;
        TextView tv_content;
        ImageView iv_state;
    }
}
