/*
 * Stand-in for the BlurView library (BlurView), which no registry serves: it is not the library.
 * Once set up with a root view, it draws a translucent white layer behind its children instead
 * of a blurred copy of the root's content; the layer grows more opaque with the blur radius. The
 * frame-clear drawable, algorithm, auto-update and fixed-matrix settings are kept but change
 * nothing, since no blurred frame is rendered. The fluent setters return this view.
 */
package eightbitlab.com.blurview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class BlurView extends FrameLayout {

    private static final float DEFAULT_RADIUS = 16f;

    private ViewGroup rootView;
    private Drawable frameClearDrawable;
    private RenderScriptBlur blurAlgorithm;
    private float blurRadius = DEFAULT_RADIUS;
    private boolean blurAutoUpdate = true;
    private boolean hasFixedTransformationMatrix;

    public BlurView(Context context) {
        super(context);
    }

    public BlurView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Starts drawing the overlay for the given root view.
     */
    public BlurView setupWith(ViewGroup rootView) {
        this.rootView = rootView;
        invalidate();
        return this;
    }

    public BlurView setFrameClearDrawable(Drawable frameClearDrawable) {
        this.frameClearDrawable = frameClearDrawable;
        return this;
    }

    public BlurView setBlurAlgorithm(RenderScriptBlur algorithm) {
        this.blurAlgorithm = algorithm;
        return this;
    }

    public BlurView setBlurRadius(float radius) {
        this.blurRadius = radius;
        invalidate();
        return this;
    }

    public BlurView setBlurAutoUpdate(boolean enabled) {
        this.blurAutoUpdate = enabled;
        return this;
    }

    public BlurView setHasFixedTransformationMatrix(boolean hasFixedTransformationMatrix) {
        this.hasFixedTransformationMatrix = hasFixedTransformationMatrix;
        return this;
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        if (rootView != null) {
            // Radius 0 gives a faint layer; radius 25 and above gives about 70 % white.
            float strength = Math.max(0f, Math.min(blurRadius, 25f)) / 25f;
            int alpha = Math.round(60 + strength * 120);
            canvas.drawColor(Color.argb(alpha, 255, 255, 255));
        }
        super.dispatchDraw(canvas);
    }
}
