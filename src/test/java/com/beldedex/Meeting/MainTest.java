/*
 * Robolectric tests that drive the main screen through its five bottom slots, home grid, notice
 * flipper, advert carousel, back-to-exit rule, unread badges, and version and login checks. Each
 * test opens MainActivity through helpers inherited from AppTest. It decides which slot looks
 * selected by reading the resource id behind each tab icon and the colour of each tab label. Most
 * content comes from backend replies, so the tests poll the view tree with await instead of
 * asserting right after the screen opens. Two tests hold the BackendServer class lock while the
 * screen is destroyed, so the replies arrive only after it is gone.
 */
package com.beldedex.Meeting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.provider.Settings;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.beldedex.Meeting.Activity.AdvertActivity;
import com.beldedex.Meeting.Activity.AttendActivity;
import com.beldedex.Meeting.Activity.BranchListActivity;
import com.beldedex.Meeting.Activity.HomeNoticeDetailsActivity;
import com.beldedex.Meeting.Activity.LeaveActivity;
import com.beldedex.Meeting.Activity.MainActivity;
import com.beldedex.Meeting.Activity.MeetingAttendActivity;
import com.beldedex.Meeting.Activity.MessageActivity;
import com.beldedex.Meeting.Activity.NoticeActivity;
import com.beldedex.Meeting.Activity.QuestionnaireActivity;
import com.beldedex.Meeting.Activity.TaskListActivity;
import com.beldedex.Meeting.Activity.TrainActivity;
import com.beldedex.Meeting.Activity.WorkActivity;
import com.beldedex.Meeting.Config.Config;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.security.Permission;
import java.time.Duration;
import java.util.List;

import backend.BackendServer;
import me.relex.circleindicator.CircleIndicator;
import start.Start;

public class MainTest extends AppTest {
    /**
     * The five arrays are parallel and ordered message, life, home, chat, my. Index 2 is the home
     * slot, which is the one selected when the screen opens.
     */
    private static final int[] SLOTS = {R.id.ll_message, R.id.ll_life, R.id.ll_home, R.id.ll_chat, R.id.ll_my};
    private static final int[] ICONS = {R.id.iv_message, R.id.iv_life, R.id.iv_home, R.id.iv_chat, R.id.iv_my};
    private static final int[] TEXTS = {R.id.tv_message, R.id.tv_life, R.id.tv_home, R.id.tv_chat, R.id.tv_my};
    private static final int[] NORMAL = {R.mipmap.tab_message_normal, R.mipmap.tab_life_normal,
            R.mipmap.tab_homepage_normal, R.mipmap.tab_address_book_normal, R.mipmap.tab_setting_normal};
    private static final int[] PRESSED = {R.mipmap.tab_message_pressed, R.mipmap.tab_life_pressed,
            R.mipmap.tab_homepage_pressed, R.mipmap.tab_address_book_pressed, R.mipmap.tab_setting_pressed};
    /**
     * Label colour of the selected slot. In assertSelected any other colour counts as unselected.
     */
    private static final int BLUE = Color.parseColor("#0096ff");

    private static MainActivity main() {
        return open(MainActivity.class, intent(MainActivity.class));
    }

