/*
 * Handles Firebase Cloud Messaging callbacks and turns payloads into notifications, dialogs or
 * stored reminders. onNewToken saves the new token in the "user" preferences and then calls
 * FireBaseRepository. socialMessage parses a group or challenge payload into text, title, type and
 * id. showNotif then shows a notification when no process of this app is in the foreground, or
 * opens a dialog activity directly when one is. Notification ids come from two counters:
 * NotificationID's in-memory counter and getCurrentNotificationId's counter kept in default
 * preferences.
 */
package com.ixrafen.fitasa.data.firebase;

import android.app.ActivityManager;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.preference.PreferenceManager;
import android.util.Log;

import androidx.core.app.NotificationCompat;
import androidx.core.app.TaskStackBuilder;

import com.ixrafen.fitasa.R;
import com.ixrafen.fitasa.data.json_parser.ParseFireBase;
import com.ixrafen.fitasa.data.repositories.FireBaseRepository;
import com.ixrafen.fitasa.data.repositories.ReminderRepositories;
import com.ixrafen.fitasa.model.CalendarReminder;
import com.ixrafen.fitasa.ui.activity.MessageDialogActivity;
import com.ixrafen.fitasa.ui.activity.SocialDialogActivity;
import com.ixrafen.fitasa.ui.activity.SplashActivity;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class MyFirebaseMessagingService extends FirebaseMessagingService {

    private static final String TAG = "FirebaseMessagingServic";
    /**
     * Both limits are assigned inside getCurrentNotificationId on every call, so they read 0 until
     * that method has run once.
     */
    public static int NOTIFICATION_ID_LOWER_LIMIT;
    public static int NOTIFICATION_ID_UPPER_LIMIT;

    /**
     * Reads the stored id, returns it plus one, and stores that next value, or 0 once the next
     * value reaches 30000. Example: stored 29999 gives nextId 30000, 0 is saved and 30000
     * returned, and the next call returns 1. Returned ids thus run from 1 to 30000 and persist
     * across process restarts.
     */
    public static int getCurrentNotificationId(Context context) {
        NOTIFICATION_ID_UPPER_LIMIT = 30000;
        NOTIFICATION_ID_LOWER_LIMIT = 0;
        SharedPreferences sharedPref =
                PreferenceManager.getDefaultSharedPreferences(context);
        int currentId = sharedPref.getInt("currentNotificationTokenId", 0);
        int nextId = currentId + 1;
        SharedPreferences.Editor editor = sharedPref.edit();

        if (nextId < NOTIFICATION_ID_UPPER_LIMIT) {
            editor.putInt("currentNotificationTokenId", nextId);
        } else {
            editor.putInt("currentNotificationTokenId", NOTIFICATION_ID_LOWER_LIMIT);
        }
        // commit writes synchronously, so the stored value is updated before the id is used.
        editor.commit();
        return nextId;
    }

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        Log.i("RECEIVED_MESSAGE", "From: " + remoteMessage.getFrom());
        if (remoteMessage.getData().size() > 0) {
            // The data JSON tells the kinds apart: a survey schedule carries "items", a survey
            // message has type "ques", and group or challenge invitations have their own type.
            Map<String, String> map = remoteMessage.getData();
            try {
                JSONObject data = new JSONObject(map.get("data"));
                if (data.has("items")) {
                    saveToReminderTable(map);
                } else if (data.getString("type").trim().equals("ques")) {
                    showNotif(map.get("body"), map.get("title"), "ques", -1);
                } else {
                    socialMessage(map);
                }
            } catch (JSONException | NullPointerException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onNewToken(String token) {
        super.onNewToken(token);
        Log.i("FIRE_BASE_TOKEN", "" + token);

        // The token is written to preferences first, then the repository is given the application
        // context.
        getApplication().getSharedPreferences("user", 0).edit().putString("FCT", token).apply();
        new FireBaseRepository().sendFireBaseToken(getApplicationContext());

    }

    @Override
    public void onDeletedMessages() {
        super.onDeletedMessages();
        Log.e("RECEIVED_MESSAGE", "message deleted");
    }

    /**
     * Show  public Notification
     */
    private void showNotif(String data, String title, String Type, int id) {
        // Types are compared after trimming; only "ques", "group" and "challenging" lead to any
        // output.
        if (Type.trim().equals("ques")) {
            // A true result means no foreground process lists this package, so a system
            // notification is posted; otherwise the dialog is started at once.
            // FLAG_ACTIVITY_NEW_TASK is needed because the activity starts from a service context.
            if (isBackgroundRunning(getApplicationContext())) {
                notification(data, title, Type, id);
            } else {
                Log.e("RECEIVED_MESSAGE", "task is top");
                Intent dialogIntent = new Intent(this, MessageDialogActivity.class);
                dialogIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                dialogIntent.putExtra("contentText", data);
                dialogIntent.putExtra("type", Type);
                startActivity(dialogIntent);
            }
        } else if (Type.trim().equals("group") || Type.trim().equals("challenging")) {
            if (isBackgroundRunning(getApplicationContext())) {
                notification(data, title, Type, id);
            } else {
                Log.e("RECEIVED_MESSAGE", "task is top");
                Intent dialogIntent = new Intent(this, SocialDialogActivity.class);
                dialogIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                dialogIntent.putExtra("contentText", data);
                dialogIntent.putExtra("type", Type);
                dialogIntent.putExtra("id", id);
                startActivity(dialogIntent);
            }
        }

    }

    /**
     * The second parameter is used as the notification title, and the channel id is chosen by
     * type.
     */
    private void notification(String content, String data, String type, int id) {
        String Channel_Id = "";
        if (type.trim().equals("group")) {
            Channel_Id = "fitasa_channel_group";
        } else if (type.trim().equals("challenging")) {
            Channel_Id = "fitasa_channel_challenging";
        } else if (type.trim().equals("ques")) {
            Channel_Id = "fitasa_channel_ques";
        }
        NotificationCompat.Builder builder = new NotificationCompat.Builder(getApplicationContext(), Channel_Id);
        builder.setContentText(content);
        builder.setContentTitle(data);
        builder.setAutoCancel(true);
        builder.setSmallIcon(R.mipmap.logo);
        if (type.trim().equals("ques")) {
            Intent destination = new Intent(MyFirebaseMessagingService.this, MessageDialogActivity.class);
            destination.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            destination.putExtra("contentText", content);
            destination.putExtra("type", type);
            // The destination is stacked above SplashActivity, so pressing back from the dialog
            // goes to SplashActivity instead of leaving the app.
            TaskStackBuilder stackBuilder = TaskStackBuilder.create(this);
            stackBuilder.addNextIntentWithParentStack(new Intent(this, SplashActivity.class));
            stackBuilder.addNextIntent(destination);
            // getID advances the shared counter on every call, so this request code and the id
            // passed to notify differ. For example, request code 5 and notification id 6. Distinct
            // request codes keep each notification's extras separate under FLAG_UPDATE_CURRENT.
            PendingIntent pendingIntent = stackBuilder.getPendingIntent(getID(), PendingIntent.FLAG_UPDATE_CURRENT);
            builder.setContentIntent(pendingIntent);
        } else {
            Intent destination = new Intent(MyFirebaseMessagingService.this, SocialDialogActivity.class);
            destination.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            destination.putExtra("contentText", content);
            destination.putExtra("type", type);
            destination.putExtra("id", id);
            TaskStackBuilder stackBuilder = TaskStackBuilder.create(this);
            stackBuilder.addNextIntentWithParentStack(new Intent(this, SplashActivity.class));
            stackBuilder.addNextIntent(destination);
            PendingIntent pendingIntent = stackBuilder.getPendingIntent(getID(), PendingIntent.FLAG_UPDATE_CURRENT);
            builder.setContentIntent(pendingIntent);
        }

        NotificationManager nm = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        nm.notify(getID(), builder.build());

        Log.e("Notifacation", "Notification Called");
    }

    private boolean isBackgroundRunning(Context context) {
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Returns false as soon as a foreground-importance process lists this app's package; true
        // only when none does.
        for (ActivityManager.RunningAppProcessInfo process : activityManager.getRunningAppProcesses()) {
            if (process.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                for (String activeProcess : process.pkgList) {
                    if (activeProcess.equals(context.getPackageName())) {
                        return false;
                    }
                }
            }
        }
        return true;
    }

    private int getID() {
        return NotificationID.getAtomicID();
    }

    private void socialMessage(Map<String, String> map) {
        String data = map.get("data");
        try {
            JSONObject jsonObject = new JSONObject(data);
            JSONObject obUser;
            // Key "0" holds the group or challenge name used as title; key "1" holds the sender's
            // first and last name.
            String title = jsonObject.getJSONObject("0").getString("name");
            obUser = jsonObject.getJSONObject("1");
            String name = obUser.getString("firstname") + " " + obUser.getString("lastname");
            String type = jsonObject.getString("type");
            String noti = "";
            // Stays -1 if the payload has neither groupId nor challengeId.
            int id = -1;
            try {
                id = jsonObject.getInt("groupId");
                noti = getString(R.string.group);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Tried after groupId, so when both keys are present the challenge id and label win. A
            // missing key throws, which is printed and skipped, keeping the earlier values.
            try {
                id = jsonObject.getInt("challengeId");
                noti = getString(R.string.challenge);
            } catch (Exception e) {
                e.printStackTrace();
            }

            // The final text is built from the string resource filled with sender name, kind label
            // and title.
            noti = getString(R.string.group_challenge_base_text, name, noti, title);

            showNotif(noti, title, type, id);
        } catch (JSONException | NullPointerException e) {
            e.printStackTrace();
        }
    }

    // Saves questions/reminders received from Firebase into the reminder table
    public void saveToReminderTable(Map<String, String> map) throws JSONException, NullPointerException {
        String header = map.get("title");
        String body = map.get("body");
        String data = map.get("data");

        // Parsing errors propagate to the caller, so nothing is stored when the payload is
        // malformed.
        JSONObject jsonObject = new JSONObject(data);
        List<CalendarReminder> quesNotify = new ParseFireBase().getQuesNotify(jsonObject, body, header);

        new ReminderRepositories(getApplication()).insertReminder(quesNotify);
        Log.w(getClass().getName(), "reminders saved");
    }

    private void sendNotificationAndroid10(String messageTitle, String messageBody, Intent intent) {
        CharSequence name = getString(R.string.channel_name);
        String id = "system_message";
        // The channel is registered only on Android O and above, and the builder is tied to it
        // through setChannelId.
        NotificationChannel mChannel = new NotificationChannel(id, name, NotificationManager.IMPORTANCE_HIGH);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // Request code 0 with FLAG_ONE_SHOT means the pending intent can be fired only once.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent,
                PendingIntent.FLAG_ONE_SHOT);

        Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        NotificationCompat.Builder notificationBuilder =
                new NotificationCompat.Builder(this)
                        .setSmallIcon(R.drawable.app_icon)
                        .setContentTitle(messageTitle)
                        .setContentText(messageBody)
                        .setAutoCancel(true)
                        .setSound(defaultSoundUri)
                        .setChannelId(id)
                        .setContentIntent(pendingIntent);

        NotificationManager notificationManager =
                (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            notificationManager.createNotificationChannel(mChannel);
        }
        // The id comes from the persisted counter, not from NotificationID, so it keeps counting
        // across restarts.
        notificationManager.notify(getCurrentNotificationId(getApplicationContext()), notificationBuilder.build());
    }

    private void sendNotification(String messageTitle, String messageBody, Intent intent) {
        // CLEAR_TOP makes the target activity, if already in the task, come to the top with the
        // activities above it removed.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent,
                PendingIntent.FLAG_ONE_SHOT);

        Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        NotificationCompat.Builder notificationBuilder =
                new NotificationCompat.Builder(this)
                        .setSmallIcon(R.drawable.app_icon)
                        .setContentTitle(messageTitle)
                        .setContentText(messageBody)
                        .setAutoCancel(true)
                        .setSound(defaultSoundUri)
                        .setContentIntent(pendingIntent);

        NotificationManager notificationManager =
                (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.notify(getCurrentNotificationId(getApplicationContext()), notificationBuilder.build());
    }
}
