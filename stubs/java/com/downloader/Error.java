/* Stand-in for PRDownloader's error (com.downloader), written from its callers, which read nothing from it. */
package com.downloader;

public class Error {
}
