/*
 * The gym attendance check: the user types the code shown at the gym (the code its QR image
 * holds; scanning it needs the camera) and sends it with APIinterface.getUserAttendValidate. A
 * known code opens PeresentResultActivity with the gym, the class and the status (0: the user's
 * purchased class there, attendance recorded; 1: no purchase there); an unknown code gets a toast.
 */
package com.ixrafen.fitasa.ui.fragments;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.ixrafen.fitasa.R;
import com.ixrafen.fitasa.data.api.APIinterface;
import com.ixrafen.fitasa.data.api.service.BaseService;
import com.ixrafen.fitasa.ui.activity.PeresentResultActivity;
import com.ixrafen.fitasa.ui.custumwidgets.ProgressBar;

import java.io.IOException;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * A single screen with one text field; each send builds its own request, progress dialog and
 * callback, so the fragment keeps no fields.
 */
public class AttendClubFragment extends Fragment {

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_attend_club, container, false);
        EditText etCode = view.findViewById(R.id.FAC_etcode);
        // The typed code is trimmed, so spaces around it are not sent.
        view.findViewById(R.id.FAC_btnsend).setOnClickListener(v -> sendCode(etCode.getText().toString().trim()));
        return view;
    }

    private void sendCode(String code) {
        Context context = requireContext();
        // The token is read from the "user" preferences under "Api-Token" and sent along with the
        // code.
        String token = context.getSharedPreferences("user", Context.MODE_PRIVATE).getString("Api-Token", "");
        // A non-cancelable spinner; both callbacks dismiss it.
        Dialog dialog = new ProgressBar().progressDialog(context);
        dialog.show();
        APIinterface api = new BaseService().getRetrofit().create(APIinterface.class);
        api.getUserAttendValidate(code, token).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                // Dismissed before parsing, so every outcome below, success or error, closes it.
                dialog.dismiss();
                try {
                    // A null body throws NullPointerException, which is caught below together with
                    // read and JSON errors; all of these fall through to the toast.
                    JSONObject json = new JSONObject(response.body().string());
                    // Only Code 200 opens the result screen; any other code, for example 404,
                    // skips this block and reaches the toast.
                    if (json.getInt("Code") == 200) {
                        JSONObject result = json.getJSONObject("Result");
                        Intent intent = new Intent(context, PeresentResultActivity.class);
                        intent.putExtra("gymName", result.getString("gymName"));
                        intent.putExtra("className", result.getString("className"));
                        intent.putExtra("status", result.getInt("status"));
                        context.startActivity(intent);
                        // Returning here keeps the unknown-code toast from also showing after a
                        // success.
                        return;
                    }
                } catch (IOException | JSONException | NullPointerException e) {
                    e.printStackTrace();
                }
                // Reached by every reply that is not 200 and by every parse error.
                Toast.makeText(context, R.string.attend_code_unknown, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                dialog.dismiss();
                t.printStackTrace();
                // A network failure gets the same message as an unknown code.
                Toast.makeText(context, R.string.attend_code_unknown, Toast.LENGTH_SHORT).show();
            }
        });
    }
}
