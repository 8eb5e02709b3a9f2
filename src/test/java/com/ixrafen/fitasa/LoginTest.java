/*
 * Drives LoginActivity's login and two-step registration under Robolectric against StubServer
 * through real view clicks and text entry. Each test seeds or starts StubServer, launches the app
 * with a fresh AppRunner, then works through the click, type and select helpers. click and select
 * call AppRunner.settle after acting so queued work finishes, and click hands back the activity
 * settle returns, which the tests keep as the current top screen. Results are checked in views, in
 * toasts and in the "user" SharedPreferences file that user() opens, where an empty Api-Token is
 * how the tests log out.
 */
package com.ixrafen.fitasa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.navigation.Navigation;

import com.ixrafen.fitasa.ui.activity.LoginActivity;
import com.ixrafen.fitasa.ui.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;

import stubserver.StubServer;

/** Register in two steps, log in, through the fragments LoginActivity hosts. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    /** Both register steps, then logging in with the new account: the server keeps who registered. */
    @Test
    public void aNewMobileRegistersLandsOnTheMainScreenAndLogsInAgainAfterLoggingOut() {
        // The server is started before launching so the app's first requests have something to
        // answer them.
        StubServer.start();
        AppRunner app = new AppRunner();
        Activity top = app.launch();
        click(app, top, R.id.txt_register);
        type(top, R.id.FR_etusername, "09125550101");
        type(top, R.id.FR_etpassword, "password1");
        type(top, R.id.FR_etrepassword, "password1");
        click(app, top, R.id.FRS_cbcircumstances);
        click(app, top, R.id.FR_cvcontinue);
        // With matching passwords and the terms box ticked, continue leads to the SMS verification
        // view rather than straight to step two.
        assertTrue(top.findViewById(R.id.sms_Verification).isShown());

        // The code the stub server issued for this mobile arrives as an incoming SMS through
        // receiveSms; the settle that follows lets the broadcast reach its receiver before the SMS
        // button is tapped.
        receiveSms("کد تایید فیت آسا: " + StubServer.smsCode("09125550101"));
        app.settle();
        click(app, top, R.id.FR_btn_sms);

        type(top, R.id.FRS_etname, "سارا");
        type(top, R.id.FRS_lastname, "کریمی");
        click(app, top, R.id.FRS_tvbirthdate);
        // The birth date picker opens as a dialog, and submitting it without touching its pickers
        // accepts the date it opened with.
        ShadowDialog.getLatestDialog().findViewById(R.id.DDTP_txtSubmit).performClick();
        // Position 1 skips each spinner's first entry; select settles after each choice, so
        // whatever the state choice triggers has run before the city is set.
        select(app, top, R.id.FRS_acstate, 1);
        select(app, top, R.id.FRS_accity, 1);
        click(app, top, R.id.FRS_cvregister);
        // Registering ends on the identifier code overlay, whose yes button leads to the code
        // field.
        assertTrue(top.findViewById(R.id.lnIdentifiercode).isShown());

        click(app, top, R.id.btbYes);
        // Setting the code text plus a settle is enough to trigger the lookup; no button is
        // pressed before the centre name is expected.
        type(top, R.id.edtVerifyCode, "2765");
        app.settle();
        assertEquals("پایگاه سلامت نارمک", text(top, R.id.txtNameCenter));
        top = click(app, top, R.id.confirmationCode);
        assertEquals(MainActivity.class, top.getClass());
        assertEquals("سارا کریمی", text(top, R.id.MA_txtUserName));
        // The centre from the code typed above is stored as center_id 2, and no password is kept
        // in the preferences.
        assertEquals(2, user().getInt("center_id", 0));
        assertFalse(user().contains("Password"));

        // commit writes synchronously, so the empty token is in place before the new AppRunner
        // launches and the app starts on LoginActivity.
        user().edit().putString("Api-Token", "").commit();
        app = new AppRunner();
        top = app.launch();
        assertEquals(LoginActivity.class, top.getClass());
        // typed on a Persian keyboard
        type(top, R.id.FUL_etusername, "۰۹۱۲۵۵۵۰۱۰۱");
        type(top, R.id.FUL_etpassword, "password1");
        // Login succeeds although the mobile was typed in Persian digits while the account was
        // registered with ASCII digits.
        top = click(app, top, R.id.FL_cvlogin);
        assertEquals(MainActivity.class, top.getClass());
        assertEquals("سارا کریمی", text(top, R.id.MA_txtUserName));
    }

    /** Logging in's error paths: LoginRepository's messages, and no token. */
    @Test
    public void aWrongPasswordOrAnUnknownMobileShowsTheRepositorysMessage() {
        // Seeds one account; the first attempt uses a wrong password for it, the second a mobile
        // the server does not know.
        StubServer.addUser("09125550202", "password2", "Ali", "Rezaei");
        AppRunner app = new AppRunner();
        Activity top = app.launch();

        type(top, R.id.FUL_etusername, "09125550202");
        type(top, R.id.FUL_etpassword, "password3");
        top = click(app, top, R.id.FL_cvlogin);
        assertEquals(LoginActivity.class, top.getClass());
        // The failure appears in a Snackbar, read through its standard snackbar_text view, and the
        // screen stays on LoginActivity.
        assertEquals(top.getString(R.string.logfailed), text(top, R.id.snackbar_text));

        // Only the mobile changes; the wrong password stays in its field from the previous
        // attempt.
        type(top, R.id.FUL_etusername, "09125550303");
        top = click(app, top, R.id.FL_cvlogin);
        assertEquals(top.getString(R.string.notfounduser), text(top, R.id.snackbar_text));
        // Neither failed attempt stores a token.
        assertEquals("", user().getString("Api-Token", ""));
    }

    /** The login's centre code on the overlay: only a code whose check digit fits is looked up. */
    @Test
    public void theLoginOverlayLooksUpACentreCodeOnlyWhenItsCheckDigitFits() {
        StubServer.start();
        AppRunner app = new AppRunner();
        Activity top = app.launch();

        // 1234 and 1233 share their first three digits, so only the last digit decides: 1234 gets
        // the error text and stores no centre.
        type(top, R.id.edtVerifyCode, "1234");
        app.settle();
        assertEquals("در وارد کردن کد دقت کنید", text(top, R.id.txtError));
        assertFalse(user().contains("centerName"));

        // The retry card resets the failed attempt before the second code is typed into the same
        // field.
        click(app, top, R.id.cardRetryCode);
        type(top, R.id.edtVerifyCode, "1233");
        app.settle();
        // A fitting code hides the error and stores the centre's name, a user name and center_id 1
        // in the user preferences.
        assertEquals(View.GONE, top.findViewById(R.id.txtError).getVisibility());
        assertEquals("مرکز خدمات جامع سلامت شهید بهشتی", user().getString("centerName", ""));
        assertEquals("مریم احمدی", user().getString("userNameCode", ""));
        assertEquals(1, user().getInt("center_id", 0));
    }

    /** The first register step's branches: a known mobile is asked for its password; a wrong SMS code is refused. */
    @Test
    public void stepOneAsksAKnownMobileForItsPasswordAndRefusesAWrongSmsCode() {
        StubServer.addUser("09125550404", "password4", "Ali", "Rezaei");
        AppRunner app = new AppRunner();
        Activity top = app.launch();
        click(app, top, R.id.txt_register);
        // Password, repeat and terms are set once, so only the mobile differs between the two
        // attempts below.
        type(top, R.id.FR_etpassword, "password4");
        type(top, R.id.FR_etrepassword, "password4");
        click(app, top, R.id.FRS_cbcircumstances);

        type(top, R.id.FR_etusername, "09125550404");
        click(app, top, R.id.FR_cvcontinue);
        // A registered mobile gets a dialog with the youregistered header instead of the SMS step.
        Dialog known = ShadowDialog.getLatestDialog();
        assertEquals(top.getString(R.string.youregistered), ((TextView) known.findViewById(R.id.DC_txtHeader)).getText().toString());
        known.dismiss();

        type(top, R.id.FR_etusername, "09125550505");
        click(app, top, R.id.FR_cvcontinue);
        // Integer division by 10 drops the issued code's last digit, for example 4821 becomes 482,
        // so the typed code differs from it for any positive code.
        type(top, R.id.edtVerifyCode, String.valueOf(StubServer.smsCode("09125550505") / 10));
        click(app, top, R.id.FR_btn_sms);
        // The wrong code keeps the SMS view, shows the wrong_sms_code toast, and step two's name
        // field never appears.
        assertTrue(top.findViewById(R.id.sms_Verification).isShown());
        assertEquals(top.getString(R.string.wrong_sms_code), ShadowToast.getTextOfLatestToast());
        assertNull(top.findViewById(R.id.FRS_etname));
    }

    /** The second register step's rules: every field is needed, names are Persian letters only. */
    @Test
    public void stepTwoRefusesAnEmptyFirstName() {
        StubServer.start();
        AppRunner app = new AppRunner();
        Activity top = app.launch();
        Bundle args = new Bundle();
        args.putString("username", "09125550606");
        args.putString("password", "password6");
        // Navigates straight to the second register destination with a username and password
        // bundle, skipping step one and its SMS check.
        Navigation.findNavController(top, R.id.login_nav_host_fragment).navigate(R.id.regsterSecondFragment, args);
        app.settle();

        type(top, R.id.FRS_etname, "Sara");
        // The field reads empty right after Latin text is set, so register then sees no first
        // name.
        assertEquals("", text(top, R.id.FRS_etname));
        type(top, R.id.FRS_lastname, "کریمی");
        click(app, top, R.id.FRS_tvbirthdate);
        ShadowDialog.getLatestDialog().findViewById(R.id.DDTP_txtSubmit).performClick();
        select(app, top, R.id.FRS_acstate, 1);
        select(app, top, R.id.FRS_accity, 1);
        click(app, top, R.id.FRS_cvregister);

        // The entername Snackbar reports the missing name, the form stays shown, and no token is
        // stored.
        assertEquals(top.getString(R.string.entername), text(top, R.id.snackbar_text));
        assertTrue(top.findViewById(R.id.ln_form).isShown());
        assertEquals("", user().getString("Api-Token", ""));
    }

    /** The phone's SMS: an SMS_RECEIVED broadcast with one 3GPP SMS-DELIVER PDU in UCS-2. */
    private static void receiveSms(String body) {
        // The PDU is the fixed header, whose last byte is the user data length, followed by the
        // body's UTF-16BE bytes; a 20-character body gives 40 bytes and a length byte of 40.
        ByteArrayOutputStream pdu = new ByteArrayOutputStream();
        byte[] text = body.getBytes(StandardCharsets.UTF_16BE);
        // no SMSC; SMS-DELIVER; sender +98100010; PID 0; DCS UCS-2; time stamp; user data
        byte[] head = {0x00, 0x04, 0x08, (byte) 0x91, (byte) 0x89, 0x01, 0x00, 0x01, 0x00, 0x08,
                0x52, 0x10, 0x10, 0x21, 0x00, 0x00, 0x00, (byte) text.length};
        pdu.write(head, 0, head.length);
        pdu.write(text, 0, text.length);
        // The PDU goes in the pdus extra with the 3gpp format, the shape
        // Telephony.Sms.Intents.getMessagesFromIntent reads from an SMS_RECEIVED broadcast.
        Intent sms = new Intent("android.provider.Telephony.SMS_RECEIVED");
        sms.putExtra("pdus", new Object[]{pdu.toByteArray()});
        sms.putExtra("format", "3gpp");
        RuntimeEnvironment.getApplication().sendBroadcast(sms);
    }

    /**
     * The app's "user" preferences file, holding the token, the centre fields and the other values
     * the tests check.
     */
    private static SharedPreferences user() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("user", Context.MODE_PRIVATE);
    }

    /**
     * Clicks, then settles so the click's work runs; callers keep the returned activity when the
     * click may start another screen.
     */
    private static Activity click(AppRunner app, Activity top, int id) {
        top.findViewById(id).performClick();
        return app.settle();
    }

    /**
     * Sets text without settling; anything that reacts to the text runs only at a later settle or
     * click.
     */
    private static void type(Activity top, int id, String text) {
        ((EditText) top.findViewById(id)).setText(text);
    }

    /**
     * Settles after the selection so the spinner's listener has run before the next step.
     */
    private static void select(AppRunner app, Activity top, int id, int position) {
        ((Spinner) top.findViewById(id)).setSelection(position);
        app.settle();
    }

    private static String text(Activity top, int id) {
        return ((TextView) top.findViewById(id)).getText().toString();
    }
}
