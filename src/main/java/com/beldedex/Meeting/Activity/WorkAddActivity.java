/*
 * Form for writing a daily, weekly or monthly work report. The "work" extra sets the title and
 * report_type (日报 → "1", 周报 → "2", 月报 → "3"). getPeople loads the recipient list into workAddBean
 * in the background. Three image slots are filled from the album or the camera: current records
 * the slot being filled, and onActivityResult writes the resulting path into images and previews
 * it. Submitting checks title, content and recipient, then doPost sends a multipart request with
 * any image files that exist and shows the server's message. The screen closes only when the
 * server reports done.
 */
package com.beldedex.Meeting.Activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.beldedex.Meeting.Bean.WorkAddBean;
import com.beldedex.Meeting.Dialog.SelectDialog;
import com.beldedex.Meeting.R;
import com.beldedex.Meeting.Util.DialogUtil;
import com.beldedex.Meeting.Util.Util;

import java.io.File;
import java.io.FileNotFoundException;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

//添加工作汇报界面
public class WorkAddActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Request codes that onActivityResult uses to tell an album pick from a camera shot.
     */
    private static final int CHOOSE_PICTURE = 1;   //本地上传照片结果
    private static final int TAKE_BIG_PICTURE = 2;  //拍照上传结果

    private EditText et_title;
    private EditText et_content;
    private TextView tv_person;
    private ImageView[] imageViews = new ImageView[3];
    /**
     * Parallel to imageViews: slot i's local file path, which doPost sends as "image" + (i + 1).
     */
    private String[] images = {"", "", ""};
    /**
     * Set before the picker dialog opens, so the later result lands in the slot that was tapped.
     */
    private int current = 0;
    /**
     * Stays "1" unless work is exactly 周报 or 月报.
     */
    private String report_type = "1";
    /**
     * Stays empty until a recipient is picked, and submitting is refused while it is empty.
     */
    private String branch_id = "";
    /**
     * Stays null until getPeople gets an answer with done true; until then the recipient picker
     * only shows a wait toast.
     */
    private WorkAddBean workAddBean;
    private ImageLoader imageLoader = ImageLoader.getInstance();
    private DisplayImageOptions options;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_work_add);
        String work = getIntent().getStringExtra("work");
        // A missing extra is treated as a daily report, so the title reads 写日报 and report_type
        // stays "1".
        if (work == null) work = "日报";
        if (work.equals("周报")) report_type = "2";
        if (work.equals("月报")) report_type = "3";
        ((TextView) findViewById(R.id.activity_work_add_title)).setText("写" + work);
        et_title = (EditText) findViewById(R.id.activity_work_add_edit_title);
        et_content = (EditText) findViewById(R.id.activity_work_add_edit_content);
        tv_person = (TextView) findViewById(R.id.activity_work_add_person);
        imageViews[0] = (ImageView) findViewById(R.id.activity_work_add_image1);
        imageViews[1] = (ImageView) findViewById(R.id.activity_work_add_image2);
        imageViews[2] = (ImageView) findViewById(R.id.activity_work_add_image3);
        for (ImageView imageView : imageViews) {
            imageView.setOnClickListener(this);
        }
        tv_person.setOnClickListener(this);
        findViewById(R.id.activity_work_add_back).setOnClickListener(this);
        findViewById(R.id.activity_work_add_btn).setOnClickListener(this);
        options = new DisplayImageOptions.Builder().cacheInMemory(true)
                .cacheOnDisc(true).build();
        getPeople();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.activity_work_add_back:
                finish();
                break;
            case R.id.activity_work_add_image1:
            case R.id.activity_work_add_image2:
            case R.id.activity_work_add_image3:
                // Maps the tapped view to its slot index, with any view other than the first two
                // counted as slot 2.
                current = view == imageViews[0] ? 0 : view == imageViews[1] ? 1 : 2;
                showDialogg();
                break;
            case R.id.activity_work_add_person:
                if (workAddBean == null) {
                    Toast.makeText(this, "获取数据中，请稍后再试", Toast.LENGTH_SHORT).show();
                    break;
                }
                // Names are built in the same order as notices, so the dialog's which index maps
                // straight back to the matching branch_id.
                final String[] people = new String[workAddBean.notices.size()];
                for (int i = 0; i < people.length; i++) {
                    people[i] = workAddBean.notices.get(i).branch_name;
                }
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setTitle("选择接收人");
                builder.setItems(people, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Concatenating with "" turns branch_id into the String that submission
                        // checks and sends.
                        branch_id = workAddBean.notices.get(which).branch_id + "";
                        tv_person.setText(people[which]);
                    }
                });
                builder.show();
                break;
            case R.id.activity_work_add_btn:
                // Checks run in order (title, then content, then recipient), and only the first
                // failure is shown.
                if (et_title.getText().toString().length() == 0) {
                    Toast.makeText(this, "标题不能为空！", Toast.LENGTH_SHORT).show();
                } else if (et_content.getText().toString().length() == 0) {
                    Toast.makeText(this, "内容不能为空！", Toast.LENGTH_SHORT).show();
                } else if (branch_id.equals("")) {
                    Toast.makeText(this, "请选择接收人！", Toast.LENGTH_SHORT).show();
                } else {
                    doPost();
                }
                break;
        }
    }

    private void getPeople() {
        String url = "https://reports.example/web.php?m=Report&a=super_name&accessToken=" + util.getToken();
        new HttpUtils().send(HttpRequest.HttpMethod.GET, url, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                String result = responseInfo.result;
                // An empty answer is ignored silently, leaving workAddBean null.
                if (result == null || TextUtils.isEmpty(result)) return;
                WorkAddBean bean = new Gson().fromJson(result, WorkAddBean.class);
                // When done is false the bean is dropped, so the picker keeps showing the wait
                // toast.
                if (bean.done) {
                    workAddBean = bean;
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                Toast.makeText(WorkAddActivity.this, "获取数据失败", Toast.LENGTH_SHORT).show();
            }
        });
    }

    //选择图片弹出框
    public void showDialogg() {
        SelectDialog selectDialog = new SelectDialog(this, R.style.selectdialog);
        selectDialog.setonAblumSelectedListener(new SelectDialog.onAblumSelectedListener() {   //个人相册选取
            @Override
            public void onAblumSelected() {
                // Both image sources require Util.isHaveSD to pass before any intent is launched.
                if (Util.isHaveSD()) {
                    Intent intent = new Intent();
                    // On KitKat and later the document picker is used. onActivityResult makes the
                    // same SDK check to decide how to turn the returned Uri into a path.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                        intent.setAction(Intent.ACTION_OPEN_DOCUMENT);
                    } else {
                        intent.setAction(Intent.ACTION_GET_CONTENT);
                    }
                    intent.setType("image/*");
                    startActivityForResult(intent, CHOOSE_PICTURE);
                } else {
                    Toast.makeText(WorkAddActivity.this, getResources().getString(R.string.playinsertsd), Toast.LENGTH_SHORT).show();
                }
            }
        });
        selectDialog.setonCameraSelectedListener(new SelectDialog.onCameraSelectedListener() {    //打开相机
            @Override
            public void onCameraSelected() {
                if (Util.isHaveSD()) {
                    Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    // The target path is stored before the camera starts, because the camera
                    // writes straight to that file and its result carries no path for
                    // TAKE_BIG_PICTURE to read.
                    images[current] = util.getPath();
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.parse("file://" + images[current]));
                    startActivityForResult(intent, TAKE_BIG_PICTURE);
                } else {
                    Toast.makeText(WorkAddActivity.this, getResources().getString(R.string.playinsertsd), Toast.LENGTH_SHORT).show();
                }
            }
        });
        selectDialog.show();
    }

    private void doPost() {
        // The progress dialog is dismissed in both onSuccess and onFailure.
        DialogUtil.showProgressDialog(this);
        String url = "https://reports.example/web.php?m=Report&a=add_report&accessToken=" + util.getToken();
        RequestParams params = new RequestParams();
        params.put("report_type", report_type);
        params.put("report_title", et_title.getText().toString());
        params.put("report_content", et_content.getText().toString());
        params.put("branch_id", branch_id);
        try {
            // Only slot files that exist are attached, keyed image1 to image3. For example, if
            // only the second slot was filled, only "image2" is sent.
            for (int i = 0; i < 3; i++) {
                File file = new File(images[i]);
                if (file.exists()) {
                    params.put("image" + (i + 1), file);
                }
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        new AsyncHttpClient().post(url, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] bytes) {
                DialogUtil.dismissProgressDialog();
                try {
                    // The body is decoded with the platform's default charset. If it isn't JSON or
                    // lacks "msg", the exception is logged and no dialog appears.
                    final JSONObject obj = new JSONObject(new String(bytes));
                    AlertDialog.Builder builder = new AlertDialog.Builder(WorkAddActivity.this);
                    builder.setTitle("上传结果");
                    builder.setMessage(obj.getString("msg"));
                    builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            // optBoolean gives false when "done" is absent, so the dialog closes
                            // and the form stays open for another try.
                            if (obj.optBoolean("done")) {
                                finish();
                            }
                        }
                    });
                    builder.create().show();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
                DialogUtil.dismissProgressDialog();
                // The progress dialog is dismissed before the toast so the screen doesn't stay
                // blocked.
                Toast.makeText(WorkAddActivity.this, "上传失败，请检查网络连接！", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * 相机或相册的返回结果
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled picks are ignored, so the slot's preview stays as it was.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case CHOOSE_PICTURE:    //从相册得到返回结果
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                        // On KitKat and later the document Uri is resolved to a file path by
                        // Util.getPath.
                        images[current] = Util.getPath(this, data.getData());
                    } else {
                        Uri originalUri = data.getData();
                        String[] proj = {MediaStore.Images.Media.DATA};
                        Cursor cursor = getContentResolver().query(originalUri, proj, null, null, null);
                        // With no cursor, the Uri's own path is used as the file path.
                        if (cursor == null) {
                            images[current] = originalUri.getPath();
                        } else {
                            int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                            // Reads the DATA column of the first row as the file path.
                            cursor.moveToFirst();
                            images[current] = cursor.getString(column_index);
                        }
                    }
                    imageLoader.displayImage("file://" + images[current], imageViews[current], options);
                    break;
                case TAKE_BIG_PICTURE:  //拍照结果
                    // The camera has written to the path stored in images[current] before launch.
                    imageLoader.displayImage("file://" + images[current], imageViews[current], options);
                    break;
            }
        }
    }
}
