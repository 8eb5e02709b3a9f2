/*
 * On each broadcast, works out the current weekday in the app's Saturday-first numbering and the
 * current time as an hour-and-minute string. It then loads every friend reminder entry from a Room
 * database and walks the entries, checking each one's day and time against those values. A match
 * leads to a startService call on an intent for AlarmFriendsService carrying the entry's name and
 * time. Any exception is swallowed, so the broadcast itself never fails.
 */
package com.ixrafen.fitasa.data.broadcast_reciver;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.widget.Toast;

import androidx.room.Room;

import com.ixrafen.fitasa.data.db.Friends_Db_Alarm;
import com.ixrafen.fitasa.data.db.dao.Friends_Db_Alarm_DAO;
import com.ixrafen.fitasa.data.services.AlarmFriendsService;
import com.ixrafen.fitasa.model.Friends_Db;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class AlarmFriends extends BroadcastReceiver {
    AlarmManager alarmManager;
    /**
     * Rebuilt on every onReceive from the friend_db_Alarm database.
     */
    Friends_Db_Alarm_DAO database;
    List<Friends_Db> frind;
    /**
     * Weekday number set by the switch below, from 1 for Saturday to 7 for Friday.
     */
    int dayyy;

    @Override
    public void onReceive(Context context, Intent intent) {
        try {

            Intent myIntent = new Intent(context, AlarmFriendsService.class);
            myIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

            alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);

            PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, myIntent, PendingIntent.FLAG_UPDATE_CURRENT);

            Calendar calendar = Calendar.getInstance();
            calendar.set(Calendar.SECOND, 59);

            int dayW = calendar.get(Calendar.DAY_OF_WEEK);

            // Hour and minute in 24-hour form, e.g. 7:05 in the evening becomes "19:05", so a
            // stored time can equal it only during that one minute.
            SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");

            SimpleDateFormat dty = new SimpleDateFormat( "yyyy");
            Date d = new Date();
            final int year = Calendar.getInstance().get(Calendar.YEAR);

            String currentDateandTime = sdf.format(d);
            calendar.set(Calendar.YEAR, year);
            calendar.set(Calendar.MONTH, 6);

            // Main-thread queries are allowed because onReceive runs on the main thread and the
            // lookup below is synchronous.
            Friends_Db_Alarm db = Room.databaseBuilder(context, Friends_Db_Alarm.class, "friend_db_Alarm")
                    .allowMainThreadQueries().build();
            database = db.getContactDAO();


            // Map the calendar weekday to the app's numbering, where Saturday is 1
            switch (dayW) {
                case Calendar.SUNDAY:
                    dayyy = 2;
                    break;
                case Calendar.MONDAY:
                    dayyy = 3;
                    break;
                case Calendar.TUESDAY:
                    dayyy = 4;
                    break;
                case Calendar.WEDNESDAY:
                    dayyy = 5;
                    break;
                case Calendar.THURSDAY:
                    dayyy = 6;
                    break;
                case Calendar.FRIDAY:
                    dayyy = 7;
                    break;
                case Calendar.SATURDAY:
                    dayyy = 1;
                    break;
                // DAY_OF_WEEK returns no other value, so this branch leaves dayyy unchanged.
                default:
                    break;

            }
            Log.i("true,,:", String.valueOf(dayyy));
            Toast.makeText(context, String.valueOf(dayyy), Toast.LENGTH_SHORT).show();
            // Loads all stored entries; a null day or time makes the calls below throw, which ends
            // the loop through the catch.
            try {
                frind = database.getContactDAO();
            } finally {
                db.close();
            }

            for (int i = 0; i < frind.size(); i++) {


                String day = frind.get(i).getDay();
                String time = frind.get(i).getTime();
                String name = frind.get(i).getName();


                // An entry set for several days keeps them as one comma-separated string, e.g.
                // "1,3,5", which is split so each part is checked; a single-day entry takes the
                // else branch.
                if (day.contains(",")) {
                    Log.i("true,,:", day);
                    String Str = day;
                    String[] arrOfStr = Str.split(",");
                    for (int r = 0; r < arrOfStr.length; r++) {
                        if (arrOfStr[r].equals(String.valueOf(dayyy))) {
                            calendar.set(Calendar.DAY_OF_WEEK, dayW);
                            if (time.equals(currentDateandTime)) {
                                myIntent.putExtra("name", name);
                                myIntent.putExtra("time", time);
                                context.startService(myIntent);
                            }
                        }
                    }
                } else {
                    if (day.equals(String.valueOf(dayyy))) {
                        if (time.equals(currentDateandTime)) {
                            myIntent.putExtra("name", name);
                            myIntent.putExtra("time", time);
                            context.startService(myIntent);

                        }
                    }
                }


            }

        } catch (Throwable e) {
            // Catching Throwable keeps any failure, including a database error, inside the
            // receiver; it is only printed.
            e.printStackTrace();
        }
    }
}
