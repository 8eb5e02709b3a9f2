package com.ixrafen.farzanlibrary.reminder

import android.app.AlertDialog
import android.content.Context
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.text.InputType
import android.util.Log
import android.view.Gravity
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.view.inputmethod.EditorInfo
import android.widget.Button
import android.widget.NumberPicker
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.ixrafen.farzanlibrary.R
import com.ixrafen.farzanlibrary.reminder.model.Reminder
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import saman.zamani.persiandate.PersianDate

class ReminderBox(context: Context) : ReminderDialog(context) {
    /**
     * Time of day from the reminder or the picker, as hour 0–23 and minute 0–59; both are set in
     * initBaseValue and again each time the of-time picker is confirmed.
     */
    var ohour = 0
    var omin = 0
    /**
     * Repeat interval parts. getReminder and getReminderWithID sum them into one minute count.
     */
    var rday = 0
    var rhour = 0
    var rmin = 0
    private var header_bg: Drawable? = null
    private var title_bg: Drawable? = null
    private var description_bg: Drawable? = null
    private var button_bg: Drawable? = null
    private var parent_bg: Drawable? = null
    /**
     * Only the secondary constructor sets this to true. When it is true, initEditText and
     * initBaseValue read inputReminder instead of using defaults.
     */
    var fromAdapter = false
    /**
     * Set only by the secondary constructor; reading it when fromAdapter is false throws
     * UninitializedPropertyAccessException.
     */
    lateinit var inputReminder: Reminder

    /**
     * Edit mode: the flag and the reminder are set here, before the dialog is shown, so onCreate
     * already sees them when it fills the views.
     */
    constructor(context: Context, reminder: Reminder) : this(context) {
        fromAdapter = true
        inputReminder = reminder
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Must run before any findViewById below, since every helper called in onCreate looks up
        // views from this layout.
        setContentView(R.layout.dialog_reminder)

        window?.setFlags(
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM
        )
        window?.setBackgroundDrawable(ContextCompat.getDrawable(context, R.drawable.transparent))
        setCancelable(true)

        // initEditText and initBaseValue both depend on fromAdapter and inputReminder, which are
        // settled by construction time.
        initEditText()
        setImeOptions()

        initBaseValue()
        setListener()

    }

    /**
     * In edit mode, each nullable field of the reminder is force-unwrapped, so a reminder missing
     * any of these five values throws a NullPointerException here. New reminders default to
     * repeating every 0 days, 8 hours and 0 minutes, starting at the current hour and minute from
     * PersianDate.
     */
    fun initBaseValue() {
        val date = PersianDate()
        if (fromAdapter) {
            rday = inputReminder.repeatingDay!!
            rhour = inputReminder.repeatingHour!!
            rmin = inputReminder.repeatingMinute!!
            ohour = inputReminder.ofTimeHour!!
            omin = inputReminder.ofTimeMinute!!
        } else {
            rday = 0
            rhour = 8
            rmin = 0
            ohour = date.hour
            omin = date.minute
        }
        val ofTime = findViewById<TextView>(R.id.txv_ofTime_input)
        // The numbers are passed as plain strings without padding, so 9:05 is passed to the format
        // as "9" and "5".
        ofTime.text = context.getString(R.string.ofTime_format, ohour.toString(), omin.toString())
        val rTime = findViewById<TextView>(R.id.txv_rTime_input)
        rTime.text =
                context.getString(R.string.rTime_format, rday.toString(), rhour.toString(), rmin.toString())

    }

