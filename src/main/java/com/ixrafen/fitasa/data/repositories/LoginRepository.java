/*
 * Runs the app's account requests over Retrofit: login, a registration check, registration, token
 * fetches, state and city lists, base user data, password change and profile update. Each public
 * request method makes a fresh LiveData, enqueues an asynchronous call and returns the LiveData at
 * once; the callbacks later post the outcome, mostly as a Boolean or a ResponseModel. A successful
 * login or registration chains a second call through RoadMapService to fetch the Api-Token, and
 * registration then also chains getBaseData. Shared state lives in the "user" SharedPreferences
 * file. Login and registration write logstatus and the tokens there, and getBaseData,
 * changePassword and updateUserInfo read Api-Token from it, sending an empty string when none is
 * stored.
 */
package com.ixrafen.fitasa.data.repositories;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.ixrafen.fitasa.R;
import com.ixrafen.fitasa.data.api.UserLoginApi;
import com.ixrafen.fitasa.data.api.service.BaseService;
import com.ixrafen.fitasa.data.api.service.RoadMapService;
import com.ixrafen.fitasa.data.firebase.CrashLyticsData;
import com.ixrafen.fitasa.data.json_parser.ParseLogin;
import com.ixrafen.fitasa.model.BaseResponse;
import com.ixrafen.fitasa.model.CityModel;
import com.ixrafen.fitasa.model.ResponseModel;
import com.ixrafen.fitasa.model.StateModel;
import com.ixrafen.fitasa.model.Token;
import com.ixrafen.fitasa.model.User;
import com.google.android.material.snackbar.Snackbar;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.util.List;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * repository for login and registration
 */
public class LoginRepository {

    /**
     * The returned LiveData is not settled by the login call alone. On a body code of 200 it stays
     * empty until getToken posts true or false. Every other outcome posts false here. The view is
     * only used to anchor a Snackbar.
     */
    public LiveData<Boolean> login(View view, final String username, final String pass, final Context context) {
        final MutableLiveData<Boolean> loginLiveData = new MutableLiveData<>();
        // The editor is created before the request and captured by the callback, so each branch
        // below writes to the same "user" preferences file.
        final SharedPreferences.Editor editor = context.getSharedPreferences("user", Context.MODE_PRIVATE).edit();

        new BaseService().getRetrofit().create(UserLoginApi.class)
                .login(username, pass)
                .enqueue(new Callback<JsonObject>() {
                    @Override
                    public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                        try {
                            ParseLogin parse = new ParseLogin();
                            // The status is the code read from the JSON body by ParseLogin, not
                            // the HTTP status. For example, an HTTP 200 reply whose body carries
                            // code 404 takes the not-found branch.
                            Integer code = parse.getCode(response.body());
                            if (code == 200) {
                                User user = parse.loginParse(response.body());
                                // logstatus and RefreshToken are saved as soon as the login reply
                                // succeeds, before the Api-Token is fetched. getToken stores the
                                // Api-Token itself and never touches logstatus.
                                editor.putBoolean("logstatus", true)
                                        .putString("RefreshToken", user.getRefreshToken())
                                        .apply();
                                // Control passes to getToken with the same credentials and the
                                // same LiveData, so the caller's observer gets its final answer
                                // from that second request.
                                getToken(username, pass, context, loginLiveData);
                            } else if (code == 404) {
                                Log.w(LoginRepository.class.getName(), "not found user");
                                makeSnake(R.string.notfounduser, view, context);
                                loginLiveData.postValue(false);
                                // A not-found user and a generic failure reset the same three
                                // keys, so a stale token from an earlier session is not left in
                                // place.
                                editor.putBoolean("logstatus", false)
                                        .putString("Api-Token", "")
                                        .putString("RefreshToken", "")
                                        .apply();
                            } else {
                                Log.w(LoginRepository.class.getName(), "  log failed");
                                makeSnake(R.string.logfailed, view, context);
                                loginLiveData.postValue(false);
                                editor.putBoolean("logstatus", false)
                                        .putString("Api-Token", "")
                                        .putString("RefreshToken", "")
                                        .apply();
                            }
                        } catch (Throwable throwable) {
                            // Any exception while parsing, including a failed user parse, posts
                            // false but leaves the preferences unchanged, unlike the two explicit
                            // failure branches.
                            throwable.printStackTrace();
                            loginLiveData.postValue(false);
                            Log.e(LoginRepository.class.getName(), "" + throwable.getMessage());
                        }
                    }

                    @Override
                    public void onFailure(Call<JsonObject> call, final Throwable t) {
                        t.printStackTrace();
                        // A network failure or timeout resets the same keys as a rejected login.
                        // The Snackbar then reports a connection timeout.
                        loginLiveData.postValue(false);
                        editor.putBoolean("logstatus", false)
                                .putString("Api-Token", "")
                                .putString("RefreshToken", "")
                                .apply();
                        makeSnake(R.string.connectiontimeout, view, context);
                    }


                });

