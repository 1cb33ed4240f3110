// Stand-in for android.support.v7.widget.DefaultItemAnimator: the RecyclerView stand-in shows
// changes without animation.
package android.support.v7.widget;

public class DefaultItemAnimator extends RecyclerView.ItemAnimator {
}
