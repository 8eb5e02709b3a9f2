/*
 * Stand-in for the PRDownloader library (its download request and request builder), which no
 * registry serves: it is not the library. Data goes to "<fileName>.temp" in the target directory
 * and is renamed to fileName once complete. A resumed download asks the server for the remaining
 * bytes with a Range header and starts over if the server sends the whole file instead.
 */
package com.downloader;

import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class DownloadRequest {

    /**
     * This stub uses one fixed timeout for both connecting and reading, while the library takes
     * these timeouts from PRDownloaderConfig or from the request builder's setters.
     */
    private static final int TIMEOUT_MILLIS = 20000;
    private static final long PROGRESS_INTERVAL_MILLIS = 100;
    private static final int MAX_REDIRECTS = 5;

    private final String url;
    private final String dirPath;
    private final String fileName;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private OnProgressListener progressListener;
    private OnDownloadListener downloadListener;
    private int downloadId;

    /** Raised on every start, resume and pause; a worker stops once it is no longer current. */
    private int generation;
    private boolean started;
    private boolean paused;
    private Thread worker;
    private HttpURLConnection connection;

    private DownloadRequest(Builder builder) {
        this.url = builder.url;
        this.dirPath = builder.dirPath;
        this.fileName = builder.fileName;
    }

    public DownloadRequest setOnProgressListener(OnProgressListener listener) {
        this.progressListener = listener;
        return this;
    }

    /**
     * Starts the download in the background and returns its id.
     */
    public int start(OnDownloadListener listener) {
        synchronized (this) {
            if (started) {
                throw new IllegalStateException("Download already started.");
            }
            started = true;
            downloadListener = listener;
            // Ids come from a running counter in this stub, so the same url, directory and file
            // name get a new id on each start; the library instead derives the id from those three
            // values.
            downloadId = PRDownloader.register(this);
            startWorker(false);
            return downloadId;
        }
    }

    void pause() {
        HttpURLConnection open;
        synchronized (this) {
            if (paused || worker == null) {
                return;
            }
            paused = true;
            generation++;
            open = connection;
            connection = null;
        }
        if (open != null) {
            // Unblocks a worker waiting on the network; it then sees it is no longer current.
            open.disconnect();
        }
    }

    synchronized void resume() {
        if (!paused) {
            return;
        }
        paused = false;
        startWorker(true);
    }

    private void startWorker(final boolean resuming) {
        final int workerGeneration = ++generation;
        final Thread previous = worker;
        worker = new Thread(new Runnable() {
            @Override
            public void run() {
                if (previous != null) {
                    try {
                        previous.join();
                    } catch (InterruptedException e) {
                        Thread.currentThread().interrupt();
                        return;
                    }
                }
                transfer(workerGeneration, resuming);
            }
        }, "PRDownloader-" + downloadId);
        worker.start();
    }

    private synchronized boolean isCurrent(int workerGeneration) {
        return generation == workerGeneration;
    }

    private synchronized boolean setConnection(int workerGeneration, HttpURLConnection open) {
        if (generation != workerGeneration) {
            return false;
        }
        connection = open;
        return true;
    }

    private void transfer(int workerGeneration, boolean resuming) {
        File dir = new File(dirPath);
        File target = new File(dir, fileName);
        File temp = new File(dir, fileName + ".temp");
        if (!resuming && temp.exists() && !temp.delete()) {
            fail(workerGeneration, false, false);
            return;
        }
        if (!dir.isDirectory() && !dir.mkdirs()) {
            fail(workerGeneration, false, false);
            return;
        }
        long received = temp.exists() ? temp.length() : 0;

        HttpURLConnection open = null;
        try {
            int status;
            InputStream in;
            long total;
            try {
                URL location = new URL(url);
                int redirects = 0;
                while (true) {
                    open = (HttpURLConnection) location.openConnection();
                    open.setConnectTimeout(TIMEOUT_MILLIS);
                    open.setReadTimeout(TIMEOUT_MILLIS);
                    if (received > 0) {
                        open.setRequestProperty("Range", "bytes=" + received + "-");
                    }
                    if (!setConnection(workerGeneration, open)) {
                        return;
                    }
                    status = open.getResponseCode();
                    String next = open.getHeaderField("Location");
                    // HttpURLConnection does not follow redirects between http and https itself.
                    if (status >= 300 && status < 400 && next != null && redirects < MAX_REDIRECTS) {
                        redirects++;
                        location = new URL(location, next);
                        open.disconnect();
                        continue;
                    }
                    break;
                }
                if (status >= 300) {
                    fail(workerGeneration, false, true);
                    return;
                }
                if (status != HttpURLConnection.HTTP_PARTIAL) {
                    received = 0;
                }
                long length = open.getContentLengthLong();
                total = length >= 0 ? received + length : 0;
                in = open.getInputStream();
            } catch (IOException e) {
                fail(workerGeneration, true, false);
                return;
            }

            OutputStream out;
            try {
                out = new FileOutputStream(temp, received > 0);
            } catch (IOException e) {
                closeQuietly(in);
                fail(workerGeneration, false, false);
                return;
            }
            try {
                byte[] buffer = new byte[8192];
                long lastReport = 0;
                while (true) {
                    int count;
                    try {
                        count = in.read(buffer);
                    } catch (IOException e) {
                        fail(workerGeneration, true, false);
                        return;
                    }
                    if (count == -1) {
                        break;
                    }
                    if (!isCurrent(workerGeneration)) {
                        return;
                    }
                    try {
                        out.write(buffer, 0, count);
                    } catch (IOException e) {
                        fail(workerGeneration, false, false);
                        return;
                    }
                    received += count;
                    long now = System.currentTimeMillis();
                    if (now - lastReport >= PROGRESS_INTERVAL_MILLIS) {
                        lastReport = now;
                        reportProgress(received, total);
                    }
                }
            } finally {
                closeQuietly(in);
                closeQuietly(out);
            }

            if (!isCurrent(workerGeneration)) {
                return;
            }
            reportProgress(received, total == 0 ? 0 : Math.max(total, received));
            if ((target.exists() && !target.delete()) || !temp.renameTo(target)) {
                fail(workerGeneration, false, false);
                return;
            }
            finish(workerGeneration);
        } finally {
            if (open != null) {
                open.disconnect();
            }
        }
    }

    private void reportProgress(final long currentBytes, final long totalBytes) {
        final OnProgressListener listener = progressListener;
        if (listener == null) {
            return;
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onProgress(new Progress(currentBytes, totalBytes));
            }
        });
    }

    /** Reports an error unless the worker was superseded by a pause. */
    private void fail(int workerGeneration, final boolean connectionError, final boolean serverError) {
        if (!isCurrent(workerGeneration)) {
            return;
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                PRDownloader.unregister(downloadId);
                if (downloadListener != null) {
                    downloadListener.onError(new Error(connectionError, serverError));
                }
            }
        });
    }

    private void finish(int workerGeneration) {
        if (!isCurrent(workerGeneration)) {
            return;
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                PRDownloader.unregister(downloadId);
                if (downloadListener != null) {
                    downloadListener.onDownloadComplete();
                }
            }
        });
    }

    private static void closeQuietly(java.io.Closeable closeable) {
        try {
            closeable.close();
        } catch (IOException ignored) {
            // Nothing more to do with a stream that is being dropped.
        }
    }

    public static class Builder {

        private final String url;
        private final String dirPath;
        private final String fileName;

        Builder(String url, String dirPath, String fileName) {
            this.url = url;
            this.dirPath = dirPath;
            this.fileName = fileName;
        }

        public DownloadRequest build() {
            return new DownloadRequest(this);
        }
    }
}
