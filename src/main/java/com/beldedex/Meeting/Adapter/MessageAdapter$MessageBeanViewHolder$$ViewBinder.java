/*
 * Fills the five views of a MessageAdapter row holder (title, time, sender name, type image and
 * type text) by looking each id up in the row view, and sets them back to null on unbind.
 */
package com.beldedex.Meeting.Adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.beldedex.Meeting.R;

/**
 * Generated code from Butter Knife. Do not modify!
 */
public class MessageAdapter$MessageBeanViewHolder$$ViewBinder<T extends MessageAdapter.MessageBeanViewHolder> implements ButterKnife.ViewBinder<T> {
  /**
   * findRequiredView fails with the quoted field text if an id is absent from source, so
   * list_item_message must hold all five ids. castView assigns each view with the type of its
   * target field.
   */
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.xListview_item_time, "field 'time'");
    target.time = finder.castView(view, R.id.xListview_item_time, "field 'time'");
    view = finder.findRequiredView(source, R.id.xListview_item_title, "field 'title'");
    target.title = finder.castView(view, R.id.xListview_item_title, "field 'title'");
    view = finder.findRequiredView(source, R.id.xListview_item_username, "field 'xListviewItemUsername'");
    target.xListviewItemUsername = finder.castView(view, R.id.xListview_item_username, "field 'xListviewItemUsername'");
    view = finder.findRequiredView(source, R.id.xListview_item_typephoto, "field 'xListviewItemTypephoto'");
    target.xListviewItemTypephoto = finder.castView(view, R.id.xListview_item_typephoto, "field 'xListviewItemTypephoto'");
    view = finder.findRequiredView(source, R.id.xListview_item_type, "field 'xListviewItemType'");
    target.xListviewItemType = finder.castView(view, R.id.xListview_item_type, "field 'xListviewItemType'");
  }

  /**
   * Clears every bound field so the holder keeps no view references.
   */
  @Override
  public void unbind(T target) {
    target.time = null;
    target.title = null;
    target.xListviewItemUsername = null;
    target.xListviewItemTypephoto = null;
    target.xListviewItemType = null;
  }
}
