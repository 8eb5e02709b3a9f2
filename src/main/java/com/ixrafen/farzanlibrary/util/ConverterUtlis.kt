/*
 * Converts between dp and pixels with the system display density: 10 dp at density 2.0 gives 20
 * px.
 */
package com.ixrafen.farzanlibrary.util

import android.content.res.Resources

class ConverterUtlis {
    companion object {
        fun dpToPx(dp: Float): Float {
            return dp * Resources.getSystem().getDisplayMetrics().density
        }

        fun pxToDp(px: Float): Float {
            return px / Resources.getSystem().displayMetrics.density
        }
    }
}
