/*
 * ProfileView is a ConstraintLayout that shows a user's photo, gender icon, phone number, baby
 * name and birth date, and opens two dialogs for editing. setUserDetails fills the views and keeps
 * a User. setListener stores five callbacks and wires the small photo and the edit button, so taps
 * on them do nothing until it is called. The edit dialog pre-fills its fields from the "user"
 * SharedPreferences, checks the required fields, saves the baby name and passes an Authentication
 * to the OK callback. The photo dialog forwards remove, gallery and camera taps together with the
 * dialog itself.
 */
package com.ixrafen.farzanlibrary.profile

import android.app.AlertDialog
import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.util.Log
import android.view.Gravity
import android.view.LayoutInflater
import android.view.ViewGroup
import android.view.WindowManager
import android.view.inputmethod.EditorInfo
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory

import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.target.BitmapImageViewTarget
import com.ixrafen.farzanlibrary.R
import com.ixrafen.farzanlibrary.data.model.Authentication
import com.ixrafen.farzanlibrary.profile.model.User
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout

class ProfileView @JvmOverloads constructor(context: Context, attr: AttributeSet? = null, defStyleAttr: Int = 0) : ConstraintLayout(context, attr, defStyleAttr) {

        // Starts as an empty User and is replaced on every setUserDetails call.
        var userDetails: User = User()
    // Starts as "m"; the edit dialog sets it to the stored gender it shows and its radio group
    // changes it. The gender parameter of setUserDetails shadows it and leaves it unchanged. Its
    // value is read when OK is pressed.
    var gender = "m"
    // These stay null until setListener runs. Every call goes through ?., so a tap with no
    // listener set does nothing.
    var onRemoveClickListener: ProfileInterface.OnRemoveClickListener? = null
    var onGalleryClickListener: ProfileInterface.OnGalleryClickListener? = null
    var onCameraClickListener: ProfileInterface.OnCameraClickListener? = null
    var onOkClickListener: ProfileInterface.OnOkClickListener? = null
    var onDateClickListener: ProfileInterface.OnDateClickListener? = null
    var editionBackground: Drawable? = null
    var birthDateOnClickListener: OnClickListener? = null

    init {
        // Adds the profile layout as children of this view. The views looked up below, such as
        // imv_profileUserPhoto, are found only after this inflate.
        inflate(context, R.layout.profile, this)
    }

