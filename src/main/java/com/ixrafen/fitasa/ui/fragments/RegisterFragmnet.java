/*
 * Registers a user by phone number in two stages that share one layout: a form, then a panel for
 * the SMS code. The form checks the number, password, confirmation, terms box and connectivity,
 * then asks LoginViewModel about the number. A true answer opens a password dialog; a false one
 * calls smsmaneger, which stores the code from the server, shows the code panel and starts a
 * two-minute countdown. A matching typed code, or a valid password in the dialog, navigates to the
 * second registration step with the credentials in a Bundle. Receivers registered in the lifecycle
 * callbacks fill the code from incoming SMS and report lost connectivity.
 */
package com.ixrafen.fitasa.ui.fragments;

import android.Manifest;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.provider.Telephony;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.navigation.Navigation;

import com.ixrafen.farzanlibrary.data.model.BaseResponse;
import com.ixrafen.farzanlibrary.data.model.SmsVerification;
import com.ixrafen.fitasa.R;
import com.ixrafen.fitasa.SmsReceiver;
import com.ixrafen.fitasa.data.api.APIinterface;
import com.ixrafen.fitasa.data.api.service.BaseService;
import com.ixrafen.fitasa.ui.custumwidgets.ProgressBar;
import com.ixrafen.fitasa.viewmodel.LoginViewModel;
import com.google.android.material.snackbar.Snackbar;
import com.obreno.rahimvand.mynearlocation.data.LocationUtils;
import com.jkb.vcedittext.VerificationCodeEditText;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * Serves as the single click listener and checked-change listener for the form; onClick dispatches
 * on the view id.
 */
