/*
 * Answers every contacts query with one row per entry of the static rows array, in array order,
 * whatever the uri, projection, selection or sort; the write methods change nothing and report
 * zero rows or a null uri.
 */
package com.ixrafen.fitasa;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;

/** The phone's contacts: a contacts provider whose rows (name, number) each test sets. */
public class PhoneContacts extends ContentProvider {
    static String[][] rows = {};

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
        MatrixCursor cursor = new MatrixCursor(new String[]{"_id", "contact_id", "display_name", "data1", "has_phone_number", "photo_uri"});
        // Row i gets _id and contact_id i + 1, so the first contact is 1; has_phone_number is
        // always 1 and photo_uri is always null.
        for (int i = 0; i < rows.length; i++)
            cursor.addRow(new Object[]{i + 1, i + 1, rows[i][0], rows[i][1], 1, null});
        return cursor;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] args) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] args) {
        return 0;
    }
}
