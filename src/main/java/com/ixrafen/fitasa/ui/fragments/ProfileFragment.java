/*
 * The user's profile: shows what the "user" preferences hold after login (name, mobile, e-mail,
 * gender, birth date). MainActivity opens it from the drawer header.
 */
package com.ixrafen.fitasa.ui.fragments;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.ixrafen.fitasa.R;

public class ProfileFragment extends Fragment {

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_profile, container, false);
        SharedPreferences prefs = requireContext().getSharedPreferences("user", Context.MODE_PRIVATE);
        ((TextView) view.findViewById(R.id.FP_txtName)).setText(prefs.getString("FirstName", "") + " " + prefs.getString("LastName", ""));
        ((TextView) view.findViewById(R.id.FP_txtMobile)).setText(prefs.getString("MobileNumber", ""));
        ((TextView) view.findViewById(R.id.FP_txtEmail)).setText(prefs.getString("Email", ""));
        ((TextView) view.findViewById(R.id.FP_txtBirthDate)).setText(prefs.getString("Datebirth", ""));
        return view;
    }
}
