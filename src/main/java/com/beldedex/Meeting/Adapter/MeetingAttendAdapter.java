/*
 * Shows meeting entries as EasyRecyclerView rows with a title and a time. OnCreateViewHolder makes
 * one MeetingViewHolder per row. That holder inflates xlistview_item and has its two TextViews
 * filled by ButterKnife.bind through the matching ViewBinder. setData then copies the bean's title
 * and time into them each time a row is bound.
 */
package com.beldedex.Meeting.Adapter;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.beldedex.Meeting.Bean.MeetingBean;
import com.beldedex.Meeting.R;

public class MeetingAttendAdapter extends RecyclerArrayAdapter<MeetingBean> {


    public MeetingAttendAdapter(Context context) {
        super(context);
    }

    @Override
    public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
        return new  MeetingViewHolder(parent);
    }

    class MeetingViewHolder extends BaseViewHolder<MeetingBean>{

        @Bind(R.id.xListview_item_title)
        TextView title;
        @Bind(R.id.xListview_item_time)
        TextView time;

        public MeetingViewHolder(ViewGroup parent){
            super(parent, R.layout.xlistview_item);
            ButterKnife.bind(this, itemView);
        }

        @Override
        public void setData(MeetingBean data) {
            title.setText(data.getTitle());
            time.setText(data.getTime());

        }
    }

}
