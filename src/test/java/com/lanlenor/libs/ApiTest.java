/*
 * Drives the library's Api class against a local MockWebServer, one request at a time. Each test
 * checks the request line, headers and body the server receives, and the body handed to the
 * CompleteTaskListener. send clears result, starts Api with request code 9, waits until the
 * callback sets result, then takes the recorded request. Each test enqueues exactly one response
 * before each send, so takeRequest returns the matching request.
 */
package com.lanlenor.libs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.lanlenor.libs.HttpHandler.Api;
import com.lanlenor.libs.Utils.Constant;
import com.lanlenor.shabdavaibhav.RobolectricSupport;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

import java.io.File;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

public class ApiTest extends RobolectricSupport {
    private final MockWebServer server = new MockWebServer();
    private Activity activity;
    private String result;
    private int code;

    @Before
    public void start() throws Exception {
        server.start();
        activity = Robolectric.setupActivity(Activity.class);
    }

    @After
    public void stop() throws Exception {
        server.shutdown();
    }

    private RecordedRequest send(String path, Constant.POST_TYPE type, Map<String, String> map, Map<String, String> files,
                                 Map<String, String> headers, Map<String, String> pathValues) throws Exception {
        // Resetting result stops the wait below from passing on the previous call's value. The
        // error test relies on a non-null empty string ending the wait.
        result = null;
        new Api(activity, server.url("/").toString() + path, map, files, (CompleteTaskListener) (body, responseCode) -> {
            result = body;
            code = responseCode;
        }, 9, type, 5000L, headers, pathValues);
        waitFor(() -> result != null);
        // The 9 passed in must come back unchanged, since callers tell requests apart by this
        // code.
        assertEquals(9, code);
        return server.takeRequest();
    }

    /**
     * Builds an insertion-ordered map from alternating key and value arguments, so parameters
     * arrive in the order given. For example, map("q","1","page","2") gives q=1 then page=2. An
     * odd number of arguments would throw at pairs[i + 1].
     */
    private static Map<String, String> map(String... pairs) {
        Map<String, String> map = new LinkedHashMap<>();
        for (int i = 0; i < pairs.length; i += 2) {
            map.put(pairs[i], pairs[i + 1]);
        }
        return map;
    }

    @Test
    public void eachMethodReachesTheServerAndHandsBackTheBody() throws Exception {
        server.enqueue(new MockResponse().setBody("got"));
        // The path ends in '?' and the parameters are appended after it, giving /list?q=1&page=2.
        RecordedRequest get = send("list?", Constant.POST_TYPE.GET, map("q", "1", "page", "2"), map(), map(), map());
        assertEquals("GET /list?q=1&page=2 HTTP/1.1", get.getRequestLine());
        assertEquals("got", result);

        server.enqueue(new MockResponse().setBody("got"));
        // The {id} placeholder is filled from pathValues, and the headers map is sent as request
        // headers.
        RecordedRequest getWithHeader = send("users/{id}?", Constant.POST_TYPE.GET, map("q", "1"), map(), map("X-Key", "k"), map("id", "5"));
        assertEquals("GET /users/5?q=1 HTTP/1.1", getWithHeader.getRequestLine());
        assertEquals("k", getWithHeader.getHeader("X-Key"));

        server.enqueue(new MockResponse().setBody("posted"));
        RecordedRequest post = send("items/{id}", Constant.POST_TYPE.POST, map("name", "x y"), map(), map("X-Key", "k"), map("id", "42"));
        assertEquals("POST /items/42 HTTP/1.1", post.getRequestLine());
        assertEquals("k", post.getHeader("X-Key"));
        // POST sends the map form-encoded in the body, with the space in "x y" encoded as %20.
        assertEquals("name=x%20y", post.getBody().readUtf8());
        assertEquals("posted", result);

        File photo = File.createTempFile("photo", ".jpg");
        Files.write(photo.toPath(), "JPEGDATA".getBytes());
        server.enqueue(new MockResponse().setBody("uploaded"));
        // POST_WITH_IMAGE sends a multipart body. The files map gives each part's name and file
        // path, and the plain map becomes an ordinary form field.
        RecordedRequest upload = send("upload", Constant.POST_TYPE.POST_WITH_IMAGE, map("caption", "hi"),
                map("photo", photo.getPath()), map(), map());
        String body = upload.getBody().readUtf8();
        assertTrue(upload.getHeader("Content-Type").startsWith("multipart/form-data"));
        assertTrue(body, body.contains("name=\"photo\"; filename=\"" + photo.getName() + "\"") && body.contains("JPEGDATA"));
        assertTrue(body, body.contains("name=\"caption\"") && body.contains("hi"));
        assertEquals("uploaded", result);

        server.enqueue(new MockResponse().setBody("deleted"));
        // DELETE still carries the map as a form body rather than as a query string.
        RecordedRequest delete = send("items/{id}", Constant.POST_TYPE.DELETE, map("why", "old"), new HashMap<>(), map(), map("id", "7"));
        assertEquals("DELETE /items/7 HTTP/1.1", delete.getRequestLine());
        assertEquals("why=old", delete.getBody().readUtf8());
        assertEquals("deleted", result);
    }

    @Test
    public void anErrorAnswerGivesAnEmptyResult() throws Exception {
        // A 500 answer with a JSON body must still reach the listener, but as an empty result
        // rather than the error body.
        server.enqueue(new MockResponse().setResponseCode(500).setBody("{\"message\":\"broken\"}"));
        send("list?", Constant.POST_TYPE.GET, map(), map(), map(), map());
        assertEquals("", result);
    }
}
