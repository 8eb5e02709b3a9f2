/*
 * Robolectric tests that register an account with StubServer, store its token in the "user"
 * preferences as a logged-in user would have it, launch the app through AppRunner and pick a
 * drawer item by position, then check the questionnaire results, awards, adviser and goals
 * screens. The token is committed before the app is launched. Each click that opens a page is
 * followed by settle, which returns the activity now on top. Browser opens are read one at a time
 * from the application's queue of started activities by assertBrowser, so each such click needs
 * its own check, in order.
 */
package com.ixrafen.fitasa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.app.Dialog;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixrafen.fitasa.data.api.service.RetrofitCallServer;
import com.ixrafen.fitasa.data.repositories.PhysicalActivityRepositories;
import com.ixrafen.fitasa.model.AwardModel;
import com.ixrafen.fitasa.model.PhysicalActivity;
import com.ixrafen.fitasa.ui.activity.AdviserDetailActivity;
import com.ixrafen.fitasa.ui.activity.CoachDetailActivity;
import com.ixrafen.fitasa.ui.activity.EvaluationDetailActivity;
import com.ixrafen.fitasa.ui.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import stubserver.StubServer;

/** Questionnaire results, awards, advisers and goals. */
@RunWith(RobolectricTestRunner.class)
public class ResultsTest {

    @Test
    public void questionnaireResultsListTheSurveysAndOneSurveysRecordsOpenTheirFeedback() {
        AppRunner app = new AppRunner();
        login("09121112233", "Sara", "Karimi");
        // Drawer position 5 leads to the screen holding the survey list.
        Activity main = openMenu(app, 5);

        RecyclerView list = main.findViewById(R.id.FPE_rclEvaluationList);
        // the four surveys of the subject, in rows of one, two and one card
        assertEquals(3, list.getAdapter().getItemCount());
        // Rows 0 and 1 are laid out after settle, so the layout manager has their views; row 1 is
        // a two-card row with its own ids.
        View first = list.getLayoutManager().findViewByPosition(0);
        assertEquals("پرسشنامه فعالیت بدنی", text(first, R.id.ELSIL_txtItemName));
        assertEquals("1403/03/02", text(first, R.id.ELSIL_txtItemDate));
        assertEquals("57.0 امتیاز ", text(first, R.id.ELSIL_txtItemScore));
        View second = list.getLayoutManager().findViewByPosition(1);
        assertEquals("تکمیل نشده", text(second, R.id.ELCIL_txtItemDate1));
        // a survey without a score shows when it was done, and no score
        RecyclerView.ViewHolder last = list.getAdapter().createViewHolder(list, 0);
        list.getAdapter().bindViewHolder(last, 2);
        assertEquals("1403/02/11", text(last.itemView, R.id.ELSIL_txtItemDate));
        assertEquals(View.GONE, last.itemView.findViewById(R.id.ELSIL_txtItemScore).getVisibility());

        first.findViewById(R.id.ELSIL_llItemLayout).performClick();
        Activity detail = app.settle();
        assertEquals(EvaluationDetailActivity.class, detail.getClass());
        // The chosen survey has two records, and row 0 is the newer one.
        assertEquals("2", text(detail, R.id.AED_txtRecordsCount));
        RecyclerView records = detail.findViewById(R.id.AED_rclRecordsList);
        View newest = records.getLayoutManager().findViewByPosition(0);
        assertEquals("1403/03/02", text(newest, R.id.ERLIL_txtDate));
        newest.findViewById(R.id.ERLIL_imbGetWebResault).performClick();
        assertBrowser("http://portal.example/survey/feedback/502");
        newest.findViewById(R.id.ERLIL_imbGetPDFResault).performClick();
        // The newest record has no PDF, so a toast appears instead of a browser.
        assertEquals("فیدبک پی دی اف موجود نیست.", ShadowToast.getTextOfLatestToast());
        // The older record, id 501, has a PDF and opens it.
        records.getLayoutManager().findViewByPosition(1).findViewById(R.id.ERLIL_imbGetPDFResault).performClick();
        assertBrowser("http://portal.example/survey/pdf/501.pdf");
    }

