/*
 * Shows the user's physical activity evaluations in a vertical list fetched from a remote service.
 * Once the view exists, initViews binds the views, attaches an adapter over an empty list and
 * calls requestEvaluationList. That method sends one asynchronous request, and its callback parses
 * the JSON, swaps in a new adapter and hides the progress bar on every outcome.
 */
package com.ixrafen.fitasa.ui.fragments;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixrafen.fitasa.R;
import com.ixrafen.fitasa.data.api.APIinterface;
import com.ixrafen.fitasa.data.util.JsonParser;
import com.ixrafen.fitasa.data.util.UserProfiler;
import com.ixrafen.fitasa.model.Evaluation;
import com.ixrafen.fitasa.ui.adapters.EvaluationListAdapter;

import java.io.IOException;
import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.ResponseBody;
import okhttp3.logging.HttpLoggingInterceptor;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class PhysicalActivityEvaluationFragment extends Fragment {
    /**
     * Context for the layout manager. The one-argument constructor sets it, and onAttach sets it
     * for the no-argument one that the nav graph uses.
     */
    private Context c;
    private RecyclerView rclEvaluationList;
    private ProgressBar prgs;
    private EvaluationListAdapter evalAdapter;
    private ArrayList<Evaluation> evalList;

    public PhysicalActivityEvaluationFragment(Context c) {
        this.c = c;
    }

    public PhysicalActivityEvaluationFragment() {

    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        c = context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_physical_evaluation, container, false);

        return v;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // View lookups and the network request start only once the layout has been inflated.
        initViews(view);
    }

    private void initViews(View v) {
        rclEvaluationList = v.findViewById(R.id.FPE_rclEvaluationList);
        prgs = v.findViewById(R.id.FPE_prgs);

        evalList = new ArrayList<>();
        LinearLayoutManager llm = new LinearLayoutManager(c, RecyclerView.VERTICAL, false);
        rclEvaluationList.setLayoutManager(llm);
        // An adapter over the empty list is attached first, so the RecyclerView has one before the
        // response arrives.
        evalAdapter = new EvaluationListAdapter(evalList);
        rclEvaluationList.setAdapter(evalAdapter);

        requestEvaluationList();
    }

    private void requestEvaluationList() {
        prgs.setVisibility(View.VISIBLE);
        HttpLoggingInterceptor httpLoggingInterceptor = new HttpLoggingInterceptor();
        httpLoggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BASIC);
        // Logs request and response lines. It waits up to 200 seconds to connect and 200
        // more to read before onFailure runs.
        OkHttpClient.Builder okhttpClientBuilder = new OkHttpClient.Builder()
                .addInterceptor(httpLoggingInterceptor)
                .connectTimeout(200, TimeUnit.SECONDS)
                .readTimeout(200, TimeUnit.SECONDS);
        OkHttpClient client = okhttpClientBuilder.build();
        Retrofit retrofit = new Retrofit.Builder().baseUrl("https://api.exercise-service.example/")
                .client(client)
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        APIinterface apiInterface = retrofit.create(APIinterface.class);

        Call<ResponseBody> call = apiInterface.getEvaluationList("fb1",
                "CC3", 1, UserProfiler.getToken(getActivity()));

        // enqueue returns at once. Retrofit delivers both callbacks on the main thread, so the
        // views can be changed inside them.
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if (response.code() == 200) {
                    try {
                        // The body can only be read once, so keep it for the error log
                        String body = response.body().string();
                        JSONObject jo = new JSONObject(body);
                        int Code = jo.getInt("Code");

                        // The body carries its own status. With HTTP 200 but a Code of 401, the
                        // else branch logs the body, the list stays empty and the progress bar is
                        // still hidden.
                        if (Code == 200) {
                            String result = jo.getString("Result");
                            // evalList is replaced rather than filled, so the old adapter would
                            // still hold the earlier empty list; a new adapter is built over the
                            // parsed one.
                            evalList = JsonParser.parseEvaluationList(result);
                            Log.e("eval size", "" + evalList.size());
                            evalAdapter = new EvaluationListAdapter(evalList);
                            rclEvaluationList.setAdapter(evalAdapter);
                        } else {
                            Log.d("EVALUATION_LIST_RES", "error: " +
                                    body);
                        }
                    } catch (IOException | JSONException | NullPointerException e) {
                        e.printStackTrace();
                        Log.d("EVALUATION_LIST_RES", "error: " + e.toString());
                    }
                } else {
                    Log.d("EVALUATION_LIST_RES", "response code: " + response.code());
                }
                prgs.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                prgs.setVisibility(View.INVISIBLE);
                Log.d("EVALUATION_LIST_RES", "error: " + t.toString());
            }
        });
    }

    @Override
    public void onResume() {
        // Adds nothing to the base behaviour; the list is fetched once per view creation, not on
        // every resume.
        super.onResume();
    }
}
