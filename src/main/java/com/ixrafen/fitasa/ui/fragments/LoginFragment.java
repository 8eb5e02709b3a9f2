/*
 * Runs the login screen: it checks the phone and password input, signs in through LoginViewModel
 * and, once base data has loaded, opens MainActivity. A separate verification-code field checks a
 * checksum digit locally. If that check passes, it asks a web service for the matching center and
 * stores the answer in the "user" preferences. After login, the getCode task looks up a code for
 * the stored mobile number and feeds it into the same center lookup. Lifecycle order matters:
 * onAttach sets mContext, onCreateView opens the preferences and reads the blur flag, and
 * onViewCreated then binds the views and listeners that use both.
 */
package com.ixrafen.fitasa.ui.fragments;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.navigation.Navigation;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.ixrafen.fitasa.AppController;
import com.ixrafen.fitasa.R;
import com.ixrafen.fitasa.data.util.MySingleton;
import com.ixrafen.fitasa.model.FaNum;
import com.ixrafen.fitasa.ui.activity.MainActivity;
import com.ixrafen.fitasa.ui.custumwidgets.ProgressBar;
import com.ixrafen.fitasa.viewmodel.LoginViewModel;
import com.google.android.material.snackbar.Snackbar;
import com.obreno.rahimvand.mynearlocation.data.LocationUtils;
import com.jkb.vcedittext.VerificationAction;
import com.jkb.vcedittext.VerificationCodeEditText;

