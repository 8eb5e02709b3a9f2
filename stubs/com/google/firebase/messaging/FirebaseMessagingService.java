/*
 * Stand-in for the Firebase Cloud Messaging library (FirebaseMessagingService), which no registry
 * serves: it is not the library. A host delivers a message by starting the declared service with
 * an Intent whose extras are the payload: the "from" extra becomes RemoteMessage.getFrom() and
 * every other extra becomes an entry of RemoteMessage.getData(). The message is handed to
 * onMessageReceived on the thread that runs onStartCommand. A new registration token comes the
 * same way, as an Intent with the action NEW_TOKEN and the extra "token", handed to onNewToken.
 */
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;

public class FirebaseMessagingService extends Service {

    private static final String ACTION_NEW_TOKEN = "com.google.firebase.messaging.NEW_TOKEN";

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null && ACTION_NEW_TOKEN.equals(intent.getAction())) {
            onNewToken(intent.getStringExtra("token"));
        } else if (intent != null) {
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
