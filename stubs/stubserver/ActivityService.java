/*
 * Stand-in for the app's servers, for builds and tests only; it is not the real service.
 * Physical activity: the daily activity that the save screen posts
 * (Health/HealthClass/AddDailyPhysicalActivity), kept with the account, and the user's timeline
 * (TimeLine/TimeLineClass/GetTimeLine), which lists those activities the way ParseTimeLine reads
 * them. Both need a known Api-Token header (Code 401 otherwise).
 */
package stubserver;

import com.google.gson.JsonArray;
import com.ibm.icu.util.Calendar;
import com.ibm.icu.util.ULocale;

import java.util.Locale;

final class ActivityService {

    /** One posted daily activity, with the Jalali date and the time it arrived. */
    static final class DailyActivity {
        float calorie;
        float stepCount;
        int activityType;
        int centerId;
        /** e.g. "1403/5/7", as ParseTimeLine.getDate takes it. */
        String date;
        /** "HH:mm:ss" */
        String time;
    }

    private final Store store;

    ActivityService(Store store) {
        this.store = store;
    }

    void register(Router r) {
        r.post(AccountService.API, "Health/HealthClass/AddDailyPhysicalActivity", this::addDailyActivity);
        r.post(AccountService.API, "TimeLine/TimeLineClass/GetTimeLine", this::timeLine);
    }

    /**
     * Form Calorie, StepCount, ActivityType, center_id (numbers). 200 Result {"id"}, the
     * activity's number in the user's list; 422 when one of them is missing or not a number.
     */
    private Reply addDailyActivity(Request req) {
        User u = store.userForToken(req.header("Api-Token"));
        if (u == null) {
            return Reply.code(401, "unknown Api-Token", null);
        }
        DailyActivity a = new DailyActivity();
        try {
            a.calorie = Float.parseFloat(req.field("Calorie"));
            a.stepCount = Float.parseFloat(req.field("StepCount"));
            a.activityType = Integer.parseInt(req.field("ActivityType"));
            a.centerId = Integer.parseInt(req.field("center_id"));
        } catch (NumberFormatException e) {
            return Reply.code(422, "Calorie, StepCount, ActivityType and center_id must be numbers", null);
        }
        Calendar now = Calendar.getInstance(new ULocale("@calendar=persian"));
        a.date = now.get(Calendar.EXTENDED_YEAR) + "/" + (now.get(Calendar.MONTH) + 1) + "/" + now.get(Calendar.DAY_OF_MONTH);
        a.time = String.format(Locale.US, "%02d:%02d:%02d", now.get(Calendar.HOUR_OF_DAY),
                now.get(Calendar.MINUTE), now.get(Calendar.SECOND));
        u.dailyActivities.add(a);
        store.changed();
        return Reply.ok(Json.obj("id", u.dailyActivities.size()));
    }

    /**
     * Form SequenceId (the road map sequence; the app asks for 1, and this stand-in keeps one
     * timeline per user). 200 Result [{"id", "title", "date", "time"}], one entry per daily
     * activity posted, oldest first.
     */
    private Reply timeLine(Request req) {
        User u = store.userForToken(req.header("Api-Token"));
        if (u == null) {
            return Reply.code(401, "unknown Api-Token", null);
        }
        JsonArray result = new JsonArray();
        for (int i = 0; i < u.dailyActivities.size(); i++) {
            DailyActivity a = u.dailyActivities.get(i);
            String title = String.format(Locale.US, "فعالیت بدنی روزانه: %.2f کیلوکالری", a.calorie / 1000);
            result.add(Json.obj("id", i + 1, "title", title, "date", a.date, "time", a.time));
        }
        return Reply.ok(result);
    }
}
