/*
 * Posts a notification with a title and content to the server. onClick handles the back image and
 * the OK button, which checks that both fields are filled before SendNotification sends them as
 * POST body parameters through xUtils. The reply is parsed by Gson into an AuditListBean; its
 * message is toasted, and the screen closes only when done is true. A text watcher updates a
 * remaining-character count for the content.
 */
package com.beldedex.Meeting.Activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.beldedex.Meeting.Bean.AuditListBean;
import com.beldedex.Meeting.R;

public class SendNotificationActivity extends BaseActivity implements View.OnClickListener, TextWatcher {

    ImageView back;
    EditText et_title,et_content;
    TextView tv_count;
    Button btn_ok;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_send_notification);
        back = (ImageView) findViewById(R.id.activity_aboutus_back);
        btn_ok = (Button) findViewById(R.id.btn_meeting_ok);
        et_title= (EditText) findViewById(R.id.et_title);
        et_content= (EditText) findViewById(R.id.et_content);
        tv_count= (TextView) findViewById(R.id.tv_count);
        back.setOnClickListener(this);
        btn_ok.setOnClickListener(this);
        et_content.addTextChangedListener(this);
    }
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.activity_aboutus_back:
                finish();
                break;
            case R.id.btn_meeting_ok:
                // Title is checked before content, so with both empty only the title message
                // appears.
                if (et_title.getText().toString().length()==0){
                    Toast.makeText(SendNotificationActivity.this,"标题不能为空！",Toast.LENGTH_SHORT).show();
                }else if (et_content.getText().toString().length()==0){
                    Toast.makeText(SendNotificationActivity.this,"内容不能为空！",Toast.LENGTH_SHORT).show();
                }else
                    SendNotification();
                break;
        }
    }

    private void SendNotification(){
        // The access token travels in the query string, while title and content go in the form
        // body.
        final String url = "https://api.meeting.example/web.php/Message/index?accessToken="+util.getToken();
        HttpUtils httpUtils = new HttpUtils();
        RequestParams params = new RequestParams();
        params.addBodyParameter("title",et_title.getText().toString());
        params.addBodyParameter("content",et_content.getText().toString());
        httpUtils.send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                String result = responseInfo.result.toString();
                Log.i("tag",result);
                // An empty body is ignored: no toast is shown and the screen stays open.
                if (result != null && !TextUtils.isEmpty(result)) {
                    Gson gson = new Gson();
                    AuditListBean reply = gson.fromJson(result, AuditListBean.class);
                    // Success and refusal toast the same server msg; only success also finishes
                    // the activity, so a refused send keeps the typed text for another try.
                    if (reply.done) {
                        Toast.makeText(SendNotificationActivity.this,reply.msg.toString(),Toast.LENGTH_SHORT).show();
                        SendNotificationActivity.this.finish();
                    }else {
                        Toast.makeText(SendNotificationActivity.this,reply.msg.toString(),Toast.LENGTH_SHORT).show();
                    }
                }
            }
            @Override
            public void onFailure(HttpException e, String s) {
                // Transport failures show a fixed message, and the inputs are kept so the user can
                // retry.
                Toast.makeText(SendNotificationActivity.this,"获取数据失败",Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    @Override
    public void afterTextChanged(Editable editable) {
        // Recomputed after every edit as 200 minus the content length, so 180 characters leave 20.
        tv_count.setText("剩余输入" + (200 - et_content.getText().length()) + "字");
    }
}
