/*
 * Lists daily workout plans from a bundled SQLite database in three expandable groups (easy,
 * moderate, hard) and opens the details screen for a tapped plan. onCreateView runs in a fixed
 * order. It first makes sure the database file is present, copying it from assets if it cannot be
 * opened, then reads every row into workoutPlanList. Only then does it build the groups, because
 * getData and getChildPlanTitles read that list. A tapped child is matched back to its Workout by
 * plan name and stored in the static selectedWorkout before navigating.
 */
package com.ixrafen.fitasa.ui.fragments;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.navigation.Navigation;

import com.ixrafen.fitasa.R;
import com.ixrafen.fitasa.model.DailyWorkoutChild;
import com.ixrafen.fitasa.model.DailyWorkoutPlanTitle;
import com.ixrafen.fitasa.model.Workout;
import com.ixrafen.fitasa.ui.activity.MainActivity;
import com.ixrafen.fitasa.ui.adapters.WorkoutPlanExpandableAdapter;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class DailyWorkoutFragment extends Fragment {
    /**
     * Static, so the chosen plan can be reached without a reference to this fragment; reset to an
     * empty Workout each time the view is created.
     */
    public static Workout selectedWorkout;
    ExpandableListView expandableListView;
    WorkoutPlanExpandableAdapter expandableListAdapter;
    List<DailyWorkoutPlanTitle> expandableListTitle;
    /**
     * Maps each group header to its children; this map's key order is the order the groups are
     * shown in.
     */
    Map<DailyWorkoutPlanTitle, List<DailyWorkoutChild>> expandableListDetail;

    List<Workout> workoutPlanList;

    public DailyWorkoutFragment() {
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.h_fragment_daily_workout, container, false);
        selectedWorkout = new Workout();
        // A failed copy is only shown as a toast. Loading then continues against an empty
        // database, fails with its own toast, and leaves the lists empty.
        if (!checkForDB("fitasa_workout_plan.db")) {
            try {
                copyDataBase("fitasa_workout_plan.db");
            } catch (Exception ex) {
                Toast.makeText(getActivity().getApplicationContext(), ex.getMessage(), Toast.LENGTH_SHORT).show();
            }
        }

        getWorkoutFromDB();

        expandableListView = view.findViewById(R.id.expandableListView);
        expandableListDetail = getData();
        // Index 0 is easy, 1 moderate and 2 hard, matching the groupPosition values the click
        // listener receives.
        expandableListTitle = new ArrayList<DailyWorkoutPlanTitle>(expandableListDetail.keySet());
        expandableListAdapter = new WorkoutPlanExpandableAdapter(getActivity(), expandableListTitle, expandableListDetail);
        expandableListView.setAdapter(expandableListAdapter);
        expandableListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {

            @Override
            public boolean onChildClick(ExpandableListView parent, View v,
                                        int groupPosition, int childPosition, long id) {
                // The child position indexes that group's list, giving the plan name shown in the
                // row.
                String selectedPlanName = expandableListDetail.get(expandableListTitle.get(groupPosition)).get(childPosition).title;
                for (Workout workout : workoutPlanList
                ) {
                    // Names are compared exactly; if two plans share a name the last one in table
                    // order wins, and with no match selectedWorkout stays as it was.
                    if (workout.getPlanName().equals(selectedPlanName)) {
                        selectedWorkout = workout;
                    }
                }
                MainActivity.txtTitle.setText(getResources().getString(R.string.workout_details_fragment));
                Navigation.findNavController(getActivity(), R.id.sub_navh_host_fragment)
                        .navigate(R.id.toWorkoutDetailsFragment);
                return false;
            }
        });
        return view;
    }


    private Map<DailyWorkoutPlanTitle, List<DailyWorkoutChild>> getData() {
        // LinkedHashMap keeps insertion order, so groups appear as easy, moderate, hard; every
        // child gets the star_off icon and every header star_on.
        Map<DailyWorkoutPlanTitle, List<DailyWorkoutChild>> expandableListDetail = new LinkedHashMap<DailyWorkoutPlanTitle, List<DailyWorkoutChild>>();
        List<DailyWorkoutChild> easyPlan = new ArrayList<DailyWorkoutChild>();
        for (String planTitle : getChildPlanTitles("easy")
        ) {
            easyPlan.add(new DailyWorkoutChild(planTitle, android.R.drawable.star_off));
        }

        List<DailyWorkoutChild> moderatePlan = new ArrayList<DailyWorkoutChild>();
        for (String planTitle : getChildPlanTitles("moderate")
        ) {
            moderatePlan.add(new DailyWorkoutChild(planTitle, android.R.drawable.star_off));
        }

        List<DailyWorkoutChild> hardPlan = new ArrayList<DailyWorkoutChild>();
        for (String planTitle : getChildPlanTitles("hard")
        ) {
            hardPlan.add(new DailyWorkoutChild(planTitle, android.R.drawable.star_off));
        }

        expandableListDetail.put(new DailyWorkoutPlanTitle("برنامه تمرین روزانه آسان", android.R.drawable.star_on), easyPlan);
        expandableListDetail.put(new DailyWorkoutPlanTitle("برنامه تمرین روزانه متوسط", android.R.drawable.star_on), moderatePlan);
        expandableListDetail.put(new DailyWorkoutPlanTitle("برنامه تمرین روزانه سخت", android.R.drawable.star_on), hardPlan);
        return expandableListDetail;
    }

    /**
     * Returns true only if the file opens read-only; a missing or unreadable file throws
     * SQLiteException and leaves checkDB null.
     */
    private boolean checkForDB(String dbName) {
        SQLiteDatabase checkDB = null;
        try {
            String myPath = getActivity().getDatabasePath(dbName).getAbsolutePath();
            checkDB = SQLiteDatabase.openDatabase(myPath, null,
                    SQLiteDatabase.OPEN_READONLY);
            checkDB.close();
        } catch (SQLiteException e) {
            // database doesn't yet exist
        }
        return checkDB != null;
    }

    /**
     * Copies the asset into the app's database path in 1024-byte chunks, replacing any file
     * already there; read returns -1 at the end, which stops the loop.
     */
    private void copyDataBase(String databaseName) throws IOException {
        File outputFile = getActivity().getDatabasePath(databaseName);
        try (InputStream myInput = getActivity().getAssets().open(databaseName);
             OutputStream myOutput = new FileOutputStream(outputFile)) {
            byte[] buffer = new byte[1024];
            int length;
            while ((length = myInput.read(buffer)) > 0) {
                myOutput.write(buffer, 0, length);
            }

            myOutput.flush();
        } catch (IOException e) {
            outputFile.delete();
            throw e;
        }
    }

    private void getWorkoutFromDB() {
        workoutPlanList = new ArrayList<Workout>();
        // Mode 0 opens the database privately to the app, creating an empty one if the file is
        // absent.
        SQLiteDatabase myDataBase = null;
        Cursor cursor = null;
        try {
            //open the data base
            myDataBase = getActivity().openOrCreateDatabase("fitasa_workout_plan.db", 0, null);
            cursor = myDataBase.rawQuery("Select * from table_plan_details", null);
            // On an empty table moveToFirst returns false and the first getInt throws, so the
            // catch shows a toast and workoutPlanList stays empty.
            cursor.moveToFirst();
            do {
                Workout myWorkout = new Workout();
                // Columns are read by position: 0 id, 1 name, 3 details, 4 parent, 5 type, with 2
                // holding the comma-separated moves.
                myWorkout.setId(cursor.getInt(0));
                myWorkout.setPlanName(cursor.getString(1));
                myWorkout.setPlanDetails(cursor.getString(3));
                myWorkout.setPlanParent(cursor.getString(4));
                myWorkout.setPlanType(cursor.getString(5));

                //read data from plan data column by splitting them
                String[] words = cursor.getString(2).split(",");
                // Parts are copied unchanged, spaces included: "a, b" gives "a" and " b".
                String[] trimmedWords = new String[words.length];
                for (int i = 0; i < words.length; i++) {
                    trimmedWords[i] = words[i];
                }
                myWorkout.setMovesList(Arrays.asList(trimmedWords));

                //add workout to workoutPlanList
                workoutPlanList.add(myWorkout);


            } while (cursor.moveToNext());
        } catch (Exception ex) {
            Toast.makeText(getActivity().getApplicationContext(), ex.getMessage(), Toast.LENGTH_SHORT).show();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            if (myDataBase != null) {
                myDataBase.close();
            }
        }
    }

    /**
     * Exact, case-sensitive match on the type column that keeps table order; plans whose type is
     * not easy, moderate or hard fall into no group.
     */
    private ArrayList<String> getChildPlanTitles(String type) {
        ArrayList<String> plansName = new ArrayList<String>();
        for (Workout workout : workoutPlanList
        ) {
            if (workout.getPlanType().equals(type))
                plansName.add(workout.getPlanName());
        }
        return plansName;
    }
}
