/*
 * Sets the Firebase client's context and initializes the Facebook SDK with app-event activation
 * when the process starts, before any activity runs.
 */
package com.lanlenor.shabdavaibhav.Activity;

import android.app.Application;

import com.facebook.FacebookSdk;
import com.facebook.appevents.AppEventsLogger;
import com.firebase.client.Firebase;

public class CustomApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        Firebase.setAndroidContext(this);
        FacebookSdk.sdkInitialize(getApplicationContext());
        AppEventsLogger.activateApp(this);
    }

}
