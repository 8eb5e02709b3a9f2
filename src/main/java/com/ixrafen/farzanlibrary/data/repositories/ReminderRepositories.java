/*
 * Stores calendar reminders in the local Room-backed database and pulls survey notifications from
 * a remote service, turning them into reminders. The constructor opens the shared database and
 * takes the reminder DAO, which every query and background task uses. Writes run on AsyncTask
 * subclasses that each hold that DAO, so callers never touch it directly. getNotificationsFromApi
 * parses each qualifying server item into a CalendarReminder and stores it through InsertReminderTask.
 * getSpecialMonthRemindersCount scans one Persian month day by day and reports which days have
 * reminders.
 */
package com.ixrafen.farzanlibrary.data.repositories;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.util.Log;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.ixrafen.farzanlibrary.R;
import com.ixrafen.farzanlibrary.data.ApiClient;
import com.ixrafen.farzanlibrary.data.ApiInterface;
import com.ixrafen.farzanlibrary.data.db.NinisaDatabase;
import com.ixrafen.farzanlibrary.data.db.dao.ReminderDAO;
import com.ixrafen.farzanlibrary.data.model.CalendarReminder;
import com.ixrafen.farzanlibrary.data.model.SurveyNotificationResponse;
import com.ixrafen.farzanlibrary.reminder.model.Reminder;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.ExecutionException;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import saman.zamani.persiandate.PersianDate;

public class ReminderRepositories {
    private ReminderDAO reminderDao;
    private LiveData<List<CalendarReminder>> allReminders;

    public ReminderRepositories(Context context) {
        NinisaDatabase database = NinisaDatabase.getNinisaDb(context);
        reminderDao = database.reminderDAO();
        // The full-list LiveData is fetched once here and cached, so getAllReminders hands every
        // caller the same observable instance.
        allReminders = reminderDao.getAllReminders();

    }

