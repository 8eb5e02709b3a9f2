/*
 * Wraps the payment endpoints. Each public method reads the Api-Token saved in the "user"
 * preferences, builds a fresh Retrofit interface from a new PaymentService, and enqueues one
 * request. It returns a LiveData that the callback fills later through postValue. Replies are
 * checked with ParsePayment.getCode, and only a Code of 200 yields real data; errors surface as -1
 * or null rather than as exceptions. getFc builds the order from
 * RegisterOnGymActivity.factorItems, a static list shared with that screen, so the list must be
 * filled before the call. No state is kept between calls, and each returned LiveData is new and
 * receives at most one value.
 */
package com.ixrafen.fitasa.data.repositories;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;
import android.widget.Toast;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.ixrafen.fitasa.R;
import com.ixrafen.fitasa.data.api.APIinterface;
import com.ixrafen.fitasa.data.api.PaymMentApi;
import com.ixrafen.fitasa.data.api.service.PaymentService;
import com.ixrafen.fitasa.data.json_parser.ParsePayment;
import com.ixrafen.fitasa.model.Factor;
import com.ixrafen.fitasa.model.Payment;
import com.ixrafen.fitasa.ui.activity.RegisterOnGymActivity;
import com.google.gson.JsonObject;

import java.io.IOException;

