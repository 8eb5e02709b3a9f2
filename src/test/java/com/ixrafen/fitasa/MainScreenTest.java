/*
 * Exercises MainActivity after login: the drawer menu and its navigation, back-press handling,
 * notification extras, the profile with its password dialog, the about page and the browser link.
 * logIn seeds StubServer with a user, stores the returned token in the "user" preferences and
 * launches through the runner field, so a test starts with main on MainActivity. label() reads the
 * current destination from the inner nav host, title() the toolbar title and drawerOpen() the
 * right-hand drawer. pickMenu taps a drawer row and settles, while frames() advances the main
 * looper and draws so drawer animations complete before their state is checked.
 */
package com.ixrafen.fitasa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.navigation.Navigation;

import com.ixrafen.fitasa.ui.activity.AddChallengeActivity;
import com.ixrafen.fitasa.ui.activity.AddGroupActivity;
import com.ixrafen.fitasa.ui.activity.FitasaCalendarActivity;
import com.ixrafen.fitasa.ui.activity.InviteFriendsActivity;
import com.ixrafen.fitasa.ui.activity.LoginActivity;
import com.ixrafen.fitasa.ui.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;

import stubserver.StubServer;

/** The main screen, the profile, the about page and the body portal. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {
    /**
     * The account logIn creates; the profile test expects this mobile in its mobile field.
     */
    private static final String MOBILE = "09351112233";
    /**
     * Both the text of menu row 0 and the toolbar title of the start destination, so one constant
     * checks the list and the title bar.
     */
    private static final String DAILY_WORKOUT = "برنامه تمرین روزانه";

    /**
     * Replaced in the profile test for the relaunch after logout; pickMenu and the other settle
     * calls use whichever runner is current.
     */
    private AppRunner runner = new AppRunner();
    private Activity main;

    @Test
    public void theDrawerOpensEachScreenWithItsTitle() {
        logIn();
        ListView menu = main.findViewById(R.id.MA_lstMenuList);
        // Sixteen rows with the daily workout first, and the calendar icon hidden on the start
        // screen.
        assertEquals(16, menu.getCount());
        assertEquals(DAILY_WORKOUT, menu.getItemAtPosition(0));
        assertEquals(View.GONE, main.findViewById(R.id.TM_imgCalendar).getVisibility());

        // The items whose screens are in the build (1, 2, 3 and 8 wait for their issues).
        Object[][] items = {
                {5, "fragment_physicalActivityEvaluation", "نتایج پرسشنامه‌ها"},
                {6, "with_friends_fragment", "با دوستان"},
                {7, "challenge_fragment", "چالش‌ها"},
                {9, "fragment_about_fitasa", "درباره فیت آسا"},
                {0, "fragment_daily_workout", DAILY_WORKOUT}};
        // Each pass opens the drawer from the nav icon, picks the row, then expects the drawer
        // closed with label and title set; frames runs between steps because the drawer slides.
        for (Object[] item : items) {
            main.findViewById(R.id.TM_imgNav).performClick();
            frames();
            assertTrue(drawerOpen());
            pickMenu((int) item[0]);
            frames();
            assertFalse(drawerOpen());
            assertEquals(item[1], label());
            assertEquals(item[2], title());
        }

        // Items 12 to 14 open the invitation, a new challenge and a new group.
        Object[][] screens = {{12, InviteFriendsActivity.class}, {13, AddChallengeActivity.class}, {14, AddGroupActivity.class}};
        // These rows start separate activities, so the runner's top activity is checked; they are
        // tapped without opening the drawer.
        for (Object[] screen : screens) {
            pickMenu((int) screen[0]);
            assertEquals(screen[1], runner.top().getClass());
        }

        // The toolbar calendar icon shows once the challenge destination is open, and tapping it
        // starts FitasaCalendarActivity.
        pickMenu(7);
        View calendar = main.findViewById(R.id.TM_imgCalendar);
        assertEquals(View.VISIBLE, calendar.getVisibility());
        calendar.performClick();
        assertEquals(FitasaCalendarActivity.class, runner.settle().getClass());
    }

    @Test
    public void backReturnsToTheDailyWorkoutAndTwoPressesThereLeave() {
        logIn();
        pickMenu(9);
        // Back from a menu destination lands on the daily workout destination with its title.
        main.onBackPressed();
        runner.settle();
        assertEquals("fragment_daily_workout", label());
        assertEquals(DAILY_WORKOUT, title());

        // An open drawer takes the press.
        main.findViewById(R.id.TM_imgNav).performClick();
        frames();
        // With the drawer open, back only closes it: the destination is unchanged and the activity
        // keeps running.
        main.onBackPressed();
        frames();
        assertFalse(drawerOpen());
        assertEquals("fragment_daily_workout", label());
        assertFalse(main.isFinishing());

        // On the start destination the first press only shows the exit toast; the second press
        // finishes the activity.
        main.onBackPressed();
        assertEquals("برای خروج مجددا کلیک کنید.", ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }

    @Test
    public void aNotificationsExtrasShowItsGroupDialog() {
        // Only the first flag that is set gets its dialog.
        AlertDialog message = launchWith("notificationSystemSendPm", "notificationInvitation");
        assertEquals("گروه صبح", ((TextView) message.findViewById(R.id.txtTitleGroup)).getText().toString());
        assertEquals("ساعت هفت", ((TextView) message.findViewById(R.id.txtTDescriptionGroup)).getText().toString());
        assertEquals(View.GONE, message.findViewById(R.id.imgNotif).getVisibility());
        message.findViewById(R.id.btnOk).performClick();
        assertFalse(message.isShowing());

        // The invitation dialog has no title view, so findViewById returns null, while its
        // description shows the text with the markup rendered away.
        AlertDialog invitation = launchWith("notificationInvitation");
        assertEquals(null, invitation.findViewById(R.id.txtTitleGroup));
        assertEquals("ساعت هفت", ((TextView) invitation.findViewById(R.id.txtTDescriptionGroup)).getText().toString());

        // The removal notice shows the description as it came, markup included.
        AlertDialog removed = launchWith("notificationDeleteUser");
        // Unlike the two dialogs above, the description text still contains the bold tags.
        assertEquals("گروه صبح", ((TextView) removed.findViewById(R.id.txtTitleGroup)).getText().toString());
        assertEquals("<b>ساعت هفت</b>", ((TextView) removed.findViewById(R.id.txtTDescriptionGroup)).getText().toString());
    }

    @Test
    public void theProfileChangesTheNameAndThePassword() {
        logIn();
        main.findViewById(R.id.MA_llProfileLayout).performClick();
        runner.settle();
        assertEquals("profile_fragment", label());
        assertEquals("پروفایل من", title());
        EditText firstName = main.findViewById(R.id.FP_etFirstName);
        // The profile shows the stored first name and the logged-in mobile.
        assertEquals("Sara", firstName.getText().toString());
        assertEquals(MOBILE, ((TextView) main.findViewById(R.id.FP_txtMobile)).getText().toString());

        firstName.setText("Zahra");
        main.findViewById(R.id.FP_btnSave).performClick();
        runner.settle();

        // A new password shorter than the login form takes is refused; a wrong current password
        // leaves the dialog open and the password as it was.
        main.findViewById(R.id.FP_btnChangePassword).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.DCP_etOldPassword)).setText("secret12");
        ((EditText) dialog.findViewById(R.id.DCP_etNewPassword)).setText("abcd");
        // abcd is refused with the password8 toast and the dialog stays open.
        dialog.findViewById(R.id.DCP_btnOk).performClick();
        runner.settle();
        assertTrue(dialog.isShowing());
        assertEquals(main.getString(R.string.password8), ShadowToast.getTextOfLatestToast());
        ((EditText) dialog.findViewById(R.id.DCP_etOldPassword)).setText("wrongpass");
        ((EditText) dialog.findViewById(R.id.DCP_etNewPassword)).setText("newpass99");
        // A wrong current password gets the server error toast and the dialog stays open.
        dialog.findViewById(R.id.DCP_btnOk).performClick();
        runner.settle();
        assertTrue(dialog.isShowing());
        assertEquals("خطا در تغییر رمز عبور", ShadowToast.getTextOfLatestToast());
        ((EditText) dialog.findViewById(R.id.DCP_etOldPassword)).setText("secret12");
        // The current password is correct again and newpass99 is still in the new field, so the
        // change goes through and the dialog closes.
        dialog.findViewById(R.id.DCP_btnOk).performClick();
        runner.settle();
        assertFalse(dialog.isShowing());

        // Reopened, the drawer header shows the new name from the server.
        main = new AppRunner().launch();
        assertEquals("Zahra Karimi", ((TextView) main.findViewById(R.id.MA_txtUserName)).getText().toString());

        // Logged out, the new password logs in.
        prefs().edit().putString("Api-Token", "").commit();
        runner = new AppRunner();
        Activity login = runner.launch();
        assertEquals(LoginActivity.class, login.getClass());
        ((EditText) login.findViewById(R.id.FUL_etusername)).setText(MOBILE);
        ((EditText) login.findViewById(R.id.FUL_etpassword)).setText("newpass99");
        login.findViewById(R.id.FL_cvlogin).performClick();
        assertEquals(MainActivity.class, runner.settle().getClass());
    }

    @Test
    public void aboutShowsTheAppsAboutText() {
        logIn();
        pickMenu(9);
        assertEquals("fragment_about_fitasa", label());
        assertEquals("درباره فیت آسا", title());
        ArrayList<View> shown = new ArrayList<>();
        // findViewsWithText collects views showing the about string; exactly one must hold it and
        // be visible.
        main.getWindow().getDecorView().findViewsWithText(shown, main.getString(R.string.about_fitasa_text), View.FIND_VIEWS_WITH_TEXT);
        assertTrue(shown.size() == 1 && shown.get(0).isShown());
    }

    @Test
    public void menuFourOpensTheBodyPortalInTheBrowser() {
        logIn();
        ListView menu = main.findViewById(R.id.MA_lstMenuList);
        // Row 4 starts an ACTION_VIEW intent for the body portal instead of navigating, so the
        // destination stays the daily workout.
        menu.performItemClick(menu.getChildAt(4), 4, 4);
        Intent browser = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("http://portal.example/dashboard/body/", browser.getDataString());
        assertEquals("fragment_daily_workout", label());
        assertEquals(DAILY_WORKOUT, title());
    }

    /** A user known to the server, with its token stored: the start ends on the main screen. */
    private void logIn() {
        // addUser returns the token, and storing it before launch makes the app start on
        // MainActivity instead of the login screen.
        prefs().edit().putString("Api-Token", StubServer.addUser(MOBILE, "secret12", "Sara", "Karimi")).commit();
        main = runner.launch();
        assertEquals(MainActivity.class, main.getClass());
    }

    /** Starts the main screen with a notification's extras; returns the dialog it shows. */
    private AlertDialog launchWith(String... flags) {
        // Every launch carries the same group title, HTML description and empty image_url; only
        // the boolean flags differ.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)
                .putExtra("titleGroup", "گروه صبح")
                .putExtra("description", "<b>ساعت هفت</b>")
                .putExtra("image_url", "");
        for (String flag : flags)
            intent.putExtra(flag, true);
        // The dialog is the latest AlertDialog shown anywhere, so it must be showing right after
        // this launch.
        new AppRunner().launch(intent);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        return dialog;
    }

    /** Taps a drawer row, as the user does. */
    private void pickMenu(int position) {
        ListView menu = main.findViewById(R.id.MA_lstMenuList);
        // Passes the row's view, its position and an id equal to the position, then settles so
        // navigation or a started activity completes.
        menu.performItemClick(menu.getChildAt(position), position, position);
        runner.settle();
    }

    /** Lets the drawer slide: time passes and the screen draws. */
    private void frames() {
        // Runs 500 ms of main-looper time so the drawer animation advances, draws the decor view
        // into a bitmap of its size, then idles again for the work the drawing queued.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        View screen = main.getWindow().getDecorView();
        screen.draw(new Canvas(Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888)));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private boolean drawerOpen() {
        // The drawer is checked at Gravity.RIGHT, the side it opens from in this layout.
        return ((DrawerLayout) main.findViewById(R.id.MA_drwNavMenu)).isDrawerOpen(Gravity.RIGHT);
    }

    /**
     * Same "user" file as the app's login code writes, where an empty Api-Token means logged out.
     */
    private static android.content.SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("user", Context.MODE_PRIVATE);
    }

    private String label() {
        // Label of the current destination in the inner nav host that the drawer rows navigate in.
        return Navigation.findNavController(main, R.id.sub_navh_host_fragment).getCurrentDestination().getLabel().toString();
    }

    private String title() {
        return ((TextView) main.findViewById(R.id.TM_txtTitle)).getText().toString();
    }
}
