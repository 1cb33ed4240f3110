/*
 * A scroll view over a column of fixed-height text rows, padded with offset blank rows at each end
 * so that the first and last items can reach the middle. Scrolling recolours the middle row as it
 * moves. When a touch lifts, scrollerTask polls the scroll position every 50 ms until it stops;
 * setSeletion then snaps to the nearest row and reports it to the listener. setOffset must be
 * called before setItems, because the padding rows are built from the offset at that time while
 * onMeasure reads the current value.
 */
package com.beldedex.Meeting.View;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Vertical picker: offset rows are shown above and below the selected one, which is the middle
 * row. Indexes given and reported are positions in the item list.
 */
public class WheelView extends ScrollView {
    public interface OnWheelViewListener {
        public void onSelected(int selectedIndex, String item);
    }

    private LinearLayout views;
    private List<String> items = new ArrayList<String>();
    /**
     * The number of blank rows at each end, which is also the number of rows shown on each side of
     * the selection. The view is 2*offset+1 rows tall.
     */
    private int offset = 1;
    /**
     * 40 dp in pixels. Every row height, scroll step and index calculation uses it.
     */
    private int itemHeight;
    private int selectedIndex;
    /**
     * The scroll position seen at the last poll; two equal readings 50 ms apart mean scrolling has
     * stopped.
     */
    private int lastScrollY;
    private OnWheelViewListener onWheelViewListener;

    // Polls until a drag or fling has stopped, then snaps to the nearest row.
    private Runnable scrollerTask = new Runnable() {
        @Override
        public void run() {
            if (lastScrollY != getScrollY()) {
                lastScrollY = getScrollY();
                postDelayed(this, 50);
                return;
            }
            // Rounds to the nearest row. With itemHeight 120 and scrollY 190, (190+60)/120 = 2.
            setSeletion((lastScrollY + itemHeight / 2) / itemHeight);
        }
    };

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        itemHeight = (int) (40 * context.getResources().getDisplayMetrics().density);
        setVerticalScrollBarEnabled(false);
        views = new LinearLayout(context);
        views.setOrientation(LinearLayout.VERTICAL);
        addView(views);
    }

    public void setOnWheelViewListener(OnWheelViewListener onWheelViewListener) {
        this.onWheelViewListener = onWheelViewListener;
    }

    public void setOffset(int offset) {
        this.offset = offset;
    }

    public void setItems(List<String> list) {
        // Copies the list, so later changes to the caller's list do not put the index out of step
        // with the rows.
        items = new ArrayList<String>(list);
        views.removeAllViews();
        for (int i = 0; i < offset; i++) {
            addRow("");
        }
        for (String item : items) {
            addRow(item);
        }
        for (int i = 0; i < offset; i++) {
            addRow("");
        }
        // Highlights the previous selection. selectedIndex is neither reset nor clamped to the new
        // list here.
        refreshColor(selectedIndex);
    }

    private void addRow(String text) {
        TextView tv = new TextView(getContext());
        tv.setGravity(Gravity.CENTER);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        tv.setText(text);
        views.addView(tv, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, itemHeight));
    }

    public void setSeletion(int position) {
        // Clamps the position to the list: -3 gives 0, and 12 on a 5-item list gives 4. The list
        // must not be empty, because the index then becomes 0 and items.get below throws.
        selectedIndex = Math.max(0, Math.min(position, items.size() - 1));
        // Posted so the scroll happens once the rows are laid out.
        post(new Runnable() {
            @Override
            public void run() {
                // Scrolling by selectedIndex rows puts that item in the middle, since the offset
                // blank rows fill the space above it.
                scrollTo(0, selectedIndex * itemHeight);
            }
        });
        refreshColor(selectedIndex);
        if (onWheelViewListener != null) {
            onWheelViewListener.onSelected(selectedIndex, items.get(selectedIndex));
        }
    }

    private void refreshColor(int index) {
        // Child i holds item i - offset, so the highlighted child is index + offset and every
        // other row gets the light colour.
        for (int i = 0; i < views.getChildCount(); i++) {
            ((TextView) views.getChildAt(i)).setTextColor(i == index + offset ? 0xff333333 : 0xffbbbbbb);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Forces the height to exactly 2*offset+1 rows, whatever the parent asks; offset 1 gives
        // three rows.
        super.onMeasure(widthMeasureSpec,
                MeasureSpec.makeMeasureSpec(itemHeight * (offset * 2 + 1), MeasureSpec.EXACTLY));
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // Uses the same rounding as the snap, so the dark colour follows the item the snap would
        // pick at this scroll position.
        refreshColor((t + itemHeight / 2) / itemHeight);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_UP) {
            lastScrollY = getScrollY();
            // Cancels any earlier poll so that only one runs. A fling that continues after the
            // finger lifts keeps changing scrollY, and so keeps the poll going until it stops.
            removeCallbacks(scrollerTask);
            postDelayed(scrollerTask, 50);
        }
        return super.onTouchEvent(ev);
    }
}
