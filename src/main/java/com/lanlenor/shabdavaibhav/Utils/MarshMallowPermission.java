/*
 * Wraps one activity to check whether fine-location or external-storage write permission is
 * granted, and to request the storage permission from the user.
 */
package com.lanlenor.shabdavaibhav.Utils;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

/**
 * Runtime permission checks and requests for the screens that share images.
 */
public class MarshMallowPermission {
    /**
     * The activity must match this request code in onRequestPermissionsResult to recognise the
     * storage answer.
     */
    private static final int EXTERNAL_STORAGE_PERMISSION_REQUEST_CODE = 2;
    private final Activity activity;

    public MarshMallowPermission(Activity activity) {
        this.activity = activity;
    }

    public boolean checkPermissionForLocation() {
        return ContextCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED;
    }

    public boolean checkPermissionForExternalStorage() {
        return ContextCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Only storage can be requested here; location can only be checked.
     */
    public void requestPermissionForExternalStorage() {
        ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, EXTERNAL_STORAGE_PERMISSION_REQUEST_CODE);
    }
}
