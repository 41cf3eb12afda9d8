/*
 * Stand-in for Fast Android Networking (see AndroidNetworking): one request, sent off the main
 * thread through OkHttp, its answer handed back on the main thread.
 */
package com.androidnetworking.common;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.AnalyticsListener;
import com.androidnetworking.interfaces.StringRequestListener;
import com.androidnetworking.interfaces.UploadProgressListener;

import java.io.File;
import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class ANRequest {
    private final Builder builder;
    private AnalyticsListener analyticsListener;

    private ANRequest(Builder builder) {
        this.builder = builder;
    }

    /**
     * The listener is ignored here, so no upload progress is reported; the library calls
     * onProgress while the multipart body is sent.
     */
    public ANRequest setUploadProgressListener(UploadProgressListener listener) {
        return this;
    }

    public ANRequest setAnalyticsListener(AnalyticsListener listener) {
        this.analyticsListener = listener;
        return this;
    }

    public void getAsString(StringRequestListener listener) {
        Handler mainHandler = new Handler(Looper.getMainLooper());
        Executor executor = builder.executor != null ? builder.executor : Executors.newSingleThreadExecutor();
        executor.execute(() -> {
            long start = SystemClock.elapsedRealtime();
            Request request = buildRequest();
            try (Response response = builder.client.newCall(request).execute()) {
                String body = response.body() == null ? "" : response.body().string();
                if (analyticsListener != null) {
                    long sent = request.body() == null ? 0 : request.body().contentLength();
                    // isFromCache is always false here because this stub keeps no response cache.
                    analyticsListener.onReceived(SystemClock.elapsedRealtime() - start, sent, body.length(), false);
                }
                if (response.isSuccessful()) {
                    mainHandler.post(() -> listener.onResponse(body));
                } else {
                    ANError error = new ANError(response.code(), body, "responseFromServerError");
                    mainHandler.post(() -> listener.onError(error));
                }
            } catch (IOException e) {
                ANError error = new ANError(0, null, "connectionError");
                mainHandler.post(() -> listener.onError(error));
            }
        });
    }

    private Request buildRequest() {
        String url = builder.url;
        for (Map.Entry<String, String> entry : builder.pathParameters.entrySet()) {
            url = url.replace("{" + entry.getKey() + "}", entry.getValue());
        }
        Request.Builder request = new Request.Builder().url(url);
        for (Map.Entry<String, String> entry : builder.headers.entrySet()) {
            request.addHeader(entry.getKey(), entry.getValue());
        }
        if (builder.method.equals("UPLOAD")) {
            MultipartBody.Builder body = new MultipartBody.Builder().setType(MultipartBody.FORM);
            for (Map.Entry<String, String> entry : builder.multipartParameters.entrySet()) {
                body.addFormDataPart(entry.getKey(), entry.getValue());
            }
            for (Map.Entry<String, File> entry : builder.multipartFiles.entrySet()) {
                body.addFormDataPart(entry.getKey(), entry.getValue().getName(),
                        RequestBody.create(MediaType.parse("application/octet-stream"), entry.getValue()));
            }
            return request.post(body.build()).build();
        }
        if (builder.method.equals("GET")) {
            return request.get().build();
        }
        FormBody.Builder form = new FormBody.Builder();
        for (Map.Entry<String, String> entry : builder.formParameters.entrySet()) {
            form.add(entry.getKey(), entry.getValue());
        }
        return request.method(builder.method, form.build()).build();
    }

    public static class Builder {
        private final String method;
        private final String url;
        private final Map<String, String> formParameters = new LinkedHashMap<>();
        private final Map<String, String> headers = new LinkedHashMap<>();
        private final Map<String, String> pathParameters = new LinkedHashMap<>();
        private final Map<String, String> multipartParameters = new LinkedHashMap<>();
        private final Map<String, File> multipartFiles = new LinkedHashMap<>();
        private OkHttpClient client = new OkHttpClient();
        private Executor executor;

        public Builder(String method, String url) {
            this.method = method;
            this.url = url;
        }

        public Builder addUrlEncodeFormBodyParameter(Map<String, String> parameters) {
            formParameters.putAll(parameters);
            return this;
        }

        public Builder addHeaders(Map<String, String> headerMap) {
            headers.putAll(headerMap);
            return this;
        }

        public Builder addPathParameter(Map<String, String> parameters) {
            pathParameters.putAll(parameters);
            return this;
        }

        public Builder addMultipartParameter(Map<String, String> parameters) {
            multipartParameters.putAll(parameters);
            return this;
        }

        public Builder addMultipartFile(Map<String, File> files) {
            multipartFiles.putAll(files);
            return this;
        }

        /**
         * The tag is dropped, so requests here can't be cancelled by tag as the library allows.
         */
        public Builder setTag(Object tag) {
            return this;
        }

        public Builder setOkHttpClient(OkHttpClient okHttpClient) {
            client = okHttpClient;
            return this;
        }

        /**
         * Priority is ignored; each request runs as soon as its executor takes it.
         */
        public Builder setPriority(Priority priority) {
            return this;
        }

        public Builder setExecutor(Executor executor) {
            this.executor = executor;
            return this;
        }

        public ANRequest build() {
            return new ANRequest(this);
        }
    }
}
