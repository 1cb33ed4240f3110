/*
 * Binds the time and title TextViews of a MeetingAttendAdapter row holder from the row's view, and
 * clears them on unbind.
 */
package com.beldedex.Meeting.Adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.beldedex.Meeting.R;

/**
 * Generated code from Butter Knife. Do not modify!
 */
public class MeetingAttendAdapter$MeetingViewHolder$$ViewBinder<T extends MeetingAttendAdapter.MeetingViewHolder> implements ButterKnife.ViewBinder<T> {
  /**
   * Each id must exist in source, or findRequiredView fails with the quoted field text; castView
   * then casts the found view to the field's type.
   */
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.xListview_item_time, "field 'time'");
    target.time = finder.castView(view, R.id.xListview_item_time, "field 'time'");
    view = finder.findRequiredView(source, R.id.xListview_item_title, "field 'title'");
    target.title = finder.castView(view, R.id.xListview_item_title, "field 'title'");
  }

  @Override
  public void unbind(T target) {
    target.time = null;
    target.title = null;
  }
}
