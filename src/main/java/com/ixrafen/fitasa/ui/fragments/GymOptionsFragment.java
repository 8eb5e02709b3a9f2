/*
 * Shows the gym's facilities as a vertical list of eight fixed option titles. Each title is marked
 * present or absent according to the shared MainActivity.GYMMODEL, and the rows go to
 * GymOptionsAdapter once the view is created.
 */
package com.ixrafen.fitasa.ui.fragments;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixrafen.fitasa.R;
import com.ixrafen.fitasa.model.Gym_options;
import com.ixrafen.fitasa.ui.activity.MainActivity;
import com.ixrafen.fitasa.ui.adapters.GymOptionsAdapter;

import java.util.ArrayList;

public class GymOptionsFragment extends Fragment {
    private RecyclerView lv_gymOptions;
    /**
     * Filled in setAdapter and handed to the adapter; cleared before each fill.
     */
    private ArrayList<Gym_options> gymOptionsArrayList = new ArrayList<>();

    public GymOptionsFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_gym_option, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initObject(view);
        setAdapter();
    }

    void initObject(View view) {
        lv_gymOptions = view.findViewById(R.id.FGO_lvoptions);
    }

    /**
     * Pairs each title with a flag. Option number i + 1 is checked when the model's option list
     * contains it. Example: a list holding 1 and 3 checks the titles at indexes 0 and 2.
     */
    void setAdapter() {
        ArrayList<String> title = new ArrayList<>();
        ArrayList<Boolean> check = new ArrayList<>();
        // Titles must stay in the order of option numbers 1 to 8 used by the loop below.
        title.add("\u067e\u0627\u0631\u06a9\u06cc\u0646\u06af");
        title.add("\u062f\u0648\u0634");
        title.add("\u0622\u0631\u0627\u06cc\u0634\u06af\u0627\u0647");
        title.add("\u06a9\u0627\u0641\u06cc \u0634\u0627\u067e");
        title.add("\u0627\u0631\u0632\u06cc\u0627\u0628\u06cc \u062a\u0631\u06a9\u06cc\u0628 \u0628\u062f\u0646\u06cc");
        title.add("\u0645\u0634\u0627\u0648\u0631 \u062a\u063a\u0630\u06cc\u0647");
        title.add("\u0645\u0634\u0627\u0648\u0631 \u067e\u0632\u0634\u06a9\u06cc");
        title.add("\u0645\u06a9\u0645\u0644 \u0645\u06cc \u062f\u0647\u062f");
        // The 8 matches the number of titles, one flag per index.
        for (int i = 0; i < 8; i++) {
            try {

                if (MainActivity.GYMMODEL.getmGymOptionsList().contains(i + 1)) {
                    check.add(true);
                } else {
                    check.add(false);
                }
            } catch (NullPointerException e) {
                // If the model or its option list is null, no flag is added for this index, so
                // check ends up shorter than title.
                e.printStackTrace();
            }
        }
        gymOptionsArrayList.clear();
        for (int i = 0; i < title.size(); i++) {
            try {
                // The row id is the zero-based index, one less than the option number that was
                // checked.
                gymOptionsArrayList.add(new Gym_options(i, check.get(i), title.get(i)));
            } catch (NullPointerException | IndexOutOfBoundsException e) {
                // A missing flag makes check.get throw, so that title gets no row; a null option
                // list leaves the list empty.
                e.printStackTrace();
            }

        }
        Log.w("FROM Fragment", "SetAdapter CALLED");
        GymOptionsAdapter adapter = new GymOptionsAdapter(getActivity(), gymOptionsArrayList);
        LinearLayoutManager manager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        lv_gymOptions.setLayoutManager(manager);
        lv_gymOptions.setHasFixedSize(true);
        lv_gymOptions.setAdapter(adapter);
    }
}
