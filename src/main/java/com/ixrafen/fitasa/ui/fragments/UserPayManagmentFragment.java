/*
 * Shows the signed-in user's wallet credit and a paged list of their transactions, and lets them
 * start a credit top-up. onResume resets paging and starts two independent Retrofit calls: one
 * reads the wallet balance and one loads transaction page pageid. Scrolling to the bottom of the
 * list loads later pages through the same method, and canSearch keeps at most one page request in
 * flight. Both calls read the token from the "user" shared preferences and show the shared
 * progress bar while they run. Tapping the add button opens an amount dialog; an accepted amount
 * goes to UserPaymentViewModel, and the factor number it returns opens FactorActivity.
 */
package com.ixrafen.fitasa.ui.fragments;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixrafen.fitasa.R;
import com.ixrafen.fitasa.data.api.APIinterface;
import com.ixrafen.fitasa.data.util.Formater;
import com.ixrafen.fitasa.data.util.JsonParser;
import com.ixrafen.fitasa.data.util.NumberTextWatcher;
import com.ixrafen.fitasa.model.Factor;
import com.ixrafen.fitasa.model.Transaction;
import com.ixrafen.fitasa.ui.activity.FactorActivity;
import com.ixrafen.fitasa.ui.adapters.TransactionListAdapter;
import com.ixrafen.fitasa.viewmodel.UserPaymentViewModel;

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

import saman.zamani.persiandate.PersianDate;

public class UserPayManagmentFragment extends Fragment {

