/*
 * Runs the workout chosen earlier, read from the static DailyWorkoutFragment.selectedWorkout. Its
 * details string gives the time of each move in minutes, the rest after it in seconds and the
 * number of rounds; its moves are read from table_moves in the plan's order. Each move is shown
 * with its round while its time counts down, then its rest counts down, and the next move follows;
 * after the last move of the last round the screen shows that the workout is over. The running
 * timer is cancelled when the view is destroyed.
 */
package com.ixrafen.fitasa.ui.fragments;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.ixrafen.fitasa.R;
import com.ixrafen.fitasa.model.Move;
import com.ixrafen.fitasa.model.Workout;

import java.util.ArrayList;
import java.util.Locale;

public class StartWorkoutFragment extends Fragment {

    TextView tvMoveName;
    TextView tvMoveReps;
    TextView tvMoveTimer;
    CountDownTimer timer;
    ArrayList<Move> moves;
    int moveSeconds;
    int restSeconds;
    int rounds;
    /**
     * Positions of the move being shown: currentMove indexes moves, currentRound counts from 1.
     */
    int currentMove;
    int currentRound;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_start_workout, container, false);
        tvMoveName = root.findViewById(R.id.tvMoveName);
        tvMoveReps = root.findViewById(R.id.tvMoveReps);
        tvMoveTimer = root.findViewById(R.id.tvMoveTimer);

        Workout selectedWorkout = DailyWorkoutFragment.selectedWorkout;
        // Same "time$rest$reps$description" string as the details screen shows.
        String[] planDetails = selectedWorkout.getPlanDetails().split("\\$");
        moveSeconds = Integer.parseInt(planDetails[0].trim()) * 60;
        restSeconds = Integer.parseInt(planDetails[1].trim());
        rounds = Integer.parseInt(planDetails[2].trim());
        moves = getMovesList(selectedWorkout);

        currentMove = 0;
        currentRound = 1;
        if (moves.isEmpty() || rounds < 1) {
            showFinished();
        } else {
            startMove();
        }
        return root;
    }

    @Override
    public void onDestroyView() {
        if (timer != null) {
            timer.cancel();
        }
        super.onDestroyView();
    }

    private void startMove() {
        tvMoveName.setText(moves.get(currentMove).getName());
        tvMoveReps.setText("دور " + currentRound + " از " + rounds);
        timer = new CountDownTimer(moveSeconds * 1000L, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                showTime(millisUntilFinished);
            }

            @Override
            public void onFinish() {
                // No rest after the last move of the last round.
                if (currentMove == moves.size() - 1 && currentRound == rounds) {
                    showFinished();
                } else {
                    startRest();
                }
            }
        }.start();
    }

    private void startRest() {
        tvMoveName.setText("استراحت");
        timer = new CountDownTimer(restSeconds * 1000L, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                showTime(millisUntilFinished);
            }

            @Override
            public void onFinish() {
                currentMove++;
                if (currentMove == moves.size()) {
                    currentMove = 0;
                    currentRound++;
                }
                startMove();
            }
        }.start();
    }

    /**
     * Shows the remaining time as minutes:seconds, rounding up so the last second reads 00:01.
     */
    private void showTime(long millisUntilFinished) {
        long seconds = (millisUntilFinished + 999) / 1000;
        tvMoveTimer.setText(String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60));
    }

    private void showFinished() {
        tvMoveName.setText("پایان تمرین");
        tvMoveTimer.setText("00:00");
    }

    /**
     * Reads every move from table_moves (column 0 the id, column 1 the name) and returns those the
     * workout names, in the workout's order.
     */
    private ArrayList<Move> getMovesList(Workout workout) {
        ArrayList<Move> allMoves = new ArrayList<>();
        SQLiteDatabase db = getActivity().openOrCreateDatabase("fitasa_workout_plan.db", Context.MODE_PRIVATE, null);
        Cursor c = db.rawQuery("Select * from table_moves", null);
        while (c.moveToNext()) {
            allMoves.add(new Move(c.getInt(0), c.getString(1)));
        }
        c.close();
        db.close();

        ArrayList<Move> workoutMoves = new ArrayList<>();
        for (String id : workout.getMovesList()) {
            int moveId = Integer.parseInt(id.trim());
            for (Move move : allMoves) {
                if (move.getId() == moveId) {
                    workoutMoves.add(move);
                }
            }
        }
        return workoutMoves;
    }
}
