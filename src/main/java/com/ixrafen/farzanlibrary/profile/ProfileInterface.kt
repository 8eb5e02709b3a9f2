/*
 * Groups five single-method callback interfaces, and each one hands its implementer a UI object: a
 * text field, a dialog or an Authentication.
 */
package com.ixrafen.farzanlibrary.profile

import android.app.Dialog
import com.ixrafen.farzanlibrary.data.model.Authentication
import com.google.android.material.textfield.TextInputEditText

interface ProfileInterface {
    interface OnDateClickListener {
        /**
         * Passes the text field itself rather than its text, so the implementer can read or change
         * it.
         */
        fun onDateClick(tiebdate: TextInputEditText)
    }

    interface OnOkClickListener {
        fun OnOkClick(authentication: Authentication)
    }

    interface OnGalleryClickListener {
        fun onGalleryClick(dialog: Dialog)
    }

    interface OnCameraClickListener {
        fun onCameraClick(dialog: Dialog)
    }

    interface OnRemoveClickListener {
        fun onRemoveClick(dialog: Dialog)
    }
}
