/*
 * Binds a list of EvaluationSurveyParent items to rows showing a circular icon, a title, an
 * optional date, an optional loading spinner and a list of child views. A tap on a row goes to
 * onItemClickListener together with the row's child container, its item, its current position and
 * oldItemHasProgress. Each bind rebuilds the child list from the item's childs. Each child view
 * opens its PDF or feedback link through an ACTION_VIEW intent.
 */
package com.ixrafen.farzanlibrary.evaluation.adapter

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.PorterDuff
import android.graphics.drawable.Drawable
import android.net.Uri
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.ProgressBar

import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.target.BitmapImageViewTarget
import com.ixrafen.farzanlibrary.R
import com.ixrafen.farzanlibrary.evaluation.EvaluationChildView
import com.ixrafen.farzanlibrary.evaluation.interfaces.EvaluationInterface
import com.ixrafen.farzanlibrary.evaluation.interfaces.EvaluationItem
import com.ixrafen.farzanlibrary.evaluation.model.EvaluationSurveyParent

class EvaluationAdapter(val context: Context, val dataList: ArrayList<EvaluationSurveyParent>, val onItemClickListener: EvaluationInterface.OnItemClickListener) : RecyclerView.Adapter<EvaluationAdapter.EvaluationViewHolder>() {


    /**
     * Looks up the views of item_evaluation_parent once per holder. The divider is shown and
     * hidden together with the child container.
     */
    class EvaluationViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {


        val colEvaluationParent: ConstraintLayout = itemView.findViewById(R.id.col_evaluationItem)
        val imvEvaluationPhoto: AppCompatImageView = itemView.findViewById(R.id.imv_evaluationPhoto2)
        val txvEvaluationTitle: AppCompatTextView = itemView.findViewById(R.id.txv_evaluationTitle)
        val txvEvaluationDate: AppCompatTextView = itemView.findViewById(R.id.txv_evaluationDate)
        val lilEvaluationChildContainer: LinearLayout = itemView.findViewById(R.id.lil_evaluation_childContainer)
        val frlEvaluationIconContainer: FrameLayout = itemView.findViewById(R.id.frl_evaluation_IconContainer)
        private val dividerEvaluationParent: View = itemView.findViewById(R.id.divider_evaluationParent)

        fun setChildContainerVisiblity(visiblity: Int) {
            lilEvaluationChildContainer.visibility = visiblity
        }

        fun setDividerVisiblity(visiblity: Int) {
            dividerEvaluationParent.visibility = visiblity
        }

    }

