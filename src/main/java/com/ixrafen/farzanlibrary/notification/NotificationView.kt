/*
 * Hosts a vertical RecyclerView of notifications inside a ConstraintLayout. The init block
 * inflates the layout and configures the list, but no adapter exists until
 * generateRecyclerViewAdapter is given the backing list and a more-click listener. The add and
 * clear methods then change that same list, which the adapter shares, and refresh every row. They
 * must only be called after the adapter is generated, since both lateinit fields are unset until
 * then.
 */
package com.ixrafen.farzanlibrary.notification

import android.content.Context
import android.util.AttributeSet
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ixrafen.farzanlibrary.R
import com.ixrafen.farzanlibrary.notification.adapter.NotificationAdapter
import com.ixrafen.farzanlibrary.notification.model.Notification

class NotificationView(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : ConstraintLayout(context, attrs, defStyleAttr) {
    private lateinit var notificationAdapter: NotificationAdapter
    private lateinit var notificationList: ArrayList<Notification>

    /**
     * The two-argument constructor is used for XML inflation; defStyleAttr 0 applies no default
     * style attribute.
     */
    constructor(context: Context, attrs: AttributeSet) : this(context, attrs, 0)
    constructor(context: Context) : this(context, null, 0)


    init {
        inflate(context, R.layout.notification, this)
        initRecyclerView()
    }

    fun initRecyclerView() {
        findViewById<RecyclerView>(R.id.rcv_message).setHasFixedSize(true)
        findViewById<RecyclerView>(R.id.rcv_message).layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
    }

    /**
     * The caller's list is kept by reference and shared with the adapter, so outside changes to it
     * show after the next notify call.
     */
    fun generateRecyclerViewAdapter(notificationList: ArrayList<Notification>, onMoreClickListener: Notify.OnMoreClickListener) {
        this.notificationList = notificationList
        notificationAdapter = NotificationAdapter(context, notificationList, onMoreClickListener)
        findViewById<RecyclerView>(R.id.rcv_message).adapter = notificationAdapter
    }

    fun addItem(notification: Notification) {
        notificationList.add(notification)
        notificationAdapter.notifyDataSetChanged()
    }

    fun addItem(notification: ArrayList<Notification>) {
        notificationList.addAll(notification)
        notificationAdapter.notifyDataSetChanged()
    }

    fun clearList() {
        notificationList.clear()
        notificationAdapter.notifyDataSetChanged()
    }


}
