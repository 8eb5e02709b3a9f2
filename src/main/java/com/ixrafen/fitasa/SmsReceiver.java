/*
 * Listens for the SMS_RECEIVED broadcast and decodes each PDU in it. The msg and phoneNo fields
 * keep the body and sender of the last decoded part.
 */
package com.ixrafen.fitasa;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.telephony.SmsMessage;
import android.util.Log;

public class SmsReceiver extends BroadcastReceiver {
    private static final String TAG = "SmsBroadReciver";
    protected String phoneNo = "";
    protected String msg;
    public static final String ACTION = "android.provider.Telephony.SMS_RECEIVED";

    @Override
    public void onReceive(Context context, Intent intent) {
        Log.i(TAG, "onReceive: " + intent.getAction());

        if (ACTION.equals(intent.getAction())) {
            Bundle bundle = intent.getExtras();
            if (bundle != null) {
                // Each PDU is one raw message part; a long text arrives as several.
                Object[] pdusObj = (Object[]) bundle.get("pdus");
                SmsMessage[] message = new SmsMessage[pdusObj.length];
                for (int i = 0; i < pdusObj.length; i++) {
                    // From API 23 the decoder takes the "format" extra sent with the broadcast;
                    // older versions use the one-argument form.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        String format = bundle.getString("format");
                        message[i] = SmsMessage.createFromPdu((byte[]) pdusObj[i], format);
                    } else {
                        message[i] = SmsMessage.createFromPdu((byte[]) pdusObj[i]);
                    }

                    // Overwritten on every pass, so after the loop only the last part's body and
                    // sender remain.
                    msg = message[i].getDisplayMessageBody();
                    phoneNo = message[i].getDisplayOriginatingAddress();
                }

            }
        }
    }
}
