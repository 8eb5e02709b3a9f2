/*
 * Keeps the user's friends: the phone contacts who use the app, stored as Friend rows of FitasaDB.
 * checkAllContacts reads the phone's contacts off the main thread, sends their standardised
 * numbers to the server (Group/GroupCLass/CheckContacts) and stores the contacts whose numbers the
 * server knows. getAllFriends returns the DAO's LiveData, so screens see the new rows at once.
 */
package com.ixrafen.fitasa.data.repositories;

import android.Manifest;
import android.app.Application;
import android.content.ContentResolver;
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
import com.ixrafen.fitasa.data.util.UserProfiler;
import com.ixrafen.fitasa.model.Friend;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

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
                    Map<String, Friend> contacts = readContacts();
                    if (contacts.isEmpty())
                        return;
                    Response<ResponseBody> response = new RetrofitCallServer("https://api-service.example/").getResponse()
                            .checkContacts(new JSONArray(contacts.keySet()).toString(), UserProfiler.getToken(application)).execute();
                    if (!response.isSuccessful() || response.body() == null)
                        return;
                    JSONObject result = new JSONObject(response.body().string());
                    if (result.getInt("Code") != 200)
                        return;
                    JSONArray known = result.getJSONArray("Result");
                    List<Friend> friends = new ArrayList<>();
                    for (int i = 0; i < known.length(); i++) {
                        Friend friend = contacts.get(known.getString(i));
                        if (friend != null)
                            friends.add(friend);
                    }
                    firendsDAO.insertFriends(friends);
                } catch (Exception e) {
                    Log.e("FriendsRepository", "contacts check failed", e);
                }
            }
        }).start();
    }

    /**
     * The phone's contacts by standardised mobile number; the user's own number and numbers that
     * aren't mobile numbers are left out.
     */
    private Map<String, Friend> readContacts() {
        Map<String, Friend> contacts = new LinkedHashMap<>();
        String ownNumber = application.getSharedPreferences("user", Context.MODE_PRIVATE).getString("MobileNumber", "");
        ContentResolver cr = application.getContentResolver();
        Cursor cursor = cr.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null, null, null, null);
        if (cursor == null)
            return contacts;
        while (cursor.moveToNext()) {
            String number = cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
            String phone = number == null ? null : Formater.getStandardMobileNumber(number.replace(" ", ""));
            if (phone == null || phone.equals(ownNumber))
                continue;
            Friend friend = new Friend();
            friend.setId(cursor.getInt(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.CONTACT_ID)));
            friend.setFirstName(cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME)));
            friend.setPhone(phone);
            friend.setImage(cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.PHOTO_URI)));
            contacts.put(phone, friend);
        }
        cursor.close();
        return contacts;
    }
}
