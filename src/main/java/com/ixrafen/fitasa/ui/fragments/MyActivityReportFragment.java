/*
 * Shows the report for one recorded physical activity. It loads the activity by id from
 * MyActivityViewModel, fills the name, type, duration, calorie, distance and speed fields, and
 * lists images and companions in horizontal lists. The map and the data arrive independently, so
 * dataIsReady links them. setValue posts to it once data is in, and onMapReady observes it, so the
 * path is drawn whichever finishes last. The divider is hidden only when both the gallery and the
 * friends sections are gone.
 */
package com.ixrafen.fitasa.ui.fragments;

import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;
import androidx.navigation.Navigation;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixrafen.fitasa.R;
import com.ixrafen.fitasa.data.util.Commander;
import com.ixrafen.fitasa.model.Friend;
import com.ixrafen.fitasa.model.PhysicalActivity;
import com.ixrafen.fitasa.model.PhysicalActivityType;
import com.ixrafen.fitasa.ui.adapters.MyActFriendAdapter;
import com.ixrafen.fitasa.ui.adapters.MyActGalleryAdapter;
import com.ixrafen.fitasa.viewmodel.MyActivityViewModel;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.PolylineOptions;

import java.util.List;

public class MyActivityReportFragment extends Fragment implements View.OnClickListener, OnMapReadyCallback {
    private TextView txt_actname;
    private TextView txt_acttype;
    private TextView txt_consumedcallaries;
    private TextView txt_covereddistance;
    private TextView txt_durationtime;
    private TextView txt_averagespeed;
    private MyActivityViewModel myActivityViewModel;
    private GoogleMap map;
    private RecyclerView rv_gallery, rv_friends;
    private ImageView iv_back;
    private ImageView iv_divider;
    private PhysicalActivity activity;
    /**
     * Signals that activity data is set. Its value is unused, because the observer reads the map
     * and activity fields directly.
     */
    private MutableLiveData<GoogleMap> dataIsReady;
    private LinearLayout ll_withfriends, ll_gallery;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Built directly with the application, so each onCreateView that has an activity gets a
        // new view model instance.
        if (getActivity() != null)
            myActivityViewModel = new MyActivityViewModel(getActivity().getApplication());
        return inflater.inflate(R.layout.h_fragment_my_activity_report, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        dataIsReady = new MutableLiveData<>();
        // The map loads asynchronously and calls onMapReady later; dataIsReady is created just
        // before so that callback can observe it.
        SupportMapFragment mapFragment = (SupportMapFragment) getChildFragmentManager().findFragmentById(R.id.MAR_mapFragment);
        mapFragment.getMapAsync(this);
        initobject(view);
        setListener();
        getActivityDetails();
    }

    void getActivityDetails() {

        // the argument carries three extra trailing digits that are dropped to get the activity id
        String s = getArguments().getInt("actid") + "";
        // For example, an argument of 42007 gives "42007", then "42", then id 42. The argument
        // needs at least four digits, or nothing is left to parse.
        String s1 = s.substring(0, s.length() - 3);
        int pid = Integer.parseInt(s1);
        // Each emission refreshes the text, both lists and the divider. showOrHideDivide runs last
        // so it sees the final visibility of both sections.
        myActivityViewModel.getSimlePhysicalActivity(pid).observe(this, new Observer<PhysicalActivity>() {
            @Override
            public void onChanged(@Nullable PhysicalActivity pa) {
                activity = pa;
                setValue();
                setGalleryAdapter();
                setFriendsAdapter();
                showOrHideDivide();
            }
        });

    }

    void initobject(View view) {
        txt_actname = view.findViewById(R.id.MAR_txtactivityname);
        txt_acttype = view.findViewById(R.id.MAR_txtactivitytype);
        txt_consumedcallaries = view.findViewById(R.id.MAR_txtconsumedcallaries);
        txt_covereddistance = view.findViewById(R.id.MAR_txtcovereddistance);
        txt_durationtime = view.findViewById(R.id.MAR_txtdurationtime);
        txt_averagespeed = view.findViewById(R.id.MAR_txtaveragespeed);
        rv_gallery = view.findViewById(R.id.MAR_rvgallery);
        rv_friends = view.findViewById(R.id.MAR_rvfriends);
        iv_back = view.findViewById(R.id.TI_ivback);
        // Looked up through getView(), which already returns the inflated view during
        // onViewCreated.
        TextView tv_title = getView().findViewById(R.id.TI_txttitle);
        tv_title.setTypeface(tv_title.getTypeface(), Typeface.BOLD);
        tv_title.setText("فعالیت من");
        iv_divider = view.findViewById(R.id.MAR_ivdivider);
        ll_withfriends = view.findViewById(R.id.MAR_llwithFriends);
        ll_gallery = view.findViewById(R.id.MAR_llgallery);
    }

    void setListener() {
        iv_back.setOnClickListener(this);
    }

