/*
 * Behaves as a plain TabHost. With only the single-argument constructor, it can be built in code
 * but not inflated from a layout.
 */
package com.beldedex.Meeting.View;

import android.content.Context;
import android.widget.TabHost;

public class MyFragmentTabhost extends TabHost {
    public MyFragmentTabhost(Context context) {
        super(context);
    }
}
