package com.beldedex.Meeting.Activity;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.beldedex.Meeting.Util.Util;

/**
 * Base class that gives every activity a Util.
 */
public class BaseActivity extends FragmentActivity {
    /**
     * Null until BaseActivity.onCreate runs, so subclasses call super.onCreate before touching it.
     */
    public Util util;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        util = new Util(this);
    }
}
