/*
 * Lists notices as EasyRecyclerView rows with a title, an edit time and a branch name. Each
 * MeetingViewHolder inflates list_item_notice and is bound by ButterKnife through NoticeAdapter's
 * own ViewBinder. setData writes getTitle, getEdit_time and getBranch into the three TextViews.
 */
package com.beldedex.Meeting.Adapter;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.beldedex.Meeting.Bean.NoticeBean;
import com.beldedex.Meeting.R;

public class NoticeAdapter extends RecyclerArrayAdapter<NoticeBean>{

    public NoticeAdapter(Context context) {
        super(context);
    }
    
    @Override
    public  BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
        return new MeetingViewHolder(parent);
    }

    class MeetingViewHolder extends BaseViewHolder<NoticeBean>{

        @Bind(R.id.xListview_item_title)
        TextView title;
        @Bind(R.id.xListview_item_time)
        TextView time;
        @Bind(R.id.tv_branch)
        TextView tv_branch;

        public MeetingViewHolder(ViewGroup parent){
            super(parent, R.layout.list_item_notice);
            ButterKnife.bind(this, itemView);
        }

        @Override
        public void setData(NoticeBean data) {
            title.setText(data.getTitle());
            // The time column shows the edit time, not an add time, and the text is shown as the
            // bean returns it.
            time.setText(data.getEdit_time());
            tv_branch.setText(data.getBranch());
        }
    }
}
