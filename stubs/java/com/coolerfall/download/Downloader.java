// Stand-in for coolerfall's android-http-download-manager (not served): the HTTP client a DownloadManager fetches with.
package com.coolerfall.download;

import java.io.IOException;
import java.util.Map;

import okhttp3.Response;

public interface Downloader {
    /** Sends a GET of url with the headers; the caller closes the response. */
    Response open(String url, Map<String, String> headers) throws IOException;
}
