package com.google.firebase.database;

/**
 * How many listeners the app keeps on the stand-in database.
 */
public final class Listeners {
    public static int count() {
        return FirebaseDatabase.getInstance().registrations.size();
    }
}
