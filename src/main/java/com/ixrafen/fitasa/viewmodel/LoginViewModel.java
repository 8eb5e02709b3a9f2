/*
 * Passes login, registration, location lookup and account updates to LoginRepository, making a
 * fresh repository for every call and holding no state. Some methods forward the caller's View,
 * Context or Dialog, while others use the application.
 */
package com.ixrafen.fitasa.viewmodel;

import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;

import com.ixrafen.fitasa.data.repositories.LoginRepository;
import com.ixrafen.fitasa.model.CityModel;
import com.ixrafen.fitasa.model.ResponseModel;
import com.ixrafen.fitasa.model.StateModel;

import java.util.List;

public class LoginViewModel extends AndroidViewModel {
    public LoginViewModel(@NonNull Application application) {
        super(application);
    }

    /**
     * The view is handed through to the repository together with the credentials and the context.
     */
    public LiveData<Boolean> login(View view, String email, String password, Context context) {
        LoginRepository repository = new LoginRepository();
        return repository.login(view, email, password, context);
    }

    /**
     * The arguments are forwarded in the same order, with context placed before the state and city
     * ids.
     */
    public LiveData<ResponseModel> register(String name, String family, String mobile,
                                            String email, String password, String nationalCode, Context context, int state, int city) {
        LoginRepository repository = new LoginRepository();
        return repository.register(name, family, mobile, email, password, nationalCode, context, state, city);
    }

    public LiveData<ResponseModel<List<StateModel>>> getState() {
        LoginRepository repository = new LoginRepository();
        return repository.getState();
    }

    /**
     * Cities are requested for the given state id.
     */
    public LiveData<ResponseModel<List<CityModel>>> getCity(int stateId) {
        LoginRepository repository = new LoginRepository();
        return repository.getCity(stateId);
    }

    /**
     * The repository expects the arguments in a different order (mobile, context, email,
     * nationalCode), so this method reorders them.
     */
    public LiveData<Boolean> CheckUserLogin(String mobile, String email, String nationalCode, Context context) {
        LoginRepository loginRepository = new LoginRepository();
        return loginRepository.checkUserOnRegister(mobile, context, email, nationalCode);
    }

    public LiveData<Boolean> getBaseData() {
        LoginRepository loginRepository = new LoginRepository();
        return loginRepository.getBaseData(getApplication());
    }

    /**
     * The dialog is forwarded along with the application in place of a caller context.
     */
    public LiveData<Boolean> changePasswoed(String oldPassword, String newPassword, Dialog dialog) {
        LoginRepository loginRepository = new LoginRepository();
        return loginRepository.changePassword(oldPassword, newPassword, getApplication(), dialog);
    }

    /**
     * The application is placed first, and the remaining arguments keep their order.
     */
    public LiveData<Boolean> updateUserInfo(String name, String family, String nationalCode, String monile) {
        LoginRepository loginRepository = new LoginRepository();
        return loginRepository.updateUserInfo
                (getApplication(), name, family, nationalCode, monile);


    }
}
