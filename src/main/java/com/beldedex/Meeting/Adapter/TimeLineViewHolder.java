package com.beldedex.Meeting.Adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.vipul.hp_hp.timelineview.TimelineView;
import com.beldedex.Meeting.R;

/**
 * One row of list_item_timeline; the marker's line is drawn for the row's view type.
 */
public class TimeLineViewHolder extends RecyclerView.ViewHolder {
    public TextView content;

    /**
     * viewType goes straight to initLine and must be one of the line types TimelineView accepts.
     */
    public TimeLineViewHolder(View itemView, int viewType) {
        super(itemView);
        content = (TextView) itemView.findViewById(R.id.content);
        ((TimelineView) itemView.findViewById(R.id.time_marker)).initLine(viewType);
    }
}