    public void getNotificationsFromApi(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("user", Context.MODE_PRIVATE);
        String apiToken = prefs.getString("Api-Token", "");
        ApiInterface.SurveyNotification hoomaSurveyNotification = ApiClient.getHoomaRetrofit().create(ApiInterface.SurveyNotification.class);
        // The request runs asynchronously, and all parsing and storing happens in onResponse once
        // the call returns.
        hoomaSurveyNotification.getNotifications(apiToken, "cc0", "sc4").enqueue(new Callback<List<SurveyNotificationResponse>>() {
            @Override
            public void onResponse(Call<List<SurveyNotificationResponse>> call, Response<List<SurveyNotificationResponse>> response) {
                // One catch wraps the whole loop, so a null body or a malformed item stops
                // processing of every item after it, while reminders already inserted stay stored.
                try {
                    if (response.body().size() > 0) {
                        for (int i = 0; i < response.body().size(); i++) {
                            SurveyNotificationResponse item = response.body().get(i);
                            // Only items whose calendar field equals "2" become reminders; all
                            // other items are skipped.
                            if (item.getCalendar().equals("2")) {
                                CalendarReminder hoomaSurveyReminder = new CalendarReminder();
                                hoomaSurveyReminder.setForce(true);
                                PersianDate persianDate = new PersianDate();
                                String startTime = item.getStartTime();
                                // The start time is expected as a date, a space, then a time, with
                                // the date dash-separated as year, month, day. For example,
                                // "2021-03-21 08:30:00" splits into {"2021","03","21"} and
                                // {"08","30","00"}.
                                String[] splitStartTime = startTime.split(" ");
                                String[] time = splitStartTime[0].split("-");
                                Log.e("ter","termtime"+item.getTermtime());
                                Log.e("ter","termtime s"+splitStartTime.length);
                                Log.e("ter","termtime v"+splitStartTime[0]+" == "+splitStartTime[1]);
                                // The Gregorian year, month and day are converted to their Persian
                                // equivalents, which are then joined with slashes as the stored
                                // date, month and day zero-padded as the month scan looks them up.
                                persianDate.initGrgDate(Integer.parseInt(time[0]), Integer.parseInt(time[1]), Integer.parseInt(time[2]));
                                String pDate = String.format(Locale.US, "%d/%02d/%02d", persianDate.getShYear(), persianDate.getShMonth(), persianDate.getShDay());
                                hoomaSurveyReminder.setDate(pDate);
                                String[] time1 = splitStartTime[1].split(":");
                                // Seconds are dropped, so "08:30:00" becomes "08:30".
                                String pTimes = time1[0] + ":" + time1[1];
                                hoomaSurveyReminder.setTime(pTimes);
                                hoomaSurveyReminder.setExplain(item.getFeedback());
                                hoomaSurveyReminder.setName(context.getString(R.string.survey_notification_title));
                                hoomaSurveyReminder.setReminded(false);
                                // The server id string becomes the reminder's primary id; a
                                // non-numeric id throws and ends the loop through the catch.
                                hoomaSurveyReminder.setId(Integer.parseInt(item.getId()));
                                // The insert is queued in the background without waiting, so the
                                // callback moves on to the next item straight away.
                                new InsertReminderTask(reminderDao).execute(hoomaSurveyReminder);
                            }
                        }
                    }
                } catch (Throwable throwable) {
                    throwable.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<List<SurveyNotificationResponse>> call, Throwable t) {

            }
        });
    }

    /**
     * Runs the DAO query on the calling thread and returns a plain list, not LiveData.
     */
    public List<CalendarReminder> getRemindersList() {
        return reminderDao.getRemindersList();
    }

    public LiveData<Reminder> getReminderById(int cId) {
        return reminderDao.getReminderById(cId);
    }

    public LiveData<List<CalendarReminder>> getAllReminders() {
        return allReminders;
    }

    /**
     * currentJDate is passed straight to the DAO as the date key to match.
     */
    public LiveData<List<CalendarReminder>> getSpecialDatesReminders(String currentJDate) {
        Log.e("Reminder Repo",currentJDate);
        return reminderDao.getSpecialDatesReminders(currentJDate);
    }

    /**
     * execute(...).get() blocks the caller until the background insert completes. The returned
     * LiveData is then posted true, or false when the insert failed. Interruption surfaces as the
     * declared checked exception.
     */
    public LiveData<Boolean> insertReminder(CalendarReminder hoomaLibraryReminder) throws ExecutionException, InterruptedException {
        MutableLiveData<Boolean> result = new MutableLiveData<>();
        result.postValue(new InsertReminderTask(reminderDao).execute(hoomaLibraryReminder).get());
        return result;
    }

    /**
     * Fire-and-forget: the list insert runs in the background with no result or completion signal.
     */
    public void insertReminder(List<CalendarReminder> hoomaLibraryReminders) {
        new InsertReminderTaskList(reminderDao).execute(hoomaLibraryReminders);
    }

    public void updateReminder(CalendarReminder reminder) {
        new UpdateReminderTask(reminderDao).execute(reminder);
    }

    public void deleteReminder(CalendarReminder reminder) {
        new DeleteReminder(reminderDao).execute(reminder);
    }

    /**
     * Background insert of the first reminder in the varargs array; any further arguments are
     * ignored.
     */
    static class InsertReminderTask extends AsyncTask<CalendarReminder, String, Boolean> {
        private ReminderDAO reminderDAO;

        public InsertReminderTask(ReminderDAO reminderDAO) {
            this.reminderDAO = reminderDAO;
        }

        @Override
        protected Boolean doInBackground(CalendarReminder... calendarReminder) {
            try {
                reminderDAO.InsertReminder(calendarReminder[0]);
                return true;
            } catch (RuntimeException e) {
                e.printStackTrace();
                return false;
            }
        }
    }

    /**
     * Inserts the first list passed to execute through the DAO's list overload.
     */
    static class InsertReminderTaskList extends AsyncTask<List<CalendarReminder>, String, String> {
        private ReminderDAO reminderDAO;

        public InsertReminderTaskList(ReminderDAO reminderDAO) {
            this.reminderDAO = reminderDAO;
        }

        @Override
        protected String doInBackground(List<CalendarReminder>... calendarReminder) {
            reminderDAO.InsertReminder(calendarReminder[0]);
            return null;
        }
    }

    /**
     * Updates only the first reminder passed to execute.
     */
    static class UpdateReminderTask extends AsyncTask<CalendarReminder, String, String> {
        private ReminderDAO reminderDAO;

        public UpdateReminderTask(ReminderDAO reminderDAO) {
            this.reminderDAO = reminderDAO;
        }

        @Override
        protected String doInBackground(CalendarReminder... calendarReminder) {
            reminderDAO.updateReminder(calendarReminder[0]);
            return null;
        }
    }

    /**
     * Deletes only the first reminder passed to execute.
     */
    static class DeleteReminder extends AsyncTask<CalendarReminder, String, String> {
        private ReminderDAO reminderDAO;

        public DeleteReminder(ReminderDAO reminderDAO) {
            this.reminderDAO = reminderDAO;
        }

        @Override
        protected String doInBackground(CalendarReminder... calendarReminder) {
            reminderDAO.deleteReminder(calendarReminder[0]);
            return null;
        }
    }

    /**
     * Returns the day numbers whose date has at least one reminder. Each day costs one
     * synchronous DAO query, so this must run off the main thread.
     */
    public List<Integer> getSpecialMonthRemindersCount(int currentPersianYear, int currentPersianMonthNumber) {
        List<Integer> result = new ArrayList<>();
        PersianDate persianDate = new PersianDate();
        int daysCount = 0;
        // Persian months 1 to 6 have 31 days and 7 to 11 have 30. Month 12 has 29 days unless
        // isLeap reports the year as leap, in which case it has 30.
        if (currentPersianMonthNumber >= 1 && currentPersianMonthNumber <= 6) {
            daysCount = 31;
        } else if (currentPersianMonthNumber == 12 && !persianDate.isLeap(currentPersianYear)) {
            daysCount = 29;
        } else {
            daysCount = 30;
        }
        String monthNumber = String.valueOf(currentPersianMonthNumber);
        // Months below 10 get a leading zero, so month 3 becomes "03".
        if (currentPersianMonthNumber < 10) {
            monthNumber = "0" + currentPersianMonthNumber;
        }
        for (int i = 1; i <= daysCount; i++) {
            String dayNumber = String.valueOf(i);
            if (i < 10) {
                dayNumber = "0" + i;
            }
            // Keys are built as year/MM/dd, so year 1402, month 3 and i = 5 query "1402/03/05".
            if (reminderDao.getSpecialDatesRemindersCount(currentPersianYear + "/" + monthNumber + "/" + dayNumber).size() > 0) {
                result.add(i);
            }
        }
        return result;
    }

}
