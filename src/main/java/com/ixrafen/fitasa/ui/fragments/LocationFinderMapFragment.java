/*
 * Shows nearby gyms as map markers and lets the user open one gym's details. Once the map is ready
 * and location permission is granted, it centres on the device, registers its map listeners, and
 * subscribes to a gym list shared with LocationFinderFragment through a static MutableLiveData.
 * New lists come from three sources: that shared LiveData, a camera pan of more than 20 km, and
 * location updates. Each source clears the map, stores the list in gymModelList and adds markers
 * tagged with their list position. A marker click fills a bottom card from that position, and a
 * card click fetches full gym info and opens GymInfoActivity.
 */
package com.ixrafen.fitasa.ui.fragments;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.app.ActivityCompat;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import com.bumptech.glide.Glide;
import com.ixrafen.fitasa.R;
import com.ixrafen.fitasa.data.util.Checker;
import com.ixrafen.fitasa.model.GymModel;
import com.ixrafen.fitasa.ui.activity.GymInfoActivity;
import com.ixrafen.fitasa.ui.activity.MainActivity;
import com.ixrafen.fitasa.viewmodel.LocationFinderViewModel;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.obreno.rahimvand.mynearlocation.data.LocationUtils;

import java.util.ArrayList;
import java.util.List;

public class LocationFinderMapFragment extends Fragment implements OnMapReadyCallback, GoogleMap.OnMapClickListener, GoogleMap.OnMarkerClickListener, GoogleMap.OnCameraMoveListener, GoogleMap.InfoWindowAdapter, View.OnClickListener, GoogleMap.OnCameraIdleListener, LocationListener {

    private LocationFinderViewModel mViewModel;
    private Context mContext;
    private GoogleMap mMap;
    private ConstraintLayout mCv_windows;
    /**
     * Static camera target, overwritten as floats on every camera move.
     */
    public static float LAT, LNG;
    private ProgressBar pb_main;
    /**
     * Position in gymModelList of the last clicked marker. While it is -1 (no marker clicked yet),
     * a card click does nothing.
     */
    private int selectedid = -1;
    /**
     * Camera targets collected since the last search. The first entry is the anchor and the last
     * is the newest, and the distance between them decides whether a new search runs.
     */
    private ArrayList<LatLng> locationList = new ArrayList<>();
    private String token;
    /**
     * Forces the first camera idle to search whatever the distance. It is cleared after that idle
     * and after every location update.
     */
    private Boolean firsttime = true;
    /**
     * The list whose positions match the marker tags; whichever source delivered last replaces it.
     */
    private List<GymModel> gymModelList;
    private ImageView iv_logo;
    private TextView txt_windowaddress;
    private TextView txt_windowtitle;
    /**
     * The same LiveData object LocationFinderFragment exposes, so the parent's postings reach the
     * observers registered in setRecivedDataFromParentFragment.
     */
    private MutableLiveData<List<GymModel>> gymMutableLIst = LocationFinderFragment.setDataToSubFragmentMutableLive;
    /**
     * True means the map listeners are registered. refresh registers them only while this is
     * false.
     */
    private boolean mapInited = false;
    /**
     * Set in onMapReady; the location and permission callbacks move the camera only when it is
     * true.
     */
    private boolean isMapReady = false;
    /**
     * Only the first location update after creation, or after GPS is re-enabled, recentres the
     * camera.
     */
    private boolean isFirstChangeLocation = true;
    /**
     * Read in onProviderEnabled and cleared when the GPS provider is disabled.
     */
    private boolean isProviderEnabled = false;
    private LocationManager mLocationManager;

