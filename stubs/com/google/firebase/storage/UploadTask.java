/*
 * Stand-in for Firebase Storage (see FirebaseStorage): a finished upload whose listeners are
 * called on the main thread.
 */
package com.google.firebase.storage;

import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;

/**
 * Progress is reported only once, for the finished copy, whereas real Firebase reports progress
 * while the upload is still running.
 */
public class UploadTask {
    private final TaskSnapshot snapshot;
    private final Exception exception;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    UploadTask(TaskSnapshot snapshot, Exception exception) {
        this.snapshot = snapshot;
        this.exception = exception;
    }

    public UploadTask addOnSuccessListener(OnSuccessListener<? super TaskSnapshot> listener) {
        if (snapshot != null) {
            mainHandler.post(() -> listener.onSuccess(snapshot));
        }
        return this;
    }

    public UploadTask addOnFailureListener(OnFailureListener listener) {
        if (exception != null) {
            mainHandler.post(() -> listener.onFailure(exception));
        }
        return this;
    }

    public UploadTask addOnProgressListener(OnProgressListener<? super TaskSnapshot> listener) {
        if (snapshot != null) {
            mainHandler.post(() -> listener.onProgress(snapshot));
        }
        return this;
    }

    public static class TaskSnapshot {
        private final StorageReference storage;

        TaskSnapshot(StorageReference storage) {
            this.storage = storage;
        }

        public StorageReference getStorage() {
            return storage;
        }
    }
}
