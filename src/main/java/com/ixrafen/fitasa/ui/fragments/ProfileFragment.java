/*
 * The user's profile: shows what the "user" preferences hold after login (name, mobile, e-mail,
 * birth date). MainActivity opens it from the drawer header. The name is saved through
 * LoginViewModel.updateUserInfo (the stored gender and birth date go with it) and kept in the
 * preferences once the server takes it; the password is changed in a dialog through
 * LoginViewModel.changePasswoed, which closes the dialog when the server accepts it.
 * Its buttons open the wallet, the gym finder and the gym attendance check.
 */
package com.ixrafen.fitasa.ui.fragments;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProviders;
import androidx.navigation.NavDirections;
import androidx.navigation.Navigation;

import com.ixrafen.fitasa.R;
import com.ixrafen.fitasa.ui.activity.MainActivity;
import com.ixrafen.fitasa.viewmodel.LoginViewModel;

public class ProfileFragment extends Fragment {

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_profile, container, false);
        SharedPreferences prefs = requireContext().getSharedPreferences("user", Context.MODE_PRIVATE);
        LoginViewModel loginViewModel = ViewModelProviders.of(this).get(LoginViewModel.class);
        EditText etFirstName = view.findViewById(R.id.FP_etFirstName);
        EditText etLastName = view.findViewById(R.id.FP_etLastName);
        etFirstName.setText(prefs.getString("FirstName", ""));
        etLastName.setText(prefs.getString("LastName", ""));
        ((TextView) view.findViewById(R.id.FP_txtMobile)).setText(prefs.getString("MobileNumber", ""));
        ((TextView) view.findViewById(R.id.FP_txtEmail)).setText(prefs.getString("Email", ""));
        ((TextView) view.findViewById(R.id.FP_txtBirthDate)).setText(prefs.getString("Datebirth", ""));

        view.findViewById(R.id.FP_btnSave).setOnClickListener(v -> {
            String firstName = etFirstName.getText().toString();
            String lastName = etLastName.getText().toString();
            loginViewModel.updateUserInfo(firstName, lastName, prefs.getString("Gender", ""), prefs.getString("Datebirth", ""))
                    .observe(getViewLifecycleOwner(), updated -> {
                        if (updated) {
                            prefs.edit().putString("FirstName", firstName).putString("LastName", lastName).apply();
                        } else {
                            Toast.makeText(getContext(), R.string.profile_update_failed, Toast.LENGTH_SHORT).show();
                        }
                    });
        });

        view.findViewById(R.id.FP_btnChangePassword).setOnClickListener(v -> {
            Dialog dialog = new Dialog(requireContext());
            dialog.setContentView(R.layout.dialog_change_password);
            EditText etOldPassword = dialog.findViewById(R.id.DCP_etOldPassword);
            EditText etNewPassword = dialog.findViewById(R.id.DCP_etNewPassword);
            dialog.findViewById(R.id.DCP_btnOk).setOnClickListener(b -> {
                // The login form refuses passwords shorter than 8, so the dialog does too.
                if (etNewPassword.length() < 8) {
                    Toast.makeText(getContext(), R.string.password8, Toast.LENGTH_SHORT).show();
                } else {
                    loginViewModel.changePasswoed(etOldPassword.getText().toString(), etNewPassword.getText().toString(), dialog);
                }
            });
            dialog.show();
        });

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
