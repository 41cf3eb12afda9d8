/*
 * Checks library helpers under Robolectric: PrefHandler values persisting across instances in the
 * LSC preferences file, the single shared progress dialog in Utils, and the permission-denied
 * dialog's link to the app's settings page.
 */
package com.lanlenor.libs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;

import com.lanlenor.libs.Utils.PrefHandler;
import com.lanlenor.libs.Utils.Utils;
import com.lanlenor.shabdavaibhav.RobolectricSupport;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

public class LibraryUtilsTest extends RobolectricSupport {

    @Test
    public void prefHandlerKeepsItsValuesInTheLscFile() {
        PrefHandler prefs = new PrefHandler(RuntimeEnvironment.getApplication());
        // A fresh file has no banner id and a video-ads count of 1 by default.
        assertNull(prefs.getAdmobBanner());
        assertEquals(1, prefs.getVideoAdsCount());
        prefs.setAdmobBanner("banner-1");
        prefs.setVideoAdsCount(4);
        prefs.serDeviceId("device-9");
        // A second instance reads back the same values, which shows they are stored in the file
        // rather than in the first object.
        PrefHandler again = new PrefHandler(RuntimeEnvironment.getApplication());
        assertEquals("banner-1", again.getAdmobBanner());
        assertEquals(4, again.getVideoAdsCount());
        // The device id is read straight from the LSC file under the key DeviceId.
        assertEquals("device-9", RuntimeEnvironment.getApplication().getSharedPreferences("LSC", 0).getString("DeviceId", null));
    }

    @Test
    public void progressDialogIsSharedUntilHidden() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        Utils.Companion.showProgressDialog(activity, "");
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // A second show call keeps the same dialog object in dialog1 instead of creating another.
        Utils.Companion.showProgressDialog(activity, "");
        assertSame(dialog, Utils.Companion.getDialog1());
        Utils.Companion.hideProgressDialog();
        assertFalse(dialog.isShowing());
        // Hiding dismisses the dialog and clears the shared reference, so the next show call
        // builds a new dialog.
        assertNull(Utils.Companion.getDialog1());
    }

    @Test
    public void progressDialogShowsOnTheNextScreenAfterItsScreenCloses() {
        ActivityController<Activity> first = Robolectric.buildActivity(Activity.class).setup();
        Utils.Companion.showProgressDialog(first.get(), "");
        // The first screen is destroyed while its dialog was never hidden. The next show call must
        // not reuse that dialog; it must build one bound to the new activity.
        first.pause().stop().destroy();
        Activity next = Robolectric.setupActivity(Activity.class);
        Utils.Companion.showProgressDialog(next, "");
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The dialog's context wraps the activity it was built with, so unwrapping it identifies
        // the owner.
        assertSame(next, ((ContextWrapper) dialog.getContext()).getBaseContext());
    }

    @Test
    public void permissionDialogOpensTheAppSettings() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        Utils.Companion.showPermissionDeniedDialog("Storage is needed", activity);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // Pressing the positive button should start the app-details settings screen for this
        // package.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        Intent settings = nextStarted(activity);
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        assertEquals("package:" + activity.getPackageName(), settings.getDataString());
    }
}
