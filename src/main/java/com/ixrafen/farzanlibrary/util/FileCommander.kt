/*
 * Image file helpers working under a BASE_DIR folder on external storage. The path builders make
 * the folder on demand and return null when that fails, so callers must check for null before
 * writing. Other methods decode bitmaps from paths, write square thumbnails, check free space and
 * turn a bitmap into Base64 text. No state is shared; each method stands alone.
 */
package com.ixrafen.farzanlibrary.util

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.media.ThumbnailUtils
import android.os.Environment
import android.os.StatFs
import android.util.Base64
import android.util.Log

import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileOutputStream
import java.text.SimpleDateFormat
import java.util.Date

class FileCommander {

    companion object {
        /**
         * These four integer codes are not read by any method here; only BASE_DIR and TEMP_DIR are
         * used by the path builders.
         */
        const val REQUEST_GALLERY_OPEN = 127
        const val PERMISSION_PICK_FROM_GALLERY = 126
        const val PERMISSIONS_REQUEST_CAMERA = 123
        const val REQUEST_IMAGE_CAPTURE = 124
        const val BASE_DIR = "NiniSa"
        const val TEMP_DIR = "temp"

    }

    /**
     * Returns a path only and creates no file; the timestamp has one-second resolution, so two
     * calls within the same second give the same name.
     */
    fun getOutPutMedaFile(): File? {
        val mediaStorageDir = File(Environment.getExternalStorageDirectory(), BASE_DIR)
        if (!mediaStorageDir.exists()) {
            if (!mediaStorageDir.mkdirs()) {
                Log.e(FileCommander::class.java.name, "failed to create Ninisa directory")
                return null
            }
        }
        val timeStamp = SimpleDateFormat("yyyyMMdd_HHmmss").format(Date())
        return File(mediaStorageDir.path + File.separator + "IMG_NINISA_" + timeStamp + ".png")
    }

    /**
     * The fixed name means each save replaces the previous user photo.
     */
    fun getOutPutUserPhoto(): File? {
        val mediaStorageDir = File(Environment.getExternalStorageDirectory(), BASE_DIR)
        if (!mediaStorageDir.exists()) {
            if (!mediaStorageDir.mkdirs()) {
                Log.e(FileCommander::class.java.name, "failed to create FitAsa directory")
                return null
            }
        }
        return File(mediaStorageDir.path + File.separator + "IMG_USER_FITASA.png")
    }

    /**
     * A null, empty or missing path gives null, and decodeFile also returns null for data it
     * cannot decode.
     */
    fun getImageFromBitmap(filename: String?): Bitmap? {
        if (filename != null && filename != "") {
            Log.d("FILE", "path: " + filename)
            var file = File(filename)
            if (file.exists()) {
                var bitmap = BitmapFactory.decodeFile(file.absolutePath)
                Log.d("FILE", "success " + file.path + "::::" + file.absolutePath)
                return bitmap
            }
        }
        return null
    }

    /**
     * createTempFile does create an empty file with a unique name between prefix and suffix; its
     * IOException is not caught here.
     */
    fun createTempFileName(): File? {
        val mediaStorageDir = File(Environment.getExternalStorageDirectory().toString() + File.separator + BASE_DIR, TEMP_DIR)
        if (!mediaStorageDir.exists()) {
            if (!mediaStorageDir.mkdirs()) {
                Log.e("FileCommander", "could not create temp directory")
                return null
            }
        }
        return File.createTempFile("THUMB_NINISA_", ".png", mediaStorageDir)
    }

    /**
     * Crops the largest centred square, scales it to 512x512 and writes it as JPEG; any error is
     * printed and the method returns normally.
     */
    fun saveThumb(bitmap: Bitmap, file: File, quality: Int) {

        try {

            val startingX: Int
            val startingY: Int
            val endingX: Int
            val endingY: Int

            // For 600x1000, startingY = 500-300 = 200 and endingY = 800, giving a 600x600 square;
            // for 1000x600 the else branch gives x from 200 to 800; equal sides take the else
            // branch and keep the whole bitmap.
            if (bitmap.height > bitmap.width) {

                startingX = 0
                startingY = bitmap.height / 2 - bitmap.width / 2 //crop at middle height
                endingX = bitmap.width
                endingY = bitmap.height / 2 + bitmap.width / 2
            } else {

                startingX = bitmap.width / 2 - bitmap.height / 2
                startingY = 0
                endingX = bitmap.width / 2 + bitmap.height / 2
                endingY = bitmap.height
            }

            var croppedBitmap: Bitmap = Bitmap.createBitmap(bitmap, startingX, startingY, endingX - startingX, endingY - startingY)

            // filter false scales without bilinear filtering.
            val newBmp: Bitmap = Bitmap.createScaledBitmap(croppedBitmap, 512, 512, false)
            val fOutputStream = FileOutputStream(file)
            try {
                newBmp.compress(Bitmap.CompressFormat.JPEG, quality, fOutputStream)
                fOutputStream.flush()
            } finally {
                fOutputStream.close()
            }
            Log.d("FileCommander", "temp of image successfully saved")

        } catch (e: Throwable) {
            e.printStackTrace()
        }
    }

    fun getBitmapFromPath(path: String): Bitmap? {
        Log.w("FileCommander", "getTemp::path is " + path)

        var file = File(path)
        var b = BitmapFactory.decodeFile(file.absolutePath)
        return b
    }

    /**
     * extractThumbnail centre-crops and scales to 96x96; if any step throws, the full decoded
     * bitmap is returned instead of the thumbnail.
     */
    fun createThumbnail(file: File): Bitmap {
        var bitmap = BitmapFactory.decodeFile(file.absolutePath)
        try {

            var ThumbImage = ThumbnailUtils.extractThumbnail(bitmap, 96, 96)
            val fOutputStream = FileOutputStream(File(file.parentFile, "THUMB" + file.name))
            try {
                ThumbImage.compress(Bitmap.CompressFormat.JPEG, 100, fOutputStream)
                fOutputStream.flush()
            } finally {
                fOutputStream.close()
            }

            try {
                Log.w("FileCommander", "Thumbnail created")
            } catch (e: Exception) {
                e.printStackTrace()
            }

            return ThumbImage

        } catch (e: Exception) {
            e.printStackTrace()

        }

        return bitmap
    }

    /**
     * Integer division truncates, so 10.9 MiB free counts as 10 and passes, while 9.99 MiB counts
     * as 9 and fails.
     */
    fun haveTenMegSpace(): Boolean {

        var path = Environment.getExternalStorageDirectory()
        var stat = StatFs(path.getPath())
        val megAvailable: Long = stat.getAvailableBytes() / (1024 * 1024)

        System.out.println("Megs :" + megAvailable);

        return megAvailable >= 10
    }

    /**
     * PNG is lossless, and Base64.DEFAULT inserts line breaks into the encoded text.
     */
    fun bitMapToString(bitmap: Bitmap): String {
        val baos = ByteArrayOutputStream()
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos)
        val b = baos.toByteArray()
        return Base64.encodeToString(b, Base64.DEFAULT)
    }

}