    @Test
    public void awardsAfterTwoSavedActivitiesShowTheScoresTheBadgesAndMyPlaceAmongTheTopUsers() throws Exception {
        AppRunner app = new AppRunner();
        // Ali's activity is saved on his phone: the server has it, this phone doesn't
        postActivity(StubServer.addUser("09121110002", "secret1", "Ali", "Rahimi"), 90, 300_000f);
        String token = login("09121110001", "Reza", "Ahmadi");
        // Reza's activities go both to the server and to the phone's database: 30 and 50 minutes,
        // 1200000 calories, 190000 distance.
        saveActivity(token, 30, 700_000f, 150_000f);
        saveActivity(token, 50, 500_000f, 40_000f);
        Activity main = openMenu(app, 8);

        // awards: 2 activities (20), one active day (20), 80 minutes (8); 1200000 calories / 2000
        // pass the most an activity score may be, 500
        Spinner fitasa = main.findViewById(R.id.FA_spnrFitasaScors);
        assertEquals(4, fitasa.getAdapter().getCount());
        // The first award entry holds the summed score, 20 + 20 + 8 = 48.
        assertEquals(48, ((AwardModel) fitasa.getAdapter().getItem(0)).getScores());
        assertEquals(0, ((AwardModel) ((Spinner) main.findViewById(R.id.FA_spnrSocialActivitiesScore))
                .getAdapter().getItem(0)).getScores());
        assertEquals("500 امتیاز", text(main, R.id.FA_tv_PhysicalActivitiesScore));
        // 548 is 48 + 0 social + 500 activity score.
        assertEquals("548", text(main, R.id.FA_tvaward));
        assertEquals("548امتیاز", text(main, R.id.score));
        assertEquals("Reza Ahmadi", text(main, R.id.user));
        // 190 km: the marathon and Hormoz badges are earned, the Persian Gulf one stays grey
        assertEquals(null, ((ImageView) main.findViewById(R.id.FA_circle_maraton)).getColorFilter());
        assertEquals(null, ((ImageView) main.findViewById(R.id.FA_circle_hormoz)).getColorFilter());
        assertTrue(((ImageView) main.findViewById(R.id.FA_circle_khalij_fars)).getColorFilter() != null);

        // Ali: 10 + 20 + 9 and 300000 / 2000; the server ranks by the same total
        ListView top = main.findViewById(R.id.top_user);
        List<String> rows = new ArrayList<>();
        // Each row is built by the adapter directly and flattened to place, name and score.
        for (int i = 0; i < top.getAdapter().getCount(); i++) {
            View row = top.getAdapter().getView(i, null, top);
            rows.add(text(row, R.id.UTIL_txtPlace) + " " + text(row, R.id.UTIL_txtName) + " " + text(row, R.id.UTIL_txtScore));
        }
        // The list may hold other accounts, so Reza's row is looked up instead of assumed; if he
        // is missing, me reaches rows.size() and rows.get throws.
        int me = 0;
        while (me < rows.size() && !rows.get(me).contains("Reza Ahmadi"))
            me++;
        assertEquals((me + 1) + " Reza Ahmadi 548 امتیاز", rows.get(me));
        // Ali, with 189 against 548, sits right below.
        assertEquals((me + 2) + " Ali Rahimi 189 امتیاز", rows.get(me + 1));

        // The walking icon opens a badge dialog, and its close button must hide it.
        main.findViewById(R.id.FA_imgWalkingIcon).performClick();
        Dialog badges = ShadowDialog.getLatestDialog();
        badges.findViewById(R.id.Close_btnSubmit).performClick();
        assertTrue(!badges.isShowing());
    }

