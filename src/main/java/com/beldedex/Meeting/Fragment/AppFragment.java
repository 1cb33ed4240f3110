/*
 * Drives a home screen fragment: after inflating and binding its layout, it sends several server
 * requests and fills the views from their replies, namely notice-board titles in a ViewFlipper, a
 * grid of function entries that open other screens, attendance time bounds, an image carousel and
 * an app update check. Volley requests share one queue that initView creates, so initView has to
 * run before initData and checkAppUpdate. Carousel slides collect in advertBeanList; a Handler
 * message then builds the ViewPager, and a Timer advances it every 1500 ms by posting another
 * message to the same Handler. onDestroyView cancels queued requests and the timer before
 * unbinding the views.
 */
package com.beldedex.Meeting.Fragment;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.google.gson.Gson;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.beldedex.Meeting.Activity.AdvertActivity;
import com.beldedex.Meeting.Activity.AttendActivity;
import com.beldedex.Meeting.Activity.BranchListActivity;
import com.beldedex.Meeting.Activity.HomeNoticeDetailsActivity;
import com.beldedex.Meeting.Activity.LeaveActivity;
import com.beldedex.Meeting.Activity.MeetingAttendActivity;
import com.beldedex.Meeting.Activity.MessageActivity;
import com.beldedex.Meeting.Activity.NoticeActivity;
import com.beldedex.Meeting.Activity.QuestionnaireActivity;
import com.beldedex.Meeting.Activity.TaskListActivity;
import com.beldedex.Meeting.Activity.TrainActivity;
import com.beldedex.Meeting.Activity.WorkActivity;
import com.beldedex.Meeting.Adapter.AppAdapter;
import com.beldedex.Meeting.Bean.AdvertBean;
import com.beldedex.Meeting.Bean.AppBean;
import com.beldedex.Meeting.Bean.HomeNoticeBean;
import com.beldedex.Meeting.R;
import com.beldedex.Meeting.Util.DialogUtil;
import com.beldedex.Meeting.Util.UpdateManager;
import com.beldedex.Meeting.View.MarqueeView;
import com.beldedex.Meeting.View.MyGridView;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import me.relex.circleindicator.CircleIndicator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AppFragment extends BaseFragment {
    /**
     * Assigned directly by AppFragment$$ViewBinder, so this and the other bound fields cannot be
     * private; they are null again after unbind.
     */
    @Bind(R.id.fragment_app_gridview)
    MyGridView gridView;

    private View showView;
    /**
     * Backs getInstance, so each caller after the first receives this same object.
     */
    private static AppFragment appFragment;
    /**
     * Request code used when the attendance screen is started for a result.
     */
    private static final int ATTEND = 0x001;

    private AppAdapter appAdapter;

    //viewpager圆点指示器
    @Bind(R.id.fragment_message_pointlayout)
    CircleIndicator fragmentMessagePointlayout;
    @Bind(R.id.marqueeView)
    MarqueeView marqueeView;
    @Bind(R.id.vf)
    ViewFlipper mViewFlipper;
    /**
     * Replaced by the parsed grid reply in initView; the grid click listener reads appBean.url at
     * click time, so it looks at the list from the latest reply.
     */
    private AppBean appBean;
    private RequestQueue requestQueue;

    /**
     * Lazily creates the fragment on the first call and returns that same object on every later
     * call.
     */
    public static BaseFragment getInstance() {
        if (appFragment == null)
            appFragment = new AppFragment();
        return appFragment;
    }

    private ImageLoader imageLoader = ImageLoader.getInstance();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment framework adds the returned view to the
        // container itself.
        showView = inflater.inflate(R.layout.fragment_app, container, false);
        // Binding has to come before the calls below, since their callbacks write to gridView,
        // mViewFlipper and fragmentMessagePointlayout.
        ButterKnife.bind(this, showView);
        // The ViewPager is not among the bound fields, so it is looked up by hand; initViewPager
        // later gives it an adapter.
        viewPager = (ViewPager) showView.findViewById(R.id.fragment_message_viewpager);
        getBoard();

        // initView must precede initData and checkAppUpdate: it creates advertBeanList, which the
        // carousel reply appends to, and the requestQueue both methods add to.
        initView();
        initData();
        checkAppUpdate();
        return showView;
    }

    /**
     * Fetches notice-board entries and shows the titles of at most the first two in the
     * ViewFlipper, each title opening its detail screen with that entry's board_id.
     */
    private void getBoard() {
        // The token travels in the query string; the POST carries no body.
        String url = "https://meeting-server.example/web.php/Board/board?accessToken=" + util.getToken();
        HttpUtils httpUtils = new HttpUtils();
        httpUtils.send(HttpRequest.HttpMethod.POST, url, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                // The reply can arrive after the fragment has left its activity; returning here
                // keeps the getActivity()-based inflation and toasts from running without one.
                if (getActivity() == null) return;
                String result = responseInfo.result.toString();
                // An empty reply is dropped without any message.
                if (result == null || TextUtils.isEmpty(result))
                    return;
                Gson gson = new Gson();
                final HomeNoticeBean bean = gson.fromJson(result, HomeNoticeBean.class);
                // If done is false, nothing is added and no message is shown.
                if (bean.done) {

                    // The entry count picks the layout: one entry uses the single-title layout;
                    // with three entries the two-title layout shows entries 0 and 1 and entry 2 is
                    // not shown; an empty list adds nothing.
                    if (bean.board.size() == 1) {
                        View view2 = View.inflate(getActivity(), R.layout.view_advertisement2, null);
                        TextView tv_title1 = (TextView) view2.findViewById(R.id.tv_title1);
                        tv_title1.setText(bean.board.get(0).title);
                        tv_title1.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent(getActivity(), HomeNoticeDetailsActivity.class);
                                // bean is final so this listener can capture it; the board_id is
                                // read only when the title is tapped.
                                intent.putExtra("board_id", bean.board.get(0).board_id);
                                startActivity(intent);
                            }
                        });
                        mViewFlipper.addView(view2);
                    } else if (bean.board.size() > 1) {
                        View view = View.inflate(getActivity(), R.layout.view_advertisement, null);
                        TextView tv_title1 = (TextView) view.findViewById(R.id.tv_title1);
                        TextView tv_title2 = (TextView) view.findViewById(R.id.tv_title2);
                        tv_title1.setText(bean.board.get(0).title);
                        tv_title2.setText(bean.board.get(1).title);
                        tv_title1.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent(getActivity(), HomeNoticeDetailsActivity.class);
                                intent.putExtra("board_id", bean.board.get(0).board_id);
                                startActivity(intent);
                            }
                        });
                        tv_title2.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent(getActivity(), HomeNoticeDetailsActivity.class);
                                intent.putExtra("board_id", bean.board.get(1).board_id);
                                startActivity(intent);
                            }
                        });
                        mViewFlipper.addView(view);
                    }

                }

            }

            @Override
            public void onFailure(HttpException error, String msg) {
                if (getActivity() == null) return;
                // Failure is reported only by a short toast; the flipper gets no titles.
                Toast.makeText(getActivity(), "获取数据失败", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Set in initData before the carousel request is sent, so it exists by the time the adapter
     * loads any image.
     */
    private DisplayImageOptions options;


    /**
     * Created empty in initView and filled by the carousel reply; its size is both the pager's
     * page count and the divisor in the timer's next-page step.
     */
    private List<AdvertBean> advertBeanList;


    /**
     * Found by id in onCreateView rather than bound.
     */
    private ViewPager viewPager;
    // 当前viewpager图片显示页面
    private int currentPage = 0;

    /**
     * Builds the image options used by the carousel, then requests the slide list; each slide
     * becomes an AdvertBean in advertBeanList, and message 110 asks the handler to build the pager
     * once all slides are stored.
     */
    private void initData() {
        // Images are cached in memory and on disk, so a page the ViewPager recreates can reuse its
        // cached image.
        options = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisc(true)
                .build();

        String url = "https://meeting-server.example/web.php?m=Carousel&a=index&accessToken=" + util.getToken();
        JsonObjectRequest jr = new JsonObjectRequest(Request.Method.GET, url, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject jsonObject) {
                Log.e("guanggao ", "" + jsonObject.toString());
                try {
                    // A missing slides key, or a slide lacking title, url or image, throws
                    // JSONException, which skips message 110, so the carousel is never built;
                    // slides read before the bad one stay in the list.
                    JSONArray slidesjsonArray = jsonObject.getJSONArray("slides");
                    for (int i = 0; i < slidesjsonArray.length(); i++) {
                        JSONObject beanjson = (JSONObject) slidesjsonArray.get(i);
                        advertBeanList.add(new AdvertBean(beanjson.getString("title"), beanjson.getString("url"), beanjson.getString("image")));
                    }

                    // Sent only after the loop, so initViewPager sees the complete list.
                    message_handler.sendMessage(message_handler.obtainMessage(110));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            // A failed carousel request leaves the list empty and the pager without an adapter.
            @Override
            public void onErrorResponse(VolleyError volleyError) {
            }
        });
        requestQueue.add(jr);
    }

    /**
     * Message 110 builds the carousel and message 2 moves it to currentPage.
     */
    Handler message_handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // 刷新ViewPager轮播图片显示
                case 110:
                    // Builds the adapter, page listener, autoplay timer and indicator from the
                    // slides now stored.
                    initViewPager();
                    break;

                case 2:
                    // currentPage here holds the next index computed by the timer task, so the
                    // pager moves one page forward, wrapping to 0 after the last.
                    viewPager.setCurrentItem(currentPage);
                    break;
                default:
                    break;
            }
        }

    };

    private Timer timer;

    /**
     * Sets up the pager once the slides are loaded: adapter, swipe listener, autoplay timer and
     * dot indicator.
     */
    private void initViewPager() {

        // The adapter reads advertBeanList directly, so its page count is the list size at the
        // time the pager asks.
        viewPager.setAdapter(new MyViewpagerAdapter());

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i2) {

            }

            @Override
            public void onPageSelected(int i) {
                // Keeps currentPage in step with the page the user swipes to.
                currentPage = i;
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
        // 设置一个每1.5秒切换一次图片的timerTask
        TimerTask timerTask = new TimerTask() {
            // Runs on the Timer's own background thread, so it only computes the next index and
            // leaves the page change to the handler.
            @Override
            public void run() {
                // Skipping an empty list avoids a modulo by zero, which would throw
                // ArithmeticException and end the timer's thread.
                if (advertBeanList.isEmpty())
                    return;
                int position = viewPager.getCurrentItem();
                // Example: with 4 slides and page 3 showing, (3 + 1) % 4 gives 0, so the carousel
                // wraps back to the first slide.
                currentPage = (position + 1) % advertBeanList.size();
                // Message 2 makes the handler call setCurrentItem on the handler's thread rather
                // than on the timer thread.
                message_handler.sendMessage(message_handler
                        .obtainMessage(2));

            }
        };
        timer = new Timer();
        // First change after 1500 ms, then every 1500 ms until onDestroyView cancels the timer.
        timer.schedule(timerTask, 1500, 1500);
        // Linked once the adapter is in place, so the dots match the slides.
        fragmentMessagePointlayout.setViewPager(viewPager);

    }

    /**
     * Attendance window bounds from the second grid request in initView; they stay empty strings
     * until that reply succeeds, and an attendance tap before then passes empty values.
     */
    private String moning_start = "";
    private String moning_end = "";

    private String neight_start = "";
    private String neight_end = "";

    /**
     * Creates the shared list, a default AppBean and the Volley queue, then sends two requests to
     * the same grid URL: an xUtils one whose reply Gson parses into appBean to fill the grid and
     * its click handling, and a Volley one whose JSON supplies the attendance window bounds. The
     * two replies may arrive in either order.
     */
    private void initView() {
        advertBeanList = new ArrayList<>();
        appBean = new AppBean();
        // A new queue for each created view; onDestroyView stops this one, and the next
        // onCreateView replaces it.
        requestQueue = Volley.newRequestQueue(getContext());

        String url = "https://meeting-server.example/web.php?m=HrefTen&a=url2&accessToken=" + util.getToken();

        HttpUtils httpUtils = new HttpUtils();
        httpUtils.send(HttpRequest.HttpMethod.GET, url, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                if (getActivity() == null) return;
                String result = responseInfo.result.toString();
                if (result == null || TextUtils.isEmpty(result)) return;
                Gson gson = new Gson();
                // Gson maps the reply onto AppBean; its url list is both the grid's data and the
                // source of each item's id in the click handler.
                appBean = gson.fromJson(result, AppBean.class);

                if (appBean.done) {
                    appAdapter = new AppAdapter(getContext(), appBean.url);
                    gridView.setAdapter(appAdapter);
                    gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            // The item's id string picks the screen; an id without a case falls
                            // out of the switch and opens nothing.
                            switch (appBean.url.get(position).id) {
                                case "1":
                                    Intent intent = new Intent(getActivity(),
                                            BranchListActivity.class);
                                    startActivity(intent);
                                    break;
                                // Attendance needs GPS: with it on, the screen opens with
                                // isMeeting false and the four window bounds; with it off, a
                                // dialog offers to turn it on.
                                case "2":

                                    // 证打开了GPS就打开签到界面
                                    if (util.isOpenGps()) {
                                        Intent kaoqin = new Intent(getActivity(),
                                                AttendActivity.class);
                                        kaoqin.putExtra("isMeeting", false);
                                        kaoqin.putExtra("moning_start",moning_start);
                                        kaoqin.putExtra("moning_end",moning_end);
                                        kaoqin.putExtra("neight_start",neight_start);
                                        kaoqin.putExtra("neight_end",neight_end);

                                        // Started for a result under the ATTEND request code.
                                        startActivityForResult(kaoqin, ATTEND);
                                    } else {

                                        // 未打开GPS则提示
                                        AlertDialog.Builder builder = new AlertDialog.Builder(
                                                getActivity());
                                        builder.setTitle("请先打开GPS");
                                        builder.setMessage(R.string.pleaseopengps);
                                        builder.setPositiveButton("打开GPS", new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                dialog.dismiss();
                                                // The dialog closes before util.openGps is called,
                                                // and the attendance screen is not opened afterward,
                                                // so the user has to tap the item again.
                                                util.openGps();
                                            }
                                        });
                                        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {

                                                dialog.dismiss();
                                            }
                                        });
                                        // 设置取消按钮关闭对话框

                                        Dialog dialog = builder.create();
                                        dialog.show();

                                    }
                                    break;
                                case "3":
                                    Intent intent3 = new Intent(
                                            getActivity(),
                                            MeetingAttendActivity.class);
                                    startActivity(intent3);
                                    break;
                                case "4":
                                    Intent intent4 = new Intent(
                                            getActivity(),
                                            TaskListActivity.class);
                                    startActivity(intent4);
                                    break;
                                case "5":
                                Intent intent5 = new Intent(
                                        getActivity(),
                                        WorkActivity.class);
                                startActivity(intent5);
                                    break;
                                case "6":
                                    Intent intent6 = new Intent(
                                            getActivity(),
                                            LeaveActivity.class);
                                    startActivity(intent6);
                                    break;
                                case "7":
                                    Intent intent7 = new Intent(
                                            getActivity(),
                                            NoticeActivity.class);
                                    startActivity(intent7);
                                    break;
                                case "8":
                                    Intent intent8 = new Intent(
                                            getActivity(),
                                            TrainActivity.class);
                                    startActivity(intent8);
                                    break;
                                case "9":
                                    Intent intent9 = new Intent(
                                            getActivity(),
                                            QuestionnaireActivity.class);
                                    startActivity(intent9);
                                    break;
                                // Opens the message screen with a fixed title and page address
                                // passed as extras.
                                case "11":
                                    Intent intent10 = new Intent(getActivity(),
                                            MessageActivity.class);
                                    intent10.putExtra("title","发布通知");
                                    intent10.putExtra("url","http://meeting-server.example/web.php/Html/notice");
                                    startActivity(intent10);
                                    break;
                            }
                        }
                    });

                }

            }

            @Override
            public void onFailure(HttpException error, String msg) {
                if (getActivity() == null) return;
                // A failed grid request only shows a toast; the grid gets no entries from this
                // request.
                DialogUtil.dismissProgressDialog();
                Toast.makeText(getContext(), "请检查网络！", Toast.LENGTH_SHORT).show();
            }
        });
        // The same URL again, read as a JSONObject; only its done flag, msg and kaoqin time fields
        // are used.
        JsonObjectRequest jr = new JsonObjectRequest(Request.Method.GET, url, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject jsonObject) {
                Log.e("应用", "" + jsonObject.toString());

                try {
                    // The progress dialog is dismissed before parsing, so it closes even when the
                    // JSON is malformed.
                    DialogUtil.dismissProgressDialog();

                    // With done true, the four bounds are copied into the fields the attendance
                    // tap reads.
                    if (jsonObject.getBoolean("done")) {
                        moning_start = jsonObject.getString("kaoqin_morning_start");
                        moning_end = jsonObject.getString("kaoqin_morning_end");
                        neight_end = jsonObject.getString("kaoqin_night_end");
                        neight_start = jsonObject.getString("kaoqin_night_start");
                        JSONArray jsonArray = jsonObject.getJSONArray("url");

                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject object = (JSONObject) jsonArray.get(i);
                        }

                        // Re-applies whatever appAdapter holds when this reply arrives, which
                        // depends on whether the xUtils reply came first.
                        gridView.setAdapter(appAdapter);

                    } else {
                        // The server's msg is shown when done is false.
                        Toast.makeText(getContext(), jsonObject.getString("msg"), Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                // A network error leaves the attendance bounds as empty strings.
                DialogUtil.dismissProgressDialog();
                Toast.makeText(getContext(), "请检查网络！", Toast.LENGTH_SHORT).show();
            }
        });
        requestQueue.add(jr);

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Drops the replies still on their way and stops the carousel, since the view is gone.
        requestQueue.cancelAll(request -> true);
        // Stopping the queue halts its dispatch threads; initView creates a new one if the view is
        // built again.
        requestQueue.stop();
        // timer is set only once a carousel has been built, so it may still be null here.
        if (timer != null)
            timer.cancel();
        // Unbinding clears the bound view fields through AppFragment$$ViewBinder.
        ButterKnife.unbind(this);
    }

    //适配器
    class MyViewpagerAdapter extends PagerAdapter {

        /**
         * The page count follows advertBeanList, which is complete before setAdapter is called.
         */
        @Override
        public int getCount() {
            return advertBeanList.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the ImageView itself as the page key, so an identity
            // comparison is enough.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Builds each page as a fresh ImageView tied to the slide at that position.
            ImageView imageView = new ImageView(getActivity());

            final AdvertBean advertBean = advertBeanList.get(position);
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getActivity(), AdvertActivity.class);
                    // The slide object itself is sent as the data extra, which this putExtra
                    // overload accepts only because AdvertBean is Serializable or Parcelable.
                    intent.putExtra("data", advertBean);
                    startActivity(intent);
                }
            });

            // The image loads asynchronously with the cache options built in initData.
            imageLoader.displayImage(advertBean.getImage(), imageView, options);

            // FIT_XY stretches the image to fill the page, ignoring its aspect ratio.
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            container.addView(imageView);

            return imageView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removes the same view instantiateItem added, so only the pages the ViewPager holds
            // stay in the container.
            container.removeView((View) object);
        }
    }

    /**
     * Asks the server whether this build needs an update, sending util.getVersionInfo as the
     * device parameter without the token; a done value of false hands the server's msg to
     * UpdateManager.checkHome, and with no network only a toast is shown.
     */
    private void checkAppUpdate() {
        if (util.checkNetWorkStatus()) {
            String url = "https://meeting-server.example/web.php?m=CheckUp&a=checkAndroid&device="
                    + util.getVersionInfo(getActivity());
            JsonObjectRequest jr = new JsonObjectRequest(Request.Method.GET, url, null, new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject jsonObject) {
                    try {
                        // 判断请求下来的数据，是否需要升级
                        if (!jsonObject.getBoolean("done")) { // 升级处理,传递数据,开始任务
                            UpdateManager updateManager = new UpdateManager(
                                    getActivity());
                            updateManager.checkHome(jsonObject.getString("msg"));
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }, new Response.ErrorListener() {
                // Request errors are ignored, so a failed check shows nothing.
                @Override
                public void onErrorResponse(VolleyError volleyError) {
                }
            });
            // Uses the queue created in initView, so it must run after that method.
            requestQueue.add(jr);
        } else {

            Toast.makeText(getActivity(), R.string.PleaseOpenNET,
                    Toast.LENGTH_SHORT).show();
        }

    }

}
