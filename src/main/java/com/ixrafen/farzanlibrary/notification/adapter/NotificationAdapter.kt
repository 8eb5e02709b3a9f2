/*
 * Binds a list of Notification records to card rows showing title, content, a Glide-loaded icon
 * and a status indicator drawn by DrawableFactory. Tapping a card sets that notification's status
 * to true in the shared list. It then hands the context, the more text, the item and the status
 * icon to the OnMoreClickListener. The default listener opens the detail dialog and repaints that
 * icon, so the row reflects the change without a full rebind.
 */
package com.ixrafen.farzanlibrary.notification.adapter

import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.ixrafen.farzanlibrary.DrawableFactory
import com.ixrafen.farzanlibrary.R
import com.ixrafen.farzanlibrary.notification.Notify
import com.ixrafen.farzanlibrary.notification.model.Notification

class NotificationAdapter(var context: Context, var dataList: ArrayList<Notification>, var onMoreClickListener: Notify.OnMoreClickListener) : RecyclerView.Adapter<NotificationAdapter.NotificationViewHolder>() {
    val drawaFactory = DrawableFactory(context)
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): NotificationViewHolder {
        var view = LayoutInflater.from(context).inflate(R.layout.item_notification, parent, false)
        return NotificationViewHolder(view)
    }

    override fun getItemCount(): Int {
        return dataList.size
    }

    override fun onBindViewHolder(holder: NotificationViewHolder, position: Int) {
        var item = dataList[holder.adapterPosition]
        holder.txv_title.text = item.title
        holder.txv_content.text = item.content
        Glide.with(holder.imv_icon.context).load(item.icon).error(ColorDrawable(-65536)).into(holder.imv_icon)
        holder.imv_status.setImageDrawable(drawaFactory.createNotificationStatusShape(item.status))

        holder.crv_parent.setOnClickListener {
            // The position is read again at click time because the row may have moved since
            // binding; the listener still receives the item captured at bind time.
            dataList[holder.adapterPosition].status = true
            onMoreClickListener.onMoreClick(context, holder.txv_more, item, holder.imv_status)
        }
    }


    /**
     * Looks up each child view once per inflated row, so rebinding a recycled row skips repeated
     * findViewById calls.
     */
    class NotificationViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val txv_title: TextView = itemView.findViewById(R.id.txv_notificationTItle)
        val txv_content: TextView = itemView.findViewById(R.id.txv_notificationContent)
        val txv_more: TextView = itemView.findViewById(R.id.txv_notificationMore)
        val imv_icon: ImageView = itemView.findViewById(R.id.imv_notificationIcon)
        val imv_status: ImageView = itemView.findViewById(R.id.imv_notificationStatus)
        val crv_parent: CardView = itemView.findViewById(R.id.crv_notificationParent)
    }
}
