/*
 * Lets the user pick a daily activity, weekly activity or daily calorie target on a wheel and
 * saves it. The "type" intent extra selects one of three modes, which fixes the title, the unit
 * label, the list of values and the preference keys used. Two preference files are kept in step:
 * "user" receives the chosen number, while "crunnet" receives the wheel index so the wheel reopens
 * at the last position. The wheel listener fills dayt and crunntitem, and the save button writes
 * both and then finishes.
 */
package com.ixrafen.fitasa.ui.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.ixrafen.fitasa.R;
import com.ixrafen.fitasa.ui.custumwidgets.BYekanTextView;
import com.ixrafen.fitasa.ui.custumwidgets.ScrollViewExt;
import com.google.android.material.snackbar.Snackbar;
import com.matt.mywheelview.MyWheelView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class PedoMeterActivity extends Activity implements View.OnClickListener {
    List mOptionsItems;
    List optionitemShow;
    private ScrollViewExt scroll;
    private TextView title_item;
    private String current = "";
    SharedPreferences.Editor editor;
    SharedPreferences preferences;
    private boolean firstscroll = true;
    Button save;
    private int preBubbleRange = 14;
    private String type = "";
    private Snackbar actionSnackbar;
    private int end;
    /**
     * day holds the stored wheel index as a string; dayt holds the selected number taken from
     * mOptionsItems and stays null until the wheel reports a selection.
     */
    String day,dayt;
    SharedPreferences crunnet;
    /**
     * Wheel position of the last selection, kept as a string so it can be written to "crunnet" and
     * parsed back with Integer.parseInt on the next opening.
     */
    String crunntitem;
    boolean toDay=false;
    public int width;
    public int deviceHeight;
    private BYekanTextView[] tvScroll;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pedo_meter);

        // "user" receives the chosen number under daymindef, weekmindef or daycaldef, depending on
        // the mode.
        preferences = getSharedPreferences("user", MODE_PRIVATE);
        MyWheelView myWheelView = (MyWheelView) findViewById(R.id.myWheelView);

        ConstraintLayout cl = (ConstraintLayout) findViewById(R.id.cl);
        save = (Button) findViewById(R.id.save);
        title_item = (TextView) findViewById(R.id.title_item);



        TextView description = findViewById(R.id.PM_txtdescription);
        TextView title = findViewById(R.id.PM_txttitle);
        ImageView ivback=findViewById(R.id.PM_ivback);
        ivback.setOnClickListener(this);
        description.setOnClickListener(this);
        // type must be non-null, because every branch calls equals on it; any value other than
        // dayt, weekt or weekc leaves day null, builds no wheel items and makes save do nothing.
        type = (String) getIntent().getStringExtra("type");
        crunnet = getSharedPreferences("crunnet", MODE_PRIVATE);
        if (type.equals("dayt")) {
            title.setText("\u0641\u0639\u0627\u0644\u06cc\u062a \u0628\u062f\u0646\u06cc \u0631\u0648\u0632\u0627\u0646\u0647");
            // The default "15" is a wheel index, not a number of minutes: in the dayt list built
            // below, index 15 holds 180 - 15*10 = 30.
            day = crunnet.getString("daycrunnt", "15");
            title_item.setText("\u062f\u0642\u06cc\u0642\u0647");
        }
        if (type.equals("weekt")) {
            title.setText("\u0641\u0639\u0627\u0644\u06cc\u062a \u0628\u062f\u0646\u06cc \u0647\u0641\u062a\u06af\u06cc");
            // Default index 22 into the weekt list holds 1250 - 22*50 = 150.
            day = crunnet.getString("weekcrunnt", "22");
            title_item.setText("\u062f\u0642\u06cc\u0642\u0647");
        }
        if (type.equals("weekc")) {
            title.setText("\u06a9\u0627\u0644\u0631\u06cc \u0645\u0635\u0631\u0641\u06cc \u0631\u0648\u0632\u0627\u0646\u0647");
            // INVISIBLE rather than GONE, so the description keeps its space in the layout but can
            // no longer be tapped to open the help dialog.
            description.setVisibility(View.INVISIBLE);
            // Default index 25 into the weekc list holds 1500 - 25*50 = 250.
            day = crunnet.getString("daycalar", "25");
            title_item.setText("\u06a9\u06cc\u0644\u0648 \u06a9\u0627\u0644\u0631\u06cc");

        }

        save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Each branch writes the selected number to "user" and the wheel index to
                // "crunnet" using apply, then finishes. Both values come only from the wheel
                // listener, so they are null if no item was selected first.
                if (type.equals("dayt")) {
                    editor = preferences.edit();
                    editor.putString("daymindef", dayt);
                    editor.apply();
                    editor = crunnet.edit();
                    editor.putString("daycrunnt", crunntitem);
                    editor.apply();
                    finish();
                } else if (type.equals("weekt")) {
                    editor = preferences.edit();
                    editor.putString("weekmindef", dayt);
                    editor.apply();
                    editor = crunnet.edit();
                    editor.putString("weekcrunnt", crunntitem);
                    editor.apply();
                    finish();
                } else if (type.equals("weekc")) {
                    editor = preferences.edit();
                    editor.putString("daycaldef", dayt);
                    editor.apply();
                    editor = crunnet.edit();
                    editor.putString("daycalar", crunntitem);
                    editor.apply();
                    finish();
                }
            }
        });

        int centercolor = Color.parseColor("#ffffff");
        int outercolor = Color.parseColor("#DADADA");

        if (type.equals("dayt")) {
            optionitemShow = new ArrayList();
            mOptionsItems = new ArrayList();
            // Counts down from 180 to 0 in steps of 10, giving 19 items; index k holds 180 - 10k,
            // so what "crunnet" stores is the index, not the minutes.
            for (int i = 180; i >= 0; i -= 10) {
                String number = String.valueOf(i);
                // mOptionsItems and optionitemShow share indices: the first holds the bare number
                // that is saved, the second the same number with a unit suffix for display.
                mOptionsItems.add(number); //the data want to return
                optionitemShow.add(String.valueOf(i) + "\u062f\u0642\u06cc\u0642\u0647"); //the data shows
            }
            myWheelView.setItems(optionitemShow);
            // day is the index saved earlier as crunntitem, so it must parse as an integer and
            // points into the 19 items.
            myWheelView.setCurrentItem(Integer.parseInt(day));
            myWheelView.setTextSize(32);
            myWheelView.setCenterTextColor(centercolor);
            myWheelView.setOuterTextColor(outercolor);
            // Only this mode sets the divider colour; the other two modes keep the wheel's
            // default.
            myWheelView.setDividerColor(centercolor);
            myWheelView.setOnItemSelectedListener(new MyWheelView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(int selectedIndex) {
                    // Maps the index back to its bare number, e.g. index 3 gives "150", which is
                    // the value later saved to "user".
                    dayt=(String) mOptionsItems.get(selectedIndex);
                    Toast.makeText(PedoMeterActivity.this, dayt + "\u062f\u0642\u06cc\u0642\u0647", Toast.LENGTH_SHORT).show();
                    // Stores the wheel's current position, which setCurrentItem restores the next
                    // time this mode opens.
                    crunntitem = String.valueOf(myWheelView.getCurrentItem());
                    save.setVisibility(View.VISIBLE);

                }
            });

        }else if(type.equals("weekc")){


            optionitemShow = new ArrayList();
            mOptionsItems = new ArrayList();
            // 1500 down to 0 in steps of 50 gives 31 items; index k holds 1500 - 50k.
            for (int i = 1500; i >= 0; i -= 50) {
                String number = String.valueOf(i);
                mOptionsItems.add(number); //the data want to return
                optionitemShow.add(String.valueOf(i) + "\u06a9\u06cc\u0644\u0648\u06a9\u0627\u0644\u0631\u06cc"); //the data shows
            }
            myWheelView.setItems(optionitemShow);
            myWheelView.setCurrentItem(Integer.parseInt(day));
            myWheelView.setTextSize(32);
            myWheelView.setCenterTextColor(centercolor);
            myWheelView.setOuterTextColor(outercolor);
            myWheelView.setOnItemSelectedListener(new MyWheelView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(int selectedIndex) {
                    dayt=(String) mOptionsItems.get(selectedIndex);
                    crunntitem = String.valueOf(myWheelView.getCurrentItem());
                    Toast.makeText(PedoMeterActivity.this, dayt + "\u06a9\u06cc\u0644\u0648 \u06a9\u0627\u0644\u0631\u06cc", Toast.LENGTH_SHORT).show();
                    save.setVisibility(View.VISIBLE);

                }
            });


        }else if(type.equals("weekt")){
            optionitemShow = new ArrayList();
            mOptionsItems = new ArrayList();
            // 1250 down to 0 in steps of 50 gives 26 items; index k holds 1250 - 50k.
            for (int i = 1250; i >= 0; i -= 50) {
                String number = String.valueOf(i);
                mOptionsItems.add(number); //the data want to return
                optionitemShow.add(String.valueOf(i) + "\u062f\u0642\u06cc\u0642\u0647"); //the data shows
            }
            myWheelView.setItems(optionitemShow);
            myWheelView.setCurrentItem(Integer.parseInt(day));
            myWheelView.setTextSize(32);
            myWheelView.setCenterTextColor(centercolor);
            myWheelView.setOuterTextColor(outercolor);
            myWheelView.setOnItemSelectedListener(new MyWheelView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(int selectedIndex) {
                    dayt=(String) mOptionsItems.get(selectedIndex);
                    crunntitem = String.valueOf(myWheelView.getCurrentItem());
                    Toast.makeText(PedoMeterActivity.this, dayt + "\u062f\u0642\u06cc\u0642\u0647", Toast.LENGTH_SHORT).show();
                    save.setVisibility(View.VISIBLE);

                }
            });

        }


    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onClick(View view) {
        // Handles only the back image, which finishes, and the description text, which opens a
        // help dialog; the save button has its own listener.
        switch (view.getId()){
            case R.id.PM_ivback:
                finish();
                break;
            case R.id.PM_txtdescription:
                final AlertDialog.Builder alert = new AlertDialog.Builder(this);
                LayoutInflater inflate = LayoutInflater.from(this);
                // Inflated with no parent because setView attaches it to the dialog; the OK button
                // dismisses the dialog created from this builder.
                View itemView = inflate.inflate(R.layout.h_dialog_vision_description, null, false);
                alert.setView(itemView);
                final Dialog dialog = alert.create();
                Button btnok=itemView.findViewById(R.id.DVD_btnok);
                btnok.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.dismiss();
                    }
                });
                dialog.show();
                break;
        }
    }

    private boolean isToday(Calendar fList, Calendar cal) {
        Calendar today = Calendar.getInstance();
        Calendar tomorrow = Calendar.getInstance();
        if (today.get(Calendar.DAY_OF_YEAR) == tomorrow.get(Calendar.DAY_OF_YEAR) &&
                today.get(Calendar.YEAR) == tomorrow.get(Calendar.YEAR)) {
            return true;
        }
        return false;
    }
}
