/*
 * Shows one Notification's title and content in a dialog with an OK button. onCreate inflates the
 * layout, fills both texts, then sets the button background from okBtnDrawable, using the
 * DrawableFactory default when that field is null. The OK click handler is attached separately
 * through setOnOkClickListener. That method needs the inflated layout, so it must run after the
 * dialog has been shown.
 */
package com.ixrafen.farzanlibrary.notification

import android.content.Context
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.widget.Button
import android.widget.TextView
import com.ixrafen.farzanlibrary.DrawableFactory
import com.ixrafen.farzanlibrary.R
import com.ixrafen.farzanlibrary.notification.model.Notification

class NotificationDialog(context: Context, var notification: Notification) : Notify(context) {
    var okBtnDrawable: Drawable? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_notification_show_more)

        setTexts()
        // okBtnDrawable is read only here, so setOkButtonDrawable takes effect only if called
        // before the dialog is first shown.
        setDrawable()

    }

    private fun setTexts() {
        var txv_title = findViewById<TextView>(R.id.txv_notificationDialogTitle)
        txv_title.text = notification.title
        var txv_content = findViewById<TextView>(R.id.txv_notificationDialogContent)
        txv_content.text = notification.content
    }


    fun setOnOkClickListener(onOkClickListener: OnOkClickListener?) {
        val btn_ok = findViewById<Button>(R.id.btn_notificationDialogOk)
        btn_ok.setOnClickListener { _ ->
            if (onOkClickListener != null)
                onOkClickListener.onOkClick(this)
            else
                dismiss()
        }
    }

    override fun setOkButtonDrawable(drawable: Drawable?) {
        this.okBtnDrawable = drawable
    }

    private fun setDrawable() {
        var factory = DrawableFactory(context)

        val btn_ok = findViewById<Button>(R.id.btn_notificationDialogOk)
        btn_ok.background = okBtnDrawable ?: factory.defaultButtonDrawable()
    }
}
