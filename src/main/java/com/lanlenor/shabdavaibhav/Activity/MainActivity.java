/*
 * Hosts one list or admin fragment at a time in the container and starts the login, contact and
 * more-apps activities. onCreate sets the library's colours, wires every button to onClick, and
 * shows the texts list only on a fresh start, because after recreation the fragment manager
 * restores the fragment that was showing. onResume reads the email saved by LoginActivity and
 * shows the admin tab row only when it equals the username string.
 */
package com.lanlenor.shabdavaibhav.Activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.lanlenor.libs.Activity.OtherApp;
import com.lanlenor.libs.Utils.Utils;
import com.lanlenor.shabdavaibhav.R;
import com.lanlenor.shabdavaibhav.Utils.Util;
import com.lanlenor.shabdavaibhav.fragment.AdminAddImage;
import com.lanlenor.shabdavaibhav.fragment.AdminAddText;
import com.lanlenor.shabdavaibhav.fragment.AdminAddVideo;
import com.lanlenor.shabdavaibhav.fragment.ImageMessage2;
import com.lanlenor.shabdavaibhav.fragment.TextMessage2;
import com.lanlenor.shabdavaibhav.fragment.VideoFragment;

/**
 * Launcher: the texts, images and videos lists one at a time, the admin's add screens, and the
 * login, contact and more-apps screens.
 */
public class MainActivity extends FragmentActivity implements View.OnClickListener {
    private View adminTabs;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // The library's screens read their colours from Utils.
        Utils.Companion.setContactUsLayout(R.color.skycolor, R.color.skycolor);
        // These six colour resources style the more-apps screen; OtherAppTest expects its toolbar
        // in skycolor when it is opened from here.
        Utils.Companion.SetMoreAppBg(R.color.skycolor, R.color.white, R.color.black, R.color.white, R.color.white, R.color.skycolor);
        adminTabs = findViewById(R.id.admintabs);
        int[] buttons = {R.id.tabtext, R.id.tabimage, R.id.tabvideo, R.id.tabaddtext, R.id.tabaddimage,
                R.id.tabaddvideo, R.id.btnlogin, R.id.btncontact, R.id.btnmoreapps};
        for (int id : buttons) {
            findViewById(id).setOnClickListener(this);
        }
        if (savedInstanceState == null) {
            show(new TextMessage2());
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        SharedPreferences prefs = getSharedPreferences(Util.PREF_NAME, MODE_PRIVATE);
        // This runs on every resume rather than once in onCreate, so the tabs appear as soon as
        // LoginActivity finishes and this screen returns. A missing email reads as an empty
        // string, which avoids a null check before equals.
        boolean admin = prefs.getString("email", "").equals(getString(R.string.username));
        adminTabs.setVisibility(admin ? View.VISIBLE : View.GONE);
    }

    private void show(Fragment fragment) {
        // replace removes whatever fragment the container holds, so only one is attached there.
        // commit schedules the change rather than running it at once.
        getSupportFragmentManager().beginTransaction().replace(R.id.container, fragment).commit();
    }

    @Override
    public void onClick(View v) {
        // Each tab tap creates a new fragment instance, so a fragment's own state is not kept
        // across tab switches.
        switch (v.getId()) {
            case R.id.tabtext:
                show(new TextMessage2());
                break;
            case R.id.tabimage:
                show(new ImageMessage2());
                break;
            case R.id.tabvideo:
                show(new VideoFragment());
                break;
            case R.id.tabaddtext:
                show(new AdminAddText());
                break;
            case R.id.tabaddimage:
                show(new AdminAddImage());
                break;
            case R.id.tabaddvideo:
                show(new AdminAddVideo());
                break;
            case R.id.btnlogin:
                startActivity(new Intent(this, LoginActivity.class));
                break;
            case R.id.btncontact:
                startActivity(new Intent(this, Contact1.class));
                break;
            case R.id.btnmoreapps:
                startActivity(new Intent(this, OtherApp.class));
                break;
        }
    }
}