    @Test
    public void advisersByCategoryOpenOneAdviserAndTheBookingPages() {
        AppRunner app = new AppRunner();
        login("09121110003", "Mina", "Jafari");
        // Position 10 opens the adviser categories.
        Activity main = openMenu(app, 10);

        assertEquals("مشاور من", text(main, R.id.TM_txtTitle));
        RecyclerView groups = main.findViewById(R.id.CA_rvContainer);
        // categories by code, the technical one left out; at most the three best of each
        assertEquals(3, groups.getAdapter().getItemCount());
        View elderly = groups.getLayoutManager().findViewByPosition(0);
        assertEquals("ورزش سالمندان", text(elderly, R.id.ICAS_txtTitle));
        // This category has fewer than three advisers, so the third name view is absent.
        assertEquals(null, elderly.findViewById(R.id.ICAS_txtName3));
        View nutrition = groups.getLayoutManager().findViewByPosition(1);
        assertEquals("دکتر مینا صادقی", text(nutrition, R.id.ICAS_txtName1));
        assertEquals("سمانه یزدانی", text(nutrition, R.id.ICAS_txtName2));
        assertEquals("رضا نوری", text(nutrition, R.id.ICAS_txtName3));
        // The category's more link opens its consultants list in the browser.
        nutrition.findViewById(R.id.ICAS_txtAnother).performClick();
        // the same consultants page as the goal "sport nutrition and weight control"
        assertBrowser("http://consultants.example/consultant.list/fa/11/%D8%AA%D9%88%D8%B5%DB%8C%D9%87%20%D9%87%D8%A7%DB%8C%20%D8%AA%D8%BA%D8%B0%DB%8C%D9%87%20%D9%88%D8%B1%D8%B2%D8%B4%DB%8C%20%D9%88%20%DA%A9%D9%86%D8%AA%D8%B1%D9%84%20%D9%88%D8%B2%D9%86.html");

        // Tapping the first adviser's picture opens that adviser's page.
        nutrition.findViewById(R.id.ICAS_ivperson1).performClick();
        Activity adviser = app.settle();
        assertEquals(AdviserDetailActivity.class, adviser.getClass());
        assertEquals("دکتر مینا صادقی", text(adviser, R.id.ADD_tv_name));
        assertEquals("برنامه غذایی ورزشکاران و کنترل وزن", text(adviser, R.id.ADD_tv_service).trim());
        assertEquals("16 - 20", text(adviser, R.id.ADD_txttimesat));
        assertEquals("10 - 14", text(adviser, R.id.ADD_txttimemon));
        adviser.findViewById(R.id.AAD_imbBooking).performClick();
        assertBrowser("http://consultants.example/consultant/fa/101.html");
        // Finishing and settling returns to main, from which the next pages are launched.
        adviser.finish();
        app.settle();
        // an adviser the server doesn't know: the page opens with its fields empty
        Activity unknown = app.launch(new Intent(main, AdviserDetailActivity.class).putExtra("id", 999999));
        assertEquals(AdviserDetailActivity.class, unknown.getClass());
        assertEquals("", text(unknown, R.id.ADD_tv_service).trim());
        unknown.finish();
        app.settle();

        ((ListView) main.findViewById(R.id.MA_lstMenuList)).performItemClick(null, 11, 11);
        Activity coach = app.settle();
        assertEquals(CoachDetailActivity.class, coach.getClass());
        assertEquals("مربی من", text(coach, R.id.TSB_txtTitle));
        coach.findViewById(R.id.ACD_imbBooking).performClick();
        assertBrowser("http://www.coach-booking.example");
    }

