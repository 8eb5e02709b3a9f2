/*
 * Runs a check once a minute, driven by a Handler, for calendar reminders that fell due, by Persian
 * date and minute, since the previous check, and posts a notification for each one. Every tick
 * starts GetReminderListTask, which queries the DAO in the background. Then, on the main thread, it
 * walks the repository's reminder list and compares each entry's date and time fields with the
 * clock.
 * A matched reminder is notified, marked as reminded and saved back through ReminderRepositories,
 * which stops it from firing on a later tick.
 */
package com.ixrafen.fitasa.data.services;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.IBinder;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import com.ixrafen.fitasa.R;
import com.ixrafen.fitasa.data.db.FitasaDB;
import com.ixrafen.fitasa.data.db.dao.ReminderDAO;
import com.ixrafen.fitasa.data.firebase.NotificationID;
import com.ixrafen.fitasa.data.repositories.ReminderRepositories;
import com.ixrafen.fitasa.model.CalendarReminder;
import com.ixrafen.fitasa.ui.activity.MessageDialogActivity;

import java.util.List;

import saman.zamani.persiandate.PersianDate;

public class ReminderService extends Service {

    /**
     * Delay between checks in milliseconds: 1*60*1000 = 60000.
     */
    public static final int periodVal = 1*60*1000; // one minute
    Runnable reminderRunnable;
    Handler handler;

