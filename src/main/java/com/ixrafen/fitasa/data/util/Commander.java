/*
 * Static UI helpers: one shows or hides a toolbar layout depending on the current navigation
 * destination, one formats a duration in seconds as text, and one sorts timeline entries off the
 * main thread. sort passes the list to a private AsyncTask, which sorts it in place and publishes
 * it through TimeLineFragment.sortedMutableLiveData. Callers therefore observe that LiveData
 * rather than receive a return value.
 */
package com.ixrafen.fitasa.data.util;

import android.app.Activity;
import android.os.AsyncTask;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.navigation.NavController;
import androidx.navigation.Navigation;

import com.ixrafen.fitasa.R;
import com.ixrafen.fitasa.model.TimeLineModel;
import com.ixrafen.fitasa.ui.fragments.TimeLineFragment;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class Commander {

    public static void visibleToolbar(View view, Activity activity, Boolean isvisible) {
        // The label of the current destination in the sub navigation host decides the action; on
        // fragment_gym_info and h_fragment_register_on_gym the layout is left as it is.
        NavController navController = Navigation.findNavController(activity, R.id.sub_navh_host_fragment);
        String tag = navController.getCurrentDestination().getLabel().toString();
        Log.w("lable tag", tag);
        if (!tag.equals("fragment_gym_info") && !tag.equals("h_fragment_register_on_gym")) {
            RelativeLayout rl = view.findViewById(R.id.TM_rlayout);
            // Visibility only switches between VISIBLE and GONE; a layout that is INVISIBLE stays
            // unchanged either way.
            if (isvisible) {
                if (rl.getVisibility() == View.GONE)
                    rl.setVisibility(View.VISIBLE);
            } else {
                if (rl.getVisibility() == View.VISIBLE)
                    rl.setVisibility(View.GONE);
            }
        }
    }

    public static void sort(List<TimeLineModel> timeLineModels) {
        // Returns at once while the list is sorted in place on a background thread, so the caller
        // should not change the list until the sorted value is posted.
        new sortList().execute(timeLineModels);
    }

    public static String parseTime(Long seconds) {
        // Splits the total into hours, minutes and seconds. For example, 3725 gives 1, 2 and 5 and
        // the result 01:02':05", 65 gives 01':05", and 5 gives 00':05".
        int sec = (int) (seconds % 60);
        int min = (int) ((seconds % 3600) / 60);
        int hour = (int) (seconds / 3600);

        if (hour == 0 && min == 0) {
            String secString = sec < 10 ? "0" + sec : sec + "";
            return "00':" + secString + "\"";

        } else if (hour == 0) {
            String secString = sec < 10 ? "0" + sec : sec + "";
            String minString = min < 10 ? "0" + min : min + "";
            return minString + "':" + secString + "\"";
        } else {
            String secString = sec < 10 ? "0" + sec : sec + "";
            String minString = min < 10 ? "0" + min : min + "";
            String hourString = hour < 10 ? "0" + hour : hour + "";
            return hourString + ":" + minString + "':" + secString + "\"";
        }
    }

    private static class sortList extends AsyncTask<List<TimeLineModel>, Void, Void> {

        // Sorts newest first: by time, then (stable) by date, and publishes the result
        @SafeVarargs
        @Override
        protected final Void doInBackground(List<TimeLineModel>... lists) {
            List<TimeLineModel> timeLineModels = lists[0];
            Collections.sort(timeLineModels, new Comparator<TimeLineModel>() {
                DateFormat f = new SimpleDateFormat("HH:mm:ss");
                DateFormat f2 = new SimpleDateFormat("HH:mm");

                @Override
                public int compare(TimeLineModel o1, TimeLineModel o2) {
                    try {
                        Log.w("time", "time is :" + o2.getMtime());
                        // Times are parsed as HH:mm:ss first, with HH:mm as the fallback, and o2
                        // is compared against o1 so later times come first; if both patterns fail,
                        // an IllegalArgumentException ends the sort.
                        return f.parse(o2.getMtime()).compareTo(f.parse(o1.getMtime()));
                    } catch (Throwable e) {
                        Log.w("time", "time2 is :" + o2.getMtime());
                        try {
                            return f2.parse(o2.getMtime()).compareTo(f2.parse(o1.getMtime()));
                        } catch (ParseException e1) {
                            e1.printStackTrace();
                            throw new IllegalArgumentException(e);
                        }
                    }
                }
            });

            // For example, two entries on the same day at 09:00 and 18:00 keep 18:00 first, and
            // both follow every entry from a later day.
            Collections.sort(timeLineModels, new Comparator<TimeLineModel>() {
                DateFormat f = new SimpleDateFormat("yyyy/MM/dd");

                @Override
                public int compare(TimeLineModel o1, TimeLineModel o2) {
                    try {
                        return f.parse(o2.getMdate()).compareTo(f.parse(o1.getMdate()));
                    } catch (ParseException e) {
                        throw new IllegalArgumentException(e);
                    }
                }
            });
            try {
                // postValue is used because this runs on a worker thread; a RuntimeException while
                // posting is only printed.
                TimeLineFragment.sortedMutableLiveData.postValue(timeLineModels);
            } catch (RuntimeException e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);

            Log.w("Async Tag", "Execute");

        }
    }

}
