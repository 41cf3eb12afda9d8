/*
 * Stand-in for the Firebase Realtime Database client (see FirebaseDatabase): the value of one
 * location at one moment.
 */
package com.google.firebase.database;

import com.google.gson.JsonElement;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class DataSnapshot {
    private final FirebaseDatabase db;
    private final List<String> path;
    private final JsonElement value;

    DataSnapshot(FirebaseDatabase db, List<String> path, JsonElement value) {
        this.db = db;
        this.path = path;
        this.value = value;
    }

    public String getKey() {
        return path.isEmpty() ? null : path.get(path.size() - 1);
    }

    public DatabaseReference getRef() {
        return new DatabaseReference(db, path);
    }

    public Iterable<DataSnapshot> getChildren() {
        List<DataSnapshot> children = new ArrayList<>();
        if (value != null && value.isJsonObject()) {
            for (Map.Entry<String, JsonElement> entry : value.getAsJsonObject().entrySet()) {
                List<String> childPath = new ArrayList<>(path);
                childPath.add(entry.getKey());
                children.add(new DataSnapshot(db, childPath, entry.getValue()));
            }
        }
        return children;
    }

    public DataSnapshot child(String key) {
        List<String> childPath = new ArrayList<>(path);
        childPath.add(key);
        return new DataSnapshot(db, childPath, value != null && value.isJsonObject() ? value.getAsJsonObject().get(key) : null);
    }

    public long getChildrenCount() {
        return value != null && value.isJsonObject() ? value.getAsJsonObject().size() : 0;
    }

    public <T> T getValue(Class<T> valueType) {
        // Gson maps the class here by its fields, private ones included, and ignores getters; the
        // real client maps through public getters, setters and fields.
        return value == null ? null : db.gson.fromJson(value, valueType);
    }
}
