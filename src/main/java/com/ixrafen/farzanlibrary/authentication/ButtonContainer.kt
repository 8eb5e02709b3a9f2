/*
 * Compound LinearLayout that inflates the button layout into itself and routes added views into
 * its frl_btnContainer FrameLayout.
 */
package com.ixrafen.farzanlibrary.authentication

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout

import androidx.appcompat.widget.AppCompatButton

import com.ixrafen.farzanlibrary.R

class ButtonContainer : LinearLayout {

    /**
     * Holds a FrameLayout despite the name, so added children overlap rather than line up.
     */
    private var lil_btnContainer : FrameLayout? = null

    constructor(context: Context) : this(context, null, 0)

    constructor(context: Context, attrs: AttributeSet) : this(context, attrs, 0)

    constructor(
        context: Context, attrs: AttributeSet?,
        defStyleAttr: Int
    ) : super(context, attrs, defStyleAttr) {
        inflate(context, R.layout.button, this)

        lil_btnContainer = findViewById(R.id.frl_btnContainer)
    }

    /**
     * This overloads ViewGroup.addView. The plain addView(View) still targets this LinearLayout,
     * not the inner frame.
     */
    fun addView(view : View, drawable: Drawable?){
        lil_btnContainer?.addView(view)
    }

    fun addButton(button : AppCompatButton){
        lil_btnContainer?.addView(button)
    }

}
