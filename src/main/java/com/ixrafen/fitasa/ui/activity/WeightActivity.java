/*
 * Lets the user pick a weight and a height on two number pickers, prefilled from the private
 * "UserData" preferences, and stores both back there when the save label is tapped. A caller can
 * pass the boolean extra "showDialog" to get a one-button explanatory dialog on top at start.
 * Saving finishes with RESULT_OK and the new values as the UserWeight extra "data". The back image
 * finishes without setting a result. A separate dialog picks a Persian calendar date and a 24-hour
 * time and shows them in a label.
 */
package com.ixrafen.fitasa.ui.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.TimePicker;

import androidx.appcompat.app.AppCompatActivity;

import com.ixrafen.fitasa.R;
import com.ixrafen.fitasa.model.UserWeight;
import com.ixrafen.fitasa.ui.custumwidgets.CustomNumberPicker;

import ir.smartlab.persiandatepicker.PersianDatePicker;

public class WeightActivity extends AppCompatActivity{

    private CustomNumberPicker pick_kilo_gram, pick_height;

    public TextView txt_dateTime;
    public TextView txt_save,selected_dateTime;

    private UserWeight userWeightData;

    /**
     * Filled only by the date/time dialog's submit handler: time as "HH:mm" and date as the
     * picker's short Persian date. Both stay empty until the user submits that dialog.
     */
    private String time="",date="";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_weight);

        /*
        show an explanatory dialog when the caller asks for it
        * */
        boolean flag = getIntent().getBooleanExtra("showDialog", false);
        // A missing extra defaults to false, so the dialog appears only when a caller asks for it.
        if (flag) {
            AlertDialog.Builder builder = new AlertDialog.Builder(WeightActivity.this);
            View dialogLayout = LayoutInflater.from(WeightActivity.this).inflate(R.layout.dialog_submit_add_group,
                    null, false);
            TextView txt_header = (TextView) dialogLayout.findViewById(R.id.DC_txtHeader);
            Button btn_dialog_ok = (Button) dialogLayout.findViewById(R.id.DSAG_btnSubmit);


            builder.setView(dialogLayout);
            final Dialog d = builder.create();
            d.show();
            btn_dialog_ok.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Closes only the dialog; the activity stays open so the user can enter a
                    // weight.
                    d.dismiss();
                }
            });

            // The header asks the user to record their weight because weight is used to calculate
            // the calories burned in each activity.
            txt_header.setText("با توجه به نقش وزن در محاسبه میزان کالری مصرفی در هر فعالیت، لطفا وزن خود را ثبت کنید.");

        }
        /*
        status bar color changing
        * */
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setStatusBarColor(getResources().getColor(R.color.splash_blue));
        }

        // load saved user data from preferences
        SharedPreferences sp = getSharedPreferences("UserData", Context.MODE_PRIVATE);
        pick_kilo_gram = (CustomNumberPicker) findViewById(R.id.pick_kilo_gram);
        pick_height = (CustomNumberPicker) findViewById(R.id.pick_height);

        String[] nums = new String[10];
        int  tempnum = 0;
        for(int i=0; i<nums.length; i++){
            nums[i] = Integer.toString(tempnum);
            tempnum+=100;
        }

        pick_kilo_gram.setMaxValue(250);
        // With nothing stored yet the picker starts at 70, and height below starts at 170. The
        // keys "weight" and "height" are the ones the save handler writes, so the pickers reopen
        // at the last saved values.
        pick_kilo_gram.setValue(sp.getInt("weight",70));
        pick_kilo_gram.setMinValue(0);

        pick_height.setMaxValue(220);
        pick_height.setValue(sp.getInt("height", 170));
        pick_height.setMinValue(0);



        selected_dateTime=(TextView) findViewById(R.id.selected_dateTime);

        txt_dateTime=(TextView) findViewById(R.id.txt_dateTime);
        txt_dateTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showDateTimeDialog();
            }
        });

        txt_save = (TextView) findViewById(R.id.txt_save);
        txt_save.setText("ذخیره");
        txt_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The pickers are read at tap time, so the values the user scrolled to are the
                // ones stored.
                int weight = pick_kilo_gram.getValue();
                userWeightData = new UserWeight();
                userWeightData.setWeight(weight);
                userWeightData.setHeight(pick_height.getValue());
                Log.w("weight", "weight is: "+weight);
                // set sharedPrefrence with new user data and save
                SharedPreferences.Editor editor =sp.edit();
                editor.putInt("weight",weight);
                editor.putInt("height",pick_height.getValue()).apply();
                // The result carries the new values as the extra "data", which TimeLineFragment
                // reads.
                Intent intent = new Intent();
                intent.putExtra("data", userWeightData);
                setResult(RESULT_OK, intent);
                finish();
            }
        });

        /*
        back button action
        * */
        ImageView backBtn = (ImageView)findViewById(R.id.img_btn_back);
        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Leaves without setResult, so the caller receives RESULT_CANCELED and the stored
                // values are unchanged.
                finish();
            }
        });


    }
    /*
    date time picker dialog
    * */

    private void showDateTimeDialog(){

        // A new dialog is built on each tap, so nothing from an earlier pick is restored into its
        // pickers.
        final Dialog dialog = new Dialog(WeightActivity.this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        LayoutInflater inflater = LayoutInflater.from(WeightActivity.this);
        View dialogLayout = inflater.inflate(R.layout.dialog_date_time_picker,null,false);
        dialog.setContentView(dialogLayout);

        TextView txtSubmit = (TextView) dialog.findViewById(R.id.DDTP_txtSubmit);
        TextView txtCancel = (TextView) dialog.findViewById(R.id.DDTP_txtCancle);
        final TimePicker timePicker = (TimePicker) dialog.findViewById(R.id.DDTP_tmpTime);
        final PersianDatePicker persianDatePicker = (PersianDatePicker) dialog.findViewById(R.id.DDTP_pdpDate);

        timePicker.setIs24HourView(true);

        txtCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        txtSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The current minute and hour come back as Integers. Prefixing "" turns them into
                // strings so that single digits can be padded; for example, hour 7 and minute 5
                // become "07:05".
                String minute = "" + timePicker.getCurrentMinute();
                String hour = "" + timePicker.getCurrentHour();

                if (minute.length() == 1) {
                    minute = "0" + minute;
                }
                if (hour.length() == 1) {
                    hour = "0" + hour;
                }

                time=hour+":"+minute;
                date=persianDatePicker.getDisplayPersianDate().getPersianShortDate();
                // The label shows the date and the time separated by two spaces, e.g. the short
                // Persian date followed by "  07:05".
                selected_dateTime.setText(date+"  "+time);
                dialog.dismiss();
            }
        });

        dialog.show();

    }


}
