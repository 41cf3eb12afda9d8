/*
 * Stand-in for the Firebase Realtime Database client (see FirebaseDatabase): one location of the
 * in-memory tree.
 */
package com.google.firebase.database;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.ArrayList;
import java.util.List;

public class DatabaseReference extends Query {

    DatabaseReference(FirebaseDatabase db, List<String> path) {
        super(db, path, null, null, -1);
    }

    /**
     * pathString may hold several segments divided by '/'.
     */
    public DatabaseReference child(String pathString) {
        List<String> childPath = new ArrayList<>(path);
        for (String segment : pathString.split("/")) {
            if (!segment.isEmpty()) {
                childPath.add(segment);
            }
        }
        return new DatabaseReference(db, childPath);
    }

    public DatabaseReference push() {
        // Keys here are '-' plus a microsecond time in base 36, not the 20-character push ids of
        // the real client.
        return child(db.pushKey());
    }

    public String getKey() {
        return path.isEmpty() ? null : path.get(path.size() - 1);
    }

    public Task<Void> setValue(Object value) {
        db.set(path, db.gson.toJsonTree(value));
        return Tasks.forResult(null);
    }

    public Task<Void> removeValue() {
        db.set(path, null);
        return Tasks.forResult(null);
    }
}
