/*
 * Checks helpers the screens rely on, with no database involved: three YouTube id extractors, two
 * email validators, the newest-first sorts of the three bean-2 lists, and the notification row.
 * Each assertion pairs an input with the exact output the helper must give. Each extractor signals
 * a miss with an empty string or null, as the tests expect.
 */
package com.lanlenor.shabdavaibhav;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;
import android.widget.TextView;

import com.lanlenor.libs.Activity.ContactUs;
import com.lanlenor.shabdavaibhav.Activity.Contact1;
import com.lanlenor.shabdavaibhav.adapter.DisplayVideoAdapter;
import com.lanlenor.shabdavaibhav.adapter.NotificationAdapter;
import com.lanlenor.shabdavaibhav.bean.AdminAddTextBean2;
import com.lanlenor.shabdavaibhav.bean.AdminAddvideoBean2;
import com.lanlenor.shabdavaibhav.bean.AdminImageBean2;
import com.lanlenor.shabdavaibhav.bean.NotificationBean;
import com.lanlenor.shabdavaibhav.fragment.ImageMessage2;
import com.lanlenor.shabdavaibhav.fragment.TextMessage2;
import com.lanlenor.shabdavaibhav.fragment.VideoFragment;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;

/**
 * The rules the jobs rest on: YouTube ids, email checks and the lists' order.
 */
public class RulesTest extends RobolectricSupport {
    /**
     * An 11-character id; the five-character value tested below is rejected, so length matters to
     * the extractors.
     */
    private static final String ID = "dQw4w9WgXcQ";

    @Test
    public void youtubeIdsFromTheLinkForms() {
        // VideoFragment's extractor takes the id from the watch, short-link and embed forms and
        // drops what follows it. It returns an empty string for a too-short id, a link with no
        // scheme, or null.
        assertEquals(ID, VideoFragment.getYoutubeVideoId("https://www.youtube.com/watch?v=" + ID + "&t=5"));
        assertEquals(ID, VideoFragment.getYoutubeVideoId("https://youtu.be/" + ID));
        assertEquals(ID, VideoFragment.getYoutubeVideoId("http://www.youtube.com/embed/" + ID + "?rel=0"));
        assertEquals("", VideoFragment.getYoutubeVideoId("https://www.youtube.com/watch?v=short"));
        assertEquals("", VideoFragment.getYoutubeVideoId("www.youtube.com/watch?v=" + ID));
        assertEquals("", VideoFragment.getYoutubeVideoId(null));

        // The adapter's static variant stops the id at &, ? or #, and returns null instead of an
        // empty string for a link that isn't YouTube.
        assertEquals(ID, DisplayVideoAdapter.getYoutubeVideoIdFromUrl("https://youtu.be/" + ID + "&feature=youtu.be"));
        assertEquals(ID, DisplayVideoAdapter.getYoutubeVideoIdFromUrl("https://youtu.be/" + ID + "?si=abc"));
        assertEquals(ID, DisplayVideoAdapter.getYoutubeVideoIdFromUrl("https://www.youtube.com/watch?v=" + ID + "#top"));
        assertNull(DisplayVideoAdapter.getYoutubeVideoIdFromUrl("https://example.com/video"));

        DisplayVideoAdapter adapter = new DisplayVideoAdapter(RuntimeEnvironment.getApplication(), R.layout.video_row, new ArrayList<>());
        // The instance method is a separate extractor, and it returns an empty string for the ftp
        // scheme.
        assertEquals(ID, adapter.getYoutubeVideoId("https://www.youtube.com/embed/" + ID));
        assertEquals("", adapter.getYoutubeVideoId("ftp://youtu.be/" + ID));
    }

    @Test
    public void emailChecks() {
        // Contact1 and the ContactUs companion must agree on every case. Empty input, a missing
        // domain, a missing @ and a space before the @ are all rejected.
        for (String good : new String[]{"a@b.co", "first.last@mail.example"}) {
            assertTrue(Contact1.isValidEmail(good));
            assertTrue(ContactUs.Companion.isValidEmail(good));
        }
        for (String bad : new String[]{"", "a@", "no-at.example", "a b@c.d"}) {
            assertFalse(Contact1.isValidEmail(bad));
            assertFalse(ContactUs.Companion.isValidEmail(bad));
        }
    }

    @Test
    public void listsSortNewestFirstKeepingSameDayOrder() {
        // Only the order of the two instants matters: day2 is later than day1.
        Date day1 = new Date(1_000_000_000L), day2 = new Date(2_000_000_000L);
        AdminAddTextBean2 t1 = new AdminAddTextBean2("a", "1", "", "", 0, 0, day1);
        AdminAddTextBean2 t2 = new AdminAddTextBean2("a", "2", "", "", 0, 0, day2);
        AdminAddTextBean2 t3 = new AdminAddTextBean2("a", "3", "", "", 0, 0, day1);
        ArrayList<AdminAddTextBean2> texts = new ArrayList<>(Arrays.asList(t1, t2, t3));
        TextMessage2.sortData(texts);
        // t2 moves first, and t1 and t3, which share day1, keep their input order, so the sort
        // must be stable.
        assertEquals(Arrays.asList(t2, t1, t3), texts);

        AdminImageBean2 i1 = new AdminImageBean2("a", "1", "", "", 0, 0, day1);
        AdminImageBean2 i2 = new AdminImageBean2("a", "2", "", "", 0, 0, day2);
        ArrayList<AdminImageBean2> images = new ArrayList<>(Arrays.asList(i1, i2));
        ImageMessage2.sortData(images);
        assertEquals(Arrays.asList(i2, i1), images);

        AdminAddvideoBean2 v1 = new AdminAddvideoBean2("a", "1", "", "", "", 0, 0, day1);
        AdminAddvideoBean2 v2 = new AdminAddvideoBean2("a", "2", "", "", "", 0, 0, day2);
        ArrayList<AdminAddvideoBean2> videos = new ArrayList<>(Arrays.asList(v1, v2));
        VideoFragment.sortData(videos);
        assertEquals(Arrays.asList(v2, v1), videos);
    }

    @Test
    public void notificationRowsShowTheMessage() {
        NotificationAdapter adapter = new NotificationAdapter(RuntimeEnvironment.getApplication(), R.layout.notification_raw,
                Collections.singletonList(new NotificationBean("New words today", "admin")));
        ListView parent = new ListView(RuntimeEnvironment.getApplication());
        // A real ListView as parent lets the row inflate as it would in a list; the row itself is
        // a TextView showing the first constructor argument.
        assertEquals("New words today", ((TextView) adapter.getView(0, null, parent)).getText().toString());
    }
}
