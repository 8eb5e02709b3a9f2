/*
 * Shows the workout chosen earlier, read from the static DailyWorkoutFragment.selectedWorkout,
 * together with the list of its moves. onCreateView inflates the layout, init binds the views and
 * wires the start button, and loadPlanDetailsToControls then fills the texts and the list adapter.
 * getMovesList reads every move from the local SQLite table and keeps only those named by the
 * workout. init must run before loading, because loading writes into the views that init binds;
 * selectedWorkout must already be set before this view is created.
 */
package com.ixrafen.fitasa.ui.fragments;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.navigation.NavController;
import androidx.navigation.Navigation;

import com.ixrafen.fitasa.R;
import com.ixrafen.fitasa.model.Move;
import com.ixrafen.fitasa.model.Workout;
import com.ixrafen.fitasa.ui.activity.ActionsBankActivity;
import com.ixrafen.fitasa.ui.activity.MainActivity;
import com.ixrafen.fitasa.ui.adapters.WorkoutDetailsAdapter;

import java.util.ArrayList;

public class WorkoutDetailsFragment extends Fragment {

    ListView lvMoves;
    TextView tvWorkoutTitle;
    TextView tvWorkoutDetails;
    TextView tvWorkoutTimeRepsRest;
    Button btnStartWorkout;
    String workoutTime;
    String restTime;
    String workoutReps;
    WorkoutDetailsAdapter adapter;
    Workout selectedWorkout;


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View root = inflater.inflate(R.layout.h_fragment_workout_details, container, false);
        init(root);
        loadPlanDetailsToControls();
        root.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View view, int i, KeyEvent keyEvent) {
                // A back key press sends the user to the daily workout screen through the sub
                // navigation host.
                if(i==KeyEvent.KEYCODE_BACK && keyEvent.getAction()==KeyEvent.ACTION_UP){
                    NavController navController = Navigation.findNavController(getActivity(), R.id.sub_navh_host_fragment);
                    navController.navigate(R.id.dailyWorkoutFragment);

                }
                // Returning false leaves the event unconsumed, so other handlers still receive it.
                return false;
            }
        });
        return root;
    }

    private void init(View root) {
        lvMoves = root.findViewById(R.id.lvMoves);
        tvWorkoutTitle = root.findViewById(R.id.tvWorkoutTitle);
        tvWorkoutDetails = root.findViewById(R.id.tvWorkoutDetails);
        tvWorkoutTimeRepsRest = root.findViewById(R.id.tvWorkoutTime);
        btnStartWorkout = root.findViewById(R.id.btnStartWorkout);
        btnStartWorkout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The shared title in MainActivity is set before navigating to the start-workout
                // screen.
                MainActivity.txtTitle.setText(getResources().getString(R.string.workout_details_fragment));
                NavController navController = Navigation.findNavController(getActivity(), R.id.sub_navh_host_fragment);
                navController.navigate(R.id.toStartWorkoutFragment);
            }
        });


    }


    /**
     * The plan details are one string with four $-separated fields: time, rest, reps and
     * description. For example, "30$45$3$text" gives workoutTime "30" plus a suffix, restTime "45"
     * plus a suffix, workoutReps "3" plus a suffix, and the description "text". A string with
     * fewer than four fields throws ArrayIndexOutOfBoundsException.
     */
    private void loadPlanDetailsToControls() {
        selectedWorkout = DailyWorkoutFragment.selectedWorkout;
        // split takes a regular expression, so the $ must be escaped to match literally.
        String[] planDetails = selectedWorkout.getPlanDetails().split("\\$");
        workoutTime = planDetails[0] + " دقیقه";
        restTime = planDetails[1] + " ثانیه استراحت";
        workoutReps = planDetails[2] + " دور";
        String workoutDetails = planDetails[3];

        tvWorkoutTitle.setText(selectedWorkout.getPlanName());
        tvWorkoutDetails.setText(workoutDetails);
        // Time, rest and reps are shown on one line, joined by " - ".
        tvWorkoutTimeRepsRest.setText(workoutTime + " - " + restTime + " - " + workoutReps);
        adapter = new WorkoutDetailsAdapter(getMovesList(), getActivity().getApplicationContext());
        lvMoves.setAdapter(adapter);
        // A tapped move opens its video in the actions bank.
        lvMoves.setOnItemClickListener((parent, view, position, id) -> startActivity(new Intent(getActivity(), ActionsBankActivity.class)));

    }

    /**
     * Loads all moves and then filters them by the workout's id list. Column 0 is read as the id
     * and column 1 as the name.
     */
    private ArrayList<Move> getMovesList() {
        ArrayList<Move> moves = new ArrayList<>();
        ArrayList<Move> filteredMoves = new ArrayList<>();
        SQLiteDatabase db = getActivity().openOrCreateDatabase("fitasa_workout_plan.db", Context.MODE_PRIVATE, null);
        Cursor c = db.rawQuery("Select * from table_moves", null);
        // The do-while reads the first row without checking moveToFirst, so table_moves must hold
        // at least one row.
        c.moveToFirst();
        do {
            moves.add(new Move(c.getInt(0), c.getString(1)));
        }
        while (c.moveToNext());
        c.close();
        db.close();

        // The outer loop walks the workout's ids, so the result follows the workout's order. An id
        // that matches no move is skipped, a repeated id adds the move again, and a non-numeric id
        // throws NumberFormatException.
        for (String id : selectedWorkout.getMovesList()) {
            int moveId = Integer.parseInt(id);
            for (Move move : moves) {
                if (move.getId() == moveId) {
                    filteredMoves.add(move);
                }
            }
        }
        return filteredMoves;
    }
}
