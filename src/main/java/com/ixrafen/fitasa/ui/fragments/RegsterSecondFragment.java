/*
 * Runs the second registration step and then a health-center code step. onViewCreated looks up
 * views, sets listeners, loads the province list through LoginViewModel and fills the city spinner
 * whenever a province is picked. The register button checks the form and calls register with the
 * username and password passed in the fragment arguments. On success, the form is swapped for a
 * code panel. A completed code triggers a lookup that only previews the center name. The confirm
 * button repeats the lookup with the stored API token, saves the center details to the "user"
 * preferences and restarts MainActivity. A 401 reply opens a password dialog that registers again.
 */
package com.ixrafen.fitasa.ui.fragments;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.Spanned;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.navigation.Navigation;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.ixrafen.fitasa.R;
import com.ixrafen.fitasa.data.repositories.LoginRepository;
import com.ixrafen.fitasa.data.util.MySingleton;
import com.ixrafen.fitasa.model.CityModel;
import com.ixrafen.fitasa.model.ResponseModel;
import com.ixrafen.fitasa.model.StateModel;
import com.ixrafen.fitasa.ui.activity.MainActivity;
import com.ixrafen.fitasa.ui.custumwidgets.ProgressBar;
import com.ixrafen.fitasa.viewmodel.LoginViewModel;
import com.google.android.material.snackbar.Snackbar;
import com.obreno.rahimvand.mynearlocation.data.LocationUtils;
import com.jkb.vcedittext.VerificationAction;
import com.jkb.vcedittext.VerificationCodeEditText;

import eightbitlab.com.blurview.BlurView;
import eightbitlab.com.blurview.RenderScriptBlur;

import ir.smartlab.persiandatepicker.PersianDatePicker;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own click listener and radio-group listener, so onClick and onCheckedChanged branch
 * on the id of the view that fired.
 */
public class RegsterSecondFragment extends Fragment implements View.OnClickListener, RadioGroup.OnCheckedChangeListener {

    private EditText et_name, et_lastname;
    EditText et_pass;
    private RadioGroup rd_gender;
    private TextView txt_back, txt_birthdate;
    private Spinner sp_state, sp_city;
    private CardView cvregister, confirmationCode;
    CardView cardRetryCode, cardHealth_care;
    /**
     * Maps each province name shown in sp_state to its server id. It is filled by the observer in
     * setAc_stateAdapter and read back at submit using the selected spinner text, so a repeated
     * name keeps only the id put last.
     */
    private Map<String, Integer> statemap = new HashMap<>();
    /**
     * Maps city names to ids for every province loaded so far. It is never cleared on a province
     * change, so a city name already present is overwritten by the newest list.
     */
    private Map<String, Integer> citymap = new HashMap<>();
    private LoginViewModel mLoginViewModel;
    private Context mContext;
    /**
     * Written under key "state" to the "state" preferences in onViewCreated.
     */
    private String state = "RegisterSecondFragment";
    /**
     * Only onCheckedChanged changes this, so a user who never touches the radio group registers as
     * "m".
     */
    private String gender = "m";
    private LocationUtils locationUtils;
    String usrname, password;
    /**
     * Loaded from the "user" preferences in onCreateView with defaults true, false and false when
     * the keys are absent. isRegister is set to true in the stored preferences after a successful
     * register.
     */
    boolean isblur = true, isRegite = false, isRegister = false;
    BlurView blurView;
    TextView txtError,txtNameCenter,txtHealth_care;
    CardView btbYes,btbNo;
    /**
     * Static, so the values are shared by every instance and outlive it; onDestroy resets them.
     */
    public static String day, month, year;
    SharedPreferences preferences;
    private TextView txtTitle;
    SharedPreferences.Editor editor;
    private VerificationCodeEditText edtVerifyCode;
    private CardView sms;
    CardView card_Center;
    private LinearLayout lnDitail;
    private ScrollView ln_form;
    RelativeLayout lnIdentifiercode;

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // Kept so dialogs, toasts and intents created in callbacks have a context without calling
        // getContext again.
        mContext = context;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cleared because static fields survive the fragment, and a later instance would otherwise
        // see the previous date parts.
        day = null;
        month = null;
        year = null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        preferences = getActivity().getSharedPreferences("user", Context.MODE_PRIVATE);
        // The flags are read before inflation so they are available by the time onViewCreated
        // runs.
        isblur = preferences.getBoolean("isBlur", true);
        isRegite = preferences.getBoolean("isRegite", false);
        isRegister = preferences.getBoolean("isRegister", false);
        return inflater.inflate(R.layout.h_fragment_regster_second, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The order matters. mInit must run first because mSetListener, setAc_stateAdapter and
        // spListener all dereference the views it looks up.
        locationUtils = new LocationUtils();
        // The ViewModel is scoped to this fragment, so the state and city LiveData live only as
        // long as the fragment does.
        mLoginViewModel = ViewModelProviders.of(this).get(LoginViewModel.class);
        mInit(view);
        mSetListener();
        // This local editor shadows the editor field; only the "state" preferences file is written
        // here.
        SharedPreferences.Editor editor = getActivity().getSharedPreferences("state", Context.MODE_PRIVATE).edit();
        editor.putString("state", state);
        editor.apply();
        setAc_stateAdapter();
        spListener();
    }