    /**
     * Compares icons by the mipmap resource id the shadow records for the drawable, not by pixels.
     * A badged icon therefore reads as its own _point id.
     */
    private static int icon(Activity a, int id) {
        return shadowOf(((ImageView) a.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    /**
     * Every slot is checked. The chosen one must show its PRESSED icon and blue text, and each
     * other one its NORMAL icon and non-blue text. A badged icon on any slot makes this fail.
     */
    private static void assertSelected(Activity a, int slot) {
        for (int i = 0; i < SLOTS.length; i++) {
            assertEquals("icon " + i, i == slot ? PRESSED[i] : NORMAL[i], icon(a, ICONS[i]));
            assertEquals("text " + i, i == slot, ((TextView) a.findViewById(TEXTS[i])).getCurrentTextColor() == BLUE);
        }
    }

    /**
     * True when the fragment container R.id.content shows the text. It is used to tell which tab
     * fragment is visible.
     */
    private static boolean content(Activity a, String text) {
        return shows(a.findViewById(R.id.content), text);
    }

    /**
     * Runs what is already queued on the main looper, such as broadcast receivers and dialog click
     * handlers, so their effects can be asserted.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Ten entries appear once the home reply is handled. With an unknown token the grid keeps 0
     * children, as a later test shows.
     */
    private static GridView loadedGrid(Activity main) {
        GridView grid = main.findViewById(R.id.fragment_app_gridview);
        await(() -> grid.getChildCount() == 10);
        return grid;
    }

    @Test
    public void tabSwitchingHighlightsTheSlotAndShowsItsTab() {
        MainActivity main = main();
        assertSelected(main, 2);
        // The home tab is recognised by its attendance entry text, which appears only after the
        // grid loads.
        await(() -> content(main, "考勤签到"));
        String[] titles = {"信息", "生活", "首页", "聊天", "编辑资料"};
        // This order visits every slot once and ends on the message slot, away from home, so the
        // last check can show that the home content is hidden.
        for (int slot : new int[]{1, 3, 4, 2, 0}) {
            main.findViewById(SLOTS[slot]).performClick();
            assertSelected(main, slot);
            await(() -> content(main, titles[slot]));
            if (slot == 1 || slot == 3) {
                // The life and chat tabs show only their title.
                assertEquals(List.of(titles[slot]), Start.texts(main.findViewById(R.id.content)));
            }
        }
        assertFalse(content(main, "考勤签到"));
    }

    @Test
    public void recreatedMainShowsOneHomeTab() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, intent(MainActivity.class)).setup();
        await(() -> content(controller.get(), "考勤签到"));
        // recreate() destroys and rebuilds the activity while the fragment manager restores its
        // fragments. After that, exactly one fragment may be visible.
        controller.recreate();
        long shown = controller.get().getFragmentManager().getFragments().stream().filter(f -> !f.isHidden()).count();
        assertEquals(1, shown);
    }

    @Test
    public void leavingTheHomeDropsItsRepliesAndStopsTheCarousel() {
        // The backend answers only once the screen is gone.
        synchronized (BackendServer.class) {
            ActivityController<MainActivity> left = Robolectric.buildActivity(MainActivity.class, intent(MainActivity.class)).setup();
            // Switches to the "my" slot and destroys the screen before any home reply can be
            // delivered.
            left.get().findViewById(R.id.ll_my).performClick();
            left.pause().stop().destroy();
        }
        // The condition never holds, so this only lets about two seconds pass for the held replies
        // to reach the destroyed screen.
        Start.waitFor(() -> false, 2);
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, intent(MainActivity.class)).setup();
        ViewPager pager = controller.get().findViewById(R.id.fragment_message_viewpager);
        await(() -> pager.getAdapter() != null);
        // Taken while the carousel runs. Destroying the screen must end exactly one Timer thread.
        long timers = timers();
        controller.pause().stop().destroy();
        await(() -> timers() == timers - 1);
    }

    /**
     * Counts live threads whose names start with "Timer-", the default thread name java.util.Timer
     * uses.
     */
    private static long timers() {
        return Thread.getAllStackTraces().keySet().stream().filter(t -> t.getName().startsWith("Timer-")).count();
    }

