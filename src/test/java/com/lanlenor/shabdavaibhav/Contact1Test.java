/*
 * Exercises the app's own contact screen: the form checks and then a mail chooser carrying the
 * filled fields, its links opening in WebviewActivity, and the tap counter kept in MySharedPref
 * that paces interstitial ads.
 */
package com.lanlenor.shabdavaibhav;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.lanlenor.libs.Utils.MySharedPref;
import com.lanlenor.shabdavaibhav.Activity.Contact1;
import com.lanlenor.shabdavaibhav.Activity.WebviewActivity;
import com.lanlenor.shabdavaibhav.Utils.MyConstants;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class Contact1Test extends RobolectricSupport {

    @Test
    public void formIsCheckedThenMailed() {
        Contact1 activity = Robolectric.setupActivity(Contact1.class);
        type(activity, R.id.edtName, "Asha");
        type(activity, R.id.edtEmail, "asha@mail.example");
        type(activity, R.id.edtMobile, "98765");
        // Only the message is missing, so the fill-value toast appears.
        click(activity, R.id.buttonLayout);
        assertEquals(string(R.string.please_fill_value), toast());
        type(activity, R.id.edtMessage, "Hello there");
        // An address with nothing after the @ is rejected as invalid.
        type(activity, R.id.edtEmail, "asha@");
        click(activity, R.id.buttonLayout);
        assertEquals(string(R.string.please_enter_valid_email), toast());
        type(activity, R.id.edtEmail, "asha@mail.example");
        click(activity, R.id.buttonLayout);
        Intent chooser = nextStarted(activity);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        String text = ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT);
        // The fields appear one per line in this order, with "Message :" spacing that differs from
        // the library screen's "Message:".
        assertTrue(text, text.startsWith("Name : Asha\nEmail : asha@mail.example\nMobile : 98765\nMessage : Hello there\n"));
        // The app name and version are appended after the fields.
        assertTrue(text, text.contains("Shabda Vaibhav , 1.0(1) , "));
    }

    @Test
    public void linksOpenInTheWebview() {
        Contact1 activity = Robolectric.setupActivity(Contact1.class);
        click(activity, R.id.textbmaclink);
        Intent page = nextStarted(activity);
        assertEquals(WebviewActivity.class.getName(), page.getComponent().getClassName());
        // The link opens the in-app webview with the website string as its url extra.
        assertEquals(string(R.string.websiteurl), page.getStringExtra("url"));
        WebviewActivity webview = Robolectric.buildActivity(WebviewActivity.class, page).setup().get();
        // WebviewActivity's WebView is the only child of the content frame.
        WebView view = (WebView) ((ViewGroup) webview.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(string(R.string.websiteurl), shadowOf(view).getLastLoadedUrl());
    }

    /**
     * Job 11: the first five counted taps only count; the sixth shows an interstitial and counts
     * again from 0.
     */
    @Test
    public void interstitialComesOnTheSixthCountedTap() {
        Contact1 activity = Robolectric.setupActivity(Contact1.class);
        for (int tap = 1; tap <= 5; tap++) {
            click(activity, R.id.imgLinkdin);
            assertEquals(tap, MySharedPref.getInt(activity, MyConstants.COUNT, 0));
        }
        // String.valueOf guards against a null toast when none has been shown.
        assertFalse(String.valueOf(toast()).contains("Interstitial"));
        click(activity, R.id.imgLinkdin);
        assertEquals(0, MySharedPref.getInt(activity, MyConstants.COUNT, 0));
        // The interstitial shows up as a toast message containing "Interstitial".
        assertTrue(toast().contains("Interstitial"));
        // Clears the recorded toasts so the checks below see only new ones.
        ShadowToast.reset();
        // The website link does not add to the counter, because the next counted tap brings it
        // only to 1.
        click(activity, R.id.textbmaclink);
        assertEquals(null, toast());
        click(activity, R.id.imgLinkdin);
        assertEquals(1, MySharedPref.getInt(activity, MyConstants.COUNT, 0));
        assertEquals(null, toast());
    }
}
