/*
 * Runs a contact screen. Tapping the send row checks that all four fields are filled and that the
 * email matches the platform's address pattern, then opens a share chooser with an email draft
 * holding the entries plus app version, SDK level and device. The text links and social icons open
 * WebviewActivity with a URL taken from string resources, and the plain email link opens a short
 * draft. Every tap except Done and the website link, and the send only once it passes validation,
 * also advances a stored counter in MySharedPref while the network is up, which sometimes triggers
 * an interstitial through LoadAds. onCreate must inflate the layout before initViews wires the
 * listeners.
 */
package com.lanlenor.shabdavaibhav.Activity;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.util.Patterns;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;

import com.lanlenor.libs.Utils.MySharedPref;
import com.lanlenor.libs.Utils.Utils;
import com.lanlenor.shabdavaibhav.R;
import com.lanlenor.shabdavaibhav.Utils.LoadAds;
import com.lanlenor.shabdavaibhav.Utils.MyConstants;

/**
 * Registers itself as the click listener for every tappable view, so a single switch on the view
 * id routes all taps.
 */
public class Contact1 extends Activity implements View.OnClickListener {
    private EditText edtName, edtEmail, edtMobile, edtMessage;
    private RelativeLayout buttonLayout;
    private ImageView imgLinkdin, imgFacebook, imgTwitter, imgInsta;
    private LinearLayout adLayout;
    /**
     * Holds the last composed email body; it is rebuilt on each valid send and read only right
     * after.
     */
    private String Text;
    private TextView txtDone, textEmail, textbmaclink, textAddress;
    /**
     * Filled from the package manager on each valid send. If that lookup throws, these keep their
     * earlier values, which are null and 0 before any successful lookup, so the version reads
     * "null(0)".
     */
    private String versionName;
    private int versionCode;

    public static final boolean isValidEmail(CharSequence target) {
        return (!TextUtils.isEmpty(target) && Patterns.EMAIL_ADDRESS.matcher(target).matches());
    }

    /**
     * Opens a VIEW intent whose data is the number behind that URI scheme. When no installed app
     * handles the scheme, ActivityNotFoundException is logged and swallowed, so the caller sees no
     * error; other exceptions still propagate.
     */
    public static void skype(String number, Context context) {
        try {
            Intent sky = new Intent("android.intent.action.VIEW");
            sky.setData(Uri.parse("skype:" + number));
            Log.d("UTILS", "tel:" + number);
            context.startActivity(sky);
        } catch (ActivityNotFoundException anfe) {
            Log.e("SKYPE CALL", "Skype failed", anfe);
        }
    }

