/*
 * Stand-in for the BlurView library (RenderScriptBlur), which no registry serves: it is not the
 * library. It only names the blur algorithm that BlurView is set up with; BlurView's stand-in
 * does not blur, so nothing is computed here.
 */
package eightbitlab.com.blurview;

import android.content.Context;

public class RenderScriptBlur {

    public RenderScriptBlur(Context context) {
    }
}
