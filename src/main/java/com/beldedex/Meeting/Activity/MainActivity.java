package com.beldedex.Meeting.Activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TabHost;
import android.widget.TextView;
import android.widget.Toast;

import com.igexin.sdk.PushManager;
import com.beldedex.Meeting.Config.Config;
import com.beldedex.Meeting.Fragment.AppFragment;
import com.beldedex.Meeting.Fragment.IMFragment;
import com.beldedex.Meeting.Fragment.LifeFragment;
import com.beldedex.Meeting.Fragment.MessageFragment;
import com.beldedex.Meeting.Fragment.MineFragment;
import com.beldedex.Meeting.R;
import com.beldedex.Meeting.View.MyFragmentTabhost;

/**
 * Hosts five tab fragments in R.id.content and switches between them by hiding and showing, so
 * each fragment keeps its state once created. The bottom bar is driven by bt_menu/tv_menu; index i
 * in bt_menu_id, tv_menu_id, bt_big_menu_id, tabIcon and tabIcons must name the same tab.
 */
public class MainActivity extends FragmentActivity implements View.OnClickListener{
    private static String TAG = MainActivity.class.getSimpleName();

    private TabHost.TabSpec tabSpec;

    private View tabView;

    private LayoutInflater layoutInflater;

    private BroadcastReceiver broadcastReceiver;

    private BroadcastReceiver advertReceiver;

    private LinearLayout ll_message;
    private LinearLayout ll_life;
    private LinearLayout ll_home;
    private LinearLayout ll_chat;
    private LinearLayout ll_my;

    /**
     * Index of the selected bottom-bar slot in bt_menu, set where a slot is highlighted;
     * changeAdvertTabImage skips its badge when this is 2.
     */
    private int selectedIndex=0;

    private Boolean isHaveUnread = false;

    MessageFragment fragment_message;
    AppFragment fragment_home;
    LifeFragment fragment_life;
    IMFragment fragment_chat;
    MineFragment fragment_my;

    /**
     * Set in onCreate and cleared in onDestroy, so no destroyed instance stays reachable.
     */
    public static MainActivity mainActivity =null;

    private long exitTime = 0;

    public ImageView[] bt_menu=new ImageView[5];
    public TextView[] tv_menu=new TextView[5];
    private int[] bt_menu_id={ R.id.iv_message, R.id.iv_life, R.id.iv_home, R.id.iv_chat, R.id.iv_my };
    private int[] tv_menu_id={ R.id.tv_message, R.id.tv_life, R.id.tv_home, R.id.tv_chat, R.id.tv_my };
    private int[] bt_big_menu_id={ R.id.ll_message, R.id.ll_life, R.id.ll_home, R.id.ll_chat, R.id.ll_my };

    /**
     * Only four entries, matching tabText and views, while the bottom bar has five slots.
     */
    private Class[] fragmentClasses=new Class[]{MessageFragment.class,AppFragment.class,IMFragment.class,MineFragment.class};
    private int[] tabIcon = { R.mipmap.tab_message_normal, R.mipmap.tab_life_normal, R.mipmap.tab_homepage_normal, R.mipmap.tab_address_book_normal, R.mipmap.tab_setting_normal };
    private int[] tabIcons = { R.mipmap.tab_message_pressed, R.mipmap.tab_life_pressed, R.mipmap.tab_homepage_pressed, R.mipmap.tab_address_book_pressed, R.mipmap.tab_setting_pressed };
    // 设置底部栏文字
    private String[] tabText = new String[] { "\u4fe1\u606f", "\u9996\u9875", "\u804a\u5929", "\u6211"};
    private ImageView messageTabImageview;
    private ImageView advertTabImageview;

    /**
     * Filled by getItemView; initTabStyle dereferences all four entries, so every index must be
     * inflated before it runs.
     */
    private View[] views=new View[4];

