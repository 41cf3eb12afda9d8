/*
 * Stand-in for Fast Android Networking, which no registry here serves: the request builders that
 * the library's Api calls, sending for real through the OkHttpClient they are given.
 */
package com.androidnetworking;

import com.androidnetworking.common.ANRequest;

public class AndroidNetworking {

    public static ANRequest.Builder get(String url) {
        return new ANRequest.Builder("GET", url);
    }

    public static ANRequest.Builder post(String url) {
        return new ANRequest.Builder("POST", url);
    }

    public static ANRequest.Builder upload(String url) {
        return new ANRequest.Builder("UPLOAD", url);
    }

    public static ANRequest.Builder delete(String url) {
        return new ANRequest.Builder("DELETE", url);
    }
}
