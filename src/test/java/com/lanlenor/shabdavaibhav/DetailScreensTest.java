/*
 * Drives the image, video and comments screens through Robolectric against the database reached by
 * table and read, logging in first where a like or comment needs a user. Each test builds a screen
 * from an Intent holding the extras a list would pass, then idles the main looper so database
 * callbacks have landed. It then clicks and types, and checks both the on-screen counters and the
 * counts written back under tbl_image, tbl_video or tbl_text. The last test takes every detail
 * screen through pause, resume and destroy, and checks the count reported by Listeners at each
 * step.
 */
package com.lanlenor.shabdavaibhav;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.lanlenor.shabdavaibhav.Activity.DisplayComment;
import com.google.firebase.database.Listeners;
import com.lanlenor.shabdavaibhav.Activity.DisplayImage;
import com.lanlenor.shabdavaibhav.Activity.DisplayMessage;
import com.lanlenor.shabdavaibhav.Activity.PlayYoutubeVideo;
import com.lanlenor.shabdavaibhav.Activity.ZoomActivity;
import com.lanlenor.shabdavaibhav.bean.CommentBean;
import com.lanlenor.shabdavaibhav.bean.LikeBean;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.Arrays;
import java.util.Date;

/**
 * The image and video screens, and the comments screen they open.
 */
public class DetailScreensTest extends RobolectricSupport {

    /**
     * Checks three things on the image screen. Only likes whose id matches the imageuniqueid extra
     * are counted. A like and a comment raise both the visible counters and the stored noOfLikes
     * and noOfComment. The comment row and the image open the comments and zoom screens.
     */
    @Test
    public void imageLikeCommentAndZoom() {
        login("reader@mail.example");
        // Stored before the screen opens, so the first count shown is 1 rather than 0.
        table("tbl_likes").child("-l1").setValue(new LikeBean("-i", new Date(), "u"));
        Intent intent = new Intent().putExtra("imgurl", "file:///stored.png").putExtra("imageuniqueid", "-i")
                .putExtra("datetime", "02-01-2025 08:00:00");
        DisplayImage activity = Robolectric.buildActivity(DisplayImage.class, intent).setup().get();
        // Drains the main looper so the first database callbacks have filled the views before they
        // are read.
        idle();
        assertEquals("02-01-2025 08:00:00", text(activity, R.id.displaydate));
        assertEquals("1", text(activity, R.id.textimglike));
        // This like belongs to a different item (-t), so this image's count must stay at 1.
        table("tbl_likes").child("-l2").setValue(new LikeBean("-t", new Date(), "u"));
        idle();
        assertEquals("1", text(activity, R.id.textimglike));
        // The reader's own like brings the count to 1 seeded + 1 = 2, and the same total is
        // written to the image's noOfLikes.
        click(activity, R.id.linear_imglike);
        assertEquals("2", text(activity, R.id.textimglike));
        assertEquals(Integer.valueOf(2), read("tbl_image/-i/noOfLikes").getValue(Integer.class));
        type(activity, R.id.edtcomment, "Lovely");
        click(activity, R.id.btnadd);
        assertEquals("1", text(activity, R.id.displayimgcomment));
        assertEquals(Integer.valueOf(1), read("tbl_image/-i/noOfComment").getValue(Integer.class));

        click(activity, R.id.laycomment);
        // Read before the next click, so the intent checked here is the one the comment row
        // started.
        Intent comments = nextStarted(activity);
        assertEquals(DisplayComment.class.getName(), comments.getComponent().getClassName());
        assertEquals("tbl_image", comments.getStringExtra("tblnm"));
        click(activity, R.id.displayimg);
        Intent zoom = nextStarted(activity);
        assertEquals(ZoomActivity.class.getName(), zoom.getComponent().getClassName());
        assertEquals("file:///stored.png", zoom.getStringExtra("Url"));
        // Setting up ZoomActivity with the forwarded intent checks that it starts from the Url
        // extra without throwing.
        Robolectric.buildActivity(ZoomActivity.class, zoom).setup();
    }

