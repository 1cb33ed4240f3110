/*
 * Switches between two task list tabs in one container. Each fragment is created and added the
 * first time its tab is shown; after that, switching only hides the other fragment and shows the
 * chosen one, so each keeps its views and state. Tab text turns blue for the selected tab and grey
 * for the other. The add button opens AssignmentTaskActivity.
 */
package com.beldedex.Meeting.Activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.TextView;

import com.beldedex.Meeting.Fragment.MyAssignmentTaskFragment;
import com.beldedex.Meeting.Fragment.MyTaskListFragment;
import com.beldedex.Meeting.R;

/**
 * Tasks given to me and tasks I gave, as two tabs switched by hide and show; 分配任务 opens the
 * assignment form.
 */
public class TaskListActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Parallel arrays: index 0 is my tasks (MyTaskListFragment) and index 1 is assigned tasks
     * (MyAssignmentTaskFragment).
     */
    private TextView[] tabs = new TextView[2];
    private Fragment[] fragments = new Fragment[2];

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tasklist);
        findViewById(R.id.activity_tasklist_back).setOnClickListener(this);
        findViewById(R.id.activity_tasklist_add).setOnClickListener(this);
        tabs[0] = (TextView) findViewById(R.id.activity_tasklist_mine);
        tabs[1] = (TextView) findViewById(R.id.activity_tasklist_assigned);
        tabs[0].setOnClickListener(this);
        tabs[1].setOnClickListener(this);
        showTab(0);
    }

    private void showTab(int index) {
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        // Lazy creation means each fragment is added to the container only once; later calls reuse
        // it through hide and show.
        if (fragments[index] == null) {
            fragments[index] = index == 0 ? MyTaskListFragment.getInstance() : MyAssignmentTaskFragment.getInstance();
            ft.add(R.id.activity_tasklist_content, fragments[index]);
        }
        for (int i = 0; i < fragments.length; i++) {
            // A fragment that was never created is skipped, since there is nothing to hide.
            if (fragments[i] != null && i != index)
                ft.hide(fragments[i]);
            // Both tabs are recoloured on every call, e.g. showTab(1) makes tab 0 grey and tab 1
            // blue.
            tabs[i].setTextColor(Color.parseColor(i == index ? "#0096ff" : "#666666"));
        }
        ft.show(fragments[index]);
        // Commits even if the activity's state has already been saved; in that case the change may
        // not survive a restore.
        ft.commitAllowingStateLoss();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.activity_tasklist_back:
                finish();
                break;
            case R.id.activity_tasklist_add:
                startActivity(new Intent(this, AssignmentTaskActivity.class));
                break;
            case R.id.activity_tasklist_mine:
                showTab(0);
                break;
            case R.id.activity_tasklist_assigned:
                showTab(1);
                break;
        }
    }
}
