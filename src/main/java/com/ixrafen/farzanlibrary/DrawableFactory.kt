/*
 * Builds GradientDrawable backgrounds in code: a plain rectangle colored by a read flag, a rounded
 * two-stop button gradient, a rounded dialog gradient, and a dialog header rounded only on top.
 * Each call returns a new drawable, so a caller can change one without affecting the others. Only
 * the status shape reads color resources from the held context. The others parse fixed hex strings
 * and convert their corner size from dp with ConverterUtlis.
 */
package com.ixrafen.farzanlibrary

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable

import androidx.core.content.ContextCompat

import com.ixrafen.farzanlibrary.util.ConverterUtlis

class DrawableFactory(val context: Context) {

    /**
     * A true status picks the read color resource and false the unread one; no corner radius is
     * set, so the shape stays a sharp-cornered rectangle.
     */
    fun createNotificationStatusShape(status: Boolean): Drawable {
        val shape = GradientDrawable()
        shape.shape = GradientDrawable.RECTANGLE
        if (status)
            shape.setColor(
                ContextCompat.getColor(
                    context,
                    R.color.color_status_read
                )
            )
        else
            shape.setColor(
                ContextCompat.getColor(
                    context,
                    R.color.color_status_unread
                )
            )
        ConverterUtlis.dpToPx(8f)
        return shape
    }

    fun defaultButtonDrawable(): Drawable {
        val drawable = GradientDrawable()
        drawable.shape = GradientDrawable.RECTANGLE
        // GradientDrawable takes an IntArray, so the parsed color ints are gathered in an Array
        // and converted; with TOP_BOTTOM the first color sits at the top.
        drawable.colors = arrayOf(Color.parseColor("#FF4452"), Color.parseColor("#FF5D61")).toIntArray()
        drawable.orientation = GradientDrawable.Orientation.TOP_BOTTOM
        drawable.gradientType = GradientDrawable.LINEAR_GRADIENT
        val radiusSize = ConverterUtlis.dpToPx(24f)
        // cornerRadii holds eight values, an x and y radius for each corner in the order top-left,
        // top-right, bottom-right, bottom-left; eight equal values round every corner by 24dp in
        // pixels.
        drawable.cornerRadii = floatArrayOf(
            radiusSize,
            radiusSize,
            radiusSize,
            radiusSize,
            radiusSize,
            radiusSize,
            radiusSize,
            radiusSize
        )
        return drawable
    }

    fun dialogBackGround(): Drawable {
        val drawable = GradientDrawable()
        drawable.shape = GradientDrawable.RECTANGLE
        drawable.colors = arrayOf(Color.parseColor("#FFDDBC"), Color.parseColor("#FF7892")).toIntArray()
        drawable.orientation = GradientDrawable.Orientation.TOP_BOTTOM
        drawable.gradientType = GradientDrawable.LINEAR_GRADIENT
        val radiusSize = ConverterUtlis.dpToPx(24f)
        drawable.cornerRadii = floatArrayOf(
            radiusSize,
            radiusSize,
            radiusSize,
            radiusSize,
            radiusSize,
            radiusSize,
            radiusSize,
            radiusSize
        )
        return drawable
    }

    fun dialogHeaderBackGround(): Drawable {
        val drawable = GradientDrawable()
        drawable.shape = GradientDrawable.RECTANGLE
        drawable.colors = arrayOf(Color.parseColor("#FAFAFA"), Color.parseColor("#FAFAFA")).toIntArray()
        // Both stops are the same color, so the orientation has no visible effect and the fill
        // looks solid.
        drawable.orientation = GradientDrawable.Orientation.BOTTOM_TOP
        drawable.gradientType = GradientDrawable.LINEAR_GRADIENT
        val radiusSize = ConverterUtlis.dpToPx(24f)
        // Only the first four values are nonzero, which rounds the top-left and top-right corners
        // and keeps the bottom edge square.
        drawable.cornerRadii = floatArrayOf(
            radiusSize,
            radiusSize,
            radiusSize,
            radiusSize,
            0f,
            0f,
            0f,
            0f
        )
        return drawable
    }
}