    /**
     * Saved in onAttach. Every preference read, dialog and adapter built here uses it, so these
     * methods assume the fragment is attached.
     */
    private Context mContext;
    private UserPaymentViewModel userPaymentViewModel;
    private TextView txtNoItem,txtCreditAmount;
    private RecyclerView rclTransactionList;
    private ImageButton imbAddCredit;
    private static final String REQUEST_INDREASE_CREDIT="";
    private ArrayList<Transaction> trncList;
    private TransactionListAdapter trncAdapter;
    /**
     * The wallet value as text. It is "0" until a credit request succeeds, and then holds the
     * server's Wallet field.
     */
    private String creditAmount="0";
    private ProgressBar prgs;
    /**
     * The next transaction page to request. onResume resets it to 1.
     */
    private int pageid = 1;
    /**
     * False while a transaction page request is in flight. The scroll listener and onResume both
     * check it, so neither starts a second request nor resets the list in the middle of one.
     */
    private boolean canSearch=true;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext=context;
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_user_pay_managment, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        userPaymentViewModel= ViewModelProviders.of(this).get(UserPaymentViewModel.class);
        initViews(view);

    }

    private void initViews(View v){
        rclTransactionList=v.findViewById(R.id.AUPM_rclTransactionList);
        txtNoItem = v.findViewById(R.id.AUPM_txtNoItemText);
        imbAddCredit=v.findViewById(R.id.AUPM_imbAddCredit);
        txtCreditAmount=v.findViewById(R.id.AUPM_txtCreditAmount);
        prgs=v.findViewById(R.id.FUPM_prgs);

        LinearLayoutManager manager= new LinearLayoutManager(mContext);
        rclTransactionList.setLayoutManager(manager);
        // Shows the default "0" with the currency label until requestCreditAmount fills in the
        // real balance.
        txtCreditAmount.setText ( creditAmount+" تومان ");
        imbAddCredit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showIncreamentCreditDialog();
            }
        });

        rclTransactionList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // load the next page once the list reaches its bottom
                if (canSearch) {
                    if (!rclTransactionList.canScrollVertically(1)) {
                        // Passing -1 makes the request use the pageid field, so each scroll to the
                        // bottom asks for the page after the last one that loaded.
                        requestTransactionsList(-1);
                    }
                }
            }
        });
    }

    /**
     * Fetches the wallet balance. The body must be JSON whose Code is 200 and whose Result object
     * holds a Wallet string. Any other shape is only logged, and the text already shown stays in
     * place.
     */
    private void requestCreditAmount() {
        prgs.setVisibility(View.VISIBLE);
        HttpLoggingInterceptor logger = new HttpLoggingInterceptor();
        logger.setLevel(HttpLoggingInterceptor.Level.BASIC);

        OkHttpClient client = new OkHttpClient.Builder()
                .addInterceptor(logger).connectTimeout(200, TimeUnit.SECONDS) .readTimeout(200, TimeUnit.SECONDS).build();
        Retrofit re = new Retrofit.Builder().baseUrl("https://api-server.example/")
                .client(client)
                .addConverterFactory(GsonConverterFactory.create()).build();
        APIinterface api = re.create(APIinterface.class);

        // Retrofit's enqueue runs the call off the main thread and delivers the callbacks on it,
        // so the callbacks update the views directly.
        api.getCreditionAmount(getToken()).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if (response.code() == 200) {
                    try {
                        String resp = response.body().string();
                        Log.d("CREDIT_AMOUNT_RESPONSE", "res: "+resp);
                        JSONObject jsonResp=new JSONObject(resp);
                        int code=jsonResp.getInt("Code");
                        if(code==200){
                            JSONObject jsonResult=jsonResp.getJSONObject("Result");
                            creditAmount=jsonResult.getString("Wallet");
                            txtCreditAmount.setText(getString(R.string.pricetoman, Formater.getThreeDigitFormated(creditAmount+"")));
                        }else{
                            Log.d("CREDIT_AMOUNT_RESPONSE", "error: "+resp);
                        }

                    } catch (IOException | IllegalStateException | JSONException | NullPointerException e) {
                        e.printStackTrace();
                        Log.d("CREDIT_AMOUNT_RESPONSE", "error: "+e.toString());
                    }
                } else {
                    Log.d("CREDIT_AMOUNT_RESPONSE", "response code: "+ response.code());
                }
                prgs.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                prgs.setVisibility(View.INVISIBLE);
                Log.d("CREDIT_AMOUNT_RESPONSE", "error: "+t.toString());

            }
        });

    }

    /**
     * Loads one page of transactions and appends it to trncList. A pageId of -1 selects the pageid
     * field; any other value is sent as given, though a success still advances pageid by one.
     */
    private void requestTransactionsList( int pageId){
        prgs.setVisibility(View.VISIBLE);
        // Cleared before the call and set again in both callbacks, so every outcome reopens
        // paging: success, error code or failure.
        canSearch=false;
        HttpLoggingInterceptor logger = new HttpLoggingInterceptor();
        logger.setLevel(HttpLoggingInterceptor.Level.BASIC);

        OkHttpClient client = new OkHttpClient.Builder()
                .addInterceptor(logger).connectTimeout(200, TimeUnit.SECONDS) .readTimeout(200, TimeUnit.SECONDS).build();
        Retrofit re = new Retrofit.Builder().baseUrl("https://api-server.example/")
                .client(client)
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        APIinterface api = re.create(APIinterface.class);
        // -1 means "use the current paging position"
        Call<ResponseBody> request;
        if(pageId==-1) {
            request=api.getTransactionList(pageid,getToken());
        }else{
            request=api.getTransactionList(pageId,getToken());
        }
        request.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if (response.code() == 200) {
                    try {

                        String strResp = response.body().string();
                        JSONObject jsonObjectResponse= new JSONObject(strResp);
                        int code=jsonObjectResponse.getInt("Code");
                        if(code==200) {
                            Log.d("TRANSAC_LIST_RESPONSE", "res: "+jsonObjectResponse.getString("Result"));
                            // Rows are appended, not replaced, so the list only starts over when
                            // onResume builds a new list and adapter.
                            trncList.addAll(JsonParser.parseUserTransactionsList(jsonObjectResponse.getString("Result")));
                            rclTransactionList.getAdapter().notifyDataSetChanged();
                            trncAdapter.notifyDataSetChanged();
                            // The empty message depends on the whole accumulated list, so once any
                            // row has loaded, an empty later page keeps it hidden.
                            if(trncList.size()==0){
                                txtNoItem.setVisibility(View.VISIBLE);
                            }else{
                                txtNoItem.setVisibility(View.GONE);
                            }
                            // Advanced only after a page with Code 200 was parsed, so a failed or
                            // rejected page is requested again next time. For example, after pages
                            // 1 and 2 load, pageid is 3.
                            pageid++;

                        }else{
                            Log.d("TRANSAC_LIST_RESPONSE", "error: "+strResp);
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                        Log.d("TRANSAC_LIST_RESPONSE", "error: "+e.toString());
                    } catch (JSONException | NullPointerException e) {
                        e.printStackTrace();
                        Log.d("TRANSAC_LIST_RESPONSE", "error: "+e.toString());
                    }
                } else {
                    Log.d("TRANSAC_LIST_RESPONSE", "response code: "+ response.code());
                }
                prgs.setVisibility(View.INVISIBLE);
                canSearch=true;
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                prgs.setVisibility(View.INVISIBLE);
                Log.d("TRANSAC_LIST_RESPONSE", "error: "+t.toString());
                canSearch=true;
            }
        });

    }


    /**
     * Builds a full-width, centred amount dialog. The window's current attributes are copied
     * first, so its other settings are kept while width, height and gravity are overridden.
     */
    private void showIncreamentCreditDialog(){
        final Dialog amountDialog=new Dialog(mContext);
        amountDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        amountDialog.setContentView(R.layout.dialog_add_credit);
        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
        layoutParams.copyFrom(amountDialog.getWindow().getAttributes());
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        layoutParams.gravity = Gravity.CENTER;
        amountDialog.getWindow().setAttributes(layoutParams);
        TextView txtHeader=amountDialog.findViewById(R.id.DAC_txtHeader);
        Button btnPay=amountDialog.findViewById(R.id.DAC_btnPay);
        EditText edtAmount=amountDialog.findViewById(R.id.DAC_edtIncreamentAmount);
        edtAmount.addTextChangedListener(new NumberTextWatcher(edtAmount));
        btnPay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String amount=edtAmount.getText().toString().trim();
                Log.e("amount",amount);
                // Text that Formater.isDecimalNumber rejects gets the mostbeToman message. An
                // accepted amount below 100, such as 50, gets the top100 message and the dialog
                // stays open. An amount of 100 or more closes the dialog and starts the top-up.
                if(Formater.isDecimalNumber(amount)){
                    int price = Formater.getDecimalAmount(amount);
                    if(price< 100){
                        txtHeader.setText(getString(R.string.top100));
                    }else{
                        amountDialog.dismiss();
                        requestAddCreadition(price);
                    }
                }else{
                    txtHeader.setText(getString(R.string.mostbeToman));
                }
            }
        });

        amountDialog.show();
    }

    @Override
    public void onResume() {
        super.onResume();
        // If a page request is still in flight, the list and paging are left alone. Otherwise page
        // 1 is loaded into a fresh list and adapter, so coming back to this screen shows the list
        // from the start instead of appending rows twice.
        if(canSearch) {
            pageid = 1;
            trncList = new ArrayList<>();
            trncAdapter = new TransactionListAdapter(mContext, trncList);
            rclTransactionList.setAdapter(trncAdapter);
            rclTransactionList.setHasFixedSize(true);
            requestTransactionsList(-1);
        }
        requestCreditAmount();

    }
    /**
     * Shows a modal progress dialog and asks the view model for a credit factor of the given
     * amount. When the LiveData emits a factor number, it opens FactorActivity with a Factor built
     * from that number, the user's first and last name from the "user" preferences, today's
     * Persian date and the amount.
     */
    private void requestAddCreadition(final int amount){
        final Dialog progressDialog = new com.ixrafen.fitasa.ui.custumwidgets.ProgressBar().progressDialog(mContext);
        progressDialog.show();
        // Observed with the fragment as lifecycle owner, so emissions are not delivered once the
        // fragment is destroyed.
        userPaymentViewModel.addCreditFactor(amount).observe(this, new Observer<Integer>() {
            @Override
            public void onChanged(Integer factorNumber) {
                progressDialog.dismiss();
                try {
                    Intent factorIntent=new Intent(mContext, FactorActivity.class);
                    Factor factor=new Factor();
                    factor.setFactorcode(factorNumber);
                    factor.setUsername(mContext.getSharedPreferences("user", Context.MODE_PRIVATE).getString("FirstName","")+" "+ mContext.getSharedPreferences("user", Context.MODE_PRIVATE).getString("LastName",""));
                    factor.setDate(getToday());
                    factor.setSumTotal(amount);
                    factorIntent.putExtra("action","addCredit");
                    factorIntent.putExtra("factor",factor);
                    factorIntent.putExtra("mode",1);
                    startActivity(factorIntent);
                } catch (NullPointerException e) {
                    e.printStackTrace();
                }

            }
        });
    }

    /**
     * Formats today's date in the Persian calendar as year/month/day, with month and day
     * zero-padded to two digits. For example, month 3 and day 12 give year/03/12.
     */
    public String getToday() {
        String today = "";
        PersianDate pDate = new PersianDate();
        today = String.valueOf(pDate.getShYear()) + "/";
        if (pDate.getShMonth() < 10) {
            String month = "0" + String.valueOf(pDate.getShMonth());
            today += month + "/";
        } else {
            today += String.valueOf(pDate.getShMonth()) + "/";
        }

        if (pDate.getShDay() < 10) {
            String day = "0" + String.valueOf(pDate.getShDay());
            today += day;

        } else {
            today += String.valueOf(pDate.getShDay());
        }

        return today;
    }

    /**
     * Returns the stored Api-Token, or an empty string when the "user" preferences have none. Both
     * network calls send it as is.
     */
    private String getToken() {
        return mContext.getSharedPreferences("user", Context.MODE_PRIVATE).getString("Api-Token", "");
    }
}
