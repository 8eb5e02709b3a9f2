/*
 * Drives the app end to end under Robolectric through AppRunner, signing in a stub-server user by
 * storing its token before the launcher activity starts. The first test records a walk from two
 * simulated GPS fixes 20 minutes apart, saves it with a tagged friend, a camera photo and a share,
 * then checks the timeline, the day ring and the walk's report. The second sets the daily goal by
 * dragging the goal wheel and stores a weight whose result goes back to the main screen. The third
 * shows that a blank name stops the save. Each test works on screens AppRunner creates while it
 * settles.
 */
package com.ixrafen.fitasa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixrafen.fitasa.data.db.FitasaDB;
import com.ixrafen.fitasa.model.ActDetails;
import com.ixrafen.fitasa.model.Friend;
import com.ixrafen.fitasa.model.PhysicalActivity;
import com.ixrafen.fitasa.model.UserWeight;
import com.ixrafen.fitasa.ui.activity.MainActivity;
import com.ixrafen.fitasa.ui.activity.PedoMeterActivity;
import com.ixrafen.fitasa.ui.activity.SavePhysicalActivity;
import com.ixrafen.fitasa.ui.activity.WeightActivity;
import com.ixrafen.fitasa.ui.custumwidgets.CustomNumberPicker;

import at.grabner.circleprogress.CircleProgressView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;

import stubserver.StubServer;

