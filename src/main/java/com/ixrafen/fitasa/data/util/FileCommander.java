/*
 * Handles image files under a FitAsa folder on external storage. It builds output paths for
 * captured photos, the user photo and temp thumbnails, decodes bitmaps from paths, writes scaled
 * JPEG thumbnails, and checks free space. The path builders create the folder on demand and return
 * null when it cannot be created, so callers must check for null before writing. The class holds
 * no state beyond its two folder-name constants.
 */
package com.ixrafen.fitasa.data.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ThumbnailUtils;
import android.os.Environment;
import android.os.StatFs;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;

public class FileCommander {

  private final String BASE_DIR = "FitAsa";
  private final String TEMP_DIR = "temp";

  public FileCommander() {
  }

  public Bitmap getImageFromBitmap(String path) {
    // Returns null for a null or empty path or a missing file. Otherwise it returns the decode
    // result, which is also null when the file is not a decodable image.
    if (path != null && !path.equals("")) {
      Log.d("FILE", "path: " + path);
      File file = new File(path);
      if (file.exists()) {
        Bitmap bmp = BitmapFactory.decodeFile(file.getAbsolutePath());
        Log.d("FILE", "success " + file.getPath() + "::::" + file.getAbsolutePath());
        return bmp;
      }
    }
    return null;
  }

  public File createTempFileName() throws IOException {

    File dir =
        new File(Environment.getExternalStorageDirectory()
            + File.separator
            + BASE_DIR, TEMP_DIR);
    // mkdirs() is tried only when the folder is missing; if it fails, the method returns null
    // instead of throwing.
    if (!dir.exists() && !dir.mkdirs()) {
      Log.e("FileCommander", "could not create temp directory");
      return null;
    }

    // createTempFile adds a unique part between prefix and suffix and creates the file, so
    // repeated calls do not reuse a name.
    File tempFile = File.createTempFile("THUMB_FITASA_", ".png", dir);
    return tempFile;
  }

  public void saveThumb(Bitmap bmp, File file, int size) {
    try {
      int x;
      int y;
      int w;
      int h;
      // Picks a square crop region centred along the longer side, with the shorter side as its
      // size, so the region stays inside it. Example: 400x300 gives x 50, w 300, y 0, h 300.
      if (bmp.getHeight() > bmp.getWidth()) {
        x = 0;
        w = bmp.getWidth();
        y = (bmp.getHeight() / 2) - (bmp.getWidth() / 2);
        h = bmp.getWidth();
      } else {
        x = (bmp.getWidth() / 2) - (bmp.getHeight() / 2);
        w = bmp.getHeight();
        y = 0;
        h = bmp.getHeight();
      }
      bmp = Bitmap.createBitmap(bmp, x, y, w, h);
      // The output is always 128x128 and JPEG-compressed, regardless of size or the file's .png
      // suffix. Any failure, including a null bmp or an unwritable file, is printed and swallowed,
      // so the caller gets no signal.
      bmp = Bitmap.createScaledBitmap(bmp, 128, 128, false);
      OutputStream fOut = new FileOutputStream(file);
      try {
        bmp.compress(Bitmap.CompressFormat.JPEG, 100, fOut);
        fOut.flush();
      } finally {
        fOut.close();
      }
      Log.d("FileCommander", "temp of image successfully saved");
    } catch (Throwable ex) {
      ex.printStackTrace();
    }
  }

  public Bitmap getBitmapFromPath(String path) {
    Log.w("FileCommander", "getTemp::path is " + path);
    File file = new File(path);
    return BitmapFactory.decodeFile(file.getAbsolutePath());
  }

  public File getOutPutMedaFile() {
    //Get the storage directory

    File mediaStorageDir = new File(Environment.getExternalStorageDirectory(), BASE_DIR);
    //Create the storage directory if it does not exist
    if (!mediaStorageDir.exists() && !mediaStorageDir.mkdirs()) {
      Log.e(FileCommander.class.getName(), "failed to create " + BASE_DIR + " directory");
      return null;
    }

    //Create a media file name
    String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
    // The timestamp has one-second resolution, so two calls within the same second return the same
    // file.
    File mediaFile = new File(mediaStorageDir.getPath() +
        File.separator +
        "IMG_FITASA_" + timeStamp + ".png");

    return mediaFile;

  }

  public File getOutPutUserPhoto() {
    //Get the storage directory
    File mediaStorageDir = new File(Environment.getExternalStorageDirectory(), BASE_DIR);
    //Create the storage directory if it does not exist
    if (!mediaStorageDir.exists() && !mediaStorageDir.mkdirs()) {
      Log.e(FileCommander.class.getName(), "failed to create " + BASE_DIR + " directory");
      return null;
    }
    //Create a media file name
    File mediaFile = new File(
        mediaStorageDir.getPath() + File.separator + "IMG_USER_FITASA.png");
    // The name is fixed, so every call returns the same file, and writing to it replaces the
    // previous user photo.
    return mediaFile;
  }

  public Bitmap createThumbnail(File filePath) {

    Bitmap bm = BitmapFactory.decodeFile(filePath.getAbsolutePath());

    int THUMBNAIL_SIZE = 96;

    Bitmap thumb = bm;

    try {
      thumb = ThumbnailUtils.extractThumbnail(thumb, THUMBNAIL_SIZE, THUMBNAIL_SIZE);
      // The output file is "THUMB" prepended to the file's name, in the same folder. On any
      // exception the full-size decoded bitmap is returned instead of the thumbnail.
      OutputStream fOut = new FileOutputStream(
          new File(filePath.getParentFile(), "THUMB" + filePath.getName()));
      try {
        thumb.compress(Bitmap.CompressFormat.JPEG, 100, fOut);
        fOut.flush();
      } finally {
        fOut.close();
      }
      Log.w("FileCommander", "Thumbnail created");
    } catch (Exception ex) {
      thumb = bm;
      ex.printStackTrace();
    }

    return thumb;
  }

  public boolean haveTenMegSpace() {
    StatFs stat = new StatFs(Environment.getExternalStorageDirectory().getPath());
    // Dividing by 1048576, the bytes in one MiB, floors to whole megabytes. So 10.9 MiB counts as
    // 10 and passes, while 9.99 MiB counts as 9 and fails.
    long megAvailable = stat.getAvailableBytes() / (1048576);
    System.out.println("Megs :" + megAvailable);
    if (10 <= megAvailable) {
      return true;
    } else {
      return false;
    }
  }
}
