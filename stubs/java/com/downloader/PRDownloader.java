/*
 * Stand-in for PRDownloader (com.downloader), which no served registry has. Written from the calls
 * that utils/FileDownloader.kt makes: download(url, dir, name).build(), the listeners, start(),
 * getStatus, pause, resume and cancel. Downloads are real (OkHttp on a background thread); every
 * callback runs on the main thread.
 */
package com.downloader;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

public final class PRDownloader {

    static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();
    static final Map<Integer, DownloadRequest> REQUESTS = new ConcurrentHashMap<>();
    static final AtomicInteger NEXT_ID = new AtomicInteger(1);

    private PRDownloader() {
    }

    public static DownloadRequest.Builder download(String url, String dirPath, String fileName) {
        return new DownloadRequest.Builder(url, dirPath, fileName);
    }

    public static Status getStatus(int downloadId) {
        DownloadRequest request = REQUESTS.get(downloadId);
        return request == null ? Status.UNKNOWN : request.status;
    }

    public static void pause(int downloadId) {
        DownloadRequest request = REQUESTS.get(downloadId);
        if (request != null && request.status == Status.RUNNING) request.status = Status.PAUSED;
    }

    public static void resume(int downloadId) {
        DownloadRequest request = REQUESTS.get(downloadId);
        if (request != null && request.status == Status.PAUSED) request.run();
    }

    public static void cancel(int downloadId) {
        DownloadRequest request = REQUESTS.get(downloadId);
        if (request != null && (request.status == Status.RUNNING || request.status == Status.PAUSED)) {
            boolean paused = request.status == Status.PAUSED;
            request.status = Status.CANCELLED;
            // A paused download has no running loop to see the flag, so it is ended here.
            if (paused) request.cancelled();
        }
    }
}
