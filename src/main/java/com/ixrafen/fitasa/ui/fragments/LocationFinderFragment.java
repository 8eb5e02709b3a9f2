/*
 * Runs a nearby-gym search screen with a search box, a filter dialog and a child area that
 * switches between a map and a list fragment. onViewCreated builds the screen, then the filter
 * dialog, then the spinner adapters, in that order, because the spinners live inside the dialog
 * layout. A search can start from the search icon, the dialog's search button or the keyboard
 * action. It copies the widgets into filterModel, turns that into the FILTER string through the
 * view model, and gets the current position. It then asks the view model for near gyms and
 * republishes each result on the static live data. The location manager is acquired in onStart and
 * released in onStop.
 */
package com.ixrafen.fitasa.ui.fragments;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import com.ixrafen.fitasa.R;
import com.ixrafen.fitasa.data.json_parser.ParseGymDetails;
import com.ixrafen.fitasa.data.util.Commander;
import com.ixrafen.fitasa.model.ClassInfo;
import com.ixrafen.fitasa.model.FilterModel;
import com.ixrafen.fitasa.model.GymModel;
import com.ixrafen.fitasa.ui.adapters.ClassesSpinnerAdapter;
import com.ixrafen.fitasa.ui.adapters.GymSpinnerAdapter;
import com.ixrafen.fitasa.viewmodel.LocationFinderViewModel;
import com.google.android.gms.maps.model.LatLng;
import com.obreno.rahimvand.mynearlocation.data.LocationUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;

/**
 * Acts as its own click, spinner, location and editor-action listener, so every widget and the
 * location helper report back to this one instance; the LocationListener callbacks do nothing.
 */
public class LocationFinderFragment extends Fragment implements View.OnClickListener, AdapterView.OnItemSelectedListener, LocationListener, TextView.OnEditorActionListener {



    /**
     * Static, so any component can observe search results without a reference to this fragment;
     * postValue lets a value be set from any thread.
     */
    public static MutableLiveData<List<GymModel>> setDataToSubFragmentMutableLive =new MutableLiveData<List<GymModel>>() ;
    private TextView txt_list, txt_slctall, txt_week, txt_map, txt_monthprice;
    private FragmentManager fm;
    /**
     * Latest serialized filter, overwritten by every search and kept static, so it outlives this
     * fragment instance.
     */
    public static String FILTER;
    private LocationFinderViewModel viewModel;
    private Context mContext;
    private Dialog dialog;
    /**
     * True means the next select-all click checks all seven weekday boxes, false means it clears
     * them; it flips only on that click, not when single boxes are toggled by hand.
     */
    private boolean slctall = true;
    private Spinner sp_gymtype, sp_classtype;
    private ImageView iv_filter, iv_search;
    private EditText et_search;
    private ScrollView sv_filterdialog;
    private LinearLayout ll_week, ll_monthprice, ll_shift;
    private CheckBox cb_week0, cb_week1, cb_week2, cb_week3, cb_week4, cb_week5, cb_week6;
    private Button btn_search, btn_cancel;
    private LocationManager mLocationManager;
    private LocationUtils locationUtils;
    private ProgressBar pb_main;


