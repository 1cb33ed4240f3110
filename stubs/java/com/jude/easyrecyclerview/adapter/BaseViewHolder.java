// Stand-in for EasyRecyclerView's BaseViewHolder: a RecyclerView.ViewHolder inflating its layout
// into the list; RecyclerArrayAdapter hands it its item through setData.
package com.jude.easyrecyclerview.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class BaseViewHolder<T> extends RecyclerView.ViewHolder {

    public BaseViewHolder(ViewGroup parent, int layoutRes) {
        super(LayoutInflater.from(parent.getContext()).inflate(layoutRes, parent, false));
    }

    BaseViewHolder(View itemView) {
        super(itemView);
    }

    public void setData(T data) {
    }
}
