/*
 * Collects a title, an optional description and a 24-hour time for a reminder and saves it through
 * ReminderViewModel. The date comes from the "date" extra, or, when there are no extras, from
 * today's Persian calendar date. The time is set only through the time dialog. saveReminder needs
 * a non-empty trimmed title and a chosen time before it builds and inserts a CalendarReminder. A
 * confirmation dialog follows, and dismissing it finishes the activity.
 */
package com.ixrafen.fitasa.ui.activity;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProviders;

import com.ixrafen.fitasa.R;
import com.ixrafen.fitasa.model.CalendarReminder;
import com.ixrafen.fitasa.viewmodel.ReminderViewModel;

import saman.zamani.persiandate.PersianDate;

public class AddNewReminderActivity extends FragmentActivity {

    private EditText edtName, edtExplain;
    private TextView txtTime;
    private ReminderViewModel reminderViewModel;
    private String date = "";
    /**
     * Empty means no time has been picked yet, which is what saveReminder checks.
     */
    private String time = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.h_activity_add_reminder);
        initViews();
    }

    private void initViews() {
        edtName = findViewById(R.id.AAR_edtName);
        edtExplain = findViewById(R.id.AAR_edtExplain);
        txtTime = findViewById(R.id.AAR_txtAddTime);
        TextView txtTitle = findViewById(R.id.TSB_txtTitle);
        ImageView imgBack = findViewById(R.id.TSB_imgBack);
        Button btnSubmit = findViewById(R.id.AAR_btnSubmit);

        //get date
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // When extras exist but have no "date" key, Bundle.getString returns null and date
            // becomes null.
            date = bundle.getString("date");
        } else {
            PersianDate nowdate = new PersianDate();
            // Year, month and day are joined with slashes and are not zero-padded.
            date = nowdate.getShYear() + "/" + nowdate.getShMonth() + "/" + nowdate.getShDay();
        }

        txtTitle.setText("افزودن یادآور جدید");
        // Scoped to this activity, so the ViewModel lasts through configuration changes.
        reminderViewModel = ViewModelProviders.of(this).get(ReminderViewModel.class);

        imgBack.setOnClickListener(v -> backAction());
        txtTime.setOnClickListener(v -> showTimeDialog());

        btnSubmit.setOnClickListener(v -> saveReminder());
    }

    private void saveReminder() {
        String name = edtName.getText().toString().trim();
        String explain = edtExplain.getText().toString().trim();

        // The title is checked before the time, and either failure shows a toast and saves
        // nothing.
        if (name.length() > 0) {
            if (time.length() > 0) {
                CalendarReminder calendarReminder = new CalendarReminder();
                calendarReminder.setName(name);
                calendarReminder.setExplain(explain);
                calendarReminder.setDate(date);
                calendarReminder.setTime(time);
                // A new reminder starts as not yet reminded and not forced.
                calendarReminder.setReminded(false);
                calendarReminder.setForce(false);
                reminderViewModel.insertReminder(calendarReminder);
                showSubmitDialog();
            } else {
                Toast.makeText(this, "لطفا زمان یادآوری را انتخاب کنید.", Toast.LENGTH_LONG).show();
            }
        } else {
            Toast.makeText(this, "لطفا عنوان را تکمیل کنید.", Toast.LENGTH_LONG).show();
        }
    }

    private void showSubmitDialog() {
        Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(LayoutInflater.from(this).inflate(R.layout.dialog_submit, null, false));

        // Copies the dialog's current window attributes, then overrides only width, height and
        // gravity so that the dialog spans the screen width and sits centred.
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        lp.copyFrom(dialog.getWindow().getAttributes());
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.gravity = Gravity.CENTER;
        dialog.getWindow().setAttributes(lp);

        TextView txtMessage = dialog.findViewById(R.id.DS_txtMessage);
        Button btnSubmit = dialog.findViewById(R.id.DS_btnSubmit);
        txtMessage.setText("یادآور با موفقیت ذخیره شد.");
        btnSubmit.setOnClickListener(v -> dialog.dismiss());
        // Every kind of dismissal, whether the button, back or a touch outside, finishes this
        // activity and returns to the caller.
        dialog.setOnDismissListener(dialog1 -> finish());
        dialog.show();
    }

    private void showTimeDialog() {
        Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(LayoutInflater.from(this).inflate(R.layout.dialog_date_time, null, false));

        TextView txtSubmit = dialog.findViewById(R.id.DDT_txtSubmit);
        TextView txtCancel = dialog.findViewById(R.id.DDT_txtCancle);
        TimePicker timePicker = dialog.findViewById(R.id.DDT_tmpTime);
        timePicker.setIs24HourView(true);

        txtCancel.setOnClickListener(v -> dialog.dismiss());
        txtSubmit.setOnClickListener(v -> {
            // Hours and minutes are padded to two digits, for example hour 9 and minute 5 become
            // "09:05".
            String minute = timePicker.getCurrentMinute() + "";
            String hour = timePicker.getCurrentHour() + "";
            if (minute.length() == 1) {
                minute = "0" + minute;
            }
            if (hour.length() == 1) {
                hour = "0" + hour;
            }
            // Held only in the field and shown in txtTime, and nothing is stored until submit.
            time = hour + ":" + minute;
            txtTime.setText(time);
            dialog.dismiss();
        });
        dialog.show();
    }

    @Override
    public void onBackPressed() {
        // Sends system back through the same path as the toolbar back icon.
        backAction();
    }

    private void backAction() {
        finish();
    }
}
