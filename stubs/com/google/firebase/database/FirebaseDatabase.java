/*
 * Stand-in for the Firebase Realtime Database client, whose server can't be had here: a small
 * working database in memory, one per running application. Values are kept as a JSON tree
 * (beans mapped by Gson), and listeners are called on the main thread after the call that caused
 * them returns.
 */
package com.google.firebase.database;

import android.app.ActivityThread;
import android.app.Application;
import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

public class FirebaseDatabase {
    private static FirebaseDatabase instance;
    private static Application owner;

    final Gson gson = new Gson();
    final List<Query.Registration> registrations = new ArrayList<>();
    final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final JsonObject root = new JsonObject();
    private long lastPushTime;

    public static synchronized FirebaseDatabase getInstance() {
        Application application = ActivityThread.currentApplication();
        if (instance == null || owner != application) {
            instance = new FirebaseDatabase();
            owner = application;
        }
        return instance;
    }

    public DatabaseReference getReference() {
        return new DatabaseReference(this, new ArrayList<>());
    }

    public DatabaseReference getReference(String path) {
        return getReference().child(path);
    }

    JsonElement get(List<String> path) {
        JsonElement node = root;
        for (String segment : path) {
            if (node == null || !node.isJsonObject()) {
                return null;
            }
            node = node.getAsJsonObject().get(segment);
        }
        return node;
    }

    /**
     * Writes value (null removes) at path, drops the objects left empty and tells the listeners.
     */
    void set(List<String> path, JsonElement value) {
        List<JsonObject> parents = new ArrayList<>();
        JsonObject node = root;
        for (int i = 0; i < path.size() - 1; i++) {
            parents.add(node);
            JsonElement next = node.get(path.get(i));
            if (next == null || !next.isJsonObject()) {
                next = new JsonObject();
                node.add(path.get(i), next);
            }
            node = next.getAsJsonObject();
        }
        String key = path.get(path.size() - 1);
        if (value == null || value.isJsonNull() || (value.isJsonObject() && value.getAsJsonObject().size() == 0)) {
            node.remove(key);
        } else {
            node.add(key, value);
        }
        for (int i = parents.size() - 1; i >= 0 && node.size() == 0; i--) {
            parents.get(i).remove(path.get(i));
            node = parents.get(i);
        }
        mainHandler.post(this::dispatch);
    }

    /**
     * A new child key that sorts after every key this database made before it.
     */
    String pushKey() {
        lastPushTime = Math.max(System.currentTimeMillis() * 1000, lastPushTime + 1);
        return "-" + Long.toString(lastPushTime, 36);
    }

    private void dispatch() {
        for (Query.Registration registration : new ArrayList<>(registrations)) {
            registration.refresh();
        }
    }
}