    /**
     * Must run after setContentView, because each lookup searches the inflated layout. A missing
     * id would leave a null that fails at its setOnClickListener call.
     */
    public void initViews() {
        buttonLayout = findViewById(R.id.buttonLayout);
        edtName = findViewById(R.id.edtName);
        edtEmail = findViewById(R.id.edtEmail);
        edtMobile = findViewById(R.id.edtMobile);
        edtMessage = findViewById(R.id.edtMessage);
        txtDone = findViewById(R.id.txtDone);
        textEmail = findViewById(R.id.textEmail);
        textbmaclink = findViewById(R.id.textbmaclink);
        textAddress = findViewById(R.id.textAddress);
        imgLinkdin = findViewById(R.id.imgLinkdin);
        imgFacebook = findViewById(R.id.imgFacebook);
        imgTwitter = findViewById(R.id.imgTwitter);
        imgInsta = findViewById(R.id.imgInsta);

        imgLinkdin.setOnClickListener(this);
        imgFacebook.setOnClickListener(this);
        imgTwitter.setOnClickListener(this);
        imgInsta.setOnClickListener(this);
        buttonLayout.setOnClickListener(this);
        txtDone.setOnClickListener(this);
        textEmail.setOnClickListener(this);
        textbmaclink.setOnClickListener(this);
        textAddress.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Stays 0 unless a case reads the stored counter; the increment after the switch adds one
        // to this value.
        int count = 0;
        switch (view.getId()) {
            case R.id.txtDone:
                // Done only leaves the screen and never touches the ad counter.
                onBackPressed();
                return;
            case R.id.buttonLayout:

                // Any empty field stops the send with a toast. Whitespace counts as filled, since
                // only exact empty strings are rejected.
                if ((edtName.getText().toString()).equals("") || edtEmail.getText().toString().equals("")
                        || edtMobile.getText().toString().equals("") || edtMessage.getText().toString().equals("")) {


                    Toast.makeText(getApplicationContext(), getString(R.string.please_fill_value), Toast.LENGTH_LONG).show();
                    return;

                } else if (!isValidEmail(edtEmail.getText().toString())) {

                    // Reached only with all fields filled, so an empty email never gets here; a
                    // bad format shows this toast and sends nothing.
                    Toast.makeText(getApplicationContext(), getResources().getString(R.string.please_enter_valid_email), Toast.LENGTH_LONG).show();
                    return;
                } else {
                    try {
                        // Flag 0 asks for basic package info only, which is enough for the version
                        // name and code.
                        PackageInfo pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
                        versionName = pInfo.versionName;
                        versionCode = pInfo.versionCode;
                    } catch (PackageManager.NameNotFoundException e) {
                        e.printStackTrace();
                    }

                    // For versionName "1.2" and versionCode 7 this gives "1.2(7)".
                    String App_Version = versionName + "(" + versionCode + ")";

                    // Each resource label is followed directly by the typed value, one per line. A
                    // run of blank lines then separates the user's part from a footer with the app
                    // name, version, SDK level and manufacturer and model.
                    Text = getResources().getString(R.string.name) + edtName.getText().toString() + "\n"
                            + getResources().getString(R.string.email_) + edtEmail.getText().toString() + "\n"
                            + getResources().getString(R.string.mobile) + edtMobile.getText().toString() + "\n"
                            + getResources().getString(R.string.message) + edtMessage.getText().toString() + "\n\n\n\n" +
                            "\n" + getResources().getString(R.string.additional_info) + "\n" + getString(R.string.app_name) + " , " + App_Version + " , " + Build.VERSION.SDK_INT + "\n" + getResources().getString(R.string.device) + Build.MANUFACTURER + " , " + Build.MODEL;
                    Intent Email = new Intent(Intent.ACTION_SEND);
                    // The MIME type limits the chooser to apps that accept this type for SEND,
                    // while the body passed is the plain composed string.
                    Email.setType("text/html");
                    Email.putExtra(Intent.EXTRA_EMAIL, new String[]{"info@support.example"});
                    Email.putExtra(Intent.EXTRA_SUBJECT, "Contact Us : " + getString(R.string.app_name));
                    Email.putExtra(Intent.EXTRA_TEXT, Text);
                    // startActivity returns at once, so the counter update below runs right away
                    // and not after the mail is sent.
                    startActivity(Intent.createChooser(Email, "Send Email"));

                    // When offline the method returns here, so taps with no network neither
                    // advance the counter nor show an ad.
                    if (Utils.Companion.isNetworkAvailable(this)) {
                        count = MySharedPref.getInt(this, MyConstants.COUNT, 0);
                        // At 5 or more, the counter starts again from 0 and an interstitial is
                        // requested instead of incrementing. Starting from 0, the ad comes on the
                        // sixth counted tap, and then on every sixth tap after it.
                        if (count >= 5) {
                            MySharedPref.setInt(this, MyConstants.COUNT, 0);
                            LoadAds.loadInterstitialAds(this);
                            return;
                        }
                        // Leaves the switch so the shared increment at the end of the method runs.
                        break;
                    }
                    return;
                }
            case R.id.textbmaclink:
                // The website link opens in-app and, unlike the other links, returns without
                // touching the ad counter.
                Intent webViewIntent1 = new Intent(this, WebviewActivity.class);
                webViewIntent1.putExtra("url", getString(R.string.websiteurl));

                startActivity(webViewIntent1);
                return;

            case R.id.textAddress:

                // The map link opens in WebviewActivity under the "url" extra, then applies the
                // same counter rule as the send button.
                Intent webViewIntent5 = new Intent(this, WebviewActivity.class);
                webViewIntent5.putExtra("url", getString(R.string.mapurl));
                startActivity(webViewIntent5);
                if (Utils.Companion.isNetworkAvailable(this)) {
                    count = MySharedPref.getInt(this, MyConstants.COUNT, 0);
                    if (count >= 5) {

                        MySharedPref.setInt(this, MyConstants.COUNT, 0);
                        LoadAds.loadInterstitialAds(this);
                        return;
                    }
                    break;
                }
                return;
            case R.id.textEmail:
                // Sends a bare draft with the app name as subject and a placeholder body; no
                // validation is needed because nothing typed is included.
                Intent Email = new Intent(Intent.ACTION_SEND);
                Email.setType("text/html");
                Email.putExtra(Intent.EXTRA_EMAIL, new String[]{"info@support.example"});
                Email.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name));
                Email.putExtra(Intent.EXTRA_TEXT, "Type your subject here.");
                startActivity(Intent.createChooser(Email, "Send Email"));
                if (Utils.Companion.isNetworkAvailable(this)) {
                    count = MySharedPref.getInt(this, MyConstants.COUNT, 0);
                    if (count >= 5) {

                        MySharedPref.setInt(this, MyConstants.COUNT, 0);
                        LoadAds.loadInterstitialAds(this);
                        return;
                    }
                    break;
                }
                return;
            case R.id.imgLinkdin:
                // Each social icon follows the same pattern: open its URL from resources in
                // WebviewActivity, then run the shared ad counter check.
                Intent webViewIntent = new Intent(this, WebviewActivity.class);
                webViewIntent.putExtra("url", getString(R.string.linkdinurl));
                startActivity(webViewIntent);
                if (Utils.Companion.isNetworkAvailable(this)) {
                    count = MySharedPref.getInt(this, MyConstants.COUNT, 0);
                    if (count >= 5) {

                        MySharedPref.setInt(this, MyConstants.COUNT, 0);
                        LoadAds.loadInterstitialAds(this);
                        return;
                    }
                    break;
                }
                return;
            case R.id.imgFacebook:
                Intent webViewIntent2 = new Intent(this, WebviewActivity.class);
                webViewIntent2.putExtra("url", getString(R.string.fburl));
                startActivity(webViewIntent2);
                if (Utils.Companion.isNetworkAvailable(this)) {
                    count = MySharedPref.getInt(this, MyConstants.COUNT, 0);
                    if (count >= 5) {

                        MySharedPref.setInt(this, MyConstants.COUNT, 0);
                        LoadAds.loadInterstitialAds(this);
                        return;
                    }
                    break;
                }
                return;
            case R.id.imgTwitter:
                Intent webViewIntent3 = new Intent(this, WebviewActivity.class);
                webViewIntent3.putExtra("url", getString(R.string.twitterurl));