    /**
     * Adapter position of the row most recently bound with a non-empty child list, or NO_POSITION
     * (-1) until then. When several rows are expanded, it holds whichever of them was bound last.
     */
    var oldItemHasProgress = RecyclerView.NO_POSITION

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): EvaluationViewHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.item_evaluation_parent, parent, false)


        return EvaluationViewHolder(view)
    }


    override fun getItemCount(): Int {
        return dataList.size
    }

    /**
     * Every bound field is read through holder.adapterPosition instead of the position argument.
     */
    override fun onBindViewHolder(holder: EvaluationViewHolder, position: Int) {
        holder.txvEvaluationTitle.text = dataList[holder.adapterPosition].title
        if (dataList[holder.adapterPosition].date.isNullOrEmpty()) {
            holder.txvEvaluationDate.visibility = View.GONE
        } else {
            holder.txvEvaluationDate.visibility = View.VISIBLE
            // Each '-' in the date is replaced by '/', so "a-b-c" is shown as "a/b/c".
            holder.txvEvaluationDate.text = setDate(dataList[holder.adapterPosition].date)
        }
        Log.e("adapter", "adapter called")
        // A null iconUrl throws here. While Glide loads the 40x40 override, the row shows the
        // baby_gray placeholder.
        val url = dataList[holder.adapterPosition].iconUrl!!
        loadGlide(url, holder.imvEvaluationPhoto, ContextCompat.getDrawable(context, R.drawable.baby_gray)!!, 40, 40)
        // holder.adapterPosition is read when the tap happens, so the listener gets the row's
        // position at that moment, not at bind time.
        holder.colEvaluationParent.setOnClickListener {
            onItemClickListener.onEvaluationItemClick(
                    holder.lilEvaluationChildContainer, dataList[holder.adapterPosition],
                    holder.adapterPosition, oldItemHasProgress)
        }
        // A null isLoad counts as not loading. While loading, a ProgressBar tinted
        // colorSecondaryDark with MULTIPLY is added to the icon container. Otherwise the container
        // is emptied.
        if (dataList[holder.adapterPosition].isLoad == true) {

            val progress = ProgressBar(context)
            progress.indeterminateDrawable.setColorFilter(
                    ContextCompat.getColor(context, R.color.colorSecondaryDark),
                    PorterDuff.Mode.MULTIPLY)
            holder.frlEvaluationIconContainer.removeAllViews()
            holder.frlEvaluationIconContainer.addView(progress)
        } else
            holder.frlEvaluationIconContainer.removeAllViews()
        // Every branch sets the container's visibility and contents, because a recycled holder may
        // still carry another row's children.
        if (dataList[holder.adapterPosition].hasChild) {
            if (dataList[holder.adapterPosition].childs!!.size > 0) {
                holder.setChildContainerVisiblity(View.VISIBLE)

                // Without this clear, rebinding a reused holder would append children after the
                // old ones.
                holder.lilEvaluationChildContainer.removeAllViews()

                for (i in 0 until this.dataList[holder.adapterPosition].childs!!.size) {

                    holder.setDividerVisiblity(View.VISIBLE)

                    // The child view is built from the bind-time position, not the adapter
                    // position.
                    holder.lilEvaluationChildContainer.addView(createChildView(i, position))
                    Log.e("pos", "pos is $position & size is ${this.dataList[holder.adapterPosition].childs!!.size}")
                }
                oldItemHasProgress = holder.adapterPosition
            } else {
                holder.setChildContainerVisiblity(View.GONE)
                holder.setDividerVisiblity(View.GONE)
                holder.lilEvaluationChildContainer.removeAllViews()
                Log.e("pos", "---------pos is $position & size is ${dataList[holder.adapterPosition].childs!!.size}")
            }

        } else {
            Log.e("adapter", "child gone")
            // Items without children collapse the container and the divider and drop any old child
            // views.
            holder.setChildContainerVisiblity(View.GONE)
            holder.setDividerVisiblity(View.GONE)
            holder.lilEvaluationChildContainer.removeAllViews()
        }
    }


    /**
     * Builds a child view for child index of row holderPosition. The click handlers look the child
     * up in dataList only when tapped, so they use whatever the list holds then. A failing
     * startActivity, for example when no app can handle the link, is caught and printed. The
     * child's date and score must not be null, or the `!!` calls throw.
     */
    private fun createChildView(index: Int, holderPosition: Int): EvaluationChildView {
        return EvaluationChildView(context)
                .setOnPdfClickListener(object : EvaluationItem.OnPdfButtonClickListener {
                    override fun onClick() {
                        try {
                            context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(dataList[holderPosition].childs!![index].pdfUrl)))
                        } catch (e: Throwable) {
                            e.printStackTrace()
                        }
                    }
                })
                .setOnWebClickListener(object : EvaluationItem.OnWebButtonClickListener {
                    override fun onClick() {
                        try {
                            context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(dataList[holderPosition].childs!![index].feedbackUrl)))
                        } catch (e: Throwable) {
                            e.printStackTrace()
                        }
                    }
                })
                .setDetails(date = dataList[holderPosition].childs?.get(index)?.date!!, score = dataList[holderPosition].childs?.get(index)?.score!!)

    }


    // Loads the image as a bitmap and shows it as a circular drawable
    fun loadGlide(photoUrl: String, imv: AppCompatImageView, placeHolder: Drawable, width: Int, height: Int) {
        // asBitmap lets setResource receive the decoded Bitmap. DiskCacheStrategy.ALL caches on
        // disk, and override scales the image to width by height pixels. The bitmap is then
        // wrapped in a RoundedBitmapDrawable marked circular, instead of being set directly.
        Glide.with(context)
                .load(photoUrl)
                .asBitmap()
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .placeholder(placeHolder)
                .override(width, height)
                .into(object : BitmapImageViewTarget(imv) {
                    override fun setResource(resource: Bitmap) {
                        val drawable = RoundedBitmapDrawableFactory.create(context.resources, resource)
                        drawable.isCircular = true
                        imv.setImageDrawable(drawable)
                    }
                })
    }

    /**
     * Returns "" for a null or empty date, and also when the replace throws.
     */
    private fun setDate(date: String?): String {

        return try {
            if (date.isNullOrEmpty())
                ""
            else
                date!!.replace("-", "/")
        } catch (e: Throwable) {
            e.printStackTrace()
            ""
        }

    }

    /**
     * Fills R.string.score with the score truncated to a whole number, so "7.6" becomes 7.6f, then
     * 7, then "7". A null, empty or zero score fills the placeholder with "".
     */
    private fun setScore(score: String?): String {
        val s: String
        s = if (score.isNullOrEmpty()) {
            context.getString(R.string.score, "")
        } else {
            if (score!!.toFloat().toInt() == 0)
                context.getString(R.string.score, "")
            else
                try {
                    context.getString(R.string.score, score.toFloat().toInt().toString())
                } catch (null_error: NullPointerException) {
                    null_error.printStackTrace()
                    context.getString(R.string.score, "")
                }
        }
        return s
    }
}