/** Recording and saving an activity, and my activity: timeline, rings, goals, weight, report. */
@RunWith(RobolectricTestRunner.class)
public class ActivityTest {
    /**
     * JUnit makes a new test instance for each test, so each test gets a new AppRunner, whose
     * constructor clears the singletons left by the previous test's Application.
     */
    private final AppRunner runner = new AppRunner();
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void aWalkIsRecordedNamedTaggedSavedAndReviewedInTheTimelineAndItsReport() throws Exception {
        // The token has to be in the preferences before runner.launch, because the app reads it
        // when it starts.
        login("09121110001");
        // With fine location already granted, the start button records at once and does not ask
        // for the permission.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.READ_CONTACTS,
                Manifest.permission.WRITE_CONTACTS, Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // a contact who uses the app, as the contacts check (ContactWatchService) stores it
        Friend friend = new Friend();
        friend.setId(7);
        friend.setFirstName("Ali");
        friend.setLastName("Rezaei");
        friend.setPhone("09121110002");
        // The friend is stored before launch, so the friends dialog finds exactly one row.
        FitasaDB.getFitasaDB(app).firendsDAO().insertFriend(friend);
        Activity main = runner.launch();

        // menu 1: pick the light walk, start, walk 20 minutes over about 555 m, stop
        menu(main, 1);
        click(main, R.id.RPA_txtActivityType);
        ExpandableListView types = ShadowDialog.getLatestDialog().findViewById(R.id.DSAT_elvActionsTypeList);
        // With groups 0 and 1 collapsed, flat position 3 is the first child of the expanded group
        // 2, which the dialog's child listener takes as the chosen type.
        types.expandGroup(2);
        types.performItemClick(null, 3, 0);
        click(main, R.id.RPA_btnStart);
        LocationManager locations = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        // The first fix only sets lastLocation; distance grows from the second fix on.
        shadowOf(locations).simulateLocation(location(35.7000));
        // Advancing the paused main looper by 20 minutes also moves SystemClock, so stop computes
        // 1200 s, shown as 20:00.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(20));
        // 0.005 degrees of latitude north of the first fix adds about 555 m, which the report
        // later shows as 0.55 km.
        shadowOf(locations).simulateLocation(location(35.7050));
        runner.settle();
        click(main, R.id.RPA_btnStop);
        // Stop navigates to SavePhysicalActivity, and settle returns it as the top activity.
        Activity save = runner.settle();
        assertEquals(SavePhysicalActivity.class, save.getClass());
        assertEquals("20:00", text(save, R.id.PSA_txtDuration));
        // MET 3 of the light walk x 70 kg (no weight stored yet) x 1/3 h = 70 kcal, kept in calories
        assertEquals("70000.0", text(save, R.id.PSA_txtCalory));

        // tag the friend
        click(save, R.id.PSA_btnFriends);
        runner.settle();
        Dialog friends = ShadowDialog.getLatestDialog();
        RecyclerView friendsList = friends.findViewById(R.id.DFL_rclFriendsList);
        // A RecyclerView makes no child views until it is measured and laid out, so getChildAt(0)
        // would be null without this.
        layout(friendsList);
        friendsList.getChildAt(0).performClick();
        friends.findViewById(R.id.DFL_imbSubmitSelected).performClick();
        assertEquals("Ali Rezaei", text(save, R.id.PSA_txtFriendsSelected));

        // a photo: the camera app writes the file it was given and answers RESULT_OK
        ShadowStatFs.registerStats(android.os.Environment.getExternalStorageDirectory(), 10000, 10000, 10000);
        // Registers an activity for the capture intent, so the save screen finds a camera app to
        // start.
        ResolveInfo camera = new ResolveInfo();
        camera.activityInfo = new ActivityInfo();
        camera.activityInfo.packageName = "camera.app";
        camera.activityInfo.name = "Camera";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), camera);
        click(save, R.id.PSA_imbTakePicture);
        // Finds the capture request among the intents the save screen started for a result; its
        // EXTRA_OUTPUT is where the photo must go.
        Intent capture = startedForResult(save, MediaStore.ACTION_IMAGE_CAPTURE);
        Uri photo = capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        try (OutputStream out = app.getContentResolver().openOutputStream(photo)) {
            // Writes a small PNG to the given Uri, as a camera app would, before the result
            // arrives.
            Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The result is delivered by hand because AppRunner never starts another app's activity.
        shadowOf(save).receiveResult(capture, Activity.RESULT_OK, new Intent());

        // the photo chosen and shared: saving hands it to the installed app
        RecyclerView gallery = save.findViewById(R.id.PSA_rv_gallery);
        layout(gallery);
        gallery.getChildAt(0).performClick();
        ((CompoundButton) save.findViewById(R.id.PSA_swchPostInsta)).setChecked(true);
        // Installing a package with this name lets the share go to it.
        PackageInfo instagram = new PackageInfo();
        instagram.packageName = "com.instagram.android";
        instagram.applicationInfo = new ApplicationInfo();
        instagram.applicationInfo.packageName = instagram.packageName;
        shadowOf(app.getPackageManager()).installPackage(instagram);

        ((EditText) save.findViewById(R.id.PSA_tiedtActionName)).setText("Park walk");
        save.findViewById(R.id.PSA_btnSaveActivity).performClick();
        // The share intent has no component, so AppRunner would skip it; it is taken from the
        // queue here to be checked.
        Intent share = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("com.instagram.android", share.getPackage());
        // the shared file is the one the media store knows as the photo taken
        Uri shared = share.getParcelableExtra(Intent.EXTRA_STREAM);
        // Scanning the shared file's path yields the same Uri as the capture output, so both name
        // one file.
        assertEquals(photo, MediaStore.scanFile(app.getContentResolver(), new File(shared.getPath())));
        runner.settle();
        // Confirming the dialog the save shows leads back to MainActivity.
        ShadowDialog.getLatestDialog().findViewById(R.id.DS_btnSubmit).performClick();
        main = runner.settle();
        assertEquals(MainActivity.class, main.getClass());

        // menu 2: the walk (from the database) and its daily record (from the server) in the timeline
        menu(main, 2);
        RecyclerView timeline = main.findViewById(R.id.FT_rvtimeline);
        layout(timeline);
        // Two rows: the saved walk, and the day's record the stub server returns.
        assertEquals(2, timeline.getAdapter().getItemCount());
        View walk = row(timeline, "Park walk");
        // 70000 calories divided by 1000 gives the 70.00 kcal label.
        assertNotNull(row(timeline, "فعالیت بدنی روزانه: 70.00 کیلوکالری"));
        assertEquals("20 دقیقه", text(main, R.id.FT_txtdurationday));
        // The day ring's value is in minutes: the 1200-second walk gives 20.
        assertEquals(20f, ((CircleProgressView) main.findViewById(R.id.FT_cpvactivityday)).getCurrentValue(), 0.01f);
        assertEquals("70.00 کیلوکالری", text(main, R.id.FT_txttotalcaloryweek));

        // its report
        walk.performClick();
        runner.settle();
        assertEquals("نام فعالیت: Park walk", text(main, R.id.MAR_txtactivityname));
        assertEquals("20':00\"", text(main, R.id.MAR_txtdurationtime));
        assertEquals("0.55 کیلومتر", text(main, R.id.MAR_txtcovereddistance));
        RecyclerView tagged = main.findViewById(R.id.MAR_rvfriends);
        assertEquals(1, tagged.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, main.findViewById(R.id.MAR_llgallery).getVisibility());
        assertEquals(1, ((RecyclerView) main.findViewById(R.id.MAR_rvgallery)).getAdapter().getItemCount());
    }

    @Test
    public void aDailyGoalSetsTheDayRingsMaximumAndAWeightIsStored() throws Exception {
        login("09121110003");
        Activity main = runner.launch();
        menu(main, 2);
        // Before any goal is set, the ring's maximum is 30.
        assertEquals(30f, maxValue(main.findViewById(R.id.FT_cpvactivityday)), 0f);

        // the day card opens the goal wheel at 30 minutes; dragging it three rows down gives 60
        click(main, R.id.FT_lldayact);
        Activity goal = runner.settle();
        assertEquals(PedoMeterActivity.class, goal.getClass());
        View wheel = goal.findViewById(R.id.myWheelView);
        // One wheel row is taken as twice 32 sp in pixels at the current scaledDensity, so the
        // drag distance follows the display density.
        float row = 2 * 32 * app.getResources().getDisplayMetrics().scaledDensity;
        drag(wheel, 3 * row);
        click(goal, R.id.save);
        main = runner.settle();
        menu(main, 2);
        assertEquals("از 60 دقیقه", text(main, R.id.FT_txtdayactvision));
        assertEquals(60f, maxValue(main.findViewById(R.id.FT_cpvactivityday)), 0f);

        // the button opens the weight dialog, whose card opens the weight screen
        click(main, R.id.FT_flbtn);
        // One second of looper time passes before the dialog is looked up.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        ShadowDialog.getLatestDialog().findViewById(R.id.DW_cvweight).performClick();
        Activity weight = runner.settle();
        assertEquals(WeightActivity.class, weight.getClass());
        ((CustomNumberPicker) weight.findViewById(R.id.pick_kilo_gram)).setValue(82);
        click(weight, R.id.txt_save);
        runner.settle();
        Intent result = shadowOf(weight).getResultIntent();
        assertEquals(82, ((UserWeight) result.getParcelableExtra("data")).getWeight());
        // The same preference key and file that stopRecording reads, where 70 is used when nothing
        // is stored.
        assertEquals(82, app.getSharedPreferences("UserData", Context.MODE_PRIVATE).getInt("weight", 0));
        // Main started WeightActivity for a result; that request is found and the weight screen's
        // result intent is delivered to main.
        shadowOf(main).receiveResult(startedForResult(main, WeightActivity.class.getName()), Activity.RESULT_OK, result);
        assertEquals("وزن شما با موفقیت ثبت شد", ShadowToast.getTextOfLatestToast());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void savingWithAnEmptyNameIsRefused() {
        login("09121110004");
        // Built directly and passed as the extra, so the save screen opens without recording.
        PhysicalActivity walk = new PhysicalActivity();
        walk.setType(9);
        walk.setActionType(new ActDetails().getPhysicalActivityTypesList(app, false).get(20));
        walk.setDuratin(600L);
        walk.setCalory(35000f);
        walk.setImageList(new ArrayList<String>());
        Activity save = runner.launch(new Intent(app, SavePhysicalActivity.class).putExtra("activityPhysical", walk));

        ((EditText) save.findViewById(R.id.PSA_tiedtActionName)).setText("   ");
        click(save, R.id.PSA_btnSaveActivity);
        runner.settle();

        assertEquals(app.getString(R.string.enter_activity_name), ShadowToast.getTextOfLatestToast());
        assertFalse(save.isFinishing());
        assertNull(ShadowDialog.getLatestDialog());
        // lastActid stays at its default 0, so nothing was saved.
        assertEquals(0, app.getSharedPreferences("user", Context.MODE_PRIVATE).getInt("lastActid", 0));
    }

    private void login(String mobile) {
        // commit writes at once, unlike apply, so the token is there when the app reads it.
        app.getSharedPreferences("user", Context.MODE_PRIVATE).edit()
                .putString("Api-Token", StubServer.addUser(mobile, "secret1", "Sara", "Karimi")).commit();
    }

    /** Taps a row of the drawer menu and lets the screen open. */
    private void menu(Activity main, int position) {
        ListView list = main.findViewById(R.id.MA_lstMenuList);
        // The position is passed as both the position and the id.
        list.performItemClick(null, position, position);
        runner.settle();
    }

    private void click(Activity activity, int id) {
        // Each click settles the app, so any screen it opens is created before the next step.
        activity.findViewById(id).performClick();
        runner.settle();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Every fix shares longitude 51.4, so only the latitude sets the distance between two fixes.
     */
    private static Location location(double latitude) {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(latitude);
        location.setLongitude(51.4);
        // Both timestamps are set so the fix is a complete Location when the shadow
        // LocationManager delivers it.
        location.setTime(System.currentTimeMillis());
        location.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        return location;
    }

    private static void layout(View view) {
        // An exact 1080×1920 size makes the list lay out the rows that fit on one such screen.
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1080, 1920);
    }

    /** The laid-out row of the list whose title is the text, or null. */
    private static View row(RecyclerView list, String title) {
        // Only children laid out are searched, so a row below the 1920-pixel height is not found.
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (title.equals(((TextView) row.findViewById(R.id.ITL_txtTitle)).getText().toString()))
                return row;
        }
        return null;
    }

    /** The intent the activity started for a result with the action or activity class. */
    private static Intent startedForResult(Activity activity, String actionOrClass) {
        ShadowActivity.IntentForResult next;
        // Each call consumes one queued request, so requests skipped before the match are gone;
        // returns null when none match.
        while ((next = shadowOf(activity).getNextStartedActivityForResult()) != null) {
            Intent intent = next.intent;
            if (actionOrClass.equals(intent.getAction())
                    || intent.getComponent() != null && actionOrClass.equals(intent.getComponent().getClassName()))
                return intent;
        }
        return null;
    }

    private static void drag(View view, float dy) {
        long t = SystemClock.uptimeMillis();
        // Down at y = 100, then move and up at 100 + dy, 10 ms apart, form one drag of dy pixels.
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 100, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 10, 100 + dy, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, 10, 100 + dy, 0));
    }

    private static float maxValue(View ring) throws ReflectiveOperationException {
        // maxValue is a private field of CircleProgressView, so it is read by reflection.
        Field max = CircleProgressView.class.getDeclaredField("maxValue");
        max.setAccessible(true);
        return max.getFloat(ring);
    }
}
