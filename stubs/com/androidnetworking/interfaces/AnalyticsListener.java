/*
 * Stand-in for Fast Android Networking (see AndroidNetworking).
 */
package com.androidnetworking.interfaces;

public interface AnalyticsListener {
    void onReceived(long timeTakenInMillis, long bytesSent, long bytesReceived, boolean isFromCache);
}
