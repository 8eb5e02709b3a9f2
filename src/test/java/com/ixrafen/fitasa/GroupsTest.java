/*
 * Runs the social features end to end under Robolectric. Each test registers users on StubServer,
 * stores one user's token in the "user" preferences, fills PhoneContacts.rows with fake phone-book
 * rows and launches the main screen. It then checks views, toasts, notifications or rows of the
 * app's database read through raw SQL. Pushed messages are delivered by starting the messaging
 * service with an intent, and alarms by firing the next one held by the shadow AlarmManager.
 * Groups owned by other users are made through the app's own Retrofit calls, so the signed-in user
 * finds them on the server.
 */
package com.ixrafen.fitasa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlarmManager;
import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.TimePicker;

import androidx.recyclerview.widget.RecyclerView;

import com.ibm.icu.util.ULocale;
import com.ixrafen.fitasa.data.api.SocialActivityApi;
import com.ixrafen.fitasa.data.api.service.BaseService;
import com.ixrafen.fitasa.data.api.service.RetrofitCallServer;
import com.ixrafen.fitasa.data.db.FitasaDB;
import com.ixrafen.fitasa.data.firebase.MyFirebaseMessagingService;
import com.ixrafen.fitasa.ui.activity.AddChallengeActivity;
import com.ixrafen.fitasa.ui.activity.AddGroupActivity;
import com.ixrafen.fitasa.ui.activity.Friends_Notification;
import com.ixrafen.fitasa.ui.activity.MainActivity;
import com.ixrafen.fitasa.ui.activity.MessageDialogActivity;
import com.ixrafen.fitasa.ui.activity.SocialDialogActivity;

import ir.smartlab.persiandatepicker.PersianDatePicker;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import stubserver.StubServer;

/** Groups and their alarm, challenges, pushed messages, contacts who use the app. */
@RunWith(RobolectricTestRunner.class)
public class GroupsTest {

