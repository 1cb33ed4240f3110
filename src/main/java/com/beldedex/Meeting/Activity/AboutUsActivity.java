/*
 * Builds a static screen in onCreate: the name comes from the installed package's label and the
 * version text from the Util that BaseActivity creates, and the back image is the one view wired
 * to the click handler.
 */
package com.beldedex.Meeting.Activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.beldedex.Meeting.R;

/**
 * Shows the app name and its version name.
 */
public class AboutUsActivity extends BaseActivity implements View.OnClickListener {

    ImageView back;
    TextView tv_name, tv_version;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_aboutus);
        back = (ImageView) findViewById(R.id.activity_aboutus_back);
        tv_name = (TextView) findViewById(R.id.activity_aboutus_name);
        tv_version = (TextView) findViewById(R.id.activity_aboutus_version);
        back.setOnClickListener(this);
        tv_name.setText(getApplicationInfo().loadLabel(getPackageManager()));
        // util is assigned in BaseActivity.onCreate, so this line only works after super.onCreate
        // has run.
        tv_version.setText("版本号：" + util.getVersionInfo(this));
    }

    @Override
    public void onClick(View view) {
        // Only the back image uses this listener, so any click ends the screen.
        finish();
    }
}