    private FragmentManager fragmentManager;
    private MyFragmentTabhost fragmentTabHost;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // initView adds and tracks the tab fragments itself, so none saved by an earlier instance
        // is restored beside them.
        super.onCreate(null);
        setContentView(R.layout.activity_main);
        mainActivity =this;
        // Uses the application context so the push SDK does not hold a reference to this activity.
        PushManager.getInstance().initialize(this.getApplicationContext());//个推
        initView();
    }

    private void initView() {
        fragmentManager = getSupportFragmentManager();

        ll_message= (LinearLayout) findViewById(R.id.ll_message);
        ll_life= (LinearLayout) findViewById(R.id.ll_life);
        ll_home= (LinearLayout) findViewById(R.id.ll_home);
        ll_chat= (LinearLayout) findViewById(R.id.ll_chat);
        ll_my= (LinearLayout) findViewById(R.id.ll_my);

        layoutInflater = LayoutInflater.from(this);
        ll_home.setOnClickListener(this);
        ll_message.setOnClickListener(this);
        ll_life.setOnClickListener(this);
        ll_chat.setOnClickListener(this);
        ll_my.setOnClickListener(this);

        // 注册Intent接受者
        IntentFilter intentFilter = new IntentFilter(Config.CHANGE_TABICON_RECEIVER);
        // The "ishave" extra defaults to false, so a broadcast without it clears the unread flag.
        broadcastReceiver = new BroadcastReceiver() {

            @Override
            public void onReceive(Context context, Intent intent) {
                isHaveUnread = intent.getBooleanExtra("ishave", false);
                changeTabImage();
            }
        };
        registerReceiver(broadcastReceiver, intentFilter);

        IntentFilter advertFilter = new IntentFilter(Config.BROADCAST_NEW_ADVERT);
        advertReceiver = new BroadcastReceiver() {

            @Override
            public void onReceive(Context context, Intent intent) {
                changeAdvertTabImage();
            }
        };
        registerReceiver(advertReceiver,advertFilter);

        // Both arrays have length 5, so one loop fills them; a missing view id leaves a null that
        // onClick later dereferences.
        for(int i=0;i<bt_menu.length;i++){
            bt_menu[i]= (ImageView) findViewById(bt_menu_id[i]);
            tv_menu[i]=(TextView)findViewById(tv_menu_id[i]);
        }
        messageTabImageview = bt_menu[0];
        advertTabImageview = bt_menu[3];

        // The home tab is shown first and its slot (index 2) is highlighted by hand, because
        // onClick is not called at startup.
        if(fragment_home==null) {
            fragment_home = new AppFragment();
            addFragment(fragment_home);
            showFragment(fragment_home);
            bt_menu[2].setImageResource(tabIcons[2]);
            tv_menu[2].setTextColor(Color.parseColor("#0096ff"));
            selectedIndex = 2;
        }
    }

    private void changeAdvertTabImage() {
        if (selectedIndex != 2) {
            advertTabImageview
                    .setImageResource(R.mipmap.tab_address_book_normal_point);
        }
    }

    private void changeTabImage() {
        if (isHaveUnread) {
            if (selectedIndex == 0) {
                messageTabImageview.setImageResource(R.mipmap.tab_message_pressed_point);
            } else {
                messageTabImageview.setImageResource(R.mipmap.tab_message_normal_point);
            }
        } else {
            if (selectedIndex == 0) {
                messageTabImageview.setImageResource(tabIcons[0]);
            } else {
                messageTabImageview.setImageResource(tabIcon[0]);
            }
        }

    }
    public void addFragment(Fragment fragment){
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.add(R.id.content,fragment);
        ft.commit();

    }
    public void removeFragment(Fragment fragment){
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.remove(fragment);
        ft.commit();
    }
    /**
     * Hides every fragment created so far, then shows the target in the same transaction, so
     * exactly one is visible. commitAllowingStateLoss lets a switch that happens after
     * onSaveInstanceState go through instead of throwing, at the cost of possibly losing it on
     * restore.
     */
    public void showFragment(Fragment fragment){
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        if(fragment_home!=null)
            ft.hide(fragment_home);
        if(fragment_message!=null)
            ft.hide(fragment_message);
        if(fragment_life!=null)
            ft.hide(fragment_life);
        if(fragment_chat!=null)
            ft.hide(fragment_chat);
        if(fragment_my!=null)
            ft.hide(fragment_my);
        ft.show(fragment);
        ft.commitAllowingStateLoss();
    }
    private void initTab(){
        for(int i=0;i<fragmentClasses.length;i++){
        }
    }
    /**
     * 设置初始化状态
     */
    private void initTabStyle(String tabid) {
        // Resets all four tabs to the normal icon and grey text first; the switch below then
        // highlights only the selected one.
        for (int i = 0; i < views.length; i++) {
            // 底部栏文字
            TextView tv = ((TextView) views[i]
                    .findViewById(R.id.fragmenttabhost_item_textview));
            tv.setTextColor(getResources().getColor(R.color.colorhuise));
            // 底部栏图片
            ImageView iv = ((ImageView) views[i]
                    .findViewById(R.id.fragmenttabhost_item_imageview));
            // 设置图片为暗色图
            iv.setImageResource(tabIcon[i]);
        }

        switch (tabid) {
            case "\u4fe1\u606f":
                // 获取当前底部文字的view

                TextView tv = ((TextView) views[0]
                        .findViewById(R.id.fragmenttabhost_item_textview));
                ImageView iv = ((ImageView) views[0]
                        .findViewById(R.id.fragmenttabhost_item_imageview));
                tv.setTextColor(getResources().getColor(R.color.tabcolor));

                iv.setImageResource(tabIcons[0]);
                // 0 is the message tab, which gets the pressed badge icon instead of the normal one.
                selectedIndex = 0;
                if (isHaveUnread) {
                    messageTabImageview
                            .setImageResource(R.mipmap.tab_message_pressed_point);
                }
                break;
            case "\u5e94\u7528":
                tv = ((TextView) views[1]
                        .findViewById(R.id.fragmenttabhost_item_textview));
                iv = ((ImageView) views[1]
                        .findViewById(R.id.fragmenttabhost_item_imageview));
                tv.setTextColor(getResources().getColor(R.color.tabcolor));
                // 设置当前图片为亮色
                iv.setImageResource(tabIcons[1]);
                selectedIndex = 1;
                if (isHaveUnread) {
                    messageTabImageview
                            .setImageResource(R.mipmap.tab_message_normal_point);
                }
                break;
            case "\u804a\u5929":
                tv = ((TextView) views[2]
                        .findViewById(R.id.fragmenttabhost_item_textview));
                iv = ((ImageView) views[2]
                        .findViewById(R.id.fragmenttabhost_item_imageview));
                tv.setTextColor(getResources().getColor(R.color.tabcolor));

                iv.setImageResource(tabIcons[2]);
                selectedIndex = 2;
                if (isHaveUnread) {
                    messageTabImageview
                            .setImageResource(R.mipmap.tab_message_normal_point);
                }
                break;
            case "\u6211":
                tv = ((TextView) views[3]
                        .findViewById(R.id.fragmenttabhost_item_textview));
                iv = ((ImageView) views[3]
                        .findViewById(R.id.fragmenttabhost_item_imageview));
                tv.setTextColor(getResources().getColor(R.color.tabcolor));

                iv.setImageResource(tabIcons[3]);
                selectedIndex = 3;
                if (isHaveUnread) {
                    messageTabImageview
                            .setImageResource(R.mipmap.tab_message_normal_point);
                }
                break;
            default:
                break;
        }
    }

    /**
     * 设置底部栏的视图
     */
    public View getItemView(int i) {
        // 拿到布局
        tabView = layoutInflater.inflate(R.layout.fragmenttabhost_item, null);
        // 底部栏图片
        ImageView iv = (ImageView) tabView
                .findViewById(R.id.fragmenttabhost_item_imageview);
        // 设置图片（默认暗色图）
        iv.setImageResource(tabIcon[i]);

        // 底部栏文字
        TextView tv = (TextView) tabView
                .findViewById(R.id.fragmenttabhost_item_textview);
        tv.setText(tabText[i]);

        // Index 0 starts highlighted, matching selectedIndex's initial value of 0.
        if (i == 0) {
            iv.setImageResource(tabIcons[i]);
            tv.setTextColor(getResources().getColor(R.color.tabcolor));

        }
        // 存储视图，下标同selectedIndex
        views[i] = tabView;
        return tabView;
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK
                && event.getAction() == KeyEvent.ACTION_DOWN) {
            // Two back presses within 2000 ms exit. For example, presses at t=0 and t=1500 ms
            // quit, while presses at t=0 and t=2500 ms only show the toast again and reset the
            // timer.
            if ((System.currentTimeMillis() - exitTime) > 2000) {
                Toast.makeText(getApplicationContext(), "再按一次退出程序",
                        Toast.LENGTH_SHORT).show();
                exitTime = System.currentTimeMillis();
            } else {
                finish();
                // System.exit kills the process after finish, so nothing runs after this call.
                System.exit(0);
            }
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mainActivity = null;
        // Both receivers are registered unconditionally in initView, so the null checks only
        // matter if onCreate failed before registering them.
        if (broadcastReceiver != null) {
            unregisterReceiver(broadcastReceiver);
        }
        if(advertReceiver !=null){
            unregisterReceiver(advertReceiver);
        }
    }

    @Override
    public void onClick(View view) {
        // A fragment is created and added on first selection only. Later clicks call showFragment
        // only when it is hidden, which avoids an empty transaction on a repeat tap.
        switch (view.getId()){
            case R.id.ll_home:
                if(fragment_home==null) {
                    fragment_home = new AppFragment();
                    addFragment(fragment_home);
                    showFragment(fragment_home);
                }
                else{
                    if(fragment_home.isHidden())
                        showFragment(fragment_home);
                }
                break;
            case R.id.ll_message:
                if(fragment_message==null) {
                    fragment_message = new MessageFragment();
                    addFragment(fragment_message);
                    showFragment(fragment_message);
                }
                else{
                    if(fragment_message.isHidden())
                        showFragment(fragment_message);
                }
                break;
            case R.id.ll_life:
                if(fragment_life==null) {
                    fragment_life = new LifeFragment();
                    addFragment(fragment_life);
                    showFragment(fragment_life);
                }
                else{
                    if(fragment_life.isHidden())
                        showFragment(fragment_life);
                }
                break;
            case R.id.ll_chat:
                if(fragment_chat==null) {
                    fragment_chat = new IMFragment();
                    addFragment(fragment_chat);
                    showFragment(fragment_chat);
                }
                else{
                    if(fragment_chat.isHidden())
                        showFragment(fragment_chat);
                }
                break;
            case R.id.ll_my:
                if(fragment_my==null) {
                    fragment_my = new MineFragment();
                    addFragment(fragment_my);
                    showFragment(fragment_my);
                }
                else{
                    if(fragment_my.isHidden()){
                        showFragment(fragment_my);
                    }
                }
                break;
        }
        // Restyles all five slots after every click and highlights the one whose container id
        // matches the clicked view.
        for(int i=0;i<bt_menu.length;i++){
            bt_menu[i].setImageResource(tabIcon[i]);
            tv_menu[i].setTextColor(Color.parseColor("#666666"));
            if(view.getId()==bt_big_menu_id[i]){
                bt_menu[i].setImageResource(tabIcons[i]);
                tv_menu[i].setTextColor(Color.parseColor("#0096ff"));
                selectedIndex = i;
            }
        }
        changeTabImage();
    }
}
