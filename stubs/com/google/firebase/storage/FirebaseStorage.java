/*
 * Stand-in for Firebase Storage, a file store whose server can't be had here: files are kept in
 * a folder of the running application, one store per application.
 */
package com.google.firebase.storage;

import android.app.ActivityThread;
import android.app.Application;

import java.io.File;

public class FirebaseStorage {
    private static FirebaseStorage instance;
    private static Application owner;

    final Application application;
    final File folder;

    private FirebaseStorage(Application application) {
        this.application = application;
        this.folder = new File(application.getFilesDir(), "firebase-storage");
    }

    public static synchronized FirebaseStorage getInstance() {
        Application application = ActivityThread.currentApplication();
        if (instance == null || owner != application) {
            instance = new FirebaseStorage(application);
            owner = application;
        }
        return instance;
    }

    public StorageReference getReference() {
        return new StorageReference(this, "");
    }
}
