/*
 * Shows a vertically scrolling, paged list of gyms near the device in a RecyclerView. The adapter
 * is built over the shared `list` field, and two sources write to it. A MutableLiveData taken from
 * LocationFinderFragment replaces the list's contents whenever a new value is posted. Each
 * getNearGyms request instead appends a page of results and advances `pageid`. The first page
 * loads in setAdapter. Later pages load when a scroll ends at the bottom, or when the GPS provider
 * is enabled while the list is at its bottom. Location updates are registered in onStart and
 * removed in onStop.
 */
package com.ixrafen.fitasa.ui.fragments;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.ixrafen.fitasa.R;
import com.ixrafen.fitasa.data.util.Checker;
import com.ixrafen.fitasa.model.GymModel;
import com.ixrafen.fitasa.ui.adapters.LocationFnderAdapter;
import com.ixrafen.fitasa.viewmodel.LocationFinderViewModel;
import com.google.android.gms.maps.model.LatLng;
import com.obreno.rahimvand.mynearlocation.data.LocationUtils;

import java.util.ArrayList;
import java.util.List;

public class LocationFinderListFragment extends Fragment implements LocationListener, SwipeRefreshLayout.OnRefreshListener {

    /**
     * Scoped to this fragment by ViewModelProviders.of(this), and also handed to the adapter.
     */
    private LocationFinderViewModel viewModel;
    /**
     * Set in onAttach. All system-service and SharedPreferences lookups below depend on it, so
     * they only work after attachment.
     */
    private Context mContext;
    private View mView;
    private RecyclerView mRv_gym;

    /**
     * Page number for the next getNearGyms request. It starts at 1 and goes up right after each
     * request is issued, not when its result arrives.
     */
    private int pageid=1;

    private ProgressBar pb_main;
    /**
     * Backing list shared with the adapter. Observers mutate it in place and then notify the
     * adapter, so it must never be reassigned.
     */
    private ArrayList<GymModel> list = new ArrayList<>();

    /**
     * Static LiveData owned by LocationFinderFragment. Any value posted there, from either
     * fragment, replaces this list's contents.
     */
    private MutableLiveData<List<GymModel>> gymMutableLIst = LocationFinderFragment.setDataToSubFragmentMutableLive;

    private android.location.LocationManager mLocationManager;
    private LocationUtils locationUtils;


    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // Kept for later getSystemService and SharedPreferences calls.
        mContext = context;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.h_fragment_location_finder_list, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mView = view;
        // The view model must exist before setAdapter, which passes it to the adapter and calls
        // getNearGyms on it.
        viewModel = ViewModelProviders.of(this).get(LocationFinderViewModel.class);
        mLocationManager = (android.location.LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE);
        locationUtils=new LocationUtils();