    /**
     * Attaches a handler to each of the two time lines. Each tap builds a fresh picker dialog,
     * seeds it from the current fields, and copies the picker values back only when its OK is
     * pressed.
     */
    fun setListener() {

        findViewById<TextView>(R.id.txv_ofTime_input).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                // Pads single digits for display, so 7 shows as "07" and 12 as "12"; it only
                // changes how picker values look, not the values themselves.
                var formatter: NumberPicker.Formatter = object : NumberPicker.Formatter {
                    override fun format(value: Int): String {
                        return if (value < 10) "0$value" else value.toString()
                    }
                }
                val layInflater = LayoutInflater.from(context)
                val customDialog = layInflater.inflate(R.layout.dialog_time_picker, null, false)
                val builder = AlertDialog.Builder(context)
                // show() comes before setContentView, so the inflated picker layout replaces the
                // content the AlertDialog sets up when it is first shown.
                val dialog = builder.create()
                dialog.show()
                dialog.setContentView(customDialog)
                dialog.window?.setFlags(
                        WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                        WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM
                )
                dialog.window?.setBackgroundDrawable(
                        ContextCompat.getDrawable(
                                context,
                                R.drawable.transparent
                        )
                )
                // Looked up on customDialog rather than on this dialog, because both layouts use
                // the ids btn_ok and btn_cancel.
                val hour = customDialog.findViewById<NumberPicker>(R.id.numberPicker_hour)
                val minute = customDialog.findViewById<NumberPicker>(R.id.numberPicker_minute)
                hour.maxValue = 23
                hour.minValue = 0
                hour.setFormatter(formatter)
                minute.maxValue = 59
                minute.minValue = 0
                minute.setFormatter(formatter)
                // The value is assigned after the range is set, so it is not clamped to the
                // picker's default range.
                hour.value = ohour
                minute.value = omin
                val ok = customDialog.findViewById<Button>(R.id.btn_ok)
                ok.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(view: View?) {
                        // Here findViewById resolves to ReminderBox, not the picker, so the text
                        // line in the reminder dialog is refreshed. Cancel leaves ohour and omin
                        // unchanged.
                        ohour = hour.value
                        omin = minute.value
                        val ofTime = findViewById<TextView>(R.id.txv_ofTime_input)
                        ofTime.text = context.getString(R.string.ofTime_format, ohour.toString(), omin.toString())
                        dialog.dismiss()
                    }

                })
                val cancel = customDialog.findViewById<Button>(R.id.btn_cancel)
                cancel.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(view: View?) {
                        dialog.dismiss()
                    }

                })
                Log.e("Time", "Hour is " + getHour() + ":" + getMinute())
            }

        })
        // Same flow as the of-time picker, with a third picker for days that feeds rday.
        findViewById<TextView>(R.id.txv_rTime_input).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                var formatter: NumberPicker.Formatter = object : NumberPicker.Formatter {
                    override fun format(value: Int): String {
                        return if (value < 10) "0$value" else value.toString()
                    }
                }
                val layInflater = LayoutInflater.from(context)
                val customDialog =
                        layInflater.inflate(R.layout.dialog_time_picker_with_day, null, false)
                val builder = AlertDialog.Builder(context)
                val dialog = builder.create()
                dialog.show()
                dialog.setContentView(customDialog)
                dialog.window?.setFlags(
                        WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                        WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM
                )
                dialog.window?.setBackgroundDrawable(
                        ContextCompat.getDrawable(
                                context,
                                R.drawable.transparent
                        )
                )
                val hour = customDialog.findViewById<NumberPicker>(R.id.numberPicker_hour)
                val minute = customDialog.findViewById<NumberPicker>(R.id.numberPicker_minute)
                // All three pickers are limited before their values are assigned. For an existing
                // reminder, a repeat value outside its picker's range is clamped when shown. That
                // clamped value is kept only if OK is pressed.
                val day = customDialog.findViewById<NumberPicker>(R.id.numberPicker_repeatinDay)
                day.maxValue = 23
                day.minValue = 0
                day.setFormatter(formatter)

                hour.maxValue = 23
                hour.minValue = 0
                hour.setFormatter(formatter)
                minute.maxValue = 59
                minute.minValue = 0
                minute.setFormatter(formatter)
                day.value = rday
                hour.value = rhour
                minute.value = rmin
                val ok = customDialog.findViewById<Button>(R.id.btn_ok)
                ok.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(view: View?) {
                        // Only OK commits the three values. The text is rebuilt from them with
                        // rTime_format, in the same way as in initBaseValue.
                        rday = day.value
                        rhour = hour.value
                        rmin = minute.value
                        val ofTime = findViewById<TextView>(R.id.txv_rTime_input)
                        ofTime.text = context.getString(
                                R.string.rTime_format,
                                rday.toString(),
                                rhour.toString(),
                                rmin.toString()
                        )
                        dialog.dismiss()
                    }

                })
                val cancel = customDialog.findViewById<Button>(R.id.btn_cancel)
                cancel.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(view: View?) {
                        dialog.dismiss()
                    }

                })
                Log.e("Time", "Hour is " + getHour() + ":" + getMinute())
            }

        })
    }

    /**
     * Keeps the title to a single centred line whose IME action moves to the description. In edit
     * mode, it also changes the header text and copies the existing title and description into the
     * boxes.
     */
    private fun initEditText() {
        findViewById<TextInputEditText>(R.id.tie_title).gravity = Gravity.CENTER
        findViewById<TextInputEditText>(R.id.tie_title).setMaxLines(1)
        findViewById<TextInputEditText>(R.id.tie_title).inputType = InputType.TYPE_CLASS_TEXT
        findViewById<TextInputEditText>(R.id.tie_title).imeOptions = EditorInfo.IME_ACTION_NEXT
        findViewById<TextInputEditText>(R.id.tie_description_reminderDialog).gravity = Gravity.CENTER
        findViewById<TextInputEditText>(R.id.tie_description_reminderDialog).inputType =
                InputType.TYPE_CLASS_TEXT
        findViewById<TextInputEditText>(R.id.tie_description_reminderDialog).imeOptions =
                EditorInfo.IME_ACTION_NONE

        if (fromAdapter) {
            findViewById<TextView>(R.id.txv_title).text = context.getString(R.string.edit_reminder)
            findViewById<TextInputEditText>(R.id.tie_title).setText(inputReminder.title)
            findViewById<TextInputEditText>(R.id.tie_description_reminderDialog).setText(inputReminder.description)
        }
    }

    /**
     * Replaces whatever click handler btn_ok had, so it must be called after the dialog is shown
     * and its layout exists. isUpdate true requires the edit constructor, because
     * getReminderWithID and the log read inputReminder.
     */
    fun setOnOkClickListener(onOkClickListener: ReminderDialog.OnOkClickListener?, isUpdate: Boolean) {
        val ok = findViewById<Button>(R.id.btn_ok)
        ok.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // An empty title sets an error on the title layout and returns early, so the
                // listener is not called and the dialog stays open.
                if ((findViewById<TextInputEditText>(R.id.tie_title)).text.toString().length == 0) {
                    findViewById<TextInputLayout>(R.id.til_fname).error =
                            context.getString(R.string.enter_reminder_title)
                    findViewById<TextInputLayout>(R.id.til_fname).isErrorEnabled = true
                    return
                }
                if ((findViewById<TextInputEditText>(R.id.tie_description_reminderDialog)).text.toString().isEmpty()) {
                }

                // Clears any earlier error once the title is present.
                findViewById<TextInputLayout>(R.id.til_fname).isErrorEnabled = false
                findViewById<TextInputLayout>(R.id.til_description_reminderDialog).isErrorEnabled = false
                // With a listener, the dialog is not dismissed here; closing it is left to the
                // listener. Without one, OK just closes the dialog.
                if (onOkClickListener != null) {
                    if (isUpdate) {
                        onOkClickListener?.onOkClick(this@ReminderBox, getReminderWithID())
                        Log.e("REMINDERBOX", "reminder id ${inputReminder.id} updated")
                    } else {
                        onOkClickListener?.onOkClick(this@ReminderBox, getReminder())
                    }
                } else {
                    dismiss()
                }
            }

        })
    }

    /**
     * Replaces the btn_cancel handler. When given a listener, it forwards this dialog and does not
     * dismiss; when given null, it dismisses.
     */
    fun setOnCancelClickListener(onCancelClickListener: ReminderDialog.OnCancelClickListener?) {
        val cancel = findViewById<Button>(R.id.btn_cancel)
        cancel.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                if (onCancelClickListener != null) {
                    onCancelClickListener.onCancelClick(this@ReminderBox)
                } else {
                    dismiss()
                }
            }
        })
    }

    /**
     * Same as getReminder, but it also copies the id of the reminder being edited. That way the
     * receiver can match the update to the stored record.
     */
    private fun getReminderWithID(): Reminder {
        val reminder = Reminder()
        reminder.title = findViewById<TextInputEditText>(R.id.tie_title).text.toString()
        reminder.description =
                if (findViewById<TextInputEditText>(R.id.tie_description_reminderDialog).text.toString()
                        .isEmpty()
                ) ""
                else findViewById<TextInputEditText>(R.id.tie_description_reminderDialog).text.toString()
        reminder.repeatingDay = rday
        reminder.repeatingHour = rhour
        reminder.repeatingMinute = rmin
        reminder.ofTimeHour = ohour
        reminder.ofTimeMinute = omin
        reminder.status = true
        // Repeat interval in minutes; for example, 1 day, 8 hours and 30 minutes gives 1440 + 480
        // + 30 = 1950.
        reminder.timeMin = rday * 24 * 60 + rhour * 60 + rmin
        reminder.id = inputReminder.id
        return reminder
    }

    /**
     * Builds a new, active reminder from the text boxes and the current picker fields; the id is
     * left at the Reminder default.
     */
    private fun getReminder(): Reminder {
        val reminder = Reminder()
        reminder.title = findViewById<TextInputEditText>(R.id.tie_title).text.toString()
        reminder.description =
                if (findViewById<TextInputEditText>(R.id.tie_description_reminderDialog).text.toString()
                        .isEmpty()
                ) ""
                else findViewById<TextInputEditText>(R.id.tie_description_reminderDialog).text.toString()
        reminder.repeatingDay = rday
        reminder.repeatingHour = rhour
        reminder.repeatingMinute = rmin
        reminder.ofTimeHour = ohour
        reminder.ofTimeMinute = omin
        reminder.status = true
        // Same total as in getReminderWithID; the default 0 days, 8 hours, 0 minutes gives 480.
        reminder.timeMin = rday * 24 * 60 + rhour * 60 + rmin
        return reminder
    }

    /**
     * Counts whole hours since the Unix epoch from the system clock, not the hour of the day.
     */
    internal fun getHour(): Int {
        return (System.currentTimeMillis() / 1000 / 60 / 60).toInt()
    }

    /**
     * Counts whole minutes since the Unix epoch, not the minute within the hour.
     */
    internal fun getMinute(): Int {
        return (System.currentTimeMillis() / 1000 / 60).toInt()
    }

    /**
     * These getters read the live views and fields, so they reflect the latest confirmed picker
     * values and the current text.
     */
    override fun getTitle(): String {
        return findViewById<TextInputEditText>(R.id.tie_title).text.toString()
    }

    override fun getDescriptions(): String {
        return if (findViewById<TextInputEditText>(R.id.tie_description_reminderDialog).text.toString()
                        .isEmpty()
        ) ""
        else findViewById<TextInputEditText>(R.id.tie_description_reminderDialog).text.toString()
    }

    override fun getRepeatingDay(): Int {
        return rday
    }

    override fun getRepeatingHour(): Int {
        return rhour
    }

    override fun getRepeatingMinute(): Int {
        return rmin
    }

    override fun getOfHour(): Int {
        return ohour
    }

    override fun getOfMinute(): Int {
        return omin
    }

    /**
     * Any editor action from the description box clicks btn_ok. Pressing the keyboard action
     * therefore goes through the same title check and listener as tapping OK, and returning true
     * consumes the action.
     */
    fun setImeOptions() {
        findViewById<TextInputEditText>(R.id.tie_description_reminderDialog).setOnEditorActionListener(object: TextView.OnEditorActionListener {
            override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
                findViewById<Button>(R.id.btn_ok).performClick()
                return true
            }

        })
    }

    /**
     * These setters only store the drawables in the fields; nothing in this class applies them to
     * a view.
     */
    fun setButtonBackGround(button_bg: Drawable?) {
        this.button_bg = button_bg
    }


    fun setTitleBackGround(title_bg: Drawable?) {
        this.title_bg = title_bg
    }

    fun setDescriptionBackGround(description_bg: Drawable?) {
        this.description_bg = description_bg
    }

    fun setDialogBackGround(parent_bg: Drawable?) {
        this.parent_bg = parent_bg
    }

    fun setHeaderBackground(header_bg: Drawable?) {
        this.header_bg = header_bg
    }

}
