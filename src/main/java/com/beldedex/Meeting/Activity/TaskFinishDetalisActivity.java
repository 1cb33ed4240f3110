/*
 * Shows one staff member's reply to a task and lets the reviewer approve or reject it. onCreate
 * binds the views and calls initData, which builds the image options and the Volley queue and
 * reads the AssignmentStaffBean from the Intent before getData runs. The order matters because all
 * three requests take msg_id and user_id from that model. getData fills the name, the text and an
 * optional photo from the first notice in the response. pass and reject send GET requests that
 * differ only in the action, and they close the screen when the server reports done.
 */
package com.beldedex.Meeting.Activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.beldedex.Meeting.Bean.AssignmentStaffBean;
import com.beldedex.Meeting.R;
import com.beldedex.Meeting.Util.DialogUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

//任务完成详情
public class TaskFinishDetalisActivity extends BaseActivity {
    @Bind(R.id.activity_taskfinish_detalis_username_tv)
    TextView activityTaskfinishDetalisUsernameTv;
    @Bind(R.id.activity_taskfinish_detalis_content_tv)
    TextView activityTaskfinishDetalisContentTv;
    @Bind(R.id.activity_taskfinish_detalis_photo_tv)
    TextView activityTaskfinishDetalisPhotoTv;
    @Bind(R.id.activity_taskfinish_detalis_photo_iv)
    ImageView activityTaskfinishDetalisPhotoIv;

    /**
     * One queue per activity, created in initData; getData, pass and reject all add their requests
     * to it.
     */
    private RequestQueue requestQueue;
    private ImageLoader imageLoader = ImageLoader.getInstance();
    private DisplayImageOptions options;  //图片显示配置

    /**
     * These three fields are filled by getData from the first notice and used only to fill the
     * views.
     */
    private String reply_image;
    private String reply_content;
    private String reply_username;
    /**
     * Model received under the "model" extra; every request URL reads its msg_id and user_id, so
     * it must be set before any request.
     */
    private AssignmentStaffBean mModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_taskfinish_detalis);
        ButterKnife.bind(this);
        initData();
    }

    private void initData() {
        options = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisc(true)
                .build();
        requestQueue= Volley.newRequestQueue(this);  // 创建RequestQueue对象
        // Read before getData is called, because getData builds its URL from this model.
        mModel=(AssignmentStaffBean) getIntent().getSerializableExtra("model");  //获取到传递的参数
        getData();
    }


    //获取当前任务留言详情
    public void getData(){
        // Each listener dismisses the progress dialog first, so it closes on failure, on
        // done=false and on success.
        DialogUtil.showProgressDialog(this);
        String url="https://attendance.example/web.php?m=Work&a=look_work_info&accessToken="+util.getToken()+"&msg_id="+mModel.getMsg_id()+"&user_id="+mModel.getUser_id();
        JsonObjectRequest jr= new JsonObjectRequest(Request.Method.GET,url,null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject jsonObject) {
                try {
                    DialogUtil.dismissProgressDialog();
                    // done=false is reported as an expired login, and notices is read only when
                    // done is true.
                    if (jsonObject.getBoolean("done")) {
                        JSONArray jsonArray = jsonObject.getJSONArray("notices");
                        // Only the first notice is shown; an empty array throws JSONException,
                        // which is only logged, and the views keep their layout text.
                        JSONObject jso = jsonArray.getJSONObject(0);
                        reply_content=jso.getString("reply_content");
                        reply_image=jso.getString("reply_image");
                        reply_username=jso.getString("user_name");

                        // isNull catches a JSON null, for which getString would return the text
                        // "null"; either case hides both the photo label and the image.
                        if(jso.isNull("reply_image") || TextUtils.isEmpty(reply_image)){
                            activityTaskfinishDetalisPhotoTv.setVisibility(View.GONE);
                            activityTaskfinishDetalisPhotoIv.setVisibility(View.GONE);
                        }else{
                            // reply_image is a path relative to the server, so it is prefixed with
                            // the server's base address.
                            imageLoader.displayImage("http://attendance.example/" + reply_image, activityTaskfinishDetalisPhotoIv);   //显示任务留言图片
                        }
                        // Empty content or name leaves whatever text the layout defines.
                        if(!TextUtils.isEmpty(reply_content)){
                            activityTaskfinishDetalisContentTv.setText(reply_content);
                        }
                        if(!TextUtils.isEmpty(reply_username)){
                            activityTaskfinishDetalisUsernameTv.setText(reply_username);
                        }
                    } else {
                        Toast.makeText(TaskFinishDetalisActivity.this, "登录状态失效！", Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                DialogUtil.dismissProgressDialog();
                Toast.makeText(TaskFinishDetalisActivity.this,"请检查网络连接！",Toast.LENGTH_SHORT).show();
            }
        });
        // Volley runs the request off the main thread and delivers the listeners on the main
        // thread, so they can update views directly.
        requestQueue.add(jr);  //把请求加入到请求队列中
    }

    @OnClick(R.id.activity_taskfinish_detalis_back)
    public void back(View v){
        finish();
    }


    //任务留言判定为通过
    @OnClick(R.id.activity_taskfinish_detalis_pass)
    public void pass(View v){
        DialogUtil.showProgressDialog(this);
        String url="https://attendance.example/web.php?m=Work&a=is_through&accessToken="+util.getToken()+"&msg_id="+mModel.getMsg_id()+"&user_id="+mModel.getUser_id();
        JsonObjectRequest jr= new JsonObjectRequest(Request.Method.GET,url,null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject jsonObject) {
                try {
                    DialogUtil.dismissProgressDialog();
                    // The server's msg is shown in both cases, but only success closes the screen,
                    // so a failed decision can be retried.
                    if(jsonObject.getBoolean("done")){
                        Toast.makeText(TaskFinishDetalisActivity.this,jsonObject.getString("msg"),Toast.LENGTH_SHORT).show();
                        finish();
                    }else{
                        Toast.makeText(TaskFinishDetalisActivity.this,jsonObject.getString("msg"),Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                DialogUtil.dismissProgressDialog();
                Toast.makeText(TaskFinishDetalisActivity.this,"请检查网络连接！",Toast.LENGTH_SHORT).show();
            }
        });
        requestQueue.add(jr);  //把请求加入到请求队列中
    }


    //任务留言判定为驳回
    @OnClick(R.id.activity_taskfinish_detalis_reject)
    public void reject(View v){
        DialogUtil.showProgressDialog(this);
        // Same as pass apart from the returnWork action in the URL.
        String url="https://attendance.example/web.php?m=Work&a=returnWork&accessToken="+util.getToken()+"&msg_id="+mModel.getMsg_id()+"&user_id="+mModel.getUser_id();
        JsonObjectRequest jr= new JsonObjectRequest(Request.Method.GET,url,null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject jsonObject) {
                try {
                    DialogUtil.dismissProgressDialog();
                    if(jsonObject.getBoolean("done")){
                        Toast.makeText(TaskFinishDetalisActivity.this,jsonObject.getString("msg"),Toast.LENGTH_SHORT).show();
                        finish();
                    }else{
                        Toast.makeText(TaskFinishDetalisActivity.this,jsonObject.getString("msg"),Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                DialogUtil.dismissProgressDialog();
                Toast.makeText(TaskFinishDetalisActivity.this,"请检查网络连接！",Toast.LENGTH_SHORT).show();
            }
        });
        requestQueue.add(jr);  //把请求加入到请求队列中
    }
}
