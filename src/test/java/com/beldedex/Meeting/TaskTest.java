/*
 * Robolectric tests that drive the task screens end to end against the test backend: listing one's
 * own tasks, handing one in with text and a photo, assigning a task, checking hand-ins, paging and
 * a bad login token. Each test signs in with a token where it needs one, opens a screen, and then
 * finds views by their shown text and taps them through the helpers at the bottom. `click` runs
 * the main looper around every tap, and `tap` sends taps on list items through the `AdapterView`.
 * `dialog()` always reads the latest dialog, so a test waits for a dialog to close before it moves
 * on. Some tests make a backend route fail before they act, or call the backend over HTTP to
 * change a task's state.
 */
package com.beldedex.Meeting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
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

import com.beldedex.Meeting.Activity.AssignmentStaffActivity;
import com.beldedex.Meeting.Activity.AssignmentTaskActivity;
import com.beldedex.Meeting.Activity.MainActivity;
import com.beldedex.Meeting.Activity.TaskContentActivity;
import com.beldedex.Meeting.Activity.TaskFinishActivity;
import com.beldedex.Meeting.Activity.TaskFinishDetalisActivity;
import com.beldedex.Meeting.Activity.TaskListActivity;
import com.beldedex.Meeting.Activity.WorkInfoActivity;
import com.beldedex.Meeting.Bean.AssignmentStaffBean;
import com.beldedex.Meeting.Fragment.MyAssignmentTaskFragment;
import com.beldedex.Meeting.Fragment.MyTaskListFragment;


import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.URL;
import java.util.Arrays;
import java.util.Calendar;
import java.util.function.Predicate;

import javax.imageio.ImageIO;

import backend.BackendServer;
import start.Start;

public class TaskTest extends AppTest {
    /**
     * The reply 李娜 handed in on task 13 (整理客户资料); three tests expect the checking screens to show
     * it word for word.
     */
    private static final String REPLY = "客户资料已整理完毕，表格见附图。";

    /** Earlier tests' screens keep the tab singletons. */
    @Before
    public void freshState() throws Exception {
        // The singleton is any field whose type is its own class, so nulling it makes the
        // getInstance call in failedLoadMoreRetriesSamePage build a new fragment for this test.
        for (Class<?> c : new Class<?>[]{MyTaskListFragment.class, MyAssignmentTaskFragment.class})
            for (Field f : c.getDeclaredFields())
                if (f.getType() == c) {
                    // The fields may be private, so access is opened before the write.
                    f.setAccessible(true);
                    // With a null target the write goes to the static field.
                    f.set(null, null);
                }
    }

    /**
     * Staff1 opens the task list from the main grid, sees a running task and one waiting for
     * approval, and finds the finish button only on the running one.
     */
    @Test
    public void myTasksAndDetail() {
        Start.signIn("token-staff1");
        Activity main = open(MainActivity.class, intent(MainActivity.class));
        AdapterView<?> grid = main.findViewById(R.id.fragment_app_gridview);
        // The grid fills in later; tapping before its ten cells exist would find no 任务 item.
        await(() -> grid.getChildCount() == 10);
        tap(grid, "任务");
        Activity list = next(main);
        View screen = root(list);
        await(() -> shows(screen, "编写月度销售报表") && shows(screen, "整理客户资料"));
        assertEquals(R.mipmap.running, icon(screen, "编写月度销售报表"));
        assertEquals(R.mipmap.waiting_check, icon(screen, "整理客户资料"));

        tap(screen, "整理客户资料");
        Activity waiting = next(list);
        assertEquals(View.GONE, waiting.findViewById(R.id.activity_task_content_finish).getVisibility());
        WebView page = waiting.findViewById(R.id.activity_task_content_wv);
        // The waiting task's page is loaded for message 13, so its id reaches the WebView URL.
        assertTrue(shadowOf(page).getLastLoadedUrl().endsWith("&msg_id=13"));
        // The list is tapped again to start a second content screen, and next(list) then returns
        // that newer one.
        tap(screen, "编写月度销售报表");
        assertEquals(View.VISIBLE, next(list).findViewById(R.id.activity_task_content_finish).getVisibility());
    }

