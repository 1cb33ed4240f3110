/*
 * Robolectric tests for the message tab list, the meeting list, their detail screens, and the
 * forms that publish a meeting or a notification, all run against the test backend. A row is found
 * by walking the view tree for a shown TextView with the id xListview_item_title and the exact
 * text. The RecyclerView is scrolled in small steps until that title appears, then the code climbs
 * to the row that is a direct child of the RecyclerView. New data is published either through the
 * forms or through fetch, which calls backend URLs directly as another client would. Start.signIn
 * switches users, including an unknown token.
 */
package com.beldedex.Meeting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.TimePicker;

import com.beldedex.Meeting.Activity.MainActivity;
import com.beldedex.Meeting.Activity.MeetingAttendActivity;
import com.beldedex.Meeting.Activity.MeetingContentActivity;
import com.beldedex.Meeting.Activity.MessageContentActivity;
import com.beldedex.Meeting.Activity.ReleaseMeetingActivity;
import com.beldedex.Meeting.Activity.SendNotificationActivity;
import com.beldedex.Meeting.Activity.TaskContentActivity;
import com.beldedex.Meeting.Config.Config;
import com.beldedex.Meeting.Fragment.MessageFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;

import backend.BackendServer;
import start.Start;

public class MessageTest extends AppTest {

    /**
     * Newest message for the default user. It stays unread (red) until its detail page is opened
     * and the list reloads.
     */
    private static final String NEWEST = "关于规范报销流程的通知";

    @Test
    public void messageTabListsRowsWithUnreadMarkAndBadge() {
        MainActivity main = messageTab();
        // The read row lies further down the list, so it needs scrolling.
        TextView unread = title(main, NEWEST), read = scrollTo(main, "新项目启动会");
        assertEquals(Color.RED, unread.getCurrentTextColor());
        assertEquals(Color.GRAY, read.getCurrentTextColor());
        View row = rowOf(unread);
        // The row time is epoch seconds 1718154000 formatted by time(), in the JVM default time
        // zone.
        assertTrue(shows(row, "通知") && shows(row, "发送人：刘洋") && shows(row, time(1718154000L, "yyyy-MM-dd HH:mm")));
        ImageView badge = main.findViewById(R.id.iv_message);
        // The unread dot appears on the selected message icon only once the list has loaded.
        await(() -> icon(badge) == R.mipmap.tab_message_pressed_point);
        main.findViewById(R.id.ll_home).performClick();
        assertEquals(R.mipmap.tab_message_normal_point, icon(badge));
    }

    @Test
    public void scrollingToMoreFooterLoadsSecondPage() {
        MainActivity main = messageTab();
        RecyclerView list = list(main);
        // The second-page row is absent before any scrolling.
        assertFalse(shows(list, "本周五下午大扫除"));
        // Scrolls a large step on each poll until the footer reports there is no more. Reaching it
        // means every page has loaded, so both rows from the second page are present.
        await(() -> {
            list.scrollBy(0, 100000);
            return shows(list, "没有更多了");
        });
        assertTrue(shows(list, "本周五下午大扫除") && shows(list, "关于端午节放假的通知"));
    }

    @Test
    public void pushBroadcastReloadsList() throws Exception {
        MainActivity main = messageTab();
        // Posts a message as staff1 straight to the backend, so the app learns of it only through
        // the broadcast.
        fetch("https://api.meeting.example/web.php/Message/index?accessToken=token-staff1&title="
                + URLEncoder.encode("临时停电通知", "UTF-8") + "&content=x");
        // The MESSAGE_RECEIVER broadcast must reload the list. The new message then becomes the
        // first row.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(Config.MESSAGE_RECEIVER));
        await(() -> title(main, "临时停电通知") != null);
        assertTrue(shows(list(main).getChildAt(0), "发送人：李娜"));
    }

