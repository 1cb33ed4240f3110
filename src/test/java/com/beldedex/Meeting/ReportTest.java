/*
 * Covers the work-report screens: the report list opened from the app grid, writing a report with
 * recipient and photo, validation of the add form, the list of reports sent to the user with its
 * content pager and photo viewer, paging failure and retry, teardown before replies arrive, and
 * the relative-time formatter. Tests change backend state through sign-in tokens, BackendServer
 * failure hooks or direct report-adding requests, and then poll the views with await. The helpers
 * at the end locate rows, dialogs and texts in the view tree and click the nearest clickable
 * ancestor of a text, so tests can act on content without knowing the layout ids.
 */
package com.beldedex.Meeting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.beldedex.Meeting.Activity.MainActivity;
import com.beldedex.Meeting.Activity.PhotoCheckActivity;
import com.beldedex.Meeting.Activity.WorkActivity;
import com.beldedex.Meeting.Activity.WorkAddActivity;
import com.beldedex.Meeting.Activity.WorkContentActivity;
import com.beldedex.Meeting.Activity.WorkReturnMeActivity;
import com.beldedex.Meeting.Dialog.AddWorkDialog;
import com.beldedex.Meeting.Util.FormatCurrentData;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.URL;

import backend.BackendServer;
import start.Start;

public class ReportTest extends AppTest {

    @Test
    public void reportListShowsTypeIconsTimesAndThumbnails() {
        // Picks the report entry from the app grid on the main screen.
        Activity work = fromGrid("工作汇报");
        assertTrue(work instanceof WorkActivity);
        ListView list = work.findViewById(R.id.activity_work_listview);
        await(() -> list.getCount() == 3);
        // Checks each row's name, content prefix, type icon, time text and thumbnail count. The
        // three rows differ in report type, which gives three different icons.
        row(list, 0, "张伟", "5月份部门月报", R.mipmap.work_month, "2024-06-16", 1);
        row(list, 1, "王强", "第24周工作周报", R.mipmap.work_week, "2024-06-15", 0);
        row(list, 2, "李娜", "6月14日工作日报", R.mipmap.work_day, "2024-06-14", 2);
        ViewGroup thumbs = rowAt(list, 2).findViewById(R.id.ll_imgs);
        // Thumbnail backgrounds load asynchronously, so the row is polled until both thumbnails of
        // the third report have one.
        await(() -> thumbs.getChildAt(0).getBackground() != null && thumbs.getChildAt(1).getBackground() != null);
    }

    @Test
    public void unknownTokenShowsLoginInvalidNotice() {
        Start.signIn("token-unknown");
        Activity work = open(WorkActivity.class, intent(WorkActivity.class));
        View invalid = work.findViewById(R.id.activity_work_Invalid);
        await(() -> invalid.getVisibility() == View.VISIBLE);
        // The notice text is searched anywhere in the window, and the list shows no rows.
        assertTrue(shows(work.getWindow().getDecorView(), "登录状态失效"));
        assertEquals(0, ((ListView) work.findViewById(R.id.activity_work_listview)).getChildCount());
    }

