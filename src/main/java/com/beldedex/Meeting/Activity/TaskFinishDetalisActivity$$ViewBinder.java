/*
 * Connects TaskFinishDetalisActivity to its layout. bind finds the user-name and content text
 * views, the photo label and the photo image, and stores them on the target. It attaches debounced
 * click listeners that pass the tapped view to back, pass and reject. Every lookup uses
 * findRequiredView, so a missing id stops binding with an error naming the field or method. unbind
 * nulls the four view fields but leaves the listeners attached.
 */
package com.beldedex.Meeting.Activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.beldedex.Meeting.R;

public class TaskFinishDetalisActivity$$ViewBinder<T extends TaskFinishDetalisActivity>
    implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.activity_taskfinish_detalis_username_tv, "field 'activityTaskfinishDetalisUsernameTv'");
    target.activityTaskfinishDetalisUsernameTv = finder.castView(view, R.id.activity_taskfinish_detalis_username_tv, "field 'activityTaskfinishDetalisUsernameTv'");
    view = finder.findRequiredView(source, R.id.activity_taskfinish_detalis_content_tv, "field 'activityTaskfinishDetalisContentTv'");
    target.activityTaskfinishDetalisContentTv = finder.castView(view, R.id.activity_taskfinish_detalis_content_tv, "field 'activityTaskfinishDetalisContentTv'");
    view = finder.findRequiredView(source, R.id.activity_taskfinish_detalis_photo_tv, "field 'activityTaskfinishDetalisPhotoTv'");
    target.activityTaskfinishDetalisPhotoTv = finder.castView(view, R.id.activity_taskfinish_detalis_photo_tv, "field 'activityTaskfinishDetalisPhotoTv'");
    view = finder.findRequiredView(source, R.id.activity_taskfinish_detalis_photo_iv, "field 'activityTaskfinishDetalisPhotoIv'");
    target.activityTaskfinishDetalisPhotoIv = finder.castView(view, R.id.activity_taskfinish_detalis_photo_iv, "field 'activityTaskfinishDetalisPhotoIv'");
    view = finder.findRequiredView(source, R.id.activity_taskfinish_detalis_back, "method 'back'");
    // DebouncingOnClickListener ignores clicks that arrive before the previous one has been
    // handled, which keeps a quick double tap from running a handler twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        // The clicked view p0 is passed through because these handlers take a View parameter.
        target.back(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.activity_taskfinish_detalis_pass, "method 'pass'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.pass(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.activity_taskfinish_detalis_reject, "method 'reject'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.reject(p0);
      }
    });
  }

  @Override public void unbind(T target) {
    target.activityTaskfinishDetalisUsernameTv = null;
    target.activityTaskfinishDetalisContentTv = null;
    target.activityTaskfinishDetalisPhotoTv = null;
    target.activityTaskfinishDetalisPhotoIv = null;
  }
}
