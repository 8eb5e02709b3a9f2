/*
 * Keeps the user's friends: the phone contacts who use the app, stored as Friend rows of FitasaDB.
 * checkAllContacts reads the phone's contacts off the main thread, sends their standardised
 * numbers to the server (Group/GroupCLass/CheckContacts) as a JSON array and stores the accounts
 * the server answers with ({"Contacts": [...]} in Result, read by JsonParser.parseContactsList,
 * the user's own number left out). getAllFriends returns the DAO's LiveData, so screens see the
 * new rows at once.
 */
package com.ixrafen.fitasa.data.repositories;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.provider.ContactsContract;
import android.util.Log;

import androidx.core.app.ActivityCompat;
import androidx.lifecycle.LiveData;

import com.ixrafen.fitasa.data.api.service.RetrofitCallServer;
import com.ixrafen.fitasa.data.db.FitasaDB;
import com.ixrafen.fitasa.data.db.dao.FirendsDAO;
import com.ixrafen.fitasa.data.util.Formater;
import com.ixrafen.fitasa.data.util.JsonParser;
import com.ixrafen.fitasa.data.util.UserProfiler;
import com.ixrafen.fitasa.model.Friend;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import okhttp3.ResponseBody;
import retrofit2.Response;

public class FriendsRepository {
    private Application application;
    private FirendsDAO firendsDAO;

    public FriendsRepository(Application application) {
        this.application = application;
        firendsDAO = FitasaDB.getFitasaDB(application).firendsDAO();
    }

    public void insertFriend(final Friend friend) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                firendsDAO.insertFriend(friend);
            }
        }).start();
    }

    public LiveData<List<Friend>> getAllFriends() {
        return firendsDAO.getAllFriends();
    }

    public void checkAllContacts() {
        if (ActivityCompat.checkSelfPermission(application, Manifest.permission.READ_CONTACTS) != PackageManager.PERMISSION_GRANTED)
            return;
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Set<String> numbers = readContactNumbers();
                    if (numbers.isEmpty())
                        return;
                    Response<ResponseBody> response = new RetrofitCallServer("https://api-service.example/").getResponse()
                            .checkContacts(new JSONArray(numbers).toString(), UserProfiler.getToken(application)).execute();
                    if (!response.isSuccessful() || response.body() == null)
                        return;
                    JSONObject result = new JSONObject(response.body().string());
                    if (result.getInt("Code") != 200)
                        return;
                    String ownNumber = application.getSharedPreferences("user", Context.MODE_PRIVATE).getString("MobileNumber", "");
                    firendsDAO.insertFriends(JsonParser.parseContactsList(result.getString("Result"), ownNumber));
                } catch (Exception e) {
                    Log.e("FriendsRepository", "contacts check failed", e);
                }
            }
        }).start();
    }

    /**
     * The standardised mobile numbers of the phone's contacts; numbers that aren't mobile numbers
     * are left out.
     */
    private Set<String> readContactNumbers() {
        Set<String> numbers = new LinkedHashSet<>();
        Cursor cursor = application.getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null, null, null, null);
        if (cursor == null)
            return numbers;
        while (cursor.moveToNext()) {
            String number = cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
            String phone = number == null ? null : Formater.getStandardMobileNumber(number.replace(" ", ""));
            if (phone != null)
                numbers.add(phone);
        }
        cursor.close();
        return numbers;
    }
}
