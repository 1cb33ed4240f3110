/*
 * Behaves exactly as a TextView; only the constructor used when inflating from a layout with
 * attributes is declared.
 */
package com.beldedex.Meeting.Util;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class MoreTextView extends TextView {
    public MoreTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
