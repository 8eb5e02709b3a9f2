/*
 * Reads payment fields from server replies: the status code, the wallet balance, and the
 * discounted amount, FC value and url found under Message.
 */
package com.ixrafen.fitasa.data.json_parser;

import com.ixrafen.fitasa.model.Payment;
import com.google.gson.JsonObject;

import org.json.JSONException;
import org.json.JSONObject;

public class ParsePayment {
    public Integer getCode(JSONObject response) throws JSONException, NullPointerException {
        return response.getInt("Code");
    }

    public int getWallet(JSONObject jsonObject) throws JSONException {
        JSONObject res = jsonObject.getJSONObject("Result");
        // Wallet is read as text and parsed, so a value with a decimal part throws
        // NumberFormatException.
        return Integer.parseInt(res.getString("Wallet"));
    }

    public Payment getPaymentDetails(JSONObject response) throws JSONException {
        Payment payment = new Payment();
        JSONObject message = response.getJSONObject("Message");
        int FC = message.getInt("FC");
        payment.setAmount(message.getInt("amount_with_off"));
        payment.setFC(FC);
        return payment;
    }

    public String getUrl(JSONObject response) throws JSONException {
        return response.getJSONObject("Message").getString("url");
    }

    /**
     * Takes the Gson type, so it serializes and reparses before reading Message.FC.
     */
    public Integer getFC(JsonObject response) throws JSONException {
        JSONObject json = new JSONObject(response.toString());
        return json.getJSONObject("Message").getInt("FC");
    }
}
