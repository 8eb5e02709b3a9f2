/*
 * Shows advisers and coaches grouped by category in a vertical list. Once the view exists, the
 * fragment gets its view model, sets up the list and progress bar, and observes the advisers list
 * the view model provides. Each non-empty update is bucketed by category code into
 * AdviserCoachGroup objects. These go into adviserCoachGroups, the list the adapter was built on,
 * so notifying the adapter redraws the new groups. The progress bar is hidden on the first update,
 * whether or not it has data.
 */
package com.ixrafen.fitasa.ui.fragments;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.collection.ArrayMap;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixrafen.fitasa.R;
import com.ixrafen.fitasa.model.AdviserCoach;
import com.ixrafen.fitasa.model.AdviserCoachGroup;
import com.ixrafen.fitasa.ui.adapters.AdviserCoachAdapter;
import com.ixrafen.fitasa.viewmodel.AdviserCoachViewModel;

import java.util.ArrayList;

public class CoachAdviserFragment extends Fragment {
    private AdviserCoachViewModel adviserCoachViewModel;
    private RecyclerView recyclerView;
    private ProgressBar progressBar;
    private ArrayList<AdviserCoach> adviserCoacheslist;
    private ArrayList<AdviserCoachGroup> adviserCoachGroups;
    private Context mContext;
    /**
     * Category code to category name, filled only from the first adviser seen with each code; it
     * is kept across updates.
     */
    private ArrayMap<Integer, String> map = new ArrayMap<Integer, String>();

    public CoachAdviserFragment() {
        // Required empty public constructor
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Kept for the layout manager built in initViews, which runs after attach.
        mContext = context;

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_coach_adviser, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The view model is scoped to this fragment, so it lives as long as the fragment and
        // survives configuration changes.
        adviserCoachViewModel = ViewModelProviders.of(this).get(AdviserCoachViewModel.class);
        initViews(view);
    }


    private void initViews(View view) {
        recyclerView = view.findViewById(R.id.CA_rvContainer);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext, RecyclerView.VERTICAL, false));
        recyclerView.setHasFixedSize(true);
        progressBar = view.findViewById(R.id.CA_prg);

        adviserCoacheslist = new ArrayList<>();
        adviserCoachGroups = new ArrayList<>();

        adviserCoachViewModel.getAdvisersFromApi().observe(getViewLifecycleOwner(), new Observer<ArrayList<AdviserCoach>>() {
            @Override
            public void onChanged(ArrayList<AdviserCoach> adviserCoaches) {
                progressBar.setVisibility(View.GONE);
                if (adviserCoaches != null && adviserCoaches.size() > 0) {
                    Log.e("change", "CHANGEEE");
                    adviserCoacheslist.clear();
                    adviserCoacheslist.addAll(adviserCoaches);

                    for (AdviserCoach advsrCoach : adviserCoaches) {
                        Log.e("adviser", advsrCoach.getName());
                    }


                    // A code keeps its first name: if two advisers share code 12 with different
                    // parent names, the group title is taken from the first one.
                    for (AdviserCoach coach : adviserCoaches) {
                        if (!map.containsKey(coach.getCategoryCode()))
                            map.put(coach.getCategoryCode(), coach.getCategoryParent());
                    }

                    // ArrayMap orders its entries by key hash, which for Integer keys is the value
                    // itself, so groups are built in ascending category code.
                    adviserCoachGroups.clear();
                    for (int i = 0; i < map.size(); i++) {
                        AdviserCoachGroup coachGroup = new AdviserCoachGroup();
                        coachGroup.setTitle(map.get(map.keyAt(i)));
                        Log.e("value", map.get(map.keyAt(i)));
                        coachGroup.setId(map.keyAt(i));
                        Log.e("key", String.valueOf(map.keyAt(i)));
                        coachGroup.setAdvsrList(new ArrayList<AdviserCoach>());
                        // The first argument is the code minus 1000, as text; code 1005 yields
                        // "5".
                        coachGroup.setAnotherUrl(String.valueOf(map.keyAt(i) - 1000), map.get(map.keyAt(i)));
                        adviserCoachGroups.add(coachGroup);
                    }

                    // Each adviser is added to the group whose id equals its category code, so
                    // every group holds that category's advisers in response order.
                    for (AdviserCoach coach : adviserCoaches) {
                        for (AdviserCoachGroup coachGroup : adviserCoachGroups) {
                            if (coachGroup.getId() == Integer.valueOf(coach.getCategoryCode())) {
                                adviserCoachGroups.get(adviserCoachGroups.indexOf(coachGroup)).getAdvsrList().add(coach);
                            }
                        }
                    }
                    // Relies on the adapter being set below: LiveData delivers only once the
                    // fragment is started, which is after initViews has returned.
                    recyclerView.getAdapter().notifyDataSetChanged();
                }
            }
        });

        // Built on adviserCoachGroups before any update arrives; the observer only refills that
        // same list and never reassigns it.
        AdviserCoachAdapter adapter = new AdviserCoachAdapter(adviserCoachGroups, getActivity(), 1);
        recyclerView.setAdapter(adapter);

    }


}
