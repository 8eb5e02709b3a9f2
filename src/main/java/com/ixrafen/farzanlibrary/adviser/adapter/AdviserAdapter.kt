/*
 * Adapter that shows one row per Adviser group. Each row has a category heading, a "more" button
 * that goes to onMoreClickListener, or without one opens a fixed web page in an external viewer,
 * and a container filled in code with one child row per entry in the group's childList. Each child
 * row shows a name and a circular photo loaded by Glide, and sends taps to onItemClickListener
 * with that child Adviser. Holders are recycled, so the child container is always emptied before
 * it is refilled.
 */
package com.ixrafen.farzanlibrary.adviser.adapter

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.net.Uri
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.LinearLayout

import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.target.BitmapImageViewTarget
import com.ixrafen.farzanlibrary.R
import com.ixrafen.farzanlibrary.adviser.AdviserInterface
import com.ixrafen.farzanlibrary.data.model.Adviser
import com.ixrafen.farzanlibrary.util.ConverterUtlis

class AdviserAdapter(
    val context: Context,
    private val adviserList: ArrayList<Adviser>,
    private val onItemClickListener: AdviserInterface.OnItemClickListener?,
    private val onMoreClickListener: AdviserInterface.OnMoreClickListener?
) : RecyclerView.Adapter<AdviserAdapter.AdviserViewHolder>() {

    /**
     * Finds the row's three views once per inflated row, so binding a recycled holder does not
     * repeat the findViewById lookups.
     */
    class AdviserViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val txvAdviserCategory: AppCompatTextView = itemView.findViewById(R.id.txv_adviserCategory)
        val lilAdviserItemChildContainer: LinearLayout = itemView.findViewById(R.id.lil_adviser_ItemChildContainer)
        val imbMoreAdviser: ImageButton = itemView.findViewById(R.id.imb_moreAdviser)
    }


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AdviserViewHolder {
        // attachToRoot is false because RecyclerView attaches the item view itself.
        val view = LayoutInflater.from(context).inflate(R.layout.item_adviser, parent, false)
        return AdviserViewHolder(view);
    }

    override fun getItemCount(): Int {
        return adviserList.size
    }

    /**
     * childList must be non-null, because the !! below throws NullPointerException otherwise. An
     * empty list just leaves the container empty.
     */
    override fun onBindViewHolder(holder: AdviserViewHolder, position: Int) {
        val adviser = adviserList[position]
        holder.txvAdviserCategory.setText(adviserList[position].categoryParent)
        holder.imbMoreAdviser.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                Log.e("adviser", "category code is " + adviserList[position].categoryCode)
                // A caller's listener gets the tap; without one, the fixed page opens.
                if (onMoreClickListener != null) {
                    onMoreClickListener.onMoreClick(holder.itemView, adviser)
                    return
                }
                // Starting ACTION_VIEW throws ActivityNotFoundException when no app can open the
                // link. The catch keeps that from crashing the list and only prints the trace.
                try {
                    val intent = Intent(Intent.ACTION_VIEW, Uri.parse("http://consultants.example/consultant.list/fa/27/%D8%AA%DA%A9%D8%A7%D9%85%D9%84%20%DA%A9%D9%88%D8%AF%DA%A9.html"))
                    context.startActivity(intent)
                } catch (e: Throwable) {
                    e.printStackTrace()
                }
            }
        })
        // A recycled holder may still hold children from an earlier position, so both branches
        // clear the container first.
        if (adviserList[position].childList!!.size > 0) {
            holder.lilAdviserItemChildContainer.removeAllViews()
            for (c in 0 until adviserList[position].childList!!.size) {

                // a single child needs no divider
                var hide = false
                if (adviserList[position].childList!!.size == 1)
                    hide = true

                addChild(holder.lilAdviserItemChildContainer, adviserList[position].childList!![c], hide)

            }
        } else {
            holder.lilAdviserItemChildContainer.removeAllViews()
        }
    }

    /**
     * Loads the photo as a bitmap, caches it on disk with DiskCacheStrategy.ALL and requests it at
     * width by height. The placeholder shows until the image arrives.
     */
    private fun loadGlide(
        photoUrl: String?,
        imv: AppCompatImageView,
        placeHolder: Drawable,
        width: Int,
        height: Int
    ) {

        Glide.with(imv.context)
            .load(photoUrl)
            .asBitmap()
            .diskCacheStrategy(DiskCacheStrategy.ALL)
            .placeholder(placeHolder)
            .override(width, height)
            .into(object : BitmapImageViewTarget(imv) {
                // Replaces the target's default of setting the plain bitmap. It wraps the bitmap
                // in a RoundedBitmapDrawable with isCircular set, so the photo is clipped to a
                // circle.
                override fun setResource(resource: Bitmap) {
                    val circularBitmapDrawable = RoundedBitmapDrawableFactory.create(context.resources, resource)
                    circularBitmapDrawable.isCircular = true
                    imv.setImageDrawable(circularBitmapDrawable)
                }
            })

    }

    fun addChild(container: ViewGroup, adviser: Adviser, hideDivider : Boolean) {
        // Inflated unattached and then appended by addView at the end, so child rows stack in list
        // order.
        val view = LayoutInflater.from(context).inflate(R.layout.item_adviser_child, container, false)

        val img = view.findViewById<AppCompatImageView>(R.id.imv_adviserPhoto1)
        val divider = view.findViewById<View>(R.id.divider_adviserItem)
        if (hideDivider){
            divider.visibility = View.GONE
        }else{
            divider.visibility = View.VISIBLE
        }
        val name = view.findViewById<AppCompatTextView>(R.id.txv_adviserName1)
        name.text = adviser.name
        val layout = view.findViewById<LinearLayout>(R.id.lil_adviserItem1)
        // Captures this child's Adviser, so the listener receives the tapped entry. With a null
        // listener the tap does nothing.
        layout.setOnClickListener(View.OnClickListener { v ->
            onItemClickListener?.onItemClick(v, adviser)
        })
        val drawable = ContextCompat.getDrawable(context, R.drawable.person)
        // Concatenating with "" turns a null imageUrl into a String, so load never gets null. Both
        // sides of the requested size are ConverterUtlis.dpToPx(56f) truncated to Int.
        loadGlide(adviser.imageUrl + "", img, drawable!!, ConverterUtlis.dpToPx(56f).toInt(), ConverterUtlis.dpToPx(56f).toInt())
        container!!.addView(view)
    }


}
