/*
 * Opens the library's contact screen after giving it the launcher's colours. It then checks, in
 * order, the button colour, the empty-field toast, the email-format toast, and the mail intent
 * started with the formatted fields plus the app name and version.
 */
package com.lanlenor.libs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;

import com.lanlenor.libs.Activity.ContactUs;
import com.lanlenor.libs.Utils.Utils;
import com.lanlenor.shabdavaibhav.RobolectricSupport;

import org.junit.Test;
import org.robolectric.Robolectric;

public class ContactUsTest extends RobolectricSupport {

    @Test
    public void formIsCheckedThenMailed() {
        // the calling app gives the screen its colours, as the launcher does
        Utils.Companion.setContactUsLayout(R.color.skycolor, R.color.skycolor);
        ContactUs activity = Robolectric.setupActivity(ContactUs.class);
        // The button background is a ColorDrawable holding the colour passed in just before.
        assertEquals(activity.getColor(R.color.skycolor), ((ColorDrawable) activity.findViewById(R.id.btnlayout).getBackground()).getColor());
        type(activity, R.id.edtName, "Asha");
        type(activity, R.id.edtEmail, "asha-at-mail");
        // With mobile and message still empty, the form is rejected for missing values before the
        // malformed email is checked.
        click(activity, R.id.btnlayout);
        assertEquals("Plese Fill Value", toast());
        type(activity, R.id.edtMobile, "98765");
        type(activity, R.id.edtMessage, "Hi");
        click(activity, R.id.btnlayout);
        assertEquals("Please Enter Valid Email", toast());
        type(activity, R.id.edtEmail, "asha@mail.example");
        click(activity, R.id.btnlayout);
        // The started intent wraps the mail intent in EXTRA_INTENT, as a chooser does.
        Intent mail = nextStarted(activity).getParcelableExtra(Intent.EXTRA_INTENT);
        String text = mail.getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(text, text.startsWith("Name   : Asha\nEmail : asha@mail.example\nMobile : 98765\nMessage: Hi\n"));
        assertTrue(text, text.contains("Shabda Vaibhav , 1.0(1) , "));
        assertEquals("Contact Us : Shabda Vaibhav", mail.getStringExtra(Intent.EXTRA_SUBJECT));
    }
}
