/*
 * Connects AssignmentTaskActivity to its layout. bind stores five views in activity fields: the
 * title, the content, the start and end time labels, and the staff chooser. It attaches debounced
 * click listeners for startTime, endTime, chooseStaff, send and back, passing the clicked view to
 * each. The send and back controls are used only for clicks, so unbind clears just the five stored
 * fields.
 */
package com.beldedex.Meeting.Activity;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.beldedex.Meeting.R;

public class AssignmentTaskActivity$$ViewBinder<T extends com.beldedex.Meeting.Activity.AssignmentTaskActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * findRequiredView fails with the quoted description if an id is missing. Every id here must be
   * present in the activity's layout.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.activity_assignment_task_title_acet, "field 'activityAssignmentTaskTitleAcet'");
    target.activityAssignmentTaskTitleAcet = finder.castView(view, R.id.activity_assignment_task_title_acet, "field 'activityAssignmentTaskTitleAcet'");
    view = finder.findRequiredView(source, R.id.activity_assignment_task_content_acet, "field 'activityAssignmentTaskContentAcet'");
    target.activityAssignmentTaskContentAcet = finder.castView(view, R.id.activity_assignment_task_content_acet, "field 'activityAssignmentTaskContentAcet'");
    // This view is both a stored field and a click target, so the view found once is cast into the
    // field and also given the listener.
    view = finder.findRequiredView(source, R.id.activity_assignment_task_starttime_tv, "field 'activityAssignmentTaskStarttimeTv' and method 'startTime'");
    target.activityAssignmentTaskStarttimeTv = finder.castView(view, R.id.activity_assignment_task_starttime_tv, "field 'activityAssignmentTaskStarttimeTv'");
    // Clicks that come in rapid succession are filtered by the debouncing listener, so a double
    // tap opens the start picker once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.startTime(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.activity_assignment_task_endtime_tv, "field 'activityAssignmentTaskEndtimeTv' and method 'endTime'");
    target.activityAssignmentTaskEndtimeTv = finder.castView(view, R.id.activity_assignment_task_endtime_tv, "field 'activityAssignmentTaskEndtimeTv'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.endTime(p0);
      }
    });
    // Same pattern as the time labels. Clicking the staff label opens the multi-choice dialog
    // through chooseStaff.
    view = finder.findRequiredView(source, R.id.activity_assignment_task_staff_acb, "field 'activityAssignmentTaskStaffAcb' and method 'chooseStaff'");
    target.activityAssignmentTaskStaffAcb = finder.castView(view, R.id.activity_assignment_task_staff_acb, "field 'activityAssignmentTaskStaffAcb'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.chooseStaff(p0);
      }
    });
    // Send is bound only as a click target. The validation and the request happen in the
    // activity's send method.
    view = finder.findRequiredView(source, R.id.activity_assignment_task_send_acb, "method 'send'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.send(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.activity_assignment_task_back, "method 'back'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.back(p0);
      }
    });
  }

  /**
   * Only the five fields are nulled. The click listeners remain attached to the views themselves.
   */
  @Override public void unbind(T target) {
    target.activityAssignmentTaskTitleAcet = null;
    target.activityAssignmentTaskContentAcet = null;
    target.activityAssignmentTaskStarttimeTv = null;
    target.activityAssignmentTaskEndtimeTv = null;
    target.activityAssignmentTaskStaffAcb = null;
  }
}