import eightbitlab.com.blurview.BlurView;
import eightbitlab.com.blurview.RenderScriptBlur;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LoginFragment extends Fragment implements View.OnClickListener {

    ConstraintLayout co;

    TextView txtError;
    TextView txtNameCenter;
    VerificationCodeEditText edtVerifyCode;
    RelativeLayout lnIdentifiercode;
    TextView txtHealth_care;
    CardView cardRetryCode, sms, send_code;

    //Variables
    private LoginViewModel mLoginViewModel;
    /**
     * Set in onAttach; used for the progress dialog, the connectivity check, the MainActivity
     * intent and the success toast.
     */
    private Context mContext;
    private CardView mcv_Login;
    private EditText et_username, et_pass;
    private TextView mtxt_ForgotPass;
    private TextView mtxt_Register;
    private LocationUtils locationUtils;
    BlurView blurView;
    /**
     * Defaults to true, then is overwritten in onCreateView from the stored isBlur flag before
     * initObjects decides whether to set up the blur.
     */
    boolean isblur = true;
    /**
     * The private "user" preferences file, opened in onCreateView. It holds the blur flag and the
     * center fields saved by send_code_idinfir, so it must be set before either is read or
     * written.
     */
    SharedPreferences preferences;
    SharedPreferences.Editor editor;
    CardView btbYes;

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        mContext = context;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        preferences = getActivity().getSharedPreferences("user", Context.MODE_PRIVATE);
        isblur = preferences.getBoolean("isBlur", true);
        View view = inflater.inflate(R.layout.h_fragment_userlogin, container, false);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Scoped to this fragment, so the view model lives as long as the fragment and not the
        // activity.
        mLoginViewModel = ViewModelProviders.of(this).get(LoginViewModel.class);
        locationUtils = new LocationUtils();
        // initObjects must run before setListener, because setListener attaches to the views that
        // initObjects looks up.
        initObjects(view);
        setListener();
    }

    void initObjects(View view) {
        co = view.findViewById(R.id.co);
        lnIdentifiercode = view.findViewById(R.id.lnIdentifiercode);
        blurView = view.findViewById(R.id.blurView);
        // Blur is set up only while the stored flag is true; once btbYes clears it, the recreated
        // screen skips this step.
        if (isblur)
            blurbackground();
        btbYes = view.findViewById(R.id.btbYes);
        btbYes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Saves isBlur=false and recreates the activity so this fragment is rebuilt and
                // onCreateView reads the new flag. apply updates the in-memory preferences at
                // once, so the recreated fragment already sees false.
                editor = preferences.edit();
                editor.putBoolean("isBlur", false);
                editor.apply();
                getActivity().recreate();
            }
        });
        txtError = view.findViewById(R.id.txtError);
        txtNameCenter = view.findViewById(R.id.txtNameCenter);
        txtHealth_care = view.findViewById(R.id.txtHealth_care);
        cardRetryCode = view.findViewById(R.id.cardRetryCode);
        edtVerifyCode = (VerificationCodeEditText) view.findViewById(R.id.edtVerifyCode);
        edtVerifyCode.setOnVerificationCodeChangedListener(new VerificationAction.OnVerificationCodeChangedListener() {
            @Override
            public void onVerCodeChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void onInputCompleted(CharSequence s) {

                // Runs when the code field is full. The code must hold at least one character,
                // because the loop below reads index 0 before it checks the size.
                String z = s.toString().trim();
                List<Character> characters = new ArrayList<Character>();
                for (char digit : String.valueOf(z).toCharArray()) {
                    characters.add(digit);
                    System.out.println("digit: " + digit);
                }

                Log.i("uu", "onClick: " + characters);
                // Checksum: the last digit must equal the digit sum of the weighted sum of the other digits
                int i = 1;
                int op_ost = 0;

                // Weights each character except the last by its 1-based position, adds one per
                // step, then subtracts 5. For 1233: (1*1+1)+(2*2+1)+(3*3+1)=17, and 17-5 gives 12.
                do {
                    int pp = Character.getNumericValue(characters.get(i - 1)) * i;
                    System.out.println("co: " + pp);
                    op_ost = op_ost + pp + 1;
                    i++;
                } while (i < characters.size());

                op_ost = op_ost - 5;


                Log.i("uu", "onClick: " + String.valueOf(op_ost));

                String aa = String.valueOf(op_ost);

                List<Character> characters2 = new ArrayList<Character>();
                for (char digit : String.valueOf(aa).toCharArray()) {
                    characters2.add(digit);
                    System.out.println("digit: " + digit);
                }
                Log.i("uu", "onClick: " + characters2);
                // Digit sum of that total: 12 gives 1+2=3, which matches the final 3 of 1233, so
                // that code passes and 1234 fails. A negative total keeps its minus sign, and
                // Character.getNumericValue turns that sign into -1.
                int sum = 0;
                for (i = 0; i < characters2.size(); i++) {
                    sum += Character.getNumericValue(characters2.get(i));
                }
                Log.i("uu2", "onClick: " + sum);
                // Compares the last character of the field's trimmed text, read as a number, with
                // the digit sum. A non-digit last character makes parseInt throw.
                if (Integer.parseInt(edtVerifyCode.getText().toString().trim().substring
                                (edtVerifyCode.getText().toString().trim().length() - 1))
                        == sum) {
                    txtError.setVisibility(View.GONE);
                    // Only a passing checksum starts the server lookup of the center for this
                    // code.
                    send_code_idinfir(s.toString());
                } else {
                    txtError.setVisibility(View.VISIBLE);
                    txtError.setText("در وارد کردن کد دقت کنید");
                }


            }
        });
        cardRetryCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //clear code
                edtVerifyCode.getText().clear();

            }
        });

        mcv_Login = view.findViewById(R.id.FL_cvlogin);
        mtxt_ForgotPass = view.findViewById(R.id.txt_forgotpass);
        mtxt_Register = view.findViewById(R.id.txt_register);
        et_username = view.findViewById(R.id.FUL_etusername);
        et_pass = view.findViewById(R.id.FUL_etpassword);
    }

    /**
     * Blurs the activity's content root behind blurView with radius 20. It uses the window
     * background to clear each frame and re-renders automatically as the content changes.
     */
    private void blurbackground() {
        final View decorView = getActivity().getWindow().getDecorView();
        final ViewGroup rootView = (ViewGroup) decorView.findViewById(android.R.id.content);
        final Drawable windowBackground = decorView.getBackground();
        blurView.setupWith(rootView)
                .setFrameClearDrawable(windowBackground)
                .setBlurAlgorithm(new RenderScriptBlur(getContext()))
                .setBlurRadius(20f)
                .setBlurAutoUpdate(true)
                .setHasFixedTransformationMatrix(true);
    }

    private void disableblurbackground() {
        final View decorView = getActivity().getWindow().getDecorView();
        final ViewGroup rootView = (ViewGroup) decorView.findViewById(android.R.id.content);
        final Drawable windowBackground = decorView.getBackground();
    }

    /**
     * The fragment handles all three clicks itself in onClick, choosing the action by view id.
     */
    void setListener() {
        mcv_Login.setOnClickListener(this);
        mtxt_ForgotPass.setOnClickListener(this);
        mtxt_Register.setOnClickListener(this);
    }

    @Override
    public void onClick(final View v) {

        switch (v.getId()) {

            case R.id.txt_register:
                Navigation.findNavController(v).navigate(R.id.toRegister);
                break;

            case R.id.txt_forgotpass:
                // The link comes from the "const" preferences, with a built-in fallback when no
                // ForgetPasswordUrl is stored. It opens in whichever app handles ACTION_VIEW.
                String forgetUrl = getActivity().getSharedPreferences("const", Context.MODE_PRIVATE)
                        .getString("ForgetPasswordUrl", "https://accounts.example/accounts/forgetpassword/");
                Log.e("FogotUrl", forgetUrl);
                Intent browserIntent = new Intent(Intent.ACTION_VIEW);
                browserIntent.setData(Uri.parse(forgetUrl));
                startActivity(browserIntent);
                break;

            case R.id.FL_cvlogin:
                // Checks run in a fixed order and stop at the first failure: empty phone, phone
                // shorter than 11 characters, empty password, password shorter than 8, then no
                // network. Each failure is shown as a snackbar.
                if (et_username.length() <= 0) {
                    makeSnake(R.string.entertell, v);

                } else if (et_username.length() < 11) {
                    makeSnake(R.string.username8, v);

                } else if (et_pass.length() <= 0) {
                    makeSnake(R.string.enterpass, v);

                } else if (et_pass.length() < 8) {
                    makeSnake(R.string.password8, v);

                } else if (!locationUtils.isOnline(mContext)) {
                    makeSnake(R.string.internetnotconnected, v);

                } else {


                    // The entered number passes through FaNum.convert before it is logged and
                    // sent.
                    String userphone = FaNum.convert(et_username.getText().toString());
                    Log.i("number_user::", userphone);
                    Dialog dialog = new ProgressBar().progressDialog(mContext);
                    dialog.show();
                    // Two steps are chained: base data is requested only after login emits true.
                    // The dialog is dismissed either on a false login result or when base data
                    // emits.
                    mLoginViewModel.login(v, userphone, et_pass.getText().toString(), getContext()).observe(this, new Observer<Boolean>() {
                        @Override
                        public void onChanged(@Nullable Boolean status) {
                            if (status) {

                                // The base-data value is never inspected; any emission moves on to
                                // MainActivity.
                                mLoginViewModel.getBaseData().observe(LoginFragment.this, new Observer<Boolean>() {
                                    @Override
                                    public void onChanged(@Nullable Boolean aBoolean) {

                                        dialog.dismiss();
                                        Intent intent = new Intent(mContext, MainActivity.class);
                                        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                                        // getCode is built here, while the fragment is still
                                        // attached, because its dialog takes getContext() at
                                        // construction.
                                        LoginFragment.getCode codeTask = new LoginFragment.getCode();
                                        codeTask.execute();
                                        startActivity(intent);
                                        codeTask.dialog.dismiss();
                                        getActivity().finish();
                                        Toast.makeText(mContext, R.string.logsuccess, Toast.LENGTH_SHORT).show();
                                    }
                                });
                            } else {
                                dialog.dismiss();
                            }

                        }
                    });
                }
                break;
        }
    }

    /**
     * Shows a long snackbar with the given string resource. It centers the text with text
     * alignment on API 17 and later, and with gravity before that.
     */
    private void makeSnake(int message, View v) {
        Snackbar snackbar = Snackbar.make(v, getString(message), Snackbar.LENGTH_LONG).setAction("Action", null);
        TextView tv = snackbar.getView().findViewById(R.id.snackbar_text);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            tv.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
        } else {
            tv.setGravity(Gravity.CENTER_HORIZONTAL);
        }
        snackbar.show();
    }

    /**
     * POSTs the code as a query parameter with no body. A status of "error" shows an error and
     * dash placeholders. "success" stores the first entries of the master, name and id arrays as
     * centerName, userNameCode and center_id. Any other status changes nothing.
     */
    private void send_code_idinfir(String idinfir_code) {
        String url = "https://service.example/get_center_name?code=" + idinfir_code.trim();
        Response.Listener<JSONObject> listener = new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {

                try {

                    String status = response.getString("status");
                    if (status.equals("error")) {

                        txtError.setVisibility(View.VISIBLE);
                        txtError.setText("کد وارد شده اشتباه میباشد!");
                        txtNameCenter.setText("-- -- -- -- --");
                        txtHealth_care.setText("-- -- -- -- --");

                    } else if (status.equals("success")) {

                        JSONArray jarray = response.getJSONArray("master");
                        JSONArray jarray2 = response.getJSONArray("name");
                        SharedPreferences.Editor editor = preferences.edit();
                        editor.putString("centerName", jarray.getString(0));
                        editor.putString("userNameCode", jarray2.getString(0));
                        editor.putInt("center_id", response.getJSONArray("id").getInt(0));
                        editor.apply();

                    }


                } catch (JSONException e) {
                    // If any array or field is missing, the exception skips apply, so none of the
                    // three values is saved.
                    e.printStackTrace();
                }

            }
        };
        Response.ErrorListener errorListener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                error.printStackTrace();
                txtError.setVisibility(View.VISIBLE);
                txtError.setText(R.string.internetnotconnected);
            }
        };

        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, url, null, listener, errorListener);
        MySingleton.getInstance(getContext()).addToRequestQueue(jsonObjectRequest);


    }

    /**
     * POSTs the mobile number and hands the first value of the returned code array to
     * send_code_idinfir. The center lookup then runs with the server's code, not one typed by the
     * user.
     */
    private void get_idinfir_code(String number) {
        String url = "https://service.example/api/return_code?mobile=" + number;
        Response.Listener<JSONObject> listener = new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    int idinfir_code = response.getJSONArray("code").getInt(0);


                    send_code_idinfir(String.valueOf(idinfir_code));

                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        };
        Response.ErrorListener errorListener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                error.printStackTrace();
            }
        };

        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, url, null, listener, errorListener);
        MySingleton.getInstance(getContext()).addToRequestQueue(jsonObjectRequest);


    }

    /**
     * Runs the code lookup behind a progress dialog. doInBackground reads MobileNumber, using an
     * empty string if it is absent, and only queues the request. It does not wait for the
     * response, which is handled later by the listeners in get_idinfir_code.
     */
    public class getCode extends AsyncTask<Void, Void, Void> {


        /**
         * Created when the task is constructed, so the fragment must be attached then for
         * getContext to return a context.
         */
        ProgressDialog dialog = new ProgressDialog(getContext());

        @Override
        protected void onPreExecute() {

            super.onPreExecute();
            dialog.setMessage("لطفاکمی صبر کنید.");
            dialog.show();


        }

        @Override
        protected Void doInBackground(Void... voids) {

            String user_number = AppController.userSharedPreferences.getString("MobileNumber", "");
            get_idinfir_code(user_number);

            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            dialog.dismiss();


        }
    }
}
