/*
 * Reads the theme's listDivider drawable once at construction. getItemOffsets reserves its
 * intrinsic height under every item, and onDraw paints the drawable into that reserved strip
 * beneath each visible child, spanning the child's width.
 */
package com.beldedex.Meeting.View;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Draws the theme's list divider under each item.
 */
public class DividerGridItemDecoration extends RecyclerView.ItemDecoration {
    private Drawable divider;

    public DividerGridItemDecoration(Context context) {
        TypedArray a = context.obtainStyledAttributes(new int[]{android.R.attr.listDivider});
        divider = a.getDrawable(0);
        // The TypedArray is recycled once the drawable has been taken, as the styled-attribute API
        // requires.
        a.recycle();
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            // The strip starts at the child's bottom edge, which is exactly the space
            // getItemOffsets left empty.
            divider.setBounds(child.getLeft(), child.getBottom(),
                    child.getRight(), child.getBottom() + divider.getIntrinsicHeight());
            divider.draw(c);
        }
    }

    @Override
    public void getItemOffsets(Rect outRect, int itemPosition, RecyclerView parent) {
        // Only the bottom gets space, so a grid gets horizontal lines but no vertical ones.
        outRect.set(0, 0, 0, divider.getIntrinsicHeight());
    }
}
