/*
 * Shows a flat list of TimeLine entries as two kinds of row: date headers and item rows.
 * getItemViewType maps isDate to type 0 or 1. onCreateViewHolder inflates the matching layout, and
 * onBindViewHolder casts the holder by the same type before filling its text. Header text passes
 * through getValidateDate, which compares the entry's date string with TimeUtil's zero-padded
 * yyyy/MM/dd strings for today and yesterday. submitList is the path that keeps the shown rows in
 * step with dataList.
 */
package com.ixrafen.farzanlibrary.timeline.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout

import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView

import com.ixrafen.farzanlibrary.R
import com.ixrafen.farzanlibrary.data.model.TimeLine
import com.ixrafen.farzanlibrary.util.TimeUtil

class TimeLineAdapter(private val context: Context) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Backing list read by every callback; it is a public var, so editing or replacing it directly
     * skips notifyDataSetChanged.
     */
    var dataList = ArrayList<TimeLine>()

    /**
     * Copies the entries instead of keeping the caller's list, so later changes to that list do
     * not reach the adapter; notifyDataSetChanged rebinds every row because no diff is computed.
     */
    fun submitList(list: List<TimeLine>) {
        dataList.clear()
        dataList.addAll(list)
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = dataList.size

    /**
     * Type 0 inflates the date header layout and any other type the item layout; attachToRoot is
     * false because RecyclerView attaches the view itself.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val retHolder: RecyclerView.ViewHolder

        if (viewType == 0) {
            val localInflator = LayoutInflater.from(context)
            val localView = localInflator.inflate(R.layout.item_timeline_date, parent, false)
            retHolder = TimeLineViewHolderDate(localView)
        } else {
            val localInflator = LayoutInflater.from(context)
            val localView = localInflator.inflate(R.layout.item_timeline, parent, false)
            retHolder = TimeLineViewHolder(localView)
        }

        return retHolder
    }

    /**
     * An out-of-range position is caught and falls back to 0, the header type.
     */
    override fun getItemViewType(position: Int): Int {
        try {
            if (dataList[position].isDate()) {
                return 0
            } else {
                return 1
            }
        } catch (e: Throwable) {
            e.printStackTrace()
            return 0
        }
    }

    /**
     * The holder's class was chosen from the same type in onCreateViewHolder, so the cast matches;
     * a failed cast or a null date is caught and printed, leaving the recycled row with its old
     * content.
     */
    override fun onBindViewHolder(rholder: RecyclerView.ViewHolder, position: Int) {

        try {

            var viewType = getItemViewType(position)
            when (viewType) {

                0 -> { //date section

                    val date = rholder as TimeLineViewHolderDate

                    // The first row hides its top divider so the line starts at the first entry;
                    // both branches set visibility because recycled holders keep the last value.
                    if (position == 0) {
                        date.dividerTimelineTopLine2.visibility = View.INVISIBLE
                        // date!! requires every header entry to carry a date.
                        date.txvTimelineSectionDate.setText(getValidateDate(dataList.get(date.adapterPosition).date!!))
                    } else {
                        date.dividerTimelineTopLine2.visibility = View.VISIBLE
                        date.txvTimelineSectionDate.setText(getValidateDate(dataList.get(date.adapterPosition).date!!))
                    }
                }
                1 -> { //time line item

                    val holder = rholder as TimeLineViewHolder
                    // Same first-row rule as for headers, applied to the item's own top divider.
                    if (position != 0) {
                        holder.dividerTimelineTopLine.visibility = View.VISIBLE
                    } else {
                        holder.dividerTimelineTopLine.visibility = View.INVISIBLE
                    }

                    holder.txvItemTime.setText(dataList.get(holder.adapterPosition).time)
                    holder.txvItemCategory.setText(dataList.get(holder.adapterPosition).category)
                    holder.txvItemName.setText(dataList.get(holder.adapterPosition).title)
                }
                else -> {

                }
            }
        } catch (e: Throwable) {
            e.printStackTrace()
        }
    }

    /**
     * Looks up the item row's views once per holder so binding needs no findViewById calls.
     */
    class TimeLineViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        val txvItemName: AppCompatTextView = itemView.findViewById(R.id.txv_timeline_itemName)
        val txvItemCategory: AppCompatTextView = itemView.findViewById(R.id.txv_timeline_itemCategory)
        val txvItemTime: AppCompatTextView = itemView.findViewById(R.id.txv_timeline_itemTime)
        val frlTimelineDateContainer: FrameLayout =
            itemView.findViewById(R.id.frl_timeline_dateContainer)
        val frlTimelineBottomContainer: FrameLayout =
            itemView.findViewById(R.id.frl_timeline_bottomContainer)
        val dividerTimelineTopLine: View = itemView.findViewById(R.id.divider_timeline_topLine)
    }

    /**
     * Header holder, looked up the same way from item_timeline_date.
     */
    class TimeLineViewHolderDate(itemView: View) : RecyclerView.ViewHolder(itemView) {

        val txvTimelineSectionDate: AppCompatTextView =
            itemView.findViewById(R.id.txv_timeline_sectionDate)
        val dividerTimelineTopLine2: View = itemView.findViewById(R.id.divider_timeline_topLine2)
        val dividerTimelineBottomLine2: View =
            itemView.findViewById(R.id.divider_timeline_bottomLine2)
    }

    /**
     * Matching is exact string equality, so entry dates must use the same yyyy/MM/dd form with
     * month 7 written as 07; any other date is returned unchanged.
     */
    fun getValidateDate(date: String): String {
        var retStr: String = ""

        if (date == getToday()) {
            retStr = context.getString(R.string.toDay)
        } else if (date == getYesterday()) {
            retStr = context.getString(R.string.yesterday)
        } else {
            retStr = date
        }

        return retStr
    }

    /**
     * A new TimeUtil is made per call, so the current day is read again on every bind.
     */
    private fun getToday(): String {
        return TimeUtil().getToday()
    }

    private fun getYesterday(): String {
        return TimeUtil().getYesterday()
    }
}
