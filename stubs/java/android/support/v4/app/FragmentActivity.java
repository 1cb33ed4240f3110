// Stand-in for android.support.v4.app.FragmentActivity: an Activity whose support FragmentManager
// wraps the framework one.
package android.support.v4.app;

import android.app.Activity;

public class FragmentActivity extends Activity {
    private FragmentManager fragmentManager;

    /**
     * Wraps the framework manager, made on first call; the library keeps its own manager.
     */
    public FragmentManager getSupportFragmentManager() {
        if (fragmentManager == null)
            fragmentManager = new FragmentManager(getFragmentManager());
        return fragmentManager;
    }
}
