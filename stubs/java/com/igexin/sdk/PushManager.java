// Stand-in for the Getui push SDK's PushManager (push service): initialize does nothing.
package com.igexin.sdk;

import android.content.Context;

public class PushManager {
    private static PushManager instance = new PushManager();

    public static PushManager getInstance() {
        return instance;
    }

    public void initialize(Context context) {
    }
}
