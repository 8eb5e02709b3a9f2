/*
 * Stand-in for the Firebase Cloud Messaging library (FirebaseMessagingService), which no registry
 * serves: it is not the library. A host delivers a message by starting the declared service with
 * an Intent whose extras are the payload: the "from" extra becomes RemoteMessage.getFrom() and
 * every other extra becomes an entry of RemoteMessage.getData(). The message is handed to
 * onMessageReceived on the thread that runs onStartCommand.
 */
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;

public class FirebaseMessagingService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null) {
            Bundle extras = intent.getExtras();
            onMessageReceived(new RemoteMessage(extras != null ? extras : new Bundle()));
        }
        stopSelfResult(startId);
        return START_NOT_STICKY;
    }

    public void onMessageReceived(RemoteMessage remoteMessage) {
    }

    public void onDeletedMessages() {
    }

    public void onNewToken(String token) {
    }
}