        return loginLiveData;
    }


    /**
     * The result is true only when the body code is 304. Code 200, any other code, a JSON or null
     * error, and a network failure all post false.
     */
    public LiveData<Boolean> checkUserOnRegister(String userName, Context context, String fName, String lName) {
        BaseService baseService = new BaseService();
        final MutableLiveData<Boolean> checkUserMutableLiveData = new MutableLiveData<>();

        baseService.getRetrofit().create(UserLoginApi.class)
                .checkUserOnRegister(userName, fName, lName)
                .enqueue(new Callback<JsonObject>() {
                    @Override
                    public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                        try {
                            ParseLogin parseLogin = new ParseLogin();
                            int code = parseLogin.getCode(response.body());

                            if (code == 200) {
                                checkUserMutableLiveData.postValue(false);
                            } else if (code == 304) {
                                checkUserMutableLiveData.postValue(true);
                            } else {
                                checkUserMutableLiveData.postValue(false);
                            }

                        } catch (JSONException | NullPointerException e) {
                            e.printStackTrace();
                            Log.e(getClass().getName(), "json error");
                            checkUserMutableLiveData.postValue(false);
                        }
                    }

                    @Override
                    public void onFailure(Call<JsonObject> call, Throwable t) {
                        checkUserMutableLiveData.postValue(false);
                    }
                });


        return checkUserMutableLiveData;
    }

    /**
     * This method is public and is also used by login, which hands over its own LiveData. It posts
     * true only when the token reply's body code is 200, and false in every other case, including
     * a missing body, which lands in the Throwable catch.
     */
    public void getToken(final String username, final String pass, final Context context, final MutableLiveData<Boolean> loginLiveData) {
        // It uses RoadMapService rather than BaseService, so it talks to a different Retrofit
        // setup than the login request that precedes it.
        new RoadMapService().getRetrofit().create(UserLoginApi.class)
                .getToken(username, 1, pass, "com.ixrafen.fitasa")
                .enqueue(new Callback<BaseResponse<Token>>() {
                    @Override
                    public void onResponse(@NonNull Call<BaseResponse<Token>> call, @NonNull Response<BaseResponse<Token>> response) {
                        try {
                            if (response.body().getCode() == 200) {
                                loginLiveData.postValue(true);
                                // A new editor is opened here instead of reusing the one in login.
                                // SharedPreferences.apply updates the in-memory values at once, so
                                // later reads of Api-Token in this process see the new token.
                                context.getSharedPreferences("user", Context.MODE_PRIVATE).edit()
                                        .putString("Api-Token", response.body().getResult().getApiToken())
                                        .apply();
                                Log.e("token", "get token successful");
                            } else {
                                loginLiveData.postValue(false);

                            }
                        } catch (Throwable e) {
                            e.printStackTrace();
                            loginLiveData.postValue(false);
                        }

                    }

                    @Override
                    public void onFailure(@NonNull Call<BaseResponse<Token>> call, @NonNull Throwable t) {
                        t.printStackTrace();
                        loginLiveData.postValue(false);
                    }
                });
    }

    /**
     * It does the same token request as getToken but reports through the registration LiveData as
     * a ResponseModel. On success it also starts getBaseData.
     */
    public void getTokenForReg(final String username, final String pass, final Context context, final MutableLiveData<ResponseModel> registerLiveData) {
        new RoadMapService().getRetrofit().create(UserLoginApi.class)
                .getToken(username, 1, pass, "com.ixrafen.fitasa")
                .enqueue(new Callback<BaseResponse<Token>>() {
                    @Override
                    public void onResponse(@NonNull Call<BaseResponse<Token>> call, @NonNull Response<BaseResponse<Token>> response) {
                        try {
                            if (response.body().getCode() == 200) {
                                // Success is posted before the token is written. On Android,
                                // Retrofit delivers this callback on the main thread and postValue
                                // notifies observers on a later main-thread pass, so the token is
                                // already stored by the time they run.
                                registerLiveData.postValue(new ResponseModel(R.string.registersucceed, 200, true, null));
                                context.getSharedPreferences("user", Context.MODE_PRIVATE).edit()
                                        .putString("Api-Token", response.body().getResult().getApiToken())
                                        .apply();
                                // getBaseData reads Api-Token from preferences, so it must follow
                                // the apply above. Its returned LiveData is ignored here, so the
                                // base-data result does not affect the registration outcome.
                                getBaseData(context);
                                Log.e("token", "get token successful");
                            } else {
                                // A non-200 token reply uses the logfailed message with code -1,
                                // even though registration on the server already succeeded.
                                registerLiveData.postValue(new ResponseModel(R.string.logfailed, -1, false, null));
                            }
                        } catch (Throwable e) {
                            e.printStackTrace();
                            registerLiveData.postValue(new ResponseModel(R.string.logfailed, -1, false, null));
                        }

                    }

                    @Override
                    public void onFailure(@NonNull Call<BaseResponse<Token>> call, @NonNull Throwable t) {
                        t.printStackTrace();
                        registerLiveData.postValue(new ResponseModel(R.string.logfailed, -1, false, null));
                    }
                });
    }

    /**
     * The returned LiveData gets exactly one ResponseModel, either from the register reply or,
     * after a 200, from getTokenForReg. The stateId and cityId values go into the request body and
     * into preferences unchanged.
     */
    public LiveData<ResponseModel> register(final String username, final String pass, final String fname, final String lname,
                                            final String gender, final String birthdate, final Context context, final int stateId, final int cityId) {
        final MutableLiveData<ResponseModel> registerLiveData = new MutableLiveData<>();
        try {
            // If context is null, the call below throws here, the outer catch only logs it, and
            // the returned LiveData never receives a value.
            final SharedPreferences.Editor editor = context.getSharedPreferences("user", Context.MODE_PRIVATE).edit();
            final String date = birthdate;
            // built as JSON so quotes or backslashes in user input are escaped
            JsonObject bodyJson = new JsonObject();
            bodyJson.addProperty("FirstName", fname);
            bodyJson.addProperty("LastName", lname);
            bodyJson.addProperty("Gender", gender);
            bodyJson.addProperty("BirthDate", date);
            bodyJson.addProperty("Password", pass);
            // StateId and CityId are added as JSON numbers, not strings. For example, stateId 3 is
            // serialized as "StateId":3.
            bodyJson.addProperty("StateId", stateId);
            bodyJson.addProperty("CityId", cityId);
            String body = bodyJson.toString();

            // The mobile number travels as its own argument, apart from the JSON body string.
            new BaseService().getRetrofit().create(UserLoginApi.class)
                    .register(username, "" + body)
                    .enqueue(new Callback<JsonObject>() {
                        @Override
                        public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                            try {
                                ParseLogin parse = new ParseLogin();
                                int code = parse.getCode(response.body());
                                if (code == 200) {
                                    final User user = parse.registerParse(response.body());
                                    // The whole profile is cached locally from the values the
                                    // caller passed in, not from the reply. Only the two tokens
                                    // come from the parsed user. Api-Token here is later
                                    // overwritten by getTokenForReg.
                                    editor.putBoolean("logstatus", true)
                                            .putString("FirstName", fname)
                                            .putString("LastName", lname)
                                            .putString("MobileNumber", username)
                                            .putString("Datebirth", date)
                                            .putString("Gender", gender)
                                            .putInt("StateId", stateId)
                                            .putInt("CityId", cityId)
                                            .putString("Api-Token", user.getApitoken())
                                            .putString("RefreshToken", user.getRefreshToken())
                                            .apply();

                                    Log.e(LoginRepository.class.getName(), "register successful");
                                    // Registration is reported as finished only after the token
                                    // request, which posts the final ResponseModel.
                                    getTokenForReg(username, pass, context, registerLiveData);
                                } else if (code == 401) {
                                    // Code 401, and any code that is not 200, 303 or 400, posts an
                                    // error without clearing preferences. Codes 303 and 400 wipe
                                    // the stored profile first.
                                    registerLiveData.postValue(new ResponseModel(R.string.passworwrong, code, false, null));
                                } else if (code == 303) {
                                    setEmptyItem(editor);
                                    registerLiveData.postValue(new ResponseModel(R.string.duplicateuser, code, false, null));
                                } else if (code == 400) {
                                    setEmptyItem(editor);
                                    registerLiveData.postValue(new ResponseModel(R.string.invalid_mobile_number, code, false, null));
                                } else {
                                    registerLiveData.postValue(new ResponseModel(R.string.logfailed, code, false, null));
                                }
                            } catch (JSONException | NullPointerException e) {
                                e.printStackTrace();
                                Log.e(LoginRepository.class.getName(), "" + e.getMessage());
                                setEmptyItem(editor);
                                registerLiveData.postValue(new ResponseModel(R.string.phoneNumberDelai, -1, false, null));
                            }
                        }

                        @Override
                        public void onFailure(Call<JsonObject> call, final Throwable t) {
                            Log.d(LoginRepository.class.getName(), "register failed " + t.getMessage());
                            registerLiveData.postValue(new ResponseModel(R.string.connectiontimeout, -1, false, null));
                            // A network failure also clears the profile. It posts
                            // connectiontimeout, and the clearing is applied after the post.
                            setEmptyItem(editor);
                        }
                    });
        } catch (NullPointerException e) {
            Log.e(getClass().getName(), e.getMessage() + "json error");
        }
        return registerLiveData;
    }

    /**
     * Resets every key that register writes, and also clears a Password key, which nothing shown
     * here ever sets. Integer ids fall back to 0 and strings to empty. It is package-private and
     * shares the caller's editor.
     */
    void setEmptyItem(SharedPreferences.Editor editor) {
        editor.putBoolean("logstatus", false)
                .putString("FirstName", "")
                .putString("LastName", "")
                .putString("MobileNumber", "")
                .putString("Password", "")
                .putString("Datebirth", "")
                .putString("Gender", "")
                .putInt("StateId", 0)
                .putInt("CityId", 0)
                .putString("Api-Token", "")
                .putString("RefreshToken", "")
                .apply();
    }

    /**
     * The message text comes from the string resource errorId. The Snackbar's own text view is
     * looked up by its material id to center the text.
     */
    private void makeSnake(int errorId, View view, Context context) {
        Snackbar snakBar = Snackbar.make(view, context.getString(errorId), Snackbar.LENGTH_LONG).setAction("Action", null);
        TextView textView = snakBar.getView().findViewById(R.id.snackbar_text);
        textView.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
        snakBar.show();
    }


    /**
     * Success posts the parsed list with zeros in the message and code slots. Any parse error,
     * null body or network failure posts a failed ResponseModel with a null list, so observers
     * must check the flag before reading the list.
     */
    public LiveData<ResponseModel<List<StateModel>>> getState() {
        final MutableLiveData<ResponseModel<List<StateModel>>> mutableLiveData = new MutableLiveData<>();
        new BaseService().getRetrofit().create(UserLoginApi.class)
                .getState()
                .enqueue(new Callback<JsonObject>() {
                    @Override
                    public void onResponse(@NonNull Call<JsonObject> call, @NonNull Response<JsonObject> response) {
                        try {
                            ParseLogin parseLogin = new ParseLogin();
                            List<StateModel> list = parseLogin.getStates(response.body());
                            Log.w(LoginRepository.class.getName(), "get state list successfully " + list.size());
                            // list.size() in the log runs before the post, so a null list from the
                            // parser would be caught as a NullPointerException and reported as
                            // failure.
                            mutableLiveData.postValue(new ResponseModel<>(0, 0, true, list));
                        } catch (JSONException | NullPointerException e) {
                            e.printStackTrace();
                            Log.w(LoginRepository.class.getName(), "" + e.getMessage());
                            mutableLiveData.postValue(new ResponseModel<>(0, 0, false, null));
                        }
                    }

                    @Override
                    public void onFailure(@NonNull Call<JsonObject> call, @NonNull Throwable t) {
                        Log.w(LoginRepository.class.getName(), "" + t.getMessage());
                        mutableLiveData.postValue(new ResponseModel<>(0, 0, false, null));
                    }
                });
        return mutableLiveData;
    }

    /**
     * Like getState, but for the cities of one state. The id is shifted by one before it is sent,
     * so an id of 4 requests 5.
     */
    public LiveData<ResponseModel<List<CityModel>>> getCity(int id) {
        final MutableLiveData<ResponseModel<List<CityModel>>> mutableLiveData = new MutableLiveData<>();
        new BaseService().getRetrofit().create(UserLoginApi.class)
                .getCity(id + 1)
                .enqueue(new Callback<JsonObject>() {
                    @Override
                    public void onResponse(@NonNull Call<JsonObject> call, @NonNull Response<JsonObject> response) {
                        try {
                            ParseLogin parseLogin = new ParseLogin();
                            List<CityModel> list = parseLogin.getCity(response.body());
                            Log.w(LoginRepository.class.getName(), "get state list successfully " + list.size());
                            mutableLiveData.postValue(new ResponseModel<>(0, 0, true, list));
                        } catch (JSONException | NullPointerException e) {
                            e.printStackTrace();
                            Log.w(LoginRepository.class.getName(), "" + e.getMessage());
                            mutableLiveData.postValue(new ResponseModel<>(0, 0, false, null));
                        }
                    }

                    @Override
                    public void onFailure(@NonNull Call<JsonObject> call, @NonNull Throwable t) {
                        Log.w(LoginRepository.class.getName(), "" + t.getMessage());
                        mutableLiveData.postValue(new ResponseModel<>(0, 0, false, null));
                    }
                });
        return mutableLiveData;
    }

    /**
     * gets base user's data from server.
     */
    public LiveData<Boolean> getBaseData(final Context context) {
        // The result is false only when the body code is 401 or 403. A 200, any other code, a JSON
        // or null error, and a network failure all post true.
        BaseService service = new BaseService();
        final MutableLiveData<Boolean> loginStatusLiveData = new MutableLiveData<>();

        // The token is read once, when the call is built. A token stored after this point is not
        // used by this request.
        String apiToken = context.getSharedPreferences("user", Context.MODE_PRIVATE)
                .getString("Api-Token", "");

        Call<JsonObject> call = service.getRetrofit().create(UserLoginApi.class)
                .getBaseData(apiToken);
        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(@NonNull Call<JsonObject> call, @NonNull Response<JsonObject> response) {
                try {

                    ParseLogin parseLogin = new ParseLogin();
                    int code = parseLogin.getCode(response.body());
                    // On 200 the Gson JsonObject is re-parsed through its string form into an
                    // org.json JSONObject, which is the form handed to ParseLogin.getBaseData
                    // together with the context.
                    if (code == 200) {
                        Log.i("lr_user_data", response.body().toString());
                        JSONObject jsonObject = new JSONObject(response.body().toString());
                        parseLogin.getBaseData(context, jsonObject);
                        // After parsing, the user is registered with crash reporting, then true is
                        // posted, then the Firebase token is sent.
                        logUser(context);
                        loginStatusLiveData.postValue(true);


                        FireBaseRepository fireBaseRepository = new FireBaseRepository();
                        fireBaseRepository.sendFireBaseToken(context);

                        Log.e(getClass().getName(), "user is login");
                    } else if (code == 401 || code == 403) {
                        loginStatusLiveData.postValue(false);
                        Log.e(getClass().getName(), "401,403");
                    } else {
                        // Unrecognized codes post true, the same value as success, so observers
                        // cannot tell them apart from a 200.
                        loginStatusLiveData.postValue(true);
                        Log.e(getClass().getName(), "other");
                    }
                } catch (JSONException | NullPointerException e) {
                    e.printStackTrace();
                    Log.e(getClass().getName(), "json error");
                    Log.e(getClass().getName(), "" + e.getMessage());
                    // Parse failures also post true, matching the network-failure path below.
                    loginStatusLiveData.postValue(true);
                }


            }

            @Override
            public void onFailure(Call<JsonObject> call, final Throwable t) {
                Log.e(getClass().getName(), "" + t.getMessage());
                Log.e(getClass().getName(), "failure error");
                loginStatusLiveData.postValue(true);
            }
        });

        return loginStatusLiveData;
    }


    /**
     * Delegates to CrashLyticsData.LogUser with the context. A new CrashLyticsData is created on
     * each call.
     */
    private void logUser(Context context) {
        CrashLyticsData crashLyticsData = new CrashLyticsData();
        crashLyticsData.LogUser(context);
    }

    /**
     * The LiveData carries true whenever the server replied, whether or not the password changed,
     * and false only on a network failure. User feedback is given through toasts and by dismissing
     * the dialog, not through the LiveData.
     */
    public LiveData<Boolean> changePassword(final String oldPass, final String newPass, final Context context, final Dialog dialog) {
        final MutableLiveData<Boolean> showChangePassProgress = new MutableLiveData<>();
        BaseService baseService = new BaseService();
        String apiToken = context.getSharedPreferences("user", Context.MODE_PRIVATE).getString("Api-Token", "");
        // The reply is taken as a raw ResponseBody and parsed by hand, unlike the other requests,
        // which receive a Gson JsonObject.
        baseService.getRetrofit().create(UserLoginApi.class).changePass(apiToken, oldPass, newPass).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(@NonNull Call<ResponseBody> call, @NonNull Response<ResponseBody> response) {
                try {
                    String x = null;
                    try {
                        // ResponseBody.string() reads the body stream once. If it throws
                        // IOException, x stays null and parsing continues with that value.
                        x = response.body().string();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    JSONObject jsonObject = new JSONObject(x);
                    int code = new ParseLogin().getCode(jsonObject);
                    // Only code 200 shows the first toast and closes the dialog. Any other code
                    // shows the second toast and keeps the dialog open, so the user can try again.
                    if (code == 200) {
                        Toast.makeText(context, "رمز عبور با موفقیت تغییر یافت.", Toast.LENGTH_SHORT).show();
                        dialog.dismiss();
                    } else {
                        Toast.makeText(context, "خطا در تغییر رمز عبور", Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException | NullPointerException e) {
                    e.printStackTrace();
                    Toast.makeText(context, "خطا در تغییر رمز عبور", Toast.LENGTH_SHORT).show();
                }
                // This runs after every outcome of onResponse, including the catch path.
                showChangePassProgress.postValue(true);

            }

            @Override
            public void onFailure(@NonNull Call<ResponseBody> call, @NonNull Throwable t) {
                // On a network failure the dialog is dismissed with no toast, and false is posted.
                Log.e(getClass().getName(), "field to change pass: " + t.getMessage());
                showChangePassProgress.postValue(false);
                dialog.dismiss();
            }
        });
        return showChangePassProgress;
    }

    /**
     * The profile fields are sent with the stored Api-Token, and the LiveData gets true only when
     * the body code is 200. Unlike register, nothing is written to preferences here, so the cached
     * FirstName and the other profile keys keep their old values.
     */
    public LiveData<Boolean> updateUserInfo(final Context context, String firstName, String lastName, String gender, String birthDate) {
        MutableLiveData<Boolean> updateUserInfoMutableLiveData = new MutableLiveData<>();
        BaseService baseService = new BaseService();
        String apiToken = context.getSharedPreferences("user", Context.MODE_PRIVATE).getString("Api-Token", "");
        baseService.getRetrofit().create(UserLoginApi.class)
                .updateUserInfo(apiToken, firstName, lastName, gender, birthDate)
                .enqueue(new Callback<JsonObject>() {
                    @Override
                    public void onResponse(@NonNull Call<JsonObject> call, @NonNull Response<JsonObject> response) {
                        ParseLogin parseLogin = new ParseLogin();
                        try {
                            // The Gson body is converted through its string form to an org.json
                            // JSONObject before the code is read. A null body makes
                            // response.body().toString() throw a NullPointerException, which posts
                            // false.
                            int code = parseLogin.getCode(new JSONObject(response.body().toString()));
                            if (code == 200) {
                                updateUserInfoMutableLiveData.postValue(true);
                            } else {
                                updateUserInfoMutableLiveData.postValue(false);
                            }

                        } catch (JSONException | NullPointerException e) {
                            e.printStackTrace();
                            updateUserInfoMutableLiveData.postValue(false);
                        }
                    }

                    @Override
                    public void onFailure(@NonNull Call<JsonObject> call, @NonNull Throwable t) {
                        t.printStackTrace();
                        updateUserInfoMutableLiveData.postValue(false);
                    }
                });
        return updateUserInfoMutableLiveData;
    }
}
