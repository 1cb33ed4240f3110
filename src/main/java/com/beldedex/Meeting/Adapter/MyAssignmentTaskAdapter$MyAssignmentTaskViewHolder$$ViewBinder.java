/*
 * Finds the task title and time TextViews in a MyAssignmentTaskAdapter row and assigns them to the
 * holder, then nulls both on unbind.
 */
package com.beldedex.Meeting.Adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.beldedex.Meeting.R;

/**
 * Generated code from Butter Knife. Do not modify!
 */
public class MyAssignmentTaskAdapter$MyAssignmentTaskViewHolder$$ViewBinder<T extends MyAssignmentTaskAdapter.MyAssignmentTaskViewHolder> implements ButterKnife.ViewBinder<T> {
  /**
   * Both ids must be present in source, or findRequiredView fails and names the quoted field;
   * castView gives each view the type of its field.
   */
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.task_list_title, "field 'taskListTitle'");
    target.taskListTitle = finder.castView(view, R.id.task_list_title, "field 'taskListTitle'");
    view = finder.findRequiredView(source, R.id.task_list_time, "field 'taskListTime'");
    target.taskListTime = finder.castView(view, R.id.task_list_time, "field 'taskListTime'");
  }

  @Override
  public void unbind(T target) {
    target.taskListTitle = null;
    target.taskListTime = null;
  }
}
