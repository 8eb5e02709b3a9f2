/*
 * Application subclass that runs at process start. It opens the "user" preferences and stores
 * them, one editor, the application context and the AlarmManager in static fields for the rest of
 * the app. It then starts Crashlytics through Fabric, reports the user to it and registers the
 * three notification channels. These statics stay null until onCreate runs, so code that reads
 * them must run after the Application is created.
 */
package com.ixrafen.fitasa;

import android.app.AlarmManager;
import android.app.Application;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;

import androidx.multidex.MultiDex;

import com.crashlytics.android.Crashlytics;
import com.ixrafen.fitasa.data.firebase.CrashLyticsData;

import io.fabric.sdk.android.Fabric;

import org.json.JSONObject;

public class AppController extends Application {
    /**
     * Shared across the app; nothing in this class sets it, so it stays null until other code
     * assigns it.
     */
    public static JSONObject userData;
    public static SharedPreferences userSharedPreferences;
    /**
     * A single editor shared by all callers; changes stay pending until someone calls apply or
     * commit on it.
     */
    public static SharedPreferences.Editor userEditor;
    public static AlarmManager alarmManager;
    public static Context context;
    /**
     * Channel ids; on Android 8 and later, notifications must name one of these so they land in a
     * channel registered below.
     */
    public static final String CHANNEL_ID_GROUP = "fitasa_channel_group";
    public static final String CHANNEL_ID_CHALLENGING = "fitasa_channel_challenging";
    public static final String CHANNEL_ID_QUES = "fitasa_channel_ques";

    @Override
    public void onCreate() {
        super.onCreate();
        userSharedPreferences = getSharedPreferences("user", MODE_PRIVATE);
        AppController.userEditor = AppController.userSharedPreferences.edit();
        context = getApplicationContext();
        alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);

        Fabric.with(new Fabric.Builder(this)
                .kits(new Crashlytics())
                .debuggable(true)
                .build());
        // Runs after Fabric.with so the Crashlytics kit is already set up when the user is
        // reported to it.
        logUser();
        createNotificationChannels();
    }

    @Override
    public Context getBaseContext() {
        return super.getBaseContext();
    }

    private void logUser() {
        new CrashLyticsData().LogUser(this);

    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Installs MultiDex before onCreate, so classes in secondary dex files can load on devices
        // that need it.
        MultiDex.install(this);
    }

    private void createNotificationChannels() {
        createChallengingNotificationChannel();
        createGroupNotificationChannel();
        creatQuesNotificationChannel();
    }

    private void createGroupNotificationChannel() {
        // NotificationChannel exists only from API 26, so older versions skip this. Creating a
        // channel with an id that already exists does not duplicate it, so running this on every
        // launch adds nothing extra.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            CharSequence name = getString(R.string.channel_group_name);
            String description = getString(R.string.channel_group_description);
            int importance = NotificationManager.IMPORTANCE_DEFAULT;
            NotificationChannel channel = new NotificationChannel(CHANNEL_ID_GROUP, name, importance);
            channel.setDescription(description);
            NotificationManager manager = getSystemService(NotificationManager.class);
            manager.createNotificationChannel(channel);
        }
    }


    private void createChallengingNotificationChannel() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            CharSequence name = getString(R.string.channel_challenging_name);
            String description = getString(R.string.channel_challenging_description);
            int importance = NotificationManager.IMPORTANCE_DEFAULT;
            NotificationChannel channel = new NotificationChannel(CHANNEL_ID_CHALLENGING, name, importance);
            channel.setDescription(description);
            NotificationManager manager = getSystemService(NotificationManager.class);
            manager.createNotificationChannel(channel);
        }
    }


    private void creatQuesNotificationChannel() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            CharSequence name = getString(R.string.channel_survey_name);
            String description = getString(R.string.channel_survey_description);
            int importance = NotificationManager.IMPORTANCE_DEFAULT;
            NotificationChannel channel = new NotificationChannel(CHANNEL_ID_QUES, name, importance);
            channel.setDescription(description);
            NotificationManager manager = getSystemService(NotificationManager.class);
            manager.createNotificationChannel(channel);
        }
    }
}
