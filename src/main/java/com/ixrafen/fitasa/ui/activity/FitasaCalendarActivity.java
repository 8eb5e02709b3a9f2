/*
 * Shows a Persian-calendar month with markers on days that have reminders, and lists the selected
 * day's reminders under it. Tapping a day re-queries the reminder ViewModel for that date, and
 * changing the month starts a background count query that marks the month's days. The add button
 * opens AddNewReminderActivity with the selected date, and the calendar is refreshed when that
 * activity returns. Tapping a listed reminder opens a dialog whose remove button deletes it
 * through the ViewModel and removes its row from the current adapter.
 */
package com.ixrafen.fitasa.ui.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.InputType;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixrafen.fitasa.R;
import com.ixrafen.fitasa.data.CalendarInterface;
import com.ixrafen.fitasa.data.repositories.ReminderRepositories;
import com.ixrafen.fitasa.model.CalendarReminder;
import com.ixrafen.fitasa.ui.adapters.RemindersListAdapter;
import com.ixrafen.fitasa.viewmodel.ReminderViewModel;
import com.ixrafen.persiancalendarlibrary.PersianCalendarView;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import java.util.List;

import saman.zamani.persiandate.PersianDate;

public class FitasaCalendarActivity extends FragmentActivity implements CalendarInterface.OnItemClickListener {

    /**
     * Request code for AddNewReminderActivity; onActivityResult only reacts to this code.
     */
    private final static int REQUEST_CODE_ADD_REMINDER = 123;

    private FloatingActionButton imbAddReminder;
    private PersianCalendarView pcvCalendar;
    private RecyclerView rclReminderList;
    private TextView txtMonthToolbar;
    private TextView txtYearToolbar;

