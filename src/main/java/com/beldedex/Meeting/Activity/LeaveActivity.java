/*
 * Hosts three fragments in one container and switches between them as tabs. Each fragment is
 * created and added only the first time it is shown; after that it is kept and hidden while
 * another tab is shown, so its state survives tab changes. The arrays line up by index: 0 apply, 1
 * mine, 2 audit. The selected tab's text turns blue and the others grey.
 */
package com.beldedex.Meeting.Activity;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.TextView;

import com.beldedex.Meeting.Fragment.AuditFragment;
import com.beldedex.Meeting.Fragment.LeaveFragment;
import com.beldedex.Meeting.Fragment.MyLeaveFragment;
import com.beldedex.Meeting.R;

/**
 * Leave: apply, my leaves and approvals, as three tabs switched by hide and show.
 */
public class LeaveActivity extends BaseActivity implements View.OnClickListener {

    /**
     * The order here must match the index branches in showTab and the fragment array.
     */
    private int[] tab_id = {R.id.activity_leave_apply, R.id.activity_leave_mine, R.id.activity_leave_audit};
    private TextView[] tabs = new TextView[3];
    private Fragment[] fragments = new Fragment[3];

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_leave);
        findViewById(R.id.activity_leave_back).setOnClickListener(this);
        for (int i = 0; i < tabs.length; i++) {
            tabs[i] = (TextView) findViewById(tab_id[i]);
            tabs[i].setOnClickListener(this);
        }
        // The apply tab is selected when the screen opens.
        showTab(0);
    }

    private void showTab(int index) {
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        // A tab's fragment is created and added only on its first showing; later calls reuse it.
        if (fragments[index] == null) {
            if (index == 0)
                fragments[index] = new LeaveFragment();
            else if (index == 1)
                fragments[index] = new MyLeaveFragment();
            else
                fragments[index] = new AuditFragment();
            ft.add(R.id.activity_leave_content, fragments[index]);
        }
        for (int i = 0; i < fragments.length; i++) {
            // Only fragments that already exist are hidden; tabs never opened have nothing to
            // hide.
            if (fragments[i] != null && i != index)
                ft.hide(fragments[i]);
            tabs[i].setTextColor(Color.parseColor(i == index ? "#0096ff" : "#666666"));
        }
        ft.show(fragments[index]);
        // Allowing state loss lets the switch commit even after state is saved; the change may
        // then be missing when state is restored.
        ft.commitAllowingStateLoss();
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.activity_leave_back) {
            finish();
            return;
        }
        // Clicking the audit tab matches i = 2 and calls showTab(2).
        for (int i = 0; i < tab_id.length; i++) {
            if (view.getId() == tab_id[i])
                showTab(i);
        }
    }
}
