/*
 * Wires the views of WorkContentActivity's layout into its fields, hooks its back button, and
 * later clears those fields. bind looks up each view by id with findRequiredView, casts it to the
 * field's type with castView and stores it on the target. The quoted text passed with each id
 * names the field or method, for the error raised when a required view is absent. unbind nulls the
 * same six fields; the activity calls it from onDestroy through ButterKnife.unbind.
 */
package com.beldedex.Meeting.Activity;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.beldedex.Meeting.R;

import me.relex.circleindicator.CircleIndicator;

public class WorkContentActivity$$ViewBinder<T extends WorkContentActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.activity_work_content_viewpager, "field 'activityWorkContentViewpager'");
    target.activityWorkContentViewpager = finder.castView(view, R.id.activity_work_content_viewpager, "field 'activityWorkContentViewpager'");
    view = finder.findRequiredView(source, R.id.indicator, "field 'indicator'");
    target.indicator = finder.castView(view, R.id.indicator, "field 'indicator'");
    view = finder.findRequiredView(source, R.id.activity_work_content_text, "field 'activityWorkContentText'");
    target.activityWorkContentText = finder.castView(view, R.id.activity_work_content_text, "field 'activityWorkContentText'");
    view = finder.findRequiredView(source, R.id.activity_work_content_time, "field 'activityWorkContentTime'");
    target.activityWorkContentTime = finder.castView(view, R.id.activity_work_content_time, "field 'activityWorkContentTime'");
    view = finder.findRequiredView(source, R.id.activity_work_content_framelayout, "field 'activityWorkContentFramelayout'");
    target.activityWorkContentFramelayout = finder.castView(view, R.id.activity_work_content_framelayout, "field 'activityWorkContentFramelayout'");
    view = finder.findRequiredView(source, R.id.activity_work_content_worker, "field 'activityWorkContentWorker'");
    target.activityWorkContentWorker = finder.castView(view, R.id.activity_work_content_worker, "field 'activityWorkContentWorker'");
    // The back view is looked up only to take the click and is not stored, so unbind has nothing
    // to clear for it.
    view = finder.findRequiredView(source, R.id.activity_work_content_back, "method 'back'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        // The tap is forwarded to the activity's back method, which finishes the activity.
        target.back();
      }
    });
  }

  /**
   * Nulls each bound field so the activity stops holding its destroyed views; code that reads them
   * afterwards sees null.
   */
  @Override public void unbind(T target) {
    target.activityWorkContentViewpager = null;
    target.indicator = null;
    target.activityWorkContentText = null;
    target.activityWorkContentTime = null;
    target.activityWorkContentFramelayout = null;
    target.activityWorkContentWorker = null;
  }
}