        initObject();
        // Posts an empty list so the shared LiveData starts out cleared. The observer registered
        // in setAdapter then receives it and empties the list.
        gymMutableLIst.postValue(new ArrayList<>());
        setAdapter();

    }

    void initObject() {

        if (mView.getRootView() != null) {

            // The progress bar is looked up from the root view, not the fragment's own layout, so
            // it can be null when the host lacks that id.
            pb_main = mView.getRootView().findViewById(R.id.pb_main);
        }
        //RecyclerView
        mRv_gym = mView.findViewById(R.id.FLFL_rvgymlist);

    }

    void setAdapter() {

        // Passes the activity twice, once as a context and once as a second argument, along with
        // the shared list and the view model.
        LocationFnderAdapter locationFnderAdapter = new LocationFnderAdapter(getActivity(), list, getActivity(), viewModel);
        mRv_gym.setLayoutManager(new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false));
        mRv_gym.setHasFixedSize(true);
        mRv_gym.setAdapter(locationFnderAdapter);

        //observeIt
        list.clear();
        // Replaces rather than appends: each posted value clears the list first. A null value
        // leaves the list empty.
        gymMutableLIst.observe(this, new Observer<List<GymModel>>() {
            @Override
            public void onChanged(List<GymModel> gymModels) {

                list.clear();

                if (gymModels != null) {
                    list.addAll(gymModels);
                }

                mRv_gym.getAdapter().notifyDataSetChanged();
            }
        });


        // The token is read from the "user" preferences under "Api-Token"; an empty string is used
        // when it is absent.
        String api_token = mContext.getSharedPreferences("user", Context.MODE_PRIVATE).getString("Api-Token", "");
        // With location services off, only a dialog is shown, and neither the first page request
        // nor the scroll listener is set up.
        if(!Checker.isLocationServiceEnabled(mContext)){
            new com.ixrafen.fitasa.ui.custumwidgets.ProgressBar().locationDialog(mContext).show();
        }else {
            LatLng ll=locationUtils.getLocation(mContext,mLocationManager,this);
        // An exact (0.0, 0.0) result counts as no fix. Any fix with at least one nonzero
        // coordinate goes ahead; for example, (0.0, 51.4) passes.
        if(ll.latitude != 0.0 || ll.longitude != 0.0) {


            if (pb_main != null)
                pb_main.setVisibility(View.VISIBLE);
            // Observed with the view as lifecycle owner. The result is appended to whatever
            // the list already holds, so pages accumulate.
            viewModel.getNearGyms(api_token, pageid, 2, null, 2, ll ).observe(getViewLifecycleOwner(), new Observer<List<GymModel>>() {
                @Override
                public void onChanged(List<GymModel> gymModels) {
                    if (pb_main != null)
                        pb_main.setVisibility(View.GONE);
                    list.addAll(gymModels);

                    int currentSize = list.size();
                    if (mRv_gym.getAdapter() != null) {
                        mRv_gym.getAdapter().notifyDataSetChanged();
                        mRv_gym.getAdapter().notifyItemInserted(currentSize);
                    }
                }
            });
            pageid++;

            // load the next page once the list is scrolled to the bottom
            mRv_gym.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                    super.onScrollStateChanged(recyclerView, newState);
                    // canScrollVertically(1) being false means the list cannot scroll further
                    // down. This is true at the bottom, and also when the content is shorter than
                    // the view. Each scroll that comes to rest in that position requests the next page.
                    if (newState == RecyclerView.SCROLL_STATE_IDLE && !mRv_gym.canScrollVertically(1)) {
                        String api_token = getActivity().getSharedPreferences("user", Context.MODE_PRIVATE).getString("Api-Token", "");
                        LatLng ll = locationUtils.getLocation(getActivity(), mLocationManager, LocationFinderListFragment.this);

                        if (ll==null||ll.latitude != 0.0 || ll.longitude != 0.0) {

                           if (pb_main != null)
                               pb_main.setVisibility(View.VISIBLE);

                            viewModel.getNearGyms(api_token, pageid, 2, null, 2, ll).observe(getViewLifecycleOwner(), new Observer<List<GymModel>>() {
                                @Override
                                public void onChanged(List<GymModel> gymModels) {

                                    if (pb_main != null)
                                        pb_main.setVisibility(View.GONE);
                                    list.addAll(gymModels);

                                    int currentSize = list.size();
                                    if (mRv_gym.getAdapter() != null) {
                                        mRv_gym.getAdapter().notifyDataSetChanged();
                                        mRv_gym.getAdapter().notifyItemInserted(currentSize);
                                    }
                                }
                            });
                            pageid++;
                        }else {
                            // Shows a short toast in Persian saying the user's location is
                            // unavailable.
                            Toast.makeText(getActivity(), "موقعیت مکانی شما در دسترس نیست", Toast.LENGTH_SHORT).show();}
                    }
                }
            });
        }else {
                Toast.makeText( getActivity(), "موقعیت مکانی شما در دسترس نیست", Toast.LENGTH_SHORT ).show();
            }
        }

    }

    /**
     * Left empty because the location is read on demand through getLocation instead of from these
     * callbacks.
     */
    @Override
    public void onLocationChanged(@NonNull Location location) {

    }

    @Override
    public void onProviderEnabled(@NonNull String provider) {
        // Reacts only to the GPS provider, and only while the list is at its bottom. At that point
        // it requests the next page just as the scroll listener does.
        if (provider.equals( LocationManager.GPS_PROVIDER )){
            if (!mRv_gym.canScrollVertically(1)) {
                String api_token = getActivity().getSharedPreferences("user", Context.MODE_PRIVATE).getString("Api-Token", "");
                LatLng ll = locationUtils.getLocation(getActivity(), mLocationManager,LocationFinderListFragment.this);



                if (ll.latitude != 0.0 || ll.longitude != 0.0) {

                    if (pb_main != null)
                        pb_main.setVisibility(View.VISIBLE);

                    viewModel.getNearGyms(api_token, pageid, 2, null, 2, ll).observe(getViewLifecycleOwner(), new Observer<List<GymModel>>() {
                        @Override
                        public void onChanged(List<GymModel> gymModels) {

                            if (pb_main != null)
                                pb_main.setVisibility(View.GONE);
                            list.addAll(gymModels);

                            int currentSize = list.size();
                            if (mRv_gym.getAdapter() != null) {
                                mRv_gym.getAdapter().notifyDataSetChanged();
                                mRv_gym.getAdapter().notifyItemInserted(currentSize);
                            }

                        }
                    });
                    pageid++;
                }else {
                    Toast.makeText(getActivity(), "موقعیت مکانی شما در دسترس نیست", Toast.LENGTH_SHORT).show();}
            }
        }

    }

    @Override
    public void onProviderDisabled(@NonNull String provider) {

    }

    /**
     * Required by SwipeRefreshLayout.OnRefreshListener; a refresh does nothing here.
     */
    @Override
    public void onRefresh() {

    }

    @Override
    public void onStart() {
        super.onStart();
        // The manager is fetched again here because onStop sets the field to null.
        mLocationManager = (android.location.LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE);
        // Starts location updates with this fragment as the listener. onStop makes the same call
        // with `true` instead of `false`.
        locationUtils.getNewLocationFromService(mContext,mLocationManager,this,false);
    }

    @Override
    public void onStop() {
        super.onStop();

        // An IllegalArgumentException from either call is printed and then ignored, so onStop
        // always reaches the nulling step below.
        try{
            mLocationManager.removeUpdates(this);
            locationUtils.getNewLocationFromService(mContext,mLocationManager,this,true);
        }catch (IllegalArgumentException e){
            e.printStackTrace();
        }
        mLocationManager=null;

    }

    /**
     * Empty implementation of the older LocationListener status callback.
     */
    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {

    }

}
