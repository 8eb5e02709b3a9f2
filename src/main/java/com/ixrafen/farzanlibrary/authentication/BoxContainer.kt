/*
 * Compound LinearLayout that inflates empty_container into itself and holds one caller-supplied
 * view inside a card, with an optional leading icon. Each add method appends its view to lil_box,
 * then either shows the given drawable in img_ico or hides the icon when the drawable is null.
 * toString reads only the editText and textView fields, which callers set directly, because the
 * add methods leave them unchanged.
 */
package com.ixrafen.farzanlibrary.authentication

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout

import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.cardview.widget.CardView

import com.ixrafen.farzanlibrary.R

class BoxContainer : LinearLayout {

    var img_ico : AppCompatImageView? = null
    var crv_parent : CardView? = null
    var lil_box : LinearLayout? = null

    var view : View? = null
    var drawable : Drawable? = null

    var editText: AppCompatEditText? = null
    var textView: AppCompatTextView? = null

    /**
     * Both shorter constructors delegate to the three-argument one, so the inflation and lookups
     * run once however the view is created.
     */
    constructor(context: Context) : this(context, null, 0)

    constructor(context: Context, attrs: AttributeSet) : this(context, attrs, 0)

    constructor(
        context: Context, attrs: AttributeSet?,
        defStyleAttr: Int
    ) : super(context, attrs, defStyleAttr) {
        // With this as root, the inflated views become children of this layout, so the
        // findViewById calls must come after it.
        inflate(context, R.layout.empty_container, this)

        img_ico = findViewById(R.id.img_ico_box)
        crv_parent = findViewById(R.id.crv_parent_box)
        lil_box = findViewById(R.id.lil_container_box)

    }

    fun addTextView(textView : AppCompatTextView?, drawable: Drawable?){

        lil_box?.addView(textView)

        if (drawable == null){
            // GONE rather than INVISIBLE, so a box without an icon gives that space to its
            // content.
            img_ico?.visibility = View.GONE
        }else{
            img_ico?.setImageDrawable(drawable)
        }
    }

    fun addEditText(editText : AppCompatEditText, drawable: Drawable?){
        lil_box?.addView(editText)

        if (drawable == null){
            img_ico?.visibility = View.GONE
        }else{
            img_ico?.setImageDrawable(drawable)
        }
    }

    /**
     * This overloads ViewGroup.addView. The plain addView(View) still adds straight to this
     * LinearLayout, not into lil_box.
     */
    fun addView(view : View, drawable: Drawable?){
        lil_box?.addView(view)

        if (drawable == null){
            img_ico?.visibility = View.GONE
        }else{
            img_ico?.setImageDrawable(drawable)
        }
    }

    /**
     * Prefers editText over textView, and returns an empty string when neither field is set.
     */
    override fun toString(): String {
        val str: String
        if (editText != null) {
            str = editText?.text.toString()
        } else {
            if (textView != null) {
                str = textView?.text.toString()
            } else {
                str = ""
            }
        }
        return str
    }
}
