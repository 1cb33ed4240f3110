/*
 * Shows attendance history as a vertical timeline in a RecyclerView, one AttendHistoryModel per
 * row. getItemViewType gives each position a timeline type based on where it sits in the list, and
 * onCreateViewHolder passes that type into the holder along with the inflated row.
 * onBindViewHolder then builds the row's text from the model's date, check-in and check-out
 * fields.
 */
package com.beldedex.Meeting.Adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.vipul.hp_hp.timelineview.TimelineView;
import com.beldedex.Meeting.Bean.AttendHistoryModel;
import com.beldedex.Meeting.R;

import java.util.List;

public class TimeLineAdapter extends RecyclerView.Adapter<TimeLineViewHolder> {

    private List<AttendHistoryModel> mFeedList;

    public TimeLineAdapter(List<AttendHistoryModel> feedList) {
        mFeedList = feedList;
    }

    @Override
    public int getItemViewType(int position) {
        // The type depends on both the position and the total count, so the same position can get
        // a different type when the list grows or shrinks.
        return TimelineView.getTimeLineViewType(position, getItemCount());
    }

    @Override
    public TimeLineViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = View.inflate(parent.getContext(), R.layout.list_item_timeline, null);
        return new TimeLineViewHolder(view, viewType);
    }

    @Override
    public void onBindViewHolder(TimeLineViewHolder holder, int position) {
        AttendHistoryModel mModel = mFeedList.get(position);
        // Builds five lines: date, check-in time, check-in status, check-out time and check-out
        // status. There is no newline after the last line.
        String str="";
        str=str+"日期:"+mModel.getAdd_time()+"\n";
        if(mModel.getUp_time().equals("缺勤")){
            str=str+"签到时间:"+mModel.getUp_time()+"\n";
        }else {
            str=str+"签到时间:"+mModel.getUp_time()+"\n";
        }
        str=str+"签到状态:"+mModel.getUp_label()+"\n";
        if(mModel.getDown_time().equals("缺勤")){
            str=str+"签退时间:"+mModel.getDown_time()+"\n";
        }else {
            str=str+"签退时间:"+mModel.getDown_time()+"\n";
        }
        str=str+"签退状态:"+mModel.getDown_label();
        holder.content.setText(str);
    }

    @Override
    public int getItemCount() {
        // A null list gives zero rows, so no bind is attempted on it.
        return (mFeedList != null ? mFeedList.size() : 0);
    }
}