    @Test
    public void taskRowOpensTaskDetailOtherRowsMessageDetail() {
        // staff1's list holds task rows.
        Start.signIn("token-staff1");
        MainActivity main = messageTab();
        rowOf(title(main, "编写月度销售报表")).performClick();
        Activity task = next(main);
        assertTrue(task instanceof TaskContentActivity);
        // The task row passes its id "14" to TaskContentActivity. The task is unfinished, so the
        // finish button is visible.
        assertEquals("14", task.getIntent().getStringExtra("id"));
        assertEquals(View.VISIBLE, task.findViewById(R.id.activity_task_content_finish).getVisibility());
        rowOf(title(main, "整理客户资料")).performClick();
        Activity reviewed = next(main);
        // A task opened with status "1" hides the finish button.
        assertEquals("1", reviewed.getIntent().getStringExtra("status"));
        assertEquals(View.GONE, reviewed.findViewById(R.id.activity_task_content_finish).getVisibility());
        // A meeting-type row in this list opens MessageContentActivity, not the meeting detail
        // screen.
        rowOf(scrollTo(main, "安全生产专题会")).performClick();
        Activity meeting = next(main);
        assertTrue(meeting instanceof MessageContentActivity);
        assertTrue(shows(meeting.getWindow().getDecorView(), "安全生产专题会\n"
                + time(1718067600L, "yyyy-MM-dd HH:mm") + "\n发送人：刘洋\n会议"));
    }

    @Test
    public void detailPageMarksReadAndListShowsItOnReturn() throws Exception {
        MainActivity main = messageTab();
        rowOf(title(main, NEWEST)).performClick();
        // The intent is taken off the queue so the same intent can both open the detail and be
        // reported back as its result.
        Intent started = shadowOf(main).getNextStartedActivity();
        Activity detail = open(MessageContentActivity.class, started);
        assertTrue(shows(detail.getWindow().getDecorView(), "发送人：刘洋"));
        WebView page = detail.findViewById(R.id.activity_message_content_wv);
        // The URL the WebView was given is fetched directly and must contain the title. Afterwards
        // the row reads as read.
        assertTrue(fetch(shadowOf(page).getLastLoadedUrl()).contains(NEWEST));
        detail.findViewById(R.id.activity_message_content_back).performClick();
        assertTrue(detail.isFinishing());
        // Reports the detail's return as RESULT_CANCELED with no data. The list must reload even
        // on this result and show the row gray.
        shadowOf(main).receiveResult(started, Activity.RESULT_CANCELED, null);
        await(() -> title(main, NEWEST).getCurrentTextColor() == Color.GRAY);
    }

    @Test
    public void meetingGridEntryListsMeetingsAndOpensDetail() {
        MainActivity main = open(MainActivity.class, intent(MainActivity.class));
        AdapterView<?> grid = main.findViewById(R.id.fragment_app_gridview);
        await(() -> grid.getChildCount() == 10);
        // Grid position 2 is the meeting attendance entry.
        grid.performItemClick(grid.getChildAt(2), 2, 2);
        Activity meetings = next(main);
        assertTrue(meetings instanceof MeetingAttendActivity);
        await(() -> title(meetings, "部门周例会") != null);
        View first = rowOf(title(meetings, "安全生产专题会"));
        // Meeting rows show seconds, unlike message rows. Epoch 1718258400 is formatted in the JVM
        // default zone.
        assertTrue(shows(first, time(1718258400L, "yyyy-MM-dd HH:mm:ss")));
        first.performClick();
        Activity detail = next(meetings);
        assertTrue(detail instanceof MeetingContentActivity);
        assertTrue(shows(detail.getWindow().getDecorView(), time(1718258400L, "yyyy-MM-dd HH:mm:ss")));
        WebView page = detail.findViewById(R.id.activity_meeting_content_wv);
        // The detail page's URL ends with the meeting's msg_id, here 11.
        assertTrue(shadowOf(page).getLastLoadedUrl().endsWith("msg_id=11"));
    }

