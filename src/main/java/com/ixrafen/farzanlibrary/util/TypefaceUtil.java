/*
 * Loads a font from the app's assets and uses reflection to write it into a static Typeface field
 * looked up by name, so text that uses that default family draws with the custom font. Any
 * failure, such as a missing asset or field name, is only logged.
 */
package com.ixrafen.farzanlibrary.util;

import android.content.Context;
import android.graphics.Typeface;
import android.util.Log;

import java.lang.reflect.Field;

public class TypefaceUtil {

    public static void overrideFont(Context context, String defaultFontNameToOverride, String customFontFileNameInAssets) {
        try {
            Typeface customFontTypeface = Typeface.createFromAsset(context.getAssets(), customFontFileNameInAssets);

            Field defaultTypeface = Typeface.class.getDeclaredField(defaultFontNameToOverride);
            defaultTypeface.setAccessible(true);
            defaultTypeface.set(null, customFontTypeface);
        } catch (Exception e) {
            Log.e("custom font", "Can not set custom font " + customFontFileNameInAssets + "instead of" + defaultFontNameToOverride+ e.getMessage());
        }

    }
}
