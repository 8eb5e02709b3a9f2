/*
 * Abstract dialog base for notification dialogs, plus listener interfaces whose default methods
 * supply standard behavior. By default, a more-click opens the notification in a
 * NotificationDialog with no OK listener and redraws the status icon with the true-status shape.
 * An OK click dismisses the dialog by default.
 */
package com.ixrafen.farzanlibrary.notification

import android.app.Dialog
import android.content.Context
import android.graphics.drawable.Drawable
import android.widget.ImageView
import android.widget.TextView
import com.ixrafen.farzanlibrary.DrawableFactory
import com.ixrafen.farzanlibrary.notification.model.Notification

abstract class Notify(context: Context) : Dialog(context) {


    abstract fun setOkButtonDrawable(drawable: Drawable?)

    interface OnMoreClickListener {
        fun onMoreClick(context: Context, view: TextView, notification: Notification, statusView: ImageView) {
            NotificationDialogFactory.showNotificationDialog(context, notification, null)
            statusView.setImageDrawable(DrawableFactory(context).createNotificationStatusShape(true))
        }
    }

    interface OnOkClickListener {
        fun onOkClick(dialog: NotificationDialog) {
            dialog.dismiss()
        }
    }
}
