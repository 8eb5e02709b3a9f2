/*
 * Robolectric tests that drive the app's gym flows through its real activities, with StubServer
 * answering the network calls. The flows are finding gyms near a fixed GPS fix, filtering them by
 * type, opening a gym, buying a monthly class from the wallet or at the bank, topping up the
 * wallet, and checking in with a gym code. Each test adds a user on StubServer and stores its
 * token under "Api-Token" in the "user" preferences before any screen opens. Every tap is followed
 * by runner.settle(), whose returned activity is where the test goes on. The monitor set up before
 * each test records browser intents in browsed, and returnFromTheBank reads that page to come back
 * into the app.
 */
package com.ixrafen.fitasa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.Instrumentation;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import androidx.test.platform.app.InstrumentationRegistry;

import com.ixrafen.fitasa.ui.activity.FailedPurchaseActivity;
import com.ixrafen.fitasa.ui.activity.GymInfoActivity;
import com.ixrafen.fitasa.ui.activity.MainActivity;
import com.ixrafen.fitasa.ui.activity.PeresentResultActivity;
import com.ixrafen.fitasa.ui.activity.RegisterOnGymActivity;
import com.ixrafen.fitasa.ui.activity.SuccessPurchaseActivity;
import com.ixrafen.fitasa.ui.fragments.LocationFinderMapFragment;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import stubserver.StubServer;

/** The gym finder and a class purchase, the wallet, the attendance check. */
@RunWith(RobolectricTestRunner.class)
public class GymTest {
    /**
     * Every helper goes through this one runner: launch, settle and recreate each hand back the
     * activity that the next step works on.
     */
    private final AppRunner runner = new AppRunner();
    /** Pages the app hands to the browser (the bank's). */
    private final List<Uri> browsed = new ArrayList<>();

    /**
     * Runs before each test, ahead of any launch, so the app's first location and permission
     * checks already see this device state.
     */
    @Before
    public void deviceAtTehran() {
        Application app = RuntimeEnvironment.getApplication();
        // The permissions are granted before any activity starts, so the app's checks for them
        // find them held.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_NETWORK_STATE, Manifest.permission.INTERNET);
        LocationManager locationManager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        // GPS is switched on and given a last known fix at 35.70, 51.40, the same point
        // placeTheMapCamera writes to the map fragment, so the device and the search agree.
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(35.70);
        fix.setLongitude(51.40);
        shadowOf(locationManager).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
        // The monitor sees every activity start; because onStartActivity returns null, the start
        // still goes ahead and the monitor only records it.
        InstrumentationRegistry.getInstrumentation().addMonitor(new Instrumentation.ActivityMonitor() {
            @Override
            public Instrumentation.ActivityResult onStartActivity(Intent intent) {
                // Only implicit VIEW intents with no component count as browser pages; the intent
                // built in returnFromTheBank sets a component, so it is never recorded.
                if (Intent.ACTION_VIEW.equals(intent.getAction()) && intent.getComponent() == null)
                    browsed.add(intent.getData());
                return null;
            }
        });
    }