    /**
     * The application every test works on; its preferences, permissions and system services are
     * what the screens read.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    private final AppRunner runner = new AppRunner();

    @Before
    public void phoneWithContacts() {
        // Granted before each test, so the contacts sync can read and write the phone book without
        // a permission prompt.
        shadowOf(app).grantPermissions(Manifest.permission.READ_CONTACTS, Manifest.permission.WRITE_CONTACTS);
    }

    @Test
    public void contactsWhoUseTheAppBecomeFriends() {
        StubServer.addUser("09121000102", "pass1234", "Reza", "Ahmadi");
        StubServer.addUser("09121000103", "pass1234", "Mina", "Rahimi");
        // Mixes formats, with a spaced +98 number and a spaced 0912 number, beside an unregistered
        // mobile, a landline and the user's own number.
        PhoneContacts.rows = new String[][]{{"Reza", "+98 912 100 0102"}, {"Mina", "0912 100 0103"},
                {"Ali", "09121000199"}, {"Office", "02188776655"}, {"Me", "09121000101"}};
        login("09121000101", "Sara", "Karimi");

        // Only launching the main screen is needed; the friend table is checked right after it.
        runner.launch();

        // Only the two registered contacts become friends; the unregistered one, the landline and
        // the user's own number are left out, and rows are ordered by first name.
        assertEquals("09121000103 Mina Rahimi, 09121000102 Reza Ahmadi", query("SELECT phone, first_name, last_name FROM friend ORDER BY first_name"));
    }

    @Test
    public void groupIsRefusedWithoutNameOrDayThenCreatedListedEditedAndDeleted() throws Exception {
        StubServer.addUser("09121000202", "pass1234", "Reza", "Ahmadi");
        PhoneContacts.rows = new String[][]{{"Reza", "09121000202"}, {"Ali", "09121000299"}};
        login("09121000201", "Sara", "Karimi");
        MainActivity main = (MainActivity) runner.launch();
        // Menu position 6 opens the groups list.
        ListView groups = openMenu(main, 6);
        main.findViewById(R.id.FWF_btnAddGroup).performClick();
        AddGroupActivity add = (AddGroupActivity) runner.settle();

        // Checks run in a fixed order on submit: name, then at least one day, then at least one
        // member, each refusal shown as a toast.
        add.findViewById(R.id.AAG_btnContinue).performClick();
        add.findViewById(R.id.AAG_btnSubmit).performClick();
        assertEquals(app.getString(R.string.enter_group_name), ShadowToast.getTextOfLatestToast());
        ((EditText) add.findViewById(R.id.AAG_edtGroupName)).setText("Morning run");
        add.findViewById(R.id.AAG_btnSubmit).performClick();
        assertEquals(app.getString(R.string.select_one_day), ShadowToast.getTextOfLatestToast());
        ((CheckBox) add.findViewById(R.id.AAG_chkDay1)).setChecked(true);
        ((CheckBox) add.findViewById(R.id.AAG_chkDay3)).setChecked(true);
        ((TimePicker) add.findViewById(R.id.AAG_tmpActivityTime)).setCurrentHour(7);
        ((TimePicker) add.findViewById(R.id.AAG_tmpActivityTime)).setCurrentMinute(5);
        add.findViewById(R.id.AAG_btnSubmit).performClick();
        assertEquals(app.getString(R.string.add_min_one_member_group), ShadowToast.getTextOfLatestToast());
        // Ticks only the contact whose number is registered on the stub server.
        tickContact(add, R.id.AAG_rclContactList, "09121000202");
        add.findViewById(R.id.AAG_btnSubmit).performClick();
        runner.settle();
        // Closes the success dialog; the main screen comes back to the front.
        closeLatestDialog(R.id.DSAG_btnSubmit);
        assertEquals(main, runner.settle());

        // The list is opened again to load the new group.
        groups = openMenu(main, 6);
        assertEquals("عنوان گروه: Morning run", rowText(groups, 0, R.id.GrLIL_txtItemName));
        Dialog detail = clickRow(groups, 0);
        // Day boxes 1 and 3 come back as two day names, and 07:05 is shown unpadded as 7:5.
        assertEquals("روزها: شنبه، دوشنبه\nساعت: 7:5", text(detail, R.id.DGD_txtDateTime));
        assertEquals("Reza Ahmadi", text(detail, R.id.DGD_user));
        detail.findViewById(R.id.DGD_btnEdit).performClick();
        AddGroupActivity edit = (AddGroupActivity) runner.settle();
        assertEquals("Morning run", ((EditText) edit.findViewById(R.id.AAG_edtGroupName)).getText().toString());
        ((EditText) edit.findViewById(R.id.AAG_edtGroupName)).setText("Evening run");
        // In edit mode only Continue is pressed; it saves the change and shows the same success
        // dialog.
        edit.findViewById(R.id.AAG_btnContinue).performClick();
        runner.settle();
        closeLatestDialog(R.id.DSAG_btnSubmit);
        runner.settle();

        groups = openMenu(main, 6);
        assertEquals("عنوان گروه: Evening run", rowText(groups, 0, R.id.GrLIL_txtItemName));
        clickRow(groups, 0).findViewById(R.id.DGD_btnDelete).performClick();
        // Delete asks for confirmation, and DSD_btnSubmit accepts it; the admin then gets
        // removeGroupSuccess.
        closeLatestDialog(R.id.DSD_btnSubmit);
        runner.settle();
        assertEquals(app.getString(R.string.removeGroupSuccess), ShadowToast.getTextOfLatestToast());
        assertEquals(0, openMenu(main, 6).getCount());
    }

    @Test
    public void pushedInvitationOpensTheDialogAndAcceptingAddsTheGroup() throws Exception {
        // The member is signed in; the admin is registered separately and owns the group.
        login("09121000302", "Reza", "Ahmadi");
        String admin = StubServer.addUser("09121000301", "pass1234", "Sara", "Karimi");
        // One group on day key 2 at 18:30, with the signed-in member as its only contact.
        int groupId = addGroup(admin, "Park walk", "09121000302", "18:30", 2);
        MainActivity main = (MainActivity) runner.launch();

        // Key "0" carries the group name, key "1" the inviter's names; type and groupId tell the
        // service which invitation this is.
        JSONObject data = new JSONObject().put("0", new JSONObject().put("name", "Park walk"))
                .put("1", new JSONObject().put("firstname", "Sara").put("lastname", "Karimi"))
                .put("type", "group").put("groupId", groupId);
        Activity dialog = push(new Intent().putExtra("data", data.toString()));
        assertEquals(SocialDialogActivity.class, dialog.getClass());
        // The header is built from group_challenge_base_text with the inviter's full name, the
        // word for group and the group name.
        assertEquals(app.getString(R.string.group_challenge_base_text, "Sara Karimi", app.getString(R.string.group), "Park walk"),
                text(dialog, R.id.DIG_txtHeaderText));
        dialog.findViewById(R.id.DIG_btnSubmit).performClick();
        runner.settle();
        // Accepting stores a row of type 32 whose name is join_group, a space and the group name.
        assertEquals(app.getString(R.string.join_group) + " Park walk", query("SELECT mnameact FROM _fitasa WHERE mtype = 32"));

        // The member sees the group and leaves it.
        ListView groups = openMenu(main, 6);
        assertEquals("عنوان گروه: Park walk", rowText(groups, 0, R.id.GrLIL_txtItemName));
        // For a member the same delete button leaves the group, and the toast is leaveGroupSuccess
        // rather than removeGroupSuccess.
        clickRow(groups, 0).findViewById(R.id.DGD_btnDelete).performClick();
        closeLatestDialog(R.id.DSD_btnSubmit);
        runner.settle();
        assertEquals(app.getString(R.string.leaveGroupSuccess), ShadowToast.getTextOfLatestToast());
        assertEquals(0, openMenu(main, 6).getCount());
    }

    @Test
    public void groupAlarmNotifiesAtTheGroupsWeekdayAndTime() throws Exception {
        // The group's time is this minute: start early enough in it to finish within it.
        while (Calendar.getInstance().get(Calendar.SECOND) > 45)
            Thread.sleep(200);
        Calendar now = Calendar.getInstance();
        String time = String.format(Locale.US, "%02d:%02d", now.get(Calendar.HOUR_OF_DAY), now.get(Calendar.MINUTE));
        // Maps Calendar's DAY_OF_WEEK (Sunday 1 to Saturday 7) to the app's day key: Saturday 7 %
        // 7 + 1 = 1, Sunday 2, Friday 7.
        int today = now.get(Calendar.DAY_OF_WEEK) % 7 + 1;
        String member = login("09121000402", "Reza", "Ahmadi");
        String admin = StubServer.addUser("09121000401", "pass1234", "Sara", "Karimi");
        // Due now, because today is one of its two days and its time is this minute.
        int groupId = addGroup(admin, "Lunch walk", "09121000402", time, today % 7 + 1, today);
        // Today at another time: 23:59, or 22:00 during hour 23, so it never equals the current
        // minute.
        int otherTime = addGroup(admin, "Night walk", "09121000402", now.get(Calendar.HOUR_OF_DAY) == 23 ? "22:00" : "23:59", today);
        // This minute, but on tomorrow's day key only.
        int otherDay = addGroup(admin, "Hill walk", "09121000402", time, today % 7 + 1);
        // The member accepts all three groups through the API, so each is the member's group.
        for (int id : new int[]{groupId, otherTime, otherDay})
            new BaseService().getRetrofit().create(SocialActivityApi.class).acceptGroup(member, id).execute();
        MainActivity main = (MainActivity) runner.launch();
        // The groups list is opened before an alarm is taken from the AlarmManager, which must
        // hold one by then.
        openMenu(main, 6);

        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        alarms.fireAlarm(alarms.peekNextScheduledAlarm());
        runner.settle();

        List<Notification> shown = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
        // Only one of the three groups notifies.
        assertEquals(1, shown.size());
        assertEquals("Lunch walk", shown.get(0).extras.getString(Notification.EXTRA_TITLE));
        // The notification text is the group's time in HH:mm form.
        assertEquals(time, shown.get(0).extras.getString(Notification.EXTRA_TEXT));
        shown.get(0).contentIntent.send();
        Activity opened = runner.settle();
        assertEquals(Friends_Notification.class, opened.getClass());
        // Tapping the notification opens a screen that shows the group name and its time.
        assertEquals("Lunch walk " + time, text(opened, R.id.DIG_txtHeaderText) + " " + text(opened, R.id.DIG_timeText));
    }

    @Test
    public void challengeIsCreatedListedAndEdited() {
        StubServer.addUser("09121000502", "pass1234", "Reza", "Ahmadi");
        PhoneContacts.rows = new String[][]{{"Reza", "09121000502"}};
        login("09121000501", "Sara", "Karimi");
        MainActivity main = (MainActivity) runner.launch();
        // Menu position 7 opens the challenges list, which starts empty.
        ListView challenges = openMenu(main, 7);
        assertEquals(0, challenges.getCount());
        main.findViewById(R.id.FC_btnAddChallenge).performClick();
        AddChallengeActivity add = (AddChallengeActivity) runner.settle();

        // Continue with no name is refused before the contacts step.
        add.findViewById(R.id.AAC_btnContinue).performClick();
        assertEquals(app.getString(R.string.enter_challenge_name), ShadowToast.getTextOfLatestToast());
        ((EditText) add.findViewById(R.id.AAC_edtChallengeName)).setText("Ten thousand steps");
        // The default start date is kept, so the edit screen can be checked against it.
        String start = ((PersianDatePicker) add.findViewById(R.id.AAC_dtpStartDate)).getDisplayPersianDate().getPersianShortDate();
        add.findViewById(R.id.AAC_btnContinue).performClick();
        tickContact(add, R.id.AAC_rclContactList, "09121000502");
        add.findViewById(R.id.AAC_btnSubmit).performClick();
        runner.settle();
        assertEquals(app.getString(R.string.challenge_create_ok), text(ShadowDialog.getLatestDialog(), R.id.DC_txtHeader));
        closeLatestDialog(R.id.DSAG_btnSubmit);
        runner.settle();

        challenges = openMenu(main, 7);
        assertEquals("Ten thousand steps", rowText(challenges, 0, R.id.CLIL_txtItemName));
        // A challenge row opens the edit screen directly, not a detail dialog.
        challenges.performItemClick(null, 0, 0);
        AddChallengeActivity edit = (AddChallengeActivity) runner.settle();
        // the days come back as they were picked
        assertEquals(start, ((PersianDatePicker) edit.findViewById(R.id.AAC_dtpStartDate)).getDisplayPersianDate().getPersianShortDate());
        ((EditText) edit.findViewById(R.id.AAC_edtChallengeName)).setText("Twelve thousand steps");
        // In edit mode Continue saves, and the dialog says edit instead of create.
        edit.findViewById(R.id.AAC_btnContinue).performClick();
        runner.settle();
        assertEquals(app.getString(R.string.challenge_edit_ok), text(ShadowDialog.getLatestDialog(), R.id.DC_txtHeader));
        closeLatestDialog(R.id.DSAG_btnSubmit);
        runner.settle();
        assertEquals("Twelve thousand steps", rowText(openMenu(main, 7), 0, R.id.CLIL_txtItemName));
    }

    @Test
    public void messagingTokenSurveyMessageAndScheduleReachTheirPlaces() throws Exception {
        login("09121000601", "Sara", "Karimi");
        runner.launch();

        // An intent with the new-token action stores the token under "FCT" in the user
        // preferences.
        push(new Intent("com.google.firebase.messaging.NEW_TOKEN").putExtra("token", "device-token-1"));
        assertEquals("device-token-1", app.getSharedPreferences("user", Context.MODE_PRIVATE).getString("FCT", ""));

        // A data payload of type "ques" opens the message screen, with the body as its text.
        Activity message = push(new Intent().putExtra("title", "Survey").putExtra("body", "Please fill in the survey")
                .putExtra("data", new JSONObject().put("type", "ques").toString()));
        assertEquals(MessageDialogActivity.class, message.getClass());
        assertEquals("Please fill in the survey", text(message, R.id.DIG_txtHeaderText));

        // The first item has year "0" and daysto 2 at 09:05; the second has year 1403, month 6,
        // day 10 at 10:00.
        JSONArray items = new JSONArray().put(item("0", 2, 9, 5)).put(item("1403", 0, 10, 0));
        push(new Intent().putExtra("title", "Survey").putExtra("body", "12").putExtra("data", new JSONObject().put("items", items).toString()));
        // ICU's Persian calendar gives the date two days ahead; MONTH counts from 0, hence the +
        // 1, and the result is unpadded like the stored dates.
        com.ibm.icu.util.Calendar inTwoDays = com.ibm.icu.util.Calendar.getInstance(new ULocale("@calendar=persian"));
        inTwoDays.add(com.ibm.icu.util.Calendar.DATE, 2);
        String date = inTwoDays.get(com.ibm.icu.util.Calendar.EXTENDED_YEAR) + "/" + (inTwoDays.get(com.ibm.icu.util.Calendar.MONTH) + 1)
                + "/" + inTwoDays.get(com.ibm.icu.util.Calendar.DAY_OF_MONTH);
        // Both reminders take the push title as their name: the first is dated from daysto, the
        // second from its own year, month and day.
        assertTrue(query("SELECT name, date, time FROM reminder_table").contains("Survey " + date + " 09:05"));
        assertTrue(query("SELECT name, date, time FROM reminder_table").contains("Survey 1403/6/10 10:00"));
    }

    /**
     * Registers the user, stores its token as the signed-in user, and returns it so that a test
     * can call the API as this user.
     */
    private String login(String mobile, String first, String last) {
        String token = StubServer.addUser(mobile, "pass1234", first, last);
        app.getSharedPreferences("user", Context.MODE_PRIVATE).edit().putString("Api-Token", token).commit();
        return token;
    }