    /**
     * Requires activity to be set. Raw stored values are scaled for display with two decimals: for
     * example, 2500 calories shows as 2.50 and 1534 meters as 1.53.
     */
    void setValue() {
        PhysicalActivityType type = activity.getActionType();
        txt_actname.setText(String.format(getString(R.string.activitynameformatter), activity.getName()));
        txt_acttype.setText(String.format(getString(R.string.activitytypeformatter), type.getFname()));

        // duration time
        String time = Commander.parseTime(activity.getDuratin());
        txt_durationtime.setText(time);

        // kilocalory is 1000 calory
        float f = ((float) activity.getCalory() / 1000);
        float cal = f;
        txt_consumedcallaries.setText(String.format(getString(R.string.calformatter), String.format("%.2f", cal)));

        // kilometer is 1000 meter
        Float f2 = ((float) activity.getDistance() / 1000);
        float dis = f2;
        txt_covereddistance.setText(String.format(getString(R.string.kilometerformatter),
                String.format("%.2f", dis)));
        // average speed
        txt_averagespeed.setText(String.format(getString(R.string.speedformatter), String.format("%.2f", activity.getAvgSpeed())));
        // Marks the data as ready. If the map is already up, its observer draws the path now;
        // otherwise onMapReady picks up this latest value when it starts observing.
        dataIsReady.postValue(map);
    }

    /**
     * The gallery section is shown only for a non-null, non-empty image list; otherwise it is
     * hidden and the divider is recomputed.
     */
    void setGalleryAdapter() {
        rv_gallery.setLayoutManager(new LinearLayoutManager(getActivity(), RecyclerView.HORIZONTAL, false));
        rv_gallery.setHasFixedSize(true);
        List<String> list = activity.getImageList();

        if (activity.getImageList() != null) {
            if (activity.getImageList().size() > 0) {
                ll_gallery.setVisibility(View.VISIBLE);

                MyActGalleryAdapter adapter = new MyActGalleryAdapter(getActivity(), list);
                rv_gallery.setAdapter(adapter);
                Log.i(this.getClass().getName(), activity.getImageList().toString());
            } else {
                Log.i(this.getClass().getName(), "image list is null");
                ll_gallery.setVisibility(View.GONE);
                showOrHideDivide();
            }
        } else {
            Log.i(this.getClass().getName(), "image list is null");
            ll_gallery.setVisibility(View.GONE);
            showOrHideDivide();
        }

    }

    /**
     * The divider stays visible unless both the gallery and the friends sections are GONE.
     */
    public void showOrHideDivide() {
        if ((ll_gallery.getVisibility() == View.GONE && ll_withfriends.getVisibility() == View.GONE)) {
            iv_divider.setVisibility(View.GONE);
        } else {
            iv_divider.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The friends section is hidden for a null or empty list. For a non-empty list, its visibility
     * is left as the layout sets it.
     */
    void setFriendsAdapter() {
        rv_friends.setLayoutManager(new LinearLayoutManager(getActivity(), RecyclerView.HORIZONTAL, false));
        rv_friends.setHasFixedSize(true);
        List<Friend> lis = activity.getWithFriends();
        if (lis != null) {
            if (lis.size() > 0) {

                MyActFriendAdapter adapter2 = new MyActFriendAdapter(getActivity(), lis);
                rv_friends.setAdapter(adapter2);
            } else {
                ll_withfriends.setVisibility(View.GONE);
                showOrHideDivide();
            }

        } else {
            ll_withfriends.setVisibility(View.GONE);
            showOrHideDivide();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.TI_ivback:
                Navigation.findNavController(v).navigateUp();
                break;
        }

    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        map = googleMap;
        // Called here too, because the map can become ready before or after the data sets the
        // sections' visibility.
        showOrHideDivide();
        dataIsReady.observe(this, new Observer<GoogleMap>() {
            @Override
            public void onChanged(@Nullable GoogleMap googleMap) {

                // The observer ignores its argument and uses the map field; with no activity
                // loaded yet, there is nothing to draw.
                if (activity != null) {
                    final List<LatLng> latLngList = activity.getPathList();


                    // A path is drawn only when it holds at least one point, since the first and
                    // last points are read directly. A single point puts both markers at the same
                    // position.
                    if (latLngList != null && !latLngList.isEmpty()) {
                        LatLng startPoint = new LatLng(latLngList.get(0).latitude, latLngList.get(0).longitude);
                        LatLng endPoint = new LatLng(latLngList.get(latLngList.size() - 1).latitude, latLngList.get(latLngList.size() - 1).longitude);
                        PolylineOptions options = new PolylineOptions();
                        for (int i = 0; i < latLngList.size(); i++) {
                            options.add(latLngList.get(i));
                        }
                        map.addPolyline(options);
                        // Red marks the first recorded point and green the last; the camera then
                        // zooms to level 15 on the start point.
                        map.addMarker(new MarkerOptions().position(startPoint).icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_RED)).title("نقطه شروع"));
                        map.addMarker(new MarkerOptions().position(endPoint).icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_GREEN)).title("نقطه پایان"));
                        LatLng latLng = new LatLng(latLngList.get(0).latitude, latLngList.get(0).longitude);
                        map.animateCamera(CameraUpdateFactory.newLatLngZoom(latLng, 15));
                    }
                }
            }
        });
    }
}
