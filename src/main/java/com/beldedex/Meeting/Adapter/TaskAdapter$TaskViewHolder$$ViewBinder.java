/*
 * Connects a TaskViewHolder's three fields to the title, time and status views of its task row,
 * and clears them again.
 */
package com.beldedex.Meeting.Adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.beldedex.Meeting.R;

public class TaskAdapter$TaskViewHolder$$ViewBinder<T extends TaskAdapter.TaskViewHolder> implements ButterKnife.ViewBinder<T> {
  /**
   * Each view is looked up by id in the source view and then cast to the field's type. The quoted
   * field name is the text used in the error if the lookup or cast fails.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.task_list_title, "field 'taskListTitle'");
    target.taskListTitle = finder.castView(view, R.id.task_list_title, "field 'taskListTitle'");
    view = finder.findRequiredView(source, R.id.task_list_time, "field 'taskListTime'");
    target.taskListTime = finder.castView(view, R.id.task_list_time, "field 'taskListTime'");
    view = finder.findRequiredView(source, R.id.task_list_status, "field 'taskListStatus'");
    target.taskListStatus = finder.castView(view, R.id.task_list_status, "field 'taskListStatus'");
  }

  /**
   * Drops the holder's references to the three views so that they can be released with the row.
   */
  @Override public void unbind(T target) {
    target.taskListTitle = null;
    target.taskListTime = null;
    target.taskListStatus = null;
  }
}
