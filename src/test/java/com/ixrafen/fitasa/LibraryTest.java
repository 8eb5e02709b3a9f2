/*
 * Robolectric tests of the farzanlibrary view models and views, hosted by a bare AppCompatActivity
 * built before each test, with StubServer answering the calls. The areas covered are registration
 * and login, the timeline, advisers, evaluations, survey reminders, the reminder editor, the
 * profile view, notifications and the form builder. Login state lives in the "user" shared
 * preferences, which the tests read back after each call. The value helper turns a LiveData into
 * its latest value by observing it forever and settling the runner, so work the view models start
 * on other threads ends before the asserts. Views are put into the host with setContentView and
 * settled, so that findViewByPosition can return their RecyclerView rows.
 */
package com.ixrafen.fitasa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.text.InputType;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.Switch;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixrafen.farzanlibrary.Calendar.adapter.RemindersListAdapter;
import com.ixrafen.farzanlibrary.adviser.AdviserDetailsView;
import com.ixrafen.farzanlibrary.adviser.AdviserView;
import com.ixrafen.farzanlibrary.authentication.BoxContainer;
import com.ixrafen.farzanlibrary.authentication.ButtonContainer;
import com.ixrafen.farzanlibrary.authentication.FormMaker;
import com.ixrafen.farzanlibrary.data.db.NinisaDatabase;
import com.ixrafen.farzanlibrary.data.model.Adviser;
import com.ixrafen.farzanlibrary.data.model.AdviserDetail;
import com.ixrafen.farzanlibrary.data.model.ApiCall;
import com.ixrafen.farzanlibrary.data.model.CalendarReminder;
import com.ixrafen.farzanlibrary.data.repositories.AdviserDetailsViewModel;
import com.ixrafen.farzanlibrary.data.repositories.ReminderRepositories;
import com.ixrafen.farzanlibrary.data.viewmodel.AdviserViewModel;
import com.ixrafen.farzanlibrary.data.viewmodel.AuthenticationViewModel;
import com.ixrafen.farzanlibrary.data.viewmodel.EvaluationViewModel;
import com.ixrafen.farzanlibrary.data.viewmodel.ReminderViewModel;
import com.ixrafen.farzanlibrary.data.viewmodel.TimeLineViewModel;
import com.ixrafen.farzanlibrary.evaluation.adapter.EvaluationAdapter;
import com.ixrafen.farzanlibrary.evaluation.model.EvaluationSurveyParent;
import com.ixrafen.farzanlibrary.notification.NotificationView;
import com.ixrafen.farzanlibrary.notification.Notify;
import com.ixrafen.farzanlibrary.notification.model.Notification;
import com.ixrafen.farzanlibrary.profile.ProfileView;
import com.ixrafen.farzanlibrary.reminder.ReminderBox;
import com.ixrafen.farzanlibrary.reminder.adapter.RemindersAdapter;
import com.ixrafen.farzanlibrary.reminder.model.Reminder;
import com.ixrafen.farzanlibrary.reminder.model.ReminderListModel;
import com.ixrafen.farzanlibrary.timeline.TimeLineView;
import com.ixrafen.farzanlibrary.util.TimeUtil;
import com.google.android.material.textfield.TextInputLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;

import stubserver.StubServer;

