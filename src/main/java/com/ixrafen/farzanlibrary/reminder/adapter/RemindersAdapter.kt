/*
 * Binds a list of reminders to rows that each show a title and an on/off switch. Taps and switch
 * toggles go out through the two callback interfaces passed in. Switch changes are written back
 * into `dataList` before the callback runs, so the list always holds the state the user last
 * chose.
 */
package com.ixrafen.farzanlibrary.reminder.adapter

import android.content.Context
import android.os.Build
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.Switch
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.ixrafen.farzanlibrary.R
import com.ixrafen.farzanlibrary.reminder.ReminderDialog
import com.ixrafen.farzanlibrary.reminder.model.ReminderListModel

class RemindersAdapter(
    val context: Context,
    var dataList: ArrayList<ReminderListModel>,
    var onItemCliCk: ReminderDialog.OnItemCliCk,
    var onSwitchChangeListener: ReminderDialog.OnSwitchChangeListener
) : RecyclerView.Adapter<RemindersAdapter.ReminderViewHolder>() {

    override fun onCreateViewHolder(
        parent: ViewGroup, viewType: Int
    ): ReminderViewHolder {
        return ReminderViewHolder(
            LayoutInflater.from(context).inflate(
                R.layout.item_reminder, parent, false
            )
        )
    }

    override fun getItemCount(): Int {
        return dataList.size
    }

    /**
     * Reads the row's item through `holder.adapterPosition` and rebinds every listener on each
     * bind, so a recycled holder never keeps the previous item's handlers.
     */
    override fun onBindViewHolder(holder: ReminderViewHolder, position: Int) {
        holder.txv_title.text = dataList[holder.adapterPosition].title
        // A null `status` throws here, so every item needs `status` set before it is shown.
        holder.switch.setOnCheckedChangeListener(null)
        holder.switch.isChecked = dataList[holder.adapterPosition].status!!
        holder.switch.setOnCheckedChangeListener { _, isChecked ->
            dataList[holder.adapterPosition].status = isChecked
            // Any exception from the switch callback is printed and swallowed, so the switch keeps
            // its new state and the list entry stays updated.
            try {
                onSwitchChangeListener.onSwitchChange(isChecked, dataList[holder.adapterPosition].id!!)
            } catch (e: Throwable) {
                e.printStackTrace()
            }
        }
        // The id is read once at bind time, while the position passed on click is looked up when
        // the tap happens.
        val id = dataList[holder.adapterPosition].id
        holder.lil_reminderItem.setOnClickListener {
            onItemCliCk.onItemClick(holder.adapterPosition, id!!)
        }
    }

    class ReminderViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var switch = itemView.findViewById<Switch>(R.id.switch_reminderItem)
        var txv_title = itemView.findViewById<TextView>(R.id.txv_reminderItemTitle)
        var lil_reminderItem = itemView.findViewById<LinearLayout>(R.id.lil_reminderItem)

        /**
         * On API 21 and above the switch gets custom track and thumb drawables and blank on/off
         * labels, so only the graphic shows. Older devices keep the default look.
         */
        init {
            if (Build.VERSION.SDK_INT >= 21) {
                switch.setTrackResource(R.drawable.switch_button_track)
                switch.setThumbResource(R.drawable.switch_button_thumb)
                switch.textOn = ""
                switch.textOff = ""
            }
        }

    }
}
