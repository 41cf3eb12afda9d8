/*
 * Tests the main screen's three tabs of admin posts and its buttons, plus the login screen.
 * addText and addImage store beans under tbl_text and tbl_image with the key copied into the bean.
 * list finds a tab's AbsListView inside the container view. rowText builds a row through the
 * adapter, so one field can be read without layout. The tests cover which posts are listed and in
 * what order, the extras an item click passes, loading in windows that widen at the end, the
 * loading dialog on empty tables, listener release, and how logging in reveals the admin tabs.
 */
package com.lanlenor.shabdavaibhav;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.TextView;

import com.google.firebase.database.Listeners;
import com.lanlenor.libs.Activity.OtherApp;
import com.lanlenor.shabdavaibhav.Activity.Contact1;
import com.lanlenor.shabdavaibhav.Activity.DisplayImage;
import com.lanlenor.shabdavaibhav.Activity.DisplayMessage;
import com.lanlenor.shabdavaibhav.Activity.LoginActivity;
import com.lanlenor.shabdavaibhav.Activity.MainActivity;
import com.lanlenor.shabdavaibhav.Activity.PlayYoutubeVideo;
import com.lanlenor.shabdavaibhav.bean.AdminAddImageBean;
import com.lanlenor.shabdavaibhav.bean.AdminAddTextBean;
import com.lanlenor.shabdavaibhav.bean.AdminAddVideoBean;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class LauncherTest extends RobolectricSupport {

    /**
     * Both date fields get the same value. The like and comment counts are 3 and 2, and the 3
     * appears as the row's like count.
     */
    private static void addText(String key, String admin, String text, String date) {
        AdminAddTextBean bean = new AdminAddTextBean(admin, text, date, date, 3, 2);
        bean.textuniqueid = key;
        table("tbl_text").child(key).setValue(bean);
    }

    /**
     * The image URL is a file URL built from the key, and imageuniqueid is the key itself.
     */
    private static void addImage(String key, String admin, String date) {
        AdminAddImageBean image = new AdminAddImageBean(admin, "file:///" + key + ".png", date, "", 0, 0);
        image.imageuniqueid = key;
        table("tbl_image").child(key).setValue(image);
    }

    private static AbsListView list(MainActivity activity, int id) {
        // Searches only inside R.id.container, where the selected tab's content sits; the text and
        // video tabs both use R.id.listview there.
        return (AbsListView) activity.findViewById(R.id.container).findViewById(id);
    }

    private static String rowText(AbsListView list, int position, int id) {
        // A null convertView makes the adapter inflate a new row, which works for positions that
        // are not on screen.
        View row = list.getAdapter().getView(position, null, list);
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /**
     * Checks that only the two texts by adminId are listed, newest first. Clicking a row passes
     * message, userpushkey and currentdate to DisplayMessage. The image and video tabs pass imgurl
     * and imageuniqueid, or videoid and uniqueid.
     */
    @Test
    public void listsShowTheAdminsPostsNewestFirstAndOpenThem() {
        String admin = string(R.string.adminId);
        addText("-a", admin, "older", "01-02-2024 10:00:00");
        addText("-b", admin, "newer", "15-03-2025 09:00:00");
        // This text has the latest date of all, but its owner is not adminId, so it is left out.
        addText("-c", "someone else", "not the admin's", "20-03-2025 09:00:00");
        AdminAddImageBean image = new AdminAddImageBean(admin, "file:///img.png", "02-01-2025 08:00:00", "", 1, 0);
        image.imageuniqueid = "-i";
        table("tbl_image").child("-i").setValue(image);
        AdminAddVideoBean video = new AdminAddVideoBean(admin, "https://www.youtube.com/watch?v=dQw4w9WgXcQ",
                "03-01-2025 08:00:00", "", "A song", 0, 4);
        video.videoUniqueId = "-v";
        table("tbl_video").child("-v").setValue(video);

        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        idle();
        AbsListView texts = list(activity, R.id.listview);
        assertEquals(2, texts.getAdapter().getCount());
        assertEquals("newer", rowText(texts, 0, R.id.txtmsg));
        assertEquals("older", rowText(texts, 1, R.id.txtmsg));
        // Row 1 is the older text, and its like count is the stored 3.
        assertEquals("3", rowText(texts, 1, R.id.textlike));
        // A null view at position 0 runs the list's item listener as a tap on the first row would.
        texts.performItemClick(null, 0, 0);
        Intent opened = nextStarted(activity);
        assertEquals(DisplayMessage.class.getName(), opened.getComponent().getClassName());
        assertEquals("newer", opened.getStringExtra("message"));
        assertEquals("-b", opened.getStringExtra("userpushkey"));
        assertEquals("15-03-2025 09:00:00", opened.getStringExtra("currentdate"));

        click(activity, R.id.tabimage);
        AbsListView images = list(activity, R.id.gridview);
        assertEquals(1, images.getAdapter().getCount());
        images.performItemClick(null, 0, 0);
        opened = nextStarted(activity);
        assertEquals(DisplayImage.class.getName(), opened.getComponent().getClassName());
        assertEquals("file:///img.png", opened.getStringExtra("imgurl"));
        assertEquals("-i", opened.getStringExtra("imageuniqueid"));

        click(activity, R.id.tabvideo);
        AbsListView videos = list(activity, R.id.listview);
        assertEquals("A song", rowText(videos, 0, R.id.videotitle));
        videos.performItemClick(null, 0, 0);
        opened = nextStarted(activity);
        assertEquals(PlayYoutubeVideo.class.getName(), opened.getComponent().getClassName());
        // The extra carries only the id taken from the stored link, not the whole URL.
        assertEquals("dQw4w9WgXcQ", opened.getStringExtra("videoid"));
        assertEquals("-v", opened.getStringExtra("uniqueid"));
    }

    /**
     * Checks windowed loading. Texts first show 10 of 12, newest first (day 21 down to day 12).
     * Reaching the last row loads the rest, giving 12, and a newer text added later appears live
     * at row 0 as the 13th. Images and videos show 20 of 22 first, then all 22 at the end.
     */
    @Test
    public void listsArriveAWindowAtATimeAndTheRestOnReachingTheEnd() {
        String admin = string(R.string.adminId);
        for (int day = 10; day < 22; day++) {
            // The day number leads the date, so day 21 is the newest of the 12 texts.
            addText("-k" + day, admin, "day " + day, day + "-01-2025 10:00:00");
        }
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        idle();
        AbsListView texts = list(activity, R.id.listview);
        assertEquals(10, texts.getAdapter().getCount());
        assertEquals("day 21", rowText(texts, 0, R.id.txtmsg));
        assertEquals("day 12", rowText(texts, 9, R.id.txtmsg));
        // the last row comes into view
        layOut(activity, 4000);
        // The list is looked up again after the layout instead of reusing the earlier reference.
        texts = list(activity, R.id.listview);
        assertEquals(12, texts.getAdapter().getCount());
        assertEquals("day 10", rowText(texts, 11, R.id.txtmsg));
        // Added after the window has widened; it must still be counted, 12 + 1 = 13, and placed
        // first.
        addText("-k22", admin, "day 22", "22-01-2025 10:00:00");
        idle();
        texts = list(activity, R.id.listview);
        assertEquals(13, texts.getAdapter().getCount());
        assertEquals("day 22", rowText(texts, 0, R.id.txtmsg));

        for (int day = 1; day <= 22; day++) {
            addImage("-m" + (day + 10), admin, day + "-02-2025 08:00:00");
        }
        click(activity, R.id.tabimage);
        // All 22 images were stored before the tab opened, so the first window holds 20.
        assertEquals(20, list(activity, R.id.gridview).getAdapter().getCount());
        layOut(activity, 4000);
        // Reaching the end loads the remaining 2.
        assertEquals(22, list(activity, R.id.gridview).getAdapter().getCount());
        addImage("-m99", admin, "23-02-2025 08:00:00");
        idle();
        // One image added later gives 22 + 1 = 23.
        assertEquals(23, list(activity, R.id.gridview).getAdapter().getCount());

        for (int day = 1; day <= 22; day++) {
            AdminAddVideoBean video = new AdminAddVideoBean(admin, "https://youtu.be/dQw4w9WgXcQ", day + "-03-2025 08:00:00", "", "Song", 0, 0);
            video.videoUniqueId = "-v" + (day + 10);
            table("tbl_video").child(video.videoUniqueId).setValue(video);
        }
        click(activity, R.id.tabvideo);
        assertEquals(20, list(activity, R.id.listview).getAdapter().getCount());
        layOut(activity, 4000);
        assertEquals(22, list(activity, R.id.listview).getAdapter().getCount());
    }

    /**
     * Checks that reaching the end widens the window by exactly ten, and that staying at the end
     * through further layouts adds nothing more.
     */
    @Test
    public void oneReachOfTheEndWidensTheWindowOnce() {
        String admin = string(R.string.adminId);
        for (int day = 1; day <= 35; day++) {
            // 35 texts and 35 images, more than a first window plus one widening (10 + 10 texts,
            // 20 + 10 images), so a second widening would have data to show.
            addText("-k" + (day + 10), admin, "day " + day, String.format("%02d-01-2025 10:00:00", day));
            addImage("-m" + (day + 10), admin, String.format("%02d-02-2025 08:00:00", day));
        }
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        idle();
        int[][] tabsAndLists = {{R.id.tabtext, R.id.listview}, {R.id.tabimage, R.id.gridview}};
        for (int[] tabAndList : tabsAndLists) {
            click(activity, tabAndList[0]);
            AbsListView list = list(activity, tabAndList[1]);
            // The size before scrolling: 10 for texts and 20 for images.
            int window = list.getAdapter().getCount();
            layOut(activity, 800);
            // Selecting the last loaded row and laying out brings the end into view. The two
            // layouts that follow check that remaining there does not widen the list again.
            list.setSelection(window - 1);
            layOut(activity, 800);
            layOut(activity, 800);
            // both lists widen their window by ten
            assertEquals(window + 10, list(activity, tabAndList[1]).getAdapter().getCount());
        }
    }

    /**
     * With every table empty, opening each tab must leave the most recent dialog not showing.
     */
    @Test
    public void emptyListsHideTheirLoadingDialog() {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        idle();
        for (int tab : new int[]{R.id.tabtext, R.id.tabimage, R.id.tabvideo}) {
            click(activity, tab);
            assertFalse(ShadowDialog.getLatestDialog().isShowing());
        }
    }

    /**
     * For each tab, checks that a pause and resume leaves the listener count unchanged; destroying
     * the screen must then leave none.
     */
    @Test
    public void listsStopListeningWhenPausedOrClosed() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        for (int tab : new int[]{R.id.tabtext, R.id.tabimage, R.id.tabvideo}) {
            click(controller.get(), tab);
            int listening = Listeners.count();
            controller.pause().resume();
            idle();
            assertEquals(listening, Listeners.count());
        }
        controller.pause().stop().destroy();
        assertEquals(0, Listeners.count());
    }

    @Test
    public void opensLoginContactAndMoreApps() {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        click(activity, R.id.btnlogin);
        assertEquals(LoginActivity.class.getName(), nextStarted(activity).getComponent().getClassName());
        click(activity, R.id.btncontact);
        assertEquals(Contact1.class.getName(), nextStarted(activity).getComponent().getClassName());
        click(activity, R.id.btnmoreapps);
        assertEquals(OtherApp.class.getName(), nextStarted(activity).getComponent().getClassName());
    }

    /**
     * Checks four things. An empty form gives please_fill_value. Logging in as ADMIN_EMAIL shows
     * no toast, finishes the screen, stores the email in preferences and signs in through
     * FirebaseAuth. A main screen built after that login shows admintabs.
     */
    @Test
    public void loginChecksItsFieldsThenRecordsTheUserAndTheAdminSeesTheAddScreens() {
        LoginActivity empty = Robolectric.setupActivity(LoginActivity.class);
        click(empty, R.id.btnlogin);
        assertEquals(string(R.string.please_fill_value), toast());

        // Built before any login, so admintabs starts out GONE.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(View.GONE, main.findViewById(R.id.admintabs).getVisibility());
        LoginActivity login = Robolectric.setupActivity(LoginActivity.class);
        type(login, R.id.edtEmail, ADMIN_EMAIL);
        type(login, R.id.edtPassword, "secret");
        // Clears earlier toasts, so a null latest toast means this login showed none.
        ShadowToast.reset();
        click(login, R.id.btnlogin);
        assertNull(toast());
        assertEquals(true, login.isFinishing());
        assertEquals(ADMIN_EMAIL, login.getSharedPreferences(com.lanlenor.shabdavaibhav.Utils.Util.PREF_NAME, 0).getString("email", null));
        assertNotNull(com.google.firebase.auth.FirebaseAuth.getInstance().getCurrentUser());

        // The visibility is checked on a screen set up after the login.
        MainActivity again = Robolectric.setupActivity(MainActivity.class);
        assertEquals(View.VISIBLE, again.findViewById(R.id.admintabs).getVisibility());
    }
}
