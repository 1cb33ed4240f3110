/*
 * Edits a user name passed in by the caller and returns it as an activity result. The current name
 * arrives as the "name" extra, and a non-blank entry goes back under the same key with RESULT_OK.
 */
package com.beldedex.Meeting.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.beldedex.Meeting.R;
import com.beldedex.Meeting.Util.Util;

public class SetNameActivity extends BaseActivity implements View.OnClickListener {
    private View back;
    private View set;
    private EditText name;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_name);
        this.initView();
    }

    private void initView() {
        back = this.findViewById(R.id.activity_set_name_back);
        set = this.findViewById(R.id.activity_set_name_setbtn);
        name = (EditText) this.findViewById(R.id.activity_set_name_edit);
        back.setOnClickListener(this);
        set.setOnClickListener(this);
        // The caller must supply this extra, since its length is read to place the cursor after
        // the existing text.
        String currentName = this.getIntent().getStringExtra("name");
        name.setText(currentName);
        name.setSelection(currentName.length());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.activity_set_name_back:
                // Finishing without setResult gives the caller the default RESULT_CANCELED, so the
                // old name stays.
                this.finish();
                break;
            case R.id.activity_set_name_setbtn:
                String username = name.getText().toString();
                if(Util.isNotBlank(username)){
                    Intent intent = new Intent();
                    intent.putExtra("name",username);
                    this.setResult(RESULT_OK,intent);
                    this.finish();
                }else{
                    // A blank entry only shows a toast and keeps the screen open.
                    Toast.makeText(this,this.getResources().getString(R.string.usernamenotnull),Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }
}