    @Test
    public void releasedMeetingShowsInMeetingList() {
        ReleaseMeetingActivity form = open(ReleaseMeetingActivity.class, intent(ReleaseMeetingActivity.class));
        fill(form, "季度预算评审会", "请各部门准备预算");
        AlertDialog picker = pickTime(form);
        ((DatePicker) find(picker.getWindow().getDecorView(), DatePicker.class)).updateDate(2030, 0, 15);
        TimePicker time = (TimePicker) find(picker.getWindow().getDecorView(), TimePicker.class);
        time.setCurrentHour(10);
        time.setCurrentMinute(30);
        picker.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        form.findViewById(R.id.btn_meeting_ok).performClick();
        // The form finishes only after the backend accepts the meeting.
        await(form::isFinishing);
        assertEquals("会议发布成功", ShadowToast.getTextOfLatestToast());
        Activity meetings = open(MeetingAttendActivity.class, intent(MeetingAttendActivity.class));
        await(() -> title(meetings, "季度预算评审会") != null);
        assertTrue(shows(rowOf(title(meetings, "季度预算评审会")), "2030-01-15 10:30:00"));
    }

    @Test
    public void releaseMeetingRefusesMissingFields() {
        // Checks come in this order: title, content, meeting time, then the backend's token check.
        ReleaseMeetingActivity form = open(ReleaseMeetingActivity.class, intent(ReleaseMeetingActivity.class));
        View ok = form.findViewById(R.id.btn_meeting_ok);
        ok.performClick();
        assertEquals("标题不能为空！", ShadowToast.getTextOfLatestToast());
        fill(form, "季度预算评审会", "");
        ok.performClick();
        assertEquals("内容不能为空！", ShadowToast.getTextOfLatestToast());
        fill(form, "季度预算评审会", "请各部门准备预算");
        // The content has 8 characters and the counter shows 192 remaining, so the limit is 200.
        assertTrue(shows(form.getWindow().getDecorView(), "剩余输入192字"));
        // Cancelling the picker leaves no time chosen.
        pickTime(form).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        ok.performClick();
        assertEquals("请选择会议时间！", ShadowToast.getTextOfLatestToast());
        // The token is switched only after every local check passes, so the refusal comes from the
        // backend and the form stays open.
        Start.signIn("token-unknown");
        pickTime(form).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ok.performClick();
        await(() -> "登录状态失效".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(form.isFinishing());
    }

    @Test
    public void sentNotificationShowsInMessageList() {
        SendNotificationActivity form = open(SendNotificationActivity.class, intent(SendNotificationActivity.class));
        fill(form, "周末加班安排", "周六上午九点到岗");
        form.findViewById(R.id.btn_meeting_ok).performClick();
        await(form::isFinishing);
        assertEquals("通知发布成功", ShadowToast.getTextOfLatestToast());
        MainActivity main = messageTab();
        // The new notification is the first row, unread (red), with the sending account's name.
        View row = list(main).getChildAt(0);
        assertTrue(shows(row, "周末加班安排") && shows(row, "发送人：张伟"));
        assertEquals(Color.RED, title(main, "周末加班安排").getCurrentTextColor());
    }

    @Test
    public void sendNotificationRefusesEmptyFieldsAndUnknownToken() {
        SendNotificationActivity form = open(SendNotificationActivity.class, intent(SendNotificationActivity.class));
        View ok = form.findViewById(R.id.btn_meeting_ok);
        ok.performClick();
        assertEquals("标题不能为空！", ShadowToast.getTextOfLatestToast());
        fill(form, "周末加班安排", "");
        ok.performClick();
        assertEquals("内容不能为空！", ShadowToast.getTextOfLatestToast());
        // Local checks pass, so this token triggers the backend refusal and the form stays open.
        Start.signIn("token-unknown");
        fill(form, "周末加班安排", "周六上午九点到岗");
        ok.performClick();
        await(() -> "登录状态失效".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(form.isFinishing());
    }

    @Test
    public void unknownTokenShowsEmptyListsWithoutBadge() {
        Start.signIn("token-unknown");
        MainActivity main = open(MainActivity.class, intent(MainActivity.class));
        main.findViewById(R.id.ll_message).performClick();
        // The list container exists only once the message tab is shown. It holds the empty
        // placeholder text.
        await(() -> main.findViewById(R.id.fragment_message_easyRecyclerview) != null
                && shows(main.findViewById(R.id.fragment_message_easyRecyclerview), "暂无数据"));
        // With nothing unread, the selected message icon has no dot.
        assertEquals(R.mipmap.tab_message_pressed, icon(main.findViewById(R.id.iv_message)));
        Activity meetings = open(MeetingAttendActivity.class, intent(MeetingAttendActivity.class));
        await(() -> shows(meetings.findViewById(R.id.activity_meetingattend_list), "暂无数据"));
    }

    @Test
    public void messageRowsOpenDuringRefreshAndAFailedPageIsRetried() {
        MainActivity main = messageTab();
        // Makes Index/index2 fail so that a load-more shows the retry footer. The retry must then
        // load the page, as the scroll below proves.
        BackendServer.fail("Index/index2");
        retryFailedPage(main);
        scrollTo(main, "关于端午节放假的通知");
        // onRefresh is called directly while the row is on screen. A tap on that row must still
        // open its detail.
        for (android.app.Fragment f : main.getFragmentManager().getFragments())
            if (f instanceof MessageFragment) ((MessageFragment) f).onRefresh();
        rowOf(title(main, "关于端午节放假的通知")).performClick();
        assertTrue(shows(next(main).getWindow().getDecorView(), "关于端午节放假的通知"));
    }

    @Test
    public void meetingRowsOpenDuringRefreshAndAFailedPageIsRetried() throws Exception {
        // Publishes meeting1 through meeting7, dated 2030-01-01 through 2030-01-07, so the meeting
        // list gets a later page that can be failed. i stays a single digit, which keeps each date
        // valid.
        for (int i = 1; i <= 7; i++)
            fetch("https://api.meeting.example/web.php/Message/send?accessToken=token-manager&title=meeting" + i
                    + "&content=x&time=2030-01-0" + i);
        MeetingAttendActivity meetings = open(MeetingAttendActivity.class, intent(MeetingAttendActivity.class));
        // meeting7 is awaited as the sign that the first page has loaded.
        await(() -> title(meetings, "meeting7") != null);
        BackendServer.fail("Meeting/index");
        retryFailedPage(meetings);
        scrollTo(meetings, "部门周例会");
        meetings.onRefresh();
        rowOf(title(meetings, "部门周例会")).performClick();
        WebView page = next(meetings).findViewById(R.id.activity_meeting_content_wv);
        // The meeting whose detail URL ends in msg_id=3.
        assertTrue(shadowOf(page).getLastLoadedUrl().endsWith("msg_id=3"));
    }

    @Test
    public void leavingMessageAndMeetingListsWhileTheyLoad() {
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class, intent(MainActivity.class)).setup();
        AdapterView<?> grid = main.get().findViewById(R.id.fragment_app_gridview);
        await(() -> grid.getChildCount() == 10);
        // Lets the grid's remaining replies settle before the lock is taken.
        Start.waitFor(() -> false, 1);
        // The backend answers only once the screens are gone.
        synchronized (BackendServer.class) {
            main.get().findViewById(R.id.ll_message).performClick();
            main.pause().stop().destroy();
            // The meeting list is built and destroyed inside the lock, so its reply also reaches a
            // destroyed screen.
            Robolectric.buildActivity(MeetingAttendActivity.class, intent(MeetingAttendActivity.class)).setup().pause().stop().destroy();
        }
        // Gives the held replies time to be delivered after the lock is released.
        Start.waitFor(() -> false, 2);
    }

    private static MainActivity messageTab() {
        MainActivity main = open(MainActivity.class, intent(MainActivity.class));
        main.findViewById(R.id.ll_message).performClick();
        // The default user's list shows NEWEST, and staff1's shows the task title. Either one
        // means the list has loaded.
        await(() -> title(main, NEWEST) != null || title(main, "编写月度销售报表") != null);
        return main;
    }

    /** Scrolls down to the footer of a failed load-more and taps it to retry. */
    private static void retryFailedPage(Activity a) {
        RecyclerView list = (RecyclerView) find(a.getWindow().getDecorView(), RecyclerView.class);
        await(() -> {
            // Scrolls 60 px per poll, so the footer is not skipped past.
            list.scrollBy(0, 60);
            return LeaveTest.find(list, TextView.class, "加载失败，点击重试") != null;
        });
        LeaveTest.find(list, TextView.class, "加载失败，点击重试").performClick();
    }

    /**
     * The RecyclerView inside the message list container.
     */
    private static RecyclerView list(Activity a) {
        return (RecyclerView) find(a.findViewById(R.id.fragment_message_easyRecyclerview), RecyclerView.class);
    }

    /**
     * Depth-first search. It returns v itself if it matches, otherwise the first match in child
     * order, or null if there is none.
     */
    private static View find(View v, Class<?> type) {
        if (type.isInstance(v)) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = find(((ViewGroup) v).getChildAt(i), type);
                if (f != null) return f;
            }
        }
        return null;
    }

    /** The shown list row title with this text, or null. */
    private static TextView title(Activity a, String text) {
        return title(a.getWindow().getDecorView(), text);
    }

    private static TextView title(View v, String text) {
        // Only a shown view with the title id and the exact text counts, so rows that are hidden
        // or scrolled off are skipped.
        if (v.getId() == R.id.xListview_item_title && text.equals(((TextView) v).getText().toString())
                && v.isShown()) return (TextView) v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                TextView f = title(((ViewGroup) v).getChildAt(i), text);
                if (f != null) return f;
            }
        }
        return null;
    }

    /** Scrolls the list down like a finger until the row titled text is shown. */
    private static TextView scrollTo(Activity a, String text) {
        // Uses the first RecyclerView in the window.
        RecyclerView list = (RecyclerView) find(a.getWindow().getDecorView(), RecyclerView.class);
        await(() -> {
            list.scrollBy(0, 60);
            return title(a, text) != null;
        });
        return title(a, text);
    }

    private static View rowOf(View v) {
        while (!(v.getParent() instanceof RecyclerView)) v = (View) v.getParent();
        return v;
    }

    private static int icon(View image) {
        return shadowOf(((ImageView) image).getDrawable()).getCreatedFromResId();
    }

    /**
     * Both publish forms use the same et_title and et_content ids.
     */
    private static void fill(Activity form, String title, String content) {
        ((EditText) form.findViewById(R.id.et_title)).setText(title);
        ((EditText) form.findViewById(R.id.et_content)).setText(content);
    }

    private static AlertDialog pickTime(Activity form) {
        // Tapping the time field opens a dialog holding both a DatePicker and a TimePicker. The
        // dialog is returned once it is showing.
        form.findViewById(R.id.tv_time).performClick();
        await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    private static String time(long unix, String pattern) {
        // unix is a long, so unix * 1000 cannot overflow. For example, 1718154000 becomes
        // 1718154000000 ms, formatted in the default zone and locale.
        return new SimpleDateFormat(pattern).format(new Date(unix * 1000));
    }

    /** Loads a page as another device or the detail page's WebView would. */
    private static String fetch(String url) throws Exception {
        // Reads the whole body as UTF-8. Try-with-resources closes the stream even when reading
        // fails.
        try (InputStream in = new URL(url).openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }
}
