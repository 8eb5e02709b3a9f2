/*
 * Robolectric checks of where the app's start from the launcher ends: on the login form with no
 * token or with one the stub server does not know, and on the main screen with the user's name for
 * a known one. Each test stores its token in shared preferences before AppRunner launches the app.
 */
package com.ixrafen.fitasa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.ixrafen.fitasa.ui.activity.LoginActivity;
import com.ixrafen.fitasa.ui.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.StubServer;

/** The start, from the launcher, with and without a stored token. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void firstLaunchWithoutTokenEndsOnTheLoginForm() {
        AppRunner app = new AppRunner();
        Activity top = app.launch();

        assertLoginForm(top);
        // Nothing is under it: leaving the login form leaves the app.
        top.finish();
        assertNull(app.settle());
    }

    @Test
    public void launchWithAKnownTokenEndsOnTheMainScreenWithTheUsersName() {
        storeToken(StubServer.addUser("09121234567", "secret1", "Sara", "Karimi"));

        Activity top = new AppRunner().launch();

        assertEquals(MainActivity.class, top.getClass());
        // The first and last names given to addUser, joined by one space.
        assertEquals("Sara Karimi", ((TextView) top.findViewById(R.id.MA_txtUserName)).getText().toString());
    }

    @Test
    public void launchWithAnUnknownTokenEndsOnTheLoginForm() {
        StubServer.start();
        // The server runs but holds no user, so this token matches no account.
        storeToken("no-such-token");

        Activity top = new AppRunner().launch();

        assertLoginForm(top);
    }

    private static void storeToken(String token) {
        RuntimeEnvironment.getApplication().getSharedPreferences("user", Context.MODE_PRIVATE)
                .edit().putString("Api-Token", token).commit();
    }

    private static void assertLoginForm(Activity top) {
        assertEquals(LoginActivity.class, top.getClass());
        View mobile = top.findViewById(R.id.FUL_etusername);
        // Requiring the mobile field to be shown, not just present, fails a login screen that
        // hides its form.
        assertTrue(mobile != null && mobile.isShown());
    }
}
