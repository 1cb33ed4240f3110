/*
 * Runs the profile editing screen. onCreate loads the user's portrait, name and sex. Each change —
 * name from SetNameActivity, sex from PickerDialog, portrait from the gallery or camera — ends in
 * edit(), which posts only the changed field with AsyncHttpClient and reloads the profile when the
 * server reports done. The portrait's file path is kept in the image field between starting the
 * picker or camera and onActivityResult, where it is sent as a file upload. The request codes map
 * each returned result to its field.
 */
package com.beldedex.Meeting.Activity;

import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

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
import com.beldedex.Meeting.Dialog.PickerDialog;
import com.beldedex.Meeting.Dialog.SelectDialog;
import com.beldedex.Meeting.R;
import com.beldedex.Meeting.Util.DialogUtil;
import com.beldedex.Meeting.Util.Util;
import com.beldedex.Meeting.View.CircleImageView;

import java.io.File;
import java.io.FileNotFoundException;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

//个人资料编辑界面
public class MineActivity extends BaseActivity implements View.OnClickListener {
    /**
     * The three request codes must stay distinct, because onActivityResult tells results apart
     * only by them.
     */
    private static final int CHOOSE_PICTURE = 1;   //本地上传照片结果
    private static final int TAKE_BIG_PICTURE = 2;  //拍照上传结果
    private static final int SET_NAME = 3;  //修改姓名结果

