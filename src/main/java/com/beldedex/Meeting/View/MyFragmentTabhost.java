package com.beldedex.Meeting.View;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TabHost;

public class MyFragmentTabhost extends TabHost {
    public MyFragmentTabhost(Context context) {
        super(context);
    }

    public MyFragmentTabhost(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