    @Test
    public void backTwiceWithinTwoSecondsExits() throws Exception {
        MainActivity main = main();
        // Only ACTION_DOWN is sent, and the same event object is reused for each press.
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        // The first press is consumed, shows the warning toast and leaves the activity running.
        assertTrue(main.dispatchKeyEvent(back));
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
        // Rule: a second back after more than 2 s only warns again.
        Thread.sleep(2100);
        // Both the wall clock and the main looper clock are moved 2100 ms past the first press,
        // whichever one the activity measures against.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
        main.dispatchKeyEvent(back);
        // A toast count of 2 proves the second press warned again instead of exiting.
        assertEquals(2, ShadowToast.shownToastCount());
        assertFalse(main.isFinishing());
        // The exit path ends the process (System.exit) after finish(); keep the test JVM alive.
        SecurityManager before = System.getSecurityManager();
        // Every permission check is allowed so the rest of the test keeps running. Only checkExit
        // refuses, turning System.exit into a SecurityException that carries the status.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }
        });
        // exited becomes true only when the third press reaches System.exit. The finally block
        // restores the earlier manager even if the dispatch throws something else.
        boolean exited = false;
        try {
            main.dispatchKeyEvent(back);
        } catch (SecurityException e) {
            exited = true;
        } finally {
            System.setSecurityManager(before);
        }
        assertTrue(exited);
        // finish() ran before the exit call. The third press came within two seconds of the
        // second, so it added no toast.
        assertTrue(main.isFinishing());
        assertEquals(2, ShadowToast.shownToastCount());
    }

    @Test
    public void unreadBroadcastsBadgeTheMessageAndChatSlots() {
        MainActivity main = main();
        // On the home slot a new advert leaves the chat slot plain.
        main.sendBroadcast(new Intent(Config.BROADCAST_NEW_ADVERT));
        idle();
        assertEquals(R.mipmap.tab_address_book_normal, icon(main, R.id.iv_chat));
        // The message list loads unread messages: the selected message slot gets the pressed dot.
        main.findViewById(R.id.ll_message).performClick();
        await(() -> icon(main, R.id.iv_message) == R.mipmap.tab_message_pressed_point);
        main.findViewById(R.id.ll_home).performClick();
        // Leaving the message slot keeps the unread dot but switches to the normal variant of the
        // icon.
        assertEquals(R.mipmap.tab_message_normal_point, icon(main, R.id.iv_message));
        assertEquals(R.mipmap.tab_homepage_pressed, icon(main, R.id.iv_home));
        // All read (the list's broadcast with ishave false): the plain icon again.
        main.sendBroadcast(new Intent(Config.CHANGE_TABICON_RECEIVER).putExtra("ishave", false));
        idle();
        assertEquals(R.mipmap.tab_message_normal, icon(main, R.id.iv_message));
        main.findViewById(R.id.ll_message).performClick();
        // This passes only because the broadcast above cleared the dot.
        assertSelected(main, 0);
        // With the message slot selected, a new advert badges the chat slot, while the message
        // icon stays plain pressed.
        main.sendBroadcast(new Intent(Config.BROADCAST_NEW_ADVERT));
        idle();
        assertEquals(R.mipmap.tab_address_book_normal_point, icon(main, R.id.iv_chat));
        assertEquals(R.mipmap.tab_message_pressed, icon(main, R.id.iv_message));
    }

    @Test
    public void homeGridOpensEachEntrysScreen() {
        LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        // GPS is enabled first because the attendance entry at index 1 checks the provider before
        // starting its screen.
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        MainActivity main = main();
        GridView grid = loadedGrid(main);
        // The expected screen for each grid position, 0 through 9.
        Class<?>[] screens = {BranchListActivity.class, AttendActivity.class, MeetingAttendActivity.class,
                TaskListActivity.class, WorkActivity.class, LeaveActivity.class, NoticeActivity.class,
                TrainActivity.class, QuestionnaireActivity.class, MessageActivity.class};
        for (int i = 0; i < screens.length; i++) {
            // Position and id are both i. getNextStartedActivity takes the intent off the shadow's
            // queue, so each click is read exactly once.
            grid.performItemClick(grid.getChildAt(i), i, i);
            Intent started = shadowOf(main).getNextStartedActivity();
            assertEquals(screens[i].getName(), started.getComponent().getClassName());
            if (i == 1) {
                // The default true makes a missing extra fail, so the extra must be present and
                // false.
                assertFalse(started.getBooleanExtra("isMeeting", true));
            }
            if (i == 9) {
                // Only the last entry's screen is actually opened, to check its title and the URL
                // its WebView was given.
                Activity screen = open(MessageActivity.class, started);
                assertTrue(shows(screen.getWindow().getDecorView(), "发布通知"));
                WebView web = screen.findViewById(R.id.activity_message_wv);
                assertEquals("http://meeting-server.example/web.php/Html/notice", shadowOf(web).getLastLoadedUrl());
            }
        }
        // Rule: with GPS off, attendance asks to turn it on instead, and 打开GPS opens the settings.
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        grid.performItemClick(grid.getChildAt(1), 1, 1);
        // Null means the click started nothing while GPS is off.
        assertNull(shadowOf(main).getNextStartedActivity());
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("请先打开GPS", shadowOf(dialog).getTitle().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, shadowOf(main).getNextStartedActivity().getAction());
    }

    @Test
    public void noticeFlipperOpensTheNoticeDetails() {
        MainActivity main = main();
        ViewFlipper vf = main.findViewById(R.id.vf);
        // The one flipper child holds two notice titles, in tv_title1 and tv_title2.
        await(() -> vf.getChildCount() == 1);
        TextView second = vf.getChildAt(0).findViewById(R.id.tv_title2);
        assertEquals("关于调整夏季作息时间的公告", ((TextView) vf.getChildAt(0).findViewById(R.id.tv_title1)).getText().toString());
        assertEquals("6月优秀员工名单公示", second.getText().toString());
        second.performClick();
        Activity details = next(main);
        // The details body comes from the backend, so the test waits for it before checking the
        // title and department.
        await(() -> shows(details.getWindow().getDecorView(), "李娜、王强获得6月优秀员工称号"));
        View root = details.getWindow().getDecorView();
        assertTrue(shows(root, "6月优秀员工名单公示"));
        assertTrue(shows(root, "人事部"));
    }

    @Test
    public void advertCarouselShowsSlidesDotsAndOpensTheSlide() {
        MainActivity main = main();
        ViewPager pager = main.findViewById(R.id.fragment_message_viewpager);
        await(() -> pager.getAdapter() != null);
        // Three slides: the adapter count, the pager children and the indicator dots must all be
        // 3.
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals(3, pager.getChildCount());
        CircleIndicator dots = main.findViewById(R.id.fragment_message_pointlayout);
        assertEquals(3, dots.getChildCount());
        // Clicking the slide at index 1 must open AdvertActivity for that slide.
        pager.getChildAt(1).performClick();
        Activity advert = next(main);
        assertEquals(AdvertActivity.class, advert.getClass());
        assertTrue(shows(advert.getWindow().getDecorView(), "新办公楼正式启用"));
        WebView web = advert.findViewById(R.id.activity_advert_wv);
        assertEquals("https://meeting-server.example/web.php/Html/news2", shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void outdatedVersionGetsTheUpdateDialog() {
        Context app = RuntimeEnvironment.getApplication();
        // Sets the installed versionName to 0.9 through the shadow package manager, so the version
        // check sees an older app.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionName = "0.9";
        MainActivity main = main();
        await(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("发现新版本，是否下载更新？", shadowOf(dialog).getMessage().toString());
        // The positive button must start ACTION_VIEW on the download URL.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        Intent view = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("http://app.example/download/Meeting.apk", view.getDataString());
    }

    @Test
    public void latestVersionOrNoNetworkGetsNoUpdateDialog() {
        MainActivity main = main();
        // Waiting for the grid gives the home replies, including any version answer, time to
        // arrive before the 3-second check.
        loadedGrid(main);
        // waitFor returns false here because the condition never held within the limit, so no
        // dialog appeared.
        assertFalse(Start.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null, 3));
        main.finish();
        // No network: a notice to connect, and no version check.
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network means no connection.
        shadowOf(cm).setActiveNetworkInfo(null);
        main();
        await(() -> "请打开网络连接".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void unknownTokenLeavesTheHomeEmptyWithTheLoginInvalidNotice() {
        Start.signIn("token-unknown");
        MainActivity main = main();
        await(() -> "登录状态失效".equals(ShadowToast.getTextOfLatestToast()));
        // Lets late replies pass before checking that grid, flipper and carousel stayed empty.
        Start.waitFor(() -> false, 2);
        GridView grid = main.findViewById(R.id.fragment_app_gridview);
        assertEquals(0, grid.getChildCount());
        assertEquals(0, ((ViewGroup) main.findViewById(R.id.vf)).getChildCount());
        // A pager that never loaded has no adapter at all.
        assertNull(((ViewPager) main.findViewById(R.id.fragment_message_viewpager)).getAdapter());
        // An unknown notice id: its details screen tells so.
        Start.signIn("token-manager");
        // The token is switched back first, so that only the unknown board_id "99" causes the
        // notice.
        Intent details = intent(HomeNoticeDetailsActivity.class).putExtra("board_id", "99");
        open(HomeNoticeDetailsActivity.class, details);
        await(() -> "公告不存在".equals(ShadowToast.getTextOfLatestToast()));
    }
}