    @Test
    public void addedReportWithPhotoShowsInList() throws IOException {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Activity work = open(WorkActivity.class, intent(WorkActivity.class));
        work.findViewById(R.id.activity_work_add).performClick();
        // Returns the intent and request code used with startActivityForResult, so the same intent
        // can deliver the result back to the list later.
        ShadowActivity.IntentForResult started = shadowOf(work).getNextStartedActivityForResult();
        assertTrue(started.requestCode >= 0);
        Activity add = open(WorkAddActivity.class, started.intent);
        // The default add screen is the daily-report form.
        assertTrue(shows(add.getWindow().getDecorView(), "写日报"));
        ((EditText) add.findViewById(R.id.activity_work_add_edit_title)).setText("6月20日工作日报");
        ((EditText) add.findViewById(R.id.activity_work_add_edit_content)).setText("走访客户两家。");
        // Picks the first entry of the recipient dialog.
        chooseRecipient(add, 0);
        assertEquals("刘洋", ((TextView) add.findViewById(R.id.activity_work_add_person)).getText().toString());

        add.findViewById(R.id.activity_work_add_image1).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.select_dialog_album).performClick();
        // Unlike the profile screen, this picker uses ACTION_OPEN_DOCUMENT, started for a result.
        Intent pick = shadowOf(add).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_OPEN_DOCUMENT, pick.getAction());
        File photo = new File(add.getCacheDir(), "photo.png");
        // The image is written with Android's own Bitmap PNG encoder, so the file goes through the
        // same decoding path as a real picked file.
        try (FileOutputStream out = new FileOutputStream(photo)) {
            android.graphics.Bitmap.createBitmap(8, 8, android.graphics.Bitmap.Config.ARGB_8888)
                    .compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(add).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));

        add.findViewById(R.id.activity_work_add_btn).performClick();
        // The confirmation dialog appears only after the upload and submit requests finish, so
        // result is polled until a showing dialog holds that message.
        await(() -> result("提交成功") != null);
        result("提交成功").getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        await(add::isFinishing);

        // Back on the report list, which reloads.
        shadowOf(work).receiveResult(started.intent, Activity.RESULT_CANCELED, null);
        ListView list = work.findViewById(R.id.activity_work_listview);
        await(() -> list.getCount() == 4);
        // The new report is at the top with title and content joined by a newline, the daily icon,
        // the time shown as 刚刚 and one thumbnail.
        row(list, 0, "张伟", "6月20日工作日报\n走访客户两家。", R.mipmap.work_day, "刚刚", 1);
    }

    @Test
    public void loadMoreBeforeAnyPageStopsOnTheReportAdapter() {
        // Asks for a further page right after the screen opens, before any page has arrived. The
        // test passes as long as nothing is thrown.
        open(WorkActivity.class, intent(WorkActivity.class)).onLoadMore();
    }

    @Test
    public void addReportRefusesMissingTitleContentOrRecipient() {
        Activity work = open(WorkActivity.class, intent(WorkActivity.class));
        // A dialog built here but never shown still has working click handlers, and the month row
        // opens the add form in monthly mode.
        new AddWorkDialog(work).getContentView().findViewById(R.id.work_dialog_moneth_layout).performClick();
        Activity add = next(work);
        assertTrue(shows(add.getWindow().getDecorView(), "写月报"));
        View submit = add.findViewById(R.id.activity_work_add_btn);
        // Checks run in order (title, then content, then recipient), and each click reports only
        // the first missing field.
        submit.performClick();
        assertEquals("标题不能为空！", ShadowToast.getTextOfLatestToast());
        ((EditText) add.findViewById(R.id.activity_work_add_edit_title)).setText("5月份月报");
        submit.performClick();
        assertEquals("内容不能为空！", ShadowToast.getTextOfLatestToast());
        ((EditText) add.findViewById(R.id.activity_work_add_edit_content)).setText("完成计划。");
        submit.performClick();
        assertEquals("请选择接收人！", ShadowToast.getTextOfLatestToast());
        // No confirmation dialog appeared and the form stays open, so none of the three submits
        // went through.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        assertFalse(add.isFinishing());
    }

    @Test
    public void reportSentToMeOpensContentPagerRecipientAndPhotoViewer() {
        Activity returned = open(WorkReturnMeActivity.class, intent(WorkReturnMeActivity.class));
        View root = returned.getWindow().getDecorView();
        await(() -> shows(root, "6月14日工作日报"));
        // Each row shows title, sender and date on three lines.
        assertTrue(shows(root, "第24周工作周报\n王强\n2024-06-15"));
        assertTrue(shows(root, "6月14日工作日报\n李娜\n2024-06-14"));
        tap(root, "6月14日工作日报");
        Activity content = next(returned);
        assertTrue(content instanceof WorkContentActivity);
        TextView worker = content.findViewById(R.id.activity_work_content_worker);
        await(() -> worker.getText().toString().equals("已发送给张伟"));
        // The content screen shows the recipient line and the date above the title.
        assertTrue(shows(content.getWindow().getDecorView(), "2024-06-14\n6月14日工作日报"));
        ViewPager pager = content.findViewById(R.id.activity_work_content_viewpager);
        // The report has two images, so the pager has two pages and the indicator has two dots.
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals(2, ((ViewGroup) content.findViewById(R.id.indicator)).getChildCount());

        pager.setCurrentItem(1);
        pager.getChildAt(1).performClick();
        // Clicking the second image opens the photo viewer with both images and the second one
        // selected.
        Activity photos = next(content);
        assertTrue(photos instanceof PhotoCheckActivity);
        ViewPager big = photos.findViewById(R.id.activity_photo_check_viewpager);
        assertEquals(2, big.getAdapter().getCount());
        assertEquals(1, big.getCurrentItem());
    }

    @Test
    public void reportWithoutImagesHidesPagerAndNoReportsShowEmpty() {
        Activity returned = open(WorkReturnMeActivity.class, intent(WorkReturnMeActivity.class));
        View root = returned.getWindow().getDecorView();
        await(() -> shows(root, "第24周工作周报"));
        tap(root, "第24周工作周报");
        Activity content = next(returned);
        TextView worker = content.findViewById(R.id.activity_work_content_worker);
        await(() -> worker.getText().toString().equals("已发送给张伟"));
        // A report without images hides the whole frame that holds the pager.
        assertEquals(View.GONE, content.findViewById(R.id.activity_work_content_framelayout).getVisibility());

        // Another user's token gets an empty list, shown as 暂无数据.
        Start.signIn("token-staff1");
        Activity staff = open(WorkReturnMeActivity.class, intent(WorkReturnMeActivity.class));
        await(() -> shows(staff.getWindow().getDecorView(), "暂无数据"));
    }

    @Test
    public void reportsSentToMeKeepRowsWhileRefreshingAndRetryTheFailedPage() throws Exception {
        // Adds nine reports as another user, titled r0 to r8, so the list runs past its first
        // page.
        for (int i = 0; i < 9; i++) {
            new URL("https://reports.example/web.php?m=Report&a=add_report&accessToken=token-staff1"
                    + "&report_type=1&branch_id=1&report_content=x&report_title=r" + i).openStream().close();
        }
        WorkReturnMeActivity returned = open(WorkReturnMeActivity.class, intent(WorkReturnMeActivity.class));
        View root = returned.getWindow().getDecorView();
        await(() -> shows(root, "r8"));
        // From here on the report-list path fails, so the next page request triggers the retry
        // footer.
        BackendServer.fail("ReportLook/index");
        RecyclerView list = (RecyclerView) find(root, null);
        // Scrolling inside the poll keeps pushing the list to its end until the load-more footer
        // has turned into the retry message.
        await(() -> {
            list.scrollBy(0, 100000);
            return find(root, "加载失败，点击重试") != null;
        });
        find(root, "加载失败，点击重试").performClick();
        // After the retry, the older seeded report must appear at the bottom once the page loads.
        await(() -> {
            list.scrollBy(0, 100000);
            return shows(root, "6月14日工作日报");
        });
        // Right after a refresh starts, the old rows must still be present and clickable, and the
        // title extra of the opened screen must match.
        returned.onRefresh();
        tap(root, "r8");
        assertEquals("r8", next(returned).getIntent().getStringExtra("title"));
    }

    @Test
    public void leavingReportScreensBeforeTheirRepliesIsQuiet() {
        // The backend answers only once both screens are gone.
        synchronized (BackendServer.class) {
            // Each screen goes through setup and is destroyed while the lock on
            // BackendServer.class is held, so their requests cannot be answered before teardown.
            Robolectric.buildActivity(WorkActivity.class, intent(WorkActivity.class)).setup().pause().stop().destroy();
            Robolectric.buildActivity(WorkReturnMeActivity.class, intent(WorkReturnMeActivity.class)).setup().pause().stop().destroy();
            Robolectric.buildActivity(WorkContentActivity.class, intent(WorkContentActivity.class).putExtra("report_id", "1"))
                    .setup().pause().stop().destroy();
        }
        // The condition never holds, so the wait runs for its full limit, giving the held replies
        // time to reach the destroyed screens without raising errors.
        Start.waitFor(() -> false, 2);
    }

    @Test
    public void timeRangeGoesFromJustNowToTheDate() {
        // Ages are in seconds. Each bound is tested 2 s inside its limit, which leaves room for
        // the clock to move on before the call.
        long now = System.currentTimeMillis() / 1000;
        assertEquals("刚刚", FormatCurrentData.getTimeRange("" + (now - 58)));
        // 3598 s is 59.97 minutes, which rounds down to 59 minutes. At exactly 3600 s the text
        // switches to hours, and at 86400 s to days.
        assertEquals("1分钟前", FormatCurrentData.getTimeRange("" + (now - 60)));
        assertEquals("59分钟前", FormatCurrentData.getTimeRange("" + (now - 3598)));
        assertEquals("1小时前", FormatCurrentData.getTimeRange("" + (now - 3600)));
        assertEquals("23小时前", FormatCurrentData.getTimeRange("" + (now - 86398)));
        assertEquals("1天前", FormatCurrentData.getTimeRange("" + (now - 86400)));
        assertEquals("29天前", FormatCurrentData.getTimeRange("" + (now - 30 * 86400 + 2)));
        // At 30 days or more, the text is the calendar date in yyyy-MM-dd form instead of a
        // relative age.
        assertTrue(FormatCurrentData.getTimeRange("" + (now - 30 * 86400)).matches("\\d{4}-\\d{2}-\\d{2}"));
        assertEquals("2024-06-14", FormatCurrentData.getTimeRange("1718359200"));
    }

    private static Activity fromGrid(String name) {
        Activity main = open(MainActivity.class, intent(MainActivity.class));
        AdapterView<?> grid = main.findViewById(R.id.fragment_app_gridview);
        // The grid is awaited until it has 10 cells. Every cell whose text matches is clicked, and
        // the activity it started is returned.
        await(() -> grid.getChildCount() == 10);
        for (int i = 0; i < grid.getChildCount(); i++) {
            if (shows(grid.getChildAt(i), name)) {
                grid.performItemClick(grid.getChildAt(i), i, i);
            }
        }
        return next(main);
    }

    private static View rowAt(ListView list, int position) {
        // Scrolls so the row is laid out, then maps the adapter position to a child index. With
        // first visible position 1, position 2 is child 1.
        list.setSelection(position);
        await(() -> list.getFirstVisiblePosition() <= position && position <= list.getLastVisiblePosition());
        return list.getChildAt(position - list.getFirstVisiblePosition());
    }

    private static void row(ListView list, int position, String name, String message, int icon, String time, int thumbs) {
        View row = rowAt(list, position);
        assertEquals(name, ((TextView) row.findViewById(R.id.tv_name)).getText().toString());
        assertTrue(((TextView) row.findViewById(R.id.tv_content)).getText().toString().startsWith(message));
        ImageView type = row.findViewById(R.id.iv_type);
        // The icon is identified by the resource id its drawable was created from.
        assertEquals(icon, shadowOf(type.getDrawable()).getCreatedFromResId());
        assertEquals(time, ((TextView) row.findViewById(R.id.tv_time)).getText().toString());
        // Without thumbnails the horizontal scroller is GONE, and its image strip then has zero
        // children.
        assertEquals(thumbs > 0 ? View.VISIBLE : View.GONE, row.findViewById(R.id.hs).getVisibility());
        assertEquals(thumbs, ((ViewGroup) row.findViewById(R.id.ll_imgs)).getChildCount());
    }

    private static void chooseRecipient(Activity add, int which) {
        View person = add.findViewById(R.id.activity_work_add_person);
        // Clicks again on every poll until an alert dialog is showing, then waits until its first
        // ListView has a row at the chosen index.
        await(() -> {
            person.performClick();
            return ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing();
        });
        ListView items = (ListView) find(ShadowAlertDialog.getLatestAlertDialog().getWindow().getDecorView(), null);
        await(() -> items.getChildCount() > which);
        items.performItemClick(items.getChildAt(which), which, which);
    }

    private static AlertDialog result(String message) {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // Returns null unless the latest alert dialog is showing with exactly this message, so the
        // method works both as an await condition and as a getter.
        return dialog != null && dialog.isShowing() && message.equals(shadowOf(dialog).getMessage().toString()) ? dialog : null;
    }

    private static void tap(View root, String text) {
        View view = find(root, text);
        // Climbs from the matched text view to the nearest ancestor that has a click listener,
        // since list rows take clicks on the row and not on their text.
        while (!view.hasOnClickListeners()) {
            view = (View) view.getParent();
        }
        view.performClick();
    }

    /** The view under root showing the text, or with text null the first ListView or RecyclerView. */
    private static View find(View view, String text) {
        // Depth-first pre-order search. The first view in child order that matches is returned,
        // and null means nothing under view matched.
        if (text == null ? view instanceof ListView || view instanceof RecyclerView
                : view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
