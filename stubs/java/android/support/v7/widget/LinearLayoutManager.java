// Stand-in for android.support.v7.widget.LinearLayoutManager: RecyclerView items in one column.
package android.support.v7.widget;

import android.content.Context;

public class LinearLayoutManager extends RecyclerView.LayoutManager {
    public LinearLayoutManager(Context context) {
    }
}
