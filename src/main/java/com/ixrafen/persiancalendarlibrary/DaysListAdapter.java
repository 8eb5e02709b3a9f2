/*
 * Feeds a GridView with the cell list built by DateCalculator, one cell per entry. Zero entries
 * render blank, and the cell whose number and month match today's Persian month and day gets a red
 * circle background.
 */
package com.ixrafen.persiancalendarlibrary;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;

import java.util.ArrayList;

import saman.zamani.persiandate.PersianDate;

public class DaysListAdapter extends BaseAdapter {

    Context context;
    ArrayList<Integer> daysList;
    /**
     * The month number this list belongs to, used only to decide which cell is today.
     */
    int month = 0;

    public DaysListAdapter(Context context, ArrayList<Integer> daysList, int month) {


        this.context = context;
        this.daysList = daysList;
        this.month = month;

    }

    @Override
    public int getCount() {
        return daysList.size();
    }

    @Override
    public Object getItem(int i) {
            return daysList.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {

        // day_item_layout is inflated only when the grid offers no existing view to reuse.
        if (view==null) {
            LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            view = inflater.inflate(R.layout.day_item_layout, null, false);
        }
        TextView txtText = view.findViewById(R.id.DIL_txtText);
        Typeface typeface = ResourcesCompat.getFont(context, R.font.iransans_fanum);
        txtText.setTypeface(typeface);
        txtText.setBackgroundResource(0);
        int num = daysList.get(i);
        // Padding zeros, and any value outside 1–31, show two spaces, which setMonthDaysReminders
        // later trims to empty and skips.
        if (num < 1 || num > 31)
            txtText.setText("  ");
        else {
            txtText.setText("" + num);
            PersianDate persianDate = new PersianDate();
            // A fresh PersianDate holds the current date, so the today check is redone each time a
            // cell is bound.
            if (month == persianDate.getShMonth() && num == persianDate.getShDay()) {
                txtText.setBackgroundResource(R.drawable.background_circle_red);
            }
        }
        return view;
    }
}
