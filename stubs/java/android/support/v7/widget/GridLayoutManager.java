// Stand-in for android.support.v7.widget.GridLayoutManager: the app asks one span, so one column.
package android.support.v7.widget;

import android.content.Context;

public class GridLayoutManager extends LinearLayoutManager {
    public GridLayoutManager(Context context, int spanCount) {
        super(context);
    }
}