    /**
     * The month-count task currently running, kept so that a later month change can cancel it.
     */
    private GetRemindersDayList getRemindersDayList;
    private ReminderViewModel reminderViewModel;
    private ReminderRepositories reminderRepository;
    /**
     * Replaced on every LiveData emission, so it always refers to the adapter currently attached
     * to the list.
     */
    private RemindersListAdapter remindersAdapter;
    /**
     * The reminders of the day shown in the list.
     */
    private LiveData<List<CalendarReminder>> dayReminders;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fitasa_calendar);

        initViews();
        // The toolbar starts on today's month and year, because the calendar is first shown on the
        // current month.
        PersianDate date = new PersianDate();
        txtMonthToolbar.setText(date.monthName());
        txtYearToolbar.setText(String.valueOf(date.getShYear()));
    }



    private void initViews() {
        imbAddReminder = findViewById(R.id.AFC_imbAddReminder);
        pcvCalendar = findViewById(R.id.AFC_pcvCalendar);
        rclReminderList = findViewById(R.id.AFC_rclReminderList);
        txtMonthToolbar = findViewById(R.id.AFC_txtMonthToolbar);
        txtYearToolbar = findViewById(R.id.AFC_txtYearToolbar);

        Typeface typeFace = ResourcesCompat.getFont(this, R.font.iransans_fanum);
        txtMonthToolbar.setTypeface(typeFace);
        txtYearToolbar.setTypeface(typeFace);

        reminderViewModel = ViewModelProviders
                .of(this)
                .get(ReminderViewModel.class);

        reminderRepository = new ReminderRepositories(getApplication());

        pcvCalendar.setVisibileMonthYearLayout(false);

        final PersianDate date = new PersianDate();
        final LinearLayoutManager layoutManager = new LinearLayoutManager(this);

        rclReminderList.setLayoutManager(layoutManager);

        Log.e("DATE", date.getShYear() + "/" + date.getShMonth() + "/" + date.getShDay());

        // Query dates here have no zero padding, so today shown as 1402/7/5 is looked up as
        // "1402/7/5", not "1402/07/05".
        reminderViewModelObserver(date.getShYear() + "/" + date.getShMonth() + "/" + date.getShDay());
        checkMonthDaysHasReminder(date.getShYear(), date.getShMonth());


        // The day callback passes the same unpadded year/month/day form, so tapped days match the
        // query format used for today.
        pcvCalendar.setOnDayClickListener(new PersianCalendarView.OnDayClickListener() {
            @Override
            public void OnDayClick(int year, int month, int day) {
                reminderViewModelObserver(year + "/" + month + "/" + day);
            }
        });

        pcvCalendar.setOnMonthChange(new PersianCalendarView.OnMonthChangeListener() {
            @Override
            public void OnMonthChange(int year, int month) {
                // A fresh PersianDate is used only to turn the month number into its name; the
                // year label comes from the callback.
                PersianDate date = new PersianDate();

                txtMonthToolbar.setText(date.monthName(month) + "");
                txtYearToolbar.setText(year + "");

                checkMonthDaysHasReminder(year, month);
            }
        });

        imbAddReminder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent newReminderPage = new Intent(FitasaCalendarActivity.this, AddNewReminderActivity.class);
                // Passes the calendar's own selected-date string; AddNewReminderActivity is
                // expected to read it under the key "date".
                newReminderPage.putExtra("date", pcvCalendar.getSelectedDate());
                startActivityForResult(newReminderPage, REQUEST_CODE_ADD_REMINDER);
            }
        });
    }

    /**
     * Cancels the previous task before starting a new one, so a slow query for an earlier month
     * cannot mark days on the month now shown.
     */
    private void checkMonthDaysHasReminder(int year, int month) {
        if(getRemindersDayList != null)
            getRemindersDayList.cancel(true);

        getRemindersDayList = new GetRemindersDayList();
        getRemindersDayList.execute(year, month);
    }

    /**
     * Each call observes a new LiveData for the given date, and every emission rebuilds the
     * adapter from the full list. The previous date's LiveData is no longer observed, so a change
     * to the table cannot bring another day's list back.
     */
    private void reminderViewModelObserver(final String date) {

        if (dayReminders != null)
            dayReminders.removeObservers(this);
        dayReminders = reminderViewModel.getSpecialDatesReminders(date);
        dayReminders
                .observe(this, new Observer<List<CalendarReminder>>() {
                    @Override
                    public void onChanged(List<CalendarReminder> remindersList) {
                        remindersAdapter = new RemindersListAdapter(remindersList, date, FitasaCalendarActivity.this, FitasaCalendarActivity.this);
                        rclReminderList.setAdapter(remindersAdapter);
                    }
                });
    }

    /**
     * Runs the month's reminder-count query off the main thread and hands the day list to the
     * calendar on the main thread.
     */
    class GetRemindersDayList extends AsyncTask<Integer, List<Integer>, List<Integer>> {

        @Override
        protected List<Integer> doInBackground(Integer... integers) {
            List<Integer> daysList = reminderRepository.getSpecialMonthRemindersCount(integers[0], integers[1]);
            // Returns null once cancelled, so a late result for an old month is never applied.
            return isCancelled() ? null : daysList;
        }

        @Override
        protected void onPostExecute(List<Integer> integers) {
            // An empty or null list leaves the calendar's existing day markers unchanged.
            if(integers != null && integers.size() > 0)
                pcvCalendar.setMonthDaysReminders(integers);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case REQUEST_CODE_ADD_REMINDER:
                // Refreshes on any result code, including a cancelled add, so the month markers
                // are reloaded after any return from the add screen.
                pcvCalendar.refresh();
                break;
        }
    }

    @Override
    public void onCalendarItemClick(int position, CalendarReminder calendarReminder) {
        showEditDialog(position, calendarReminder);
    }

    /**
     * The edit button is hidden, so this dialog offers only removal; position is the row index the
     * adapter reported for the click.
     */
    private void showEditDialog(final int position, final CalendarReminder calendarReminder) {
        final View dialogLayout = LayoutInflater.from(this).inflate(R.layout.dialog_edit_reminder, null, false);

        final Dialog dialog = new AlertDialog.Builder(this).create();
        // The dialog is shown before setContentView, because AlertDialog installs its own layout
        // when first shown and would replace an earlier content view.
        dialog.show();

        dialog.setContentView(dialogLayout);
        dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        dialog.getWindow().setBackgroundDrawable(ContextCompat.getDrawable(this, R.drawable.transparent));

        final ImageButton editButton = dialogLayout.findViewById(R.id.imb_edit);
        final ImageButton removeButton = dialogLayout.findViewById(R.id.imb_remove);

        editButton.setVisibility(View.GONE);

        removeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                reminderViewModel.deleteReminder(calendarReminder);
                turnOffAlarm(calendarReminder.getId(), true);
                // Removes the row at once for the tap, from the list the adapter shows (the day's
                // current LiveData value) and one row below its index because of the header. The
                // reminder LiveData may then emit again and replace the adapter with the new list.
                dayReminders.getValue().remove(position);
                remindersAdapter.notifyItemRemoved(position + 1);
                dialog.dismiss();
            }
        });
    }

    private void showEditReminderDialog(final int position, final CalendarReminder calendarReminder) {
        final View dialogLayout = LayoutInflater.from(this).inflate(R.layout.dialog_calendar_new_reminder, null, false);

        final Dialog dialog = new AlertDialog.Builder(this).create();
        dialog.show();

        dialog.setContentView(dialogLayout);
        dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        dialog.getWindow().setBackgroundDrawable(ContextCompat.getDrawable(this, R.drawable.transparent));

        final Button okButton = dialogLayout.findViewById(R.id.btn_ok);
        final Button cancelButton = dialogLayout.findViewById(R.id.btn_cancel);
        final TextView title = dialogLayout.findViewById(R.id.txv_title);
        final TextInputEditText title_Editor = dialogLayout.findViewById(R.id.tie_title_reminderDialog);
        final TextInputLayout til_title = dialogLayout.findViewById(R.id.til_title_reminderDialog);
        final TextInputLayout til_description = dialogLayout.findViewById(R.id.til_description_reminderDialog);
        final TextInputEditText explain_Editor = dialogLayout.findViewById(R.id.tie_description_reminderDialog);
        final NumberPicker hours = dialogLayout.findViewById(R.id.nmp_hour);
        final NumberPicker minutes = dialogLayout.findViewById(R.id.nmp_min);

        title.setText(getString(R.string.edit_reminder));
        title_Editor.setGravity(Gravity.CENTER);
        title_Editor.setMaxLines(1);
        title_Editor.setInputType(InputType.TYPE_CLASS_TEXT);
        title_Editor.setImeOptions(EditorInfo.IME_ACTION_NEXT);

        minutes.setFocusable(false);
        hours.setFocusable(false);

        explain_Editor.setGravity(Gravity.CENTER);
        explain_Editor.setMaxLines(1);
        explain_Editor.setInputType(InputType.TYPE_CLASS_TEXT);
        explain_Editor.setImeOptions(EditorInfo.IME_ACTION_NEXT);

        PersianDate today = new PersianDate();

        // Bounds must be set before setValue, because NumberPicker clamps the value into its
        // current range.
        hours.setMaxValue(23);
        minutes.setMaxValue(59);

        hours.setMinValue(0);
        minutes.setMinValue(0);

        title_Editor.setText(calendarReminder.getName());
        explain_Editor.setText(calendarReminder.getExplain());

        // The stored time is expected to be "HH:mm", for example "07:30" gives hour 7 and minute
        // 30; any other shape makes parsing throw.
        String[] remindTime = calendarReminder.getTime().split(":");
        int remindHour = Integer.parseInt(remindTime[0]);
        int remindMin = Integer.parseInt(remindTime[1]);

        hours.setValue(remindHour);
        minutes.setValue(remindMin);

        // Pads single-digit picker values so that 5 is shown as "05", in the same form as getTime.
        NumberPicker.Formatter formatter = new NumberPicker.Formatter() {
            @Override
            public String format(int value) {
                if (value < 10)
                    return "0" + value;
                return String.valueOf(value);
            }
        };

        hours.setFormatter(formatter);
        minutes.setFormatter(formatter);

        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Title is checked before description, so only one field error is set per tap and
                // the description is checked only once a title is present.
                if (title_Editor.getText().toString().isEmpty()) {
                    til_title.setErrorTextColor(ColorStateList.valueOf(ContextCompat.getColor(FitasaCalendarActivity.this, R.color.colorSecondaryDark)));
                    til_title.setErrorEnabled(true);
                    til_title.setError(getString(R.string.required_title));
                } else {
                    til_title.setErrorEnabled(false);
                    if (explain_Editor.getText().toString().isEmpty()) {
                        til_description.setErrorTextColor(ColorStateList.valueOf(ContextCompat.getColor(FitasaCalendarActivity.this, R.color.colorSecondaryDark)));
                        til_description.setErrorEnabled(true);
                        til_description.setError(getString(R.string.required_title));
                    } else {
                        til_description.setErrorEnabled(false);

                        String title = title_Editor.getText().toString();
                        String desc = explain_Editor.getText().toString();
                        String date = parseDate(pcvCalendar.getSelectedDate());
                        String time = getTime(hours.getValue(), minutes.getValue());
                        Log.e("EDITED", title + " " + desc + " " + time + " " + date);

                        // Only name, explain and time are changed on the existing object; its date
                        // and id stay as they were, and the whole object is passed to the
                        // ViewModel to update.
                        calendarReminder.setName(title_Editor.getText().toString());
                        calendarReminder.setExplain(explain_Editor.getText().toString());
                        calendarReminder.setTime(getTime(hours.getValue(), minutes.getValue()));
                        updateReminder(calendarReminder);
                        dialog.dismiss();
                    }
                }
            }
        });

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    /**
     * Builds a zero-padded "HH:mm" string; for example hour 7, minute 5 gives "07:05", and 13, 45
     * gives "13:45".
     */
    public String getTime(int hour, int minute) {
        String min = String.valueOf(minute);
        String hr = String.valueOf(hour);
        if (minute < 10)
            min = "0" + min;

        if (hour < 10)
            hr = "0" + hr;

        return hr + ":" + min;
    }

    /**
     * Turns "year/month/day" into a zero-padded form, for example "1402/7/5" becomes "1402/07/05".
     */
    private String parseDate(String selectedDate) {
        try {
            String[] date = selectedDate.split("/");
            int year = Integer.valueOf(date[0]);
            int month = Integer.valueOf(date[1]);
            int day = Integer.valueOf(date[2]);
            String monthStr = String.valueOf(month);
            String dayStr = String.valueOf(day);
            if (month < 10)
                monthStr = "0" + monthStr;
            if (day < 10)
                dayStr = "0" + day;

            return year + "/" + monthStr + "/" + dayStr;
        } catch (Throwable e) {
            e.printStackTrace();
        }

        return getToday();
    }

    /**
     * Today's Persian date in the same padded year/month/day form that parseDate produces.
     */
    private String getToday() {
        PersianDate date = new PersianDate();
        int year = date.getShYear();
        int month = date.getShMonth();
        int day = date.getShDay();
        String monthStr = String.valueOf(month);
        String dayStr = String.valueOf(day);
        if (month < 10)
            monthStr = "0" + monthStr;
        if (day < 10)
            dayStr = "0" + day;

        return year + "/" + monthStr + "/" + dayStr;
    }


    private void updateReminder(CalendarReminder calendarReminder) {
        reminderViewModel.updateReminder(calendarReminder);
    }

    private void turnOffAlarm(int requestCode, Boolean isReminder) {
    }
}
