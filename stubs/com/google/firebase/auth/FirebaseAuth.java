/*
 * Stand-in for Firebase Authentication, a sign-in service: it accepts the email and password it
 * is given and makes that user current, one signed-in user per running application.
 */
package com.google.firebase.auth;

import android.app.ActivityThread;
import android.app.Application;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class FirebaseAuth {
    private static FirebaseAuth instance;
    private static Application owner;
    private FirebaseUser currentUser;

    public static synchronized FirebaseAuth getInstance() {
        Application application = ActivityThread.currentApplication();
        if (instance == null || owner != application) {
            instance = new FirebaseAuth();
            owner = application;
        }
        return instance;
    }

    public FirebaseUser getCurrentUser() {
        return currentUser;
    }

    public Task<AuthResult> signInWithEmailAndPassword(String email, String password) {
        FirebaseUser user = new FirebaseUser(email);
        currentUser = user;
        return Tasks.forResult(() -> user);
    }
}