public class RegisterFragmnet extends Fragment implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {
    private TextView txt_Login, txt_back, txt_circumstances;
    private EditText et_password, et_repassword, et_username, et_sms;
    EditText et_pass;
    ConnectivityListener connectivityListener;
    VerificationCodeEditText edtVerifyCode;
    ConstraintLayout rlz, rigester, sms_code;
    private CheckBox cb_circumstances;
    private CardView btn_sms, cv_continue;
    private LocationUtils locationUtils;
    private LoginViewModel loginViewModel;
    private Context mContext;
    /**
     * Holds 1 while the terms box is checked and 0 otherwise; the continue button will not proceed
     * on 0.
     */
    private int circumChecked = 0;
    /**
     * This request code goes with the RECEIVE_SMS request in both onCreateView and smsmaneger.
     */
    private static final int My_PERMISSION_REQUEST_RECEIVE_SMS = 0;
    private static final String ACTION = Telephony.Sms.Intents.SMS_RECEIVED_ACTION;
    /**
     * Holds the last code returned by the server. It keeps its previous value when a response has
     * no result, and it is compared as text with what the user types.
     */
    int code;
    TextView txtTime, sucsess;
    Snackbar snackbar;
    /**
     * Kept so that a new countdown can cancel the running one and onDestroy can stop it.
     */
    private CountDownTimer countDownTimer;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Stored for the progress dialogs, the password dialog, the failure toast and the
        // connectivity check, which use mContext rather than getContext().
        mContext = context;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Requests RECEIVE_SMS only when it is not granted and no rationale is due. If the system
        // says a rationale should be shown, nothing is requested here.
        if (ContextCompat.checkSelfPermission(getContext(), Manifest.permission.RECEIVE_SMS)
                != PackageManager.PERMISSION_GRANTED) {
            if (!ActivityCompat.shouldShowRequestPermissionRationale(getActivity(), Manifest.permission.RECEIVE_SMS)) {
                ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.RECEIVE_SMS}, My_PERMISSION_REQUEST_RECEIVE_SMS);
            }
        }
        // The layout holds both the registration form and the SMS code panel; visibility decides
        // which one shows.
        return inflater.inflate(R.layout.h_fragment_register, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The ViewModel is scoped to this fragment, which is also the lifecycle owner when its
        // LiveData is observed below.
        loginViewModel = ViewModelProviders.of(this).get(LoginViewModel.class);
        locationUtils = new LocationUtils();
        initObject(view);
        setListener();
    }

    void initObject(View v) {
        rlz = v.findViewById(R.id.rlz);
        cv_continue = v.findViewById(R.id.FR_cvcontinue);
        txt_Login = v.findViewById(R.id.txt_login);
        et_password = v.findViewById(R.id.FR_etpassword);
        et_repassword = v.findViewById(R.id.FR_etrepassword);
        et_username = v.findViewById(R.id.FR_etusername);
        rigester = v.findViewById(R.id.regester);
        sms_code = v.findViewById(R.id.sms_Verification);
        btn_sms = v.findViewById(R.id.FR_btn_sms);
        et_sms = v.findViewById(R.id.FR_etsms);
        cb_circumstances = v.findViewById(R.id.FRS_cbcircumstances);
        txt_circumstances = v.findViewById(R.id.FRS_txtcircumstances);
        txt_back = v.findViewById(R.id.FRS_txtback);
        edtVerifyCode = v.findViewById(R.id.edtVerifyCode);
        txtTime = v.findViewById(R.id.txtTime);
        txtTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Resends only after the countdown has ended, when onFinish has written this exact
                // label text; taps while seconds are shown are ignored. This listener is replaced
                // after the first click that onClick handles.
                if (txtTime.getText().toString().equals("ارسال مجدد کد تایید"))
                    smsmaneger();
            }
        });
        sucsess = v.findViewById(R.id.sucsess);


    }

    void setListener() {
        cv_continue.setOnClickListener(this);
        txt_Login.setOnClickListener(this);
        btn_sms.setOnClickListener(this);
        cb_circumstances.setOnClickListener(this);
        // Both listeners are attached, but only the checked change updates circumChecked. The
        // click just reaches onClick, which has no case for the box.
        cb_circumstances.setOnCheckedChangeListener(this);
        txt_circumstances.setOnClickListener(this);
        txt_back.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.FR_cvcontinue:
                // The checks run in order and stop at the first failure, so each press shows one
                // message. The order is: empty number, fewer than 11 characters, empty password,
                // fewer than 8 characters, mismatch with the confirmation, terms unchecked, then
                // offline. For example, a 10-character number with a valid password stops at the
                // second check.
                if (et_username.getText().length() <= 0) {
                    makeSnake(R.string.entertell, v);
                } else if (et_username.getText().length() < 11) {
                    makeSnake(R.string.username8, v);
                } else if (et_password.getText().length() <= 0) {
                    makeSnake(R.string.enterpass, v);
                } else if (et_password.getText().length() < 8) {
                    makeSnake(R.string.password8, v);
                } else if (!et_password.getText().toString().equals(et_repassword.getText().toString())) {
                    makeSnake(R.string.checkpassword, v);
                } else if (circumChecked == 0) {
                    makeSnake(R.string.circumstance, v);
                } else if (!locationUtils.isOnline(mContext)) {
                    makeSnake(R.string.internetnotconnected, v);
                } else {
                    // The progress dialog stays up until the ViewModel answers; it is dismissed on
                    // each LiveData change before branching.
                    final Dialog dialog = new ProgressBar().progressDialog(mContext);
                    dialog.show();
                    loginViewModel.CheckUserLogin(et_username.getText().toString(), et_password.getText().toString(),et_repassword.getText().toString(), getContext()).observe(this, new Observer<Boolean>() {
                        @Override
                        public void onChanged(Boolean aBoolean) {
                            dialog.dismiss();
                            // True opens the already-registered dialog, showIsRegDialog; false
                            // requests a verification code.
                            if (aBoolean) {
                                showIsRegDialog();
                            } else {
                                smsmaneger();
                            }
                        }
                    });
                }
                break;
            case R.id.txt_login:
                Navigation.findNavController(v).navigateUp();
                break;
            case R.id.FR_btn_sms:
                // code is an int, so the typed text must exactly match its decimal form. Typing
                // "0123" for a code of 123 fails the comparison.
                String str = String.valueOf(code);
                if (edtVerifyCode.getText().toString().equals(str)) {
                    Bundle arg = new Bundle();
                    arg.putString("username", et_username.getText().toString());
                    arg.putString("password", et_password.getText().toString());
                    arg.putString("repassword", et_repassword.getText().toString());
                    // Passes the number, password and confirmation to the second step. The panels
                    // are then switched back so the form shows if the user returns.
                    Navigation.findNavController(getView()).navigate(R.id.toSecondRegister, arg);
                    rigester.setVisibility(View.VISIBLE);
                    sms_code.setVisibility(View.GONE);
                } else {
                    Toast.makeText(getActivity(), getString(R.string.wrong_sms_code), Toast.LENGTH_SHORT).show();
                }

                break;
            case R.id.FRS_txtcircumstances:
                // Shows the terms text in a dialog whose only button closes it; reading the terms
                // does not tick the box.
                AlertDialog.Builder alertPay = new AlertDialog.Builder(getActivity());
                LayoutInflater layoutInflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                View dialogView = layoutInflater.inflate(R.layout.circumstances_lay, null);
                alertPay.setView(dialogView);
                alertPay.setPositiveButton("مطالعه کردم", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.dismiss();
                    }
                }).create();
                alertPay.show();

                break;
            case R.id.FRS_txtback:
                // Goes back from the code panel to the form without cancelling the countdown or
                // clearing the stored code.
                rigester.setVisibility(View.VISIBLE);
                sms_code.setVisibility(View.GONE);
                break;
            case R.id.txt_forgotpass:
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse("http://www.google.com"));
                startActivity(intent);
                break;
        }

        // Runs after every click handled here and replaces the resend label's listener with one
        // that checks for the red colour set by onFinish. A resend turns the colour back to black,
        // so further taps do nothing until the next countdown ends.
        txtTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (txtTime.getCurrentTextColor() == ContextCompat.getColor(getContext(), R.color.colorRed)) {
                    txtTime.setTextColor(ContextCompat.getColor(getContext(), R.color.black));
                    // The sucsess view is shown before the request starts, whatever the request's
                    // outcome.
                    sucsess.setVisibility(View.VISIBLE);
                    smsmaneger();
                }
            }

        });
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
        if (b)
            circumChecked = 1;
        else
            circumChecked = 0;
    }

    /**
     * Registered in onResume and removed in onPause, so incoming SMS fill the field only while the
     * fragment is in front. The replaceAll drops every run of characters other than digits, '-'
     * and '?', so "Your code: 4821." leaves "4821".
     */
    SmsReceiver smsReceiver = new SmsReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            super.onReceive(context, intent);
            // Strips the received message down to the verification code
            edtVerifyCode.setText(msg.replaceAll("[^-?0-9]+", ""));
        }
    };

    /**
     * Sends the number in et_username to the SMS endpoint from BaseService and handles the reply
     * asynchronously. It is called from the continue flow and from both resend listeners.
     */
    public void smsmaneger() {
        final Dialog dialog = new ProgressBar().progressDialog(mContext);
        dialog.show();
        Retrofit apiService = new BaseService().getSms();
        APIinterface loginService = apiService.create(APIinterface.class);
        Call<BaseResponse<SmsVerification>> menuListCall;
        menuListCall = loginService.sendVerificationCode(et_username.getText().toString(), "فیت آسا");
        menuListCall.enqueue(new Callback<BaseResponse<SmsVerification>>() {
            @Override
            public void onResponse(Call<BaseResponse<SmsVerification>> call, Response<BaseResponse<SmsVerification>> response) {
                dialog.dismiss();
                // An unsuccessful reply, or one with no body or no result, ends silently once the
                // progress dialog closes, leaving the form on screen.
                if (!response.isSuccessful() || response.body() == null || response.body().getResult() == null) {
                    return;
                }
                code = response.body().getResult().getSmsCode();
                // Only a positive code switches to the code panel and starts the countdown; zero
                // or a negative value leaves the form visible.
                if (code > 0) {
                    rigester.setVisibility(View.GONE);
                    sms_code.setVisibility(View.VISIBLE);
                    // Repeats the permission request in case it was refused at startup, since the
                    // SMS_RECEIVED broadcast needs RECEIVE_SMS.
                    if (ContextCompat.checkSelfPermission(getContext(), Manifest.permission.RECEIVE_SMS)
                            != PackageManager.PERMISSION_GRANTED) {
                        if (!ActivityCompat.shouldShowRequestPermissionRationale(getActivity(), Manifest.permission.RECEIVE_SMS)) {
                            ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.RECEIVE_SMS}, My_PERMISSION_REQUEST_RECEIVE_SMS);
                        }
                    }
                    timerSms();

                }

            }

            @Override
            public void onFailure(Call<BaseResponse<SmsVerification>> call, Throwable t) {
                dialog.dismiss();
                // Any transport failure is reported with the same no-internet message as the
                // offline check.
                Toast.makeText(mContext, mContext.getString(R.string.internetnotconnected), Toast.LENGTH_SHORT).show();
            }
        });

    }

    private void makeSnake(int stringId, View view) {
        Snackbar snackbar = Snackbar
                .make(view, getString(stringId), Snackbar.LENGTH_LONG)
                .setAction("Action", null);
        TextView textView = snackbar.getView().findViewById(R.id.snackbar_text);
        // setTextAlignment exists from API 17 onwards; older versions centre the Snackbar text
        // with gravity instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            textView.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
        } else {
            textView.setGravity(Gravity.CENTER_HORIZONTAL);
        }
        snackbar.show();
    }

    private void showIsRegDialog() {
        final Dialog dialog = new Dialog(mContext);
        // The transparent window background removes the default dialog frame behind the layout.
        dialog.getWindow().setBackgroundDrawable(AppCompatResources.getDrawable(mContext, R.drawable.transparent));
        dialog.setContentView(R.layout.dialog_checkuser);
        Button btncontinue = dialog.findViewById(R.id.DC_btncontinue);
        TextView txtHeader = dialog.findViewById(R.id.DC_txtHeader);
        TextView txtforgetpassword = dialog.findViewById(R.id.DC_tvforgotpass);
        txtforgetpassword.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The reset link comes from the "const" preferences under ForgetPasswordUrl; a
                // built-in address is used when no value is stored.
                SharedPreferences preferences = mContext.getSharedPreferences("const", 0);
                String url = preferences.getString("ForgetPasswordUrl", "https://accounts.example/accounts/forgetpassword/");
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(url));
                startActivity(intent);
            }
        });
        et_pass = dialog.findViewById(R.id.DC_etpass);
        txtHeader.setText(getString(R.string.youregistered));
        btncontinue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The length checks use the trimmed text, but the untrimmed text is sent. So "
                // secret12 " passes and is sent with its spaces.
                if (et_pass.getText().toString().trim().length() == 0) {
                    Toast.makeText(getActivity(), getString(R.string.enterpass), Toast.LENGTH_SHORT).show();
                } else if (et_pass.getText().toString().trim().length() < 8) {
                    Toast.makeText(getActivity(), getString(R.string.password8), Toast.LENGTH_SHORT).show();
                } else {
                    // Unlike the code path, this path puts no confirmation password in the Bundle.
                    Bundle arg = new Bundle();
                    arg.putString("username", et_username.getText().toString());
                    arg.putString("password", et_pass.getText().toString());
                    Navigation.findNavController(getView()).navigate(R.id.toSecondRegister, arg);
                    dialog.dismiss();
                }
            }
        });
        dialog.show();
    }

    private void timerSms() {
        if (countDownTimer != null)
            countDownTimer.cancel();
        // Counts down 120000 ms in 1000 ms ticks. onTick shows whole seconds by integer division,
        // so 59400 ms remaining displays 59.
        countDownTimer = new CountDownTimer(120000, 1000) {
            public void onTick(long millisUntilFinished) {
                txtTime.setText(String.valueOf(millisUntilFinished / 1000) + " ثانیه");
            }

            public void onFinish() {
                txtTime.setText("ارسال مجدد کد تایید");
                // The red colour marks the label as ready for a resend; the listener set in
                // onClick checks for exactly this colour.
                txtTime.setTextColor(ContextCompat.getColor(getContext(), R.color.colorRed));
            }
        }.start();
    }

    public class ConnectivityListener extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            ConnectivityManager cm = (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
            boolean isConnected = activeNetwork != null && activeNetwork.isConnectedOrConnecting();
            if (isConnected) {
                if (snackbar != null)
                    snackbar.dismiss();
            } else {
                // The indefinite Snackbar stays until a later broadcast reports a connection and
                // dismisses it through the shared field.
                snackbar = Snackbar.make(rlz, "شمابه اینترنت دسترسی ندارید اتصال خود به اینترنت راچک کنید", Snackbar.LENGTH_INDEFINITE);
                snackbar.show();
            }
        }
    }
    @Override
    public void onStart() {
        super.onStart();
        connectivityListener = new ConnectivityListener();
        // The same receiver is registered for two filters; the single unregisterReceiver call in
        // onStop removes both registrations.
        getActivity().registerReceiver(connectivityListener, (new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION)));
        getActivity().registerReceiver(connectivityListener, (new IntentFilter("android.net.wifi.WIFI_STATE_CHANGED")));
    }

    @Override
    public void onStop() {
        super.onStop();
        getActivity().unregisterReceiver(connectivityListener);
    }

    @Override
    public void onResume() {
        super.onResume();
        getActivity().registerReceiver(smsReceiver, new IntentFilter("android.provider.Telephony.SMS_RECEIVED"));
    }

    @Override
    public void onPause() {
        super.onPause();
        getActivity().unregisterReceiver(smsReceiver);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the countdown so that onFinish does not call getContext() after the fragment is
        // gone.
        if (countDownTimer != null)
            countDownTimer.cancel();
    }
}
