/*
 * Lets the user compose a meeting with a title, content and start time and posts it to the server.
 * Clicks on the back image, the time label and the OK button all go through onClick. The time
 * picker's listener fills startDate, which the OK branch requires before releaseMeeting sends the
 * form with xUtils. A done reply, parsed by Gson, closes the screen, and a text watcher keeps a
 * remaining-character count under the content field.
 */
package com.beldedex.Meeting.Activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.github.jjobes.slidedatetimepicker.SlideDateTimeListener;
import com.github.jjobes.slidedatetimepicker.SlideDateTimePicker;
import com.google.gson.Gson;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.beldedex.Meeting.Bean.AuditListBean;
import com.beldedex.Meeting.R;
import com.beldedex.Meeting.Util.Util;

import java.util.Date;

public class ReleaseMeetingActivity extends BaseActivity implements View.OnClickListener, TextWatcher {

    ImageView back;
    TextView tv_time,tv_count;
    EditText et_title,et_content;
    Button btn_ok;
    /**
     * Null until the picker confirms a date; cancelling the picker leaves any earlier choice in
     * place.
     */
    private Date startDate;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_release_meeting);
        back = (ImageView) findViewById(R.id.activity_aboutus_back);
        tv_time = (TextView) findViewById(R.id.tv_time);
        btn_ok = (Button) findViewById(R.id.btn_meeting_ok);
        et_title= (EditText) findViewById(R.id.et_title);
        et_content= (EditText) findViewById(R.id.et_content);
        tv_count= (TextView) findViewById(R.id.tv_count);
        back.setOnClickListener(this);
        tv_time.setOnClickListener(this);
        btn_ok.setOnClickListener(this);
        et_content.addTextChangedListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.activity_aboutus_back:
                finish();
                break;
            case R.id.tv_time:
                // The picker opens at the current date and time with a 24-hour clock and reports
                // back through startTimeListener.
                new SlideDateTimePicker.Builder(getSupportFragmentManager()).setListener(startTimeListener).setInitialDate(new Date()).setIs24HourTime(true).build().show();
                break;
            case R.id.btn_meeting_ok:
                // Checks run in the order title, content, time, and only the first empty one is
                // reported; releaseMeeting runs only when all three are set.
                if (et_title.getText().toString().length()==0){
                    Toast.makeText(ReleaseMeetingActivity.this,"标题不能为空！",Toast.LENGTH_SHORT).show();
                }else if (et_content.getText().toString().length()==0){
                    Toast.makeText(ReleaseMeetingActivity.this,"内容不能为空！",Toast.LENGTH_SHORT).show();
                }else if(startDate==null){
                    Toast.makeText(ReleaseMeetingActivity.this,"请选择会议时间！",Toast.LENGTH_SHORT).show();
                }else
                releaseMeeting();
                break;
        }
    }
    private void releaseMeeting(){
        final String url = "https://api.meeting.example/web.php/Message/send?accessToken="+util.getToken();
        HttpUtils httpUtils = new HttpUtils();
        RequestParams params = new RequestParams();
        // The time is sent as Date.toString() text, not in the format the label shows through
        // Util.formatDate.
        params.addBodyParameter("time",startDate+"");
        params.addBodyParameter("title",et_title.getText().toString());
        params.addBodyParameter("content",et_content.getText().toString());
        httpUtils.send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                String result = responseInfo.result.toString();
                // An empty body produces no message at all; otherwise the reply's msg is toasted
                // either way, and only a done reply closes the screen.
                if (result != null && !TextUtils.isEmpty(result)) {
                    Gson gson = new Gson();
                    AuditListBean reply = gson.fromJson(result, AuditListBean.class);
                    if (reply.done) {
                        Toast.makeText(ReleaseMeetingActivity.this,reply.msg.toString(),Toast.LENGTH_SHORT).show();
                        ReleaseMeetingActivity.this.finish();
                    }else {
                        Toast.makeText(ReleaseMeetingActivity.this,reply.msg.toString(),Toast.LENGTH_SHORT).show();
                    }
                }
            }
            @Override
            public void onFailure(HttpException e, String s) {
                // Transport failures show a fixed message rather than the exception's text.
                Toast.makeText(ReleaseMeetingActivity.this,"获取数据失败",Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Kept in a field so every picker opened from the time label shares one handler; it only
     * writes startDate and the label.
     */
    private SlideDateTimeListener startTimeListener = new SlideDateTimeListener() {
        @Override
        public void onDateTimeSet(Date date) {
            startDate=date;
            tv_time.setText(Util.formatDate(date));
        }
        @Override
        public void onDateTimeCancel() {
        }
    };

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    @Override
    public void afterTextChanged(Editable editable) {
        // Counts down from 200 as the content grows; for example, 150 typed characters show 50
        // remaining.
        tv_count.setText("剩余输入" + (200 - et_content.getText().length()) + "字");
    }
}
