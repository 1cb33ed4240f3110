/*
 * Connects WorkActivity's views for ButterKnife. bind finds the add button, the list view and the
 * invalid-text view in the source and casts each into the target's field. It also attaches
 * debounced click listeners that call target.add() for the add button and target.back() for the
 * back view. unbind clears the three fields it set.
 */
package com.beldedex.Meeting.Activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.beldedex.Meeting.R;

public class WorkActivity$$ViewBinder<T extends WorkActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.activity_work_add, "field 'activityWorkAdd' and method 'add'");
        target.activityWorkAdd = (ImageView) finder.castView(view, R.id.activity_work_add, "field 'activityWorkAdd'");
        // The listener goes on the add view found just above, before view is reused for the next
        // lookup.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.add();
            }
        });
        view = finder.findRequiredView(source, R.id.activity_work_listview, "field 'listView'");
        target.listView = (ListView) finder.castView(view, R.id.activity_work_listview, "field 'listView'");
        view = finder.findRequiredView(source, R.id.activity_work_Invalid, "field 'activityWorkInvalid'");
        target.activityWorkInvalid = (TextView) finder.castView(view, R.id.activity_work_Invalid, "field 'activityWorkInvalid'");
        // Like each lookup here, findRequiredView throws if the layout lacks this id, so all four
        // views must exist. This one is looked up only to hang its listener, and no field holds
        // it.
        view = finder.findRequiredView(source, R.id.activity_work_back, "method 'back'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.back();
            }
        });
    }

    @Override
    public void unbind(T target) {
        target.activityWorkAdd = null;
        target.listView = null;
        target.activityWorkInvalid = null;
    }
}
