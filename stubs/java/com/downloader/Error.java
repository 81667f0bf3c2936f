/* Stand-in for PRDownloader's error (com.downloader), written from its callers: it carries the cause. */
package com.downloader;

public class Error {

    private final Exception cause;

    public Error(Exception cause) {
        this.cause = cause;
    }

    public Exception getCause() {
        return cause;
    }
}
