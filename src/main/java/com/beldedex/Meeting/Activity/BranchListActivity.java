/*
 * Loads the branch directory once in onCreate and draws it as plain TextViews appended to a
 * LinearLayout. Each group adds a grey header with its index title, followed by one row per branch
 * name. The reply is parsed with Gson into BranchListBean, and nothing is drawn unless its done
 * flag is true.
 */
package com.beldedex.Meeting.Activity;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.beldedex.Meeting.Bean.BranchListBean;
import com.beldedex.Meeting.R;

//部门列表
public class BranchListActivity extends BaseActivity {
    /**
     * Rows are only ever appended here, never removed, so the list reflects this one load.
     */
    private LinearLayout layout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_branch_list);
        layout = (LinearLayout) findViewById(R.id.activity_branch_list_layout);
        findViewById(R.id.activity_branch_list_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        getBranch();
    }

    private void getBranch() {
        String url = "https://meeting-server.example/web.php?m=Branch&a=index&accessToken=" + util.getToken();
        new HttpUtils().send(HttpRequest.HttpMethod.GET, url, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                String result = responseInfo.result;
                // An empty body draws nothing and shows no message.
                if (result == null || TextUtils.isEmpty(result)) return;
                BranchListBean bean = new Gson().fromJson(result, BranchListBean.class);
                // When done is false the screen stays blank with no toast.
                if (!bean.done) return;
                for (BranchListBean.BranchBean group : bean.branch) {
                    TextView title = addText(group.indexTitle);
                    // The grey background tells group headers apart from the branch rows added by
                    // the same helper.
                    title.setBackgroundColor(Color.parseColor("#EEEEEE"));
                    for (BranchListBean.DataBean data : group.data) {
                        addText(data.branch_name);
                    }
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                Toast.makeText(BranchListActivity.this, "获取数据失败", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Shared by headers and rows; it returns the view so the caller can style headers. Padding is
     * 30 px left and right and 20 px top and bottom.
     */
    private TextView addText(String text) {
        TextView tv = new TextView(this);
        tv.setText(text);
        tv.setPadding(30, 20, 30, 20);
        layout.addView(tv);
        return tv;
    }
}
