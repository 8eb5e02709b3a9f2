/*
 * Stand-in for the SectorProgressView library (ColorfulRingProgressView), which no registry
 * serves: it is not the library. It draws a grey ring and, from the top clockwise, a coloured arc
 * for the percent (0 to 100). The stroke width is in dp.
 */
package com.timqi.sectorprogressview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

public class ColorfulRingProgressView extends View {

    private int percent;

    private final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF bounds = new RectF();

    public ColorfulRingProgressView(Context context) {
        super(context);
        init();
    }

    public ColorfulRingProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        trackPaint.setStyle(Paint.Style.STROKE);
        trackPaint.setColor(Color.parseColor("#E0E0E0"));
        ringPaint.setStyle(Paint.Style.STROKE);
        ringPaint.setStrokeCap(Paint.Cap.ROUND);
        // The ring here is one fixed orange colour, unlike the library's ColorfulRingProgressView,
        // which paints it as a gradient from a start colour to an end colour.
        ringPaint.setColor(Color.parseColor("#FF9800"));
        setStrokeWidth(5f);
    }

    public void setStrokeWidth(float widthDp) {
        float px = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, widthDp,
                getResources().getDisplayMetrics());
        trackPaint.setStrokeWidth(px);
        ringPaint.setStrokeWidth(px);
        invalidate();
    }

    /**
     * Values outside 0 to 100 are clamped.
     */
    public void setPercent(int percent) {
        this.percent = Math.max(0, Math.min(percent, 100));
        invalidate();
    }

    public int getPercent() {
        return percent;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float inset = ringPaint.getStrokeWidth() / 2f;
        float width = getWidth() - getPaddingLeft() - getPaddingRight();
        float height = getHeight() - getPaddingTop() - getPaddingBottom();
        float size = Math.min(width, height);
        if (size <= 2 * inset) {
            return;
        }
        float left = getPaddingLeft() + (width - size) / 2f;
        float top = getPaddingTop() + (height - size) / 2f;
        bounds.set(left + inset, top + inset, left + size - inset, top + size - inset);
        canvas.drawOval(bounds, trackPaint);
        if (percent > 0) {
            canvas.drawArc(bounds, -90f, 360f * percent / 100f, false, ringPaint);
        }
    }
}
