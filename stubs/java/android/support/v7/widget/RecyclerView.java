// Stand-in for android.support.v7.widget.RecyclerView: a vertical list that creates and binds each
// item when it scrolls into view, once, and scrolls by drag and fling. Any adapter change rebinds
// what is visible.
package android.support.v7.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.OverScroller;

import java.util.ArrayList;

public class RecyclerView extends ViewGroup {
    private Adapter adapter;
    private final ArrayList<ItemDecoration> decorations = new ArrayList<>();
    private final State state = new State();
    private final OverScroller scroller;
    private final int touchSlop, minFling, maxFling;
    private VelocityTracker velocityTracker;
    private float lastY;
    private boolean dragging, dataChanged;
    private int itemCount, viewport, contentBottom;

    private final AdapterDataObserver observer = new AdapterDataObserver() {
        @Override
        public void onChanged() {
            dataChanged = true;
            requestLayout();
            invalidate();
        }
    };

    public RecyclerView(Context context) {
        this(context, null);
    }

    public RecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        ViewConfiguration vc = ViewConfiguration.get(context);
        touchSlop = vc.getScaledTouchSlop();
        minFling = vc.getScaledMinimumFlingVelocity();
        maxFling = vc.getScaledMaximumFlingVelocity();
        scroller = new OverScroller(context);
    }

    public void setAdapter(Adapter adapter) {
        this.adapter = adapter;
        adapter.registerAdapterDataObserver(observer);
        observer.onChanged();
    }

    public void setLayoutManager(LayoutManager layout) {
    }

    public void setItemAnimator(ItemAnimator animator) {
    }

    public void addItemDecoration(ItemDecoration decor) {
        decorations.add(decor);
        observer.onChanged();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int mode = MeasureSpec.getMode(heightMeasureSpec);
        int size = MeasureSpec.getSize(heightMeasureSpec);
        setMeasuredDimension(width, size);
        viewport = mode == MeasureSpec.UNSPECIFIED ? Integer.MAX_VALUE : size;
        if (dataChanged) {
            removeAllViewsInLayout();
            itemCount = 0;
            dataChanged = false;
        }
        for (int i = 0; i < getChildCount(); i++)
            measureItem(getChildAt(i));
        layoutItems();
        fill(getScrollY());
        int height = contentBottom + getPaddingBottom();
        if (mode == MeasureSpec.AT_MOST)
            height = Math.min(height, size);
        setMeasuredDimension(width, mode == MeasureSpec.EXACTLY ? size : height);
    }

    // Binds the next items while the content ends inside the viewport scrolled to y.
    private void fill(int y) {
        while (adapter != null && itemCount < adapter.getItemCount() && contentBottom - y <= viewport) {
            int position = itemCount++;
            ViewHolder holder = adapter.onCreateViewHolder(this, adapter.getItemViewType(position));
            View child = holder.itemView;
            ViewGroup.LayoutParams params = child.getLayoutParams();
            LayoutParams lp = checkLayoutParams(params) ? (LayoutParams) params : generateLayoutParams(params);
            lp.decor.setEmpty();
            for (ItemDecoration decor : decorations) {
                Rect r = new Rect();
                decor.getItemOffsets(r, position, this);
                lp.decor.left += r.left;
                lp.decor.top += r.top;
                lp.decor.right += r.right;
                lp.decor.bottom += r.bottom;
            }
            addViewInLayout(child, -1, lp, true);
            adapter.onBindViewHolder(holder, position);
            measureItem(child);
            layoutItems();
        }
    }

    private void measureItem(View child) {
        LayoutParams lp = (LayoutParams) child.getLayoutParams();
        int width = getMeasuredWidth() - getPaddingLeft() - getPaddingRight();
        child.measure(getChildMeasureSpec(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                        lp.decor.left + lp.decor.right + lp.leftMargin + lp.rightMargin, lp.width),
                getChildMeasureSpec(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), 0, lp.height));
    }

    private void layoutItems() {
        int bottom = getPaddingTop();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            LayoutParams lp = (LayoutParams) child.getLayoutParams();
            int l = getPaddingLeft() + lp.decor.left + lp.leftMargin;
            int t = bottom + lp.decor.top + lp.topMargin;
            child.layout(l, t, l + child.getMeasuredWidth(), t + child.getMeasuredHeight());
            bottom = t + child.getMeasuredHeight() + lp.bottomMargin + lp.decor.bottom;
        }
        contentBottom = bottom;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        layoutItems();
        viewport = getHeight();
        scrollTo(0, getScrollY());
    }

    @Override
    public void scrollTo(int x, int y) {
        fill(Math.max(y, 0));
        super.scrollTo(0, Math.max(0, Math.min(y, contentBottom + getPaddingBottom() - getHeight())));
    }

    @Override
    protected int computeVerticalScrollRange() {
        return Math.max(contentBottom + getPaddingBottom(), getHeight());
    }

    @Override
    public void computeScroll() {
        if (scroller.computeScrollOffset()) {
            scrollTo(0, scroller.getCurrY());
            if (getScrollY() == scroller.getCurrY())
                postInvalidateOnAnimation();
            else
                scroller.abortAnimation();
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        if (e.getActionMasked() == MotionEvent.ACTION_DOWN) {
            lastY = e.getY();
            dragging = !scroller.isFinished();
            scroller.abortAnimation();
        } else if (e.getActionMasked() == MotionEvent.ACTION_MOVE) {
            startDrag(e);
        }
        return dragging;
    }

    // A drag starts past the touch slop, only towards where the list can still scroll.
    private void startDrag(MotionEvent e) {
        float dy = e.getY() - lastY;
        if (!dragging && Math.abs(dy) > touchSlop && canScrollVertically(dy > 0 ? -1 : 1)) {
            dragging = true;
            lastY = e.getY();
            getParent().requestDisallowInterceptTouchEvent(true);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        if (velocityTracker == null)
            velocityTracker = VelocityTracker.obtain();
        velocityTracker.addMovement(e);
        switch (e.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastY = e.getY();
                scroller.abortAnimation();
                break;
            case MotionEvent.ACTION_MOVE:
                if (dragging) {
                    scrollBy(0, Math.round(lastY - e.getY()));
                    lastY = e.getY();
                } else {
                    startDrag(e);
                }
                break;
            case MotionEvent.ACTION_UP:
                velocityTracker.computeCurrentVelocity(1000, maxFling);
                int velocity = (int) velocityTracker.getYVelocity();
                if (dragging && Math.abs(velocity) > minFling) {
                    scroller.fling(0, getScrollY(), 0, -velocity, 0, 0, 0, Integer.MAX_VALUE);
                    postInvalidateOnAnimation();
                }
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                velocityTracker.recycle();
                velocityTracker = null;
                break;
        }
        return true;
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        for (ItemDecoration decor : decorations)
            decor.onDraw(canvas, this, state);
        super.dispatchDraw(canvas);
    }

    @Override
    protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
        return p instanceof LayoutParams;
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new LayoutParams(getContext(), attrs);
    }

    @Override
    protected LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
        if (p == null)
            return generateDefaultLayoutParams();
        return p instanceof MarginLayoutParams ? new LayoutParams((MarginLayoutParams) p) : new LayoutParams(p);
    }

    public static class LayoutParams extends MarginLayoutParams {
        final Rect decor = new Rect();

        public LayoutParams(Context c, AttributeSet attrs) {
            super(c, attrs);
        }

        public LayoutParams(int width, int height) {
            super(width, height);
        }

        public LayoutParams(MarginLayoutParams source) {
            super(source);
        }

        public LayoutParams(ViewGroup.LayoutParams source) {
            super(source);
        }
    }

    public static abstract class Adapter<VH extends ViewHolder> {
        private final ArrayList<AdapterDataObserver> observers = new ArrayList<>();

        public abstract VH onCreateViewHolder(ViewGroup parent, int viewType);

        public abstract void onBindViewHolder(VH holder, int position);

        public abstract int getItemCount();

        public int getItemViewType(int position) {
            return 0;
        }

        public void registerAdapterDataObserver(AdapterDataObserver observer) {
            observers.add(observer);
        }

        public final void notifyDataSetChanged() {
            for (AdapterDataObserver observer : observers)
                observer.onChanged();
        }
    }

    public static abstract class AdapterDataObserver {
        public void onChanged() {
        }
    }

    public static abstract class ViewHolder {
        public final View itemView;

        public ViewHolder(View itemView) {
            this.itemView = itemView;
        }
    }

    public static abstract class LayoutManager {
    }

    public static abstract class ItemAnimator {
    }

    public static abstract class ItemDecoration {
        public void onDraw(Canvas c, RecyclerView parent, State state) {
        }

        public void getItemOffsets(Rect outRect, int itemPosition, RecyclerView parent) {
        }
    }

    public static class State {
    }
}
