/*
 * Shows each staff member of an assignment as a RecyclerView row with their name and a status
 * label, and opens TaskFinishDetalisActivity for rows that can be inspected. The list passed to
 * the constructor is read directly on every bind and count call, so changes to it show up only
 * after the adapter is notified. Status codes 0 through 3 map to the labels in onBindViewHolder.
 * Only codes 1 and 2 allow the detail screen, which receives the whole bean as the "model" extra.
 */
package com.beldedex.Meeting.Adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.beldedex.Meeting.Activity.TaskFinishDetalisActivity;
import com.beldedex.Meeting.Bean.AssignmentStaffBean;
import com.beldedex.Meeting.R;

import java.util.List;

public class AssignmentStaffAdapter extends RecyclerView.Adapter<AssignmentStaffAdapter.MyViewHolder> {

    Context context;
    List<AssignmentStaffBean> list;

    public AssignmentStaffAdapter(Context context, List<AssignmentStaffBean> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        MyViewHolder holder = new MyViewHolder(LayoutInflater.from(context).inflate(R.layout.list_item_task_staff, parent, false));
        return holder;
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {
        holder.tv.setText(list.get(position).getUser_name());
        holder.ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only status 1 or 2 goes on to the detail screen; status 0, status 3 or any other
                // value shows the error toast instead. putExtra accepts the bean here only because
                // it is Serializable or Parcelable.
                if (list.get(position).getStatus() == 2 || list.get(position).getStatus() == 1) {
                    Intent intent = new Intent(context, TaskFinishDetalisActivity.class);
                    intent.putExtra("model", list.get(position));
                    context.startActivity(intent);
                } else {
                    Toast.makeText(context, "操作错误！", Toast.LENGTH_SHORT).show();
                }
            }
        });
        // Sets the label from the status code; for example, 1 shows the awaiting-review text. A
        // value outside 0 to 3 leaves whatever text the holder already has.
        switch (list.get(position).getStatus()) {
            case 0:
                holder.status.setText("进行中");
                break;
            case 1:
                holder.status.setText("等待审核");
                break;
            case 2:
                holder.status.setText("已完成");
                break;
            case 3:
                holder.status.setText("任务超时");
                break;
        }


    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    class MyViewHolder extends RecyclerView.ViewHolder {

        TextView tv, status;
        LinearLayout ll;

        public MyViewHolder(View view) {
            super(view);
            tv = (TextView) view.findViewById(R.id.list_item_task_staff_tv);
            status = (TextView) view.findViewById(R.id.list_item_task_staff_status_tv);
            ll = (LinearLayout) view.findViewById(R.id.list_item_task_staff_ll);
        }
    }
}