    /**
     * Shows a progress dialog, then asks the ViewModel for provinces; the observer closes the
     * dialog and replaces the spinner adapter with the returned names. The placeholder checks
     * below run straight after observe is registered, so an empty spinner still gets one item at
     * position 0.
     */
    private void setAc_stateAdapter() {
        android.app.Dialog dialog = new ProgressBar().progressDialog(mContext);
        dialog.show();
        mLoginViewModel.getState().observe(this, new Observer<ResponseModel<List<StateModel>>>() {
            @Override
            public void onChanged(ResponseModel<List<StateModel>> statemodels) {
                dialog.dismiss();
                // getObject is cast without a type check. A null list leaves the spinner on
                // whatever adapter it already has.
                ArrayList arrayList = (ArrayList) statemodels.getObject();
                if (arrayList != null) {
                    ArrayList<String> arr = new ArrayList<>();
                    for (int i = 0; i < arrayList.size(); i++) {
                        // Both the name-to-id map and the display list are built in the same pass,
                        // so spinner text always has a matching key.
                        statemap.put(((StateModel) arrayList.get(i)).getState(), ((StateModel) arrayList.get(i)).getId());
                        arr.add(((StateModel) arrayList.get(i)).getState());
                        // Log entries are tagged with the LoginRepository class name rather than
                        // this fragment.
                        Log.w(LoginRepository.class.getName(), "get state list successfully " + ((StateModel) arrayList.get(i)).getState());
                    }
                    final ArrayAdapter adapter = new ArrayAdapter(getActivity(), android.R.layout.simple_list_item_1, arr);
                    sp_state.setAdapter(adapter);
                }
            }
        });
        // A spinner with no adapter reports a count of 0. The single placeholder gives position 0
        // a label, and the submit check treats position 0 as no choice.
        if (sp_state.getCount() == 0) {
            List<String> listItem = new ArrayList();
            listItem.add("استان");
            final ArrayAdapter adapter = new ArrayAdapter(getActivity(), android.R.layout.simple_list_item_1, listItem);
            sp_state.setAdapter(adapter);
        }
        // The city spinner gets its own placeholder until a province selection loads real cities.
        if (sp_city.getCount() == 0) {
            List<String> listItem = new ArrayList();
            listItem.add("شهر");
            final ArrayAdapter adapter = new ArrayAdapter(getActivity(), android.R.layout.simple_list_item_1, listItem);
            sp_city.setAdapter(adapter);
        }
    }

    /**
     * Only these five views route to onClick. btbYes, btbNo and cardRetryCode get their own
     * anonymous listeners in mInit.
     */
    private void mSetListener() {
        txt_back.setOnClickListener(this);
        rd_gender.setOnCheckedChangeListener(this);
        txt_birthdate.setOnClickListener(this);
        cvregister.setOnClickListener(this);
        confirmationCode.setOnClickListener(this);
    }

