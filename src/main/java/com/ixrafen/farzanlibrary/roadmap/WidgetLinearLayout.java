/*
 * Draws a white rounded rectangle with a one-dp border behind a LinearLayout's children, in place
 * of a background drawable. The constructor sets up the fill paint, the stroke paint and the
 * corner radius. onLayout records the rectangle and onDraw paints it, first the fill and then the
 * border on top.
 */
package com.ixrafen.farzanlibrary.roadmap;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import androidx.core.content.ContextCompat;

import com.ixrafen.farzanlibrary.R;
import com.ixrafen.farzanlibrary.util.ConverterUtlis;

public class WidgetLinearLayout extends LinearLayout {
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG);
    private final Paint mPaintStroke = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG);
    /**
     * Set to the view's own bounds, sized from the values passed to onLayout. onDraw uses it
     * unchanged.
     */
    private final RectF mBound = new RectF();
    private final float radius;

    public WidgetLinearLayout(Context context) {
        this(context, null);
    }

    /**
     * Delegates to the two-argument constructor, so defStyleAttr has no effect.
     */
    public WidgetLinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs);
    }

    public WidgetLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Clears any background from XML so that only the shape painted in onDraw shows.
        setBackground(null);
        mPaint.setColor(0xffffffff);
        mPaint.setStyle(Paint.Style.FILL);
        mPaintStroke.setColor(ContextCompat.getColor(context, R.color.colorBoxBorder));
        mPaintStroke.setStyle(Paint.Style.STROKE);
        mPaintStroke.setStrokeWidth(ConverterUtlis.Companion.dpToPx(1.0F));
        radius = getResources().getDimension(R.dimen.widget_corner_radius);
        // A ViewGroup skips onDraw by default. Without this call, the rounded rectangle would
        // never be painted.
        setWillNotDraw(false);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        mBound.set(0, 0, right - left, bottom - top);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The fill is drawn before the stroke so that the border line stays visible over the white
        // fill.
        canvas.drawRoundRect(mBound, radius, radius, mPaint);
        canvas.drawRoundRect(mBound, radius, radius, mPaintStroke);
    }
}
