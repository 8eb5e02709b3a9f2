/*
 * Handles wallet, invoice and credit calls through a single PaymentRepository created at
 * construction. Each method passes the application and returns the repository's LiveData.
 */
package com.ixrafen.fitasa.viewmodel;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;

import com.ixrafen.fitasa.data.repositories.PaymentRepository;
import com.ixrafen.fitasa.model.Factor;
import com.ixrafen.fitasa.model.Payment;

import org.json.JSONException;

public class UserPaymentViewModel extends AndroidViewModel {
    private PaymentRepository paymentRepository;

    public UserPaymentViewModel(@NonNull Application application) {
        super(application);
        paymentRepository = new PaymentRepository();
    }

    public LiveData<Integer> getWallet() {
        return paymentRepository.getWallet(getApplication());
    }

    /**
     * A JSONException thrown by the repository while it handles the factor propagates to the
     * caller.
     */
    public LiveData<Payment> getFc(int num, Factor fc) throws JSONException {
        return paymentRepository.getFc(getApplication(), num, fc);
    }

    /**
     * The same repository call either gives a payment link or completes the purchase, depending on
     * the repository.
     */
    public LiveData<Payment> purchase(int amount, int factorId) {
        return paymentRepository.getPaymentUrlOrPurchase(getApplication(), amount, factorId);
    }

    public LiveData<Integer> addCreditFactor(int essential) {
        return paymentRepository.addCreditFactor(getApplication(), essential);
    }

    /**
     * The credit is converted to a string before it is handed to the repository.
     */
    public LiveData<String> addCredit(int credit) {
        return paymentRepository.addCredit(getApplication(), String.valueOf(credit));
    }
}
