/*
 * Adapts WorkReturnMeBean items to an EasyRecyclerView list. Each row's ViewHolder inflates
 * return_item and gets its three TextViews bound by ButterKnife. setData copies the report title,
 * the report time and a nickname into those views.
 */
package com.beldedex.Meeting.Adapter;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.beldedex.Meeting.Bean.WorkReturnMeBean;
import com.beldedex.Meeting.R;

public class WorkReturnMeAdapter extends RecyclerArrayAdapter<WorkReturnMeBean> {
    public WorkReturnMeAdapter(Context context) {
        super(context);
    }

    @Override
    public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(parent);
    }

    class ViewHolder extends BaseViewHolder<WorkReturnMeBean> {
        @Bind(R.id.xListview_item_time)
        TextView time;
        @Bind(R.id.xListview_item_title)
        TextView title;
        @Bind(R.id.xListview_item_pople)
        TextView peple;
        public ViewHolder(ViewGroup parent) {
            super(parent, R.layout.return_item);
            ButterKnife.bind(this,itemView);
        }

        /**
         * All three values are passed straight to setText, with no formatting, in the order title,
         * time, then nickname.
         */
        @Override
        public void setData(WorkReturnMeBean data) {
            title.setText(data.getReport_title());
            time.setText(data.getReport_time());
            peple.setText(data.getNick_name());
        }
    }
}