    fun setUserDetails(fname: String, lname: String, phoneNumber: String, birthDate: String, photoUrl: String, babyName: String, gender: String) {
        // The small photo is decoded at 96x96 and drawn as a circle by loadGlide. The !! throws if
        // the person drawable cannot be resolved.
        loadGlide(photoUrl, findViewById<AppCompatImageView>(R.id.imv_profileUserPhoto)!!, ContextCompat.getDrawable(context, R.drawable.person)!!, width = 96, height = 96)
        // The large photo has no size override or rounding, so the full bitmap is shown as loaded,
        // with the same placeholder.
        Glide.with(findViewById<AppCompatImageView>(R.id.imv_userPhoto_large)!!.context)
                .load(photoUrl)
                .asBitmap()
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .placeholder(ContextCompat.getDrawable(context, R.drawable.person)!!)
                .into(findViewById<AppCompatImageView>(R.id.imv_userPhoto_large))
        // Any value other than exactly "m", including an empty string, shows the female icon.
        if (gender == "m") findViewById<AppCompatImageView>(R.id.imv_gender)!!.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.gender_m))
        else findViewById<AppCompatImageView>(R.id.imv_gender)!!.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.gender_f))
        Log.e("gender", "$gender ?")
        findViewById<TextView>(R.id.txv_mobilerNumber)!!.text = phoneNumber
        findViewById<TextView>(R.id.txv_babyName)!!.text = babyName
        findViewById<TextView>(R.id.txv_bdate)!!.text = birthDate
        // The User keeps only the names, phone, date and photo URL. The baby name and gender
        // passed in are not stored.
        userDetails = User(fname, lname, phoneNumber, birthDate, photoUrl)

    }

    //region Edit Profile Data

    fun setOnBackClickListener(listener: OnClickListener) {
        findViewById<ImageButton>(R.id.imb_back)!!.setOnClickListener(listener)
    }

    fun setListener(onRemoveClickListener: ProfileInterface.OnRemoveClickListener,
                    onGalleryClickListener: ProfileInterface.OnGalleryClickListener,
                    onCameraClickListener: ProfileInterface.OnCameraClickListener,
                    onOkClickListener: ProfileInterface.OnOkClickListener,
                    onDateClickListener: ProfileInterface.OnDateClickListener
    ) {

        this.onDateClickListener = onDateClickListener
        this.onRemoveClickListener = onRemoveClickListener
        this.onGalleryClickListener = onGalleryClickListener
        this.onCameraClickListener = onCameraClickListener
        this.onOkClickListener = onOkClickListener
        // The photo and edit taps are attached only here, which is why setListener has to run
        // first.
        findViewById<AppCompatImageView>(R.id.imv_profileUserPhoto)!!.setOnClickListener({ showEditPhotoDialog() })
        findViewById<ImageButton>(R.id.imb_edit)!!.setOnClickListener { showEditDialod() }

    }


    fun showEditDialod() {

        // This view is passed as parent only for layout params. With attachToRoot false, the
        // inflated view belongs to the dialog alone.
        val view = LayoutInflater.from(context).inflate(R.layout.dialog_edit_profile, this as ViewGroup, false)
        val builder = AlertDialog.Builder(context)
        val dialog = builder.create()
        // The dialog is shown first because AlertDialog installs its own content when it is first
        // shown. Calling setContentView afterwards replaces that content with the custom view.
        dialog.show()
        dialog.setContentView(view)
        dialog.window?.setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM)
        // The transparent window background lets the layout's own background shape show through.
        dialog.window?.setBackgroundDrawable(ContextCompat.getDrawable(context, R.drawable.transparent))
        val til_fname = view.findViewById<TextInputLayout>(R.id.til_fname)!!
        val til_lname = view.findViewById<TextInputLayout>(R.id.til_lname)!!
        val til_bdate = view.findViewById<TextInputLayout>(R.id.til_bdate)!!
        val til_babyName = view.findViewById<TextInputLayout>(R.id.til_babyname)!!
        val tie_fname = view.findViewById<TextInputEditText>(R.id.tie_fname)!!
        val tie_lname = view.findViewById<TextInputEditText>(R.id.tie_lname)!!
        val tie_bdate = view.findViewById<TextInputEditText>(R.id.tie_bdate)!!
        val tie_babyName = view.findViewById<TextInputEditText>(R.id.tie_babyname)!!
        val rdg_gender = view.findViewById<RadioGroup>(R.id.rdg_gender)!!
        val frl_bdate = view.findViewById<FrameLayout>(R.id.frl_bdate)!!
        val rdb_male = view.findViewById<RadioButton>(R.id.rdb_male)!!
        val rdb_female = view.findViewById<RadioButton>(R.id.rdb_female)!!
        rdb_male.setButtonDrawable(R.drawable.gender_male)
        rdb_female.setButtonDrawable(R.drawable.gender_female)
        tie_fname.gravity = Gravity.CENTER
        tie_lname.gravity = Gravity.CENTER
        tie_bdate.gravity = Gravity.CENTER
        tie_babyName.gravity = Gravity.CENTER
        tie_babyName.imeOptions = EditorInfo.IME_ACTION_DONE
        // Mode 0 is private mode. The same "user" file is read here and written when OK succeeds.
        val sp = context.getSharedPreferences("user", 0)

        tie_fname.setText(sp.getString("FName", ""))
        tie_lname.setText(sp.getString("LName", ""))
        tie_bdate.setText(sp.getString("Bdate", ""))
        tie_babyName.setText(sp.getString("BabyName", ""))
        // A missing or non-"m" stored gender checks female, and the gender field starts from the
        // checked button.
        if (sp.getString("Gender", "") == "m") rdg_gender.check(R.id.rdb_male)
        else rdg_gender.check(R.id.rdb_female)
        gender = if (rdg_gender.checkedRadioButtonId == R.id.rdb_male) "m" else "f"

        rdg_gender.setOnCheckedChangeListener { radioGroup, i ->
            gender = if (i == R.id.rdb_male) "m"
            else "f"
        }


        // Picking the date is left to the callback, which receives the birth date field to fill
        // in.
        frl_bdate.setOnClickListener { onDateClickListener?.onDateClick(tie_bdate)
        }

        view.findViewById<Button>(R.id.btn_ok).setOnClickListener {
            // The fields are checked in order: first name, last name, then baby name. Only the
            // first empty one gets an error, and the dialog stays open. For example, a filled
            // first name with an empty last name shows the last-name error and clears the
            // first-name flag. The birth date is never required.
            if (tie_fname.text.isNullOrEmpty()) {
                til_fname.error = context.getString(R.string.required_field_fname)
                til_fname.isErrorEnabled = true
                return@setOnClickListener
            } else if (tie_lname.text.isNullOrEmpty()) {
                til_lname.error = context.getString(R.string.required_field_lname)
                til_lname.isErrorEnabled = true
                til_fname.isErrorEnabled = false
                return@setOnClickListener
            } else if (tie_babyName.text.isNullOrEmpty()) {
                til_babyName.error = context.getString(R.string.required_field_babyfname)
                til_babyName.isErrorEnabled = true
                til_fname.isErrorEnabled = false
                til_lname.isErrorEnabled = false
                return@setOnClickListener
            } else {
                til_bdate.isErrorEnabled = false

                // The Authentication carries the names, birth date and the shared gender field.
                // The baby name goes only to preferences, and apply() writes it asynchronously.
                var authentication = Authentication()
                authentication.fname = tie_fname.text.toString()
                authentication.lname = tie_lname.text.toString()
                authentication.bdate = tie_bdate.text.toString()
                authentication.gender = gender
                val spe = context.getSharedPreferences("user", 0).edit()
                spe.putString("BabyName", tie_babyName.text.toString()).apply()
                onOkClickListener?.OnOkClick(authentication)
                // The dialog closes only after the OK callback returns.
                dialog.dismiss()
            }
        }


        // Cancel discards the text fields. Radio taps have already changed the gender field,
        // though, and that change remains.
        view.findViewById<Button>(R.id.btn_cancel).setOnClickListener { dialog.dismiss() }
    }

    // This exposes the small photo view so a caller can set a newly picked image on it.
    fun getUserImageView(): AppCompatImageView {
        return findViewById<AppCompatImageView>(R.id.imv_profileUserPhoto)!!
    }


    //region Select Photo Click
    fun showEditPhotoDialog() {
        val view = LayoutInflater.from(context).inflate(R.layout.dialog_edit_photo, this as ViewGroup, false)
        val builder = AlertDialog.Builder(context)
        val dialog = builder.create()
        dialog.show()
        dialog.setContentView(view)
        dialog.window?.setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM)
        dialog.window?.setBackgroundDrawable(ContextCompat.getDrawable(context, R.drawable.transparent))

        // The buttons are looked up on the dialog, which finds them in the view set as its content
        // above.
        val btn_remove = dialog.findViewById<ImageButton>(R.id.imb_remove)
        val btn_gallery = dialog.findViewById<ImageButton>(R.id.imb_gallery)
        val btn_edit = dialog.findViewById<ImageButton>(R.id.imb_edit)
        // Each callback receives the dialog, so closing it is up to the caller. Otherwise it stays
        // open.
        btn_remove.setOnClickListener {
            onRemoveClickListener?.onRemoveClick(dialog)

        }

        btn_gallery.setOnClickListener {

            onGalleryClickListener?.onGalleryClick(dialog)
        }

        btn_edit.setOnClickListener {

            onCameraClickListener?.onCameraClick(dialog)
        }
    }

    // override makes Glide decode at width x height pixels, and the custom target swaps the
    // default bitmap display for a circular drawable.
    fun loadGlide(photoUrl: String, imv: AppCompatImageView, placeHolder: Drawable, width: Int, height: Int) {
        Glide.with(imv.context)
                .load(photoUrl)
                .asBitmap()
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .placeholder(placeHolder)
                .override(width, height)
                .into(object : BitmapImageViewTarget(imv) {
                    // This runs when the bitmap is ready, replacing the placeholder set on the
                    // request.
                    override fun setResource(resource: Bitmap) {
                        // show the loaded photo cropped to a circle
                        var drawable = RoundedBitmapDrawableFactory.create(context.resources, resource);
                        drawable.setCircular(true);
                        imv.setImageDrawable(drawable);
                    }
                });
    }

    //endregion


    //endregion
}
