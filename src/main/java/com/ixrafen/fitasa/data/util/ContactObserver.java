/*
 * Watches the device contacts and, when a change is reported, reads the most recently updated
 * contact that has a phone number into a Friend and checks all contacts with the server again
 * (FriendsRepository.checkAllContacts). When READ_CONTACTS is granted, the two-argument
 * constructor checks all contacts once and records the current contact count in the static count
 * field. onChange compares each
 * new count with that value to tell additions or edits apart from deletions. getUserContactsList
 * reads every contact's phone numbers into Friend objects.
 */
package com.ixrafen.fitasa.data.util;

import android.Manifest;
import android.app.Application;
import android.content.ContentResolver;
import android.content.Context;
import android.content.pm.PackageManager;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.provider.ContactsContract;

import androidx.core.app.ActivityCompat;

import com.ixrafen.fitasa.data.repositories.FriendsRepository;
import com.ixrafen.fitasa.model.Friend;

import java.util.ArrayList;
import java.util.List;

public class ContactObserver extends ContentObserver {
    private Context context;
    /**
     * A single Friend reused by every onChange call, so each detected contact overwrites the
     * fields of the previous one.
     */
    private Friend friend = new Friend();
    private FriendsRepository friendsRepository;
    /**
     * Shared by all instances: the contact count last seen, used as the baseline that separates
     * growth from deletion.
     */
    private static int count = 0;
    public ContactObserver(Handler handler) {
        super(handler);
    }

    public ContactObserver(Handler handler, Application application) {
        super(handler);
        friendsRepository = new FriendsRepository(application);
        context = application.getApplicationContext();
        if (ActivityCompat.checkSelfPermission(context, Manifest.permission.READ_CONTACTS) == PackageManager.PERMISSION_GRANTED) {
            checkAllContacts();
            ContentResolver cr = context.getContentResolver();
            Cursor cursor = cr.query(ContactsContract.Contacts.CONTENT_URI, null, null, null, null);
            // The baseline count is taken at construction; without the permission, count keeps its
            // previous value, which is zero if it was never set.
            count = cursor.getCount();
            cursor.close();
        }

    }

    public void checkAllContacts() {
        friendsRepository.checkAllContacts();
    }

    @Override
    public void onChange(boolean selfChange, Uri uri) {
        super.onChange(selfChange, uri);
        if (!selfChange) {
            Cursor cursor = null;
            try {
                if (ActivityCompat.checkSelfPermission(context, Manifest.permission.READ_CONTACTS) == PackageManager.PERMISSION_GRANTED) {
                    ContentResolver cr = context.getContentResolver();
                    cursor = cr.query(ContactsContract.Contacts.CONTENT_URI, null, null, null, ContactsContract.Contacts.CONTACT_LAST_UPDATED_TIMESTAMP);
                    if (cursor != null && cursor.getCount() > 0) {
                        // the most recently updated contact is last
                        cursor.moveToLast();
                        int newCount = cursor.getCount();
                        // A contact is read only if it has a phone number and the total did not
                        // shrink. For example, with count at 10, an edit (10) or an addition (11)
                        // is read, but a deletion (9) just lowers the baseline to 9 in the else
                        // branch.
                        if ((Integer.parseInt(cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts.HAS_PHONE_NUMBER))) > 0) && (newCount >= count)) {
                            count = newCount;
                            String img = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts.PHOTO_URI));
                            String name = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME));
                            String id = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts._ID));
                            // The cursor now points at that contact's phone rows, and only the
                            // first number is used; spaces are removed before Formater normalizes
                            // it.
                            cursor.close();
                            cursor = cr.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null, ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = ?", new String[]{id}, null);
                            cursor.moveToFirst();
                            String phone = cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER)).replace(" ", "");
                            phone = Formater.getStandardMobileNumber(phone);
                            friend.setImage(img);
                            friend.setFirstName(name);
                            friend.setPhone(phone);
                            friend.setId(Integer.parseInt(id));
                            List<Friend> friendQueue = new ArrayList<>();
                            friendQueue.add(friend);
                            checkAllContacts();
                        }

                        else {
                            count = newCount;
                        }
                        cursor.close();
                    }
                }
            } catch (Exception e) {
                // Any failure, such as a missing column or an empty phone cursor, is printed and
                // the change is dropped, although count may already have been updated.
                e.printStackTrace();
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
    }

    private ArrayList<Friend> getUserContactsList() {
        ArrayList<Friend> friendList = new ArrayList<>();
        ContentResolver cr = context.getContentResolver();
        // The user's own number from the "user" preferences, empty if unset, is left out of the
        // list. It is compared as stored, without the space removal or Formater step used in
        // onChange.
        final String phoneNumber = context.getSharedPreferences("user", Context.MODE_PRIVATE).getString("MobileNumber", "");
        Cursor cursor = cr.query(ContactsContract.Contacts.CONTENT_URI, null, null, null, null);
        if (cursor.getCount() > 0) {
            while (cursor.moveToNext()) {
                String id = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts._ID));
                String name = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME));
                // HAS_PHONE_NUMBER is returned as a string and parsed, so only contacts with at
                // least one number are queried for phone rows.
                if (Integer.parseInt(cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts.HAS_PHONE_NUMBER))) > 0) {
                    Cursor pCur = cr.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null, ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = ?", new String[]{id}, null);
                    while (pCur.moveToNext()) {
                        String phoneNo = pCur.getString(pCur.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
                        // One Friend is created per phone row, so a contact with two numbers
                        // appears twice with the same id.
                        Friend friend = new Friend();
                        friend.setFirstName(name);
                        friend.setPhone(phoneNo);
                        friend.setId(Integer.parseInt(id));
                        if (!phoneNo.equals(phoneNumber))
                            friendList.add(friend);
                    }
                    pCur.close();
                }
            }
            cursor.close();
        }
        return friendList;
    }
}
