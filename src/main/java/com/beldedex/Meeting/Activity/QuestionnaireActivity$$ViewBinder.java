/*
 * Connects QuestionnaireActivity's view fields and click handlers to its inflated layout. bind
 * looks up each required view by id and casts three of them into the target's fields. It routes
 * clicks on the next and back views to the target's next and back methods, and unbind clears the
 * three fields again.
 */
package com.beldedex.Meeting.Activity;

import android.view.View;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.beldedex.Meeting.R;

public class QuestionnaireActivity$$ViewBinder<T extends QuestionnaireActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.activity_answer_content, "field 'activityAnswerContent'");
    target.activityAnswerContent = finder.castView(view, R.id.activity_answer_content, "field 'activityAnswerContent'");
    view = finder.findRequiredView(source, R.id.activity_answer_radiogroup, "field 'activityAnswerRadiogroup'");
    target.activityAnswerRadiogroup = finder.castView(view, R.id.activity_answer_radiogroup, "field 'activityAnswerRadiogroup'");
    view = finder.findRequiredView(source, R.id.activity_answer_next, "field 'activityAnswerNext' and method 'next'");
    target.activityAnswerNext = finder.castView(view, R.id.activity_answer_next, "field 'activityAnswerNext'");
    // The debouncing listener passes one click on to next and ignores further clicks until the
    // main thread has handled it, so a quick double tap does not trigger next twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.next(p0);
      }
    });
    // The back view is looked up only to attach its listener and is not kept in a field, so unbind
    // has nothing to clear for it.
    view = finder.findRequiredView(source, R.id.activity_question_back, "method 'back'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.back(p0);
      }
    });
  }

  @Override public void unbind(T target) {
    target.activityAnswerContent = null;
    target.activityAnswerRadiogroup = null;
    target.activityAnswerNext = null;
  }
}
