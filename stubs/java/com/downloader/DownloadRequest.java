/*
 * Stand-in for PRDownloader's request (com.downloader), written from the calls of
 * utils/FileDownloader.kt. The file is written as "<name>.temp" and renamed when complete; a paused
 * download resumes with a Range request from the bytes already written.
 */
package com.downloader;

import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class DownloadRequest {

    public interface OnStartOrResumeListener { void onStartOrResume(); }

    public interface OnPauseListener { void onPause(); }

    public interface OnCancelListener { void onCancel(); }

    public interface OnProgressListener { void onProgress(Progress progress); }

    public static class Progress {
        public final long currentBytes;
        public final long totalBytes;

        Progress(long currentBytes, long totalBytes) {
            this.currentBytes = currentBytes;
            this.totalBytes = totalBytes;
        }
    }

    /**
     * This builder takes no options. PRDownloader's builder also sets a tag, a priority, timeouts
     * and headers.
     */
    public static class Builder {
        private final String url, dirPath, fileName;

        Builder(String url, String dirPath, String fileName) {
            this.url = url;
            this.dirPath = dirPath;
            this.fileName = fileName;
        }

        public DownloadRequest build() {
            return new DownloadRequest(url, dirPath, fileName);
        }
    }

    private static final OkHttpClient CLIENT = new OkHttpClient();
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private final String url;
    private final File file, temp;
    private int id;
    volatile Status status = Status.UNKNOWN;
    private OnStartOrResumeListener onStartOrResume;
    private OnPauseListener onPause;
    private OnCancelListener onCancel;
    private OnProgressListener onProgress;
    private OnDownloadListener onDownload;

    DownloadRequest(String url, String dirPath, String fileName) {
        this.url = url;
        this.file = new File(dirPath, fileName);
        this.temp = new File(dirPath, fileName + ".temp");
    }

    public DownloadRequest setOnStartOrResumeListener(OnStartOrResumeListener listener) {
        onStartOrResume = listener;
        return this;
    }

    public DownloadRequest setOnPauseListener(OnPauseListener listener) {
        onPause = listener;
        return this;
    }

    public DownloadRequest setOnCancelListener(OnCancelListener listener) {
        onCancel = listener;
        return this;
    }

    public DownloadRequest setOnProgressListener(OnProgressListener listener) {
        onProgress = listener;
        return this;
    }

    public int start(OnDownloadListener listener) {
        onDownload = listener;
        id = PRDownloader.NEXT_ID.getAndIncrement();
        PRDownloader.REQUESTS.put(id, this);
        run();
        return id;
    }

    void run() {
        status = Status.RUNNING;
        if (onStartOrResume != null) onStartOrResume.onStartOrResume();
        PRDownloader.EXECUTOR.execute(this::download);
    }

    private void download() {
        long done = temp.length();
        Request.Builder request = new Request.Builder().url(url);
        if (done > 0) request.header("Range", "bytes=" + done + "-");
        try (Response response = CLIENT.newCall(request.build()).execute()) {
            if (!response.isSuccessful()) throw new java.io.IOException("HTTP " + response.code());
            if (response.code() != 206) done = 0;
            long total = done + response.body().contentLength();
            File dir = file.getParentFile();
            if (dir != null) dir.mkdirs();
            try (InputStream in = response.body().byteStream(); FileOutputStream out = new FileOutputStream(temp, done > 0)) {
                byte[] buffer = new byte[8192];
                for (int n; (n = in.read(buffer)) != -1; ) {
                    if (status != Status.RUNNING) break;
                    out.write(buffer, 0, n);
                    done += n;
                    Progress progress = new Progress(done, total > done ? total : done);
                    if (onProgress != null) MAIN.post(() -> onProgress.onProgress(progress));
                }
            }
            if (status == Status.PAUSED) {
                if (onPause != null) MAIN.post(onPause::onPause);
            } else if (status == Status.CANCELLED) {
                cancelled();
            } else if (!temp.renameTo(file)) {
                throw new java.io.IOException("cannot rename " + temp);
            } else {
                status = Status.COMPLETED;
                MAIN.post(onDownload::onDownloadComplete);
            }
        } catch (Exception e) {
            if (status == Status.CANCELLED) {
                cancelled();
                return;
            }
            status = Status.FAILED;
            temp.delete();
            // onError always receives an empty Error here. PRDownloader's Error reports whether
            // the failure was a server or connection error.
            MAIN.post(() -> onDownload.onError(new Error()));
        }
    }

    void cancelled() {
        temp.delete();
        if (onCancel != null) MAIN.post(onCancel::onCancel);
    }
}
