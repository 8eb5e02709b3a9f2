/*
 * Stores calendar reminders through the ReminderDAO obtained from FitasaDB. The all-reminders
 * LiveData is fetched once in the constructor, and every getAllReminders call returns that same
 * instance. Writes go through small static AsyncTasks, a new one per call, so they run off the
 * calling thread. getRemindersList and getSpecialMonthRemindersCount query the DAO directly on
 * whatever thread calls them. Dates are passed to the DAO as plain strings.
 */
package com.ixrafen.fitasa.data.repositories;

import android.app.Application;
import android.os.AsyncTask;
import android.util.Log;

import androidx.lifecycle.LiveData;

import com.ixrafen.fitasa.data.db.FitasaDB;
import com.ixrafen.fitasa.data.db.dao.ReminderDAO;
import com.ixrafen.fitasa.model.CalendarReminder;

import java.util.ArrayList;
import java.util.List;

import saman.zamani.persiandate.PersianDate;

public class ReminderRepositories {
    private ReminderDAO reminderDao;
    private LiveData<List<CalendarReminder>> allReminders;

    public ReminderRepositories(Application application){
        FitasaDB db = FitasaDB.getFitasaDB(application);
        reminderDao = db.reminderDAO();
        allReminders  = reminderDao.getAllReminders();
    }


    public List<CalendarReminder> getRemindersList(){
        return this.reminderDao.getRemindersList();
    }


    public LiveData<List<CalendarReminder>> getAllReminders(){
        return this.allReminders;
    }



    public LiveData<List<CalendarReminder>> getSpecialDatesReminders(String date ){
        return this.reminderDao.getSpecialDatesReminders(date);
    }





    public void insertReminder(CalendarReminder calendarReminder){

        new InsertReminderTask(reminderDao).execute(calendarReminder);
    }

    public void insertReminder(List<CalendarReminder> calendarReminder){

        new InsertReminderTaskList(reminderDao).execute(calendarReminder);
    }

    public void updateReminder(CalendarReminder calendarReminders){

        new UpdateReminderTask(reminderDao).execute(calendarReminders);
    }

    public void deleteReminder(int calendarReminders){

        new DeleteReminder(reminderDao).execute(calendarReminders);
    }
    /**
     * Returns the day numbers in the given Persian month that have at least one reminder, running
     * one DAO query per day on the calling thread. Each date is built as year + "/" + month + "/"
     * + i with no zero padding; month 7 and i 5 give year/7/5, so stored dates must use the same
     * form to match. For month 7 the loop covers i from 1 to 30.
     */
    public List<Integer> getSpecialMonthRemindersCount(int year , int month){
      List<Integer> specialreminders = new ArrayList<Integer>();
      PersianDate persianDate = new PersianDate();
      int surentMonth = month;
      int dayNumber ;
      // Persian calendar: first six months have 31 days, the last has 29 outside leap years
      if ((surentMonth >=1 ) && (surentMonth <= 6)){
          dayNumber = 31;
      }else {
          // For example, month 12 in a year where isLeap is false gives 29 days. Months 7 to 11,
          // and month 12 in a leap year, give 30.
          if (surentMonth == 12 &&  !(persianDate.isLeap(year))){
              dayNumber = 29;
          }else{
              dayNumber=30;
          }
      }
        for (int i = 1; i <= dayNumber; i++) {

            String date_date = year + "/" + month + "/" + i;

            List<CalendarReminder> reminders = reminderDao.getSpecialDatesRemindersCount(date_date);

            // Only whether the list is empty matters here; the returned reminder objects are not
            // kept.
            if (reminders.size() > 0) {
                specialreminders.add(i);
            }
        }


        return specialreminders;
    }




   static class InsertReminderTask extends AsyncTask<CalendarReminder,String,String> {

        private ReminderDAO reminderDAO;

       public InsertReminderTask(ReminderDAO reminderDAO){
           this.reminderDAO = reminderDAO;
       }

       @Override
       protected String doInBackground(CalendarReminder... calendarReminders) {
           reminderDAO.InsertReminder(calendarReminders[0]);
           return null;
       }
   }
    /**
     * Passes the whole list to the DAO in a single call rather than inserting each reminder
     * separately.
     */
    static class InsertReminderTaskList extends AsyncTask<List<CalendarReminder>,String,String> {
        private ReminderDAO reminderDAO;

        public InsertReminderTaskList(ReminderDAO reminderDAO){
            this.reminderDAO = reminderDAO;
        }

        @Override
        protected String doInBackground(List<CalendarReminder>... calendarReminders) {
            reminderDAO.InsertReminder(calendarReminders[0]);
            return null;
        }
    }
    static class UpdateReminderTask extends AsyncTask<CalendarReminder,String,String> {
        private ReminderDAO reminderDAO;

        public UpdateReminderTask(ReminderDAO reminderDAO){
            this.reminderDAO = reminderDAO;
        }

        @Override
        protected String doInBackground(CalendarReminder... calendarReminders) {
            Log.e("UPDATE",calendarReminders[0].getId()+""+calendarReminders[0].getName()+""+calendarReminders[0].getExplain()+""+calendarReminders[0].getDate()+""+calendarReminders[0].getTime());
            // Passes the id and the name, explain, date and time fields separately rather than the
            // whole object, so no other field of the reminder reaches the DAO.
            reminderDAO.UpdateReminder(calendarReminders[0].getId(),calendarReminders[0].getName(),calendarReminders[0].getExplain(),calendarReminders[0].getDate(),calendarReminders[0].getTime());
            return null;
        }
    }
    /**
     * Deletes by id only. The id travels as a boxed Integer because AsyncTask parameters must be
     * objects.
     */
    static class DeleteReminder extends AsyncTask<Integer,Void ,Void> {
        private ReminderDAO reminderDAO;

        public DeleteReminder(ReminderDAO reminderDAO) {
            this.reminderDAO = reminderDAO;
        }

        @Override
        protected Void doInBackground(Integer... ints) {
              reminderDAO.deleteReminder(ints[0]);
            return null;
        }
    }
}
