/*
 * Lets a user reply to a task with text and an optional picture, then posts both to the server.
 * Tapping the image opens SelectDialog. The album branch sets image1 when its result returns,
 * while the camera branch sets image1 before launching so the photo is written to that path.
 * onActivityResult previews whatever path image1 holds. Submit requires non-empty text and calls
 * doPost, which sends the id from the launching Intent, the text, and the file at image1 if it
 * exists. It then shows the server's msg in a dialog whose OK button closes the screen.
 */
package com.beldedex.Meeting.Activity;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.beldedex.Meeting.Dialog.SelectDialog;
import com.beldedex.Meeting.R;
import com.beldedex.Meeting.Util.DialogUtil;
import com.beldedex.Meeting.Util.Util;

import java.io.File;
import java.io.FileNotFoundException;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

//任务完成界面
public class TaskFinishActivity extends BaseActivity {
    @Bind(R.id.activity_taskfinish_edit)
    EditText activityTaskfinishEdit;
    @Bind(R.id.activity_taskfinish_image1)
    ImageView imageview;

    /**
     * Shared ImageLoader instance; the options built in onCreate make previews cached in memory
     * and on disc.
     */
    private ImageLoader imageLoader = ImageLoader.getInstance();
    private DisplayImageOptions options;  //图片显示配置
    /**
     * Local file path of the picked or captured picture; doPost attaches it only when a file
     * exists at this path.
     */
    private String image1="";
    /**
     * Message id read from the launching Intent's "id" extra and sent as msg_id; it is null if the
     * extra is absent.
     */
    private String id="";

