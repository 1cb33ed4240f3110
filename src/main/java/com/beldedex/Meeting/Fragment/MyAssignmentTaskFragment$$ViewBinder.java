/*
 * Fills MyAssignmentTaskFragment's easyRecyclerView field from the required view
 * fragment_easyRecyclerview in source, and sets it back to null on unbind.
 */
package com.beldedex.Meeting.Fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.jude.easyrecyclerview.EasyRecyclerView;
import com.beldedex.Meeting.R;

public class MyAssignmentTaskFragment$$ViewBinder<T extends MyAssignmentTaskFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.fragment_easyRecyclerview, "field 'easyRecyclerView'");
    target.easyRecyclerView = finder.castView(view, R.id.fragment_easyRecyclerview, "field 'easyRecyclerView'");
  }

  @Override
  public void unbind(T target) {
    // Once this runs, the fragment's null checks on easyRecyclerView make late responses skip the
    // view calls.
    target.easyRecyclerView = null;
  }
}
