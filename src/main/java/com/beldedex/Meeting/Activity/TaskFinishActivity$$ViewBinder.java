/*
 * Wires TaskFinishActivity to its layout. bind looks up the text field and the image view by id
 * and stores them in the target's fields. It then attaches debounced click listeners that forward
 * taps on the image, back and submit views to image1, back and submit. unbind clears only the two
 * stored view fields and leaves the listeners on the views.
 */
package com.beldedex.Meeting.Activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.beldedex.Meeting.R;

public class TaskFinishActivity$$ViewBinder<T extends TaskFinishActivity>
    implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView stops binding with an error naming the quoted field or method if the id is
    // absent from the layout.
    view = finder.findRequiredView(source, R.id.activity_taskfinish_edit, "field 'activityTaskfinishEdit'");
    target.activityTaskfinishEdit = finder.castView(view, R.id.activity_taskfinish_edit, "field 'activityTaskfinishEdit'");
    view = finder.findRequiredView(source, R.id.activity_taskfinish_image1, "field 'imageview' and method 'image1'");
    target.imageview = finder.castView(view, R.id.activity_taskfinish_image1, "field 'imageview'");
    // The view stored as imageview also takes this listener, so tapping the preview opens the
    // picture picker.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.image1();
      }
    });
    view = finder.findRequiredView(source, R.id.activity_taskfinish_back, "method 'back'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.back();
      }
    });
    view = finder.findRequiredView(source, R.id.activity_taskfinish_btn, "method 'submit'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.submit(p0);
      }
    });
  }

  @Override public void unbind(T target) {
    target.activityTaskfinishEdit = null;
    target.imageview = null;
  }
}
