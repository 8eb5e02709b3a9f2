/*
 * Drives the calendar screens under Robolectric the way a user would, by clicking real views, and
 * calls runner.settle() after each action before reading the screen or the database. Reminders are
 * added through the add screen with its time dialog and confirm dialog. The calendar grid's
 * coloured days and the reminder list are then read back. One test writes a reminder for the
 * current minute straight into the database and starts the reminder service with a boot broadcast,
 * then checks the single notification it posts. The helpers run in the order openCalendar,
 * addReminder or tapDay, then markedDays or listedNames.
 */
package com.ixrafen.fitasa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.TimePicker;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.ixrafen.fitasa.data.db.FitasaDB;
import com.ixrafen.fitasa.model.CalendarReminder;
import com.ixrafen.fitasa.ui.activity.AddNewReminderActivity;
import com.ixrafen.fitasa.ui.activity.FitasaCalendarActivity;
import com.ixrafen.fitasa.ui.activity.MessageDialogActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import saman.zamani.persiandate.PersianDate;
import stubserver.StubServer;

/** The calendar's reminders, and their notifications. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h900dp")
public class CalendarTest {

    /**
     * Launcher shared by this class's tests; settle() returns an activity, and the helpers take it
     * to be the screen now in front.
     */
    private final AppRunner runner = new AppRunner();

    @Test
    public void remindersAddedOnTwoDaysMarkBothDaysAndListByDayAndOneIsDeleted() {
        PersianDate today = new PersianDate();
        // Length of the current Persian month, so that otherDay is a real day of it; if today is
        // the last day, otherDay falls back to 1.
        int lastDay = today.getMonthDays(today.getShYear(), today.getShMonth());
        // The month's last day, unless that is today.
        int otherDay = today.getShDay() == lastDay ? 1 : lastDay;
        Activity calendar = openCalendar();

        // The first two go on today, because the calendar opens with today selected; only the
        // third is added after tapping otherDay.
        addReminder(calendar, "ورزش صبح", 7, 5);
        addReminder(calendar, "پیاده روی", 18, 30);
        tapDay(calendar, otherDay);
        addReminder(calendar, "شنا", 9, 0);

        // markedDays reads the grid in order, so the two days are expected in ascending order.
        assertEquals(List.of(Math.min(today.getShDay(), otherDay), Math.max(today.getShDay(), otherDay)),
                markedDays(calendar));
        tapDay(calendar, today.getShDay());
        // The expected order is both the order of adding and the order of time, 07:05 before
        // 18:30.
        assertEquals(List.of("ورزش صبح", "پیاده روی"), listedNames(calendar));
        tapDay(calendar, otherDay);
        assertEquals(List.of("شنا"), listedNames(calendar));

        // The next month has none marked; back on this one, both days are marked again.
        View next = calendar.findViewById(R.id.CMV_imbNextMonth);
        assertTrue(next.isShown());
        next.performClick();
        runner.settle();
        // Wraps month 12 to 1 (12 % 12 + 1 = 1), and in that case the year shown is expected to go
        // up by one.
        int nextMonth = today.getShMonth() % 12 + 1;
        assertEquals(today.monthName(nextMonth), text(calendar, R.id.AFC_txtMonthToolbar));
        assertEquals(String.valueOf(today.getShYear() + (nextMonth == 1 ? 1 : 0)), text(calendar, R.id.AFC_txtYearToolbar));
        assertEquals(List.of(), markedDays(calendar));
        calendar.findViewById(R.id.CMV_imbPrevMonth).performClick();
        runner.settle();
        assertEquals(today.monthName(), text(calendar, R.id.AFC_txtMonthToolbar));
        assertEquals(2, markedDays(calendar).size());

        tapDay(calendar, today.getShDay());
        RecyclerView list = calendar.findViewById(R.id.AFC_rclReminderList);
        // Position 0 is the header, so position 1 is the first of today's two reminders, leaving
        // the other one after removal.
        list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.crv_parent).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.imb_remove).performClick();
        // At once the list holds the header and one reminder, as it was told.
        assertEquals(2, list.getAdapter().getItemCount());
        // Once queued work has run, the list is rebuilt from the stored reminders and shows only
        // the one left.
        runner.settle();
        assertEquals(List.of("پیاده روی"), listedNames(calendar));
    }

    @Test
    public void aReminderDueThisMinuteNotifiesOnceAndItsTapShowsTheMessage() throws Exception {
        // The service matches the wall clock's minute: start well inside one.
        long second = System.currentTimeMillis() / 1000 % 60;
        // For example, at second 50 it sleeps 11 s and lands about one second into the next
        // minute, leaving the service most of the minute to match.
        if (second > 40)
            Thread.sleep((61 - second) * 1000);
        PersianDate now = new PersianDate();
        CalendarReminder reminder = new CalendarReminder();
        reminder.setName("آب بنوشید");
        reminder.setExplain("یک لیوان آب");
        // The date is year/month/day with no zero padding, the same shape as "1403/1/5" below,
        // while the time is padded: 7:05 becomes "07:05".
        reminder.setDate(now.getShYear() + "/" + now.getShMonth() + "/" + now.getShDay());
        reminder.setTime(String.format("%02d:%02d", now.getHour(), now.getMinute()));
        // Stored before the app starts, so the reminder is already there when the service looks.
        FitasaDB.getFitasaDB(RuntimeEnvironment.getApplication()).reminderDAO().InsertReminder(reminder);

        runner.launch();
        // The reminder service is started again: by a restart of the phone, here.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        runner.settle();

        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        List<Notification> posted = shadowOf(manager).getAllNotifications();
        // Exactly one notification, so the service posts nothing twice for the same reminder.
        assertEquals(1, posted.size());
        assertEquals("fitasa_channel_ques", posted.get(0).getChannelId());
        // The notification's pending intent is not fired; the intent saved inside it is launched
        // directly to open the screen a tap would open.
        Activity message = runner.launch(shadowOf(posted.get(0).contentIntent).getSavedIntent());
        assertEquals(MessageDialogActivity.class, message.getClass());
        assertEquals("یک لیوان آب", ((TextView) message.findViewById(R.id.DIG_txtHeaderText)).getText().toString());
    }

    @Test
    public void aReminderWithoutATitleIsRefused() {
        // The add screen is opened directly with a date extra, without going through the calendar.
        Activity add = runner.launch(new Intent(RuntimeEnvironment.getApplication(), AddNewReminderActivity.class)
                .putExtra("date", "1403/1/5"));
        ((EditText) add.findViewById(R.id.AAR_edtName)).setText("   ");
        ((EditText) add.findViewById(R.id.AAR_edtExplain)).setText("بدون عنوان");
        // The title holds only spaces, and it is refused like an empty one.
        pickTime(add, 8, 15);

        add.findViewById(R.id.AAR_btnSubmit).performClick();
        runner.settle();

        assertEquals("لطفا عنوان را تکمیل کنید.", ShadowToast.getTextOfLatestToast());
        // The refusal must leave nothing stored.
        assertTrue(FitasaDB.getFitasaDB(add).reminderDAO().getReminders().isEmpty());
    }

    private Activity openCalendar() {
        // Registers a user on the stub server and stores its token under "Api-Token"; commit()
        // writes it before the launch reads it.
        RuntimeEnvironment.getApplication().getSharedPreferences("user", Context.MODE_PRIVATE).edit()
                .putString("Api-Token", StubServer.addUser("09125550001", "pass123", "Sara", "Karimi")).commit();
        Activity main = runner.launch();
        main.findViewById(R.id.TM_imgCalendar).performClick();
        Activity calendar = runner.settle();
        assertEquals(FitasaCalendarActivity.class, calendar.getClass());
        return calendar;
    }

    /** Adds a reminder on the calendar's selected day through the add screen. */
    private void addReminder(Activity calendar, String title, int hour, int minute) {
        // The add button opens the add screen for the selected day; submitting brings up a confirm
        // dialog, and its submit button returns to the calendar.
        calendar.findViewById(R.id.AFC_imbAddReminder).performClick();
        Activity add = runner.settle();
        // Keeps the request the calendar started for a result, so that a result can be delivered
        // for it once the add screen has closed.
        Intent request = shadowOf(calendar).getNextStartedActivityForResult().intent;
        ((EditText) add.findViewById(R.id.AAR_edtName)).setText(title);
        ((EditText) add.findViewById(R.id.AAR_edtExplain)).setText(title + "، توضیح");
        pickTime(add, hour, minute);
        add.findViewById(R.id.AAR_btnSubmit).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.DS_btnSubmit).performClick();
        assertEquals(calendar, runner.settle());
        // The calendar is given a cancelled result with no data for that request; the settle that
        // follows lets any reload it starts finish.
        shadowOf(calendar).receiveResult(request, Activity.RESULT_CANCELED, null);
        runner.settle();
    }

    private static void pickTime(Activity add, int hour, int minute) {
        // Tapping the time text opens the time dialog; hour is 0 to 23, and submitting the dialog
        // applies the picked time to the add screen.
        add.findViewById(R.id.AAR_txtAddTime).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        TimePicker picker = dialog.findViewById(R.id.DDT_tmpTime);
        picker.setHour(hour);
        picker.setMinute(minute);
        dialog.findViewById(R.id.DDT_txtSubmit).performClick();
    }

    private void tapDay(Activity calendar, int day) {
        GridView grid = calendar.findViewById(R.id.CMV_grdMonthList);
        // Adapter items are day numbers as Integers; every position whose item equals day is
        // clicked.
        for (int i = 0; i < grid.getCount(); i++) {
            if ((Integer) grid.getItemAtPosition(i) == day)
                grid.performItemClick(grid.getChildAt(i), i, i);
        }
        runner.settle();
    }

    private static List<Integer> markedDays(Activity calendar) {
        GridView grid = calendar.findViewById(R.id.CMV_grdMonthList);
        // A day counts as marked when its text colour equals colorPrimary; only cells that are
        // laid out are checked.
        int marked = ContextCompat.getColor(calendar, R.color.colorPrimary);
        List<Integer> days = new ArrayList<>();
        for (int i = 0; i < grid.getChildCount(); i++) {
            TextView text = grid.getChildAt(i).findViewById(R.id.DIL_txtText);
            if (text.getCurrentTextColor() == marked)
                days.add(Integer.parseInt(text.getText().toString().trim()));
        }
        return days;
    }

    private static String text(Activity calendar, int id) {
        return ((TextView) calendar.findViewById(id)).getText().toString();
    }

    private static List<String> listedNames(Activity calendar) {
        RecyclerView list = calendar.findViewById(R.id.AFC_rclReminderList);
        List<String> names = new ArrayList<>();
        // Starts at 1 to skip the header row; each row must be laid out, because a missing view
        // holder would fail here.
        for (int i = 1; i < list.getAdapter().getItemCount(); i++)
            names.add(((TextView) list.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.RIL_txtName))
                    .getText().toString());
        return names;
    }
}
