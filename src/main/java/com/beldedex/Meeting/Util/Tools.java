/*
 * Converts dp to pixels using the screen density, adding 0.5 before truncating to round. For
 * example, 10 dp at density 1.5 gives 15.
 */
package com.beldedex.Meeting.Util;

import android.content.Context;

public class Tools {

    public static int dp2px(Context context, int dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
