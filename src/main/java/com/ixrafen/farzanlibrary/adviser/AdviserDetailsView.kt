/*
 * Shows one adviser's profile: name, a circular and a large photo, weekly days and times, detail
 * texts, heading colors, and back and reservation buttons. The constructor inflates the layout and
 * fills the schedule with dashes, so the view can be drawn before any data arrives. Callers then
 * push data through the public setters in any order. Photos load through Glide with all disk
 * caching on, and the back button finishes the hosting Activity.
 */
package com.ixrafen.farzanlibrary.adviser

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.net.Uri
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory

import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.target.BitmapImageViewTarget
import com.ixrafen.farzanlibrary.R
import com.ixrafen.farzanlibrary.data.model.Adviser

class AdviserDetailsView : ConstraintLayout {
    @JvmOverloads
    constructor(
        context: Context,
        attributeSet: AttributeSet? = null,
        defStyle: Int = 0
    ) : super(context, attributeSet, defStyle) {
        inflate(context, R.layout.adviser_details, this)
        setDays()
    }

    // Puts in the weekday label string and a dash for each of the seven days until setTimes is
    // called with real values.
    private fun setDays() {
        val initDays = context.getString(R.string.week_days)
        findViewById<TextView>(R.id.txv_adviserDetails_days)!!.text = initDays
        setTimes("-", "-", "-", "-", "-", "-", "-")
    }

    // imageUrl must be non-null, since both loads assert it with !!; the context must be an
    // Activity, since the back click casts it.
    fun setAdviserBaseDetails(adviser: Adviser) {
        findViewById<TextView>(R.id.txv_adviserName)!!.text = adviser.name
        // The small photo is requested at 96 by 96 pixels and clipped to a circle, with the person
        // drawable shown while it loads.
        loadGlide(
            adviser.imageUrl!!,
            findViewById<AppCompatImageView>(R.id.imv_adviserPhoto)!!,
            ContextCompat.getDrawable(context, R.drawable.person)!!,
            96,
            96
        )
        Glide.with(findViewById<ImageView>(R.id.imv_userPhoto_large)!!.context).load(adviser.imageUrl!!).diskCacheStrategy(DiskCacheStrategy.ALL)
            .placeholder(R.drawable.primary_background)
            .into(findViewById<ImageView>(R.id.imv_userPhoto_large))
        findViewById<View>(R.id.imb_back)!!.setOnClickListener {
            (context as Activity).finish()
        }
    }

    // The URL is kept only in the click lambda and parsed at tap time; calling this again replaces
    // the earlier listener.
    fun setReserveUrl(url: String) {
        findViewById<View>(R.id.imb_call)!!.setOnClickListener {
            val intent = Intent(Intent.ACTION_VIEW)
            intent.data = Uri.parse(url)
            context.startActivity(intent)
        }

    }

    // The seven values fill the week_times format arguments in order, so d1 goes to the first
    // placeholder and d7 to the last.
    fun setTimes(
        d1: String,
        d2: String,
        d3: String,
        d4: String,
        d5: String,
        d6: String,
        d7: String
    ) {
        findViewById<TextView>(R.id.txv_adviserDetails_times)!!.text = context.getString(
            R.string.week_times,
            d1,
            d2,
            d3,
            d4,
            d5,
            d6,
            d7
        )
    }

    // Null arguments are accepted and leave the matching text view empty.
    fun setDetails(title: String?, experiences: String?, services: String?, descriptions: String?) {
        findViewById<TextView>(R.id.txv_adviserTitle)!!.text = title
        findViewById<TextView>(R.id.txv_babyName)!!.text = experiences
        findViewById<TextView>(R.id.txv_mobilerNumber)!!.text = services
        findViewById<TextView>(R.id.txv_adviserOtherDescriptions_content)!!.text = descriptions

    }
    // Colors only the four section heading views, not their content text.
    fun setColorTitles(color:Int){
        findViewById<TextView>(R.id.txv_periorityTime)!!.setTextColor(color)
        findViewById<TextView>(R.id.txv_adviserExperiences)!!.setTextColor(color)
        findViewById<TextView>(R.id.txv_adviserServices)!!.setTextColor(color)
        findViewById<TextView>(R.id.txv_adviserOtherDescriptions)!!.setTextColor(color)
    }


    private fun loadGlide(
        photoUrl: String?,
        imv: AppCompatImageView,
        placeHolder: Drawable,
        width: Int,
        height: Int
    ) {
        // asBitmap makes Glide deliver a Bitmap the target can wrap, and override fixes the
        // decoded size whatever the view's size.
        Glide.with(imv.context).load(photoUrl).asBitmap().diskCacheStrategy(DiskCacheStrategy.ALL)
            .placeholder(placeHolder)
            .override(width, height)
            .into(object : BitmapImageViewTarget(imv as ImageView) {
                // Instead of setting the raw bitmap, wraps it in a RoundedBitmapDrawable marked
                // circular so the photo shows as a circle.
                override fun setResource(resource: Bitmap) {
                    val circularBitmapDrawable =
                        RoundedBitmapDrawableFactory.create(context.resources, resource)

                    circularBitmapDrawable.isCircular = true
                    imv.setImageDrawable(circularBitmapDrawable)
                }


            })
    }


}
