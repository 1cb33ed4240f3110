/*
 * Connects a WorkReturnMeAdapter.ViewHolder's time, title and people fields to their views in a
 * return row, and clears them again.
 */
package com.beldedex.Meeting.Adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.beldedex.Meeting.R;

public class WorkReturnMeAdapter$ViewHolder$$ViewBinder<T extends WorkReturnMeAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  /**
   * Each field is found by its id in the source view and cast to the field's type. The quoted
   * field name is the text shown if the view is missing or the cast fails.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.xListview_item_time, "field 'time'");
    target.time = finder.castView(view, R.id.xListview_item_time, "field 'time'");
    view = finder.findRequiredView(source, R.id.xListview_item_title, "field 'title'");
    target.title = finder.castView(view, R.id.xListview_item_title, "field 'title'");
    view = finder.findRequiredView(source, R.id.xListview_item_pople, "field 'peple'");
    target.peple = finder.castView(view, R.id.xListview_item_pople, "field 'peple'");
  }

  /**
   * Nulls the three fields so the holder no longer keeps the row's views.
   */
  @Override public void unbind(T target) {
    target.time = null;
    target.title = null;
    target.peple = null;
  }
}
