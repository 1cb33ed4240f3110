/*
 * Shows the signed-in user's portrait and name on a profile tab and routes its menu rows to edit,
 * feedback, about and share actions. getUserData sends the token as a query parameter and parses
 * the reply with Gson into userbean. It then either fills the views or, when done is false, shows
 * the invalid notice for about one second. The notice is hidden through handler because the Timer
 * fires on its own thread. Returning from the edit screen with request code 1 fetches the profile
 * again.
 */
package com.beldedex.Meeting.Fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.beldedex.Meeting.Activity.AboutUsActivity;
import com.beldedex.Meeting.Activity.FeedBackActivity;
import com.beldedex.Meeting.Activity.MineActivity;
import com.beldedex.Meeting.Bean.UserBean;
import com.beldedex.Meeting.R;
import com.beldedex.Meeting.View.CircleImageView;

import java.util.Timer;
import java.util.TimerTask;

public class MineFragment extends BaseFragment implements View.OnClickListener {
    /**
     * What value that handler reads to hide the invalid notice.
     */
    private static final int CHANGE_USER_MESSAGE = 1;
    private static final String TAG = "MineFragment";
    private View showView;
    private View editview;
    private LinearLayout feedback;
    private LinearLayout aboutus;
    private LinearLayout share;
    private TextView invalid;
    private CircleImageView myPhoto;
    private TextView text_name;
    BitmapUtils bitmapUtils;
    private ImageLoader imageLoader = ImageLoader.getInstance();
    private DisplayImageOptions options;
    /**
     * Replaced by each parsed reply in getUserData; setUserData reads it through its getters.
     */
    private UserBean userbean;
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        showView = inflater.inflate(R.layout.fragment_mine, container, false);
        return showView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Views are bound here, after onCreateView inflated showView; initView ends by starting
        // the profile request.
        initView();
    }

    private void initView() {
        userbean = new UserBean();
        editview = showView.findViewById(R.id.fragment_mine_edit);
        invalid = (TextView) showView.findViewById(R.id.fragment_mine_Invalid);
        myPhoto = (CircleImageView) showView.findViewById(R.id.fragment_mine_photo);
        text_name = (TextView) showView.findViewById(R.id.fragment_mine_name);
        feedback = (LinearLayout) showView.findViewById(R.id.fragment_mine_feedback);
        aboutus = (LinearLayout) showView.findViewById(R.id.fragment_mine_aboutus);
        share = (LinearLayout) showView.findViewById(R.id.fragment_mine_share);
        aboutus.setOnClickListener(this);
        feedback.setOnClickListener(this);
        editview.setOnClickListener(this);
        share.setOnClickListener(this);
        bitmapUtils = new BitmapUtils(getActivity());
        // Portraits are kept in memory and disk caches; both displayImage calls in this class use
        // these options.
        options = new DisplayImageOptions.Builder().cacheInMemory(true)
                .cacheOnDisc(true).build();
        getUserData();
    }

    private void getUserData() {
        String url = "https://xlb.example/web.php?m=User&a=index";
        HttpUtils utils = new HttpUtils();
        RequestParams params = new RequestParams();
        // The token is sent as the accessToken query parameter.
        params.addQueryStringParameter("accessToken", util.getToken());
        Log.i(TAG, "getUserData");
        utils.send(HttpRequest.HttpMethod.GET, url, params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                // The reply may arrive after the fragment is detached; getActivity is then null
                // and the views are left alone.
                if (getActivity() == null) return;
                String result = responseInfo.result.toString();
                // An empty body is ignored without any message to the user.
                if (result != null && !TextUtils.isEmpty(result)) {
                    Gson gson = new Gson();
                    // A body that is not valid JSON counts as a failed load. If done is true,
                    // user_info is read without a null check.
                    try {
                        userbean = gson.fromJson(result, UserBean.class);
                    } catch (JsonSyntaxException e) {
                        // Reuses this callback's onFailure, so an unparsable body shows the same
                        // failure toast as a network error.
                        onFailure(new HttpException(e), result);
                        return;
                    }
                    if(userbean.done){
                        // The image loader gets a default configuration on each successful load,
                        // then displays the portrait path appended to a fixed host prefix.
                        imageLoader.init(ImageLoaderConfiguration.createDefault(getContext()));
                        imageLoader.displayImage("https://xlb.example" + userbean.user_info.portrait, myPhoto, options);
                        text_name.setText(userbean.user_info.user_name);
                    }else{
                        // done false shows the invalid notice; the Timer below asks handler to
                        // hide it after 1000 ms.
                        invalid.setVisibility(View.VISIBLE);
                        final Timer timer = new Timer();
                        timer.schedule(new TimerTask() {
                            @Override
                            public void run() {
                                // The Timer runs on its own thread, so hiding the view is posted
                                // to the main thread through the Handler; its thread then ends.
                                handler.sendMessage(handler.obtainMessage(CHANGE_USER_MESSAGE));
                                timer.cancel();
                            }
                        },1000);
                    }
                }
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                if (getActivity() == null) return;
                // Shows a short failure toast; the views keep whatever they showed before.
                Toast.makeText(getActivity(), "获取数据失败", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Fills the same views from userbean's getters with its own host prefix; userbean and the
     * views must already be set up by initView.
     */
    public void setUserData() {
        imageLoader.displayImage("http://kaoqin.example"
                + userbean.getPhoto_url(), myPhoto, options,null);
        text_name.setText(userbean.getUsername());
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Request code 1 makes onActivityResult call getUserData when the edit screen returns.
            case R.id.fragment_mine_edit:
                Intent intent = new Intent(getActivity(), MineActivity.class);
                startActivityForResult(intent, 1);
                break;
            case R.id.fragment_mine_share:
                // Four share targets are offered; the panel shares the app logo with fixed text, a
                // title and a download link.
                SHARE_MEDIA[] displaylist = new SHARE_MEDIA[] {
                        SHARE_MEDIA.WEIXIN,
                        SHARE_MEDIA.WEIXIN_CIRCLE,
                        SHARE_MEDIA.QQ, SHARE_MEDIA.QZONE

                };
                UMImage img = new UMImage(getActivity(),R.mipmap.logo);
                new ShareAction(getActivity()).setDisplayList(displaylist)
                        .withText("邀请您使用【效率宝】移动办公app,为您全面提升企业办公效率，请到百度应用、腾讯应用宝、360应用商店下载！")
                        .withTitle("效率宝")
                        .withTargetUrl("http://shouji.baidu.com/soft/item?docid=8763709&from=as&f=search_app_%E6%95%88%E7%8E%87%E5%AE%9D%40list_1_image%401%40header_all_input")
                        .withMedia(img)
                        .open();
                break;
            case R.id.fragment_mine_aboutus:
                startActivity(new Intent(getActivity(), AboutUsActivity.class));
                break;
            case R.id.fragment_mine_feedback:
                startActivity(new Intent(getActivity(), FeedBackActivity.class));
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 1, from the edit row, reloads the profile; other codes are ignored.
        switch (requestCode) {
            case 1:
                getUserData();
                break;
        }
    }

    // 隐藏登录失效提示
    Handler handler = new Handler() {
        // Uses the Looper of the thread that created the fragment, so messages sent from the Timer
        // thread are handled there.
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case CHANGE_USER_MESSAGE:
                    // INVISIBLE hides the notice but keeps its space in the layout.
                    invalid.setVisibility(View.INVISIBLE);
                    break;
            }
        }
    };
}