/**
 * The library's view models and views called by a small host, a plain activity
 * that shows each view with what the stand-in server gave back.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h900dp")
public class LibraryTest {

    /**
     * Used for settle() only: value, and every step that lays out rows, wait on it.
     */
    private final AppRunner runner = new AppRunner();
    /**
     * A fresh, resumed activity per test; its lifecycle owns the view models and every
     * observe(host, ...) call.
     */
    private AppCompatActivity host;

    @Before
    public void openHost() {
        // Robolectric makes a new Application per test; the database singleton keeps the old one
        NinisaDatabase.Companion.setINSTANCE(null);
        // setup() takes the activity through create, start and resume, so LiveData observed with
        // host as owner delivers values at once.
        host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
    }

    @Test
    public void registerWithAnSmsCodeThenLogInChangeTheProfileAndUploadAPhoto() {
        AuthenticationViewModel account = new ViewModelProvider(host).get(AuthenticationViewModel.class);
        String mobile = "09127778899";
        // A number not yet on the server reports not registered, which is a false status.
        assertFalse(value(account.checkRegisterStatus(mobile)).getStatus());
        ApiCall sms = value(account.sendVerificationCode(mobile));
        assertTrue(sms.getStatus());
        // The returned message holds the SMS code that StubServer made for this number.
        assertEquals(String.valueOf(StubServer.smsCode(mobile)), sms.getMessage());
        // A four-digit number is refused before any code is sent.
        assertFalse(value(account.sendVerificationCode("0912")).getStatus());

        // The birth date goes in as separate year, month and day numbers; after login it comes
        // back padded as 1370/05/12.
        ApiCall registered = value(account.register(mobile, "Mina", "Jafari", 1370, 5, 12, "f", "pass12"));
        assertEquals("خوش آمدید", registered.getMessage());
        assertTrue(registered.getStatus());
        assertEquals("با این شماره قبلا ثبت نام شده است", value(account.checkRegisterStatus(mobile)).getMessage());
        // A second registration with the same number fails with the same message that
        // checkRegisterStatus now gives.
        ApiCall again = value(account.register(mobile, "Mina", "Jafari", 1370, 5, 12, "f", "pass12"));
        assertEquals("با این شماره قبلا ثبت نام شده است", again.getMessage());
        assertFalse(again.getStatus());

        ApiCall wrong = value(account.login(mobile, "nope"));
        assertEquals("شماره موبایل یا رمز عبور اشتباه است", wrong.getMessage());
        // A failed login stores an empty token rather than removing the key, so getString returns
        // "" and not the null default.
        assertEquals("", prefs().getString("Api-Token", null));
        assertTrue(value(account.login(mobile, "pass12")).getStatus());
        assertEquals("Mina", prefs().getString("FName", null));
        // The profile fields are saved to preferences, but the password is never stored.
        assertFalse(prefs().contains("Pass"));
        assertEquals("1370/05/12", prefs().getString("Bdate", null));
        assertTrue(prefs().getString("Api-Token", "").length() > 0);

        // changeUserInfo takes the date as strings and updates Bdate in preferences together with
        // the server.
        assertEquals("اطلاعات ذخیره شد", value(account.changeUserInfo("Mahsa", "Jafari", "f", "1371", "06", "01")).getMessage());
        assertEquals("1371/06/01", prefs().getString("Bdate", null));
        Bitmap photo = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
        // generateBase64 encodes the 4 by 4 bitmap for upload; the returned photo URL is stored
        // under PhotoUrl and begins with the user's number.
        assertEquals("عکس بارگذاری شد", value(account.uploadUserPhoto(account.generateBase64(photo))).getMessage());
        assertTrue(prefs().getString("PhotoUrl", "").startsWith("https://accounts.health-portal.example/avatars/" + mobile));
        ReminderViewModel reminders = new ViewModelProvider(host).get(ReminderViewModel.class);
        Reminder water = new Reminder();
        water.setTitle("آب خوردن");
        // The reminder belongs to the user now logged in, which the logins below test.
        reminders.insertReminder(water);
        // the server keeps the new name: a new login brings it back, and the user's data stays
        assertTrue(value(account.login(mobile, "pass12")).getStatus());
        assertEquals("Mahsa", prefs().getString("FName", null));
        // Logging in again as the same user keeps the reminder.
        assertEquals(1, value(reminders.getAllRepeatedReminder()).size());
        // another user logging in on this phone doesn't get it
        StubServer.addUser("09127778800", "pass34", "Reza", "Amini");
        assertTrue(value(account.login("09127778800", "pass34")).getStatus());
        // A different user's login leaves the reminder list empty.
        assertEquals(0, value(reminders.getAllRepeatedReminder()).size());
    }

    @Test
    public void theTimelineShowsTheResultsByDateAndTodaysProfileChange() {
        // The helper only stores a token for a user on the server; no login call is made.
        login("09123334455", "Leila");
        TimeLineViewModel timeline = new ViewModelProvider(host).get(TimeLineViewModel.class);
        TimeLineView view = new TimeLineView(host);
        // The adapter must exist before submitList is called on the view.
        view.generateAdapter();
        host.setContentView(view);
        assertTrue(value(timeline.getDataFromApi()).getStatus());
        // The new TextView is the placeholder for an empty list; here the list has entries, so it
        // stays unused.
        view.submitList(value(timeline.getTimeLineData()), new TextView(host));
        runner.settle();
        RecyclerView list = view.findViewById(R.id.rcv_timeline);
        // Entries are grouped under date headers, with the newer date first and, within a date,
        // the later time first.
        assertEquals(Arrays.asList("1403/02/18", "20:05 پرسشنامه خواب کودک", "18:40 پرسشنامه تغذیه کودک",
                "1403/01/20", "09:15 پرسشنامه تغذیه کودک"), rows(list));

        // a profile change today is the newest entry, under the header "today"
        assertTrue(value(new AuthenticationViewModel(host.getApplication()).changeUserInfo("Sara", "Karimi", "f", "1370", "01", "02")).getStatus());
        assertTrue(value(timeline.getDataFromApi()).getStatus());
        view.submitList(value(timeline.getTimeLineData()), new TextView(host));
        runner.settle();
        assertEquals("امروز", rows(list).get(0));
        assertTrue(rows(list).get(1).endsWith(" ویرایش پروفایل"));
        // The first entry's date equals TimeUtil's today, which the list shows under the today
        // header.
        assertEquals(new TimeUtil().getToday(), value(timeline.getTimeLineData()).get(0).getDate());
    }

    @Test
    public void anUnknownTokenExpiresAndAnEmptyTimelineShowsTheHostsPlaceholder() {
        prefs().edit().putString("Api-Token", "unknown").commit();
        TimeLineViewModel timeline = new ViewModelProvider(host).get(TimeLineViewModel.class);
        // The server rejects the unknown token with expire_token, and the library then clears the
        // stored token to "".
        assertEquals("expire_token", value(timeline.getDataFromApi()).getMessage());
        assertEquals("", prefs().getString("Api-Token", null));

        login("09120001122", "Leila");
        assertTrue(value(timeline.getDataFromApi()).getStatus());
        TimeLineView view = new TimeLineView(host);
        TextView empty = new TextView(host);
        view.submitList(value(timeline.getTimeLineData()), empty);
        // A user with no results gets an empty timeline, so submitList puts the host's placeholder
        // into frl_timeline_empty.
        assertEquals(view.findViewById(R.id.frl_timeline_empty), empty.getParent());
    }

    @Test
    public void theTopAdvisersOfTheCategoryOpenOneAdvisersDetails() {
        AdviserViewModel advisers = new ViewModelProvider(host).get(AdviserViewModel.class);
        // getAdviserFromApi hands back a function; invoke() runs it and yields the LiveData of the
        // call.
        assertTrue(value(advisers.getAdviserFromApi().invoke()).getStatus());
        // the host groups the advisers by their parent category
        Map<String, Adviser> groups = new LinkedHashMap<>();
        for (Adviser a : value(advisers.getAdvisersFromDb().invoke())) {
            // computeIfAbsent makes one group per parent category; the child list is created only
            // on the first adviser of each group.
            Adviser group = groups.computeIfAbsent(a.getCategoryParent(), k -> new Adviser());
            group.setCategoryParent(a.getCategoryParent());
            if (group.getChildList() == null)
                group.setChildList(new ArrayList<>());
            group.getChildList().add(a);
        }
        List<Adviser> picked = new ArrayList<>();
        AdviserView view = new AdviserView(host);
        // The arguments are the groups, the item listener, no more-button listener, and a view
        // given as the fourth argument.
        view.generateAdapter(new ArrayList<>(groups.values()), (itemView, adviser) -> picked.add(adviser), null, new View(host));
        host.setContentView(view);
        runner.settle();
        // Position 0 is the only group, since all three advisers share one parent category.
        View row = ((RecyclerView) view.findViewById(R.id.rcv_adviser)).getLayoutManager().findViewByPosition(0);
        assertEquals(1, groups.size());
        assertEquals("مشاوره سلامت", text(row, R.id.txv_adviserCategory));
        ViewGroupTexts names = new ViewGroupTexts(row.findViewById(R.id.lil_adviser_ItemChildContainer), R.id.txv_adviserName1);
        assertEquals(Arrays.asList("دکتر نسرین احمدی", "مهدی کریمی", "سارا رضایی"), names.texts);
        // The second card's tap reaches the item listener with that adviser, so picked holds
        // exactly it.
        names.views.get(1).findViewById(R.id.lil_adviserItem1).performClick();

        Adviser adviser = picked.get(0);
        // Details are fetched by the picked adviser's id; the base fields come from the Adviser
        // itself.
        AdviserDetail detail = value(new ViewModelProvider(host).get(AdviserDetailsViewModel.class).getAdviserDetailsFromApi(adviser.getId()));
        AdviserDetailsView details = new AdviserDetailsView(host);
        details.setAdviserBaseDetails(adviser);
        details.setDetails(adviser.getExpertise(), detail.getExperience(), detail.getServices(), detail.getOtherDescription());
        details.setReserveUrl(detail.getLinkAdvicePage());
        host.setContentView(details);
        assertEquals("مهدی کریمی", text(details, R.id.txv_adviserName));
        assertEquals("کارشناس رشد", text(details, R.id.txv_adviserTitle));
        assertEquals("پایش رشد و تکامل", text(details, R.id.txv_mobilerNumber));
        // The call button opens the reserve URL from the details in the browser.
        details.findViewById(R.id.imb_call).performClick();
        assertBrowser("http://consultants.example/consultant/fa/202.html");
        // value returns null both when the LiveData emits null and when it emits nothing, and
        // either way no details exist for id 999.
        assertNull(value(new AdviserDetailsViewModel(host.getApplication()).getAdviserDetailsFromApi(999)));

        // A view made empty and filled later; the host's listener gets the more button's tap.
        List<Adviser> more = new ArrayList<>();
        AdviserView later = new AdviserView(host);
        later.generateAdapter(new ArrayList<>(), null, (itemView, group) -> more.add(group), new View(host));
        // An adapter made empty takes a group later through addItem and shows it like a group
        // given at creation.
        later.addItem(groups.values().iterator().next());
        host.setContentView(later);
        runner.settle();
        ((RecyclerView) later.findViewById(R.id.rcv_adviser)).getLayoutManager().findViewByPosition(0)
                .findViewById(R.id.imb_moreAdviser).performClick();
        // The more button hands the listener the whole group, not one adviser.
        assertEquals("مشاوره سلامت", more.get(0).getCategoryParent());
    }

    @Test
    public void finishedEvaluationsOpenTheirResultsWithTheirReports() {
        login("09123334455", "Leila");
        EvaluationViewModel evaluations = new ViewModelProvider(host).get(EvaluationViewModel.class);
        assertTrue(value(evaluations.getSurveyListFromApi()).getStatus());
        // The list is copied so the adapter owns a list the test can also read and mutate.
        ArrayList<EvaluationSurveyParent> finished = new ArrayList<>(value(evaluations.getSurveyList()));
        RecyclerView list = new RecyclerView(host);
        list.setLayoutManager(new LinearLayoutManager(host));
        // a tap on a survey fetches its results and shows them under it
        list.setAdapter(new EvaluationAdapter(host, finished, (container, survey, position, old) ->
                evaluations.getSurveyDetailsFromId(survey.getId()).observe(host, call ->
                        evaluations.getSurveyChild(true, survey.getId()).observe(host, childs -> {
                            // The results replace the survey's children and mark it as having
                            // some; notifyItemChanged then redraws only that row with them under
                            // it.
                            survey.setChilds(new ArrayList<>(childs));
                            survey.setHasChild(true);
                            list.getAdapter().notifyItemChanged(position);
                        }))));
        host.setContentView(list);
        // Settling lays out the rows; before that findViewByPosition finds nothing.
        runner.settle();
        // the survey without a result of this user is left out
        assertEquals(2, finished.size());
        View first = list.getLayoutManager().findViewByPosition(0);
        assertEquals("پرسشنامه تغذیه کودک", text(first, R.id.txv_evaluationTitle));
        assertEquals("1403/02/18", text(first, R.id.txv_evaluationDate));

        // The tap starts two chained fetches, details and then children, and the settle waits for
        // both before the scores are read.
        first.findViewById(R.id.col_evaluationItem).performClick();
        runner.settle();
        ViewGroupTexts scores = new ViewGroupTexts(list.getLayoutManager().findViewByPosition(0)
                .findViewById(R.id.lil_evaluation_childContainer), R.id.txv_evaluationScore);
        // The survey's two results are listed oldest first, with the 64 score dated 1403/01/20.
        assertEquals(Arrays.asList("امتیاز: 64", "امتیاز: 80"), scores.texts);
        assertEquals("1403/01/20", text(scores.views.get(0), R.id.txv_evaluationDate));
        scores.views.get(1).findViewById(R.id.imb_evaluationPdf).performClick();
        // Each result's PDF button opens its report in the browser.
        assertBrowser("http://portal.example/survey/pdf/702.pdf");
    }

    @Test
    public void surveyNotificationsBecomeForcedRemindersOnTheirDaysUpToTheMonthsLastDay() throws Exception {
        login("09123334455", "Leila");
        ReminderRepositories repository = new ReminderRepositories(host);
        repository.getNotificationsFromApi(host);
        // The count query runs on its own single-thread executor, and get() blocks until it
        // returns the days of month 3 of 1403 that have reminders.
        runner.settle();
        // 2024-05-26 and 2024-06-20 are the 6th and the 31st, the last day, of Khordad 1403
        assertEquals(Arrays.asList(6, 31), Executors.newSingleThreadExecutor()
                .submit(() -> repository.getSpecialMonthRemindersCount(1403, 3)).get());

        List<CalendarReminder> day = value(new ViewModelProvider(host).get(ReminderViewModel.class).getSpecialDatesReminders("1403/03/06"));
        List<Integer> tapped = new ArrayList<>();
        RecyclerView list = new RecyclerView(host);
        list.setLayoutManager(new LinearLayoutManager(host));
        // The adapter is given the reminders and the day string; the listener would get a position
        // and a reminder for any row that allows a tap.
        list.setAdapter(new RemindersListAdapter(day, "1403/03/06", host, (position, reminder) -> tapped.add(position)));
        host.setContentView(list);
        runner.settle();
        View header = list.getLayoutManager().findViewByPosition(0);
        // Row 0 is the day's header: the weekday, then the solar and Gregorian dates and further
        // text.
        assertEquals("یکشنبه", text(header, R.id.RIL_txtHeader));
        assertTrue(text(header, R.id.RIL_txtName).startsWith("6 خرداد 1403\n26 می 2024\n"));
        // Row 1 is the survey reminder, with its title, text and time.
        View reminder = list.getLayoutManager().findViewByPosition(1);
        assertEquals("یادآوری پرسشنامه", text(reminder, R.id.RIL_txtHeader));
        assertEquals("پرسشنامه رشد حرکتی را پر کنید", text(reminder, R.id.RIL_txtExplain));
        assertEquals("09:30", text(reminder, R.id.RIL_txtTime));
        // a survey's reminder is forced: the host gets no tap for it
        reminder.performClick();
        // The click still goes through the row view, so an empty list shows the adapter withheld
        // the listener.
        assertTrue(tapped.isEmpty());
    }

    @Test
    public void aRepeatingReminderMadeInTheEditorIsListedSwitchedOffAndEdited() {
        ReminderViewModel reminders = new ViewModelProvider(host).get(ReminderViewModel.class);
        ReminderBox box = new ReminderBox(host);
        box.show();
        // The listener is given with false; the editor calls it only once the title is filled in.
        box.setOnOkClickListener((dialog, reminder) -> {
            reminders.insertReminder(reminder);
            dialog.dismiss();
        }, false);
        box.findViewById(R.id.btn_ok).performClick();
        // With an empty title the dialog stays open and shows the error on the title's input
        // layout.
        assertTrue(box.isShowing());
        assertEquals("عنوان یادآور را وارد کنید", String.valueOf(((TextInputLayout)
                box.findViewById(R.id.til_fname)).getError()));
        ((EditText) box.findViewById(R.id.tie_title)).setText("آب خوردن");
        box.findViewById(R.id.btn_ok).performClick();
        assertFalse(box.isShowing());

        // The single stored reminder is the one the editor just saved.
        Reminder saved = value(reminders.getAllRepeatedReminder()).get(0);
        // new reminders repeat every 8 hours: 480 minutes
        assertEquals(Integer.valueOf(480), saved.getTimeMin());
        ArrayList<ReminderListModel> rows = new ArrayList<>();
        // The list model keeps only the id, title and on/off status of the saved reminder.
        rows.add(new ReminderListModel(saved.getId(), saved.getTitle(), saved.getStatus()));
        List<Integer> opened = new ArrayList<>();
        RecyclerView list = new RecyclerView(host);
        list.setLayoutManager(new LinearLayoutManager(host));
        // The row's tap reports its position and reminder id; the switch calls
        // changeReminderStatus with the new checked state.
        list.setAdapter(new RemindersAdapter(host, rows, (position, id) -> opened.add(id),
                (checked, id) -> reminders.changeReminderStatus(id, checked)));
        host.setContentView(list);
        runner.settle();
        View row = list.getLayoutManager().findViewByPosition(0);
        assertEquals("آب خوردن", text(row, R.id.txv_reminderItemTitle));
        ((Switch) row.findViewById(R.id.switch_reminderItem)).setChecked(false);
        runner.settle();
        // Turning the switch off is saved to the database, as the reloaded reminder shows.
        assertFalse(value(reminders.getAllRepeatedReminder()).get(0).getStatus());

        row.findViewById(R.id.lil_reminderItem).performClick();
        // The id the row reported loads the reminder, and the editor opened with it switches to
        // its edit title.
        ReminderBox edit = new ReminderBox(host, value(reminders.getReminderById(opened.get(0))));
        edit.show();
        assertEquals("ویرایش یادآور", text(edit.findViewById(R.id.txv_title)));
        assertEquals("آب خوردن", text(edit.findViewById(R.id.tie_title)));
    }

    @Test
    public void theProfileShowsTheUserAndItsEditDialogSavesThroughTheAccountViewModel() {
        login("09124445566", "Neda");
        AuthenticationViewModel account = new ViewModelProvider(host).get(AuthenticationViewModel.class);
        // The password is secret1, as set by the login helper; logging in fills the preferences
        // the profile reads next.
        assertTrue(value(account.login("09124445566", "secret1")).getStatus());
        SharedPreferences user = prefs();
        ProfileView profile = new ProfileView(host);
        profile.setUserDetails(user.getString("FName", ""), user.getString("LName", ""), user.getString("Mobile", ""),
                user.getString("Bdate", ""), user.getString("PhotoUrl", ""), "", user.getString("Gender", ""));
        List<ApiCall> saved = new ArrayList<>();
        List<Dialog> gallery = new ArrayList<>();
        // The listeners, in order: two dismiss dialogs, one collects the gallery dialog, one saves
        // through changeUserInfo with a fixed birth date, and one fills the birth date field.
        profile.setListener(Dialog::dismiss, gallery::add, Dialog::dismiss,
                a -> account.changeUserInfo(a.getFname(), a.getLname(), a.getGender(), "1372", "03", "04").observe(host, saved::add),
                field -> field.setText("1372/03/04"));
        host.setContentView(profile);
        assertEquals("09124445566", text(profile.findViewById(R.id.txv_mobilerNumber)));

        profile.findViewById(R.id.imb_edit).performClick();
        Dialog edit = ShadowDialog.getLatestDialog();
        // no stored gender shows as female, and is saved so
        assertTrue(((RadioButton) edit.findViewById(R.id.rdb_female)).isChecked());
        assertEquals("Neda", text(edit.findViewById(R.id.tie_fname)));
        edit.findViewById(R.id.frl_bdate).performClick();
        // Tapping the birth date row hands its field to the last listener, which writes
        // 1372/03/04.
        assertEquals("1372/03/04", text(edit.findViewById(R.id.tie_bdate)));
        edit.findViewById(R.id.btn_ok).performClick();
        // the child's name is required
        assertTrue(edit.isShowing());
        ((EditText) edit.findViewById(R.id.tie_fname)).setText("Nasim");
        ((EditText) edit.findViewById(R.id.tie_babyname)).setText("Ava");
        // With both names filled in, OK calls the save listener, whose result arrives after the
        // settle.
        edit.findViewById(R.id.btn_ok).performClick();
        runner.settle();
        assertFalse(edit.isShowing());
        assertTrue(saved.get(0).getStatus());
        assertEquals("Nasim", prefs().getString("FName", null));
        assertEquals("Ava", prefs().getString("BabyName", null));
        // The saved gender is "f", matching the default the dialog showed.
        assertEquals("f", prefs().getString("Gender", null));

        profile.findViewById(R.id.imv_profileUserPhoto).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.imb_gallery).performClick();
        // The photo dialog's gallery button passes that same dialog to the gallery listener.
        assertEquals(ShadowDialog.getLatestDialog(), gallery.get(0));
    }

    @Test
    public void aTappedNotificationIsMarkedReadAndOpensInItsDialog() {
        // Both notifications start unread, with false as their status.
        ArrayList<Notification> notifications = new ArrayList<>(Arrays.asList(
                new Notification(1, "پرسشنامه جدید", "پرسشنامه خواب کودک آماده است", "", false),
                new Notification(2, "یادآوری", "زمان پایش رشد است", "", false)));
        NotificationView view = new NotificationView(host);
        view.generateRecyclerViewAdapter(notifications, new Notify.OnMoreClickListener() {
            @Override
            public void onMoreClick(Context context, TextView more, Notification notification, ImageView status) {
                // Java can't inherit the Kotlin interface's default body, so the override forwards
                // to DefaultImpls, which holds it.
                Notify.OnMoreClickListener.DefaultImpls.onMoreClick(this, context, more, notification, status);
            }
        });
        host.setContentView(view);
        runner.settle();
        RecyclerView list = view.findViewById(R.id.rcv_message);
        assertEquals(2, list.getAdapter().getItemCount());
        list.getLayoutManager().findViewByPosition(1).findViewById(R.id.crv_notificationParent).performClick();
        // Only the tapped notification becomes read; the other is left as it was.
        assertTrue(notifications.get(1).getStatus());
        assertFalse(notifications.get(0).getStatus());
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("زمان پایش رشد است", text(dialog.findViewById(R.id.txv_notificationDialogContent)));
        dialog.findViewById(R.id.btn_notificationDialogOk).performClick();
        // The dialog shows the notification's text and closes on its OK button.
        assertFalse(dialog.isShowing());
    }

    @Test
    public void aFormMadeByTheHostLogsInWithWhatIsTyped() {
        login("09125556677", "Leila");
        AuthenticationViewModel account = new ViewModelProvider(host).get(AuthenticationViewModel.class);
        FormMaker form = new FormMaker(host);
        // Of the eleven arguments only the label, the boolean and the last true are set; the
        // eighth, false here, decides boxing.
        EditText mobile = form.addEditText("موبایل", null, null, null, null, null, null, false, null, null, true);
        // The eighth argument is true and the input type is password, so this field sits straight
        // in lil_container rather than in a box.
        EditText password = form.addEditText("رمز عبور", null, null, null, null, null, null, true,
                InputType.TYPE_TEXT_VARIATION_PASSWORD, null, true);
        List<ApiCall> result = new ArrayList<>();
        // The button comes from the form, but its action is set by the host with a plain click
        // listener.
        View button = form.addButton("ورود", null, false, false);
        button.setOnClickListener(v -> account.login(mobile.getText().toString(), password.getText().toString()).observe(host, result::add));
        // hideLogo with 0.1 leaves the logo GONE at once.
        form.hideLogo(0.1f);
        host.setContentView(form);
        // a boxed field sits in a BoxContainer in the list, the button in a ButtonContainer at the bottom
        assertTrue(mobile.getParent().getParent().getParent().getParent() instanceof BoxContainer);
        assertEquals(form.findViewById(R.id.lil_container), password.getParent());
        assertEquals(form.getLil_bottomContainer(), ((View) button.getParent()).getParent().getParent());
        assertTrue(((View) button.getParent()).getParent() instanceof ButtonContainer);
        // The password variation is combined with TYPE_CLASS_TEXT, as Android needs a class for a
        // variation to apply.
        assertEquals(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD, password.getInputType());
        assertEquals(View.GONE, form.findViewById(R.id.img_logo).getVisibility());

        mobile.setText("09125556677");
        password.setText("secret1");
        button.performClick();
        runner.settle();
        // The typed number and password reach login, which saves the user's first name.
        assertTrue(result.get(0).getStatus());
        assertEquals("Leila", prefs().getString("FName", null));
    }

    /** An account on the server with its token stored, as after a login. */
    private static void login(String mobile, String first) {
        // Every user made here has the password secret1 and the last name Amini.
        String token = StubServer.addUser(mobile, "secret1", first, "Amini");
        // commit writes at once, so the next view model call reads the token.
        prefs().edit().putString("Api-Token", token).commit();
    }

    private static SharedPreferences prefs() {
        // The same "user" file the library writes to, read through the current test's Application.
        return RuntimeEnvironment.getApplication().getSharedPreferences("user", Context.MODE_PRIVATE);
    }

    /** The last value the LiveData gives once the library's calls and threads have settled. */
    private <T> T value(LiveData<T> data) {
        List<T> values = new ArrayList<>();
        // observeForever needs no lifecycle owner, and the observer stays attached for the rest of
        // the test.
        data.observeForever(values::add);
        runner.settle();
        // Returns null when nothing came, so a test can't tell that from an emitted null.
        return values.isEmpty() ? null : values.get(values.size() - 1);
    }

    /** Each row of a timeline list: the date header's text, or an entry's time and title. */
    private static List<String> rows(RecyclerView list) {
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            View row = list.getLayoutManager().findViewByPosition(i);
            // Header rows have the section date view, so its presence alone tells them from entry
            // rows.
            rows.add(row.findViewById(R.id.txv_timeline_sectionDate) != null ? text(row, R.id.txv_timeline_sectionDate)
                    : text(row, R.id.txv_timeline_itemTime) + " " + text(row, R.id.txv_timeline_itemName));
        }
        return rows;
    }

    /** The child views of a container and the text each shows in one of its text views. */
    private static final class ViewGroupTexts {
        /**
         * Both lists are filled in parallel, so each index pairs a child view with its text.
         */
        final List<View> views = new ArrayList<>();
        final List<String> texts = new ArrayList<>();

        ViewGroupTexts(android.view.ViewGroup group, int id) {
            for (int i = 0; i < group.getChildCount(); i++) {
                views.add(group.getChildAt(i));
                texts.add(text(group.getChildAt(i), id));
            }
        }
    }

    private static String text(View parent, int id) {
        return text(parent.findViewById(id));
    }

    private static String text(View view) {
        return ((TextView) view).getText().toString();
    }

    /** The last started activity was the browser's, for that address. */
    private static void assertBrowser(String url) {
        // getNextStartedActivity takes the oldest start not yet read, so each call here checks one
        // browser start in order.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals(url, intent.getDataString());
    }
}