    /**
     * Binds every view and wires the overlay buttons, the code input and the Persian-letter
     * filter. blurbackground is called as soon as blurView is found because it configures that
     * view.
     */
    private void mInit(View view) {
        lnDitail=view.findViewById(R.id.lnDitail);
        edtVerifyCode=view.findViewById(R.id.edtVerifyCode);
        ln_form=view.findViewById(R.id.ln_form);
        lnIdentifiercode=view.findViewById(R.id.lnIdentifiercode);
        txtTitle = view.findViewById(R.id.txtTitle);
        blurView = view.findViewById(R.id.blurView);
        blurbackground();
        sms=view.findViewById(R.id.sms);
        confirmationCode=view.findViewById(R.id.confirmationCode);
        card_Center = view.findViewById(R.id.card_Center);
        cardHealth_care =view.findViewById(R.id.cardHealth_care);
        txtError = view.findViewById(R.id.txtError);
        txtNameCenter=view.findViewById(R.id.txtNameCenter);
        txtHealth_care=view.findViewById(R.id.txtHealth_care);
        btbYes =view.findViewById(R.id.btbYes);
        btbYes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hiding the blur overlay reveals the form behind it.
                blurView.setVisibility(View.GONE);
            }
        });
        btbNo =view.findViewById(R.id.btbNo);
        btbNo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Finishes the host activity and starts a fresh MainActivity with no transition.
                Intent intent = new Intent(mContext, MainActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                getActivity().finish();
                startActivity(intent);
            }
        });
        et_name = view.findViewById(R.id.FRS_etname);
        et_lastname = view.findViewById(R.id.FRS_lastname);
        rd_gender = view.findViewById(R.id.FRS_rggender);
        txt_back = view.findViewById(R.id.FRS_txtback);
        txt_birthdate = view.findViewById(R.id.FRS_tvbirthdate);
        sp_state = view.findViewById(R.id.FRS_acstate);
        sp_city = view.findViewById(R.id.FRS_accity);
        cvregister = view.findViewById(R.id.FRS_cvregister);
        cardRetryCode = view.findViewById(R.id.cardRetryCode);
        // Clearing the code lets the user type it again; the code widget fires onInputCompleted
        // again once it is refilled.
        cardRetryCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                edtVerifyCode.getText().clear();
            }
        });
        // The change callback is left empty; only a completed code is acted on.
        edtVerifyCode.setOnVerificationCodeChangedListener(new VerificationAction.OnVerificationCodeChangedListener() {
            @Override
            public void onVerCodeChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void onInputCompleted(CharSequence seq) {
                // Runs the preview lookup as soon as the last digit is entered, without waiting
                // for the confirm button.
                send_code_idinfir(seq.toString());
            }
        });
        cardRetryCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                edtVerifyCode.getText().clear();
            }
        });
        // Accepts only Persian/Arabic/Hebrew letters and spaces
        InputFilter filter = new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned spanned, int i2, int i3) {
                // Checks each character being inserted. On the first one outside the allowed
                // ranges it shows a toast and returns "", which drops the whole inserted chunk,
                // not just that character. For example, pasting four letters followed by a digit
                // inserts nothing. Returning null keeps the input as typed.
                for (int i = start; i < end; i++) {
                    String c = String.valueOf(source.charAt(i));
                    Pattern pattern = Pattern.compile("[ \u0600-\u06FF\u0750-\u077F\u0590-\u05FF\uFE70-\uFEFF]");
                    if (!pattern.matcher(c).find()) {
                        Toast.makeText(getActivity(), getString(R.string.persian), Toast.LENGTH_SHORT).show();
                        return  "";
                    }

                }

                return null;
            }
        };
        // setFilters replaces any filters the layout set, so this one filter is all that applies
        // to both name fields.
        et_name.setFilters(new InputFilter[] { filter });
        et_lastname.setFilters(new InputFilter[] { filter });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.FRS_txtback:
                Navigation.findNavController(view).navigateUp();
                break;
            case R.id.FRS_tvbirthdate:
                showDateTimeDialog();
                break;
            case R.id.FRS_cvregister:
                // Expects the arguments Bundle from the previous step to carry "username" and
                // "password".
                Bundle bundle = getArguments();
                usrname = bundle.getString("username");
                password = bundle.getString("password");
                // The checks run in order and stop at the first failure, showing its snackbar.
                // Connectivity is tested before the spinners, so offline users see the network
                // message even with no province chosen.
                if (et_name.getText().toString().length() <= 0) {
                    makeSnake(R.string.entername, view);
                } else if (et_lastname.getText().toString().length() <= 0) {
                    makeSnake(R.string.enterlastname, view);
                } else if (txt_birthdate.getText().toString().length() <= 0) {
                    makeSnake(R.string.enterbirthdate, view);
                } else if (!locationUtils.isOnline(mContext)) {
                    makeSnake(R.string.internetnotconnected, view);
                } else if (sp_state.getSelectedItemPosition() == 0) {
                    makeSnake(R.string.enterstate, view);
                } else if (sp_city.getSelectedItemPosition() == 0) {
                    makeSnake(R.string.entercity, view);
                } else {
                    String birthdate = txt_birthdate.getText().toString().trim();
                    android.app.Dialog dialog = new ProgressBar().progressDialog(mContext);
                    dialog.show();
                    // The province id sent is the mapped id minus one, while the city id is sent
                    // unchanged. For example, a province mapped to 5 is sent as 4. Both lookups
                    // use the spinners' current text as the map key.
                    mLoginViewModel.register(usrname, password, et_name.getText().toString(),
                            et_lastname.getText().toString(), gender, birthdate,
                            getContext(),
                            (statemap.get(sp_state.getSelectedItem().toString().trim())) - 1,
                            citymap.get(sp_city.getSelectedItem().toString())).observe(this, new Observer<ResponseModel>() {
                        @Override
                        public void onChanged(ResponseModel res) {
                            dialog.dismiss();
                            Toast.makeText(mContext, res.getMessage(), Toast.LENGTH_SHORT).show();
                            // On success, the stored isRegister flag is set, the form is hidden
                            // and the code panel is shown under a new title. A 401 reply opens the
                            // password dialog instead.
                            if (res.getResult()) {
                                SharedPreferences.Editor editor = preferences.edit();
                                editor.putBoolean("isRegister", true);
                                editor.apply();
                                ln_form.setVisibility(View.GONE);
                                lnIdentifiercode.setVisibility(View.VISIBLE);
                                txtTitle.setText("کد مراقب سلامت / بهورز");
                            } else if (res.getCode() == 401) {
                                showIsRegDialog();
                            }
                        }
                    });
                }
                break;
            case R.id.confirmationCode:
                // An empty code shows an inline error and keeps the confirm button visible rather
                // than sending a request.
                if (edtVerifyCode.getText().toString().length()==0) {
                    txtError.setVisibility(View.VISIBLE);
                   txtError.setText("لطفا کد را وارد کنید.");
                   confirmationCode.setVisibility(View.VISIBLE);
                }
                else{
                    txtError.setVisibility(View.GONE);
                    confirmationCodeRequest(edtVerifyCode.getText().toString());
                }
                break;
            // Makes the code input editable and gives its card a white background.
            case R.id.sms:
                sms.setBackgroundColor(ContextCompat.getColor(getContext(),R.color.white));
                edtVerifyCode.setEnabled(true);
                edtVerifyCode.setFocusable(true);
        }
    }
    /**
     * Looks up the entered center code together with the API token from the "user" preferences. An
     * empty string is used when no token is stored. Code and token are appended to the query
     * string as they are, and the POST has no body.
     */
    private void confirmationCodeRequest(String code){
        ProgressDialog progressDialog=new ProgressDialog(getContext());
        progressDialog.setMessage("لطفا صبر کنید");
        progressDialog.setCancelable(false);
        progressDialog.show();
        SharedPreferences pref = getContext().getSharedPreferences("user", 0);
       String token = pref.getString("Api-Token", "");
        // Logs only whether a token exists, never its value.
        Log.i("tooooooken", "send_code_idinfir: token " + (token.length() > 0 ? "set" : "empty"));
        String url="https://api.health-center.example/get_center_name?code="+code+"&api_token="+token;
        JSONObject jsonObject = new JSONObject();
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, url, null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        progressDialog.dismiss();

                        // Any other status value, or a missing key that throws JSONException,
                        // leaves the labels as they were after the progress dialog closes.
                        try{
                            String status=response.getString("status");
                            if(status.equals("error")){
                                txtError.setVisibility(View.VISIBLE);
                                txtError.setText("کد وارد شده اشتباه میباشد!");
                                txtNameCenter.setText("-- -- -- -- --");
                                txtHealth_care.setText("-- -- -- -- --");
                            }
                            else if(status.equals("success")){
                                txtError.setVisibility(View.GONE);
                            // Only the first element of each of the "master", "name" and "id"
                            // arrays is used.
                            JSONArray master =response.getJSONArray("master");
                                txtNameCenter.setText(master.getString(0));
                                JSONArray name =response.getJSONArray("name");
                                txtHealth_care.setText(name.getString(0));
                                SharedPreferences.Editor edit = pref.edit();
                                // The saved values are read back from the labels just set, so
                                // preferences hold exactly what was displayed.
                                edit.putString("centerName",txtNameCenter.getText().toString());
                                edit.putString("userNameCode",txtHealth_care.getText().toString());
                                JSONArray center_id = response.getJSONArray("id");
                                int ids=  center_id.getInt(0);
                                edit.putInt("center_id",ids);
                                edit.apply();
                                Intent intent = new Intent(mContext, MainActivity.class);
                                intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                                // The activity is finished before MainActivity starts, so back
                                // navigation does not return to registration. The toast uses
                                // mContext because the fragment is being torn down.
                                getActivity().finish();
                                startActivity(intent);
                                Toast.makeText(mContext, "ثبت شد", Toast.LENGTH_SHORT).show();
                            }
                }catch(JSONException e){
                    e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Transport and HTTP failures reset both labels to the dash placeholder and show
                // an error.
                txtNameCenter.setText("-- -- -- -- --");
                txtHealth_care.setText("-- -- -- -- --");
                txtError.setVisibility(View.VISIBLE);
                txtError.setText("درواردکردن کد دقت کمید");
                progressDialog.dismiss();
            }
        });
        // The request goes on the queue held by MySingleton; Volley delivers both callbacks on the
        // main thread, which allows the direct view updates.
        MySingleton.getInstance(getContext()).addToRequestQueue(jsonObjectRequest);
    }
    /**
     * A preview lookup triggered by a completed code. The URL carries only the trimmed code. A
     * success fills the center and health-worker labels and saves nothing, leaving the confirm
     * button to do the storing.
     */
    private void send_code_idinfir(String code){
       String url = "https://api.health-center.example/get_center_name?code=" +code.trim() ;
        ProgressDialog progressDialog=new ProgressDialog(getContext());
        progressDialog.setMessage("لطفا صبر کنید");
       progressDialog.setCancelable(false);
       progressDialog.show();
        String token = getActivity().getSharedPreferences("user", Context.MODE_PRIVATE).getString("Api-Token", "");
       Log.i("tooooooken", "send_code_idinfir: token " + (token.length() > 0 ? "set" : "empty"));
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, url, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
               progressDialog.dismiss();
                try{
                    String status=response.getString("status");
                    // An "error" status shows a wrong-code message and resets both labels so no
                    // stale center name stays visible.
                    if(status.equals("error")){
                        txtError.setVisibility(View.VISIBLE);
                        txtError.setText("کد وارد شده اشتباه میباشد!");
                        txtNameCenter.setText("-- -- -- -- --");
                        txtHealth_care.setText("-- -- -- -- --");
                    }
                    else if(status.equals("success")){
                        txtError.setVisibility(View.GONE);
                        JSONArray master =response.getJSONArray("master");
                        txtNameCenter.setText(master.getString(0));
                        JSONArray name =response.getJSONArray("name");
                        txtHealth_care.setText(name.getString(0));
                    }
                }catch(JSONException e){
                    e.printStackTrace();

                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // The progress dialog is closed first so the error state is visible at once.
                progressDialog.dismiss();
                txtNameCenter.setText("-- -- -- -- --");
                txtHealth_care.setText("-- -- -- -- --");
                txtError.setVisibility(View.VISIBLE);
               txtError.setText("در وارد کردن کد دقت کنید.");
                txtError.setText("در وارد کردن کد دقت کنید.");

            }
        });
        MySingleton.getInstance(getContext()).addToRequestQueue(jsonObjectRequest);

    }

    /**
     * Shows a long snackbar with a centered message. API 17 and later use text alignment; older
     * versions fall back to horizontal gravity. The action has a null listener, so tapping it only
     * dismisses the bar.
     */
    private void makeSnake(int string, View view) {
        Snackbar snackbar = Snackbar.make(view, getString(string), Snackbar.LENGTH_LONG)
                .setAction("Action", null);
        TextView tv = snackbar.getView().findViewById(R.id.snackbar_text);
        if (Build.VERSION.SDK_INT >= 17) {
            tv.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
        } else {
            tv.setGravity(Gravity.CENTER_HORIZONTAL);
        }
        snackbar.show();
    }

    @Override
    public void onCheckedChanged(RadioGroup radioGroup, int i) {
        // Ids other than the two radio buttons leave gender unchanged.
        switch (i) {
            case R.id.FRS_rbfemale:
                gender = "f";
                break;
            case R.id.FRS_rbmale:
                gender = "m";
                break;
        }
    }

    /**
     * Each province pick other than position 0 fetches that province's cities, using the mapped id
     * minus one as in the register call. The city spinner and citymap are then filled from the
     * result. Position 0 is skipped, so the placeholder and the spinner's initial selection send
     * no request.
     */
    public void spListener() {
        sp_state.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (position != 0) {
                    android.app.Dialog dialog = new ProgressBar().progressDialog(mContext);
                    dialog.show();
                    mLoginViewModel.getCity((statemap.get(sp_state.getSelectedItem().toString().trim())) - 1).observe(RegsterSecondFragment.this, new Observer<ResponseModel<List<CityModel>>>() {
                        @Override
                        public void onChanged(ResponseModel<List<CityModel>> cityModel) {
                            dialog.dismiss();
                            // A null city list leaves the city spinner unchanged, still showing
                            // its placeholder or the previous province's cities.
                            List arrayList = (List) cityModel.getObject();
                            if (arrayList != null) {
                                ArrayList<String> arr = new ArrayList<>();
                                for (int i = 0; i < arrayList.size(); i++) {
                                    citymap.put(((CityModel) arrayList.get(i)).getCity(), ((CityModel) arrayList.get(i)).getId());
                                    arr.add(((CityModel) arrayList.get(i)).getCity());
                                    Log.w(LoginRepository.class.getName(), "get state list successfully " + ((CityModel) arrayList.get(i)).getCity());
                                }
                                final ArrayAdapter adapter = new ArrayAdapter(getActivity(), android.R.layout.simple_list_item_1, arr);
                                sp_city.setAdapter(adapter);
                            }
                        }
                    });
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    /**
     * Blurs the activity content view behind blurView with a radius of 14. The window background
     * clears each frame, and auto-update keeps the blur live as the content changes.
     */
    private void blurbackground() {
        float radius = 14f;
        View decorView = getActivity().getWindow().getDecorView();
        ViewGroup rootView = (ViewGroup) decorView.findViewById(android.R.id.content);
        Drawable windowBackground = decorView.getBackground();
        blurView.setupWith(rootView)
                .setFrameClearDrawable(windowBackground)
                .setBlurAlgorithm(new RenderScriptBlur(getContext()))
                .setBlurRadius(radius)
                .setBlurAutoUpdate(true)
                .setHasFixedTransformationMatrix(true);
    }

    /**
     * Reuses the shared date-time dialog layout with the time picker and its title hidden, so only
     * a Persian date is picked. Submit writes the date's short form into the birth-date field,
     * which both register calls read.
     */
    private void showDateTimeDialog() {
        Dialog bottomSheet = new Dialog(getActivity());

        bottomSheet.requestWindowFeature(Window.FEATURE_NO_TITLE);
        bottomSheet.setContentView(LayoutInflater.from(getActivity()).inflate(R.layout.dialog_date_time_picker, null, false));
        TextView txtTitleTime = (TextView) bottomSheet.findViewById(R.id.DDPT_txtTitleTime);
        TextView txtSubmit = (TextView) bottomSheet.findViewById(R.id.DDTP_txtSubmit);
        TextView txtCancle = (TextView) bottomSheet.findViewById(R.id.DDTP_txtCancle);
        TimePicker tmpTime = (TimePicker) bottomSheet.findViewById(R.id.DDTP_tmpTime);
        PersianDatePicker dpd = bottomSheet.findViewById(R.id.DDTP_pdpDate);

        tmpTime.setVisibility(View.GONE);
        txtTitleTime.setVisibility(View.GONE);
        txtCancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bottomSheet.dismiss();
            }
        });
        txtSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String date = dpd.getDisplayPersianDate().getPersianShortDate();
                txt_birthdate.setText(date);
                bottomSheet.dismiss();
            }
        });
        bottomSheet.show();
    }
    /**
     * Handles a 401 from register by asking for a password of at least 8 characters, after
     * trimming. It then registers again with the username from the arguments, the new password and
     * the same form values. The response is observed on the activity's lifecycle. Success restarts
     * MainActivity, and a further 401 opens a fresh copy of this dialog.
     */
    private void showIsRegDialog() {
        final Dialog dialog = new Dialog(getActivity());
        dialog.setContentView(R.layout.dialog_checkuser);

        Button btnContinue = dialog.findViewById(R.id.DC_btncontinue);
        TextView txtHeader = dialog.findViewById(R.id.DC_txtHeader);
        TextView tvForgetpass = dialog.findViewById(R.id.DC_tvforgotpass);
        tvForgetpass.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The reset address comes from the "const" preferences under "ForgetPasswordUrl",
                // with a built-in fallback when the key is absent, and opens in whatever app
                // handles ACTION_VIEW.
                SharedPreferences sharedPreferences = getActivity().getSharedPreferences("const", Context.MODE_PRIVATE);
                String url = sharedPreferences.getString("ForgetPasswordUrl", "https://accounts.health-center.example/accounts/forgetpassword/");
                Intent i = new Intent(Intent.ACTION_VIEW);
                i.setData(Uri.parse(url));
                startActivity(i);
            }
        });

        // The field is reassigned each time the dialog is built, so it always points at the newest
        // dialog's input.
        et_pass = dialog.findViewById(R.id.DC_etpass);

        txtHeader.setText(getString(R.string.duplicateuser2));
        btnContinue.setText("ثبت نام");
        btnContinue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (et_pass.getText().toString().trim().length() == 0) {
                    Toast.makeText(getActivity(), getString(R.string.enterpass), Toast.LENGTH_SHORT).show();
                } else if (et_pass.getText().toString().trim().length() < 8) {
                    Toast.makeText(getActivity(), getString(R.string.password8), Toast.LENGTH_SHORT).show();
                } else {


                    String birthDate = txt_birthdate.getText().toString();
                    String[] birth = birthDate.split("\\/");
                    // Requires at least three slash-separated parts and rebuilds the string from
                    // the first three. For example, "1370/05/12" splits into three parts and comes
                    // back unchanged.
                    birthDate = birth[0] + "/" + birth[1] + "/" + birth[2];
                    Log.e("Birth", birthDate);
                    Bundle bundle = getArguments();
                    String usernam = bundle.getString("username");
                    mLoginViewModel.register(usernam, et_pass.getText().toString().trim(),
                            et_name.getText().toString(),
                            et_lastname.getText().toString(), gender, birthDate, getContext()
                            , (statemap.get(sp_state.getSelectedItem().toString().trim())) - 1,
                            citymap.get(sp_city.getSelectedItem().toString())).observe(getActivity(), new Observer<ResponseModel>() {
                        @Override
                        public void onChanged(ResponseModel res) {
                            dialog.dismiss();
                            Toast.makeText(mContext, res.getMessage(), Toast.LENGTH_SHORT).show();
                            if (res.getResult()) {
                                Intent intent = new Intent(mContext, MainActivity.class);
                                intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                                getActivity().finish();
                                startActivity(intent);
                            } else if (res.getCode() == 401) {
                                showIsRegDialog();
                            }
                        }
                    });


                    // The dialog closes right after the request is registered, before any response
                    // arrives; the observer's later dismiss acts on a dialog that is already
                    // closed.
                    dialog.dismiss();
                }

            }
        });


        dialog.show();
    }
}
