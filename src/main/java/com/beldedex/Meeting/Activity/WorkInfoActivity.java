/*
 * Shows one work message and lets the user approve or return it. onCreate finds the views by id,
 * reads user_id and msg_id from the Intent, makes the activity the click listener for the back,
 * return and approve controls, and loads the message. Each of the three requests POSTs those two
 * ids to its own action on the same endpoint with xUtils HttpUtils and parses the reply with Gson.
 * The return and approve actions close the screen when the server reports done, and each request
 * shows a toast when it fails.
 */
package com.beldedex.Meeting.Activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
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
import com.beldedex.Meeting.Bean.TaskListBean;
import com.beldedex.Meeting.R;

public class WorkInfoActivity extends BaseActivity implements View.OnClickListener{
    TextView  tv_content;

    TextView  tv_user;
    Button  btn_shenhe;
    Button  btn_tuihui;
    ImageView back;
    /**
     * Both ids come from the Intent extras and are sent with each of the three requests; they are
     * null if the extras are missing.
     */
    String    user_id;
    String    msg_id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_work_info);
        tv_user = (TextView) findViewById(R.id.tv_user);
        tv_content = (TextView) findViewById(R.id.tv_content);
        btn_shenhe = (Button) findViewById(R.id.btn_shenhe);
        btn_tuihui = (Button) findViewById(R.id.btn_tuihui);
        back = (ImageView) findViewById(R.id.activity_meeting_content_back);

        user_id = getIntent().getStringExtra("user_id");
        msg_id = getIntent().getStringExtra("msg_id");
        // One listener serves all three controls; onClick tells them apart by view id.
        back.setOnClickListener(this);
        btn_tuihui.setOnClickListener(this);
        btn_shenhe.setOnClickListener(this);
        // Starts loading at once; the text views are filled only when the reply arrives.
        getWorkInfo();
    }

    /**
     * Fills the sender name and reply text; onCreate calls it.
     */
    private void getWorkInfo() {
        String  url      = "https://work.example/web.php?m=Work&a=look_work_info&accessToken=" + util.getToken();
        HttpUtils utils    = new HttpUtils();
        RequestParams params = new RequestParams();
        // Sent as form body parameters, while the token rides in the query string.
        params.addBodyParameter("user_id", user_id);
        params.addBodyParameter("msg_id", msg_id);
        utils.send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                String result = responseInfo.result.toString();
                if (result != null) {
                    // An empty reply is skipped, leaving both text views as the layout set them.
                    if (!TextUtils.isEmpty(result)) {
                        Gson gson = new Gson();
                        // Gson maps the reply onto TaskListBean; only done and the first entry of
                        // notices are read.
                        TaskListBean bean = gson.fromJson(result, TaskListBean.class);
                        // When done is false nothing is changed and no message is shown.
                        if (bean.done) {
                            // Only the first notice is used: its nick_name fills the user view and
                            // its reply_content the content view.
                            tv_user.setText(bean.notices.get(0).nick_name);
                            tv_content.setText(bean.notices.get(0).reply_content);
                        }
                    }
                }

            }

            @Override
            public void onFailure(HttpException error, String msg) {
                // A network or HTTP failure shows a fixed message, and the views keep their
                // current text.
                Toast.makeText(WorkInfoActivity.this, "获取数据失败", Toast.LENGTH_SHORT).show();
            }
        });
    }
    /**
     * Asks the returnWork action to send the message back; the server's msg is shown either way,
     * and the screen closes only when done is true.
     */
    private void getTuihui() {
        String  url      = "https://work.example/web.php?m=Work&a=returnWork&accessToken=" + util.getToken();
        HttpUtils utils    = new HttpUtils();
        RequestParams params = new RequestParams();
        params.addBodyParameter("user_id", user_id);
        params.addBodyParameter("msg_id", msg_id);
        utils.send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                String result = responseInfo.result.toString();
                if (result != null) {
                    if (!TextUtils.isEmpty(result)) {
                        Gson gson = new Gson();
                        // AuditListBean is read only for done and msg.
                        AuditListBean bean = gson.fromJson(result, AuditListBean.class);
                        if (bean.done) {
                            Toast.makeText(WorkInfoActivity.this, bean.msg.toString(), Toast.LENGTH_SHORT).show();
                            // Closing only on success leaves the screen open after a refusal, so
                            // the user can try again.
                            finish();
                        } else {
                            Toast.makeText(WorkInfoActivity.this, bean.msg.toString(), Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            }
            @Override
            public void onFailure(HttpException error, String msg) {
                Toast.makeText(WorkInfoActivity.this, "获取数据失败", Toast.LENGTH_SHORT).show();
            }
        });
    }
    /**
     * Same flow as getTuihui, but against the is_through action, which approves the message.
     */
    private void getShenHe() {
        String  url      = "https://work.example/web.php?m=Work&a=is_through&accessToken=" + util.getToken();
        HttpUtils utils    = new HttpUtils();
        RequestParams params = new RequestParams();
        params.addBodyParameter("user_id", user_id);
        params.addBodyParameter("msg_id", msg_id);
        utils.send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                String result = responseInfo.result.toString();
                if (result != null) {
                    if (!TextUtils.isEmpty(result)) {
                        Gson gson = new Gson();
                        AuditListBean bean = gson.fromJson(result, AuditListBean.class);
                        if (bean.done) {
                            Toast.makeText(WorkInfoActivity.this, bean.msg.toString(), Toast.LENGTH_SHORT).show();
                            // After approval the activity closes; when done is false it stays open
                            // showing the server's msg.
                            finish();
                        } else {
                            Toast.makeText(WorkInfoActivity.this, bean.msg.toString(), Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                Toast.makeText(WorkInfoActivity.this, "获取数据失败", Toast.LENGTH_SHORT).show();
            }
        });
    }
    /**
     * Dispatches by view id; a click from any other view does nothing.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.activity_meeting_content_back:
                finish();
                break;
            case R.id.btn_tuihui:
                getTuihui();
                break;
            case R.id.btn_shenhe:
                getShenHe();
                break;
        }
    }
}
