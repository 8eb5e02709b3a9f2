/*
 * Shows one evaluation passed in through the Intent and loads its records from the server into a
 * list. onCreate inflates the layout and calls initViews. initViews binds the widgets, reads the
 * "evaluation" Parcelable and, if it is present, hands it to fillViews. fillViews shows the name
 * and image, sets up an empty list and fires requestEvaluationDetail. That request runs
 * asynchronously, and its callback replaces recordsList and recordsAdapter with ones built from
 * the parsed records and updates the count, so both fields are shared between fillViews and the
 * callback.
 */
package com.ixrafen.fitasa.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.ixrafen.fitasa.R;
import com.ixrafen.fitasa.data.api.APIinterface;
import com.ixrafen.fitasa.data.util.JsonParser;
import com.ixrafen.fitasa.data.util.UserProfiler;
import com.ixrafen.fitasa.model.Evaluation;
import com.ixrafen.fitasa.model.EvaluationRecord;
import com.ixrafen.fitasa.ui.adapters.EvaluationRecordsListAdapter;

import de.hdodenhof.circleimageview.CircleImageView;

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

public class EvaluationDetailActivity extends Activity {


    /**
     * Request code checked in onActivityResult; a result carrying it makes the screen fill its
     * views and request the records again.
     */
    private static final int REQUEST_CODE_FILL_EVALUATION = 123;

    //VIEWS
    private RecyclerView rclRecordsList;
    private TextView txtEvaluationName;
    private TextView txtRecordsCount;
    private TextView txtToolbarTitle;
    private CircleImageView imgEvaluationImage;
    private ImageView imbBack;
    private ProgressBar prgs;


    //VARIABLES
    private Evaluation evaluation;
    /**
     * Records currently shown; the network callback replaces this list wholesale with the parsed
     * one rather than adding to it.
     */
    private ArrayList<EvaluationRecord> recordsList;
    private EvaluationRecordsListAdapter recordsAdapter;


    //------------------------- <<<LIFE CYCLE OVERRIDES>>> -------------------------//

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_evaluation_detail);
        initViews();
    }




    //------------------------- <<<INIT METHODS>>> -------------------------//

    private void initViews() {
        rclRecordsList = (RecyclerView) findViewById(R.id.AED_rclRecordsList);
        txtEvaluationName = (TextView) findViewById(R.id.AED_txtName);
        txtRecordsCount = (TextView) findViewById(R.id.AED_txtRecordsCount);
        txtToolbarTitle = (TextView) findViewById(R.id.TSB_txtTitle);
        imgEvaluationImage = (CircleImageView) findViewById(R.id.AED_imgIcon);
        imbBack = (ImageView) findViewById(R.id.TSB_imgBack);
        prgs = (ProgressBar) findViewById(R.id.AED_prgs);

        txtToolbarTitle.setText("ارزیابی من");

        // Without this extra, nothing is filled or requested, so the layout keeps its defaults and
        // only the back button does anything.
        evaluation = getIntent().getParcelableExtra("evaluation");
        if (evaluation !=null){
            fillViews(evaluation);
        }


        imbBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void fillViews(Evaluation evaluation) {

        txtEvaluationName.setText(evaluation.getName());
        // Glide is only called for a non-empty image string; otherwise the CircleImageView keeps
        // whatever the layout gives it.
        if (evaluation.getImage() != null && evaluation.getImage().length() > 0) {
            Glide.with(imgEvaluationImage.getContext()).load(evaluation.getImage())
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(imgEvaluationImage);
        }
        // The count starts at "0" and is replaced only after a response with both status checks at
        // 200 has been parsed.
        txtRecordsCount.setText("0");


        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        rclRecordsList.setLayoutManager(layoutManager);


        //Get the records list
        requestEvaluationDetail(evaluation);

        // Retrofit delivers the callback on the main thread after this method returns. This empty
        // adapter is therefore what the list shows until the response arrives and the callback
        // swaps in a new one.
        recordsList = new ArrayList<>();
        recordsAdapter = new EvaluationRecordsListAdapter(recordsList);
        rclRecordsList.setAdapter(recordsAdapter);
    }


    private void requestEvaluationDetail(Evaluation evaluation) {
        // The spinner is shown here and hidden on every path: onResponse hides it after its try
        // block, even after a parse error, and onFailure hides it too.
        prgs.setVisibility(View.VISIBLE);

        // A new client and Retrofit instance are built on every call. NONE level logs no request
        // or response data. The 200-second timeouts let a slow server keep the spinner up that
        // long before onFailure runs.
        HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor()
                .setLevel(HttpLoggingInterceptor.Level.NONE);

        OkHttpClient okHttpClient = new OkHttpClient.Builder()
                .addInterceptor(loggingInterceptor)
                .connectTimeout(200, TimeUnit.SECONDS)
                .readTimeout(200, TimeUnit.SECONDS)
                .build();

        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl("https://api.example/")
                .client(okHttpClient)
                .addConverterFactory(GsonConverterFactory.create())
                .build();

        APIinterface apIinterface = retrofit.create(APIinterface.class);

        //make the call
        Call<ResponseBody> getEvalDetail = apIinterface.getEvaluationDetail(evaluation.getId(), UserProfiler.getToken(this));

        getEvalDetail.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                // Two checks apply: the HTTP code must be 200, and then the JSON "Code" field must
                // also be 200. The "Result" field holds the records as a string that JsonParser
                // turns into the list.
                if (response.code() == 200) {
                    try {
                        // string() consumes the body, so it can be read only once. A null body
                        // throws NullPointerException and a missing field throws JSONException;
                        // both are caught below, logged and reported to the user.
                        JSONObject jsonObject = new JSONObject(response.body().string());

                        Log.e("Resultt", jsonObject.getString("Result"));

                        if (jsonObject.getInt("Code") == 200) {
                            recordsList = JsonParser.parseEvaluationDetail(jsonObject.getString("Result"));

                            recordsAdapter = new EvaluationRecordsListAdapter(recordsList);
                            rclRecordsList.setAdapter(recordsAdapter);
                            // Example: three parsed records set the count text to "3".
                            txtRecordsCount.setText(recordsList.size() + "");


                        } else {
                            // the body has already been read above
                            Log.d("EVALUATION_DETAIL_RES", "error: " + jsonObject.toString());
                        }
                    } catch (IOException | JSONException | NullPointerException ex) {
                        ex.printStackTrace();
                        Log.d("EVALUATION_DETAIL_RES", "error:: " + ex.toString());
                        Toast.makeText(EvaluationDetailActivity.this, "خطا در دریافت اطلاعات", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Log.d("EVALUATION_DETAIL_RES", "response code: " + response.code());
                }
                prgs.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                prgs.setVisibility(View.INVISIBLE);
                Log.d("EVALUATION_DETAIL_RES", "error: " + t.toString());
            }
        });
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only requestCode is compared, not resultCode, so any return with this code reloads.
        // fillViews resets the count to "0" and issues a new request.
        if (requestCode == REQUEST_CODE_FILL_EVALUATION){
            fillViews(evaluation);
        }
    }

}
