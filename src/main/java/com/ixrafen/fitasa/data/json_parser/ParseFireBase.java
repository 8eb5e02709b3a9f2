/*
 * Builds CalendarReminder objects from an "items" array of notification entries, giving each a
 * Persian-calendar date string and a zero-padded time. An entry with a non-zero year keeps its own
 * year/month/day. Otherwise getDateFromDaysTo counts daysto days forward from today's Persian date
 * at the entry's hour and minute, using getDateInMillis to turn that date into milliseconds. The
 * other helpers format dates and times as slash- and colon-separated text.
 */
package com.ixrafen.fitasa.data.json_parser;

import com.ixrafen.fitasa.model.CalendarReminder;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import saman.zamani.persiandate.PersianDate;

public class ParseFireBase {
    public ParseFireBase() {
    }

    public List<CalendarReminder> getQuesNotify(JSONObject jsonObject, String id, String name) throws JSONException, NullPointerException {

        String result = "items";
        JSONArray jArray = jsonObject.getJSONArray(result);
        List<CalendarReminder> arrayList = new ArrayList<>();
        for (int i = 0; i < jArray.length(); i++) {
            String calendar = jArray.getJSONObject(i).getInt("calendar") + "";
            String NotificationMessageText = jArray.getJSONObject(i).getString("NotificationMessageText");
            String hour = jArray.getJSONObject(i).getString("hour");
            String minute = jArray.getJSONObject(i).getString("minute");
            String counttime = jArray.getJSONObject(i).getString("counttime");
            String termtime = jArray.getJSONObject(i).getString("termtime");
            String year = jArray.getJSONObject(i).getString("year");
            String month = jArray.getJSONObject(i).getString("month");
            String day = jArray.getJSONObject(i).getString("day");
            String daysto = jArray.getJSONObject(i).getString("daysto");
            CalendarReminder calendarReminder = new CalendarReminder();
            // The year is compared as text, so only the exact string "0" selects the relative
            // daysto path; hour, minute and daysto must then parse as integers or
            // NumberFormatException escapes the method.
            if (!year.equals("0")) {
                calendarReminder.setDate(year + "/" + month + "/" + day);
            } else {
                calendarReminder.setDate(getDateFromDaysTo(Integer.parseInt(daysto), Integer.parseInt(hour), Integer.parseInt(minute)));
            }
            calendarReminder.setTime(getTime(Integer.parseInt(hour), Integer.parseInt(minute)));
            // Every reminder starts unreminded and forced and carries the caller's name, and its
            // explain field holds the caller's id rather than anything from the item.
            calendarReminder.setReminded(false);
            calendarReminder.setName(name);
            calendarReminder.setForce(true);
            calendarReminder.setExplain(id);
            arrayList.add(calendarReminder);
        }
        return arrayList;
    }

    public String getDate(int year, int month, int day) {
        return year + "/" + month + "/" + day;
    }

    /**
     * Each part below 10 gets one leading zero, so hour 7 and minute 5 give "07:05" while 14 and
     * 30 give "14:30".
     */
    public String getTime(int hour, int minute) {
        String mins = "" + minute;
        String hours = "" + hour;
        if (minute < 10) mins = "0" + minute;
        if (hour < 10) hours = "0" + hour;
        return hours + ":" + mins;
    }


    private String getToday(int flag) {
        PersianDate pdate = new PersianDate();
        int year = pdate.getShYear();
        int month = pdate.getShMonth();
        int dayOfMonth = pdate.getShDay();


        String mM = "" + month;
        String dd = "" + dayOfMonth;

        if (month < 10) mM = "0" + month;

        if (dayOfMonth < 10) dd = "0" + dayOfMonth;

        return year + "/" + (mM) + "/" + (dd);
    }

    private String getDateFromDaysTo(int daysTo, int h, int m) {
        PersianDate pd = new PersianDate();
        // The long literals keep the day offset from overflowing int: daysTo 3 adds 3 × 86,400,000
        // = 259,200,000 ms to today's timestamp at h:m.
        long d = getDateInMillis(pd.getShYear(), pd.getShMonth(), pd.getShDay(), h, m)
                + (daysTo * 24L * 60L * 60L * 1000L);
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(d);
        pd.setGrgDay(c.get(Calendar.DAY_OF_MONTH));
        pd.setGrgMonth(c.get(Calendar.MONTH) + 1);
        pd.setGrgYear(c.get(Calendar.YEAR));
        return pd.getShYear() + "/" + pd.getShMonth() + "/" + pd.getShDay();
    }

    /**
     * Builds a PersianDate at the given Shamsi date and time with seconds zeroed, and returns its
     * getTime value as milliseconds.
     */
    private long getDateInMillis(int year, int month, int day, int h, int m) {
        PersianDate pd = new PersianDate();
        pd.setHour(h);
        pd.setMinute(m);
        pd.setSecond(0);
        pd.setShYear(year);
        pd.setShMonth(month);
        pd.setShDay(day);
        return pd.getTime();
    }


}
