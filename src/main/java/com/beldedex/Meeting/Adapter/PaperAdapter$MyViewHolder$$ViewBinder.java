/*
 * Binds the name, num and time TextViews of a PaperAdapter row from its view and releases them on
 * unbind.
 */
package com.beldedex.Meeting.Adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.beldedex.Meeting.R;

/**
 * Generated code from Butter Knife. Do not modify!
 */
public class PaperAdapter$MyViewHolder$$ViewBinder<T extends PaperAdapter.MyViewHolder> implements ButterKnife.ViewBinder<T> {
  /**
   * list_item_paper must contain all three ids: findRequiredView fails with the quoted field text
   * when one is missing, and castView gives each view its field's type.
   */
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.list_item_paper_name, "field 'listItemPaperName'");
    target.listItemPaperName = finder.castView(view, R.id.list_item_paper_name, "field 'listItemPaperName'");
    view = finder.findRequiredView(source, R.id.list_item_paper_num, "field 'listItemPaperNum'");
    target.listItemPaperNum = finder.castView(view, R.id.list_item_paper_num, "field 'listItemPaperNum'");
    view = finder.findRequiredView(source, R.id.list_item_paper_time, "field 'listItemPaperTime'");
    target.listItemPaperTime = finder.castView(view, R.id.list_item_paper_time, "field 'listItemPaperTime'");
  }

  /**
   * Nulls the three fields so the holder keeps no views.
   */
  @Override
  public void unbind(T target) {
    target.listItemPaperName = null;
    target.listItemPaperNum = null;
    target.listItemPaperTime = null;
  }
}
