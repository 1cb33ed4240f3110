/*
 * Connects AssignmentStaffActivity to its layout. bind looks up the web view, the finish text view
 * and the recycler view by id, casts each into the matching activity field, and routes clicks on
 * the back control to the activity's back method. unbind sets the three view fields back to null,
 * so it pairs with an earlier bind on the same target.
 */
package com.beldedex.Meeting.Activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.beldedex.Meeting.R;

public class AssignmentStaffActivity$$ViewBinder<T extends com.beldedex.Meeting.Activity.AssignmentStaffActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each lookup goes through findRequiredView, which fails with the quoted field or method
   * description when the id is absent from the source. Every id used here must therefore exist in
   * the inflated layout.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.activity_assignment_staff_wv, "field 'webview'");
    target.webview = finder.castView(view, R.id.activity_assignment_staff_wv, "field 'webview'");
    view = finder.findRequiredView(source, R.id.activity_assignment_staff_finish_tv, "field 'activityAssignmentStaffFinishTv'");
    target.activityAssignmentStaffFinishTv = finder.castView(view, R.id.activity_assignment_staff_finish_tv, "field 'activityAssignmentStaffFinishTv'");
    view = finder.findRequiredView(source, R.id.activity_assignment_staff_finish_rv, "field 'activityAssignmentStaffFinishRv'");
    target.activityAssignmentStaffFinishRv = finder.castView(view, R.id.activity_assignment_staff_finish_rv, "field 'activityAssignmentStaffFinishRv'");
    // The back control is looked up only to attach a listener. It is not stored in a field, which
    // is why unbind has nothing to clear for it.
    view = finder.findRequiredView(source, R.id.activity_tasklist_back, "method 'back'");
    // The debouncing listener filters out rapid repeated clicks, so a double tap calls back once
    // rather than twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.back();
      }
    });
  }

  @Override public void unbind(T target) {
    target.webview = null;
    target.activityAssignmentStaffFinishTv = null;
    target.activityAssignmentStaffFinishRv = null;
  }
}
