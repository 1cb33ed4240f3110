/*
 * The host program's stand-in: the app runs here under Robolectric instead of on a device. main()
 * brings up the backend stand-in, signs a seeded user in (the token a signed-in device keeps),
 * launches MainActivity, lets the home tab load and prints the texts the screen shows. The
 * helpers below are shared with the tests.
 */
package start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import com.beldedex.Meeting.Activity.MainActivity;
import com.beldedex.Meeting.Config.Config;
import com.beldedex.Meeting.R;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class Start {

    public static void main(String[] args) {
        backend.BackendServer.start();
        Result result = JUnitCore.runClasses(Start.class);
        result.getFailures().forEach(f -> System.out.println(f.getTrace()));
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void launch() {
        signIn(System.getProperty("token", "token-manager"));
        Activity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        AdapterView<?> grid = activity.findViewById(R.id.fragment_app_gridview);
        waitFor(() -> grid.getChildCount() > 0, 20);
        for (String text : texts(activity.getWindow().getDecorView())) {
            System.out.println(text);
        }
    }

    /** Writes the token the app reads in Util.getToken(), as a signed-in device holds it. */
    public static void signIn(String token) {
        Context context = RuntimeEnvironment.getApplication();
        context.getSharedPreferences(Config.SHARE_NAME, Context.MODE_PRIVATE).edit()
                .putString("token", token).commit();
    }

    /** Runs the paused main looper (its clock too) until the condition holds or the seconds run out. */
    public static boolean waitFor(BooleanSupplier condition, int seconds) {
        long end = System.currentTimeMillis() + seconds * 1000L;
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            if (condition.getAsBoolean()) {
                return true;
            }
            if (System.currentTimeMillis() > end) {
                return false;
            }
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                return false;
            }
        }
    }

    /** The non-empty texts of the shown views under root, in layout order. */
    public static List<String> texts(View root) {
        List<String> texts = new ArrayList<>();
        collect(root, texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), texts);
            }
        }
    }
}