import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PaymentRepository {
    /**
     * These values are sent to the server as pay_type, and getPaymentUrlOrPurchase uses them to
     * choose the url it reports: 1 takes the url from the response, and 2 uses the literal "ok".
     */
    public static final int PAYMENT_MODE_BANK = 1;
    public static final int PAYMENT_MODE_CREDIT = 2;
    /**
     * Posts the wallet amount parsed from the reply when its Code is 200. It posts -1 for any
     * other Code, for unreadable JSON, for an IO error or for a network failure, so observers must
     * read -1 as an error marker rather than a balance. When the body is null, as Retrofit gives
     * for a non-2xx HTTP status, nothing is posted at all.
     */
    public LiveData<Integer> getWallet(Context context) {

        MutableLiveData<Integer> walletMutableLiveData = new MutableLiveData<>();

        PaymentService paymentService = new PaymentService();
        APIinterface apiinterface = paymentService.getRetrofit().create(APIinterface.class);

        SharedPreferences sharedPreferences = context.getSharedPreferences("user", Context.MODE_PRIVATE);
        String token = sharedPreferences.getString("Api-Token", "");

        apiinterface.getCreditionAmount(token).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if (response.body() != null) {

                    try {
                        // string() reads the whole stream, and the body can be consumed only once,
                        // so the text is kept and parsed from this variable.
                        String string = response.body().string();

                        JSONObject responseJson = new JSONObject(string);

                        ParsePayment parsePayment = new ParsePayment();

                        int code = parsePayment.getCode(responseJson);

                        if (code == 200) {

                            int wallet = parsePayment.getWallet(responseJson);

                            walletMutableLiveData.postValue(wallet);
                        } else {

                            walletMutableLiveData.postValue(-1);
                        }
                    } catch (JSONException | RuntimeException | IOException e) {
                        e.printStackTrace();
                        walletMutableLiveData.postValue(-1);
                    }
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                walletMutableLiveData.postValue(-1);
                t.printStackTrace();
            }
        });

        return walletMutableLiveData;
    }

    /**
     * Sends the order built by convertFactorToJsonString and posts the Payment that
     * ParsePayment.getPaymentDetails reads from a Code 200 reply, or null otherwise. The declared
     * JSONException can only come from building the request body, which happens before anything is
     * enqueued. Only the gym id is taken from factor; the class list comes from the static
     * RegisterOnGymActivity.factorItems.
     */
    public LiveData<Payment> getFc(Context context, int mode, Factor factor) throws JSONException {
        MutableLiveData<Payment> liveData = new MutableLiveData<>();

        PaymentService paymentService = new PaymentService();
        PaymMentApi apiinterface = paymentService.getRetrofit().create(PaymMentApi.class);

        Log.w("OnGetFc", "mode is :" + mode);
        Log.w("OnGetFc", "factor item size : " + RegisterOnGymActivity.factorItems.size());

        SharedPreferences sharedPreferences = context.getSharedPreferences("user", Context.MODE_PRIVATE);
        String token = sharedPreferences.getString("Api-Token", "");
        apiinterface.getFC(token, convertFactorToJsonString(factor, mode)).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                ParsePayment parsePayment = new ParsePayment();
                try {
                    // String concatenation turns a null body into the text "null", which
                    // JSONObject rejects, so a missing body ends in the catch and posts null.
                    JSONObject responseJson = new JSONObject("" + response.body());
                    int code = parsePayment.getCode(responseJson);
                    if (code == 200) {

                        // Parses the same body a second time, from toString, for
                        // getPaymentDetails; both parses see identical text.
                        JSONObject json = new JSONObject(response.body().toString());
                        Payment payment = parsePayment.getPaymentDetails(json);
                        liveData.postValue(payment);
                    } else {
                        liveData.postValue(null);
                    }

                } catch (JSONException | NullPointerException e) {
                    e.printStackTrace();
                    liveData.postValue(null);

                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                t.printStackTrace();
                liveData.postValue(null);
            }
        });


        return liveData;
    }

    /**
     * Asks for the payment of an existing factor number fc. With Code 200 the Payment is marked
     * purchased, and its url is the server's url in bank mode, the literal "ok" in credit mode,
     * and left unset for any other mode. Code 404 posts a Payment that carries fc with purchase
     * false. Code 600 shows the not-enough-money toast and posts no value, so observers receive
     * nothing. Any other Code or a parse failure posts null.
     */
    public LiveData<Payment> getPaymentUrlOrPurchase(Context context, int fc, final int mode) {
        MutableLiveData<Payment> liveData = new MutableLiveData<>();

        PaymentService paymentService = new PaymentService();
        PaymMentApi apiinterface = paymentService.getRetrofit().create(PaymMentApi.class);

        SharedPreferences sharedPreferences = context.getSharedPreferences("user", Context.MODE_PRIVATE);
        String token = sharedPreferences.getString("Api-Token", "");

        apiinterface.getPaymentUrl(token, fc).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                ParsePayment parsePayment = new ParsePayment();
                try {
                    int code = parsePayment.getCode(new JSONObject(response.body().toString()));
                    if (code == 200) {
                        Payment payment = new Payment();
                        if (mode == PAYMENT_MODE_BANK) {
                            payment.setUrl(parsePayment.getUrl(new JSONObject(response.body().toString())));
                        } else if (mode == PAYMENT_MODE_CREDIT) {
                            payment.setUrl("ok");
                        }
                        payment.setPurchase(true);

                        liveData.postValue(payment);
                    } else if (code == 404) {

                        Payment payment = new Payment();
                        payment.setFC(fc);
                        payment.setPurchase(false);

                        liveData.postValue(payment);
                    } else if (code == 600) {

                        // A Toast needs a thread with a Looper, and Retrofit on Android runs this
                        // callback on the main thread, which has one.
                        Toast.makeText(context, context.getString(R.string.not_enogh_money), Toast.LENGTH_SHORT).show();
                    } else {

                        liveData.postValue(null);
                    }
                } catch (JSONException | NullPointerException e) {
                    e.printStackTrace();
                    liveData.postValue(null);
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                t.printStackTrace();
                liveData.postValue(null);
            }
        });

        return liveData;
    }

    /**
     * Builds the request body as text and stores every value as a string. For example, gym id 5,
     * mode 1 and one item with class id 3 and period type 2 give
     * {"gym_id":"5","pay_type":"1","classes":[{"class_id":"3","period_type":"2"}]}. An empty
     * factorItems list gives an empty classes array rather than an error.
     */
    private String convertFactorToJsonString(Factor factor, int mode) throws JSONException {

        JSONObject jsonObject = new JSONObject();

        jsonObject.put("gym_id", "" + factor.getGymid());
        jsonObject.put("pay_type", "" + mode);

        JSONArray factorArray = new JSONArray();

        Log.w("Factor", "factor item size from convert : " + RegisterOnGymActivity.factorItems.size());

        for (int i = 0; i < RegisterOnGymActivity.factorItems.size(); i++) {
            JSONObject factor1 = new JSONObject();


            factor1.put("class_id", "" + RegisterOnGymActivity.factorItems.get(i).getClasid());
            factor1.put("period_type", "" + RegisterOnGymActivity.factorItems.get(i).getPeriod_type());

            factorArray.put(factor1);
        }

        jsonObject.put("classes", factorArray);

        Log.w("Factor", "factor details is : " + jsonObject);
        return "" + jsonObject;
    }

    /**
     * Sends an amount to the credit-factor endpoint and posts the Integer that ParsePayment.getFC
     * reads from a Code 200 reply. It posts null for any other Code, a missing body or a network
     * failure. Unlike getCode, getFC receives the Gson body directly, without conversion to
     * org.json.
     */
    public LiveData<Integer> addCreditFactor(Context context, int amountMoney) {
        MutableLiveData<Integer> liveData = new MutableLiveData<>();

        PaymentService paymentService = new PaymentService();
        PaymMentApi apiinterface = paymentService.getRetrofit().create(PaymMentApi.class);

        SharedPreferences sharedPreferences = context.getSharedPreferences("user", Context.MODE_PRIVATE);
        String token = sharedPreferences.getString("Api-Token", "");

        apiinterface.addCreditFactor(token, amountMoney).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                ParsePayment parsePayment = new ParsePayment();
                try {
                    int code = parsePayment.getCode(new JSONObject(response.body().toString()));
                    if (code == 200) {
                        Integer FC = parsePayment.getFC(response.body());

                        liveData.postValue(FC);
                    } else {

                        liveData.postValue(null);
                    }
                } catch (JSONException | NullPointerException e) {
                    liveData.postValue(null);
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                t.printStackTrace();
                liveData.postValue(null);
            }
        });

        return liveData;

    }

    /**
     * Sends Id to the credit endpoint and posts the url read from a Code 200 reply. Every other
     * outcome posts null, including a null body, which throws inside the try.
     */
    public LiveData<String> addCredit(Context context, String Id) {

        MutableLiveData<String> liveData = new MutableLiveData<>();

        PaymentService paymentService = new PaymentService();
        PaymMentApi apiinterface = paymentService.getRetrofit().create(PaymMentApi.class);

        SharedPreferences sharedPreferences = context.getSharedPreferences("user", Context.MODE_PRIVATE);
        String token = sharedPreferences.getString("Api-Token", "");

        apiinterface.addCredit(token, Id).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                ParsePayment parsePayment = new ParsePayment();
                try {

                    int code = parsePayment.getCode(new JSONObject(response.body().toString()));

                    if (code == 200) {
                        String url = parsePayment.getUrl(new JSONObject(response.body().toString()));
                        liveData.postValue(url);

                    } else {
                        liveData.postValue(null);
                    }
                } catch (JSONException | NullPointerException e) {
                    liveData.postValue(null);
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                t.printStackTrace();
                liveData.postValue(null);
            }
        });


        return liveData;
    }

}
