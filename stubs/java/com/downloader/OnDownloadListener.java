/* Stand-in for PRDownloader's completion listener (com.downloader), written from its callers. */
package com.downloader;

public interface OnDownloadListener {

    void onDownloadComplete();

    void onError(Error error);
}
