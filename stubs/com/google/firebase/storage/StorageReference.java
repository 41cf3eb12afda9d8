/*
 * Stand-in for Firebase Storage (see FirebaseStorage): one path in the store.
 */
package com.google.firebase.storage;

import android.net.Uri;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Copies uploads synchronously on the caller's thread into a local folder and gives file: download
 * Uris, unlike real Firebase, which uploads in the background and returns https URLs.
 */
public class StorageReference {
    private final FirebaseStorage storage;
    private final String path;

    StorageReference(FirebaseStorage storage, String path) {
        this.storage = storage;
        this.path = path;
    }

    public StorageReference child(String pathString) {
        return new StorageReference(storage, path.isEmpty() ? pathString : path + "/" + pathString);
    }

    private File file() {
        return new File(storage.folder, path);
    }

    /**
     * Copies the bytes that uri points at (file: or content:) to this path.
     */
    public UploadTask putFile(Uri uri) {
        File target = file();
        target.getParentFile().mkdirs();
        try (InputStream in = storage.application.getContentResolver().openInputStream(uri);
             OutputStream out = new FileOutputStream(target)) {
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            return new UploadTask(new UploadTask.TaskSnapshot(this), null);
        } catch (IOException | RuntimeException e) {
            target.delete();
            return new UploadTask(null, e);
        }
    }

    /**
     * A URL that loads the stored copy.
     */
    public Task<Uri> getDownloadUrl() {
        return Tasks.forResult(Uri.fromFile(file()));
    }
}
