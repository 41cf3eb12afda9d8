/*
 * Opens the library's more-apps screen the way users do, through the launcher's button. It checks
 * that the screen fetches the JSON list from the configured URL, shows one row per entry, and
 * opens a tapped entry's download link, and that without a network it only shows a toast.
 */
package com.lanlenor.libs;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.widget.ListView;
import android.widget.TextView;

import com.lanlenor.libs.Activity.OtherApp;
import com.lanlenor.libs.Utils.Utils;
import com.lanlenor.shabdavaibhav.Activity.MainActivity;
import com.lanlenor.shabdavaibhav.RobolectricSupport;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

public class OtherAppTest extends RobolectricSupport {
    private final MockWebServer server = new MockWebServer();

    @After
    public void stop() throws Exception {
        server.shutdown();
    }

    /**
     * Opened from the app's launcher, which gives the library its colours first.
     */
    private OtherApp open() {
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        click(main, com.lanlenor.shabdavaibhav.R.id.btnmoreapps);
        // Building OtherApp from the intent MainActivity started also checks that the button
        // really targets this screen.
        return Robolectric.buildActivity(OtherApp.class, nextStarted(main)).setup().get();
    }

    @Test
    public void listsTheAppsAndOpensTheirDownloadLinks() throws Exception {
        // Two entries with empty image URLs, so the adapter should report two rows and the second
        // row's name should be Words.
        server.enqueue(new MockResponse().setBody("[{\"name\":\"Maths\",\"imageUrl\":\"\",\"downloadLink\":\"https://store.example/maths\"},"
                + "{\"name\":\"Words\",\"imageUrl\":\"\",\"downloadLink\":\"https://store.example/words\"}]"));
        server.start();
        // The URL is set before the screen opens, so the list request goes to this server.
        Utils.Companion.setMoreAppUrl(server.url("/apps/allapps.json").toString());
        OtherApp activity = open();
        ListView list = activity.findViewById(R.id.lvOtherApps);
        // The list is only filled once the request returns, so the test waits until an adapter is
        // attached.
        waitFor(() -> list.getAdapter() != null);
        assertEquals("/apps/allapps.json", server.takeRequest().getPath());
        assertEquals(2, list.getAdapter().getCount());
        int sky = activity.getColor(R.color.skycolor);
        assertEquals(sky, ((ColorDrawable) activity.findViewById(R.id.toolbarlayout).getBackground()).getColor());
        TextView name = list.getAdapter().getView(1, null, list).findViewById(R.id.txtName);
        assertEquals("Words", name.getText().toString());
        // Clicking the second row must start a VIEW intent for that entry's downloadLink.
        shadowOf(list).performItemClick(1);
        Intent download = nextStarted(activity);
        assertEquals(Intent.ACTION_VIEW, download.getAction());
        assertEquals("https://store.example/words", download.getDataString());
    }

    @Test
    public void offlineSaysSo() {
        ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, the screen shows the internet error toast and never attaches an
        // adapter.
        shadowOf(manager).setActiveNetworkInfo(null);
        OtherApp activity = open();
        assertEquals(activity.getString(R.string.internet_arr), toast());
        assertEquals(null, ((ListView) activity.findViewById(R.id.lvOtherApps)).getAdapter());
    }
}