    /**
     * Staff1 hands in task 14, and the empty-text and no-SD-card refusals come first; then the
     * manager opens 李娜's hand-in and sees the same text and a photo.
     */
    @Test
    public void finishTaskWithTextAndPhoto() throws Exception {
        Start.signIn("token-staff1");
        // Status "0" is the value that shows the finish button, as the running task did in
        // myTasksAndDetail.
        Activity content = open(TaskContentActivity.class, intent(TaskContentActivity.class).putExtra("id", "14").putExtra("status", "0"));
        click(content, R.id.activity_task_content_finish);
        assertTrue(content.isFinishing());
        Activity finish = next(content);
        View send = finish.findViewById(R.id.activity_taskfinish_btn);
        click(send);
        assertEquals("请填写任务完成情况", toast());
        // With storage removed, the album choice is refused before any picker starts; the text is
        // still empty at this point.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
        click(finish, R.id.activity_taskfinish_image1);
        tap(dialog(), "从相册选择");
        assertEquals("请插入SD卡", toast());

        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // The % and + stay in the text so the final check proves they come back from the backend
        // unchanged.
        edit(finish, R.id.activity_taskfinish_edit, "报表已提交 100%+");
        click(finish, R.id.activity_taskfinish_image1);
        tap(dialog(), "从相册选择");
        Intent album = shadowOf(finish).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_OPEN_DOCUMENT, album.getAction());
        // A real 8×8 PNG is written so that the photo the app reads from the returned URI can be
        // decoded, which lets the detail ImageView get a drawable at the end.
        File photo = File.createTempFile("photo", ".png");
        photo.deleteOnExit();
        ImageIO.write(new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB), "png", photo);
        // This answers the album request as if the user had picked the file.
        shadowOf(finish).receiveResult(album, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        click(send);
        await(() -> shows(dialog(), "提交成功，等待审核"));
        ok();
        assertTrue(finish.isFinishing());

        // The manager's staff list for task 14 now has a row waiting for approval.
        Start.signIn("token-manager");
        Activity staff = open(AssignmentStaffActivity.class, intent(AssignmentStaffActivity.class).putExtra("id", "14"));
        await(() -> shows(root(staff), "等待审核"));
        tap(root(staff), "李娜");
        Activity detail = next(staff);
        ImageView image = detail.findViewById(R.id.activity_taskfinish_detalis_photo_iv);
        await(() -> shows(root(detail), "报表已提交 100%+") && image.getDrawable() != null);
    }

    /**
     * A manager adds a task through the form and then finds it under the assigned tab.
     */
    @Test
    public void assignTask() {
        Activity list = open(TaskListActivity.class, intent(TaskListActivity.class));
        click(list, R.id.activity_tasklist_add);
        Activity form = next(list);
        // The form opens with a dialog up, and waiting for it to close keeps dialog() from
        // returning it in place of the date picker.
        await(() -> !ShadowDialog.getLatestDialog().isShowing());
        edit(form, R.id.activity_assignment_task_title_acet, "盘点仓库");
        edit(form, R.id.activity_assignment_task_content_acet, "周五前完成库存盘点。");
        // The start is noon tomorrow and the end is noon three days ahead, so the times are in
        // order.
        pick(form, R.id.activity_assignment_task_starttime_tv, 1);
        pick(form, R.id.activity_assignment_task_endtime_tv, 3);
        click(form, R.id.activity_assignment_task_staff_acb);
        tap(dialog(), "李娜");
        ok();
        // The staff button is a TextView, so its label reports the count of chosen staff.
        assertEquals("已经选择1位员工", text(form, R.id.activity_assignment_task_staff_acb));
        click(form, R.id.activity_assignment_task_send_acb);
        await(() -> shows(dialog(), "任务分配成功"));
        ok();
        assertTrue(form.isFinishing());

        click(list, R.id.activity_tasklist_assigned);
        await(() -> shows(root(list), "盘点仓库"));
    }

    /**
     * The form's checks run in order: title, content, both times, time order, staff. Each click on
     * send is refused by the first check still unmet.
     */
    @Test
    public void assignTaskRules() {
        // With the staff route failing, the picker opens empty, so pressing OK leaves the button
        // at 请选择员工.
        BackendServer.fail("Work/all_low");
        Activity offline = open(AssignmentTaskActivity.class, intent(AssignmentTaskActivity.class));
        await(() -> "请检查网络连接！".equals(toast()));
        click(offline, R.id.activity_assignment_task_staff_acb);
        ok();
        assertEquals("请选择员工", text(offline, R.id.activity_assignment_task_staff_acb));

        Activity form = open(AssignmentTaskActivity.class, intent(AssignmentTaskActivity.class));
        await(() -> !ShadowDialog.getLatestDialog().isShowing());
        View send = form.findViewById(R.id.activity_assignment_task_send_acb);
        click(send);
        assertEquals("标题不能为空！", toast());
        edit(form, R.id.activity_assignment_task_title_acet, "盘点仓库");
        click(send);
        assertEquals("内容不能为空！", toast());
        edit(form, R.id.activity_assignment_task_content_acet, "盘点库存。");
        // Only the start is set here, so the time check fails before the time order is checked.
        pick(form, R.id.activity_assignment_task_starttime_tv, 3);
        click(send);
        assertEquals("请选择时间！", toast());
        // End at day 1 and start at day 3 puts the end first, which gives 请设置正确时间.
        pick(form, R.id.activity_assignment_task_endtime_tv, 1);
        click(send);
        assertEquals("请设置正确时间！", toast());
        // Start and end are now both noon of day 1; the next refusal is about staff, so equal
        // times pass the time order check.
        pick(form, R.id.activity_assignment_task_starttime_tv, 1);
        click(form, R.id.activity_assignment_task_staff_acb);
        tap(dialog(), "王强");
        // Cancelling the dialog drops the 王强 choice, so the label stays 请选择员工.
        click(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_NEGATIVE));
        assertEquals("请选择员工", text(form, R.id.activity_assignment_task_staff_acb));
        click(send);
        assertEquals("请选择执行任务的员工！", toast());

        // Staff2 has no one below them, so the form closes itself right after loading.
        Start.signIn("token-staff2");
        Activity staff = open(AssignmentTaskActivity.class, intent(AssignmentTaskActivity.class));
        await(staff::isFinishing);
        assertEquals("您没有可分配任务的下属", toast());
    }

    /**
     * In the manager's assigned tab, the staff of 整理客户资料 show 李娜 waiting and 王强 timed out, in that
     * order. Passing 李娜 turns her row to 已完成.
     */
    @Test
    public void assignedTasksStaffStatusesAndPass() {
        Activity list = open(TaskListActivity.class, intent(TaskListActivity.class));
        View screen = root(list);
        click(list, R.id.activity_tasklist_assigned);
        await(() -> shows(screen, "采购办公设备") && shows(screen, "整理客户资料"));
        tap(screen, "整理客户资料");
        Activity staff = next(list);
        View rows = staff.findViewById(R.id.activity_assignment_staff_finish_rv);
        await(() -> shows(rows, "任务超时"));
        // The expected list pairs each name with its status, in row order.
        assertEquals(Arrays.asList("李娜", "等待审核", "王强", "任务超时"), Start.texts(rows));

        tap(rows, "李娜");
        Activity detail = next(staff);
        await(() -> shows(root(detail), REPLY));
        assertEquals("李娜", text(detail, R.id.activity_taskfinish_detalis_username_tv));
        click(detail, R.id.activity_taskfinish_detalis_pass);
        await(detail::isFinishing);
        assertEquals("审核通过", toast());

        // A new staff screen is opened to read the status after the pass.
        tap(screen, "整理客户资料");
        View again = next(list).findViewById(R.id.activity_assignment_staff_finish_rv);
        await(() -> shows(again, "已完成"));
    }

    /**
     * The manager rejects 李娜's hand-in on task 13. A timed-out row and a second reject are
     * refused, and staff1 then sees the task as out of time.
     */
    @Test
    public void rejectAndReviewRules() {
        Activity staff = open(AssignmentStaffActivity.class, intent(AssignmentStaffActivity.class).putExtra("id", "13"));
        View rows = staff.findViewById(R.id.activity_assignment_staff_finish_rv);
        await(() -> shows(rows, "任务超时"));
        assertTrue(shadowOf((WebView) staff.findViewById(R.id.activity_assignment_staff_wv)).getLastLoadedUrl().startsWith("https://"));
        // 王强's row is timed out, so tapping it only gives the 操作错误 toast.
        tap(rows, "王强");
        assertEquals("操作错误！", toast());

        tap(rows, "李娜");
        Activity detail = next(staff);
        await(() -> shows(root(detail), REPLY));
        click(detail, R.id.activity_taskfinish_detalis_reject);
        await(detail::isFinishing);
        assertEquals("已退回，请员工重新完成", toast());
        // The old rows are not reloaded, so 李娜 can be tapped again. The backend then refuses the
        // reject because the task has left the waiting state, and the screen stays open.
        tap(rows, "李娜");
        Activity second = next(staff);
        click(second, R.id.activity_taskfinish_detalis_reject);
        await(() -> "该任务不在待审核状态".equals(toast()));
        assertFalse(second.isFinishing());

        Start.signIn("token-staff1");
        Activity mine = open(TaskListActivity.class, intent(TaskListActivity.class));
        await(() -> shows(root(mine), "整理客户资料"));
        // After the reject, staff1's list marks the task with the outtime icon, not waiting_check.
        assertEquals(R.mipmap.outtime, icon(root(mine), "整理客户资料"));

        // the manager leaves the staff list before it loads: the backend answers only after that
        Start.signIn("token-manager");
        // Holding the class lock while the screen is created and destroyed keeps the backend's
        // reply back until the screen is gone.
        synchronized (BackendServer.class) {
            Robolectric.buildActivity(AssignmentStaffActivity.class, intent(AssignmentStaffActivity.class).putExtra("id", "13")).create().destroy();
        }
        // A condition that never holds makes waitFor just let time pass, so the late reply reaches
        // the destroyed screen; the test passes if nothing throws.
        Start.waitFor(() -> false, 2);
    }

    /**
     * The staff tab and then the manager's assigned tab each hit a failed load-more, and a tap on
     * the footer loads the same rows again.
     */
    @Test
    public void failedLoadMoreRetriesSamePage() throws Exception {
        // Nine new tasks for user 2 are released straight through the backend API, and each answer
        // must report done:true.
        for (int i = 1; i <= 9; i++)
            try (InputStream in = new URL("https://api.example/web.php?m=Work&a=release_work&accessToken=token-manager&title=task" + i
                    + "&content=x&time1=2030-01-01&time2=2030-01-02&user_id=2").openStream()) {
                assertTrue(new String(in.readAllBytes(), "UTF-8").contains("\"done\":true"));
            }
        for (String token : new String[]{"token-staff1", "token-manager"}) {
            Start.signIn(token);
            Activity list = open(TaskListActivity.class, intent(TaskListActivity.class));
            if (token.equals("token-manager")) click(list, R.id.activity_tasklist_assigned);
            // The manager reads the assigned tab, and staff1 reads their own task tab.
            View tab = (token.equals("token-manager") ? MyAssignmentTaskFragment.getInstance() : MyTaskListFragment.getInstance()).getView();
            RecyclerView rows = (RecyclerView) first(tab, RecyclerView.class::isInstance);
            await(() -> shows(rows, "task9"));
            // The list route is failed only after task9 shows, so the first load works and the
            // next one fails; the manager's tab loads from Work/look_my and the staff tab from
            // Work/work_list.
            BackendServer.fail(token.equals("token-manager") ? "Work/look_my" : "Work/work_list");
            await(() -> {
                // Scrolling far down on each poll keeps reaching the end of the list, which asks
                // for the next rows.
                rows.scrollBy(0, 100000);
                return shows(rows, "加载失败，点击重试");
            });
            tap(rows, "加载失败，点击重试");
            await(() -> {
                rows.scrollBy(0, 100000);
                // 整理客户资料 is older than the nine new tasks, so its showing up proves the retried
                // page loaded.
                return shows(rows, "整理客户资料");
            });
        }
    }

    /**
     * With a token the backend does not know, each screen reports the lost login its own way: an
     * empty list, a toast with or without "！", or a dialog.
     */
    @Test
    public void unknownTokenRules() {
        Start.signIn("token-unknown");
        Activity list = open(TaskListActivity.class, intent(TaskListActivity.class));
        await(() -> shows(root(list), "暂无数据"));
        Activity form = open(AssignmentTaskActivity.class, intent(AssignmentTaskActivity.class));
        await(form::isFinishing);
        assertEquals("登录状态失效", toast());
        open(TaskFinishDetalisActivity.class, intent(TaskFinishDetalisActivity.class).putExtra("model", new AssignmentStaffBean("李娜", "2", "13", 1)));
        await(() -> "登录状态失效！".equals(toast()));
        Activity finish = open(TaskFinishActivity.class, intent(TaskFinishActivity.class).putExtra("id", "14"));
        edit(finish, R.id.activity_taskfinish_edit, "报表已提交");
        click(finish, R.id.activity_taskfinish_btn);
        await(() -> shows(dialog(), "登录状态失效"));
    }

    /**
     * On WorkInfoActivity the manager returns message 13 and fails a second approval while nothing
     * waits. Once staff1 hands it in again, approval works and the staff list shows 已完成.
     */
    @Test
    public void workInfoApproveAndReturn() throws Exception {
        Activity info = open(WorkInfoActivity.class, intent(WorkInfoActivity.class).putExtra("user_id", "2").putExtra("msg_id", "13"));
        await(() -> "李娜".equals(text(info, R.id.tv_user)));
        assertEquals(REPLY, text(info, R.id.tv_content));
        click(info, R.id.btn_tuihui);
        await(info::isFinishing);
        assertEquals("已退回，请员工重新完成", toast());

        // The first screen is finishing, so a new one is opened with a copy of the same extras.
        Activity again = open(WorkInfoActivity.class, new Intent(info.getIntent()));
        click(again, R.id.btn_shenhe);
        await(() -> "该任务不在待审核状态".equals(toast()));
        assertFalse(again.isFinishing());

        // the staff hands the task in again
        try (InputStream in = new URL("http://api.example/web.php?m=Work&a=reply_work&accessToken=token-staff1&msg_id=13&content=ok").openStream()) {
            assertTrue(new String(in.readAllBytes(), "UTF-8").contains("\"done\":true"));
        }
        click(again, R.id.btn_shenhe);
        await(again::isFinishing);
        assertEquals("审核通过", toast());
        Activity staff = open(AssignmentStaffActivity.class, intent(AssignmentStaffActivity.class).putExtra("id", "13"));
        await(() -> shows(root(staff), "已完成"));
    }

    /** A tap, the looper run around it: Butter Knife's debounce lets the next tap through only then. */
    private static void click(View v) {
        shadowOf(Looper.getMainLooper()).idle();
        v.performClick();
        // Idling after the click runs what the click posted before the caller checks the outcome.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void click(Activity a, int id) {
        click(a.findViewById(id));
    }

    private static String text(Activity a, int id) {
        // Buttons extend TextView, so this also reads button labels such as 已经选择1位员工.
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static View root(Activity a) {
        return a.getWindow().getDecorView();
    }

    private static void edit(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    private static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    private static View dialog() {
        Dialog d = ShadowDialog.getLatestDialog();
        // With no dialog showing, a blank view with no children is returned, so shows and first
        // find nothing instead of failing on null.
        return d != null && d.isShowing() ? d.getWindow().getDecorView() : new View(RuntimeEnvironment.getApplication());
    }

    private static void ok() {
        click(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE));
    }

    /**
     * A depth-first search that checks the view itself before its children and returns the first
     * match, or null when none matches.
     */
    private static View first(View v, Predicate<View> p) {
        if (p.test(v)) return v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View f = first(((ViewGroup) v).getChildAt(i), p);
            if (f != null) return f;
        }
        return null;
    }

    /** The nearest view holding the text that takes taps, or the list item holding it. */
    private static View row(View screen, String text) {
        View v = first(screen, x -> x instanceof TextView && text.equals(((TextView) x).getText().toString()));
        assertNotNull(text, v);
        while (!v.hasOnClickListeners() && !(v.getParent() instanceof AdapterView)) v = (View) v.getParent();
        return v;
    }

    private static void tap(View screen, String text) {
        View v = row(screen, text);
        // List items usually have no click listener, so the item click goes through the
        // AdapterView with its position and id.
        if (v.getParent() instanceof AdapterView) {
            AdapterView<?> list = (AdapterView<?>) v.getParent();
            int pos = list.getPositionForView(v);
            list.performItemClick(v, pos, list.getItemIdAtPosition(pos));
        } else {
            click(v);
        }
    }

    private static int icon(View screen, String title) {
        // The status icon is read back as the resource it was made from, so it can be compared
        // with R.mipmap ids.
        return shadowOf(((ImageView) row(screen, title).findViewById(R.id.task_list_status)).getDrawable()).getCreatedFromResId();
    }

    /** Picks noon of the day so many days ahead in the time picker the view opens. */
    private static void pick(Activity a, int id, int days) {
        click(a.findViewById(id));
        // The picker dialog may show later, so the search waits for a DatePicker in it.
        await(() -> first(dialog(), DatePicker.class::isInstance) != null);
        Calendar c = Calendar.getInstance();
        // Calendar rolls over month ends, so 3 days from January 30 gives February 2.
        c.add(Calendar.DAY_OF_MONTH, days);
        ((DatePicker) first(dialog(), DatePicker.class::isInstance)).updateDate(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
        TimePicker time = (TimePicker) first(dialog(), TimePicker.class::isInstance);
        time.setHour(12);
        time.setMinute(0);
        ok();
        // After OK no date picker may still be showing, which proves the dialog closed.
        assertNull(first(dialog(), DatePicker.class::isInstance));
    }
}
