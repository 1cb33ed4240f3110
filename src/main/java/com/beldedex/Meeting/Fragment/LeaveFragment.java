/*
 * Collects a leave request and posts it to the server as a form. When the view is created, it
 * binds the widgets and keeps leave_type in step with the radio group. It also starts loading the
 * approver list into people and peopleMap; isFinish flips to true once that list has arrived.
 * Tapping a date label opens a calendar dialog that stores the day as a padded year-month-day
 * string, followed by a morning/afternoon dialog for that end of the range. The submit button
 * checks the approver, both dates with their half-days, and the reason, in that order. Only then
 * does sendRequest post everything through the fragment's Volley queue, which onDestroyView
 * cancels and stops.
 */
package com.beldedex.Meeting.Fragment;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.AppCompatButton;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.andexert.calendarlistview.library.DatePickerController;
import com.andexert.calendarlistview.library.DayPickerView;
import com.andexert.calendarlistview.library.SimpleMonthAdapter;
import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.beldedex.Meeting.R;
import com.beldedex.Meeting.Util.DialogUtil;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LeaveFragment extends BaseFragment implements View.OnClickListener{
    TextView activityLeaveStartDateBt;
    TextView activityLeaveEndDateBt;
    RelativeLayout btn_choose;
    TextView tv_person;
    RadioGroup rg_leave;
    Button btn_ok;
    EditText et_reason;
    /**
     * Hold 上午 or 下午 once showDayChooseDialog has run. An empty value blocks submission just as an
     * empty date does.
     */
    private String leave_start_type = "";
    private String leave_end_type = "";
    /**
     * Padded year-month-day strings set by the calendar callbacks before the half-day dialog
     * opens. They stay empty until a day is picked.
     */
    private String startTime = "";
    private String endTime = "";
    /**
     * Sent as the "reason" form field. It starts at 1 and changes only through the radio listener,
     * which maps child positions 0–4 to values 1–5.
     */
    private int leave_type = 1;
    /**
     * Maps each approver's display name to its branch_id. If two approvers share a name, the later
     * entry's id wins, because lookups go by name.
     */
    private Map<String, String> peopleMap = new HashMap<>();
    private String[] people;
    /**
     * Becomes true only after a successful approver load with done set. Until then, the approver
     * row shows a "loading" toast instead of the chooser.
     */
    private boolean isFinish = false;
    private RequestQueue requestQueue;
    /**
     * Empty means no approver is chosen. It is filled either by the preselect in getPeople or by
     * the chooser dialog, and the submit branch refuses an empty value.
     */
    private String people_id = "";
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_leave, container, false);
        // One queue per created view, owned by this fragment and shut down in onDestroyView.
        requestQueue = Volley.newRequestQueue(getActivity());
        activityLeaveStartDateBt = (TextView) view.findViewById(R.id.activity_leave_start_date_bt);
        activityLeaveEndDateBt = (TextView) view.findViewById(R.id.activity_leave_end_date_bt);
        btn_choose = (RelativeLayout) view.findViewById(R.id.activity_leave_choose_bt);
        tv_person = (TextView) view.findViewById(R.id.tv_person);
        rg_leave = (RadioGroup) view.findViewById(R.id.rg_leave);
        btn_ok = (Button) view.findViewById(R.id.activity_leave_ok_bt);
        et_reason = (EditText) view.findViewById(R.id.et_reason);

        activityLeaveStartDateBt.setOnClickListener(this);
        activityLeaveEndDateBt.setOnClickListener(this);
        btn_choose.setOnClickListener(this);
        btn_ok.setOnClickListener(this);
        // The default is checked before the listener is attached, so this call does not run
        // onCheckedChanged and leave_type keeps its initial 1.
        rg_leave.check(R.id.rb_personal);//设置默认选项
        rg_leave.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, @IdRes int i) {
                // Works by the checked button's position among the group's children rather than
                // its id. For example, the third child gives leave_type 3. A position outside 0–4
                // leaves the previous value.
                switch (radioGroup.indexOfChild(radioGroup.findViewById(i)))
                {
                    case 0:
                        leave_type = 1;
                        break;
                    case 1:
                        leave_type = 2;
                        break;
                    case 2:
                        leave_type = 3;
                        break;
                    case 3:
                        leave_type = 4;
                        break;
                    case 4:
                        leave_type = 5;
                        break;
                }
            }
        });
        // Runs in the background while the user fills in the form. Its callbacks bail out if the
        // fragment is no longer attached to an activity.
        getPeople();
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cancelling every pending request stops sendRequest's listeners from touching views that
        // are gone, and stop then halts the queue. The approver load uses HttpUtils and is not in
        // this queue.
        requestQueue.cancelAll(request -> true);
        requestQueue.stop();
    }

    /**
     * type 1 writes the start half-day and type 2 writes the end half-day. Any other value only
     * dismisses the dialog. Cancelling keeps the earlier half-day value and the label as it was,
     * while the newly picked date is already the one that will be sent.
     */
    private void showDayChooseDialog(final int type) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle("请选择请假时间:").setNegativeButton("取消", null);
        final AlertDialog dialog = builder.create();
        final LinearLayout linearLayout = new LinearLayout(getActivity());
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        final AppCompatButton upday = new AppCompatButton(getActivity());
        AppCompatButton downday = new AppCompatButton(getActivity());
        upday.setText("上午");
        downday.setText("下午");
        upday.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The switch only writes fields and labels. The dismiss after it runs for every
                // type, so an unexpected type simply closes the dialog.
                switch (type)
                {
                    case 1:
                        leave_start_type = "上午";
                        // The label joins the stored date and the half-day, for example 开始时间:
                        // followed by the date string and 上午.
                        activityLeaveStartDateBt.setText("开始时间:  "+startTime+"  "+leave_start_type);
                        break;
                    case 2:
                        leave_end_type = "上午";
                        activityLeaveEndDateBt.setText("结束时间:  "+endTime+"  "+leave_end_type);
                        break;
                }

                dialog.dismiss();
            }
        });
        downday.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                switch (type)
                {
                    case 1:
                        leave_start_type = "下午";
                        activityLeaveStartDateBt.setText("开始时间:  "+startTime+"  "+leave_start_type);
                        break;
                    case 2:
                        leave_end_type = "下午";
                        activityLeaveEndDateBt.setText("结束时间:  "+endTime+"  "+leave_end_type);
                        break;
                }

                dialog.dismiss();
            }
        });
        // Morning sits above afternoon in a vertical layout used as the dialog's custom view. The
        // negative button closes the dialog without touching any field.
        linearLayout.addView(upday);
        linearLayout.addView(downday);
        dialog.setView(linearLayout);
        dialog.show();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.activity_leave_start_date_bt:
                // A fresh picker and dialog are built on each tap, so an earlier selection is not
                // shown again.
                final DayPickerView dayPickerView1 = new DayPickerView(getActivity());
                AlertDialog.Builder builder1 = new AlertDialog.Builder(getActivity());
                builder1.setTitle("请选择开始日期").setView(dayPickerView1).setNegativeButton("取消", null);
                final AlertDialog dialog1 = builder1.create();
                dayPickerView1.setController(new DatePickerController() {
                    @Override
                    public int getMaxYear() {
                        // Limits the calendar to years no later than the next calendar year.
                        return Calendar.getInstance().get(Calendar.YEAR)+1;
                    }

                    @Override
                    public void onDayOfMonthSelected(int year, int month, int day) {
                        Log.e("start", year + "---" + (month + 1) + "---" + day);
                        // The month is shifted by one before padding. Month 2 and day 5 become
                        // "03" and "05", giving year-03-05; values of 10 or more are used as they
                        // are.
                        month = month + 1;
                        String startMonth = "";
                        String startDay = "";
                        if (month >= 10)
                            startMonth = month + "";
                        else
                            startMonth = "0" + month;
                        if (day >= 10)
                            startDay = day + "";
                        else
                            startDay = "0" + day;
                        // The date is stored before the half-day is chosen. The picker dialog is
                        // dismissed first, and the half-day dialog for the start then opens.
                        startTime = year + "-" + startMonth + "-" + startDay;
                        dialog1.dismiss();
                        showDayChooseDialog(1);
                    }

                    @Override
                    public void onDateRangeSelected(SimpleMonthAdapter.SelectedDays<SimpleMonthAdapter.CalendarDay> selectedDays) {

                    }
                });
                dialog1.show();
                break;
            case R.id.activity_leave_end_date_bt:
                // Mirrors the start-date branch, but writes endTime and opens the half-day dialog
                // with type 2.
                final DayPickerView dayPickerView2 = new DayPickerView(getActivity());
                AlertDialog.Builder builder2 = new AlertDialog.Builder(getActivity());
                builder2.setTitle("请选择结束日期").setView(dayPickerView2).setNegativeButton("取消", null);
                final AlertDialog dialog2 = builder2.create();
                dayPickerView2.setController(new DatePickerController() {
                    @Override
                    public int getMaxYear() {
                        return Calendar.getInstance().get(Calendar.YEAR)+1;
                    }

                    @Override
                    public void onDayOfMonthSelected(int year, int month, int day) {
                        Log.e("start", year + "---" + (month + 1) + "---" + day);
                        month = month + 1;
                        String endMonth = "";
                        String endDay = "";
                        if (month >= 10)
                            endMonth = month + "";
                        else
                            endMonth = "0" + month;
                        if (day >= 10)
                            endDay = day + "";
                        else
                            endDay = "0" + day;
                        // Same padding as the start date. Month 11 and day 9 give year-11-09.
                        endTime = year + "-" + endMonth + "-" + endDay;
                        dialog2.dismiss();
                        showDayChooseDialog(2);
                    }

                    @Override
                    public void onDateRangeSelected(SimpleMonthAdapter.SelectedDays<SimpleMonthAdapter.CalendarDay> selectedDays) {

                    }
                });
                dialog2.show();
                break;
            case R.id.activity_leave_choose_bt:
                // The people array exists only after the approver load succeeds. This guard keeps
                // the chooser from opening before then.
                if (isFinish)
                {
                    AlertDialog.Builder builder3 = new AlertDialog.Builder(getActivity());
                    builder3.setTitle("选择审批人");
                    // The list items are the names in server order. The chosen index picks a name
                    // from people, and that name is looked up in peopleMap to get the id sent as
                    // branch_id.
                    builder3.setItems(people, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            people_id = peopleMap.get(people[which]);
                            tv_person.setText(people[which]);
                        }
                    });
                    builder3.show();

                }
                else {
                    Toast.makeText(getActivity(),"获取数据中，请稍后再试",Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.activity_leave_ok_bt:
                // Checks run in order: approver, start date and half-day, end date and half-day,
                // then reason. Only the first failure is reported as a toast.
                if (people_id.equals(""))
                {
                    Toast.makeText(getActivity(),"选择审批人！",Toast.LENGTH_SHORT).show();
                }
                else {
                    if (!startTime.equals("") && !leave_start_type.equals("")) {
                        if (!endTime.equals("") && !leave_end_type.equals("")) {
                            // Only an empty reason is rejected, so text made only of spaces is
                            // sent as it is.
                            if (et_reason.getText().toString() != null && !et_reason.getText().toString().equals("")) {
                                sendRequest(et_reason.getText().toString());
                            } else {
                                Toast.makeText(getActivity(), "请输入请假事项", Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            Toast.makeText(getActivity(), "请选择结束日期！", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Toast.makeText(getActivity(), "请选择开始日期！", Toast.LENGTH_SHORT).show();
                    }
                }
                break;
        }

    }

    private void sendRequest(final String content)
    {
        // The progress dialog is dismissed in both the success and error listeners. A malformed
        // body is handled after the dismiss, so the dialog does not stay up.
        DialogUtil.showProgressDialog(getActivity());
        // The token travels in the query string, while the leave details go in the POST body built
        // by getParams.
        String url = "https://service.example/web.php/Leave/index?accessToken="+util.getToken();
        StringRequest jr = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String string) {

                Log.e("请假",string+"111");
                DialogUtil.dismissProgressDialog();
                try {
                    JSONObject jsonObject = new JSONObject(string);
                    // A body that is not JSON, or has no boolean "done", throws. The catch only
                    // logs it, so the user sees no message.
                    if (jsonObject.getBoolean("done"))
                    {
                        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                        builder.setTitle("请假结果");
                        builder.setMessage(jsonObject.getString("msg"));
                        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                // Confirming the success dialog closes the whole hosting activity,
                                // not just this fragment.
                                getActivity().finish();
                            }
                        });
                        Dialog noticeDialog = builder.create();
                        noticeDialog.show();
                    }
                    else
                    {
                        // On a refusal, the server's msg is shown and the form stays filled in so
                        // it can be sent again.
                        Toast.makeText(getActivity(),jsonObject.getString("msg"),Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                DialogUtil.dismissProgressDialog();
                Toast.makeText(getActivity(),"请检查网络连接！",Toast.LENGTH_SHORT).show();
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // Volley calls this when it builds the body, so the fields are read at that point
                // rather than when sendRequest was called. The typed text goes in up_time_remark,
                // while "reason" carries the numeric leave type.
                HashMap<String, String> prams = new HashMap<>();
                prams.put("up_time_remark",content);
                prams.put("leave_start_type",leave_start_type);
                prams.put("leave_end_type",leave_end_type);
                prams.put("leave_start_time",startTime);
                prams.put("leave_end_time",endTime);
                prams.put("branch_id",people_id);
                prams.put("reason",leave_type+"");
                return prams;
            }
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                // Declares the body as form-encoded, which matches the key/value pairs from
                // getParams.
                params.put("Content-Type", "application/x-www-form-urlencoded");
                return params;
            }
        };
        /**
         * 将创建的Request对象添加到RequestQueue里面
         */
        requestQueue.add(jr);
    }

    private void getPeople()
    {
        // The approver list is fetched with HttpUtils rather than the fragment's Volley queue.
        // That is why both callbacks check getActivity: onDestroyView does not cancel this
        // request.
        String url = "https://service.example/web.php?m=Report&a=super_name";
        HttpUtils utils = new HttpUtils();
        RequestParams params = new RequestParams();
        params.addQueryStringParameter("accessToken", util.getToken());
        utils.send(HttpRequest.HttpMethod.GET, url, params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                if (getActivity() == null) return;
                String result = responseInfo.result.toString();
                if (result!=null&&!TextUtils.isEmpty(result))
                {
                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        if (jsonObject.getBoolean("done"))
                        {
                            JSONArray jsonArray = jsonObject.getJSONArray("notices");
                            // The array is sized from the server list, and the loop fills it index
                            // by index alongside the name-to-id map.
                            people = new String[jsonArray.length()];
                            for (int i = 0;i<jsonArray.length();i++)
                            {
                                JSONObject json = jsonArray.getJSONObject(i);
                                people[i] = json.getString("branch_name");
                                peopleMap.put(json.getString("branch_name"),json.getString("branch_id"));
                            }
                            // preselect the first approver, if any
                            if (people.length > 0) {
                                tv_person.setText(people[0]);
                                // A user who never opens the chooser submits the first approver's
                                // id.
                                people_id = peopleMap.get(people[0]);
                            }
                            // An empty list still sets this, so the chooser can open with no items
                            // and people_id stays empty.
                            isFinish = true;
                        }
                        else
                        {
                            DialogUtil.dismissProgressDialog();
                            // If done is false, the server's msg is shown and isFinish stays
                            // false. The approver row then keeps showing the loading toast.
                            Toast.makeText(getActivity(),jsonObject.getString("msg"),Toast.LENGTH_SHORT).show();
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                if (getActivity() == null) return;
                // After a network failure there is no retry. isFinish stays false for the life of
                // this view.
                Toast.makeText(getActivity(),"获取数据失败",Toast.LENGTH_SHORT).show();
            }
        });
    }
}
