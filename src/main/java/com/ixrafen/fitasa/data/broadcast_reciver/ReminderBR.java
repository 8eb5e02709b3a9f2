/*
 * Starts ReminderService whenever the broadcast arrives, ignoring the incoming intent's contents;
 * any failure to start it is caught and only printed.
 */
package com.ixrafen.fitasa.data.broadcast_reciver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.ixrafen.fitasa.data.services.ReminderService;

public class ReminderBR extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        try {

            Intent myIntent = new Intent(context, ReminderService.class);
            context.startService(myIntent);

        } catch (Throwable e) {
            e.printStackTrace();
        }
    }
}
