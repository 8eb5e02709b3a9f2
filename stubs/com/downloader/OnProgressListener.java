/*
 * Stand-in for the PRDownloader library (OnProgressListener), which no registry serves: it is
 * not the library. Called on the main thread while bytes arrive.
 */
package com.downloader;

public interface OnProgressListener {

    void onProgress(Progress progress);
}
