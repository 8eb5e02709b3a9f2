/*
 * A screen showing the user's recorded physical activity: a list of timeline entries and three
 * progress rings for minutes today, minutes this week and calories this week. Entries from the
 * view model's database LiveData are handed to sortTimeLineList, and the list that later arrives
 * on sortedMutableLiveData is summed into three LiveData totals. Their observers turn the totals
 * into text and ring values through the static timeDay, timeWeek and calWeek fields. Ring maximums
 * are goals read from the "user" preferences, with fallbacks of 30, 150 and 250. The floating
 * button rotates and opens a dialog that launches weight entry and reports the result back here.
 */
package com.ixrafen.fitasa.ui.fragments;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.OvershootInterpolator;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.core.view.ViewCompat;
import androidx.core.view.ViewPropertyAnimatorListener;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import at.grabner.circleprogress.CircleProgressView;

import com.ixrafen.fitasa.R;
import com.ixrafen.fitasa.data.util.DateCalculator;
import com.ixrafen.fitasa.model.TimeLineModel;
import com.ixrafen.fitasa.model.UserWeight;
import com.ixrafen.fitasa.ui.activity.PedoMeterActivity;
import com.ixrafen.fitasa.ui.activity.WeightActivity;
import com.ixrafen.fitasa.ui.adapters.TimelineAdapter;
import com.ixrafen.fitasa.viewmodel.TimelineViewmodel;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import saman.zamani.persiandate.PersianDate;

public class TimeLineFragment extends Fragment implements View.OnClickListener {

    /**
     * Set while the weight dialog is open so that further taps on the button do not animate it
     * again or open another dialog. The dismiss listener in getWeightDialog clears it.
     */
    private Boolean mFabClicked =false ;
    /**
     * Public and static, so code outside this fragment can publish the sorted list to it. It is
     * replaced with a new instance in onViewCreated, before any observer is attached.
     */
    public static MutableLiveData<List<TimeLineModel>> sortedMutableLiveData ;
    public MutableLiveData<Long> livedataActToDayTime ;
    public MutableLiveData<Float> livedataActWeekCal ;

    /**
     * Running totals rebuilt from zero on every sorted-list update. Being static, they are shared
     * by every instance of this fragment.
     */
    public static Long Total_Act_Week_Time_Second= 0L;
    public static Long Total_Act_ToDay_Time_Second= 0L;
    public static Float Total_Act_Week_Cal = 0F;
    /**
     * Values the observers store just before calling setCircleProgress, which reads them to set
     * each ring. timeDay holds the doubled today minutes, and setCircleProgress halves it.
     */
    private static float timeDay;
    private static float timeWeek;
    private static float calWeek;
    public MutableLiveData<Long> livedataActWeekTime;


    private LinearLayout ll_weekcal,ll_weekact,ll_dayact;
    private CircleProgressView cpv_activityday, cpv_activityweeek, cpv_calaryweek;
    private TextView txt_activitytitle, txt_durationtimeday, txt_calorytitle, txt_totalcaloryweek, txt_activitytitleweek, txt_durationtimeweek, txt_weekact, txt_weekcal, txt_dayactvision, txt_pagetitle;
    private RecyclerView rv_timeline;
    private TimelineViewmodel mTimelineViewmodel;
    private FloatingActionButton fab;
    private Dialog weightDialog;
    private FrameLayout fl_rvstatus;
    SharedPreferences preferences;
    SharedPreferences crunnet;
    /**
     * Fallback goals used when the "user" preferences hold no "daymindef", "weekmindef" or
     * "daycaldef" entry. They are kept as strings because the preferences store them as strings.
     */
    private String daymindef ="30", weekmindef = "150" , daycaldef ="250";

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.h_fragment_timeline, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Both preference files must be loaded before setDefault runs, and the view model and
        // LiveData fields must exist before observe and setAdapter attach observers, so this
        // ordering must be kept.
        preferences = getActivity().getSharedPreferences("user", Context.MODE_PRIVATE);
        crunnet = getActivity().getSharedPreferences("crunnet", Context.MODE_PRIVATE);

        mTimelineViewmodel = ViewModelProviders.of(this).get(TimelineViewmodel.class);
        sortedMutableLiveData = new MutableLiveData<>();
        livedataActToDayTime = new MutableLiveData<>();
        livedataActWeekTime = new MutableLiveData<>();
        livedataActWeekCal = new MutableLiveData<>();

