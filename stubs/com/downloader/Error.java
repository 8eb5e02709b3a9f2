/*
 * Stand-in for the PRDownloader library (Error), which no registry serves: it is not the
 * library. A download failed either on the connection (no answer, broken transfer), or because
 * the server answered with an HTTP error status, or, with both flags false, while writing the
 * file.
 */
package com.downloader;

public class Error {

    private final boolean connectionError;
    private final boolean serverError;

    Error(boolean connectionError, boolean serverError) {
        this.connectionError = connectionError;
        this.serverError = serverError;
    }

    public boolean isConnectionError() {
        return connectionError;
    }

    public boolean isServerError() {
        return serverError;
    }
}
