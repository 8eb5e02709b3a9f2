/*
 * Numbers each file path passed to call and hands back a content address ending in that number;
 * openFile later turns the number back into the path and opens the file itself. A path must
 * therefore go through call before its address can be opened. Query and the write methods return
 * null or zero.
 */
package com.ixrafen.fitasa;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.List;

/**
 * The phone's media store: Android hands a file:// address that an app of target SDK under 30
 * puts in an intent to it ("scan_file"), and sends the content:// address it gives instead.
 */
public class PhoneMedia extends ContentProvider {
    /**
     * Index i holds the path behind address number i + 1, and a path is stored once.
     */
    private final List<String> files = new ArrayList<>();

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Bundle call(String method, String path, Bundle extras) {
        if (!files.contains(path))
            files.add(path);
        Bundle out = new Bundle();
        // The first new path gets .../file/1, the next .../file/2, and calling again with the
        // first path gives .../file/1 again.
        out.putParcelable(Intent.EXTRA_STREAM, Uri.parse("content://media/external/file/" + (files.indexOf(path) + 1)));
        return out;
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        // Number 2 reads index 1.
        File file = new File(files.get(Integer.parseInt(uri.getLastPathSegment()) - 1));
        return ParcelFileDescriptor.open(file, ParcelFileDescriptor.parseMode(mode));
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
        return null;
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
