/*
 * Robolectric tests of the leave screen: applying, listing one's own leaves with their state
 * icons, approving and rejecting as an approver, form validation, and tabs left while they load.
 * Helpers drive the UI as a user would. They find views by type and text in a view tree, pick
 * dates through the CalendarView's internal listener reached by reflection, choose an approver
 * from a dialog list, and wait for dialogs and toasts by title or text. Tests switch users with
 * Start.signIn between screens, and the names, counts and states they expect are those the backend
 * holds after the base class resets it.
 */
package com.beldedex.Meeting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CalendarView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.beldedex.Meeting.Activity.LeaveActivity;
import com.beldedex.Meeting.Activity.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.Calendar;

import backend.BackendServer;
import start.Start;

/**
 * Gives the screen 1600 dp of height, so lists lay out more of their rows as children, which the
 * tests count and index.
 */
@Config(qualifiers = "h1600dp")
public class LeaveTest extends AppTest {

    /**
     * Dates are picked in the current year, so the expected list texts are built from it as well.
     */
    static final int YEAR = Calendar.getInstance().get(Calendar.YEAR);

    /** Taps the home grid cell at position and returns the screen it starts. */
    static Activity fromGrid(int position) {
        Activity main = open(MainActivity.class, intent(MainActivity.class));
        AdapterView<?> grid = main.findViewById(R.id.fragment_app_gridview);
        await(() -> grid.getChildCount() == 10);
        // Clicks go through the grid's item-click path, so the app's listener is called with the
        // position as for a real tap.
        grid.performItemClick(grid.getChildAt(position), position, position);
        // next fails the test if the tap started no activity.
        return next(main);
    }

    static <T extends View> T find(View root, Class<T> type, String text) {
        // Searches depth first and returns the first view of the type, also matching its text when
        // text is given. A non-null text casts to TextView, so it suits only TextView types such
        // as Button.
        if (type.isInstance(root) && (text == null || ((TextView) root).getText().toString().equals(text)))
            return type.cast(root);
        if (root instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T found = find(((ViewGroup) root).getChildAt(i), type, text);
                if (found != null)
                    return found;
            }
        // Null when nothing in the tree matches.
        return null;
    }

    static View dialogView() {
        // Returns the latest dialog of any kind, so call it only right after the step that opens
        // the wanted one.
        return ShadowDialog.getLatestDialog().getWindow().getDecorView();
    }

    /** Taps a day in the open day picker, then the half of the day in the dialog that follows. */
    static void pickDay(Activity leave, int button, int month, int day, String half) throws Exception {
        leave.findViewById(button).performClick();
        // The date button opens a dialog that holds a CalendarView.
        CalendarView picker = find(dialogView(), CalendarView.class, null);
        // The day listener lives in the view's private delegate. Reflection fetches the delegate,
        // then walks its class and superclasses for every field of the listener type and calls
        // each one as a real day tap would.
        Field field = CalendarView.class.getDeclaredField("mDelegate");
        field.setAccessible(true);
        Object delegate = field.get(picker);
        for (Class<?> c = delegate.getClass(); c != null; c = c.getSuperclass())
            for (Field f : c.getDeclaredFields())
                if (f.getType() == CalendarView.OnDateChangeListener.class) {
                    // Months are zero-based as in Calendar, so the 5 that callers pass means June.
                    f.setAccessible(true);
                    ((CalendarView.OnDateChangeListener) f.get(delegate)).onSelectedDayChange(picker, YEAR, month, day);
                }
        // Choosing a day opens a second dialog, and the button whose text equals half, 上午 or 下午,
        // is pressed there.
        find(dialogView(), Button.class, half).performClick();
    }

    static void awaitApprovers(Activity leave) {
        TextView person = leave.findViewById(R.id.tv_person);
        // 请选择 is the placeholder the approver field shows until the approvers have loaded.
        await(() -> !person.getText().toString().equals("请选择"));
    }

    static void chooseApprover(Activity leave, int which) {
        awaitApprovers(leave);
        leave.findViewById(R.id.activity_leave_choose_bt).performClick();
        ListView list = find(dialogView(), ListView.class, null);
        // Waits until the list has laid out the row to tap.
        await(() -> list.getChildCount() > which);
        list.performItemClick(list.getChildAt(which), which, which);
    }

    static void submit(Activity leave) {
        leave.findViewById(R.id.activity_leave_ok_bt).performClick();
    }

