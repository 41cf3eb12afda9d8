/*
 * Runs the three admin add screens inside MainActivity after logging in with the admin email, and
 * checks what each one writes to the database tables. Text and video entries are validated with
 * toasts before anything is stored. The image screen requires a picked file, uploads it, then
 * stores its URL.
 */
package com.lanlenor.shabdavaibhav;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.google.firebase.database.DataSnapshot;
import com.lanlenor.shabdavaibhav.Activity.MainActivity;
import com.lanlenor.shabdavaibhav.bean.AdminAddImageBean;
import com.lanlenor.shabdavaibhav.bean.AdminAddTextBean;
import com.lanlenor.shabdavaibhav.bean.AdminAddVideoBean;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

import java.io.File;
import java.nio.file.Files;

/**
 * The admin's add screens, reached from the launcher after the admin logs in.
 */
public class AdminScreensTest extends RobolectricSupport {
    private MainActivity activity;

    @Before
    public void openAsAdmin() {
        // Logging in before the activity is created means its first onResume already finds the
        // admin login.
        login(ADMIN_EMAIL);
        activity = Robolectric.setupActivity(MainActivity.class);
        idle();
    }

    private static DataSnapshot only(String table) {
        DataSnapshot all = read(table);
        // Exactly one child is required, so a duplicate write fails the test.
        assertEquals(1, all.getChildrenCount());
        return all.getChildren().iterator().next();
    }

    @Test
    public void addText() {
        click(activity, R.id.tabaddtext);
        // An entry of spaces only counts as empty.
        type(activity, R.id.edttext, "   ");
        click(activity, R.id.btnadd);
        assertEquals(string(R.string.writetext_err), toast());
        type(activity, R.id.edttext, " Shabda ");
        click(activity, R.id.btnadd);
        assertEquals(string(R.string.recordadded), toast());
        DataSnapshot stored = only("tbl_text");
        AdminAddTextBean bean = stored.getValue(AdminAddTextBean.class);
        // The text is stored trimmed, and the record's key doubles as its textuniqueid.
        assertEquals("Shabda", bean.text);
        assertEquals(string(R.string.adminId), bean.adminUniqueId);
        assertEquals(stored.getKey(), bean.textuniqueid);
        // dateAndTimeAdded starts with the dd-MM-yyyy day, as Util.FindCurrentTime produces it.
        assertTrue(bean.dateAndTimeAdded.matches("\\d\\d-\\d\\d-\\d{4} .*"));
    }

    @Test
    public void addVideoLinkOnlyWhenItIsYoutubes() {
        click(activity, R.id.tabaddvideo);
        // An empty link, a non-YouTube link and a YouTube playlist link are all refused, and
        // nothing is stored.
        for (String bad : new String[]{"", "https://vimeo.com/12345", "youtube.com/playlist?list=x"}) {
            type(activity, R.id.edtvideolink, bad);
            click(activity, R.id.btnaddvideo);
            assertEquals(string(R.string.plase_enter_valid_youtube_url), toast());
        }
        assertEquals(0, read("tbl_video").getChildrenCount());
        // Accepted forms include a full watch URL, a youtu.be short link without a scheme, and a
        // mobile-host link whose id contains _ and -.
        for (String good : new String[]{"https://www.youtube.com/watch?v=dQw4w9WgXcQ", "youtu.be/dQw4w9WgXcQ", "m.youtube.com/watch?v=a_b-c"}) {
            type(activity, R.id.edtvideotitle, "Song");
            type(activity, R.id.edtvideolink, good);
            click(activity, R.id.btnaddvideo);
            assertEquals(string(R.string.recordadded), toast());
        }
        DataSnapshot videos = read("tbl_video");
        assertEquals(3, videos.getChildrenCount());
        // The first child should hold the first accepted link and its title.
        AdminAddVideoBean first = videos.getChildren().iterator().next().getValue(AdminAddVideoBean.class);
        assertEquals("https://www.youtube.com/watch?v=dQw4w9WgXcQ", first.videoUrl);
        assertEquals("Song", first.videoTitle);
    }

    @Test
    public void addImageUploadsThePickedFile() throws Exception {
        click(activity, R.id.tabaddimage);
        // Uploading before an image is picked is refused with the select-image toast.
        click(activity, R.id.btnupload);
        assertEquals(string(R.string.selectimage), toast());

        File picked = File.createTempFile("picked", ".png");
        Files.write(picked.toPath(), new byte[]{1, 2, 3, 4});
        click(activity, R.id.imageview);
        Intent chooser = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The picked file comes back as a file Uri in the chooser's result.
        shadowOf(activity).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        click(activity, R.id.btnupload);
        idle();
        assertEquals(string(R.string.imageuploaded), toast());
        AdminAddImageBean bean = only("tbl_image").getValue(AdminAddImageBean.class);
        assertEquals(string(R.string.adminId), bean.adminUniqueId);
        // The stored imgUrl points at a local file here, and its bytes must equal the picked
        // file's bytes.
        File stored = new File(Uri.parse(bean.imgUrl).getPath());
        assertArrayEquals(new byte[]{1, 2, 3, 4}, Files.readAllBytes(stored.toPath()));

        // the admin leaves for another tab while the next upload runs
        click(activity, R.id.tabaddimage);
        click(activity, R.id.imageview);
        chooser = shadowOf(activity).getNextStartedActivityForResult().intent;
        shadowOf(activity).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        // The upload button is pressed and then another tab straight after, before idle, so the
        // add-image fragment is replaced while its upload is still in progress.
        activity.findViewById(R.id.btnupload).performClick();
        activity.findViewById(R.id.tabaddtext).performClick();
        activity.getSupportFragmentManager().executePendingTransactions();
        idle();
        // The second upload must still be saved after its fragment is gone.
        assertEquals(2, read("tbl_image").getChildrenCount());
    }
}
