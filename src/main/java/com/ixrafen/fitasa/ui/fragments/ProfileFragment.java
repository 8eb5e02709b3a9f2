/*
 * The user's profile: shows what the "user" preferences hold after login (name, mobile, e-mail,
 * gender, birth date). MainActivity opens it from the drawer header. Its buttons open the wallet,
 * the gym finder and the gym attendance check.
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
import androidx.navigation.NavDirections;
import androidx.navigation.Navigation;

import com.ixrafen.fitasa.R;
import com.ixrafen.fitasa.ui.activity.MainActivity;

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
        join(view, R.id.FP_btnWallet, R.string.gym_wallet, ProfileFragmentDirections.toUserPayManagmentFragment());
        join(view, R.id.FP_btnGymFinder, R.string.gym_finder, ProfileFragmentDirections.toLocationFinderFragment());
        join(view, R.id.FP_btnAttend, R.string.gym_attend, ProfileFragmentDirections.toAttendClubFragment());
        return view;
    }

    /** A button that opens a screen with its toolbar title, as the drawer's items do. */
    private void join(View view, int button, int title, NavDirections directions) {
        view.findViewById(button).setOnClickListener(v -> {
            MainActivity.txtTitle.setText(title);
            Navigation.findNavController(v).navigate(directions);
        });
    }
}
