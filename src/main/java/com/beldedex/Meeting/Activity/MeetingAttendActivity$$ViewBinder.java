package com.beldedex.Meeting.Activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.jude.easyrecyclerview.EasyRecyclerView;
import com.beldedex.Meeting.R;

public class MeetingAttendActivity$$ViewBinder<T extends MeetingAttendActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.activity_meetingattend_list, "field 'easyRecyclerView'");
    target.easyRecyclerView = finder.castView(view, R.id.activity_meetingattend_list, "field 'easyRecyclerView'");
    view = finder.findRequiredView(source, R.id.activity_meetingattend_back, "field 'back' and method 'back'");
    target.back = finder.castView(view, R.id.activity_meetingattend_back, "field 'back'");
    // The debouncing listener drops rapid repeat clicks, so one burst of taps calls back() only
    // once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.back();
      }
    });
    view = finder.findRequiredView(source, R.id.tv_meeting, "field 'tv_meeting'");
    target.tv_meeting = finder.castView(view, R.id.tv_meeting, "field 'tv_meeting'");
  }

  /**
   * Nulls the bound fields so views are not reachable after ButterKnife.unbind in onDestroy.
   */
  @Override public void unbind(T target) {
    target.easyRecyclerView = null;
    target.back = null;
    target.tv_meeting = null;
  }
}
