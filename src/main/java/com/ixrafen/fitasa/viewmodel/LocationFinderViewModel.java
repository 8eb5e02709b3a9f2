/*
 * Fetches nearby gyms by building a JSON filter that carries a location, and also reads one gym's
 * info using the token and gender kept in the "user" preferences. FilterModel objects become
 * filter strings through ParseGymDetails. Each call makes its own LocationFinderRepository.
 */
package com.ixrafen.fitasa.viewmodel;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;

import com.ixrafen.fitasa.data.json_parser.ParseGymDetails;
import com.ixrafen.fitasa.data.repositories.LocationFinderRepository;
import com.ixrafen.fitasa.model.FilterModel;
import com.ixrafen.fitasa.model.GymModel;
import com.ixrafen.fitasa.ui.fragments.LocationFinderMapFragment;
import com.google.android.gms.maps.model.LatLng;

import java.util.List;

import org.json.JSONException;

public class LocationFinderViewModel extends AndroidViewModel {

    public LocationFinderViewModel(@NonNull Application application) {
        super(application);
    }

    /**
     * In mode 2 the coordinates come from the static LocationFinderMapFragment.LAT and LNG. Any
     * other mode uses lng. lng is read before the mode check, so it must be non-null even in mode
     * 2.
     */
    public LiveData<List<GymModel>> getNearGyms( String token , int PageNumber, int PageSize, String filter,int mode,LatLng lng){
        float lat = (float) lng.latitude, lng2 = (float) lng.longitude;

        if(mode==2){
            lat=LocationFinderMapFragment.LAT;
            lng2=LocationFinderMapFragment.LNG;
        }else if(mode==1){
            lat= (float) lng.latitude;
            lng2=(float)lng.longitude;
        }
        LocationFinderRepository locationFinderRepository = new LocationFinderRepository();
        String newFilter;
        // A non-empty filter must contain the quoted marker "#" exactly twice. The split leaves
        // three pieces, and latitude and longitude take the markers' places. For example,
        // {"userLocation":{"lat":"#","long":"#"}} with 35.7 and 51.4 becomes
        // {"userLocation":{"lat":35.7,"long":51.4}}. Fewer markers throw
        // ArrayIndexOutOfBoundsException.
        if(filter!=null&&!filter.trim().equals("{}")) {
         String [] strings=filter.split("\"#\"");
         newFilter=strings[0]+lat+strings[1]+lng2+strings[2];
        }
         else {
            // A null or "{}" filter is replaced by a filter that holds only the user location.
            newFilter="{"+"\"userLocation\":{\"lat\":"+lat+","+"\"long\":"+lng2+"}"+"}";
        }
        Log.e("js",newFilter);
        LiveData<List<GymModel>> liveData = locationFinderRepository.getNearGym(token,PageNumber,PageSize,newFilter);

        return liveData;
    }

    public LiveData<GymModel> getGymInfo(int id) {

        SharedPreferences prfs = getApplication().getSharedPreferences("user", Context.MODE_PRIVATE);
        // The token defaults to "no token" and the gender to an empty string when they are not
        // stored.
        String token = prfs.getString("Api-Token", "no token");
        String gender=prfs.getString("Gender","");
        LocationFinderRepository locationFinderRepository = new LocationFinderRepository();
        return locationFinderRepository.getGymInfo(id,token,gender);
    }
    public  String getObject(FilterModel filterModel) throws JSONException {
       return    new ParseGymDetails().getObjectFilter(filterModel);
    }
}