    /** The admin makes a group through the app's own API, with one contact, on the given days. */
    private static int addGroup(String token, String name, String contact, String time, int... days) throws Exception {
        // Each day becomes an entry with its dayKey and selectedIMG set.
        JSONArray dayList = new JSONArray();
        for (int day : days)
            dayList.put(new JSONObject().put("dayKey", day).put("selectedIMG", true));
        // Contacts are a map from index "0" to the single phone number.
        JSONObject group = new JSONObject().put("dayList", dayList).put("time", time).put("reminderTime", 0)
                .put("groupName", name).put("activityType", 0).put("description", "")
                .put("contacts", new JSONObject().put("0", contact));
        // The raw reply body is read as JSON; the new group's id is found under Result.id.
        String reply = new RetrofitCallServer("https://api.groups-service.example/").getResponse()
                .addGroup(group.toString(), token).execute().body().string();
        return new JSONObject(reply).getJSONObject("Result").getInt("id");
    }

    private static JSONObject item(String year, int daysTo, int hour, int minute) throws Exception {
        // Every value except calendar is sent as a string; month 6 and day 10 are fixed for all
        // items.
        return new JSONObject().put("calendar", 1).put("NotificationMessageText", "survey").put("hour", "" + hour)
                .put("minute", "" + minute).put("counttime", "1").put("termtime", "1").put("year", year)
                .put("month", "6").put("day", "10").put("daysto", "" + daysTo);
    }