        initObject();
        // Passes -1 as the api id for the initial refresh of all sources; how that value is read
        // is up to refreshAllApi.
        callAllApis(-1);
        setAdapter();
        setListener();
        setDefault();
        observe();

    }
    void callAllApis(int apiid){
        mTimelineViewmodel.refreshAllApi(apiid);
    }
    /**
     * Needs getView() to be non-null, so it may only run from onViewCreated or later.
     */
    void initObject() {
        cpv_activityday = getView().findViewById(R.id.FT_cpvactivityday);
        cpv_calaryweek = getView().findViewById(R.id.FT_cpvcalaryweek);
        cpv_activityweeek = getView().findViewById(R.id.FT_cpvactivityweek);
        txt_activitytitle = getView().findViewById(R.id.FT_txtactivitytitle);
        txt_calorytitle = getView().findViewById(R.id.FT_txtcalorytitle);
        txt_activitytitleweek = getView().findViewById(R.id.FT_txtactivitytitleweek);
        txt_durationtimeday = getView().findViewById(R.id.FT_txtdurationday);
        txt_durationtimeweek = getView().findViewById(R.id.FT_txtdurationweek);
        txt_totalcaloryweek = getView().findViewById(R.id.FT_txttotalcaloryweek);
        txt_weekact = getView().findViewById(R.id.FT_txtweekactVision);
        txt_weekcal = getView().findViewById(R.id.FT_txtweekcalvision);
        txt_dayactvision = getView().findViewById(R.id.FT_txtdayactvision);
        fl_rvstatus = getView().findViewById(R.id.FT_flrvstatus);
        txt_activitytitleweek.setTypeface(txt_activitytitle.getTypeface(), Typeface.BOLD);
        txt_calorytitle.setTypeface(txt_calorytitle.getTypeface(), Typeface.BOLD);
        txt_activitytitle.setTypeface(txt_activitytitle.getTypeface(), Typeface.BOLD);
        // The page title sits in the host activity's layout, outside this fragment's view, so it
        // is found from the root view instead.
        txt_pagetitle = getView().getRootView().findViewById(R.id.TM_txtTitle);
        txt_pagetitle.setTypeface(txt_pagetitle.getTypeface(), Typeface.BOLD);
        txt_pagetitle.setText(getString(R.string.myactivity));
        rv_timeline = getView().findViewById(R.id.FT_rvtimeline);
        ll_dayact = getView().findViewById(R.id.FT_lldayact);
        ll_weekact = getView().findViewById(R.id.FT_llweekact);
        ll_weekcal = getView().findViewById(R.id.FT_llweekcalari);
        fab = getView().findViewById(R.id.FT_flbtn);
    }

    void observe() {
        livedataActToDayTime.observe(TimeLineFragment.this, new Observer<Long>() {
            @Override
            public void onChanged(Long aLong) {
                // Integer division turns seconds into whole minutes and drops the remainder. For
                // example, 5400 summed seconds gives 90, so the text shows 45.
                Long totalDurationtimeToDay = aLong/60;
                // today's seconds are summed twice, so the minutes are halved here
                txt_durationtimeday.setText(String.format(Locale.US, getString(R.string.minformatter),String.valueOf(totalDurationtimeToDay/2)));
                timeDay = totalDurationtimeToDay;
                setCircleProgress(cpv_activityday, 0);
                Log.e("tag", "total time is" + aLong);
            }
        });
        livedataActWeekTime.observe(TimeLineFragment.this, new Observer<Long>() {
            @Override
            public void onChanged(Long aLong) {
                // The week total is summed once per entry, so unlike the day total it is shown
                // without halving. For example, 9000 seconds gives 150 minutes.
                Long totalDurationtimeWeek = aLong / 60;
                txt_durationtimeweek.setText(String.format(Locale.US, getString(R.string.minformatter),String.valueOf(totalDurationtimeWeek)));
                timeWeek = totalDurationtimeWeek;
                setCircleProgress(cpv_activityweeek, 1);
                Log.e("tag", "total weektime is" + aLong);
            }
        });
        livedataActWeekCal.observe(TimeLineFragment.this, new Observer<Float>() {
            @Override
            public void onChanged(Float aFloat) {
                // Turns the summed value into thousands and rounds it to two decimals, so 123456
                // shows as "123.46". calWeek is parsed back from that same rounded string, so the
                // ring and the text always show the same number.
                Float calkcal = aFloat / 1000;
                txt_totalcaloryweek.setText(String.format(Locale.US, getString(R.string.calformatter),String.format(Locale.US,"%.2f", calkcal)));
                calWeek = Float.parseFloat(String.format(Locale.US,"%.2f", calkcal));
                setCircleProgress(cpv_calaryweek, 2);
                Log.e("tag", "total calory is" + aFloat);
            }
        });
    }

    void setListener() {
        ll_dayact.setOnClickListener(this);
        ll_weekact.setOnClickListener(this);
        ll_weekcal.setOnClickListener(this);
        fab.setOnClickListener(this);
    }

    /**
     * Reads the goal values once for display; setCircleProgress reads them again each time it
     * draws a ring.
     */
    void setDefault() {
        String
                daymin = preferences.getString("daymindef", daymindef),
                weekmin = preferences.getString("weekmindef", weekmindef),
                daycal = preferences.getString("daycaldef", daycaldef);

        SharedPreferences.Editor editor = preferences.edit();
        Calendar calendar = Calendar.getInstance();
        // "toDay" falls back to today's day of year, so on a first run the test is false and the
        // else branch only stores today. Day of year restarts at 1 in January, so across a year
        // change the test is false as well.
        if (calendar.get(Calendar.DAY_OF_YEAR) > preferences.getInt("toDay", calendar.get(Calendar.DAY_OF_YEAR))) {

            SharedPreferences.Editor editorcrunet = crunnet.edit();
            // On a newer day this resets the "daycalar" entry in "crunnet" to "25" and "daycaldef"
            // to "250". daycal keeps the value read above, before the reset.
            editorcrunet.putString("daycalar", "25");
            editor.putInt("toDay", calendar.get(Calendar.DAY_OF_YEAR) + 1);
            editor.putString("daycaldef", "250");
            editorcrunet.apply();
            editor.apply();

            txt_weekcal.setText(String.format(Locale.US, getString(R.string.ofcalformatter),daycal));
        } else {
            daycal = preferences.getString("daycaldef", daycaldef);
            editor.putInt("toDay", calendar.get(Calendar.DAY_OF_YEAR));
            editor.apply();

        }
        txt_weekcal.setText(String.format(Locale.US, getString(R.string.ofcalformatter),daycal));
        txt_dayactvision.setText(String.format(Locale.US, getString(R.string.ofminformatter),daymin));
        txt_weekact.setText(String.format(Locale.US, getString(R.string.ofminformatter),weekmin));

    }

    /**
     * Runs from both onViewCreated and onResume, and each call attaches new observers to the two
     * LiveData sources.
     */
    void setAdapter() {
        mTimelineViewmodel.getFitAsaDataFromDb().observe(getViewLifecycleOwner(), new Observer<List<TimeLineModel>>() {
            @Override
            public void onChanged(List<TimeLineModel> timeLineModels) {


                // Only hands the raw entries to the view model; the screen updates when the sorted
                // list arrives through sortedMutableLiveData.
                mTimelineViewmodel.sortTimeLineList(timeLineModels);

            }
        });
        sortedMutableLiveData.observe(getViewLifecycleOwner(),new Observer<List<TimeLineModel>>() {
            @Override
            public void onChanged(List<TimeLineModel> timeLineModels) {
                // Dates are compared as trimmed "year/MM/dd" strings from getToday, so stored
                // entry dates must use the same zero-padded form for them to match.
                String todate=getToday();
                Total_Act_Week_Time_Second = 0L;
                Total_Act_Week_Cal = 0F;
                Total_Act_ToDay_Time_Second = 0L;

                if(timeLineModels.size()>0) {
                    ArrayList<String> dateList;
                    dateList = DateCalculator.getWeekDates();
                    for (int i = 0; i < dateList.size(); i++) {
                        Log.e("tag", "week date " + dateList.get(i));
                    }

                    for (int i = 0; i < timeLineModels.size(); i++) {

                        // Only entries of type 20 count toward the totals. All entries, of any
                        // type, still go to the adapter below.
                        if (timeLineModels.get(i).getMtype() == 20) {
                            if (timeLineModels.get(i).getMdate().trim().equals(todate.trim())) {
                                Total_Act_ToDay_Time_Second = Total_Act_ToDay_Time_Second + Long.valueOf(timeLineModels.get(i).getMdurationtime());
                                Total_Act_ToDay_Time_Second = Total_Act_ToDay_Time_Second + Long.valueOf(timeLineModels.get(i).getMdurationtime());
                                // Also posts early when the last entry is a matching one. The post
                                // after the loop sends the final total anyway, and LiveData passes
                                // only the latest posted value to observers.
                                if (i == (timeLineModels.size() - 1)) {
                                    livedataActToDayTime.postValue(Total_Act_ToDay_Time_Second);
                                }
                            }
                            else if (!timeLineModels.get(0).getMdate().trim().equals(todate.trim())
                            ) {

                                timeDay = 0;
                                setCircleProgress(cpv_activityday, 0);
                                txt_durationtimeday.setText(String.format(Locale.US, getString(R.string.minformatter), "0"));
                            }
                            // A single membership test in the list of this week's dates decides
                            // whether an entry counts toward both the week minutes and the week
                            // calories.
                            if (dateList.contains(timeLineModels.get(i).getMdate().trim())) {

                                Total_Act_Week_Time_Second = Total_Act_Week_Time_Second + Long.valueOf(timeLineModels.get(i).getMdurationtime());

                            }
                            if (dateList.contains(timeLineModels.get(i).getMdate().trim())) {
                                Log.w("datelist size", dateList.size() + " date size va date is :" + timeLineModels.get(i).getMdate());
                                Total_Act_Week_Cal = Total_Act_Week_Cal + timeLineModels.get(i).getMCalory();
                            }

                        }
                    }

                    // postValue delivers later on the main thread, so observe() updates the text
                    // and rings after this callback returns.
                    livedataActWeekCal.postValue(Total_Act_Week_Cal);
                    Log.w("tag"," position is :" + " and totalcal week is :" + Total_Act_Week_Time_Second);
                    livedataActWeekTime.postValue(Total_Act_Week_Time_Second);
                    Log.w("tag"," position is :" + " and totalduration week is :" + Total_Act_Week_Time_Second);
                    livedataActToDayTime.postValue(Total_Act_ToDay_Time_Second);
                    Log.w("tag"," position is :" + " and totalduration week is :" + Total_Act_ToDay_Time_Second);

                }else{
                    // On an empty list nothing is posted, so the rings and labels are zeroed
                    // directly here.
                    timeDay = 0;
                    timeWeek = 0;
                    calWeek = 0;
                    setCircleProgress(cpv_activityday, 0);
                    setCircleProgress(cpv_activityweeek, 1);
                    setCircleProgress(cpv_calaryweek, 2);
                    txt_durationtimeday.setText(String.format(Locale.US, getString(R.string.minformatter), "0"));
                    txt_totalcaloryweek.setText(String.format(Locale.US, getString(R.string.calformatter), "0"));
                    txt_durationtimeweek.setText(String.format(Locale.US, getString(R.string.minformatter), "0"));
                }
                    // A new adapter is built on every update. An empty list hides the RecyclerView
                    // and shows the status frame in its place.
                    rv_timeline.setAdapter(new TimelineAdapter(getActivity(), timeLineModels));
                    if(rv_timeline.getAdapter().getItemCount()<=0){
                        rv_timeline.setVisibility(View.GONE);
                        fl_rvstatus.setVisibility(View.VISIBLE);
                    }else{
                        rv_timeline.setVisibility(View.VISIBLE);
                        fl_rvstatus.setVisibility(View.GONE);
                    }
                }

        });

        rv_timeline.setHasFixedSize(true);
        rv_timeline.setLayoutManager(new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false));
    }
    /**
     * Builds today's Persian calendar date with month and day padded to two digits. For year Y,
     * month 3 and day 7 it returns "Y/03/07".
     */
    public String getToday(){
        PersianDate pdate = new PersianDate();
        int year = pdate.getShYear();
        int m = pdate.getShMonth();
        String month = String.valueOf(m);
        if (m < 10) {
            month = "0" + m;
        }
        int d = pdate.getShDay();
        String day =String.valueOf(d);
        if (d < 10) {
            day = "0" + d;
        }

        return year+"/"+month+"/"+day;
    }
    @Override
    public void onClick(View view) {
        // The bundle is never filled. The PedoMeterActivity intent is built for every click but
        // started only for the three cards, each passing a "type" extra of "dayt", "weekt" or
        // "weekc".
        Bundle bundle = new Bundle();

        Intent intent = new Intent(getActivity(),PedoMeterActivity.class);
        switch (view.getId()) {
            case R.id.FT_flbtn:
                if(!mFabClicked){
                    mFabClicked =true;
                    rotateFabForward();
                }

                break;
            case R.id.FT_lldayact:
                intent.putExtra("type", "dayt");
                startActivity(intent);
                break;
            case R.id.FT_llweekact:
                intent.putExtra("type", "weekt");
                startActivity(intent);
                break;
            case R.id.FT_llweekcalari:
                intent.putExtra("type", "weekc");
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    // Since onResume follows onViewCreated, both of these calls run twice when the screen is first
    // shown.
    setDefault();
    setAdapter();
    }

    /**
     * quantity selects the ring: 0 for today's minutes, 1 for the week's minutes, 2 for the week's
     * calories. The maximum is parsed from a preference string, so a value that is not a number
     * throws NumberFormatException.
     */
    void setCircleProgress(CircleProgressView circleProgressView, int quantity) {
        SharedPreferences preferences =getActivity().getSharedPreferences("user", Context.MODE_PRIVATE);
        String
                daymin = preferences.getString("daymindef", daymindef),
                weekmin = preferences.getString("weekmindef", weekmindef),
                daycal = preferences.getString("daycaldef", daycaldef);
        circleProgressView.setShowTextWhileSpinning(true);
        if (quantity == 0) {
            circleProgressView.setMaxValue(Float.parseFloat(daymin));
            // timeDay holds doubled minutes, so halving it matches the number shown in the day
            // text.
            circleProgressView.setValue(timeDay/2);
            Log.e("float", "float 1 is :" + "|||" +   Float.valueOf(daymin) + "|||"+  timeDay + "||||||" + Math.round(circleProgressView.getCurrentValue()) + "");
        } else if (quantity == 1) {
            circleProgressView.setMaxValue(Float.parseFloat(weekmin));
            circleProgressView.setValue(timeWeek);
            Log.e("float", "float 2 is :" + "|||" + Float.valueOf(weekmin) + "|||" + timeWeek +"||||||" + Math.round(circleProgressView.getCurrentValue()) + "");
        } else if (quantity == 2) {
            // The calorie ring takes its maximum from the "daycaldef" goal even though its value
            // is the week's calorie total.
            circleProgressView.setMaxValue(Float.parseFloat(daycal));
            circleProgressView.setValue(calWeek);
            Log.e("float", "float 3 is :" + "|||" + Float.valueOf(daycal) + "|||" + calWeek + "||||||" + Math.round(circleProgressView.getCurrentValue()) + "");
        }

        circleProgressView.setTextTypeface(txt_activitytitle.getTypeface());

    }

    /**
     * Turns the button 135 degrees over 300 ms with a strong overshoot. The weight dialog is built
     * and shown only when the animation ends.
     */
    public void rotateFabForward() {
        ViewCompat.animate(fab)
                .rotation(135.0F)
                .withLayer()
                .setDuration(300L)
                .setListener(new ViewPropertyAnimatorListener() {
                    @Override
                    public void onAnimationStart(View view) {

                    }

                    @Override
                    public void onAnimationEnd(View view) {
                       getWeightDialog().show();

                    }

                    @Override
                    public void onAnimationCancel(View view) {

                    }
                }).setInterpolator(new OvershootInterpolator(10.0f)).start();
    }

    /**
     * Turns the button back to 0 degrees. It is called from the dialog's dismiss listener.
     */
    public void rotateFabBackward() {
        ViewCompat.animate(fab)
                .rotation(0.0F)
                .withLayer()
                .setDuration(300L)
                .setInterpolator(new OvershootInterpolator(10.0f))
                .setListener(new ViewPropertyAnimatorListener() {
                    @Override
                    public void onAnimationStart(View view) {

                    }

                    @Override
                    public void onAnimationEnd(View view) {

                    }

                    @Override
                    public void onAnimationCancel(View view) {

                    }
                }).start();
    }

    /**
     * Builds a new dialog on every call and stores it in weightDialog, so onActivityResult can
     * close the one that is showing.
     */
    public Dialog getWeightDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

        View view = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_weight, null, false);
        builder.setView(view);

        // The dismiss listener is only attached on API 17 and above. On older versions mFabClicked
        // stays true after the first dialog, and the button never rotates back.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1)
            builder.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialogInterface) {
                    mFabClicked = false;
                    rotateFabBackward();
                }
            });

        CardView cv_weight = view.findViewById(R.id.DW_cvweight);
        cv_weight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getActivity(), WeightActivity.class);
                // Request code 350 is the code onActivityResult checks for.
                startActivityForResult(intent, 350);
            }
        });

        weightDialog = builder.create();
        // A transparent window background lets the custom layout's own shape show, without the
        // default dialog frame.
        weightDialog.getWindow().setBackgroundDrawable(new ColorDrawable(getActivity().getResources().getColor(R.color.transparent)));
        return weightDialog;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 350) {
            // -1 is Activity.RESULT_OK. Success shows a confirmation toast. The dialog is
            // dismissed for any result code sent back under request 350.
            if (resultCode == -1) {
                Toast.makeText(getActivity(), "وزن شما با موفقیت ثبت شد", Toast.LENGTH_SHORT).show();
                UserWeight userWeight = data.getParcelableExtra("data");
            }

            if (weightDialog != null)

                weightDialog.dismiss();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }
}
