/*
 * Drives the profile tab of the main screen and the screens it opens through Robolectric, with
 * each test setting up the backend and sign-in and then clicking views and polling with await
 * until the expected text, toast or bitmap appears. Results from child screens are passed back by
 * hand through receiveResult, because activities opened with open are not linked to the activity
 * that started them. The helpers mine, png, freshImageCache and showsColor open the tab, write
 * solid-colour test images, drop cached bitmaps and check which colour an ImageView shows.
 */
package com.beldedex.Meeting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.beldedex.Meeting.Activity.AboutUsActivity;
import com.beldedex.Meeting.Activity.FeedBackActivity;
import com.beldedex.Meeting.Activity.MainActivity;
import com.beldedex.Meeting.Activity.MineActivity;
import com.beldedex.Meeting.Activity.SetNameActivity;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.time.Duration;

import javax.imageio.ImageIO;

import backend.BackendServer;
import start.Start;

public class ProfileTest extends AppTest {

    /** MainActivity switched to the 我 tab once it shows the given name. */
    private static Activity mine(String name) {
        // Opens the main screen, clicks the 我 tab button and polls until the name view exists and
        // holds exactly name. An empty name therefore matches a tab whose profile never filled in.
        Activity main = open(MainActivity.class, intent(MainActivity.class));
        main.findViewById(R.id.ll_my).performClick();
        await(() -> main.findViewById(R.id.fragment_mine_name) != null
                && name.equals(((TextView) main.findViewById(R.id.fragment_mine_name)).getText().toString()));
        return main;
    }

