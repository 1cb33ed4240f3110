// Stand-in for the TimelineView library: a View drawing a marker circle and the line through it;
// the first row has no line above it, the last none below, an only row neither.
package com.vipul.hp_hp.timelineview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class TimelineView extends View {
    public static final int NORMAL = 0;
    public static final int BEGIN = 1;
    public static final int END = 2;
    public static final int ONLYONE = 3;

    private int lineType = NORMAL;
    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public TimelineView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The attributes go only to View. The library reads its marker drawable, line colour and
        // sizes from them, while here the colour is fixed and the radius follows the view's size.
        paint.setColor(Color.parseColor("#3F9FE0"));
    }

    public static int getTimeLineViewType(int position, int total) {
        if (total == 1) {
            return ONLYONE;
        } else if (position == 0) {
            return BEGIN;
        } else if (position == total - 1) {
            return END;
        }
        return NORMAL;
    }

    public void initLine(int viewType) {
        lineType = viewType;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float x = getWidth() / 2f;
        float y = getHeight() / 2f;
        float r = Math.min(getWidth(), getHeight()) / 4f;
        float density = getResources().getDisplayMetrics().density;
        paint.setStrokeWidth(2 * density);
        if (lineType == NORMAL || lineType == END) {
            canvas.drawLine(x, 0, x, y - r, paint);
        }
        if (lineType == NORMAL || lineType == BEGIN) {
            canvas.drawLine(x, y + r, x, getHeight(), paint);
        }
        canvas.drawCircle(x, y, r, paint);
    }
}