    /**
     * Rebuilt on each search by initCheckboxList; a box's position in this list is the value sent
     * for it, so the add order matters.
     */
    private List<CheckBox> weekCheckBox = new ArrayList<CheckBox>();
    private List<CheckBox> optionCheckBox = new ArrayList<CheckBox>();
    private List<Integer> daychecked = new ArrayList<>();
    private List<Integer> optionchecked = new ArrayList<>();
    /**
     * One instance reused across searches; search() sets each of its fields again before every
     * request.
     */
    private FilterModel filterModel= new FilterModel();


    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // Kept for onStart, onStop and search, which pass it to the location helper.
        mContext = context;
    }

    @Override
    public void onDestroy() {

        super.onDestroy();
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.h_fragment_location_finder, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Scoped to this fragment, so the view model lives as long as the fragment rather than the
        // activity.
        viewModel = ViewModelProviders.of(LocationFinderFragment.this).get(LocationFinderViewModel.class);
        locationUtils= new LocationUtils();
        mLocationManager= (LocationManager)getActivity().getApplicationContext().getSystemService(Context.LOCATION_SERVICE);


        initObject(view);
        setlistener();
        // Must run before setSpinnerAdapter, because dialogFilter is what assigns sp_gymtype and
        // sp_classtype; the dialog must also exist before any click can show or dismiss it.
        dialog = dialogFilter();
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.transparent)));
        setSpinnerAdapter();

    }

    private void initObject(@NonNull View view) {
        // The progress bar is looked up from the root view, outside this fragment's own layout, so
        // the hosting activity must supply a view with this id.
        pb_main = getView().getRootView().findViewById(R.id.pb_main);
        fm = getActivity().getSupportFragmentManager();
        // The map child is the default; the list and map tabs later swap fragments in this same
        // container, and commitAllowingStateLoss lets the swap go through even after state was
        // saved.
        fm.beginTransaction().replace(R.id.FLF_search_fragment_container, new LocationFinderMapFragment()).commitAllowingStateLoss();
        txt_list = view.findViewById(R.id.FLF_txt_list);
        txt_map = view.findViewById(R.id.FLF_txt_map);

        iv_filter = view.findViewById(R.id.FLF_ivfilter);
        et_search=view.findViewById(R.id.FLF_etsearch);
        iv_search=view.findViewById(R.id.FLF_ivsearch);

    }

    private void setlistener() {
        txt_list.setOnClickListener(this);
        txt_map.setOnClickListener(this);
        iv_filter.setOnClickListener(this);
        et_search.setOnEditorActionListener(this);
        iv_search.setOnClickListener(this);



    }

    @Override
    public void onClick(View view) {
        // One dispatcher for both layouts: FLF ids belong to the fragment's views, DFF ids to the
        // filter dialog's views.
        switch (view.getId()) {
            case R.id.DFF_btncancel:
                dialog.dismiss();
                break;

            case R.id.DFF_btnsearcch:
            case R.id.FLF_ivsearch:
                // search() must fill filterModel before getObject serializes it into FILTER.
                search();
                Log.e("search","search started");
                try {
                    FILTER= viewModel.getObject(filterModel);
                    SharedPreferences pref = getActivity().getSharedPreferences("user",Context.MODE_PRIVATE);
                    // Falls back to an empty string when no token is stored, and the request still
                    // goes out with it.
                    String APIToken = pref.getString("Api-Token", "");
                    LatLng latLng=locationUtils.getNewLocationFromService(getActivity(),mLocationManager,this,false);
                    // When both coordinates are exactly 0 the search ends here, before the
                    // progress bar shows or any request is made; the dismiss below is skipped too,
                    // so an open dialog stays open.
                    if (latLng.latitude==0&&latLng.longitude==0) return;
                    pb_main.setVisibility(View.VISIBLE);
                    // On each emission the gym list is posted to the shared live data and the
                    // progress bar hidden; using this fragment as owner ties delivery to its
                    // lifecycle.
                    viewModel.getNearGyms(APIToken,1,1,FILTER,2,latLng).observe(LocationFinderFragment.this, new Observer<List<GymModel>>() {
                        @Override
                        public void onChanged(List<GymModel> gymModels) {
                            setDataToSubFragmentMutableLive.postValue(gymModels);
                            pb_main.setVisibility(View.GONE);
                        }
                    });
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Also reached after a JSONException, so the dialog closes even when no request
                // was sent.
                if (dialog.isShowing()) dialog.dismiss();
                break;
            case R.id.DFF_txtmonthprice:

                showorgoneLayout(ll_monthprice);
                break;
            case R.id.DFF_txtslctall:

                // With slctall still at its start value, the first click checks all seven boxes
                // and the second clears them.
                if (slctall) {
                    cb_week0.setChecked(true);
                    cb_week1.setChecked(true);
                    cb_week2.setChecked(true);
                    cb_week3.setChecked(true);
                    cb_week4.setChecked(true);
                    cb_week5.setChecked(true);
                    cb_week6.setChecked(true);
                    slctall = false;

                } else {
                    cb_week0.setChecked(false);
                    cb_week1.setChecked(false);
                    cb_week2.setChecked(false);
                    cb_week3.setChecked(false);
                    cb_week4.setChecked(false);
                    cb_week5.setChecked(false);
                    cb_week6.setChecked(false);
                    slctall = true;
                }
                break;
            case R.id.DFF_txtweek:

                showorgoneLayout(ll_week);
                break;


            case R.id.FLF_ivfilter:
                try {
                    dialog.show();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case R.id.FLF_txt_list:

                // Marks the list tab as selected and the map tab as unselected, then puts a new
                // list fragment in the container; the map case below mirrors this.
                txt_list.setTextColor(getResources().getColor(R.color.color_btn_bg_unselected));
                txt_map.setTextColor(getResources().getColor(R.color.color_btn_bg_selected));
                txt_list.setBackground(getResources().getDrawable(R.drawable.bg_map_switcher_selected_right_corner));
                txt_map.setBackground(getResources().getDrawable(R.drawable.bg_map_switcher_unselected_left_corner));
                fm.beginTransaction().replace(R.id.FLF_search_fragment_container, new LocationFinderListFragment()).commitAllowingStateLoss();
                break;
            case R.id.FLF_txt_map:

                txt_list.setTextColor(getResources().getColor(R.color.color_btn_bg_selected));
                txt_map.setTextColor(getResources().getColor(R.color.color_btn_bg_unselected));
                txt_list.setBackground(getResources().getDrawable(R.drawable.bg_map_switcher_unselected_right_corner));
                txt_map.setBackground(getResources().getDrawable(R.drawable.bg_map_switcher_selected_left_corner));
                fm.beginTransaction().replace(R.id.FLF_search_fragment_container, new LocationFinderMapFragment()).commitAllowingStateLoss();
                break;
        }


    }

    void showorgoneLayout(View view) {

        // Only GONE counts as hidden; a view that is INVISIBLE falls into the else branch and
        // becomes GONE.
        if (view.getVisibility()==View.GONE){
            view.setVisibility(View.VISIBLE);

            // Waits 500 ms before scrolling the dialog to its bottom on the UI thread, so the
            // newly shown section has been laid out and comes into view.
            new Timer().schedule(new TimerTask() {
                @Override
                public void run() {
                    sv_filterdialog.post(() -> sv_filterdialog.scrollTo(0,sv_filterdialog.getBottom()));
                }
            }, 500);

        }else
            view.setVisibility(View.GONE);

    }

    Dialog dialogFilter() {
        // Builds the filter dialog once; its views are bound to fields before create(), and
        // setFilterObjectListener needs initFilterObject to have assigned them first.
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(getActivity());
        View deleteDialogView = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_finder_filter, null);
        alertDialog.setView(deleteDialogView);
        alertDialog.setCancelable(true);
        initFilterObject(deleteDialogView);
        setFilterObjectListener();


        return alertDialog.create();

    }

    void initFilterObject(View deleteDialogView) {
        // Only the weekday boxes and the widgets with handlers are kept as fields; the facility
        // boxes are found by id each time a search runs.
        this.txt_slctall = (TextView) deleteDialogView.findViewById(R.id.DFF_txtslctall);
        this.cb_week0 = (CheckBox) deleteDialogView.findViewById(R.id.DFF_cb_sat);
        this.cb_week1 = (CheckBox) deleteDialogView.findViewById(R.id.DFF_cb_sun);
        this.cb_week2 = (CheckBox) deleteDialogView.findViewById(R.id.DFF_cb_mon);
        this.cb_week3 = (CheckBox) deleteDialogView.findViewById(R.id.DFF_cb_tus);
        this.cb_week4 = (CheckBox) deleteDialogView.findViewById(R.id.DFF_cb_whd);
        this.cb_week5 = (CheckBox) deleteDialogView.findViewById(R.id.DFF_cb_thr);
        this.cb_week6 = (CheckBox) deleteDialogView.findViewById(R.id.DFF_cb_frd);
        this.sp_gymtype = (Spinner) deleteDialogView.findViewById(R.id.DFF_spgymtype);
        this.sp_classtype = (Spinner) deleteDialogView.findViewById(R.id.DFF_spclasstype);
       this.txt_week=(TextView)deleteDialogView.findViewById(R.id.DFF_txtweek);
       this.txt_monthprice=deleteDialogView.findViewById(R.id.DFF_txtmonthprice);
       this.sv_filterdialog=deleteDialogView.findViewById(R.id.DFF_svfilterdialog);
       this.btn_search=deleteDialogView.findViewById(R.id.DFF_btnsearcch);
       this.btn_cancel=deleteDialogView.findViewById(R.id.DFF_btncancel);
       this.ll_week=deleteDialogView.findViewById(R.id.DFF_llweek);
        this.ll_monthprice=deleteDialogView.findViewById(R.id.DFF_llmonthprice);

    }

    public void initCheckboxList() {

        // Each list is cleared first so repeated searches don't add duplicates; a box that
        // findViewById can't find still takes its slot, so the indexes after it keep their
        // meaning.
        weekCheckBox.clear();
        weekCheckBox.add((CheckBox) dialog.findViewById(R.id.DFF_cb_sat));
        weekCheckBox.add((CheckBox) dialog.findViewById(R.id.DFF_cb_sun));
        weekCheckBox.add((CheckBox) dialog.findViewById(R.id.DFF_cb_mon));
        weekCheckBox.add((CheckBox) dialog.findViewById(R.id.DFF_cb_tus));
        weekCheckBox.add((CheckBox) dialog.findViewById(R.id.DFF_cb_whd));
        weekCheckBox.add((CheckBox) dialog.findViewById(R.id.DFF_cb_thr));
        weekCheckBox.add((CheckBox) dialog.findViewById(R.id.DFF_cb_frd));

        daychecked.clear();
        // Index i is the box's place in add order: with the Saturday and Monday boxes checked,
        // daychecked becomes [0, 2].
        for (int i = 0; i < weekCheckBox.size(); i++) {
            if (weekCheckBox.get(i) != null && weekCheckBox.get(i).isChecked()) {
                daychecked.add(i);
            }
        }


        optionCheckBox.clear();
        optionCheckBox.add((CheckBox) dialog.findViewById(R.id.DFF_cb_parking));
        optionCheckBox.add((CheckBox) dialog.findViewById(R.id.DFF_cb_bath));
        optionCheckBox.add((CheckBox) dialog.findViewById(R.id.DFF_cb_arayeshgah));
        optionCheckBox.add((CheckBox) dialog.findViewById(R.id.DFF_cb_coffeeShop));
        optionCheckBox.add((CheckBox) dialog.findViewById(R.id.DFF_cb_arzyabibadani));
        optionCheckBox.add((CheckBox) dialog.findViewById(R.id.DFF_cb_moshavertaghzie));
        optionCheckBox.add((CheckBox) dialog.findViewById(R.id.DFF_cb_moshaverpezeshki));
        optionCheckBox.add((CheckBox) dialog.findViewById(R.id.DFF_cb_mokammel));


        optionchecked.clear();
        // Same scheme for the eight facility boxes, giving indexes 0 to 7.
        for (int i = 0; i < optionCheckBox.size(); i++) {
            if (optionCheckBox.get(i) != null && optionCheckBox.get(i).isChecked()) {
                optionchecked.add(i);
            }

        }
    }


    void setFilterObjectListener() {
       txt_slctall.setOnClickListener(this);
       btn_cancel.setOnClickListener(this);
       btn_search.setOnClickListener(this);
       txt_week.setOnClickListener(this);
        txt_monthprice.setOnClickListener(this);
        // Only the gym spinner has a listener; choosing a gym type reloads the class spinner.
        sp_gymtype.setOnItemSelectedListener(this);

    }

    void setSpinnerAdapter(){
        ParseGymDetails parse= new ParseGymDetails();
        List<GymModel>gyms =parse.getGyms(getActivity());
        sp_gymtype.setAdapter(new GymSpinnerAdapter(getActivity(),R.layout.spiner_item,gyms));
    }

    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
        ParseGymDetails parse= new ParseGymDetails();
        // The class list is picked by the selected gym position i, and the new adapter replaces
        // the old one, so the class selection starts over.
        List<ClassInfo>classInfos =parse.getClassInfos(i,getActivity());
        sp_classtype.setAdapter(new ClassesSpinnerAdapter(getActivity(),R.layout.spiner_item,classInfos));
    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {

    }

    @Override
    public void onResume() {
        Commander.visibleToolbar(getView().getRootView(),getActivity(),true);
        super.onResume();
    }

    public void search() {
        initCheckboxList();

        filterModel.setName(et_search.getText().toString().trim());
        // Positions 0 to 3 pass through unchanged and higher ones shift up by one, so position 4
        // sends 5 and 6 sends 7; the value 4 is never sent.
        int type=sp_gymtype.getSelectedItemPosition()>3?sp_gymtype.getSelectedItemPosition()+1:(sp_gymtype.getSelectedItemPosition());
        filterModel.setGymType(type);
        // The class type is the raw spinner position, with no shift.
        filterModel.setClassType(sp_classtype.getSelectedItemPosition());
        filterModel.setDayList(daychecked);
        filterModel.setOptionList(optionchecked);
        // This fix goes into filterModel, while the callers fetch the location a second time for
        // the request itself and the 0,0 check.
        LatLng latLng=locationUtils.getNewLocationFromService(mContext,mLocationManager,this,false);

        filterModel.setLat(latLng.latitude);
        filterModel.setLng(latLng.longitude);
    }

    @Override
    public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
        search();
        Log.e("search","search started");
        try {
            FILTER= viewModel.getObject(filterModel);
            SharedPreferences pref = getActivity().getSharedPreferences("user",Context.MODE_PRIVATE);
            String APIToken = pref.getString("Api-Token", "");
            LatLng latLng=locationUtils.getNewLocationFromService(getActivity(),mLocationManager,this,false);
            if (latLng.latitude==0&&latLng.longitude==0) return false;
            pb_main.setVisibility(View.VISIBLE);
            viewModel.getNearGyms(APIToken,1,1,FILTER,2,latLng).observe(LocationFinderFragment.this, new Observer<List<GymModel>>() {
                @Override
                public void onChanged(List<GymModel> gymModels) {
                    setDataToSubFragmentMutableLive.postValue(gymModels);
                    pb_main.setVisibility(View.GONE);
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (dialog.isShowing()) dialog.dismiss();

        return false;
    }

    @Override
    public void onLocationChanged(@NonNull Location location) {

    }

    @Override
    public void onStatusChanged(String s, int i, Bundle bundle) {

    }

    @Override
    public void onProviderEnabled(@NonNull String s) {

    }

    @Override
    public void onProviderDisabled(@NonNull String s) {

    }

    @Override
    public void onStart() {
        super.onStart();
        // Fetched again here because onStop sets mLocationManager to null.
        mLocationManager= (LocationManager)mContext.getApplicationContext().getSystemService(Context.LOCATION_SERVICE);
        locationUtils.getNewLocationFromService(mContext,mLocationManager,this,false);
    }

    @Override
    public void onStop() {
        super.onStop();
        try{
            // All steps sit inside a catch of Throwable, so a failure in one skips the rest but
            // never escapes onStop.
            mLocationManager.removeUpdates(this);
            locationUtils.getNewLocationFromService(mContext,mLocationManager,this,true);
            mLocationManager=null;
            pb_main.setVisibility(View.GONE);
        }catch (Throwable e){e.printStackTrace();}


    }
}