    @Test
    public void goalsOpenTheChildrenOfAGoalAndTheConsultantsPageOfAnother() {
        login("09121110004", "Nima", "Saberi");
        // Position 15 opens the goals screen.
        Activity main = openMenu(new AppRunner(), 15);

        assertEquals("اهداف من", text(main, R.id.TM_txtTitle));
        ListView goals = main.findViewById(R.id.FMG_lstGoalsList);
        assertEquals(14, goals.getAdapter().getCount());
        // Goal 0 has children, so its tap opens a dialog listing them; child 1 goes to the
        // browser.
        goals.performItemClick(null, 0, 0);
        Dialog childs = ShadowDialog.getLatestDialog();
        assertEquals("سبک زندگی سالم", ((TextView) childs.findViewById(R.id.DGC_txtParentName)).getText().toString());
        GridView grid = childs.findViewById(R.id.DGC_grdChildsList);
        assertEquals(2, grid.getAdapter().getCount());
        grid.performItemClick(null, 1, 1);
        assertBrowser("http://consultants.example/consultant.list/fa/1/%D8%B3%D8%A8%DA%A9%20%D8%B2%D9%86%D8%AF%DA%AF%DB%8C%20%D9%81%D8%B9%D8%A7%D9%84.html");

        // Goal 10 opens its consultants page straight away, with no dialog.
        goals.performItemClick(null, 10, 10);
        assertBrowser("http://consultants.example/consultant.list/fa/5/%D9%88%D8%B1%D8%B2%D8%B4%20%D8%B3%D8%A7%D9%84%D9%85%D9%86%D8%AF%D8%A7%D9%86.html");
    }

    /**
     * Saves an activity as SavePhysicalActivity does: posted to the server with its calories and
     * active minutes, and kept on the phone with its calories and distance.
     */
    private static void saveActivity(String token, int minutes, float calorie, float distance) throws Exception {
        // The server post is checked for 200 before the row is stored locally.
        postActivity(token, minutes, calorie);
        PhysicalActivity activity = new PhysicalActivity();
        // nextId is static, so ids keep rising across saves and tests within the same class load,
        // and each local row gets its own.
        activity.setId(nextId++);
        activity.setCalory(calorie);
        activity.setDistance(distance);
        new PhysicalActivityRepositories(RuntimeEnvironment.getApplication()).insertPhysicalActivity(activity);
    }

    private static int nextId = 1;

    private static void postActivity(String token, int minutes, float calorie) throws Exception {
        // Minutes travel as StepCount; calorie is a float, so 300000f is sent as 300000.0;
        // ActivityType 3 and center_id 1 are fixed.
        RequestBody body = RequestBody.create(MediaType.parse("application/x-www-form-urlencoded"),
                "Calorie=" + calorie + "&StepCount=" + minutes + "&ActivityType=3&center_id=1");
        // The call is synchronous, and any code but 200 fails the test.
        assertEquals(200, new RetrofitCallServer("https://api.service.example/").getResponse()
                .AddDailyPhysicalActivit(body, token).execute().code());
    }

    /** Logs in as a new account with that mobile number, as a user who logged in before. */
    private static String login(String mobile, String first, String last) {
        // Every account uses password secret1, and the server returns its token.
        String token = StubServer.addUser(mobile, "secret1", first, last);
        // commit writes synchronously, so the token is in place before the app launches.
        RuntimeEnvironment.getApplication().getSharedPreferences("user", Context.MODE_PRIVATE)
                .edit().putString("Api-Token", token).commit();
        return token;
    }

    /** Starts the app from the launcher and picks the drawer menu item at that position. */
    private static Activity openMenu(AppRunner app, int position) {
        // launch starts from the launcher, and the assert requires MainActivity on top.
        Activity main = app.launch();
        assertEquals(MainActivity.class, main.getClass());
        ListView menu = main.findViewById(R.id.MA_lstMenuList);
        // The view argument is null; position and id are both the item's index.
        menu.performItemClick(null, position, position);
        return app.settle();
    }

    private static String text(View parent, int id) {
        // Throws if the view is missing or is not a TextView.
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The last started activity was the browser's, for that address. */
    private static void assertBrowser(String url) {
        // getNextStartedActivity takes the intent off the queue, so the same open can't be checked
        // twice; with none queued it returns null and getAction throws.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals(url, intent.getDataString());
    }
}