    /**
     * Same flow for a video. The player view shows the id from the videoid extra, and one like and
     * one comment each take a counter from 0 to 1, both on screen and under tbl_video/-v.
     */
    @Test
    public void videoIsCuedAndTakesLikesAndComments() {
        login("reader@mail.example");
        Intent intent = new Intent().putExtra("videoid", "dQw4w9WgXcQ").putExtra("uniqueid", "-v")
                .putExtra("datetime", "03-01-2025 08:00:00");
        PlayYoutubeVideo activity = Robolectric.buildActivity(PlayYoutubeVideo.class, intent).setup().get();
        idle();
        // The player view is read as a TextView, and its text must name the id from the videoid
        // extra.
        assertEquals("YouTube video dQw4w9WgXcQ", text(activity, R.id.youtube_player_view));
        click(activity, R.id.linearlike);
        assertEquals("1", text(activity, R.id.txtlikevideo));
        type(activity, R.id.edtcomment, "Great");
        click(activity, R.id.btnadd);
        assertEquals("1", text(activity, R.id.txt_videocomment));
        assertEquals(Integer.valueOf(1), read("tbl_video/-v/noOfLikes").getValue(Integer.class));
        assertEquals(Integer.valueOf(1), read("tbl_video/-v/noOfComment").getValue(Integer.class));
        click(activity, R.id.lay_videocomment);
        Intent comments = nextStarted(activity);
        // The comments screen gets the video's own key and tbl_video, which tell it which item and
        // table to read and update.
        assertEquals("-v", comments.getStringExtra("uniqueid"));
        assertEquals("tbl_video", comments.getStringExtra("tblnm"));
    }

    /**
     * Checks three things on the comments screen. It lists only the tbl_comment entries whose
     * first field matches the uniqueid extra. It appends a newly typed comment. It writes
     * noOfComment under the table named by tblnm.
     */
    @Test
    public void commentsScreenListsOneItemsCommentsAndAddsOne() {
        table("tbl_comment").child("-c1").setValue(new CommentBean("-t", new Date(), "u", "first"));
        table("tbl_comment").child("-c2").setValue(new CommentBean("-other", new Date(), "u", "elsewhere"));
        Intent intent = new Intent().putExtra("uniqueid", "-t").putExtra("tblnm", "tbl_text");
        DisplayComment activity = Robolectric.buildActivity(DisplayComment.class, intent).setup().get();
        idle();
        ListView list = activity.findViewById(R.id.listview);
        // -c2 belongs to -other, so only -c1 is listed.
        assertEquals(1, list.getAdapter().getCount());
        type(activity, R.id.edtcomment, "second");
        click(activity, R.id.btnadd);
        assertEquals(2, list.getAdapter().getCount());
        // The new comment is appended after the seeded one, at index 1.
        assertEquals("second", ((CommentBean) list.getAdapter().getItem(1)).userComment);
        // 1 seeded + 1 added = 2 is written to tbl_text/-t/noOfComment.
        assertEquals(Integer.valueOf(2), read("tbl_text/-t/noOfComment").getValue(Integer.class));

        // A third comment and a stored count of 3 are set from outside the screen. Adding one more
        // must leave the stored count at 3 + 1 = 4.
        table("tbl_comment").child("-c3").setValue(new CommentBean("-t", new Date(), "u", "from another reader"));
        table("tbl_text/-t/noOfComment").setValue(3);
        type(activity, R.id.edtcomment, "fourth");
        click(activity, R.id.btnadd);
        assertEquals(Integer.valueOf(4), read("tbl_text/-t/noOfComment").getValue(Integer.class));
    }

    /**
     * Checks that the listener count after a pause and resume equals the count before it, and
     * falls to 0 once the screen is destroyed.
     */
    @Test
    public void screensStopListeningWhenTheyPauseOrClose() {
        // One intent holds the extras for all four screens.
        Intent intent = new Intent().putExtra("userpushkey", "-t").putExtra("imageuniqueid", "-i")
                .putExtra("uniqueid", "-v").putExtra("tblnm", "tbl_video");
        for (Class<? extends Activity> screen : Arrays.asList(DisplayMessage.class, DisplayImage.class,
                PlayYoutubeVideo.class, DisplayComment.class)) {
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(screen, intent).setup();
            idle();
            // Baseline taken after setup and an idle, so registrations made by the first callbacks
            // are included.
            int listening = Listeners.count();
            controller.pause().resume();
            idle();
            // The screen's name is the failure message, so a mismatch shows which screen kept
            // extra listeners.
            assertEquals(screen.getName(), listening, Listeners.count());
            controller.pause().stop().destroy();
            // Checked straight after destroy, with no idle, so the listeners must already be gone
            // when the lifecycle calls return.
            assertEquals(screen.getName(), 0, Listeners.count());
        }
    }
}
