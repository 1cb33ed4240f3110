/*
 * Adapts a list of TaskBean items to rows in an EasyRecyclerView list. OnCreateViewHolder builds a
 * TaskViewHolder for each row, and that holder inflates task_list_item and has ButterKnife fill
 * its @Bind fields. The library then calls setData with each item, which writes the title and time
 * text and picks a status icon. The adapter holds no list of its own; items come through the
 * RecyclerArrayAdapter base.
 */
package com.beldedex.Meeting.Adapter;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.beldedex.Meeting.Bean.TaskBean;
import com.beldedex.Meeting.R;

public class TaskAdapter extends RecyclerArrayAdapter<TaskBean> {
    public TaskAdapter(Context context) {
        super(context);
    }

    @Override
    public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
        return new TaskViewHolder(parent);
    }

    class TaskViewHolder extends BaseViewHolder<TaskBean> {
        @Bind(R.id.task_list_title)
        TextView taskListTitle;
        @Bind(R.id.task_list_time)
        TextView taskListTime;
        @Bind(R.id.task_list_status )
        ImageView  taskListStatus;
        public TaskViewHolder(ViewGroup parent) {
            super(parent, R.layout.task_list_item);
            // This has to run after super, which inflates itemView, because ButterKnife looks up
            // the bound ids inside that view.
            ButterKnife.bind(this,itemView);
        }

        @Override
        public void setData(TaskBean data) {
            taskListTitle.setText(data.getTitle());
            taskListTime.setText(data.getTime());
            // Status "0" shows running, "1" waiting-check, "2" finish and "3" out-of-time. Any
            // other string matches no case and sets no image here.
            switch (data.getStatus()){
                case "0":
                    taskListStatus.setImageResource(R.mipmap.running);
                    break;
                case "1":
                    taskListStatus.setImageResource(R.mipmap.waiting_check);
                    break;
                case "2":
                    taskListStatus.setImageResource(R.mipmap.finish);
                    break;
                case "3":
                    taskListStatus.setImageResource(R.mipmap.outtime);
                    break;
            }

        }
    }
}
