/*
 * Lists the user's leave requests, reusing rows through a ViewHolder kept in each view's tag. Each
 * row shows the entry's time as title, up_label as type, up_time_remark as content, and an icon
 * picked from the verify string.
 */
package com.beldedex.Meeting.Adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.beldedex.Meeting.Bean.MyLeaveBean;
import com.beldedex.Meeting.R;

import java.util.ArrayList;

/**
 * My leave requests; the state icon follows verify as in AuditAdapter (1 waiting, 2 passed,
 * 0 rejected).
 */
public class MyLeaveAdapter extends BaseAdapter {
    Context context;
    /**
     * Held by reference and read on every getView call.
     */
    ArrayList<MyLeaveBean.MyLeaveData> bean;

    public MyLeaveAdapter(Context context, ArrayList<MyLeaveBean.MyLeaveData> bean) {
        this.context = context;
        this.bean = bean;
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
        // The position serves as the id, so ids are not stable across list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A view is inflated only when no recycled view is offered, and its holder goes in the tag
        // for later reuse.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = View.inflate(context, R.layout.item_my_leave, null);
            holder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
            holder.iv_state = (ImageView) convertView.findViewById(R.id.iv_state);
            holder.tv_type = (TextView) convertView.findViewById(R.id.tv_type);
            holder.tv_content = (TextView) convertView.findViewById(R.id.tv_content);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // The title line shows the time field, not a title.
        holder.tv_title.setText(bean.get(position).time);
        holder.tv_type.setText(bean.get(position).up_label);
        holder.tv_content.setText(bean.get(position).up_time_remark);
        // Switching on a String compares with equals. Values other than "1", "2" and "0" match no
        // case and set no icon.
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
        return convertView;
    }

    /**
     * Caches the row's four child views so recycled rows skip the lookups.
     */
    public class ViewHolder {
        TextView tv_title;
        TextView tv_type;
        TextView tv_content;
        ImageView iv_state;
    }
}
