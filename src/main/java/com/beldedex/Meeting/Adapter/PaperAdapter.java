/*
 * Lists papers as EasyRecyclerView rows with a title, a que_num value and an added time. Each
 * MyViewHolder inflates list_item_paper and is bound by ButterKnife. setData writes the paper
 * title, the que_num value and the add time, after passing the time through Util.formatData.
 */
package com.beldedex.Meeting.Adapter;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.beldedex.Meeting.Bean.PaperBean;
import com.beldedex.Meeting.R;
import com.beldedex.Meeting.Util.Util;

public class PaperAdapter extends RecyclerArrayAdapter<PaperBean> {


    public PaperAdapter(Context context) {
        super(context);
    }

    @Override
    public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
        return new MyViewHolder(parent);
    }

    class MyViewHolder extends BaseViewHolder<PaperBean> {

        @Bind(R.id.list_item_paper_name)
        TextView listItemPaperName;
        @Bind(R.id.list_item_paper_num)
        TextView listItemPaperNum;
        @Bind(R.id.list_item_paper_time)
        TextView listItemPaperTime;

        public MyViewHolder(ViewGroup parent) {
            super(parent, R.layout.list_item_paper);
            ButterKnife.bind(this, itemView);
        }

        @Override
        public void setData(PaperBean data) {
            listItemPaperName.setText(data.getPaper_title());
            // Both branches write getQue_num, so the row shows the same text whatever getIs_write
            // returns, whether 1 or 0.
            if (data.getIs_write() == 1) {
                listItemPaperNum.setText(data.getQue_num());
            } else {
                listItemPaperNum.setText(data.getQue_num());
            }
            // The raw add time goes through Util.formatData before it is shown.
            listItemPaperTime.setText(Util.formatData(data.getPaper_add_time()));
        }
    }
}