    ReminderDAO reminderDao;
    ReminderRepositories reminderRepository;
    /**
     * The Persian date and minute of the previous check as yyyyMMddHHmm, or -1 before the first.
     */
    long lastCheckedStamp = -1;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A Handler created here binds to the thread that runs onStartCommand, the main thread, so
        // each tick's runnable runs there.
        handler = new Handler();
        reminderDao = FitasaDB.getFitasaDB(getApplication()).reminderDAO();
        reminderRepository = new ReminderRepositories(getApplication());
        startCheckReminders();
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        if (handler != null) {
            handler.removeCallbacks(reminderRunnable);
        }
        super.onDestroy();
    }

    // Checks the reminders now and then again once every period.
    private void startCheckReminders(){
        // The runnable posts itself again after each check, so checks repeat every periodVal;
        // calling run() directly makes the first check happen at once instead of after one period.
        reminderRunnable = new Runnable(){
            public void run() {
                checkArrivedAnyReminder();
                handler.postDelayed(reminderRunnable, periodVal);
            }
        };
        reminderRunnable.run();
    }

    private void checkArrivedAnyReminder() {
        new GetReminderListTask(reminderDao).execute();
    }

    private void pushNotificationTheReminder(CalendarReminder calendarReminder){
        Log.e("notif",calendarReminder.getDate()+ " " +calendarReminder.getTime());
        Uri ringTone = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

        if (ringTone == null) {
            // Notification sound was not found, try the notification sound once more.
            ringTone = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
            if (ringTone == null) {
                // Still nothing, fall back to the ringtone.
                ringTone = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_RINGTONE);
            }
        }

        NotificationCompat.Builder notification = new NotificationCompat.Builder(this, "fitasa_channel_ques")
                .setSmallIcon(R.drawable.ic_reminder)
                .setSound(ringTone)
                .setContentTitle(calendarReminder.getName() + " ")
                .setContentText(calendarReminder.getExplain() +" ");
        Intent resultIntent = new Intent(this, MessageDialogActivity.class);

        resultIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        resultIntent.putExtra("contentText", calendarReminder.getExplain());
        resultIntent.putExtra("type", "ques");
        // Each PendingIntent gets its own request code from getID(), so FLAG_UPDATE_CURRENT does
        // not overwrite the contentText extra of an earlier reminder's notification; the notify
        // call below draws another id.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, getID(), resultIntent, PendingIntent.FLAG_UPDATE_CURRENT);

        notification.setContentIntent(pendingIntent);

        notification.setAutoCancel(true);
        NotificationManager notificationManagers =
                (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);


        notificationManagers.notify(getID(), notification.build());

        // Marking the reminder and saving it is what lets the isReminded check in onPostExecute
        // skip it on any later tick, including another tick within the same minute. The insert
        // replaces the row by its id; updateReminder writes only the text, date and time.
        calendarReminder.setReminded(true);
        reminderRepository.insertReminder(calendarReminder);

    }

    public int getID() {
        return NotificationID.getAtomicID();
    }

    /**
     * Builds today's Persian date as year/MM/dd, zero-padding month and day, so month 3 and day 7
     * become "03" and "07".
     */
    private String getToday(){
        PersianDate pdate = new PersianDate();
        int year = pdate.getShYear();
        int month = pdate.getShMonth();
        int day = pdate.getShDay();
        String monthStr =String.valueOf(month);
        String dayStr =String.valueOf(day);
        if(month < 10) {
            monthStr = "0" + monthStr;
        }
        if(day < 10) {
            dayStr = "0" + dayStr;
        }
        String date = year+"/"+monthStr+"/"+dayStr;
        return date;
    }

    private String getTimeNow(){
        PersianDate pdate = new PersianDate();
        int hour = pdate.getHour();
        int minute = pdate.getMinute();
        String time = getTime(hour, minute);
        return time;
    }

    /**
     * Pads each part to two digits and joins them with a colon, so getTime(9, 5) gives "09:05";
     * values of 10 or more are used as they are.
     */
    public String getTime(int hour,int minute){
        String minuteStr =String.valueOf(minute);
        String hourStr =String.valueOf(hour);
        if(minute < 10) {
            minuteStr = "0" + minuteStr;
        }
        if(hour < 10) {
            hourStr = "0" + hourStr;
        }
        String time = hourStr+":"+minuteStr;
        return time;
    }

    class GetReminderListTask extends AsyncTask<CalendarReminder, String,List<CalendarReminder>> {

        private ReminderDAO reminderDAO;
        public GetReminderListTask(ReminderDAO reminderDAO) {
            this.reminderDAO = reminderDAO;
        }

        @Override
        protected List<CalendarReminder> doInBackground(final CalendarReminder... params) {
            String todayDate = getToday();
            String queryDate = todayDate;
            String queryTime = getTimeNow();
             // Passes false, today's date string and the current time string to the DAO; the
             // returned list reaches onPostExecute as result.
             return reminderDAO.getRemindersList( false,queryDate, queryTime );
        }

        @Override
        protected void onPostExecute(final List<CalendarReminder> result) {
             // The reminders checked come from the repository's getRemindersList, and each one is
             // filtered below by falling due since the previous check; the first check after the
             // service starts looks only at the current minute.
             List<CalendarReminder> calendarReminderList = reminderRepository.getRemindersList();
            PersianDate now = new PersianDate();
            long checkStamp = (((now.getShYear() * 100L + now.getShMonth()) * 100L + now.getShDay()) * 100L + now.getHour()) * 100L + now.getMinute();
            if (lastCheckedStamp < 0) lastCheckedStamp = checkStamp - 1;
            if(calendarReminderList !=null && calendarReminderList.size() != 0){
                for (int i=0 ; i<calendarReminderList.size() ; i++){
                    CalendarReminder calendarReminder = calendarReminderList.get(i);
                    Log.e("notif",i+" "+calendarReminder.getDate()+ " " +calendarReminder.getTime());

                    PersianDate pdate = new PersianDate();
                    int currentYear = pdate.getShYear();
                    int currentMonth = pdate.getShMonth();
                    int currentDay = pdate.getShDay();
                    int currentHour = pdate.getHour();
                    int currentMinute = pdate.getMinute();
                    try {
                        // The date is split as year/month/day and the time as hour:minute;
                        // Integer.parseInt accepts the zero-padded parts, so "09" gives 9. Too few
                        // parts, non-numeric text or a null field throws, and the catch logs it
                        // and skips only this reminder.
                        String dateStrs[] = calendarReminder.getDate().split("/");
                        String timeStrs[] = calendarReminder.getTime().split(":");
                        int reminderYear = Integer.parseInt(dateStrs[0]);
                        int reminderMonth = Integer.parseInt(dateStrs[1]);
                        int reminderDay = Integer.parseInt(dateStrs[2]);
                        int reminderHour = Integer.parseInt(timeStrs[0]);
                        int reminderMinute = Integer.parseInt(timeStrs[1]);
                        // The reminder's date and time must be after the previous check and at or
                        // before the current clock, and the reminder must not be reminded yet, so
                        // the first tick at or after the reminder's minute notifies it.
                        long currentStamp = (((currentYear * 100L + currentMonth) * 100L + currentDay) * 100L + currentHour) * 100L + currentMinute;
                        long reminderStamp = (((reminderYear * 100L + reminderMonth) * 100L + reminderDay) * 100L + reminderHour) * 100L + reminderMinute;
                        if (reminderStamp > lastCheckedStamp && reminderStamp <= currentStamp && !calendarReminder.isReminded()) {

                            pushNotificationTheReminder(calendarReminder);
                        }
                    } catch (Exception e) {
                        Log.d("REMINDER_SERVICE", "error in parsing date and time:   " + e.toString());
                    }


                }
            }
            lastCheckedStamp = checkStamp;
        }

    }

}
