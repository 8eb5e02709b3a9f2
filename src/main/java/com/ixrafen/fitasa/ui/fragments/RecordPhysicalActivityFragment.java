/*
 * Records one physical activity (menu 1). The user picks its type in the activity-type dialog
 * (ActDetails), starts and stops. While it runs, a chronometer shows the time and the GPS
 * provider's fixes make the route and the distance. Stop builds the PhysicalActivity: duration,
 * distance, average speed (m/s), pace (s/m), route, start date and time, and calories from the
 * MET of the type's PhysicalType and the weight WeightActivity stores. It hands the activity to
 * SavePhysicalActivity through the toSavePhysical action as the extra "activityPhysical".
 */
package com.ixrafen.fitasa.ui.fragments;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.Chronometer;
import android.widget.ExpandableListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.navigation.Navigation;

import com.ixrafen.fitasa.R;
import com.ixrafen.fitasa.model.ActDetails;
import com.ixrafen.fitasa.model.PhysicalActivity;
import com.ixrafen.fitasa.model.PhysicalActivityType;
import com.ixrafen.fitasa.model.PhysicalType;
import com.ixrafen.fitasa.ui.adapters.TypeListAdapter;
import com.google.android.gms.maps.model.LatLng;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import saman.zamani.persiandate.PersianDate;

public class RecordPhysicalActivityFragment extends Fragment implements View.OnClickListener, LocationListener {

    private static final int REQUEST_LOCATION_PERMISSION = 126;

    /**
     * ActDetails numbers its child types from 13 on in PhysicalType's order (with the same MET),
     * so a child's PhysicalType id is its id less this.
     */
    private static final int PHYSICAL_TYPE_OFFSET = 13;

    private TextView txtActivityType;
    private Chronometer chrDuration;
    private Button btnStart, btnStop;
    private ArrayList<PhysicalActivityType> actionList;
    private PhysicalActivityType selectedActionType;
    private LocationManager locationManager;

    private List<LatLng> pathList;
    private Location lastLocation;
    private float distance;
    private long startElapsed;
    private String startDate, startTime;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.h_fragment_record_physical, container, false);
        txtActivityType = view.findViewById(R.id.RPA_txtActivityType);
        chrDuration = view.findViewById(R.id.RPA_chrDuration);
        btnStart = view.findViewById(R.id.RPA_btnStart);
        btnStop = view.findViewById(R.id.RPA_btnStop);
        txtActivityType.setOnClickListener(this);
        btnStart.setOnClickListener(this);
        btnStop.setOnClickListener(this);
        actionList = new ActDetails().getPhysicalActivityTypesList(requireContext(), true);
        locationManager = (LocationManager) requireContext().getSystemService(Context.LOCATION_SERVICE);
        return view;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.RPA_txtActivityType:
                showTypeDialog();
                break;
            case R.id.RPA_btnStart:
                // Without a type there is nothing to compute calories from, so the type comes first.
                if (selectedActionType == null) {
                    showTypeDialog();
                } else if (ContextCompat.checkSelfPermission(requireContext(),
                        Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                    startRecording();
                } else {
                    requestPermissions(new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, REQUEST_LOCATION_PERMISSION);
                }
                break;
            case R.id.RPA_btnStop:
                stopRecording(v);
                break;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (requestCode == REQUEST_LOCATION_PERMISSION && grantResults.length > 0
                && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            startRecording();
        }
    }

    /**
     * The same dialog as the group form's: categories with their child types; a child is chosen.
     */
    private void showTypeDialog() {
        final Dialog dialog = new Dialog(requireContext());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_select_activity_type);
        ExpandableListView elvActionsType = dialog.findViewById(R.id.DSAT_elvActionsTypeList);
        elvActionsType.setAdapter(new TypeListAdapter(requireContext(), actionList));
        elvActionsType.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView expandableListView, View view, int parent, int child, long l) {
                selectedActionType = actionList.get(parent).getChildsList().get(child);
                txtActivityType.setText(selectedActionType.getFname());
                dialog.dismiss();
                return true;
            }
        });
        dialog.show();
    }

    @SuppressLint("MissingPermission")
    private void startRecording() {
        pathList = new ArrayList<>();
        lastLocation = null;
        distance = 0;
        PersianDate now = new PersianDate();
        startDate = String.format(Locale.US, "%d/%02d/%02d", now.getShYear(), now.getShMonth(), now.getShDay());
        startTime = String.format(Locale.US, "%02d:%02d", now.getHour(), now.getMinute());
        startElapsed = SystemClock.elapsedRealtime();
        locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 1000, 0, this);
        chrDuration.setBase(startElapsed);
        chrDuration.start();
        txtActivityType.setEnabled(false);
        btnStart.setVisibility(View.GONE);
        btnStop.setVisibility(View.VISIBLE);
    }

    private void stopRecording(View v) {
        locationManager.removeUpdates(this);
        chrDuration.stop();
        long duration = (SystemClock.elapsedRealtime() - startElapsed) / 1000;
        PhysicalType physicalType = physicalTypeOf(selectedActionType);
        int weight = requireContext().getSharedPreferences("UserData", Context.MODE_PRIVATE).getInt("weight", 70);

        PhysicalActivity activity = new PhysicalActivity();
        activity.setType(physicalType.getId());
        activity.setMet(physicalType.getMet());
        activity.setActionType(selectedActionType);
        activity.setDuratin(duration);
        activity.setDistance(distance);
        activity.setAvgSpeed(duration > 0 ? distance / duration : 0f);
        activity.setPace(distance > 0 ? duration / distance : 0f);
        // MET times kilograms times hours gives kilocalories; the app keeps calories (the
        // timeline and the report divide by 1000).
        activity.setCalory(physicalType.getMet() * weight * duration / 3600f * 1000f);
        activity.setPathList(pathList);
        activity.setImageList(new ArrayList<String>());
        activity.setStartDate(startDate);
        activity.setStartTime(startTime);

        txtActivityType.setEnabled(true);
        btnStop.setVisibility(View.GONE);
        btnStart.setVisibility(View.VISIBLE);
        Bundle bundle = new Bundle();
        bundle.putParcelable("activityPhysical", activity);
        Navigation.findNavController(v).navigate(R.id.toSavePhysical, bundle);
    }

    /**
     * The housework type (id 11) comes before the ones PhysicalType lists in order, and stands
     * for the daily activity.
     */
    private static PhysicalType physicalTypeOf(PhysicalActivityType type) {
        for (PhysicalType physicalType : PhysicalType.values()) {
            if (physicalType.getId() == type.getId() - PHYSICAL_TYPE_OFFSET) {
                return physicalType;
            }
        }
        return PhysicalType.dailyActivity;
    }

    @Override
    public void onLocationChanged(@NonNull Location location) {
        if (lastLocation != null) {
            distance += lastLocation.distanceTo(location);
        }
        lastLocation = location;
        pathList.add(new LatLng(location.getLatitude(), location.getLongitude()));
    }

    @Override
    public void onDestroyView() {
        locationManager.removeUpdates(this);
        super.onDestroyView();
    }
}
