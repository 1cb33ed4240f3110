/*
 * Binds the quiz screen's views into the activity's fields by resource id and routes clicks on the
 * next and exit views to its next and exit methods. unbind clears the stored view fields.
 */
package com.beldedex.Meeting.Activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.beldedex.Meeting.R;

public class AnswerActivity$$ViewBinder<T extends AnswerActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws with this description if the layout lacks the id, so a renamed or
    // removed view fails at bind time rather than later as a null field.
    view = finder.findRequiredView(source, R.id.activity_answer_content, "field 'activityAnswerContent'");
    target.activityAnswerContent = finder.castView(view, R.id.activity_answer_content, "field 'activityAnswerContent'");
    view = finder.findRequiredView(source, R.id.activity_answer_radiogroup, "field 'activityAnswerRadiogroup'");
    target.activityAnswerRadiogroup = finder.castView(view, R.id.activity_answer_radiogroup, "field 'activityAnswerRadiogroup'");
    view = finder.findRequiredView(source, R.id.activity_answer_next, "field 'activityAnswerNext' and method 'next'");
    target.activityAnswerNext = finder.castView(view, R.id.activity_answer_next, "field 'activityAnswerNext'");
    // The debouncing listener ignores further clicks until the current one has been handled, so a
    // quick double tap on next sends only one answer or submission.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.next(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.et_answer, "field 'et_answer'");
    target.et_answer = finder.castView(view, R.id.et_answer, "field 'et_answer'");
    view = finder.findRequiredView(source, R.id.ll_box, "field 'll_box'");
    target.ll_box = finder.castView(view, R.id.ll_box, "field 'll_box'");
    view = finder.findRequiredView(source, R.id.ll_et, "field 'll_et'");
    target.ll_et = finder.castView(view, R.id.ll_et, "field 'll_et'");
    // The exit view is looked up only to attach its click handler; no field keeps it.
    view = finder.findRequiredView(source, R.id.activity_answer_exit, "method 'exit'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.exit(p0);
        }
      });
  }

  /**
   * Only the view fields are cleared. The click listeners stay on the views; unbind runs from
   * onDestroy after the request queue is cancelled, so no network callback reaches these fields.
   */
  @Override public void unbind(T target) {
    target.activityAnswerContent = null;
    target.activityAnswerRadiogroup = null;
    target.activityAnswerNext = null;
    target.et_answer = null;
    target.ll_box = null;
    target.ll_et = null;
  }
}
