/* Stand-in for PRDownloader's download states (com.downloader), written from its callers. */
package com.downloader;

public enum Status {
    RUNNING, PAUSED, COMPLETED, CANCELLED, FAILED, UNKNOWN
}
