/*
 * Stand-in for Fast Android Networking (see AndroidNetworking).
 */
package com.androidnetworking.interfaces;

public interface UploadProgressListener {
    void onProgress(long bytesUploaded, long totalBytes);
}
