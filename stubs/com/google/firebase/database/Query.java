/*
 * Stand-in for the Firebase Realtime Database client (see FirebaseDatabase): a query over the
 * children of one location, ordered by a child's value then by key, filtered and limited.
 */
package com.google.firebase.database;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class Query {
    final FirebaseDatabase db;
    final List<String> path;
    private final String orderBy;
    private final String equalTo;
    private final int limit;

    Query(FirebaseDatabase db, List<String> path, String orderBy, String equalTo, int limit) {
        this.db = db;
        this.path = path;
        this.orderBy = orderBy;
        this.equalTo = equalTo;
        this.limit = limit;
    }

    public Query orderByChild(String child) {
        return new Query(db, path, child, equalTo, limit);
    }

    public Query equalTo(String value) {
        return new Query(db, path, orderBy, value, limit);
    }

    public Query limitToLast(int count) {
        return new Query(db, path, orderBy, equalTo, count);
    }

    public ValueEventListener addValueEventListener(ValueEventListener listener) {
        register(new Registration(listener, null, false));
        return listener;
    }

    public void addListenerForSingleValueEvent(ValueEventListener listener) {
        register(new Registration(listener, null, true));
    }

    public ChildEventListener addChildEventListener(ChildEventListener listener) {
        register(new Registration(null, listener, false));
        return listener;
    }

    /**
     * Stops the listener, whichever query at this location it was added to.
     */
    public void removeEventListener(ValueEventListener listener) {
        db.registrations.removeIf(registration -> registration.valueListener == listener);
    }

    public void removeEventListener(ChildEventListener listener) {
        db.registrations.removeIf(registration -> registration.childListener == listener);
    }

    private void register(Registration registration) {
        db.registrations.add(registration);
        db.mainHandler.post(registration::refresh);
    }

    private JsonElement orderValue(JsonElement child) {
        return orderBy == null || !child.isJsonObject() ? null : child.getAsJsonObject().get(orderBy);
    }

    /**
     * The children that pass the query, in its order.
     */
    private LinkedHashMap<String, JsonElement> result() {
        LinkedHashMap<String, JsonElement> result = new LinkedHashMap<>();
        JsonElement node = db.get(path);
        if (node == null || !node.isJsonObject()) {
            return result;
        }
        List<Map.Entry<String, JsonElement>> entries = new ArrayList<>(node.getAsJsonObject().entrySet());
        // Keys sort as plain strings here; the real client puts keys that parse as 32-bit integers
        // first, in numeric order, so it gives '2' before '10' where this gives '10' first.
        entries.sort(Map.Entry.comparingByKey());
        entries.sort(Comparator.comparing(entry -> orderValue(entry.getValue()), Query::compareValues));
        if (equalTo != null) {
            entries.removeIf(entry -> {
                JsonElement value = orderValue(entry.getValue());
                return value == null || !value.isJsonPrimitive() || !value.getAsJsonPrimitive().isString()
                        || !value.getAsString().equals(equalTo);
            });
        }
        if (limit >= 0 && entries.size() > limit) {
            entries = entries.subList(entries.size() - limit, entries.size());
        }
        for (Map.Entry<String, JsonElement> entry : entries) {
            result.put(entry.getKey(), entry.getValue().deepCopy());
        }
        return result;
    }

    private JsonElement value() {
        JsonElement node = db.get(path);
        if (node == null || !node.isJsonObject()) {
            return node == null ? null : node.deepCopy();
        }
        JsonObject value = new JsonObject();
        result().forEach(value::add);
        return value.size() == 0 ? null : value;
    }

    /**
     * Firebase's order: no value, false, true, numbers, strings, objects.
     */
    private static int compareValues(JsonElement a, JsonElement b) {
        int rank = Integer.compare(rank(a), rank(b));
        if (rank != 0 || a == null) {
            return rank;
        }
        if (!a.isJsonPrimitive()) {
            return 0;
        }
        if (a.getAsJsonPrimitive().isBoolean()) {
            return Boolean.compare(a.getAsBoolean(), b.getAsBoolean());
        }
        if (a.getAsJsonPrimitive().isNumber()) {
            return Double.compare(a.getAsDouble(), b.getAsDouble());
        }
        return a.getAsString().compareTo(b.getAsString());
    }

    private static int rank(JsonElement value) {
        if (value == null || value.isJsonNull()) {
            return 0;
        }
        if (!value.isJsonPrimitive()) {
            return 4;
        }
        return value.getAsJsonPrimitive().isBoolean() ? 1 : value.getAsJsonPrimitive().isNumber() ? 2 : 3;
    }

    private DataSnapshot child(String key, JsonElement value) {
        List<String> childPath = new ArrayList<>(path);
        childPath.add(key);
        return new DataSnapshot(db, childPath, value);
    }

    /**
     * One listener: it hears what changed since it last heard.
     */
    class Registration {
        private final ValueEventListener valueListener;
        private final ChildEventListener childListener;
        private final boolean once;
        private boolean delivered;
        private JsonElement lastValue;
        private LinkedHashMap<String, JsonElement> lastChildren = new LinkedHashMap<>();

        Registration(ValueEventListener valueListener, ChildEventListener childListener, boolean once) {
            this.valueListener = valueListener;
            this.childListener = childListener;
            this.once = once;
        }

        void refresh() {
            if (!db.registrations.contains(this)) {
                return;
            }
            if (valueListener != null) {
                JsonElement value = value();
                if (delivered && (once || java.util.Objects.equals(value, lastValue))) {
                    return;
                }
                delivered = true;
                lastValue = value;
                if (once) {
                    db.registrations.remove(this);
                }
                valueListener.onDataChange(new DataSnapshot(db, path, value));
                return;
            }
            LinkedHashMap<String, JsonElement> children = result();
            LinkedHashMap<String, JsonElement> previous = lastChildren;
            lastChildren = children;
            String previousKey = null;
            for (Map.Entry<String, JsonElement> entry : children.entrySet()) {
                JsonElement old = previous.get(entry.getKey());
                if (old == null) {
                    childListener.onChildAdded(child(entry.getKey(), entry.getValue()), previousKey);
                } else if (!old.equals(entry.getValue())) {
                    childListener.onChildChanged(child(entry.getKey(), entry.getValue()), previousKey);
                }
                previousKey = entry.getKey();
            }
            // onChildMoved is never called here, unlike the real client, which reports a child
            // whose place in the order has changed.
            for (Map.Entry<String, JsonElement> entry : previous.entrySet()) {
                if (!children.containsKey(entry.getKey())) {
                    childListener.onChildRemoved(child(entry.getKey(), entry.getValue()));
                }
            }
        }
    }
}
