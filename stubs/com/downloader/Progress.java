/*
 * Stand-in for the PRDownloader library (Progress), which no registry serves: it is not the
 * library. Bytes of the file received so far and in total; totalBytes is 0 when the server does
 * not give the length.
 */
package com.downloader;

public class Progress {

    public final long currentBytes;
    public final long totalBytes;

    Progress(long currentBytes, long totalBytes) {
        this.currentBytes = currentBytes;
        this.totalBytes = totalBytes;
    }
}
