/*
 * Robolectric tests of attendance: reaching the screen from the home grid, the dialog shown when
 * GPS is off, and signing in and out along with the history rows that result. Helpers open the
 * home screen and wait for its grid, toggle the shadow GPS provider, place a fixed last-known
 * location, read one history row's text, and press the sign button then wait for a toast. Each
 * test starts from the base class's reset backend and signed-in manager, and the expected times
 * and states are those the backend holds after that reset.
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
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.beldedex.Meeting.Activity.AttendActivity;
import com.beldedex.Meeting.Activity.MainActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import start.Start;

public class AttendTest extends AppTest {

    private static Activity home() {
        Activity main = open(MainActivity.class, intent(MainActivity.class));
        AdapterView<?> grid = main.findViewById(R.id.fragment_app_gridview);
        // Ten cells means the grid has been filled. The taps below depend on cell 1 existing.
        await(() -> grid.getChildCount() == 10);
        return main;
    }

    /** Taps the home grid's 考勤签到 cell. */
    private static void tapAttend(Activity main) {
        AdapterView<?> grid = main.findViewById(R.id.fragment_app_gridview);
        // Fails here if cell 1 is not the attendance entry, before any tap is made.
        assertTrue(shows(grid.getChildAt(1), "考勤签到"));
        grid.performItemClick(grid.getChildAt(1), 1, grid.getItemIdAtPosition(1));
    }

    private static LocationManager gps(Context context, boolean on) {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        // Sets the shadow provider state that the app's GPS check reads.
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, on);
        return manager;
    }

    private static Location at(String provider) {
        Location location = new Location(provider);
        // The values only need to form a valid location; no check depends on them.
        location.setLatitude(31.2304);
        location.setLongitude(121.4737);
        return location;
    }

    private static String row(Activity attend, int i) {
        ViewGroup list = attend.findViewById(R.id.activity_attend_recyclerview);
        // An empty string means the row has not been laid out yet, so await conditions can poll
        // before the list fills.
        return i < list.getChildCount() ? ((TextView) list.getChildAt(i).findViewById(R.id.content)).getText().toString() : "";
    }

    private static void sign(Activity attend, String expected) {
        // Clears earlier toasts so the wait below sees only the toast this click produces.
        ShadowToast.reset();
        attend.findViewById(R.id.activity_attend_sign).performClick();
        await(() -> ShadowToast.getTextOfLatestToast() != null);
        String toast = ShadowToast.getTextOfLatestToast();
        // Compares only the start, because the success message continues with text the test does
        // not fix.
        assertTrue(toast, toast.startsWith(expected));
    }

    @Test
    public void gpsOffShowsDialogInstead() {
        Activity main = home();
        gps(main, false);
        tapAttend(main);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals("请先打开GPS", shadowOf(dialog).getTitle().toString());
        assertEquals(main.getString(R.string.pleaseopengps), shadowOf(dialog).getMessage().toString());
        // With GPS off, the tap must open the dialog and start no activity.
        assertNull(shadowOf(main).getNextStartedActivity());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        await(() -> !dialog.isShowing());
        // The positive button must lead to the system location settings screen.
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, shadowOf(main).getNextStartedActivity().getAction());
    }

    @Test
    public void signInAndOutShowInHistory() {
        Activity main = home();
        gps(main, true);
        Intent[] started = new Intent[1];
        // Taps repeatedly until the started intent carries the work hours, since an earlier tap
        // may happen before they have loaded from the backend.
        await(() -> {
            tapAttend(main);
            started[0] = shadowOf(main).getNextStartedActivity();
            return started[0] != null && "08:00".equals(started[0].getStringExtra("moning_start"));
        });
        // Opens the attendance screen with the intent the home screen built, so the hours it shows
        // come from that intent's extras.
        Activity attend = open(AttendActivity.class, started[0]);
        assertTrue(shows(attend.getWindow().getDecorView(), "上班时间：08:00 - 09:00"));
        assertTrue(shows(attend.getWindow().getDecorView(), "下班时间：17:30 - 20:00"));
        await(() -> row(attend, 1).length() > 0);
        // Rows run newest first. Before any sign, row 0 is a complete day and row 1 a late one.
        assertTrue(row(attend, 0).contains("签到时间:08:52:10\n签到状态:正常\n签退时间:18:05:33\n签退状态:正常"));
        assertTrue(row(attend, 1).contains("签到时间:09:14:02\n签到状态:迟到"));

        // Only GPS has a last-known location here, so signing uses that provider.
        shadowOf(gps(attend, true)).setLastKnownLocation(LocationManager.GPS_PROVIDER, at(LocationManager.GPS_PROVIDER));
        sign(attend, "签到成功：");
        // The new day is inserted at row 0, pushing the earlier first record down to row 1.
        await(() -> row(attend, 1).contains("签到时间:08:52:10"));
        // A fresh sign-in leaves the sign-out fields showing 缺勤 until the second press.
        assertTrue(row(attend, 0).contains("签退时间:缺勤\n签退状态:缺勤"));
        assertFalse(row(attend, 0).contains("签到时间:缺勤"));

        // A second press on the same day signs out and fills row 0's sign-out fields.
        sign(attend, "签退成功：");
        await(() -> !row(attend, 0).contains("缺勤"));
        assertTrue(row(attend, 1).contains("签到时间:08:52:10"));
    }

    @Test
    public void signNeedsLocationAndOnlyTwiceADay() {
        // Switches to a staff user whose history differs from the manager's. The screen is opened
        // directly rather than through the home grid.
        Start.signIn("token-staff2");
        Activity attend = open(AttendActivity.class, intent(AttendActivity.class));
        await(() -> row(attend, 1).length() > 0);
        assertTrue(row(attend, 0).contains("签到时间:09:20:00\n签到状态:迟到"));
        assertTrue(row(attend, 1).contains("签到时间:缺勤\n签到状态:缺勤\n签退时间:缺勤\n签退状态:缺勤"));

        // No last-known location has been set yet for any provider, so signing is refused with a
        // toast.
        sign(attend, "获取位置失败，请稍后再试");

        LocationManager manager = (LocationManager) attend.getSystemService(Context.LOCATION_SERVICE);
        // A network-provider location is accepted as well as a GPS one.
        shadowOf(manager).setLastKnownLocation(LocationManager.NETWORK_PROVIDER, at(LocationManager.NETWORK_PROVIDER));
        sign(attend, "签到成功：");
        sign(attend, "签退成功：");
        await(() -> row(attend, 1).contains("签到时间:09:20:00") && !row(attend, 0).contains("缺勤"));
        ViewGroup list = attend.findViewById(R.id.activity_attend_recyclerview);
        // Keeps the current first row view so that a rebuild of the list can be detected.
        View shown = list.getChildAt(0);
        sign(attend, "今天已签退，无需重复签到");
        // A third press on the same day is refused, yet the list is still reloaded, so row 0 ends
        // up a different view.
        await(() -> list.getChildAt(0) != null && list.getChildAt(0) != shown);
    }
}
