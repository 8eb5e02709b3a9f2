/*
 * Posts one notification each time the service is started. The "name" and "time" extras of the
 * starting Intent become its title and text, and it uses the default notification sound, or the
 * ringtone as a fallback. Tapping it opens Friends_Notification in a new task and dismisses the
 * notification. START_STICKY asks the system to restart the service if it is killed.
 */
package com.ixrafen.fitasa.data.services;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.IBinder;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import com.ixrafen.fitasa.R;
import com.ixrafen.fitasa.data.firebase.NotificationID;
import com.ixrafen.fitasa.ui.activity.Friends_Notification;

public class AlarmFriendsService  extends Service {


    /**
     * Returning null means the service can only be started, not bound.
     */
    @Override
    public IBinder onBind(Intent intent) {
        Log.e("MyActivity","In the Sample service");
        return null;
    }


    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent == null) {
            return START_STICKY;
        }

        Uri ringTone = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

        if (ringTone == null) {
            // Notification sound was not found, try the notification sound once more.
            ringTone = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
            if (ringTone == null) {
                // Still nothing, fall back to the ringtone.
                ringTone = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_RINGTONE);
            }
        }
        pushNotificationTheReminder();
        // Requires getExtras() to be non-null; a missing "name" or "time" extra only leaves the
        // title or text null.
        String text =intent.getExtras().getString("name");
        String text2 =intent.getExtras().getString("time");
        NotificationManager notificationManager = (NotificationManager)
                getSystemService(Context.NOTIFICATION_SERVICE);

        NotificationCompat.Builder notification = new NotificationCompat.Builder(this, "fitasa_channel_ques")
                .setSmallIcon(R.drawable.ic_reminder)
                .setContentTitle(text)
                .setSound(ringTone)
                .setContentText(text2);
        Intent resultIntent = new Intent(this, Friends_Notification.class);

        resultIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        resultIntent.putExtra("name", text);
        resultIntent.putExtra("time", text2);
        // Each notification gets its own request code, so its PendingIntent keeps its own
        // extras.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, getID(), resultIntent, PendingIntent.FLAG_UPDATE_CURRENT);

        notification.setContentIntent(pendingIntent);

        notification.setAutoCancel(true);
        NotificationManager notificationManagers =
                (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        // Unique Id for each notification that we are displaying
        notificationManagers.notify(getID(), notification.build());
        return START_STICKY;
    }


    private void pushNotificationTheReminder(){



    }
    /**
     * Each call draws a new value from NotificationID, which is used as the notification id.
     */
    public int getID() {
        return NotificationID.getAtomicID();
    }



}