    /**
     * Text of the most recent Toast recorded by Robolectric, or null if none has been shown.
     */
    private static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /**
     * Writes an 8×8 PNG in which every pixel is rgb. Each of the 64 indices maps to column i % 8
     * and row i / 8, so i = 9 sets pixel (1, 1) and i = 63 sets (7, 7).
     */
    private static void png(File file, int rgb) throws Exception {
        BufferedImage image = new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB);
        for (int i = 0; i < 64; i++) {
            image.setRGB(i % 8, i / 8, rgb);
        }
        ImageIO.write(image, "png", file);
    }

    /** Upload names restart with each backend reset, so images cached by an earlier test must go. */
    private static void freshImageCache() {
        // Both caches are cleared, because a stale bitmap in either one would let showsColor match
        // an earlier image.
        ImageLoader.getInstance().clearMemoryCache();
        ImageLoader.getInstance().clearDiskCache();
    }

    /**
     * Holds only for a bitmap drawable whose centre pixel (4, 4) has the given colour. The mask
     * drops the alpha byte, so an opaque 0xffff0000 pixel compares equal to 0xff0000.
     */
    private static boolean showsColor(ImageView view, int rgb) {
        return view.getDrawable() instanceof BitmapDrawable
                && (((BitmapDrawable) view.getDrawable()).getBitmap().getPixel(4, 4) & 0xffffff) == rgb;
    }

    @Test
    public void profileShowsNameAndPhoto() {
        Activity main = mine("张伟");
        // The login-invalid notice stays hidden for a valid token.
        assertEquals(View.INVISIBLE, main.findViewById(R.id.fragment_mine_Invalid).getVisibility());
        assertTrue(shows(main.findViewById(R.id.fragment_mine_edit), "编辑资料"));
        // the backend stand-in draws a seeded photo in a colour taken from its path
        int seeded = "/upload/u1.png".hashCode() & 0x7f7f7f | 0x404040;
        // & binds tighter than |, so each channel is the hash's 7-bit value with 0x40 forced on,
        // which puts every channel between 0x40 and 0x7f.
        await(() -> showsColor(main.findViewById(R.id.fragment_mine_photo), seeded));
    }

    @Test
    public void unknownTokenShowsInvalidNoticeForASecond() {
        // A token the backend does not know makes the profile request come back as not logged in.
        Start.signIn("token-nobody");
        Activity main = mine("");
        View invalid = main.findViewById(R.id.fragment_mine_Invalid);
        // The notice is awaited twice, first to become visible and then to be hidden again, and
        // the name stays empty throughout.
        await(() -> invalid.getVisibility() == View.VISIBLE);
        assertEquals("登录状态失效", ((TextView) invalid).getText().toString());
        await(() -> invalid.getVisibility() == View.INVISIBLE);
        assertEquals("", ((TextView) main.findViewById(R.id.fragment_mine_name)).getText().toString());
    }

    @Test
    public void profileAnsweredWithoutJsonShowsTheLoadFailed() {
        Activity main = open(MainActivity.class, intent(MainActivity.class));
        ViewPager pager = main.findViewById(R.id.fragment_message_viewpager);
        // Waiting for the message pager and the app grid text makes sure the start-up requests are
        // done, so the garbled path affects only the profile request that the tab click sends.
        await(() -> pager.getAdapter() != null && shows(main.findViewById(R.id.content), "考勤签到"));
        BackendServer.garble("User/index");
        main.findViewById(R.id.ll_my).performClick();
        await(() -> "获取数据失败".equals(toast()));
    }

    @Test
    public void editNameSexAndPhoto() throws Exception {
        // With storage reported as mounted, the album choice opens a picker instead of showing the
        // SD-card toast checked in the next test.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        freshImageCache();
        Activity main = mine("张伟");
        main.findViewById(R.id.fragment_mine_edit).performClick();
        // The edit screen is started with a plain intent that is captured and opened by hand. The
        // same intent is used later to deliver the edit screen's result back to main.
        Intent toMine = shadowOf(main).getNextStartedActivity();
        MineActivity edit = open(MineActivity.class, toMine);
        TextView name = edit.findViewById(R.id.activity_mine_name);
        TextView sex = edit.findViewById(R.id.activity_mine_sex);
        await(() -> "张伟".equals(name.getText().toString()) && "男".equals(sex.getText().toString()));

        edit.findViewById(R.id.activity_mine_name_layout).performClick();
        Intent toName = shadowOf(edit).getNextStartedActivity();
        SetNameActivity set = open(SetNameActivity.class, toName);
        EditText field = set.findViewById(R.id.activity_set_name_edit);
        assertEquals("张伟", field.getText().toString());
        field.setText("赵敏");
        set.findViewById(R.id.activity_set_name_setbtn).performClick();
        assertTrue(set.isFinishing());
        // Forwards the result intent that the name screen set to the edit screen. The name shown
        // there changes only after this call.
        shadowOf(edit).receiveResult(toName, Activity.RESULT_OK, shadowOf(set).getResultIntent());
        await(() -> "赵敏".equals(name.getText().toString()));
        assertEquals("修改成功", toast());

        edit.findViewById(R.id.activity_mine_sex_layout).performClick();
        Dialog picker = ShadowDialog.getLatestDialog();
        View wheel = picker.findViewById(R.id.picker_dialog_wheelview);
        await(() -> wheel.getHeight() > 0);
        // Scrolls the wheel a fifth of its height and then sends a bare ACTION_UP (down and event
        // time 0, at x 10, y 10), so the wheel settles on a new entry. The picked value is
        // expected to be 女.
        wheel.scrollTo(0, wheel.getHeight() / 5);
        wheel.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 10, 10, 0));
        // Lets 200 ms of main-looper time pass so the wheel finishes settling before OK reads its
        // selection.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        picker.findViewById(R.id.picker_dialog_ok).performClick();
        assertFalse(picker.isShowing());
        await(() -> "女".equals(sex.getText().toString()));

        // The app cache directory holds the picked image so that a file URI can be handed back as
        // the album result.
        File picked = new File(RuntimeEnvironment.getApplication().getCacheDir(), "picked.png");
        png(picked, 0xff0000);
        edit.findViewById(R.id.activity_mine_photo_layout).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.select_dialog_album).performClick();
        Intent album = shadowOf(edit).getNextStartedActivity();
        assertEquals("image/*", album.getType());
        // The album result carries only the file URI in its data. The edit screen must load it and
        // show it as the red photo.
        shadowOf(edit).receiveResult(album, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        ImageView photo = edit.findViewById(R.id.activity_mine_photo);
        await(() -> showsColor(photo, 0xff0000));

        edit.findViewById(R.id.activity_mine_back).performClick();
        assertTrue(edit.isFinishing());
        // Main gets a cancelled result with no data, yet the tab is still expected to reload and
        // show the new name and the red photo.
        shadowOf(main).receiveResult(toMine, Activity.RESULT_CANCELED, null);
        TextView shown = main.findViewById(R.id.fragment_mine_name);
        await(() -> "赵敏".equals(shown.getText().toString()));
        ImageView tabPhoto = main.findViewById(R.id.fragment_mine_photo);
        await(() -> showsColor(tabPhoto, 0xff0000));
    }

    @Test
    public void editRefusesBlankNameAndMissingPicture() throws Exception {
        freshImageCache();
        // Opens the edit screen directly, without going through the main tab.
        MineActivity edit = open(MineActivity.class, intent(MineActivity.class));
        TextView name = edit.findViewById(R.id.activity_mine_name);
        await(() -> "张伟".equals(name.getText().toString()));
        edit.findViewById(R.id.activity_mine_name_layout).performClick();
        Intent toName = shadowOf(edit).getNextStartedActivity();
        SetNameActivity set = open(SetNameActivity.class, toName);
        ((EditText) set.findViewById(R.id.activity_set_name_edit)).setText("   ");
        // A name of only spaces is refused with a toast, and the name screen stays open.
        set.findViewById(R.id.activity_set_name_setbtn).performClick();
        assertEquals("姓名不能为空", toast());
        assertFalse(set.isFinishing());
        set.findViewById(R.id.activity_set_name_back).performClick();
        assertTrue(set.isFinishing());
        // Returns whatever result code and intent the back button left. The name checked at the
        // end of the test must still be the original one.
        shadowOf(edit).receiveResult(toName, shadowOf(set).getResultCode(), shadowOf(set).getResultIntent());

        // With storage removed, the album choice shows a toast and starts no activity, which
        // getNextStartedActivity returning null confirms.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
        edit.findViewById(R.id.activity_mine_photo_layout).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.select_dialog_album).performClick();
        assertEquals("请插入SD卡", toast());
        assertEquals(null, shadowOf(edit).getNextStartedActivity());

        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        edit.findViewById(R.id.activity_mine_photo_layout).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.select_dialog_camera).performClick();
        Intent camera = shadowOf(edit).getNextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        // The camera reports success without writing a file to its output URI, so the screen shows
        // the missing-picture toast.
        shadowOf(edit).receiveResult(camera, Activity.RESULT_OK, null);
        assertEquals("图片不存在", toast());

        edit.findViewById(R.id.activity_mine_photo_layout).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.select_dialog_camera).performClick();
        camera = shadowOf(edit).getNextStartedActivity();
        // This time a green PNG is written to the path given in EXTRA_OUTPUT before the result
        // arrives, as a camera app would do, so the screen loads it.
        png(new File(((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath()), 0x00ff00);
        shadowOf(edit).receiveResult(camera, Activity.RESULT_OK, null);
        ImageView photo = edit.findViewById(R.id.activity_mine_photo);
        await(() -> showsColor(photo, 0x00ff00));
        // The blank name refused earlier must not have replaced the stored one.
        assertEquals("张伟", name.getText().toString());
    }

    @Test
    public void shareOpensChooserWithInvitation() {
        Activity main = mine("张伟");
        main.findViewById(R.id.fragment_mine_share).performClick();
        // Sharing goes through a chooser that wraps an ACTION_SEND intent carrying a subject and
        // the invitation text.
        Intent chooser = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("效率宝", send.getStringExtra(Intent.EXTRA_SUBJECT));
        String text = send.getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(text.startsWith("邀请您使用【效率宝】移动办公app"));
        assertTrue(text.contains("http://shouji.baidu.com/soft/item?docid=8763709"));
    }

    @Test
    public void aboutShowsAppNameAndVersion() {
        Activity main = mine("张伟");
        main.findViewById(R.id.fragment_mine_aboutus).performClick();
        // next(main) opens whatever activity main started last.
        Activity about = next(main);
        assertTrue(about instanceof AboutUsActivity);
        assertEquals("效率宝", ((TextView) about.findViewById(R.id.activity_aboutus_name)).getText().toString());
        assertEquals("版本号：1.0", ((TextView) about.findViewById(R.id.activity_aboutus_version)).getText().toString());
        about.findViewById(R.id.activity_aboutus_back).performClick();
        assertTrue(about.isFinishing());
    }

    @Test
    public void feedbackIsSentAndScreenCloses() {
        Activity main = mine("张伟");
        main.findViewById(R.id.fragment_mine_feedback).performClick();
        Activity feedback = next(main);
        assertTrue(feedback instanceof FeedBackActivity);
        ((EditText) feedback.findViewById(R.id.activity_feedback_edit)).setText("希望增加夜间模式");
        feedback.findViewById(R.id.activity_feedback_btn).performClick();
        // Submitting finishes the screen only after the backend answers, so isFinishing is polled
        // before the thank-you toast is checked.
        await(feedback::isFinishing);
        assertEquals("提交成功，感谢您的反馈！", toast());
    }

    @Test
    public void feedbackRefusesEmptyAndBlankText() {
        FeedBackActivity feedback = open(FeedBackActivity.class, intent(FeedBackActivity.class));
        // With an empty field the toast, ending in a full-width exclamation mark, is checked right
        // after the click.
        feedback.findViewById(R.id.activity_feedback_btn).performClick();
        assertEquals("反馈内容不能为空！", toast());
        ((EditText) feedback.findViewById(R.id.activity_feedback_edit)).setText("   ");
        feedback.findViewById(R.id.activity_feedback_btn).performClick();
        // Text of only spaces produces a different message, without the exclamation mark, which is
        // awaited instead of asserted at once. Neither case closes the screen.
        await(() -> "反馈内容不能为空".equals(toast()));
        assertFalse(feedback.isFinishing());
    }
}
