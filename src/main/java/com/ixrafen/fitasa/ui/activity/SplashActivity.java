/*
 * Entry screen that starts ReminderService and, after a one-second pause on a background thread,
 * chooses where to go. With a stored API token, getBaseData loads base data through LoginViewModel
 * and opens MainActivity or LoginActivity based on the result. Without a token, it opens
 * LoginActivity.
 */
package com.ixrafen.fitasa.ui.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import com.ixrafen.fitasa.R;
import com.ixrafen.fitasa.data.services.ReminderService;
import com.ixrafen.fitasa.viewmodel.LoginViewModel;

public class SplashActivity extends AppCompatActivity {
    private LoginViewModel mViewModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);

        mViewModel = ViewModelProviders.of(this).get(LoginViewModel.class);
        // Status-bar colouring needs the system-bar flag and API 21 or higher. The translucent
        // flag is cleared so the colour is visible.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setStatusBarColor(getResources().getColor(R.color.colorPrimary));
        }
        startService();
        // The delay runs off the main thread so the splash layout stays responsive while it waits.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                getBaseData();
            }
        }).start();


    }

    private void startService() {
        Intent i = new Intent(this, ReminderService.class);
        startService(i);
    }

    @Override
    public void onNewIntent(Intent intent) {
        Bundle b = intent.getExtras();
        // Reads a "notif_message" extra from a new intent, but the value is not used.
        if (b != null && b.containsKey("notif_message")) {
            String message = b.getString("notif_message");
        }
    }


    void getBaseData() {

        // An empty "Api-Token" in the "user" preferences counts as logged out.
        SharedPreferences share = getSharedPreferences("user", 0);
        String token = share.getString("Api-Token", "");
        if (token.length() > 0) {
            // LiveData observe must be called on the main thread, and getBaseData runs on the
            // background thread, so the observer is attached through runOnUiThread.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mViewModel.getBaseData().observe(SplashActivity.this, new Observer<Boolean>() {
                        @Override
                        public void onChanged(Boolean aBoolean) {
                            Intent go;
                            // true opens MainActivity and false opens LoginActivity. The
                            // no-animation flag matches the transition override in onPause.
                            if (aBoolean)
                                go = new Intent(getApplicationContext(), MainActivity.class);
                            else
                                go = new Intent(getApplicationContext(), LoginActivity.class);

                            go.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                            finish();
                            startActivity(go);
                            Log.w(getClass().getName(), "" + aBoolean);
                        }
                    });
                }
            });


        } else {
            Intent go = new Intent(getApplicationContext(), LoginActivity.class);
            go.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
            finish();
            startActivity(go);
        }
    }


    @Override
    protected void onPause() {
        super.onPause();
        // Passing zeros turns off the transition animation when this screen leaves.
        overridePendingTransition(0, 0);
    }

}
