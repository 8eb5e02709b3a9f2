/*
 * Keeps the friend list in step with the phone's contacts. On start it registers a ContactObserver
 * on the contacts provider, which checks all contacts with the server at once and again on later
 * changes (FriendsRepository.checkAllContacts stores those who use the app as Friend rows); the
 * observer is unregistered when the service is destroyed. MainActivity starts it once
 * READ_CONTACTS is granted.
 */
package com.ixrafen.fitasa.data.services;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.provider.ContactsContract;

import com.ixrafen.fitasa.data.util.ContactObserver;

public class ContactWatchService extends Service {
    private ContactObserver contactObserver;

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (contactObserver == null) {
            contactObserver = new ContactObserver(new Handler(Looper.getMainLooper()), getApplication());
            getContentResolver().registerContentObserver(ContactsContract.Contacts.CONTENT_URI, true, contactObserver);
        }
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        if (contactObserver != null)
            getContentResolver().unregisterContentObserver(contactObserver);
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
