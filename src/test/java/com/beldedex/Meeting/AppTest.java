package com.beldedex.Meeting;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

import backend.BackendServer;
import start.Start;

/** Base of the tests: a fresh backend state and the manager signed in before each test. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    @Before
    public void backend() throws Exception {
        // A test that ends right after a Butter Knife click leaves its debounce shut for the next.
        Field enabled = DebouncingOnClickListener.class.getDeclaredField("enabled");
        enabled.setAccessible(true);
        // The field is static, so the receiver is null.
        enabled.set(null, true);
        // Reset before signing in so every test starts from the same data, signed in as the
        // manager.
        BackendServer.start();
        BackendServer.reset();
        Start.signIn("token-manager");
    }

    /** Replies still on their way land in this test, not in the next one's setup. */
    @After
    public void drain() {
        // The condition never holds, so this always waits out the full time.
        Start.waitFor(() -> false, 1);
    }

    protected static <T extends Activity> T open(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    protected static Intent intent(Class<?> type) {
        return new Intent(RuntimeEnvironment.getApplication(), type);
    }

    /** Waits (running the main looper) until the condition holds; fails the test if it never does. */
    protected static void await(BooleanSupplier condition) {
        if (!Start.waitFor(condition, 15)) {
            throw new AssertionError("condition not reached");
        }
    }

    protected static boolean shows(View root, String text) {
        // Matches a substring across all texts joined by newlines, so the expected text may span
        // several views.
        return String.join("\n", Start.texts(root)).contains(text);
    }

    /** The activity the given one started last, built and set up. */
    protected static Activity next(Activity from) {
        Intent started = shadowOf(from).getNextStartedActivity();
        if (started == null) {
            throw new AssertionError("no activity started");
        }
        try {
            @SuppressWarnings("unchecked")
            Class<? extends Activity> type =
                    (Class<? extends Activity>) Class.forName(started.getComponent().getClassName());
            return open(type, started);
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }
}
