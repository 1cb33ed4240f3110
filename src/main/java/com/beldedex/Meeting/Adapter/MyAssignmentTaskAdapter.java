/*
 * Lists assigned tasks as EasyRecyclerView rows showing the task title and the time it was added.
 * OnCreateViewHolder creates a MyAssignmentTaskViewHolder that inflates assignment_task_list_item
 * and lets ButterKnife fill its two TextViews. setData copies getTitle and getAdd_time into them
 * whenever the row is bound to a new bean.
 */
package com.beldedex.Meeting.Adapter;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.beldedex.Meeting.Bean.AssignmentTaskBean;
import com.beldedex.Meeting.R;

public class MyAssignmentTaskAdapter extends RecyclerArrayAdapter<AssignmentTaskBean> {



    public MyAssignmentTaskAdapter(Context context) {
        super(context);
    }

    @Override
    public  BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
        return new MyAssignmentTaskViewHolder(parent);
    }



    class MyAssignmentTaskViewHolder extends BaseViewHolder<AssignmentTaskBean> {

        @Bind(R.id.task_list_title)
        TextView taskListTitle;
        @Bind(R.id.task_list_time)
        TextView taskListTime;

        public  MyAssignmentTaskViewHolder(ViewGroup parent) {
            super(parent, R.layout.assignment_task_list_item);
            // Binding must come after super, which inflates itemView.
            ButterKnife.bind(this, itemView);
        }

        @Override
        public void setData(AssignmentTaskBean data) {

            taskListTitle.setText(data.getTitle());
            taskListTime.setText(data.getAdd_time());
        }
    }

}