    /** The messaging host delivers an intent to the app's declared messaging service. */
    private Activity push(Intent intent) {
        // The class is set on the caller's intent itself, which is then started as a service with
        // a "from" extra; settle returns whichever activity the message opened.
        app.startService(intent.setClass(app, MyFirebaseMessagingService.class).putExtra("from", "host"));
        return runner.settle();
    }

    private ListView openMenu(MainActivity main, int position) {
        ((ListView) main.findViewById(R.id.MA_lstMenuList)).performItemClick(null, position, position);
        runner.settle();
        // Position 6 returns the groups list and any other position the challenges list.
        return main.findViewById(position == 6 ? R.id.FWF_lstGroupsList : R.id.FC_lstChallengesList);
    }

    private void tickContact(Activity activity, int listId, String phone) {
        RecyclerView list = activity.findViewById(listId);
        // Measures and lays out the list at 1000 by 2000 pixels, so its rows exist as children
        // before the scan.
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1000, 2000);
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            // Every row whose phone text equals the number is clicked, so duplicates are ticked
            // too.
            if (phone.equals(((TextView) row.findViewById(R.id.CGLI_txtPhone)).getText().toString()))
                row.performClick();
        }
    }

    private Dialog clickRow(ListView list, int position) {
        list.performItemClick(null, position, position);
        // Returns the latest dialog, which is the row's detail dialog when the click opened one.
        return ShadowDialog.getLatestDialog();
    }

    private void closeLatestDialog(int buttonId) {
        ShadowDialog.getLatestDialog().findViewById(buttonId).performClick();
        // Runs the main looper's queued work after the click; callers still call settle() when
        // screens change.
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    private static String rowText(ListView list, int position, int viewId) {
        // Builds a fresh row view from the adapter, so the list does not need to be laid out.
        return ((TextView) list.getAdapter().getView(position, null, list).findViewById(viewId)).getText().toString();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    /** The rows of a query on the app's database, columns joined by spaces, rows by commas. */
    private String query(String sql) {
        List<String> rows = new ArrayList<>();
        // The cursor closes with the block; a NULL column is appended as the text "null".
        try (Cursor c = FitasaDB.getFitasaDB(app).query(sql, null)) {
            while (c.moveToNext()) {
                StringBuilder row = new StringBuilder();
                for (int i = 0; i < c.getColumnCount(); i++)
                    row.append(i > 0 ? " " : "").append(c.getString(i));
                rows.add(row.toString());
            }
        }
        // An empty result gives an empty string.
        return String.join(", ", rows);
    }
}
