/*
 * Runs a feedback form. The submit button rejects empty text locally; otherwise it posts the text
 * as "content" with the access token. The server's "msg" is toasted, and the screen closes only
 * when "done" is true, so a refused submission keeps the typed text for another try.
 */
package com.beldedex.Meeting.Activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.beldedex.Meeting.R;

import org.json.JSONException;
import org.json.JSONObject;

//意见反馈界面
public class FeedBackActivity extends BaseActivity implements View.OnClickListener {
    private EditText et_content;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback);
        et_content = (EditText) findViewById(R.id.activity_feedback_edit);
        findViewById(R.id.activity_feedback_back).setOnClickListener(this);
        findViewById(R.id.activity_feedback_btn).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.activity_feedback_back:
                finish();
                break;
            case R.id.activity_feedback_btn:
                // Only a zero-length string is refused; text made only of spaces passes and is
                // sent.
                if (et_content.getText().toString().length() == 0) {
                    Toast.makeText(this, "反馈内容不能为空！", Toast.LENGTH_SHORT).show();
                } else {
                    feedback();
                }
                break;
        }
    }

    private void feedback() {
        String url = "https://xlb.example/web.php?m=User&a=feedback&accessToken=" + util.getToken();
        RequestParams params = new RequestParams();
        // The text is read again when the request is built, so what is sent is the field's content
        // at the moment the check passed.
        params.addBodyParameter("content", et_content.getText().toString());
        new HttpUtils().send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                try {
                    JSONObject obj = new JSONObject(responseInfo.result);
                    // The message is shown before "done" is checked, so it appears whether the
                    // server accepted the feedback or not.
                    Toast.makeText(FeedBackActivity.this, obj.getString("msg"), Toast.LENGTH_SHORT).show();
                    // Only done true closes the form; any other reply leaves it open.
                    if (obj.getBoolean("done")) {
                        finish();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                // After a network failure the form stays open with the text still in it.
                Toast.makeText(FeedBackActivity.this, "提交失败，请检查网络连接！", Toast.LENGTH_SHORT).show();
            }
        });
    }
}
