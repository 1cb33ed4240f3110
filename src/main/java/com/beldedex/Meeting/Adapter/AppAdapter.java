/*
 * Fills a grid with one cell per entry of the list passed in, showing model_name as text and
 * loading the icon from url through Universal Image Loader. Recycled cells reuse a ViewHolder
 * stored in the view's tag, so lookups run only when a cell is first inflated.
 */
package com.beldedex.Meeting.Adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.beldedex.Meeting.Bean.AppBean;
import com.beldedex.Meeting.R;

import java.util.ArrayList;

/**
 * Home grid adapter: each cell shows the entry's icon, loaded from its url, and its model_name.
 */
public class AppAdapter extends BaseAdapter {
    Context context;
    /**
     * Held by reference and read on every call.
     */
    ArrayList<AppBean.UrlBean> bean;

    public AppAdapter(Context context, ArrayList<AppBean.UrlBean> bean) {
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
        // The position serves as the id, so ids shift whenever the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A new view is inflated only when none is offered for recycling; its holder goes in the
        // tag so later calls skip findViewById.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = View.inflate(context, R.layout.item_app, null);
            holder.iv_icon = (ImageView) convertView.findViewById(R.id.item_app_icon);
            holder.tv_name = (TextView) convertView.findViewById(R.id.item_app_name);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.tv_name.setText(bean.get(position).model_name);
        // Runs on every bind, including recycled cells, so each cell shows the icon for its
        // current position.
        ImageLoader.getInstance().displayImage(bean.get(position).url, holder.iv_icon);
        return convertView;
    }

    public class ViewHolder {
        ImageView iv_icon;
        TextView tv_name;
    }
}
