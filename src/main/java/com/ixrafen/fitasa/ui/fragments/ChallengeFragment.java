/*
 * The challenges screen (menu 7), label challenge_fragment. On every resume it fetches the
 * challenges the user administers and those the user takes part in, and lists them together with
 * ChallengeListAdapter, newest id first. The add button opens AddChallengeActivity; tapping a
 * challenge the user administers opens it there for editing.
 */
package com.ixrafen.fitasa.ui.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.ixrafen.fitasa.R;
import com.ixrafen.fitasa.data.api.APIinterface;
import com.ixrafen.fitasa.data.api.service.RetrofitCallServer;
import com.ixrafen.fitasa.data.util.JsonParser;
import com.ixrafen.fitasa.data.util.UserProfiler;
import com.ixrafen.fitasa.model.Challenge;
import com.ixrafen.fitasa.ui.activity.AddChallengeActivity;
import com.ixrafen.fitasa.ui.adapters.ChallengeListAdapter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import okhttp3.ResponseBody;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Two requests fill one shared list; a generation number and a pending count tie their replies to
 * the resume that started them.
 */
public class ChallengeFragment extends Fragment {

    /**
     * Both paths are passed as the first argument of their calls, each with page 1 and the token.
     */
    private static final String REQUEST_ADMIN_CHALLENGE_LIST = "Challenging/ChallengingCLass/GetAdminChallengingList";
    private static final String REQUEST_USER_CHALLENGE_LIST = "Challenging/ChallengingCLass/GetUserChallengingList";

    /**
     * The adapter holds this same list object, so the clear and addAll calls here show up after
     * notifyDataSetChanged.
     */
    private List<Challenge> challengesList = new ArrayList<>();
    private ChallengeListAdapter challengesAdapter;
    private ProgressBar prgs;
    /**
     * Bumped on each resume; each callback copies it when built and drops replies whose copy no
     * longer matches, so a slow reply from an earlier round cannot add rows to the refetched list.
     */
    private int requestGeneration;
    /**
     * Replies still expected in the current round; the progress bar hides when it reaches zero.
     */
    private int pendingRequests;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_challenge, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ListView lstChallenges = view.findViewById(R.id.FC_lstChallengesList);
        prgs = view.findViewById(R.id.FC_prgs);
        challengesAdapter = new ChallengeListAdapter(getActivity(), challengesList);
        lstChallenges.setAdapter(challengesAdapter);

        lstChallenges.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View row, int position, long id) {
                // Only challenges the user administers react to a tap; other rows do nothing.
                Challenge challenge = challengesList.get(position);
                if (challenge.isAdmin()) {
                    Intent intent = new Intent(getActivity(), AddChallengeActivity.class);
                    intent.putExtra("challenge", challenge);
                    startActivity(intent);
                }
            }
        });

        view.findViewById(R.id.FC_btnAddChallenge).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), AddChallengeActivity.class));
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refetched on every resume, so challenges added or edited in AddChallengeActivity show.
        challengesList.clear();
        // Notified right after clearing, so the old rows disappear before the new replies arrive.
        challengesAdapter.notifyDataSetChanged();
        requestGeneration++;
        // Set to 2 because exactly two requests are sent below.
        pendingRequests = 2;
        APIinterface api = new RetrofitCallServer("https://api.challenge-service.example/").getResponse();
        String token = UserProfiler.getToken(getActivity());
        prgs.setVisibility(View.VISIBLE);
        api.getAdminChellenges(REQUEST_ADMIN_CHALLENGE_LIST, 1, token).enqueue(new ChallengesCallback(true));
        api.getNormalChellenges(REQUEST_USER_CHALLENGE_LIST, 1, token).enqueue(new ChallengesCallback(false));
    }

    /**
     * Adds one list's challenges when the reply has Code 200; admin and member replies use their
     * own JsonParser method.
     */
    private class ChallengesCallback implements Callback<ResponseBody> {
        private final boolean admin;
        /**
         * This field initializer runs when the callback is built in onResume, after the bump, so
         * it holds that round's number.
         */
        private final int generation = requestGeneration;

        ChallengesCallback(boolean admin) {
            this.admin = admin;
        }

        @Override
        public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
            // Example: resume twice, giving round 1 and round 2; a late round-1 reply returns
            // here, touching neither the list nor the count of 2 set for round 2.
            if (generation != requestGeneration) {
                return;
            }
            try {
                JSONObject responseJson = new JSONObject(response.body().string());
                if (responseJson.getInt("Code") == 200) {
                    String result = responseJson.getString("Result");
                    challengesList.addAll(admin ? JsonParser.parseUserAdminChallenges(result) : JsonParser.parseUserNormalChallenges(result));
                    // The whole list is re-sorted after each addAll, so the order does not depend
                    // on which reply comes first; b minus a puts larger ids first, so "12" comes
                    // before "7".
                    Collections.sort(challengesList, new Comparator<Challenge>() {
                        @Override
                        public int compare(Challenge a, Challenge b) {
                            return Integer.parseInt(b.getId()) - Integer.parseInt(a.getId());
                        }
                    });
                    challengesAdapter.notifyDataSetChanged();
                }
            } catch (Exception e) {
                Log.d("CHALLENGES_RESPONSE", "error: " + e.toString());
            }
            // Runs whether or not the reply parsed, so a bad reply still counts toward hiding the
            // progress bar.
            if (--pendingRequests == 0) {
                prgs.setVisibility(View.INVISIBLE);
            }
        }

        @Override
        public void onFailure(Call<ResponseBody> call, Throwable t) {
            Log.d("CHALLENGES_RESPONSE", "error: " + t.toString());
            // The log line comes before this check, so failures of stale rounds are still logged.
            if (generation != requestGeneration) {
                return;
            }
            if (--pendingRequests == 0) {
                prgs.setVisibility(View.INVISIBLE);
            }
        }
    }
}