    /**
     * Request codes passed to startActivityForResult and matched in onActivityResult, so the two
     * values must stay distinct.
     */
    private static final int CHOOSE_PICTURE = 1;   //本地上传照片结果
    private static final int TAKE_BIG_PICTURE = 2;  //拍照上传结果

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_taskfinish);
        ButterKnife.bind(this);
        id=getIntent().getStringExtra("id");
        options = new DisplayImageOptions.Builder().cacheInMemory(true)
                .cacheOnDisc(true).build();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ButterKnife.unbind(this);   //解绑视图
    }

    //选择图片弹出框
    public void showDialogg() {
        SelectDialog selectDialog = new SelectDialog(this, R.style.selectdialog);  //自定义弹出框
        selectDialog.setonAblumSelectedListener(new SelectDialog.onAblumSelectedListener() {   //个人相册选取
            @Override
            public void onAblumSelected() {
                // Both branches need external storage; without it a toast asks for the SD card and
                // nothing is launched.
                if(Util.isHaveSD()){
                    Intent intent = new Intent();
                    // From KitKat on, ACTION_OPEN_DOCUMENT returns a document Uri, which
                    // onActivityResult resolves through Util.getPath instead of querying the media
                    // store.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                        intent.setAction(Intent.ACTION_OPEN_DOCUMENT);
                    } else {
                        intent.setAction(Intent.ACTION_GET_CONTENT);
                    }
                    intent.setType("image/*"); //选择图片
                    startActivityForResult(intent, CHOOSE_PICTURE);  //打开相册
                }else{
                    Toast.makeText(TaskFinishActivity.this, getResources().getString(R.string.playinsertsd), Toast.LENGTH_SHORT).show();
                }
            }
        });

        selectDialog.setonCameraSelectedListener(new SelectDialog.onCameraSelectedListener() {    //打开相机
            @Override
            public void onCameraSelected() {
                if(Util.isHaveSD()){
                    Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    // The path is fixed before launch and kept in image1 because the camera writes
                    // to EXTRA_OUTPUT, and onActivityResult reads image1 rather than the result
                    // Intent.
                    image1=util.getPath();
                    // 指定调用相机拍照后照片的储存路径
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.parse("file://" + image1));
                    // 启动意图
                    startActivityForResult(intent, TAKE_BIG_PICTURE);
                }else{
                    Toast.makeText(TaskFinishActivity.this, getResources().getString(R.string.playinsertsd), Toast.LENGTH_SHORT).show();
                }
            }
        });
        selectDialog.show();
    }

    @OnClick(R.id.activity_taskfinish_back)
    void back(){
        finish();
    }

    //点击发布
    @OnClick(R.id.activity_taskfinish_btn)
    void submit(View view){
        // Only the text is required; empty text shows a toast and sends nothing, while the picture
        // stays optional.
        if(activityTaskfinishEdit.getText().toString().equals("")){
            Toast.makeText(this,R.string.playeditok,Toast.LENGTH_SHORT).show();
        }else{
            doPost();
        }
    }

    //Android异步http网络Post请求!
    private void doPost() {
        // If image1 names no existing file, the image part is left out of the request.
        File file1 = new File(image1);
        // This progress dialog is dismissed in onSuccess or onFailure.
        DialogUtil.showProgressDialog(TaskFinishActivity.this);
        String url = "https://attendance.example/web.php?m=Work&a=reply_work&accessToken=" + util.getToken();
        RequestParams params = new RequestParams();
        params.put("msg_id",id);
        // RequestParams.put with a File can throw FileNotFoundException; the catch only logs it,
        // and the request still goes out with msg_id and content.
        try {
            params.put("content", activityTaskfinishEdit.getText().toString());
            if (file1.exists()) {
                params.put("image", file1);
            }
        } catch (FileNotFoundException e1) {
            e1.printStackTrace();
        }
        AsyncHttpClient client = new AsyncHttpClient();
        client.post(url, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] bytes) {
                DialogUtil.dismissProgressDialog();
                try {
                    // The body is decoded with the platform default charset before it is parsed as
                    // JSON.
                    String data = new String(bytes);
                    Log.e("data", data);
                    JSONObject obj = new JSONObject(data);
                    // A dialog on a finishing activity has no window to attach to, so in that case
                    // the message falls back to a toast.
                    if (isFinishing()) {   //判断Activity是否正在结束
                        Toast.makeText(TaskFinishActivity.this,obj.getString("msg"), Toast.LENGTH_SHORT).show();
                    } else {    //弹出执行结果提示
                        AlertDialog.Builder builder = new AlertDialog.Builder(TaskFinishActivity.this);
                        builder.setTitle("上传结果");
                        builder.setMessage(obj.getString("msg"));
                        // OK closes this screen, returning the user to the previous one after
                        // reading the server's message.
                        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                finish();
                            }
                        });
                        Dialog noticeDialog = builder.create();
                        noticeDialog.show();
                    }
                }catch(JSONException e){
                    // A body that is not valid JSON or has no msg is passed to onFailure, so the
                    // user sees the network-failure message.
                    onFailure(statusCode, headers, bytes, e);
                }
            }

            @Override
            public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
                // Both branches dismiss the progress dialog; they differ only in whether the
                // message is shown as a toast or a dialog.
                if (isFinishing()) {   //判断Activity是否正在结束
                    DialogUtil.dismissProgressDialog();
                    Toast.makeText(TaskFinishActivity.this, "上传失败，请检查网络连接！", Toast.LENGTH_SHORT).show();
                } else {
                    DialogUtil.dismissProgressDialog();
                    AlertDialog.Builder builder = new AlertDialog.Builder(TaskFinishActivity.this);
                    builder.setTitle("上传失败");
                    builder.setMessage("上传失败，请检查网络连接！");
                    // Here OK only closes the dialog and keeps the screen and its filled form, so
                    // the user can submit again.
                    builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
                    Dialog noticeDialog = builder.create();
                    noticeDialog.show();
                }
            }

            @Override
            public void onProgress(int bytesWritten, int totalSize) {
                super.onProgress(bytesWritten, totalSize);
                // The 1.0 factor makes the division floating point: 512 of 2048 bytes gives 0.25 *
                // 100 = 25, where integer division would give 0.
                int count = (int) ((bytesWritten * 1.0 / totalSize) * 100);
                Log.e("上传 Progress>>>>>", bytesWritten + " / " + totalSize);
            }

            @Override
            public void onRetry(int retryNo) {
                super.onRetry(retryNo);
                Log.e("重试", retryNo + "");
            }
        });
    }

    @OnClick(R.id.activity_taskfinish_image1)
    void image1(){
        showDialogg();
    }

    /**
     * 相机或相册的返回结果
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results other than RESULT_OK are ignored, and the current preview stays as it is.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case CHOOSE_PICTURE:    //从相册得到返回结果
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                        // This step is needed because OPEN_DOCUMENT returns a document Uri rather
                        // than a file path.
                        image1= Util.getPath(this, data.getData());   //获取图片路径
                    }else{
                        Uri originalUri = data.getData();
                        String[] proj = {MediaStore.Images.Media.DATA};
                        //查询媒体库中图片的文件路径
                        Cursor cursor = getContentResolver().query(originalUri, proj, null,null, null);
                        // With no cursor, the Uri is treated as a plain file Uri and its own path
                        // is used.
                        if (cursor == null) {
                            image1 = originalUri.getPath();
                        } else {
                            int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                            //将光标移至开头
                            cursor.moveToFirst();
                            image1 = cursor.getString(column_index);
                            cursor.close();
                        }
                    }
                    imageLoader.displayImage("file://" + image1, imageview, options);    //设置本地图片
                    Log.e("image1", image1);
                    break;

                case TAKE_BIG_PICTURE:  //拍照结果
                    // The camera wrote to the path stored in image1 before launch, so that same
                    // path is previewed.
                    imageLoader.displayImage("file://" + image1, imageview, options);    //设置本地图片
                    break;
            }
        }
    }
}