    /** Fills the form (June 1 morning to June 2 afternoon), picks the type and submits it. */
    static AlertDialog apply(Activity leave, int type, String reason) throws Exception {
        awaitApprovers(leave);
        // The start is June 1 morning and the end June 2 afternoon, so the range is valid.
        pickDay(leave, R.id.activity_leave_start_date_bt, 5, 1, "上午");
        pickDay(leave, R.id.activity_leave_end_date_bt, 5, 2, "下午");
        RadioGroup group = leave.findViewById(R.id.rg_leave);
        // type is the child index in the radio group; the tests use 1 for 病假 and 3 for 婚假.
        group.getChildAt(type).performClick();
        ((EditText) leave.findViewById(R.id.et_reason)).setText(reason);
        submit(leave);
        return awaitDialog("请假结果");
    }

    static AlertDialog awaitDialog(String title) {
        // Matches only a showing AlertDialog with this exact title, so an earlier picker dialog
        // cannot satisfy the wait.
        await(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog
                && ShadowDialog.getLatestDialog().isShowing()
                && title.equals(String.valueOf(shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getTitle())));
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    static void awaitToast(String text) {
        // String.valueOf turns a missing toast into "null" for the comparison instead of throwing.
        await(() -> text.equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
    }

    static View tab(int tab, int list) {
        Activity leave = open(LeaveActivity.class, intent(LeaveActivity.class));
        leave.findViewById(tab).performClick();
        // The list is looked up on each poll, since it may be missing or empty until the tab's
        // data arrives.
        await(() -> leave.findViewById(list) != null && ((ListView) leave.findViewById(list)).getChildCount() > 0);
        return leave.findViewById(list);
    }

    static int icon(View row) {
        // Identifies which state image the row shows by the resource id the drawable was created
        // from.
        return shadowOf(((ImageView) row.findViewById(R.id.iv_state)).getDrawable()).getCreatedFromResId();
    }

    static String row(View row) {
        // Joins all of the row's texts with spaces, so a test can match the whole row or a part of
        // it.
        return String.join(" ", Start.texts(row));
    }

    @Test
    public void applyForSickLeaveToTheChosenApprover() throws Exception {
        Start.signIn("token-staff1");
        Activity leave = fromGrid(5);
        assertEquals(LeaveActivity.class, leave.getClass());
        // The second approver in the dialog replaces the default that appeared once the list
        // loaded.
        chooseApprover(leave, 1);
        assertEquals("刘洋", ((TextView) leave.findViewById(R.id.tv_person)).getText().toString());
        AlertDialog result = apply(leave, 1, "发烧就医");
        assertEquals("请假申请已提交，请等待审批", shadowOf(result).getMessage().toString());
        // Confirming the result dialog is expected to close the form.
        result.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        await(leave::isFinishing);

        ViewGroup mine = (ViewGroup) tab(R.id.activity_leave_mine, R.id.lv_my_leave);
        // A newly applied leave is listed first, with its dates, half days, type and reason in
        // that order, and shows the pending icon.
        assertEquals(YEAR + "-06-01 上午 至 " + YEAR + "-06-02 下午 病假 发烧就医", row(mine.getChildAt(0)));
        assertEquals(R.mipmap.leave_audit, icon(mine.getChildAt(0)));

        // Signed in as the director, the audit tab lists only this leave, under the applicant's
        // name.
        Start.signIn("token-director");
        ViewGroup audit = (ViewGroup) tab(R.id.activity_leave_audit, R.id.lv_audit);
        assertEquals(1, audit.getChildCount());
        assertTrue(row(audit.getChildAt(0)).contains("李娜 病假 发烧就医"));
    }

    @Test
    public void myLeaveShowsEachVerifyState() {
        // This staff user has a single leave, which was passed.
        Start.signIn("token-staff2");
        ViewGroup mine = (ViewGroup) tab(R.id.activity_leave_mine, R.id.lv_my_leave);
        assertEquals(1, mine.getChildCount());
        assertTrue(row(mine.getChildAt(0)).contains("病假"));
        assertEquals(R.mipmap.leave_pass, icon(mine.getChildAt(0)));

        // This user has a pending leave listed above a rejected one, each shown with its own icon.
        Start.signIn("token-staff1");
        mine = (ViewGroup) tab(R.id.activity_leave_mine, R.id.lv_my_leave);
        assertEquals(2, mine.getChildCount());
        assertTrue(row(mine.getChildAt(0)).contains("年假"));
        assertEquals(R.mipmap.leave_audit, icon(mine.getChildAt(0)));
        assertTrue(row(mine.getChildAt(1)).contains("事假"));
        assertEquals(R.mipmap.leave_reject, icon(mine.getChildAt(1)));
    }

    @Test
    public void auditPassesAndRejectsAndTheApplicantSeesIt() throws Exception {
        Start.signIn("token-staff1");
        Activity leave = open(LeaveActivity.class, intent(LeaveActivity.class));
        // Applies for a 婚假 as the staff user first, so it appears at the top of the manager's
        // audit list.
        apply(leave, 3, "婚礼");

        Start.signIn("token-manager");
        ViewGroup audit = (ViewGroup) tab(R.id.activity_leave_audit, R.id.lv_audit);
        // Four rows: the new leave on top plus three the backend already holds.
        assertEquals(4, audit.getChildCount());
        assertTrue(row(audit.getChildAt(0)).contains("李娜 婚假 婚礼"));
        assertTrue(row(audit.getChildAt(1)).contains("李娜 年假"));
        // Rejects the new leave and approves the earlier 年假, each confirmed by its own toast.
        audit.getChildAt(0).findViewById(R.id.tv_reject).performClick();
        awaitToast("已驳回");
        audit.getChildAt(1).findViewById(R.id.tv_audit).performClick();
        awaitToast("已批准");

        Start.signIn("token-staff1");
        // Back as the applicant, the two leaves show the reject and pass icons.
        ViewGroup mine = (ViewGroup) tab(R.id.activity_leave_mine, R.id.lv_my_leave);
        assertTrue(row(mine.getChildAt(0)).contains("婚假"));
        assertEquals(R.mipmap.leave_reject, icon(mine.getChildAt(0)));
        assertTrue(row(mine.getChildAt(1)).contains("年假"));
        assertEquals(R.mipmap.leave_pass, icon(mine.getChildAt(1)));
    }

    @Test
    public void applyRefusesAnIncompleteForm() throws Exception {
        Start.signIn("token-director");
        Activity leave = open(LeaveActivity.class, intent(LeaveActivity.class));
        // Submitting before any approver is chosen is refused first.
        submit(leave);
        assertEquals("选择审批人！", ShadowToast.getTextOfLatestToast());

        Start.signIn("token-staff1");
        Activity form = open(LeaveActivity.class, intent(LeaveActivity.class));
        TextView person = form.findViewById(R.id.tv_person);
        // For this user the approver field fills in by itself once loaded, so the next submit
        // moves on to the dates.
        await(() -> person.getText().toString().equals("张伟"));
        submit(form);
        assertEquals("请选择开始日期！", ShadowToast.getTextOfLatestToast());
        // Checks run in order: approver, start date, end date, reason, then date order. Each
        // submit fills one field and runs into the next check.
        pickDay(form, R.id.activity_leave_start_date_bt, 5, 3, "下午");
        submit(form);
        assertEquals("请选择结束日期！", ShadowToast.getTextOfLatestToast());
        pickDay(form, R.id.activity_leave_end_date_bt, 5, 3, "上午");
        submit(form);
        // The reason check comes before the date order check.
        assertEquals("请输入请假事项", ShadowToast.getTextOfLatestToast());
        ((EditText) form.findViewById(R.id.et_reason)).setText("看病");
        submit(form);
        // June 3 afternoon to June 3 morning ends before it starts. This refusal arrives later
        // than the others, so the test waits for it instead of reading it at once.
        awaitToast("结束时间不能早于开始时间");
        // The form stays open after the refusal.
        assertFalse(form.isFinishing());
    }

    @Test
    public void leavingTheMineAndAuditTabsWhileTheyLoad() {
        // A token the backend does not know, so the screen's requests fail.
        Start.signIn("token-unknown");
        // The backend answers only once the screen is gone.
        synchronized (BackendServer.class) {
            ActivityController<LeaveActivity> leave = Robolectric.buildActivity(LeaveActivity.class, intent(LeaveActivity.class)).setup();
            leave.get().findViewById(R.id.activity_leave_mine).performClick();
            leave.get().findViewById(R.id.activity_leave_audit).performClick();
            // The screen is destroyed inside the block, so any reply reaches an activity that is
            // already finished.
            leave.pause().stop().destroy();
        }
        // Runs the looper so the delayed replies are delivered and handled. The test fails only if
        // handling them throws.
        Start.waitFor(() -> false, 2);
    }

    @Test
    public void auditRefusesATwiceVerifiedLeaveAndAnUnknownToken() {
        ViewGroup audit = (ViewGroup) tab(R.id.activity_leave_audit, R.id.lv_audit);
        // The manager's third audit row has already been verified, so approving it again is
        // refused.
        audit.getChildAt(2).findViewById(R.id.tv_audit).performClick();
        awaitToast("该请假已审批");

        Start.signIn("token-unknown");
        // Counts toasts before opening, so the wait below tracks only new ones.
        int shown = ShadowToast.shownToastCount();
        Activity leave = open(LeaveActivity.class, intent(LeaveActivity.class));
        leave.findViewById(R.id.activity_leave_mine).performClick();
        leave.findViewById(R.id.activity_leave_audit).performClick();
        // Waits for three more toasts after opening the screen and tapping both tabs with the
        // unknown token; the latest must be the login-state message.
        await(() -> ShadowToast.shownToastCount() == shown + 3);
        assertEquals("登录状态失效", ShadowToast.getTextOfLatestToast());
    }
}
