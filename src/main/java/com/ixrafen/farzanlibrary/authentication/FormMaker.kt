/*
 * Builds a form screen by inflating a fixed layout into itself and then adding buttons, text views
 * and edit texts at run time. Every add method creates or takes a view and sends it to one of two
 * stacks, the scrolling list or the bottom area, picked by inList. When hideBox is false, the view
 * is first wrapped in a BoxContainer or ButtonContainer. The guideline setters and logo methods
 * only move or toggle views that come from the inflated layout, so they work once construction is
 * done.
 */
package com.ixrafen.farzanlibrary.authentication

import android.content.Context
import android.graphics.drawable.Drawable
import android.text.InputType
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.Guideline
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.content.ContextCompat
import com.ixrafen.farzanlibrary.R
import com.google.android.material.textfield.TextInputEditText

class FormMaker(
    context: Context, attrs: AttributeSet?,
    defStyleAttr: Int
) : CoordinatorLayout(context, attrs, defStyleAttr) {
    constructor(context: Context, attrs: AttributeSet) : this(context, attrs, 0)
    constructor(context: Context) : this(context, null, 0)

    /**
     * Both container fields are looked up once in init and stay null if the layout lacks those
     * ids; every add call uses ?. so it then adds nothing, yet still returns the new view.
     */
    var lil_listContainer:LinearLayout?=null
    var lil_bottomContainer:LinearLayout?=null
    init {
        // The layout must be inflated before the lookups below, because findViewById can only see
        // views already attached under this view.
        inflate(context, R.layout.form,this)
        lil_listContainer=findViewById(R.id.lil_container)
        lil_bottomContainer=findViewById(R.id.lil_bottomContainer)
    }


    /**
     * Hides the logo and also moves the center guideline, since the space it held is freed; for
     * example, 0.3f puts the guideline at 30% of the parent.
     */
    fun hideLogo(percent:Float){
        findViewById<AppCompatImageView>(R.id.img_logo).visibility= View.GONE
        findViewById<Guideline>(R.id.gul_center_vertically).setGuidelinePercent(percent)
    }


    /**
     * Mirrors hideLogo: the caller passes the guideline position that suits a visible logo.
     */
    fun showLogo(percent:Float){
        findViewById<AppCompatImageView>(R.id.img_logo).visibility= View.VISIBLE
        findViewById<Guideline>(R.id.gul_center_vertically).setGuidelinePercent(percent)
    }



    /**
     * Each setter below moves one guideline from the inflated layout to a fraction from 0 to 1 of
     * its parent; views constrained to it follow on the next layout pass.
     */
    fun setCenterVerticallyPercent(percent:Float){
        findViewById<Guideline>(R.id.gul_center_vertically).setGuidelinePercent(percent)
    }

    fun setEndGulPercent(percent:Float){
        findViewById<Guideline>(R.id.gul_end).setGuidelinePercent(percent)
    }

    fun setBottomGulContainerHorizontally(percent:Float){
        findViewById<Guideline>(R.id.gul_bottomContainer_horizontally).setGuidelinePercent(percent)
    }
    fun setBottomContainerVerticallyGul(percent:Float){
        findViewById<Guideline>(R.id.gul_bottomContainer_vertically).setGuidelinePercent(percent)
    }

    fun setStartGulPercent(percent:Float){
        findViewById<Guideline>(R.id.gul_start).setGuidelinePercent(percent)
    }

    /**
     * Adds the view as it is, with no box wrapper, below anything already in the bottom container.
     */
    fun addViewToBottom(view: View){
        lil_bottomContainer?.addView(view)
    }
    /**
     * The button is returned in every branch so the caller can attach a click listener;
     * hideBox=true adds the bare button, otherwise a ButtonContainer wrapping it is added in its
     * place.
     */
    fun addButton(text:String,backGroung:Drawable?=null,inList: Boolean,hideBox:Boolean):AppCompatButton{
        val button=AppCompatButton(context)
        button.text=text
        // A null background keeps the default button background rather than clearing it.
        if (backGroung!=null){
            button.background=backGroung
        }
        if (hideBox){
            if (inList){
                lil_listContainer?.addView(button)
            }else{
                lil_bottomContainer?.addView(button)
            }
        }else{
            val buttonContainer=ButtonContainer(context)
            buttonContainer.addButton(button)
            if (inList){
                lil_listContainer?.addView(buttonContainer)
            }else{
                lil_bottomContainer?.addView(buttonContainer)
            }

        }
        return button
    }
    /**
     * Adds a box the caller has already built; inList=true sends it to the list, false to the
     * bottom area.
     */
    fun addBoxContainer(boxContainer: BoxContainer,inList: Boolean){
        if (inList){
            lil_listContainer?.addView(boxContainer)
        }else{
            lil_bottomContainer?.addView(boxContainer)
        }
    }
    fun addButtonBoxContainer(buttonContainer: ButtonContainer,inList: Boolean){
        if (inList){
            lil_listContainer?.addView(buttonContainer)
        }else{
            lil_bottomContainer?.addView(buttonContainer)
        }
    }

    /**
     * Fills the frl_start frame with a styled text view; each null argument falls back to a
     * default: dark primary text colour, centered gravity and MATCH_PARENT in both directions.
     */
    fun addTextStartPage(text:String?,textColor:Int?,gravity:Int?,layoutParams: LinearLayout.LayoutParams?,icon:Drawable?,backGroung:Drawable?):AppCompatTextView{
        val textView=AppCompatTextView(context)
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX,resources.getDimension(R.dimen.text_size_default_f))
        text?.let {
            textView.text=text
        }
        if (textColor!=null){
            textView.setTextColor(textColor)
        }else{
            textView.setTextColor(ContextCompat.getColor(context,R.color.color_text_dark_primary))
        }

        if (gravity!=null){
            textView.gravity=gravity
        }else{
            textView.gravity=Gravity.CENTER
        }

        if (layoutParams!=null){
            textView.layoutParams=layoutParams
        }else{
            textView.layoutParams=LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT)
        }

        if (backGroung!=null){
            textView.background=backGroung
        }

        // The icon goes in the end (right) slot, with the other three slots cleared; a null icon
        // leaves no drawable.
        icon?.let { if (it.bounds.isEmpty) it.setBounds(0,0,it.intrinsicWidth,it.intrinsicHeight) }
        textView.setCompoundDrawables(null,null,icon,null)
        // If the frame id is missing, the safe call skips adding, but the unattached view is still
        // returned.
        findViewById<FrameLayout>(R.id.frl_start)?.addView(textView)
        return textView
    }


    /**
     * Same defaults as addTextStartPage, except the view goes into the frl_end frame.
     */
    fun addTextEndPage(text:String?,textColor:Int?,gravity:Int?,layoutParams: LinearLayout.LayoutParams?,icon:Drawable?,backGroung:Drawable?):AppCompatTextView{
        val textView=AppCompatTextView(context)
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX,resources.getDimension(R.dimen.text_size_default_f))
        text?.let {
            textView.text=text
        }
        if (textColor!=null){
            textView.setTextColor(textColor)
        }else{
            textView.setTextColor(ContextCompat.getColor(context,R.color.color_text_dark_primary))
        }

        if (gravity!=null){
            textView.gravity=gravity
        }else{
            textView.gravity=Gravity.CENTER
        }

        if (layoutParams!=null){
            textView.layoutParams=layoutParams
        }else{
            textView.layoutParams=LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT)
        }

        if (backGroung!=null){
            textView.background=backGroung
        }

        icon?.let { if (it.bounds.isEmpty) it.setBounds(0,0,it.intrinsicWidth,it.intrinsicHeight) }
        textView.setCompoundDrawables(null,null,icon,null)
        findViewById<FrameLayout>(R.id.frl_end)?.addView(textView)

        return textView
    }

    /**
     * Applies the same defaults as the page text views, then places the view by hideBox and
     * inList, much like addButton.
     */
    fun addTextView(text:String?,textColor:Int?,gravity:Int?,layoutParams: LinearLayout.LayoutParams?,icon:Drawable?,hideBox:Boolean,backGroung:Drawable?,inList: Boolean):AppCompatTextView{
        val textView=AppCompatTextView(context)
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX,resources.getDimension(R.dimen.text_size_default_f))
        text?.let {
            textView.text=text
        }
        if (textColor!=null){
            textView.setTextColor(textColor)
        }else{
            textView.setTextColor(ContextCompat.getColor(context,R.color.color_text_dark_primary))
        }

        if (gravity!=null){
            textView.gravity=gravity
        }else{
            textView.gravity=Gravity.CENTER
        }

        if (layoutParams!=null){
            textView.layoutParams=layoutParams
        }else{
            textView.layoutParams=LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT)
        }

        if (backGroung!=null){
            textView.background=backGroung
        }
        // With hideBox the icon is set directly on the text view; otherwise the view and icon are
        // both handed to a BoxContainer, which is what gets added.
        if (hideBox) {
            icon?.let { if (it.bounds.isEmpty) it.setBounds(0,0,it.intrinsicWidth,it.intrinsicHeight) }
            textView.setCompoundDrawables(null,null,icon,null)
            if (inList){
                lil_listContainer?.addView(textView)
            }
            else{
                lil_bottomContainer?.addView(textView)
            }
        }else{
            val boxContainer=BoxContainer(context)
            boxContainer.addTextView(textView,icon)
            if (inList){
                lil_listContainer?.addView(boxContainer)
            }else{
                lil_bottomContainer?.addView(boxContainer)
            }
        }
        return textView
    }

    /**
     * Returns the field itself, not any wrapper, so callers can read its text later; null
     * arguments fall back to the dark primary text colour, the hint colour resource, centered
     * gravity and MATCH_PARENT sizing.
     */
    fun addEditText(hint:String?,text:String?,textColor:Int?,hintColor:Int?,gravity:Int?, layoutParams: LinearLayout.LayoutParams?,icon:Drawable?,hideBox:Boolean , inputType:Int? ,backGroung: Drawable?,inList: Boolean):TextInputEditText{
        val inputEditText=TextInputEditText(context)
        inputEditText.setTextSize(TypedValue.COMPLEX_UNIT_PX,resources.getDimension(R.dimen.text_size_default_f))
        if (inputType!=null){
            // The given flags are OR'd with TYPE_CLASS_TEXT, so passing
            // TYPE_TEXT_VARIATION_PASSWORD gives a text-class password field; a null inputType
            // leaves the widget's default.
            inputEditText.inputType = InputType.TYPE_CLASS_TEXT or inputType
        }
        text?.let {
            inputEditText.setText(text)
        }

        hint?.let {
            inputEditText.hint=it
        }

        if (textColor!=null){
            inputEditText.setTextColor(textColor)
        }else{
            inputEditText.setTextColor(ContextCompat.getColor(context,R.color.color_text_dark_primary))
        }
        if (hintColor!=null){
            inputEditText.setHintTextColor(hintColor)
        }else{
            inputEditText.setHintTextColor(ContextCompat.getColor(context,R.color.color_hint))
        }
        if (gravity!=null){
            inputEditText.gravity=gravity
        }else{
            inputEditText.gravity=Gravity.CENTER
        }

        if (layoutParams!=null){
            inputEditText.layoutParams=layoutParams
        }else{
            inputEditText.layoutParams=LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT)
        }

        if (backGroung!=null){
            inputEditText.background=backGroung
        }

        // The same placement rule as addTextView: a bare field with its end icon, or a
        // BoxContainer holding the field and icon.
        if (hideBox){
            icon?.let { if (it.bounds.isEmpty) it.setBounds(0,0,it.intrinsicWidth,it.intrinsicHeight) }
            inputEditText.setCompoundDrawables(null,null,icon,null)
            if (inList){
                lil_listContainer?.addView(inputEditText)
            }else{
                lil_bottomContainer?.addView(inputEditText)
            }
        }
        else{
            val boxContainer=BoxContainer(context)
            boxContainer.addEditText(inputEditText,icon)
            if (inList){
                lil_listContainer?.addView(boxContainer)
            }else{
                lil_bottomContainer?.addView(boxContainer)
            }
        }
        return inputEditText
    }

    /**
     * A null drawable clears the logo image but does not change its visibility or the guidelines.
     */
    fun setLogo(drawable: Drawable?){
        findViewById<AppCompatImageView>(R.id.img_logo).setImageDrawable(drawable)
    }

    /**
     * Only the one-argument addView is sent to the list container, so a child added this way goes
     * into the list rather than becoming a direct child of this layout; the other addView
     * overloads are not overridden.
     */
    override fun addView(child: View?) {
        lil_listContainer?.addView(child)
    }

}