    private LocationUtils locationUtils;
    /**
     * Request code passed to requestPermissions and matched in onRequestPermissionsResult.
     */
    private int FINE_LOCATION_REQUEST = 394;
    /**
     * False while a getNearGyms request is outstanding and reset when its observer fires.
     * Overlapping triggers are dropped, not queued.
     */
    private Boolean canSearch = true;

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // Kept for preference reads, permission checks, toasts and starting activities.
        mContext = context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.h_fragment_location_finder_map, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        locationUtils = new LocationUtils();
        mViewModel = ViewModelProviders.of(this).get(LocationFinderViewModel.class);
        // Falls back to an empty string when no token is stored; it is passed as-is to every
        // getNearGyms call.
        token = mContext.getSharedPreferences("user", Context.MODE_PRIVATE).getString("Api-Token", "");
        mLocationManager = (LocationManager) mContext.getApplicationContext().getSystemService(Context.LOCATION_SERVICE);
        // The shared observers ignore empty lists, so posting one replaces any stale value without
        // drawing markers.
        gymMutableLIst.postValue(new ArrayList<>());
        SupportMapFragment m = (SupportMapFragment) getChildFragmentManager().findFragmentById(R.id.fragment_searchMap);
        // onMapReady runs later. mMap stays null until then, which is why the listener
        // registration and the shared-list subscription start from there.
        m.getMapAsync(this);
        initObject();
        setListener();
    }

    void initObject() {
        // Searched from the window's root view, not only this fragment's layout.
        pb_main = getView().getRootView().findViewById(R.id.pb_main);
        mCv_windows = getView().findViewById(R.id.FLFM_cvmarkerwindowinfobottom);
        // Stays hidden until a marker with a known list position is clicked.
        mCv_windows.setVisibility(View.GONE);
        txt_windowtitle = getView().findViewById(R.id.FLFM_txtgymname);
        iv_logo = getView().findViewById(R.id.FLFM_logo);
        txt_windowaddress = getView().findViewById(R.id.FLFM_txtgymaddress);
    }

    void setListener() {
        mCv_windows.setOnClickListener(this);
    }

    /**
     * Rasterises the drawable at its intrinsic size into an ARGB_8888 bitmap, which addmarker
     * turns into a marker icon. Before Lollipop the drawable is wrapped and mutated first, so
     * drawing it does not change shared drawable state.
     */
    public Bitmap getBitmapFromVectorDrawable(Context context, int drawableId) {
        Drawable drawable = AppCompatResources.getDrawable(context, drawableId);
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            drawable = (DrawableCompat.wrap(drawable)).mutate();
        }
        Bitmap bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        drawable.draw(canvas);
        return bitmap;
    }

    @Override
    public void onCameraMove() {
        LAT = (float) mMap.getCameraPosition().target.latitude;
        LNG = (float) mMap.getCameraPosition().target.longitude;
    }

    @Override
    public View getInfoWindow(Marker marker) {

        // This view is non-null, so the Maps API uses it as the whole info window and does not
        // consult getInfoContents.
        View v = getLayoutInflater().inflate(R.layout.layout_info_map_title, null);
        TextView title = v.findViewById(R.id.LIMT_txttitle);
        title.setText(marker.getTitle());
        return v;
    }

    @Override
    public View getInfoContents(Marker marker) {
        View v = getLayoutInflater().inflate(R.layout.layout_info_map_title, null);
        return v;
    }

    @Override
    public void onMapClick(LatLng latLng) {
        // Tapping empty map dismisses the gym card.
        if (mCv_windows.getVisibility() == View.VISIBLE)
            mCv_windows.setVisibility(View.GONE);
    }


    @Override
    public boolean onMarkerClick(Marker marker) {
        String title = marker.getTitle();
        // The tag is the list position set in addmarker, unboxed here and used to index
        // gymModelList.
        int id = (int) marker.getTag();
        selectedid = id;
        Log.w("marker tag", marker.getTag().toString() + " " + "gymModel size ");

        // With no list loaded, the card is hidden instead of filled.
        if (gymModelList != null && gymModelList.size() > 0) {
            String address = gymModelList.get(id).getAddress();
            if (mCv_windows.getVisibility() == View.GONE) {
                mCv_windows.setVisibility(View.VISIBLE);
            }
            String logo = gymModelList.get(id).getLogoUrl();
            // Loads the gym logo without the memory cache and shows the default drawable while
            // loading or on error.
            Glide.with(iv_logo.getContext()).load(logo).skipMemoryCache(true).error(R.drawable.muscle_man).placeholder(R.drawable.muscle_man).into(iv_logo);
            txt_windowtitle.setText(title);
            txt_windowaddress.setText(address);
        } else {
            if (mCv_windows.getVisibility() == View.VISIBLE)
                mCv_windows.setVisibility(View.GONE);
        }
        // Returning false keeps the map's default behaviour of centring on the marker and showing
        // its info window.
        return false;
    }

    @Override
    public void onMapReady(GoogleMap map) {
        mMap = map;
        isMapReady = true;
        mMap.getUiSettings().setMapToolbarEnabled(false);


        // Either fine or coarse permission is enough here. If neither is granted, both are
        // requested and the map is left without listeners.
        if (ActivityCompat.checkSelfPermission(mContext, Manifest.permission.ACCESS_FINE_LOCATION)
                != PackageManager.PERMISSION_GRANTED &&
                ActivityCompat.checkSelfPermission(mContext, Manifest.permission.ACCESS_COARSE_LOCATION)
                        != PackageManager.PERMISSION_GRANTED) {
            requestPermissions(
                    new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION},
                    FINE_LOCATION_REQUEST);
            return;
        }
        mMap.setMyLocationEnabled(true);
        // When location services are off, only a dialog is shown and no listeners are registered.
        if (!Checker.isLocationServiceEnabled(mContext)) {
            new com.ixrafen.fitasa.ui.custumwidgets.ProgressBar().locationDialog(mContext).show();
        } else {
            LatLng mLatLng = locationUtils.getNewLocationFromService(mContext, mLocationManager, this, false);
            // A (0, 0) result counts as having no position: a toast is shown and setup stops
            // before any listener is registered.
            if (mLatLng.latitude == 0 && mLatLng.longitude == 0){
                Toast.makeText(mContext,"موقعیت مکانی شما در دسترس نیست",Toast.LENGTH_SHORT).show();
                return;
            }
            if (mLatLng != null) {
                mapInited = true;
                mMap.setPadding(16, 16, 16, 16);
                // The camera idle at the end of this animation triggers the first search, because
                // firsttime is still true.
                mMap.animateCamera(CameraUpdateFactory.newLatLngZoom(mLatLng, 15f));
                mMap.setOnCameraIdleListener(this);
                mMap.setOnCameraMoveListener(this);
                mMap.setOnMarkerClickListener(this);
                mMap.setOnMapClickListener(this);
                mMap.setInfoWindowAdapter(this);
                // Subscribes only after the listeners are set, so mMap is ready when shared lists
                // arrive.
                setRecivedDataFromParentFragment();
            } else
                mapInited = false;
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.FLFM_cvmarkerwindowinfobottom:
                // Only acts once a marker has set a list position.
                if (selectedid != -1) {
                    getGymInfoData(selectedid);
                }
                break;
        }
    }

    void getGymInfoData(int selectedid) {
        // The dialog stays up until the gym info arrives or the lookup throws.
        Dialog pd = new com.ixrafen.fitasa.ui.custumwidgets.ProgressBar().progressDialog(mContext);
        pd.show();
        try {
            // If the position no longer fits the current list, the catch below dismisses the
            // dialog, shows a toast and hides the card.
            int GymId = gymModelList.get(selectedid).getId();
            mViewModel.getGymInfo(GymId).observe(this, new Observer<GymModel>() {
                @Override
                public void onChanged(GymModel gymModel) {
                    pd.dismiss();
                    try {
                        // A null response shows the not-found toast.
                        if (gymModel != null && gymModel.getGymName() != null && gymModel.getAddress() != null) {
                            Intent intent = new Intent(mContext, GymInfoActivity.class);
                            // The gym is handed over through this static field; the intent carries
                            // no extras.
                            MainActivity.GYMMODEL = gymModel;
                            mContext.startActivity(intent);
                        } else {
                            Toast.makeText(mContext, "اطلاعات باشگاه مورد نظر یافت نشد.", Toast.LENGTH_SHORT).show();
                        }
                    } catch (NullPointerException ignored) {
                        Log.e("gymmodel name", "" + ignored.getMessage());
                    }
                }
            });
        } catch (Throwable e) {
            pd.dismiss();
            e.printStackTrace();
            Toast.makeText(mContext, "لطفا مجدد تلاش نمایید", Toast.LENGTH_SHORT).show();
            if (mCv_windows.getVisibility() == View.VISIBLE)
                mCv_windows.setVisibility(View.GONE);
        }
    }

    @Override
    public void onCameraIdle() {
        // Appends the current target. Because the list was cleared after the last search, the
        // first entry is the first idle position after that search.
        locationList.add(new LatLng(mMap.getCameraPosition().target.latitude, mMap.getCameraPosition().target.longitude));

        int i = 0;
        Double lat1 = locationList.get(i).latitude;
        Double lon1 = locationList.get(i).longitude;
        Double lat2 = locationList.get(locationList.size() - 1).latitude;
        Double lon2 = locationList.get(locationList.size() - 1).longitude;
        Location locationA = new Location("A");
        locationA.setLatitude(lat1);
        locationA.setLongitude(lon1);
        Location locationB = new Location("B");
        locationB.setLatitude(lat2);
        locationB.setLongitude(lon2);
        // distanceTo gives metres. For example, list [B, C] with C 25 km from B gives 25000, which
        // passes the 20000 test, so a search runs at C and the list is cleared. For [B] alone the
        // distance is 0 and nothing runs.
        float distance = locationA.distanceTo(locationB);

        if (distance > 20000 || firsttime) {
            locationList.clear();
            Log.e("Distance", "distance is " + distance);
            LatLng here = new LatLng(mMap.getCameraPosition().target.latitude, mMap.getCameraPosition().target.longitude);
            // Returning here skips the reset of firsttime, so while the target stays at (0, 0)
            // each idle repeats this check.
            if (here.latitude == 0 && here.longitude == 0){
                Toast.makeText(mContext,"موقعیت مکانی شما در دسترس نیست",Toast.LENGTH_SHORT).show();
                return;
            }
            // If a request is still pending, this trigger is dropped, but the list is still
            // cleared and firsttime still reset.
            if (canSearch){
                canSearch = false;
                if (pb_main != null)
                    pb_main.setVisibility(View.VISIBLE);
                mViewModel.getNearGyms(token, 1, 1, LocationFinderFragment.FILTER, 1, here).observe(this, new Observer<List<GymModel>>() {
                    @Override
                    public void onChanged(List<GymModel> changedList) {
                        if (mCv_windows.getVisibility() == View.VISIBLE)
                            mCv_windows.setVisibility(View.GONE);
                        canSearch = true;
                        gymModelList = changedList;
                        if (pb_main != null)
                            pb_main.setVisibility(View.GONE);
                        // Clears every marker before redrawing, so an empty result leaves the map
                        // blank.
                        mMap.clear();
                        if (changedList.size() > 0) {
                            addmarker(changedList, mMap);
                        }

                    }

                });
            }
            firsttime = false;
        }
    }


    public void setRecivedDataFromParentFragment() {

        // Called from onMapReady and from every refresh. Each call registers another anonymous
        // observer with this fragment as lifecycle owner, so one posted list runs this body once
        // per registration.
        gymMutableLIst.observe(this, new Observer<List<GymModel>>() {
            @Override
            public void onChanged(List<GymModel> changedList) {
                // Empty lists, including the one posted in onViewCreated, change nothing, nor does
                // any list before the map is ready. A non-empty list replaces the markers and moves
                // the camera to its first gym at zoom 15.
                if (changedList.size() > 0 && mMap != null) {
                    if (mCv_windows.getVisibility() == View.VISIBLE)
                        mCv_windows.setVisibility(View.GONE);
                    mMap.clear();
                    gymModelList = changedList;
                    addmarker(changedList, mMap);
                    mMap.animateCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(changedList.get(0).getmLat(), changedList.get(0).getmLong()), 15f));

                }

            }
        });


    }


    /**
     * Builds all marker options first, then adds them. Each marker's tag is its position i, which
     * onMarkerClick uses to index gymModelList, so callers must store the same list there.
     */
    private void addmarker(List<GymModel> ize, GoogleMap mGoogleMap) {
        List<MarkerOptions> markersAdapter = new ArrayList<>();
        MarkerOptions markersMain;
        for (int i = 0; i < ize.size(); i++) {

            LatLng latLng = new LatLng(ize.get(i).getmLat(), ize.get(i).getmLong());

            // The icon comes from the gym type through getDrawableId and is rasterised again for
            // every marker.
            markersMain = new MarkerOptions().position(latLng).title(ize.get(i).getName())
                    .icon(BitmapDescriptorFactory.fromBitmap(getBitmapFromVectorDrawable(mContext, getDrawableId(ize.get(i).getGymTye())
                    )));

            markersAdapter.add(markersMain);
        }
        if (ize.size() > 0) {
            for (int i = 0; i < ize.size(); i++) {
                Marker marker = mGoogleMap.addMarker(markersAdapter.get(i));
                ize.get(i).getId();
                // the tag is the item's position in the list, used by onMarkerClick
                marker.setTag(i);
                Log.w("onGetNear", "item is" + i);
            }
        } else {
            Log.w("onGetNear", "list is empty");
        }


    }

    @Override
    public void onLocationChanged(Location location) {
        // On the first fix, the camera is centred on the position LocationUtils returns, not on
        // the location passed in.
        if (isFirstChangeLocation) {
            isFirstChangeLocation = false;
            if (isMapReady) {
                try {
                    LatLng latLng = locationUtils.getNewLocationFromService(mContext, mLocationManager, this, false);
                    mMap.animateCamera(CameraUpdateFactory.newLatLngZoom(latLng, 15f));
                } catch (SecurityException e) {
                    e.printStackTrace();
                }
            }
        }
        // Every update overwrites the last known position, stored as floats in the "place"
        // preferences.
        mContext.getSharedPreferences("place", Context.MODE_PRIVATE)
                .edit()
                .putFloat("lat", (float) location.getLatitude())
                .putFloat("lng", (float) location.getLongitude())
                .apply();
        // Runs on every update: it rechecks permission, registers the listeners if that has not
        // happened, and adds another shared-list observer.
        refresh();
        // Uses the same canSearch gate as onCameraIdle, searching at the reported position; only
        // until the first search, after which camera pans drive the searches.
        if (canSearch && firsttime){
            canSearch = false;
            if (pb_main != null)
                pb_main.setVisibility(View.VISIBLE);
            LatLng place = new LatLng(location.getLatitude(), location.getLongitude());
            mViewModel.getNearGyms(token, 1, 1, LocationFinderFragment.FILTER, 1, place)
                    .observe(this, new Observer<List<GymModel>>() {
                        @Override
                        public void onChanged(List<GymModel> changedList) {
                            if (mCv_windows.getVisibility() == View.VISIBLE)
                                mCv_windows.setVisibility(View.GONE);
                            canSearch = true;
                            gymModelList = changedList;
                            if (pb_main != null)
                                pb_main.setVisibility(View.GONE);
                            // mMap is null until onMapReady, so clearing is skipped if a result
                            // arrives first.
                            if(mMap!=null){
                                mMap.clear();
                            }

                            if (changedList.size() > 0 && mMap != null) {
                                addmarker(changedList, mMap);
                            }

                        }

                    });
        }
        // After this, the next camera idle searches only if the pan exceeds 20 km.
        firsttime = false;

    }

    @Override
    public void onProviderEnabled(String provider) {
        // When GPS comes back, refresh runs again and the next location update may recentre the
        // camera.
        if (provider.equals(LocationManager.GPS_PROVIDER) && !isProviderEnabled) {
            refresh();
            isFirstChangeLocation = true;

        }
    }

    @Override
    public void onProviderDisabled(String provider) {
        if (provider.equals(LocationManager.GPS_PROVIDER))
            isProviderEnabled = false;
    }

    /**
     * Requests permission and stops if neither is granted. Otherwise it registers the map
     * listeners once, while mapInited is false, then subscribes to the shared list.
     */
    public void refresh() {

        if (ActivityCompat.checkSelfPermission(mContext, Manifest.permission.ACCESS_FINE_LOCATION)
                != PackageManager.PERMISSION_GRANTED &&
                ActivityCompat.checkSelfPermission(mContext, Manifest.permission.ACCESS_COARSE_LOCATION)
                        != PackageManager.PERMISSION_GRANTED) {
            requestPermissions(
                    new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION},
                    FINE_LOCATION_REQUEST);
            return;
        }

        if (!mapInited && mMap != null) {
            mMap.setPadding(16, 16, 16, 16);
            mMap.setOnCameraIdleListener(this);
            mMap.setMyLocationEnabled(true);

            mMap.setOnCameraMoveListener(this);
            mMap.setOnMarkerClickListener(this);
            mMap.setOnMapClickListener(this);
            mMap.setInfoWindowAdapter(this);
            mapInited = true;
        }
        setRecivedDataFromParentFragment();

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        Log.e("LatLng", requestCode + " req");
        // Unlike onMapReady, this needs both fine and coarse permission. It only recentres the
        // camera and clears markers; it registers no listeners.
        if (requestCode == FINE_LOCATION_REQUEST) {
            if (ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED &&
                    ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {

                Log.e("LatLng", isMapReady + " ready");
                if (isMapReady) {
                    try {
                        LatLng latLng = locationUtils.getNewLocationFromService(mContext, mLocationManager, this, false);
                        Log.e("LatLng", latLng.toString());
                        mMap.clear();
                        mMap.animateCamera(CameraUpdateFactory.newLatLngZoom(latLng, 15f));

                    } catch (SecurityException e) {
                        e.printStackTrace();
                    }
                }
            }
        }

    }

    @Override
    public void onStart() {
        super.onStart();
        // onStop nulls the manager, so it is fetched again on every start before LocationUtils is
        // asked for a location with this fragment as listener.
        mLocationManager = (LocationManager) mContext.getApplicationContext().getSystemService(Context.LOCATION_SERVICE);
        locationUtils.getNewLocationFromService(mContext, mLocationManager, this, false);
    }

    @Override
    public void onStop() {
        super.onStop();
        try {
            // Detaches this listener before calling LocationUtils with the true flag. An
            // IllegalArgumentException from either call is only printed.
            mLocationManager.removeUpdates(this);
            locationUtils.getNewLocationFromService(mContext, mLocationManager, this, true);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
        mLocationManager = null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

    }

    /**
     * Maps a gym type number to its marker icon. Types 2 and 17, 3 and 4, 11 and 12, and 15 and 16
     * share icons, and any unlisted type gets the default icon.
     */
    private int getDrawableId(int id) {
        int idResource;
        switch (id) {
            case 1:
                idResource = R.drawable.ic_razmi;
                break;
            case 2:
            case 17:
                idResource = R.drawable.ic_dambel;
                break;

            case 3:
            case 4:
                idResource = R.drawable.ic_fitness;
                break;

            case 5:
                idResource = R.drawable.ic_footbal;
                break;

            case 6:
                idResource = R.drawable.ic_volleyball;
                break;

            case 7:
                idResource = R.drawable.ic_basketball;
                break;

            case 8:
                idResource = R.drawable.ic_raket;
                break;

            case 9:
                idResource = R.drawable.ic_swiming;
                break;

            case 10:
                idResource = R.drawable.ic_youga;
                break;

            case 11:
            case 12:
                idResource = R.drawable.ic_tirandazi;
                break;

            case 13:
                idResource = R.drawable.ic_asbsavari;
                break;

            case 14:
                idResource = R.drawable.ic_bilyard;
                break;

            case 15:
            case 16:
                idResource = R.drawable.ic_koshti;
                break;

            default:
                idResource = R.drawable.ic_majmoevarzashi;
                break;
        }
        return idResource;

    }

    /**
     * Provider status changes are ignored.
     */
    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {

    }
}
