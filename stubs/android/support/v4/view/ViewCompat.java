/*
 * Stand-in for the support library's ViewCompat (support-v4 19 and later, which no registry here
 * serves; the served r7 lacks half of these), with the members the image slider
 * (com.daimajia.slider) calls, each passed to the platform View. It takes the place of r7's class.
 */
package android.support.v4.view;

import android.graphics.Paint;
import android.view.View;

public class ViewCompat {

    public static boolean canScrollHorizontally(View v, int direction) {
        return v.canScrollHorizontally(direction);
    }

    public static int getOverScrollMode(View v) {
        return v.getOverScrollMode();
    }

    public static int getImportantForAccessibility(View view) {
        return view.getImportantForAccessibility();
    }

    public static void setImportantForAccessibility(View view, int mode) {
        view.setImportantForAccessibility(mode);
    }

    public static void postInvalidateOnAnimation(View view) {
        view.postInvalidateOnAnimation();
    }

    public static void postOnAnimation(View view, Runnable action) {
        view.postOnAnimation(action);
    }

    public static void setLayerType(View view, int layerType, Paint paint) {
        view.setLayerType(layerType, paint);
    }

    public static void setAccessibilityDelegate(View v, AccessibilityDelegateCompat delegate) {
        v.setAccessibilityDelegate(delegate == null ? null : (View.AccessibilityDelegate) delegate.getBridge());
    }
}
