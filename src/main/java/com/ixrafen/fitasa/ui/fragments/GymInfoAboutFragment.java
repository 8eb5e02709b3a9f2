/*
 * Fills the gym's about screen from the static MainActivity.GYMMODEL: description, address, email,
 * phone, and an open-hours line for each weekday. onViewCreated fixes the order. It finds the text
 * views, collects the seven day views into daysTVList, sets the plain fields, then writes the
 * hours, which index into daysTVList and so need it built first. GYMMODEL must be set before this
 * view is created.
 */
package com.ixrafen.fitasa.ui.fragments;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.ixrafen.fitasa.R;
import com.ixrafen.fitasa.model.GymOpenTimeModel;
import com.ixrafen.fitasa.ui.activity.MainActivity;

import java.util.ArrayList;
import java.util.List;

public class GymInfoAboutFragment extends Fragment {

    private List<TextView> daysTVList;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.h_fragment_gym_about, container, false);
    }

    /**
     * Assigned in initObjec, which relies on getView() and so works only after onCreateView has
     * returned.
     */
    private TextView txt_description , txt_address, txt_email,txt_worktell;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initObjec();
        daysTVList = getTvs();
        setValue();
        getGymOpenTimes();
    }

    void initObjec(){
        txt_description = getView().findViewById(R.id.FGA_txtdescription);
        txt_address = getView().findViewById(R.id.FGA_txtaddress);
        txt_worktell = getView().findViewById(R.id.FGA_txtworktell);
        txt_email = getView().findViewById(R.id.FGA_txtemail);
    }
    void setValue(){
        // A description whose trimmed text is the literal "null" counts as missing, and the view
        // keeps its existing text.
        if(!MainActivity.GYMMODEL.getDescription().trim().equals("null")) {
            txt_description.setText(MainActivity.GYMMODEL.getDescription());
        }
        txt_address.setText(MainActivity.GYMMODEL.getAddress());
        txt_email.setText(MainActivity.GYMMODEL.getEmail());
        txt_worktell.setText(MainActivity.GYMMODEL.getTell());
    }

    // Day views ordered from Saturday to Friday, indexed by day - 1
    List<TextView> getTvs(){
        List<TextView> list = new ArrayList<>();
        list.add((TextView)getView().findViewById(R.id.FGA_txttimesat));
        list.add((TextView)getView().findViewById(R.id.FGA_txttimesun));
        list.add((TextView)getView().findViewById(R.id.FGA_txttimemon));
        list.add((TextView)getView().findViewById(R.id.FGA_txttimetus));
        list.add((TextView)getView().findViewById(R.id.FGA_txttimewhd));
        list.add((TextView)getView().findViewById(R.id.FGA_txttimethd));
        list.add((TextView)getView().findViewById(R.id.FGA_txttimefrd));
        return  list;
    }


    void getGymOpenTimes(){
        List<GymOpenTimeModel> list =MainActivity.GYMMODEL.getGymOpenTimeModels();
        Log.e("TIME","getGym called");
        // A null list leaves every day view with its layout text.
        if (list!=null) {
            Log.e("ISNULL",""+list.size());

            for(int i=0;i<list.size();i++)
            {
                Log.e("ISNULL",list.get(i).getTimeIn());
                // When timeIn is the literal "null", the day's view gets a fixed text in place of
                // hours, and timeOut is not read.
                if (list.get(i).getTimeIn().trim().equals("null"))
                {
                    Log.e("TIME",list.get(i).getDay()-1+"CLOSE");
                    // getDay() must be 1 to 7. Day 7 gives index 6, the Friday view, and any value
                    // outside that range throws IndexOutOfBoundsException.
                    daysTVList.get(list.get(i).getDay()- 1).setText("\u062a\u0639\u0637\u06cc\u0644");
                }
                else
                {

                    // Keeps only hours and minutes, so each time needs at least one colon. For
                    // example, "08:30:00" becomes "08:30".
                    String[] ins = list.get(i).getTimeIn().split(":");
                    String inStr = ins[0]+":"+ins[1];
                    String[] outs = list.get(i).getTimeOut().split(":");
                    String outStr = outs[0]+":"+outs[1];

                    Log.e("TIME",list.get(i).getDay()-1+"OPEN");
                    // The close time is passed first and the open time second, so the
                    // timeformatter string decides where each one appears.
                    daysTVList.get(list.get(i).getDay() - 1).setText(String.format(getString(R.string.timeformatter)
                            ,outStr,inStr));
                }

            }
        }
    }
}
