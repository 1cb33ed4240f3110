/*
 * Binds WorkReturnMeActivity's list and back views into its fields and sends back's clicks to its
 * back method. unbind nulls both fields again.
 */
package com.beldedex.Meeting.Activity;

import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.jude.easyrecyclerview.EasyRecyclerView;
import com.beldedex.Meeting.R;

public class WorkReturnMeActivity$$ViewBinder<T extends WorkReturnMeActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.activity_work_returnme_list, "field 'easyRecyclerView'");
    target.easyRecyclerView = finder.castView(view, R.id.activity_work_returnme_list, "field 'easyRecyclerView'");
    // One lookup serves both as the stored back field and as the source of the click that calls
    // back.
    view = finder.findRequiredView(source, R.id.activity_work_returnme_back, "field 'back' and method 'back'");
    target.back = finder.castView(view, R.id.activity_work_returnme_back, "field 'back'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.back();
      }
    });
  }

  @Override public void unbind(T target) {
    target.easyRecyclerView = null;
    target.back = null;
  }
}
