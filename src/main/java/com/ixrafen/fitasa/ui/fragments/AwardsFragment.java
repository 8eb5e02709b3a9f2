/*
 * Builds the awards screen: it fills two spinners with per-category score breakdowns from the view
 * model's award list, turns recorded calories into a capped physical-activity score, greys out
 * distance badges the user has not reached, and loads a top-users list from the server.
 * onCreateView and initViews look up the views, and onViewCreated then starts every loader.
 * LiveData observers and a Retrofit callback update those views as data arrives. The award
 * observer and the physical-activity observer both add into the shared totalScore field. The
 * physical-activity score observer is registered only once award data has arrived, so the shown
 * total already holds the award scores.
 */
package com.ixrafen.fitasa.ui.fragments;

import android.app.Dialog;
import android.content.Context;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import com.ixrafen.fitasa.AppController;
import com.ixrafen.fitasa.R;
import com.ixrafen.fitasa.data.api.APIinterface;
import com.ixrafen.fitasa.data.api.service.BaseService;
import com.ixrafen.fitasa.model.AwardModel;
import com.ixrafen.fitasa.model.BestUser;
import com.ixrafen.fitasa.model.ExampleBody;
import com.ixrafen.fitasa.model.PhysicalActivity;
import com.ixrafen.fitasa.ui.adapters.ScoreListAdapter;
import com.ixrafen.fitasa.ui.adapters.User_Top_Adapter;
import com.ixrafen.fitasa.ui.custumwidgets.ProgressBar;
import com.ixrafen.fitasa.viewmodel.AwardViewModels;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AwardsFragment extends Fragment {
    private TextView text_score;
    private TextView t_score;
    /**
     * Set in onAttach and used for the progress dialog, so getScoresFromApi needs the fragment
     * attached.
     */
    private Context mContext;
    Spinner spinner;
    private AwardViewModels awardViewModels;
    private TextView tv_Faaliat;
    private TextView tv_totalScore;
    private Spinner spnrFitAsa;
    private Spinner spnrSocial;
    String[] myArray;
    private CircleImageView maraton;
    private CircleImageView hormoz;
    private CircleImageView khalijFars;
    private TextView user;
    private ListView list_Topuser;
    private User_Top_Adapter user_top_adapter;
    /**
     * Backs user_top_adapter; this same instance must stay bound to the adapter, because
     * getTopUser adds rows to it and then only notifies the adapter.
     */
    List<BestUser> bestUsers;
    /**
     * Starts at 0; the award loop rebuilds it from physicalScore and the awards, and the
     * physical-activity score replaces its own earlier share.
     */
    private int totalScore = 0;
    private int physicalScore = 0;
    private TextView icon_dialog;


    public AwardsFragment() {
        // Required empty public constructor
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        mContext = context;
    }

    /**
     * Looks up the views that onViewCreated touches before initViews runs; list_Topuser must be
     * set here because initViews binds its adapter.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View v = inflater.inflate(R.layout.fragment_awards, container, false);
        spinner = v.findViewById(R.id.FA_ActivitiesScore);
        // Position 0 of these entries is the one for which the selection listener shows the
        // physical score views.
        myArray = new String[]{"فعالیت های بدنی ", "تمرین روزانه ", "سایر فعالیتها"};
        ArrayAdapter adapter = new ArrayAdapter(getActivity(), R.layout.support_simple_spinner_dropdown_item, myArray);
        spinner.setAdapter(adapter);
        icon_dialog=v.findViewById(R.id.FA_imgWalkingIcon);
        user=v.findViewById(R.id.user);
        list_Topuser = (ListView) v.findViewById(R.id.top_user);
        t_score=v.findViewById(R.id.score);
        return v;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Scoped to this fragment, so the same view model instance serves every observer
        // registered below.
        awardViewModels = ViewModelProviders.of(this).get(AwardViewModels.class);
        String first=AppController.userSharedPreferences.getString("FirstName","");
        String last=AppController.userSharedPreferences.getString("LastName","");
        user.setText(first+" "+last);
        // Shows text_score and tv_Faaliat only for the first entry and hides them for the others;
        // it relies on initViews having assigned them before the first selection callback arrives.
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (position == 0) {
                    text_score.setVisibility(View.VISIBLE);
                    tv_Faaliat.setVisibility(View.VISIBLE);
                } else {
                    text_score.setVisibility(View.GONE);
                    tv_Faaliat.setVisibility(View.GONE);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        icon_dialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showdialog();
            }
        });
        // Must run before the loaders below, because their callbacks write to the views and the
        // bestUsers list that it creates.
        initViews(view);
        getScoresFromApi();
        setAwards();

        getTopUser();
    }


    private void initViews(View view) {
        spnrFitAsa = view.findViewById(R.id.FA_spnrFitasaScors);
        tv_Faaliat=view.findViewById(R.id.FA_tv_PhysicalActivitiesScore);
        spnrSocial = view.findViewById(R.id.FA_spnrSocialActivitiesScore);
        tv_totalScore = view.findViewById(R.id.FA_tvaward);
        maraton=view.findViewById(R.id.FA_circle_maraton);
        hormoz=view.findViewById(R.id.FA_circle_hormoz);
        khalijFars=view.findViewById(R.id.FA_circle_khalij_fars);
        text_score=view.findViewById(R.id.text_score);
        bestUsers = new ArrayList<>();
        user_top_adapter = new User_Top_Adapter(getActivity(), bestUsers);
        list_Topuser.setAdapter(user_top_adapter);

    }


    /**
     * Builds a titleless, full-width dialog: the window attributes are copied first and then
     * overridden, so only width, height and gravity change. Both the close icon and the submit
     * button just dismiss it.
     */
    private void showdialog() {
        final Dialog dialog = new Dialog(getContext());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_layout_icon);
        WindowManager.LayoutParams wmlp = new WindowManager.LayoutParams();
        wmlp.copyFrom(dialog.getWindow().getAttributes());
        wmlp.width = WindowManager.LayoutParams.MATCH_PARENT;
        wmlp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        wmlp.gravity = 17;
        dialog.getWindow().setAttributes(wmlp);
        ImageView close =  dialog.findViewById(R.id.close);
        Button btn= dialog.findViewById(R.id.Close_btnSubmit);

        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }



    /**
     * Shows a progress dialog until the first award list arrives; a null list only closes the
     * dialog and leaves the spinners without adapters.
     */
    private void getScoresFromApi() {

        Dialog progressBar = new ProgressBar().progressDialog(mContext);
        progressBar.show();
        awardViewModels.getSores().observe(getViewLifecycleOwner(), new Observer<List<AwardModel>>() {
            @Override
            public void onChanged(List<AwardModel> awardModels) {
                progressBar.dismiss();
                if (awardModels != null) {
                    totalScore = physicalScore;
                    for (int i = 0; i < awardModels.size(); i++) {
                        // Every award counts toward the total whatever its type, e.g. scores 5, 3
                        // and 2 add 10.
                        totalScore += awardModels.get(i).getScores();
                    }
                    setAdapters(awardModels);
                }

            }
        });
    }

    /**
     * Order matters: setPhysicalActAdapters adds into totalScore after the loop in
     * getScoresFromApi has summed the awards, so its label shows both.
     */
    private void setAdapters(List<AwardModel> awardModels) {

        setFitAsaAdapters(awardModels);
        setPhysicalActAdapters();
        setSocialAdapters(awardModels);

    }


    /**
     * The first row is a summary AwardModel holding the sum over types 1, 2, 3, 4, 7, 8 and 9,
     * followed by the matching awards themselves. E.g. awards of type 1 worth 5, type 8 worth 3
     * and type 10 worth 2 give rows [summary 8, 5, 3]; the type 10 award goes to the social
     * spinner instead.
     */
    private void setFitAsaAdapters(List<AwardModel> awardModels) {

        List<AwardModel> modelArrayList = new ArrayList<>();
        AwardModel awardModel = new AwardModel();
        awardModel.setName(getString(R.string.fitasaact));
        int totalFitasascore = 0;
        for (int i = 0; i < awardModels.size(); i++) {
            if (awardModels.get(i).getType() == 1 ||
                    awardModels.get(i).getType() == 2 ||
                    awardModels.get(i).getType() == 3 ||
                    awardModels.get(i).getType() == 4 ||
                    awardModels.get(i).getType() == 7 ||
                    awardModels.get(i).getType() == 8 ||
                    awardModels.get(i).getType() == 9)
                totalFitasascore += awardModels.get(i).getScores();
        }
        awardModel.setScores(totalFitasascore);
        modelArrayList.add(awardModel);
        for (int i = 0; i < awardModels.size(); i++) {
            if (awardModels.get(i).getType() == 1 ||
                    awardModels.get(i).getType() == 2 ||
                    awardModels.get(i).getType() == 3 ||
                    awardModels.get(i).getType() == 4 ||
                    awardModels.get(i).getType() == 7 ||
                    awardModels.get(i).getType() == 8 ||
                    awardModels.get(i).getType() == 9) {
                modelArrayList.add(awardModels.get(i));
            }
        }
        ScoreListAdapter scoreListAdapter = new ScoreListAdapter(getActivity(), modelArrayList);
        spnrFitAsa.setAdapter(scoreListAdapter);

    }


    /**
     * Turns the recorded calories into a score: total calories divided by 2000, capped at 500,
     * shown in tv_Faaliat and added to totalScore.
     */
    private void setPhysicalActAdapters() {

        awardViewModels.getAllPhysicalActivity().observe(this, new Observer<List<PhysicalActivity>>() {
            @Override
            public void onChanged(List<PhysicalActivity> physicalActivities) {
                List<AwardModel> modelArrayList = new ArrayList<>();
                AwardModel awardModel = new AwardModel();
                awardModel.setName(getString(R.string.physical_activity));
                float totalCalori = 0;
                for (int i = 0; i < physicalActivities.size(); i++) {
                    // Entries whose calorie lookup throws NullPointerException are logged and
                    // skipped, so the remaining entries still count.
                    try {
                        totalCalori += physicalActivities.get(i).getCalory();
                    } catch (NullPointerException e) {
                        e.printStackTrace();
                    }
                }
                // E.g. 30,000 calories give 15.0; passing the 500 cap needs more than 1,000,000
                // calories.
                float score = (totalCalori != 0) ? totalCalori / 2000 : 0;
                Log.w("score", "score is " + score + " and total cal is: " + totalCalori);
                if (score > 500) {
                    awardModel.setScores(500);
                    tv_Faaliat.setText(getString(R.string.score_formatter, String.valueOf(500)));
                    modelArrayList.add(awardModel);
                    totalScore += 500 - physicalScore;
                    physicalScore = 500;
                    tv_totalScore.setText(String.valueOf(totalScore));
                    t_score.setText(String.valueOf(totalScore)+"امتیاز");
                } else {
                    awardModel.setScores((int) score);
                    tv_Faaliat.setText(getString(R.string.score_formatter, String.valueOf((int) score)));
                    modelArrayList.add(awardModel);
                    // The cast narrows the float score to int, so fractions
                    // drop: 40 + 15.7 leaves 55.
                    totalScore += (int) score - physicalScore;
                    physicalScore = (int) score;
                    tv_totalScore.setText(String.valueOf(totalScore));
                    t_score.setText(String.valueOf(totalScore)+"امتیاز");
                }
            }
        });
    }


    /**
     * Same layout as the FitAsa spinner, for types 10 to 13: a summary row with their summed
     * scores, then each matching award.
     */
    private void setSocialAdapters(List<AwardModel> awardModels) {

        int totalSocialScore = 0;
        List<AwardModel> modelArrayList = new ArrayList<>();
        AwardModel awardModel = new AwardModel();
        awardModel.setName(getString(R.string.socialact));
        for (int i = 0; i < awardModels.size(); i++) {
            if (awardModels.get(i).getType() == 10 ||
                    awardModels.get(i).getType() == 12 ||
                    awardModels.get(i).getType() == 13 ||
                    awardModels.get(i).getType() == 11) {
                totalSocialScore += awardModels.get(i).getScores();
            }
        }
        awardModel.setScores(totalSocialScore);
        modelArrayList.add(awardModel);
        for (int i = 0; i < awardModels.size(); i++) {
            if (awardModels.get(i).getType() == 10 ||
                    awardModels.get(i).getType() == 12 ||
                    awardModels.get(i).getType() == 13 ||
                    awardModels.get(i).getType() == 11) {
                modelArrayList.add(awardModels.get(i));
            }
        }
        ScoreListAdapter scoreListAdapter = new ScoreListAdapter(getActivity(), modelArrayList);
        spnrSocial.setAdapter(scoreListAdapter);

    }

    /**
     * Greys out the distance badges not yet earned by setting colour saturation to 0. The summed
     * distance picks how many: under 500 all three, under 180,000 hormoz and khalijFars, under
     * 290,000 only khalijFars, and from 290,000 none. E.g. 200,000 leaves only khalijFars grey.
     */
    public void setAwards()
    {
            awardViewModels.getAllPhysicalActivity().observe(this, new Observer<List<PhysicalActivity>>() {
                @Override
                public void onChanged(List<PhysicalActivity> physicalActivities) {
                    Float distance=0F;
                    for(PhysicalActivity p : physicalActivities){
                        distance+=p.getDistance();
                    }

                    ColorMatrix matrix = new ColorMatrix();
                    matrix.setSaturation(0);

                    ColorMatrixColorFilter filter = new ColorMatrixColorFilter(matrix);
                    if(distance<500){

                        maraton.setColorFilter(filter);
                        hormoz.setColorFilter(filter);
                        khalijFars.setColorFilter(filter);
                         }
                    else if(distance < 180_000){

                    hormoz.setColorFilter(filter);
                    khalijFars.setColorFilter(filter);
                    }
                     else if(distance <290_000) {
                        khalijFars.setColorFilter(filter);
                    }
                }
            });

         }


    /**
     * Fetches the top users asynchronously. Rows are added only when the body is non-null and its
     * own status field is 200; a failure leaves the list as it was.
     */
    private void getTopUser() {
        APIinterface api = new BaseService().getTopUser().create(APIinterface.class);
        api.userTopRequest().enqueue(new Callback<ExampleBody>() {
            @Override
            public void onResponse(Call<ExampleBody> call, retrofit2.Response<ExampleBody> response) {
                if (response.body() != null && response.body().getStatus() == 200) {
                    // Appends to the list already bound to user_top_adapter, so the notify call
                    // below is enough to redraw the rows.
                    bestUsers.addAll(response.body().getData().getBestUsers());
                    bestUsers = sortGroupListById(bestUsers);
                    user_top_adapter.notifyDataSetChanged();

                }
            }

            @Override
            public void onFailure(Call<ExampleBody> call, Throwable t) {

            }
        });
    }


    /**
     * Writes each element back to its own index, logs the size and returns the same list instance,
     * so the reassignment in getTopUser keeps bestUsers bound to the adapter.
     */
    private List<BestUser> sortGroupListById(List<BestUser> listItemData) {
        for (int i = 0; i < listItemData.size(); i++) {
            listItemData.set(i, listItemData.get(i));

        }
        Log.e("size_liste_user_top", String.valueOf(listItemData.size()));
        return listItemData;
    }


}