    @Test
    public void nearGymsInTheListFilteredByTypeThenAClassPaidFromTheWalletAndACheckIn() {
        // Must run before the main screen launches, because the list searches read
        // LocationFinderMapFragment.LAT and LNG.
        placeTheMapCamera();
        login("09351110001");
        Activity main = openFromProfile(R.id.FP_btnGymFinder);

        // Switches the finder to its list; the four names are expected in exactly this order
        // around the camera point.
        click(main, R.id.FLF_txt_list);
        assertEquals(List.of("باشگاه بدنسازی آرش", "باشگاه رزمی سامورایی", "مجموعه ورزشی آفتاب", "استخر دلفین"), gymNames(main));
        // Spinner position 1 narrows the list to a single gym; openGym below searches with
        // position 2, whose first row is the gym asserted next.
        search(main, 1);
        assertEquals(List.of("باشگاه رزمی سامورایی"), gymNames(main));

        Activity gym = openGym(main, 2);
        assertEquals("باشگاه بدنسازی آرش", text(gym, R.id.FGI_txttitleslider));
        // Turning the device keeps the gym.
        gym = runner.recreate();
        assertEquals("باشگاه بدنسازی آرش", text(gym, R.id.FGI_txttitleslider));
        // Tab 1 holds the opening hours by weekday and tab 2 the options; each selection needs a
        // settle before its fragment's views can be found.
        TabLayout tabs = gym.findViewById(R.id.FGI_tlgym);
        tabs.getTabAt(1).select();
        runner.settle();
        assertEquals("از 6:00 تا 22:00", text(gym, R.id.FGA_txttimesat));
        assertEquals("تعطیل", text(gym, R.id.FGA_txttimefrd));
        tabs.getTabAt(2).select();
        runner.settle();
        RecyclerView options = gym.findViewById(R.id.FGO_lvoptions);
        // The first option's have-icon is shown and the third's is gone, so the rows tell offered
        // options from missing ones.
        assertEquals(View.VISIBLE, options.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.IGO_ivhave).getVisibility());
        assertEquals(View.GONE, options.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.IGO_ivhave).getVisibility());
        // Goes back to tab 0 because chooseMonthlyClass looks up FGIC_rvclasses, which lives in
        // the classes tab.
        tabs.getTabAt(0).select();
        runner.settle();

        Activity register = chooseMonthlyClass(gym);
        // The user's credit of 2,000,000 covers the 360,000 price, so the wallet pay-mode switch
        // starts on.
        assertEquals("360,000 تومان", text(register, R.id.ROGF_txttotalprice));
        assertEquals("2,000,000", text(register, R.id.ROGF_txtcredit));
        assertTrue(((Switch) register.findViewById(R.id.ROGF_s_paymode)).isChecked());
        Activity factor = click(register, R.id.ROGF_btn_ok);
        assertEquals("360,000", text(factor, R.id.F_txt_mostpay));
        // With the wallet switch on, buying finishes inside the app without opening the browser,
        // and the success screen carries an FC- factor code.
        Activity success = click(factor, R.id.F_btnbuy);
        assertEquals(SuccessPurchaseActivity.class, success.getClass());
        assertTrue(text(success, R.id.SP_txt_factor_code).startsWith("FC-"));
        assertEquals("360,000 تومان", text(success, R.id.SP_txtprice));

        // Back from the success screen, then back again from whatever screen that settles on, so
        // main is in front for checkIn.
        click(click(success, R.id.TI_ivback), R.id.TI_ivback);
        // GYM-1-ARASH is the code of the gym whose class was just bought, so the check-in succeeds
        // and names both the gym and the class.
        Activity present = checkIn(main, "GYM-1-ARASH");
        assertEquals("حضور شما ثبت شد.", text(present, R.id.PR_txtresult));
        assertEquals("باشگاه بدنسازی آرش", text(present, R.id.PR_txtgymname));
        assertEquals("بدنسازی بانوان", text(present, R.id.PR_txtclassname));
    }

    @Test
    public void tooLittleCreditGoesToTheBankWhichAnswersUnpaid() throws Exception {
        placeTheMapCamera();
        // This user's credit can't cover the class, so the wallet switch is off and disabled and
        // buying goes to the bank's page.
        login("09351110002");
        Activity main = openFromProfile(R.id.FP_btnGymFinder);
        click(main, R.id.FLF_txt_list);

        Activity register = chooseMonthlyClass(openGym(main, 2));
        Switch wallet = register.findViewById(R.id.ROGF_s_paymode);
        assertFalse(wallet.isChecked());
        assertFalse(wallet.isEnabled());
        Activity factor = click(register, R.id.ROGF_btn_ok);
        // The factor code is read before buying because the failure message quotes it.
        String fc = text(factor, R.id.F_txt_factorcode);
        click(factor, R.id.F_btnbuy);

        Activity failed = returnFromTheBank();
        assertEquals(FailedPurchaseActivity.class, failed.getClass());
        assertEquals("پرداخت فاکتور " + fc + " انجام نشد.", text(failed, R.id.PR_txtresult));
    }

    @Test
    public void walletShowsCreditAndTransactionsAndTopsUpAtTheBank() throws Exception {
        login("09351110001");
        Activity main = openFromProfile(R.id.FP_btnWallet);
        // The wallet shows the same 2,000,000 credit that covers the class in the first test, with
        // one earlier transaction.
        assertEquals("2,000,000 تومان", text(main, R.id.AUPM_txtCreditAmount));
        assertEquals(List.of("TRX-5001"), transactionNumbers(main));

        click(main, R.id.AUPM_imbAddCredit);
        // The top-up dialog is the latest dialog shown; its header text doubles as the place for
        // validation errors.
        Dialog dialog = ShadowDialog.getLatestDialog();
        TextView header = dialog.findViewById(R.id.DAC_txtHeader);
        ((EditText) dialog.findViewById(R.id.DAC_edtIncreamentAmount)).setText(",");
        // A lone comma parses as no amount: the header switches to the mostbeToman string and the
        // dialog stays open.
        dialog.findViewById(R.id.DAC_btnPay).performClick();
        assertEquals(main.getString(R.string.mostbeToman), header.getText().toString());
        ((EditText) dialog.findViewById(R.id.DAC_edtIncreamentAmount)).setText("50");
        dialog.findViewById(R.id.DAC_btnPay).performClick();
        // 50 is below the 100 toman minimum, so the dialog rejects it and stays open.
        assertEquals("مبلغ باید دست کم ۱۰۰ تومان باشد.", header.getText().toString());
        assertTrue(dialog.isShowing());
        ((EditText) dialog.findViewById(R.id.DAC_edtIncreamentAmount)).setText("250000");
        // The field groups digits as they are typed, so 250000 reads back as 250,000.
        assertEquals("250,000", ((EditText) dialog.findViewById(R.id.DAC_edtIncreamentAmount)).getText().toString());
        dialog.findViewById(R.id.DAC_btnPay).performClick();
        // A valid amount opens the factor screen directly, showing the same 250,000 to pay.
        Activity factor = runner.settle();
        assertEquals("250,000", text(factor, R.id.F_txt_mostpay));
        String fc = text(factor, R.id.F_txt_factorcode);
        click(factor, R.id.F_btnbuy);

        Activity failed = returnFromTheBank();
        assertEquals("پرداخت فاکتور " + fc + " انجام نشد.", text(failed, R.id.PR_txtresult));
        // Back from the failure screen returns to the very same main instance, not a new one.
        assertEquals(main, click(failed, R.id.TI_ivback));
        // The wallet is opened again through the profile so its credit and transactions are
        // fetched afresh.
        click(main, R.id.MA_llProfileLayout);
        click(main, R.id.FP_btnWallet);
        assertEquals("2,000,000 تومان", text(main, R.id.AUPM_txtCreditAmount));
        // The failed top-up leaves the credit unchanged but is listed first, above TRX-5001, under
        // its factor code.
        assertEquals(List.of(fc, "TRX-5001"), transactionNumbers(main));
    }

    @Test
    public void checkInWithoutAClassThereAndWithAnUnknownCode() {
        login("09351110001");
        // Check-in needs only the main screen, so no gym search or map camera setup is done.
        Activity main = runner.launch();

        // The code is known but this user bought nothing at that gym, so the result screen opens
        // with a no-class message and the gym's name.
        Activity present = checkIn(main, "GYM-2-SAMURAI");
        assertEquals(PeresentResultActivity.class, present.getClass());
        assertEquals("شما در این باشگاه کلاس خریداری شده‌ای ندارید.", text(present, R.id.PR_txtresult));
        assertEquals("باشگاه رزمی سامورایی", text(present, R.id.PR_txtgymname));

        // Finishing the result screen and settling brings main back to the front for the next
        // check-in.
        present.finish();
        // An unknown code opens no new screen: settle returns main itself and a toast carries the
        // message.
        assertEquals(main, checkIn(runner.settle(), "NO-SUCH-GYM"));
        assertEquals("کد باشگاه شناخته نشد.", ShadowToast.getTextOfLatestToast());
    }

    /**
     * The map doesn't load under Robolectric: its camera, which the searches read, rests on the
     * user's place.
     */
    private static void placeTheMapCamera() {
        // Both static fields are set directly, which stands for the camera position the map
        // fragment would otherwise have written.
        LocationFinderMapFragment.LAT = 35.70f;
        LocationFinderMapFragment.LNG = 51.40f;
    }

    private void login(String mobile) {
        // addUser returns the user's API token; storing it with commit writes it synchronously,
        // before the launch reads it.
        String token = StubServer.addUser(mobile, "pass123", "Ali", "Rezaei");
        RuntimeEnvironment.getApplication().getSharedPreferences("user", Context.MODE_PRIVATE).edit()
                .putString("Api-Token", token).commit();
    }

    /** From the launcher to the main screen, the drawer's header to the profile, then one of its buttons. */
    private Activity openFromProfile(int button) {
        // The launcher must lead straight to MainActivity, so a stored token alone is enough to
        // skip any login screen.
        Activity main = runner.launch();
        assertEquals(MainActivity.class, main.getClass());
        // MA_llProfileLayout, the drawer header, opens the profile whose buttons the tests press.
        click(main, R.id.MA_llProfileLayout);
        return click(main, button);
    }

    /** Searches with the gym type at the filter dialog's spinner position. */
    private void search(Activity main, int typePosition) {
        click(main, R.id.FLF_ivfilter);
        // The filter dialog is the latest dialog shown; its spinner selection is set in code
        // before the search button is pressed.
        View filter = ShadowDialog.getLatestDialog().findViewById(R.id.DFF_svfilterdialog);
        ((Spinner) filter.findViewById(R.id.DFF_spgymtype)).setSelection(typePosition);
        filter.findViewById(R.id.DFF_btnsearcch).performClick();
        runner.settle();
    }

    /** Searches by gym type and opens the first gym found. */
    private Activity openGym(Activity main, int typePosition) {
        search(main, typePosition);
        RecyclerView list = main.findViewById(R.id.FLFL_rvgymlist);
        // Clicking the first row's item view starts GymInfoActivity, which settle returns.
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        Activity gym = runner.settle();
        assertEquals(GymInfoActivity.class, gym.getClass());
        return gym;
    }

    /** Picks the first class of the gym's classes tab monthly and goes to register. */
    private Activity chooseMonthlyClass(Activity gym) {
        RecyclerView classes = gym.findViewById(R.id.FGIC_rvclasses);
        // Ticking the month checkbox picks the monthly price; settling lets the selection register
        // before FGI_btnbuy is pressed.
        classes.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.ICI_cbmonth).performClick();
        runner.settle();
        Activity register = click(gym, R.id.FGI_btnbuy);
        assertEquals(RegisterOnGymActivity.class, register.getClass());
        return register;
    }

    /** The attendance check from the profile, with the gym's code typed. */
    private Activity checkIn(Activity main, String code) {
        click(main, R.id.MA_llProfileLayout);
        click(main, R.id.FP_btnAttend);
        ((EditText) main.findViewById(R.id.FAC_etcode)).setText(code);
        return click(main, R.id.FAC_btnsend);
    }

    /** The browser at the bank's page, then back to the app by the link the page returns. */
    private Activity returnFromTheBank() throws Exception {
        // Exactly one browser page may have been opened since the test began, which is the bank
        // page for this purchase.
        assertEquals(1, browsed.size());
        // The page is fetched over the network and its body parsed as JSON with a status field and
        // a return link.
        try (InputStream in = new URL(browsed.get(0).toString()).openStream()) {
            JSONObject page = new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
            assertEquals("unpaid", page.getString("status"));
            Intent back = new Intent(Intent.ACTION_VIEW, Uri.parse(page.getString("return")));
            // The component is resolved through the package manager, so the app's own activity
            // handles the link and the monitor doesn't record it as a browser page.
            back.setComponent(RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(back, 0).activityInfo.getComponentName());
            return runner.launch(back);
        }
    }

    private static List<String> transactionNumbers(Activity main) {
        RecyclerView list = main.findViewById(R.id.AUPM_rclTransactionList);
        List<String> numbers = new ArrayList<>();
        // Each row must already be laid out, since findViewHolderForAdapterPosition returns a
        // holder only for attached rows.
        for (int i = 0; i < list.getAdapter().getItemCount(); i++)
            numbers.add(((TextView) list.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.IT_txtNumber)).getText().toString());
        return numbers;
    }

    private List<String> gymNames(Activity main) {
        RecyclerView list = main.findViewById(R.id.FLFL_rvgymlist);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++)
            names.add(((TextView) list.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.IFG_tvgymname)).getText().toString());
        return names;
    }

    /**
     * Returns the activity that is current after the tap and all the work it starts have settled,
     * which may be a new screen or the same one.
     */
    private Activity click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        return runner.settle();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
