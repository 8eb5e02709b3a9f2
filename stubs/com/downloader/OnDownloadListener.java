/*
 * Stand-in for the PRDownloader library (OnDownloadListener), which no registry serves: it is
 * not the library. Both methods are called on the main thread.
 */
package com.downloader;

public interface OnDownloadListener {

    void onDownloadComplete();

    void onError(Error error);
}
