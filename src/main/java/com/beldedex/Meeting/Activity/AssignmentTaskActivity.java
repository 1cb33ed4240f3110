/*
 * Creates a work task and assigns it to chosen staff. initView fetches the staff list into
 * staffBeanList and two parallel arrays, staffNames and staffChecked, which share indexes with it.
 * The date pickers fill startDate and endDate. chooseStaff edits staffChecked and recomputes
 * count. send checks the form in a fixed order and calls AssignmentTask, which posts the title,
 * content, both times and the comma-joined ids of the checked staff. One Volley queue serves both
 * requests and is cancelled and stopped in onDestroy.
 */
package com.beldedex.Meeting.Activity;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.github.jjobes.slidedatetimepicker.SlideDateTimeListener;
import com.github.jjobes.slidedatetimepicker.SlideDateTimePicker;
import com.beldedex.Meeting.Bean.StaffBean;
import com.beldedex.Meeting.R;
import com.beldedex.Meeting.Util.DialogUtil;
import com.beldedex.Meeting.Util.Util;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AssignmentTaskActivity extends BaseActivity {

    @Bind(R.id.activity_assignment_task_title_acet)
    TextView activityAssignmentTaskTitleAcet;
    @Bind(R.id.activity_assignment_task_content_acet)
    EditText activityAssignmentTaskContentAcet;
    @Bind(R.id.activity_assignment_task_starttime_tv)
    TextView activityAssignmentTaskStarttimeTv;
    @Bind(R.id.activity_assignment_task_endtime_tv)
    TextView activityAssignmentTaskEndtimeTv;
    @Bind(R.id.activity_assignment_task_staff_acb)
    TextView activityAssignmentTaskStaffAcb;

    /**
     * Index i in staffNames, staffChecked and staffBeanList all refer to the same employee. Both
     * arrays stay empty until the staff list loads, so the dialog has no items before then.
     */
    private String[] staffNames = new String[0];
    private boolean[] staffChecked = new boolean[0];
    private List<StaffBean> staffBeanList = new ArrayList<>();
    /**
     * Stays null until a picker sets it. send refuses to post while either date is null.
     */
    private Date startDate;
    private Date endDate;

    private RequestQueue requestQueue;
    /**
     * Recomputed from staffChecked only when the dialog's confirm or clear button is pressed. send
     * checks this number, while getParams reads the array itself.
     */
    private int count = 0;//选择员工个数

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_assignment_task);
        ButterKnife.bind(this);
        initView();
    }

    private void initView() {
        DialogUtil.showProgressDialog(this);
        // This queue is also used later by AssignmentTask and is torn down in onDestroy.
        requestQueue = Volley.newRequestQueue(this);
        String url = "https://service-two.example/web.php?m=Work&a=all_low&accessToken=" + util.getToken();
        JsonObjectRequest jr = new JsonObjectRequest(Request.Method.GET, url, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject jsonObject) {
                try {
                    // The dialog is dismissed before parsing so that a JSONException cannot leave
                    // it showing.
                    DialogUtil.dismissProgressDialog();
                    if (jsonObject.getBoolean("done")) {
                        JSONArray jsonArray = jsonObject.getJSONArray("notices");
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject json = (JSONObject) jsonArray.get(i);
                            // Every notice needs nick_name and user_id. A missing key throws and
                            // stops the loop, and the arrays below are then never rebuilt.
                            StaffBean staffBean = new StaffBean(json.getString("nick_name"), json.getString("user_id"));
                            staffBeanList.add(staffBean);
                        }

                        // The arrays are sized after the loop. For example, three notices give
                        // three names and three unchecked boxes.
                        staffNames = new String[staffBeanList.size()];
                        staffChecked = new boolean[staffBeanList.size()];
                        for (int i = 0; i < staffNames.length; i++) {
                            StaffBean bean = staffBeanList.get(i);
                            staffNames[i] = bean.getNick_name();
                            staffChecked[i] = false;
                        }
                    } else {
                        Toast.makeText(AssignmentTaskActivity.this, jsonObject.getString("msg"), Toast.LENGTH_SHORT).show();
                        // Without a staff list nothing can be assigned, so the server's message is
                        // shown and the activity closes.
                        finish();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                // On a network failure the activity stays open with empty arrays. count can then
                // never rise above 0, and send stops at the staff check.
                DialogUtil.dismissProgressDialog();
                Toast.makeText(AssignmentTaskActivity.this, "请检查网络连接！", Toast.LENGTH_SHORT).show();
            }
        });
        requestQueue.add(jr);
    }

    @OnClick({R.id.activity_assignment_task_starttime_tv})
    public void startTime(View v) {
        // The start picker opens at the current time on a 24-hour clock and has no minimum date.
        new SlideDateTimePicker.Builder(getSupportFragmentManager())
                .setListener(startTimeListener)
                .setInitialDate(new Date())
                .setIs24HourTime(true)
                .build()
                .show();
    }

    private SlideDateTimeListener startTimeListener = new SlideDateTimeListener() {
        @Override
        public void onDateTimeSet(Date date) {
            startDate = date;
            // The formatted text is for display only. startDate itself is what send validates and
            // getParams posts.
            activityAssignmentTaskStarttimeTv.setText(Util.formatDate(date));
        }

        @Override
        public void onDateTimeCancel() {
        }
    };

    @OnClick({R.id.activity_assignment_task_endtime_tv})
    public void endTime(View v) {
        // The minimum date keeps the end from being earlier than the moment this picker opens. It
        // does not compare against the chosen start, which send checks instead.
        new SlideDateTimePicker.Builder(getSupportFragmentManager())
                .setListener(endTimeListener)
                .setInitialDate(new Date())
                .setIs24HourTime(true)
                .setMinDate(new Date())
                .build()
                .show();
    }

    private SlideDateTimeListener endTimeListener = new SlideDateTimeListener() {
        @Override
        public void onDateTimeSet(Date date) {
            endDate = date;
            activityAssignmentTaskEndtimeTv.setText(Util.formatDate(date));
        }

        @Override
        public void onDateTimeCancel() {
        }
    };

    @OnClick({R.id.activity_assignment_task_staff_acb})
    public void chooseStaff(View v) {

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("选择执行员工");
        // staffChecked supplies the initial box states, so a reopened dialog shows the earlier
        // choices. Each toggle is written back into the same array at position which.
        builder.setMultiChoiceItems(staffNames, staffChecked, new DialogInterface.OnMultiChoiceClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which, boolean isChecked) {
                staffChecked[which] = isChecked;
            }
        });
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // count is recounted from scratch each time. For example, checked states {true,
                // false, true} give a count of 2, and the label reports two staff.
                count = 0;
                for (int i = 0; i < staffChecked.length; i++) {
                    if (staffChecked[i]) {
                        count++;
                    }
                }
                if (count == 0) {
                    activityAssignmentTaskStaffAcb.setText("请选择员工");
                } else {
                    activityAssignmentTaskStaffAcb.setText("已经选择" + count + "位员工");
                }
            }
        });
        builder.setNegativeButton("清空", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Clearing unchecks every entry and resets count, so send will again reject the
                // form until someone is chosen.
                for (int i = 0; i < staffChecked.length; i++) {
                    staffChecked[i] = false;
                }
                count = 0;
                activityAssignmentTaskStaffAcb.setText("请选择员工");
            }
        });
        builder.create().show();
    }

    @OnClick({R.id.activity_assignment_task_send_acb})
    public void send(View v) {
        // The checks run in order: title, content, both dates present, start not after end, at
        // least one staff member. Only the first failure is reported. Equal start and end times
        // pass, because after is strict.
        if (activityAssignmentTaskTitleAcet.getText().toString().length() == 0) {
            Toast.makeText(AssignmentTaskActivity.this, "标题不能为空！", Toast.LENGTH_SHORT).show();
        } else if (activityAssignmentTaskContentAcet.getText().toString().length() == 0) {
            Toast.makeText(AssignmentTaskActivity.this, "内容不能为空！", Toast.LENGTH_SHORT).show();
        } else if (startDate == null || endDate == null) {
            Toast.makeText(AssignmentTaskActivity.this, "请选择时间！", Toast.LENGTH_SHORT).show();
        } else if (startDate.after(endDate)) {
            Toast.makeText(AssignmentTaskActivity.this, "请设置正确时间！", Toast.LENGTH_SHORT).show();
        } else if (count == 0) {
            Toast.makeText(AssignmentTaskActivity.this, "请选择执行任务的员工！", Toast.LENGTH_SHORT).show();
        } else {
            AssignmentTask();
        }

    }

    public void AssignmentTask() {
        DialogUtil.showProgressDialog(this);
        // Posted as a form. The token travels in the URL, and the fields come from getParams
        // below.
        String url = "https://service-two.example/web.php?m=Work&a=release_work&accessToken=" + util.getToken();
        StringRequest jr = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.e("fenpeirenwu", response + "11");
                // Dismissing before parsing means both the JSON branch and the catch branch run
                // with the dialog closed.
                DialogUtil.dismissProgressDialog();
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // On success, a result dialog shows the server's msg, and its confirm button
                    // closes the activity. On failure, a toast appears and the form stays open for
                    // another try.
                    if (jsonObject.getBoolean("done")) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(AssignmentTaskActivity.this);
                        builder.setTitle("分配结果");
                        builder.setMessage(jsonObject.getString("msg"));
                        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                finish();
                            }
                        });
                        Dialog noticeDialog = builder.create();
                        noticeDialog.show();
                    } else {
                        Toast.makeText(AssignmentTaskActivity.this, jsonObject.getString("msg"), Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    // a response that is not JSON is treated as success
                    AlertDialog.Builder builder = new AlertDialog.Builder(AssignmentTaskActivity.this);
                    builder.setTitle("分配结果");
                    builder.setMessage("发布成功！");
                    builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            finish();
                        }
                    });
                    Dialog noticeDialog = builder.create();
                    noticeDialog.show();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                DialogUtil.dismissProgressDialog();
                Toast.makeText(AssignmentTaskActivity.this, "请检查网络连接！", Toast.LENGTH_SHORT).show();
            }
        }

        ) {
            // Called when Volley builds the request body, after the request has been queued. It
            // reads the current form values and selections at that point.
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> datamap = new HashMap<String, String>();

                datamap.put("title", activityAssignmentTaskTitleAcet.getText().toString());
                datamap.put("content", activityAssignmentTaskContentAcet.getText().toString());
                // getTime gives milliseconds, and dividing by 1000 gives whole seconds as a string
                // for Util.formatDataSecond. For example, 90,500 ms becomes "90".
                datamap.put("time1", Util.formatDataSecond("" + (startDate.getTime() / 1000)));
                datamap.put("time2", Util.formatDataSecond("" + (endDate.getTime() / 1000)));

                // The ids are picked by index from staffBeanList. This relies on staffChecked
                // having been built from that same list in initView.
                List<String> list = new ArrayList<>();
                for (int i = 0; i < staffChecked.length; i++) {
                    if (staffChecked[i]) {
                        list.add(staffBeanList.get(i).getUser_id());
                    }
                }
                String[] userid = new String[list.size()];
                for (int i = 0; i < list.size(); i++) {
                    userid[i] = list.get(i);
                }
                // The ids are joined with commas and no trailing comma. For example, ids u1, u2
                // and u3 give "u1,u2,u3", a single id stays as it is, and no ids give an empty
                // string.
                StringBuffer stringBuffer = new StringBuffer();
                for (int i = 0; i < userid.length; i++) {
                    if (i == userid.length - 1) {
                        stringBuffer.append(userid[i]);
                    } else {
                        stringBuffer.append(userid[i] + ",");
                    }
                }
                datamap.put("user_id", stringBuffer.toString());
                return datamap;
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<String, String>();
                // Declares the form encoding that the getParams body uses.
                headers.put("Content-Type", "application/x-www-form-urlencoded");
                return headers;
            }

        };
        requestQueue.add(jr);

    }


    @OnClick({R.id.activity_assignment_task_back})
    public void back(View v) {
        finish();
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling every pending request keeps the staff-list or send callbacks from touching
        // views after the unbind below.
        requestQueue.cancelAll(request -> true);
        requestQueue.stop();
        ButterKnife.unbind(this);
    }
}
