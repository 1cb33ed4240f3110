/*
 * Connects TrainActivity's views for ButterKnife. bind finds the list view and the back view in
 * the source and casts each into the target's field. It also sends clicks on the back view to
 * target.back(). unbind clears both fields so the activity no longer holds those views.
 */
package com.beldedex.Meeting.Activity;

import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.jude.easyrecyclerview.EasyRecyclerView;
import com.beldedex.Meeting.R;

public class TrainActivity$$ViewBinder<T extends TrainActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.activity_meetingattend_list, "field 'easyRecyclerView'");
        target.easyRecyclerView = (EasyRecyclerView) finder.castView(view, R.id.activity_meetingattend_list, "field 'easyRecyclerView'");
        view = finder.findRequiredView(source, R.id.activity_meetingattend_back, "field 'back' and method 'back'");
        target.back = (ImageView) finder.castView(view, R.id.activity_meetingattend_back, "field 'back'");
        // The debouncing listener drops repeat taps that arrive before the first is handled, so
        // back() does not run twice on a quick double tap.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.back();
            }
        });
    }

    @Override
    public void unbind(T target) {
        target.easyRecyclerView = null;
        target.back = null;
    }
}
