/*
 * Looks up the title, time and branch TextViews of a NoticeAdapter row and stores them in the
 * holder, clearing all three on unbind.
 */
package com.beldedex.Meeting.Adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.beldedex.Meeting.R;

/**
 * Generated code from Butter Knife. Do not modify!
 */
public class NoticeAdapter$MeetingViewHolder$$ViewBinder<T extends NoticeAdapter.MeetingViewHolder> implements ButterKnife.ViewBinder<T> {
  /**
   * findRequiredView fails with the quoted field text if list_item_notice lacks one of these ids;
   * castView hands each view to its field with the field's type.
   */
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.xListview_item_time, "field 'time'");
    target.time = finder.castView(view, R.id.xListview_item_time, "field 'time'");
    view = finder.findRequiredView(source, R.id.xListview_item_title, "field 'title'");
    target.title = finder.castView(view, R.id.xListview_item_title, "field 'title'");
    view = finder.findRequiredView(source, R.id.tv_branch, "field 'tv_branch'");
    target.tv_branch = finder.castView(view, R.id.tv_branch, "field 'tv_branch'");
  }

  @Override
  public void unbind(T target) {
    target.time = null;
    target.title = null;
    target.tv_branch = null;
  }
}