                startActivity(webViewIntent3);
                if (Utils.Companion.isNetworkAvailable(this)) {
                    count = MySharedPref.getInt(this, MyConstants.COUNT, 0);
                    if (count >= 5) {

                        MySharedPref.setInt(this, MyConstants.COUNT, 0);
                        LoadAds.loadInterstitialAds(this);
                        return;
                    }
                    break;
                }
                return;
            case R.id.imgInsta:

                Intent webViewIntent4 = new Intent(this, WebviewActivity.class);
                webViewIntent4.putExtra("url", getString(R.string.instaurl));

                startActivity(webViewIntent4);
                if (Utils.Companion.isNetworkAvailable(this)) {
                    count = MySharedPref.getInt(this, MyConstants.COUNT, 0);
                    if (count >= 5) {

                        MySharedPref.setInt(this, MyConstants.COUNT, 0);
                        LoadAds.loadInterstitialAds(this);
                        return;
                    }
                    break;
                }
                return;
            default:
                // Unknown ids return without counting.
                return;
        }
        // Reached only when the network is available and the counter is still below 5
        MySharedPref.setInt(this, MyConstants.COUNT, (count + 1));
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set first, since initViews and the ad container lookup both search
        // it.
        setContentView(R.layout.contact1);

        initViews();

        adLayout = findViewById(R.id.adlayout);
        // Fills adLayout through LoadAds after the listeners are wired; nothing in onClick depends
        // on it.
        LoadAds.loadAdmob(Contact1.this, adLayout);

    }

}
