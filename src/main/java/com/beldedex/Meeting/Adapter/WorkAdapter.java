/*
 * Adapts WorkBean items to an EasyRecyclerView list. Each row inflates work_list_item and runs
 * ButterKnife on its holder. setData writes nothing into the row, so every row shows the layout
 * exactly as inflated.
 */
package com.beldedex.Meeting.Adapter;

import android.content.Context;
import android.view.ViewGroup;

import butterknife.ButterKnife;

import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.beldedex.Meeting.Bean.WorkBean;
import com.beldedex.Meeting.R;

public class WorkAdapter extends RecyclerArrayAdapter<WorkBean> {

    public WorkAdapter(Context context) {
        super(context);
    }

    @Override public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
        return new WorkViewHolder(parent);
    }

    class WorkViewHolder extends BaseViewHolder<WorkBean> {


        public WorkViewHolder(ViewGroup parent) {
            super(parent, R.layout.work_list_item);
            ButterKnife.bind(this,itemView);
        }

        /**
         * Left empty, so the item passed in has no effect on what the row displays.
         */
        @Override public void setData(WorkBean data) {

        }
    }
}
