/*
 * Connects AppFragment's view fields to its inflated layout and clears them again: bind looks up
 * each of the four ids in the source, casts the view to the field's type and stores it on the
 * target, and unbind sets the same four fields back to null.
 */
package com.beldedex.Meeting.Fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.beldedex.Meeting.R;

public class AppFragment$$ViewBinder<T extends com.beldedex.Meeting.Fragment.AppFragment>
        implements ButterKnife.ViewBinder<T>
{
    @Override
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        View view;
        // The quoted field name only labels the error the library reports when the id is absent or
        // the view has the wrong type.
        view = finder.findRequiredView(source, R.id.fragment_app_gridview, "field 'gridView'");
        target.gridView = finder.castView(view, R.id.fragment_app_gridview, "field 'gridView'");
        view = finder.findRequiredView(source, R.id.fragment_message_pointlayout, "field 'fragmentMessagePointlayout'");
        target.fragmentMessagePointlayout = finder.castView(view, R.id.fragment_message_pointlayout, "field 'fragmentMessagePointlayout'");

        target.mViewFlipper = finder.castView(finder.findRequiredView(source, R.id.vf, "field 'mViewFlipper'"), R.id.vf, "field 'mViewFlipper'");
        target.marqueeView = finder.castView(finder.findRequiredView(source, R.id.marqueeView, "field 'marqueeView'"), R.id.marqueeView, "field 'marqueeView'");
    }

    @Override
    public void unbind(T target) {
        target.gridView = null;
        target.fragmentMessagePointlayout = null;
        target.mViewFlipper = null;
        target.marqueeView = null;
    }
}