    private CircleImageView photo;
    private TextView tv_name;
    private TextView tv_sex;
    /**
     * Path of the portrait to upload. For the camera it is set before the capture starts; for the
     * gallery it is set in onActivityResult.
     */
    private String image = "";
    /**
     * This is Universal Image Loader's shared instance; it must be initialised with a
     * configuration before displayImage is called.
     */
    private ImageLoader imageLoader = ImageLoader.getInstance();
    private DisplayImageOptions options;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mine);
        photo = (CircleImageView) findViewById(R.id.activity_mine_photo);
        tv_name = (TextView) findViewById(R.id.activity_mine_name);
        tv_sex = (TextView) findViewById(R.id.activity_mine_sex);
        findViewById(R.id.activity_mine_back).setOnClickListener(this);
        findViewById(R.id.activity_mine_photo_layout).setOnClickListener(this);
        findViewById(R.id.activity_mine_name_layout).setOnClickListener(this);
        findViewById(R.id.activity_mine_sex_layout).setOnClickListener(this);
        // Caching in memory and on disc lets a reload after an edit reuse the portrait when its
        // URL is unchanged.
        options = new DisplayImageOptions.Builder().cacheInMemory(true)
                .cacheOnDisc(true).build();
        getUserData();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.activity_mine_back:
                finish();
                break;
            case R.id.activity_mine_photo_layout:
                showDialogg();
                break;
            case R.id.activity_mine_name_layout:
                Intent intent = new Intent(this, SetNameActivity.class);
                // The current name is sent so SetNameActivity can start from it; the new name
                // comes back under "name" with SET_NAME.
                intent.putExtra("name", tv_name.getText().toString());
                startActivityForResult(intent, SET_NAME);
                break;
            case R.id.activity_mine_sex_layout:
                PickerDialog pickerDialog = new PickerDialog(this, R.style.selectdialog);
                pickerDialog.setOkAndExitListener(new PickerDialog.okAndExitListener() {
                    @Override
                    public void okOnClickListener(String selectedSex) {
                        RequestParams params = new RequestParams();
                        params.put("sex", selectedSex);
                        edit(params);
                    }
                });
                pickerDialog.show();
                break;
        }
    }

    private void getUserData() {
        String url = "https://xlb.example/web.php?m=User&a=index&accessToken=" + util.getToken();
        new HttpUtils().send(HttpRequest.HttpMethod.GET, url, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                String result = responseInfo.result;
                if (result == null || TextUtils.isEmpty(result)) return;
                try {
                    JSONObject obj = new JSONObject(result);
                    if (obj.getBoolean("done")) {
                        JSONObject info = obj.getJSONObject("user_info");
                        // The server returns a portrait path without a host, so the host is added
                        // in front before loading.
                        imageLoader.displayImage("https://xlb.example" + info.getString("portrait"), photo, options);
                        tv_name.setText(info.getString("user_name"));
                        tv_sex.setText(info.getString("sex"));
                    } else {
                        // A reply with done false leaves the current fields as they are and shows
                        // the server's reason.
                        Toast.makeText(MineActivity.this, obj.getString("msg"), Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                Toast.makeText(MineActivity.this, "获取数据失败", Toast.LENGTH_SHORT).show();
            }
        });
    }

    //提交修改，成功后重新读取资料
    private void edit(RequestParams params) {
        // The progress dialog is dismissed in both callbacks, so each outcome closes it.
        DialogUtil.showProgressDialog(this);
        String url = "https://xlb.example/web.php?m=User&a=edit&accessToken=" + util.getToken();
        new AsyncHttpClient().post(url, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] bytes) {
                DialogUtil.dismissProgressDialog();
                try {
                    // The body is decoded with the platform's default charset before being parsed
                    // as JSON.
                    JSONObject obj = new JSONObject(new String(bytes));
                    Toast.makeText(MineActivity.this, obj.getString("msg"), Toast.LENGTH_SHORT).show();
                    if (obj.getBoolean("done")) {
                        // A successful edit reloads the whole profile, so the screen shows the
                        // server's stored values rather than the local input.
                        getUserData();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
                DialogUtil.dismissProgressDialog();
                Toast.makeText(MineActivity.this, "上传失败，请检查网络连接！", Toast.LENGTH_SHORT).show();
            }
        });
    }

    //选择图片弹出框
    public void showDialogg() {
        SelectDialog selectDialog = new SelectDialog(this, R.style.selectdialog);
        selectDialog.setonAblumSelectedListener(new SelectDialog.onAblumSelectedListener() {   //个人相册选取
            @Override
            public void onAblumSelected() {
                // Both the gallery and camera branches require external storage and otherwise show
                // the same storage toast.
                if (Util.isHaveSD()) {
                    Intent intent = new Intent();
                    // On KitKat and later the picker returns document URIs, which
                    // Util.getPath(context, uri) resolves later; older versions use GET_CONTENT
                    // and a MediaStore query.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                        intent.setAction(Intent.ACTION_OPEN_DOCUMENT);
                    } else {
                        intent.setAction(Intent.ACTION_GET_CONTENT);
                    }
                    intent.setType("image/*");
                    startActivityForResult(intent, CHOOSE_PICTURE);
                } else {
                    Toast.makeText(MineActivity.this, getResources().getString(R.string.playinsertsd), Toast.LENGTH_SHORT).show();
                }
            }
        });
        selectDialog.setonCameraSelectedListener(new SelectDialog.onCameraSelectedListener() {    //打开相机
            @Override
            public void onCameraSelected() {
                if (Util.isHaveSD()) {
                    Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    // The path is saved before the camera starts, because with EXTRA_OUTPUT the
                    // picture is written to that file and onActivityResult reads the path from
                    // image, not from the returned intent.
                    image = util.getPath();
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.parse("file://" + image));
                    startActivityForResult(intent, TAKE_BIG_PICTURE);
                } else {
                    Toast.makeText(MineActivity.this, getResources().getString(R.string.playinsertsd), Toast.LENGTH_SHORT).show();
                }
            }
        });
        selectDialog.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results are dropped, so image may keep a path no upload used.
        if (resultCode != RESULT_OK) return;
        RequestParams params = new RequestParams();
        switch (requestCode) {
            // The name result returns early, so it never reaches the portrait upload below.
            case SET_NAME:
                params.put("user_name", data.getStringExtra("name"));
                edit(params);
                return;
            case CHOOSE_PICTURE:    //从相册得到返回结果
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    image = Util.getPath(this, data.getData());
                } else {
                    Uri originalUri = data.getData();
                    String[] proj = {MediaStore.Images.Media.DATA};
                    // On older versions the picked URI is looked up in MediaStore to get the file
                    // path.
                    Cursor cursor = getContentResolver().query(originalUri, proj, null, null, null);
                    if (cursor == null) {
                        // With no cursor, the URI's own path is used as the file path.
                        image = originalUri.getPath();
                    } else {
                        int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                        // Only the first row is read; one picked image gives one row.
                        cursor.moveToFirst();
                        image = cursor.getString(column_index);
                    }
                }
                break;
        }
        // Reached by CHOOSE_PICTURE and TAKE_BIG_PICTURE. The camera code matches no case and
        // falls through with the path stored when the camera was started.
        try {
            // Putting a File throws FileNotFoundException when the file is missing; the catch then
            // shows a toast and sends no request.
            params.put("portrait", new File(image));
            edit(params);
        } catch (FileNotFoundException e) {
            Toast.makeText(this, "图片不存在", Toast.LENGTH_SHORT).show();
        }
    }
}
