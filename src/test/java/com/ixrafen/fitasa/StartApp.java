package com.ixrafen.fitasa;

import android.app.Activity;
import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.navigation.NavDestination;
import androidx.navigation.fragment.NavHostFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

import stubserver.StubServer;

/**
 * The README's start command (mvn ... -Dtest=StartApp): starts the stand-in server and the app from
 * its launcher, prints the activity on top and its navigation destination, and writes a PNG of the
 * screen to app/target/start.png. With -Dstartapp.user=mobile:password:first:last the app starts
 * as that user, logged in before. Not part of the test suite (its name matches no test pattern).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        StubServer.start();
        String user = System.getProperty("startapp.user");
        if (user != null && !user.isEmpty()) {
            // a user who logged in before: "mobile:password:first name:last name"
            String[] parts = user.split(":");
            String token = StubServer.addUser(parts[0], parts[1], parts[2], parts[3]);
            RuntimeEnvironment.getApplication().getSharedPreferences("user", Context.MODE_PRIVATE)
                    .edit().putString("Api-Token", token).commit();
        }
        Activity top = new AppRunner().launch();
        System.out.println("Activity on top: " + top.getClass().getName());
        if (top instanceof FragmentActivity) {
            for (Fragment fragment : ((FragmentActivity) top).getSupportFragmentManager().getFragments()) {
                if (fragment instanceof NavHostFragment) {
                    NavDestination destination = ((NavHostFragment) fragment).getNavController().getCurrentDestination();
                    if (destination != null)
                        System.out.println("Navigation destination: " + destination.getLabel());
                }
            }
        }
        File png = new File("target/start.png");
        AppRunner.screenshot(top, png);
        System.out.println("Screen: " + png.getAbsolutePath());
    }
}
