/*
 * Stand-in for the PRDownloader library, which no registry serves: it is not the library. It
 * downloads over HTTP(S) with HttpURLConnection, one background thread per running download,
 * and reports progress, completion and errors on the main thread. Downloads are known by the id
 * that DownloadRequest.start returns, for pause and resume, until they complete or fail.
 */
package com.downloader;

import android.content.Context;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

public final class PRDownloader {

    private static final Map<Integer, DownloadRequest> REQUESTS = new ConcurrentHashMap<>();
    private static final AtomicInteger NEXT_ID = new AtomicInteger(1);
    private static volatile PRDownloaderConfig config;

    private PRDownloader() {
    }

    public static void initialize(Context context, PRDownloaderConfig downloaderConfig) {
        config = downloaderConfig;
    }

    /**
     * Starts describing a download of url into the file fileName inside the directory dirPath.
     */
    public static DownloadRequest.Builder download(String url, String dirPath, String fileName) {
        return new DownloadRequest.Builder(url, dirPath, fileName);
    }

    /**
     * Stops the transfer, keeping what was received; resume continues from there.
     */
    public static void pause(int downloadId) {
        DownloadRequest request = REQUESTS.get(downloadId);
        if (request != null) {
            request.pause();
        }
    }

    public static void resume(int downloadId) {
        DownloadRequest request = REQUESTS.get(downloadId);
        if (request != null) {
            request.resume();
        }
    }

    static int register(DownloadRequest request) {
        int id = NEXT_ID.getAndIncrement();
        REQUESTS.put(id, request);
        return id;
    }

    static void unregister(int downloadId) {
        REQUESTS.remove(downloadId);
    }
}
