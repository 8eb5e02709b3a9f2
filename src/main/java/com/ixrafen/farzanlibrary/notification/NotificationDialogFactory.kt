/*
 * Builds a NotificationDialog, shows it, then attaches the OK listener; a null listener makes OK
 * simply dismiss.
 */
package com.ixrafen.farzanlibrary.notification

import android.content.Context
import com.ixrafen.farzanlibrary.notification.model.Notification

class NotificationDialogFactory {
    companion object {
        @JvmStatic
        fun showNotificationDialog(context: Context, notification: Notification, onOkClickListener: Notify.OnOkClickListener?): NotificationDialog {

            var notificationDialog = NotificationDialog(context, notification).apply {
                show()
                // This must follow show(), because the dialog inflates its button in onCreate.
                setOnOkClickListener(onOkClickListener)
            }
            return notificationDialog
        }
    }
}
