/*
 * Tests the text detail screen: likes and comments for a logged-in reader, the login prompt for a
 * visitor, the font-size dialog, sharing the screen as a JPEG, and deletion by the admin. Before
 * each test one text is stored under tbl_text/-t. open builds the screen with the extras the texts
 * list passes, so every test starts from that one text. The class runs in Robolectric's native
 * graphics mode, under which drawing produces real pixels; the share test's check for a non-empty
 * JPEG depends on this.
 */
package com.lanlenor.shabdavaibhav;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.lanlenor.shabdavaibhav.Activity.DisplayComment;
import com.lanlenor.shabdavaibhav.Activity.DisplayMessage;
import com.lanlenor.shabdavaibhav.Activity.LoginActivity;
import com.lanlenor.shabdavaibhav.Utils.Util;
import com.lanlenor.shabdavaibhav.bean.AdminAddTextBean;
import com.lanlenor.shabdavaibhav.bean.LikeBean;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DisplayMessageTest extends RobolectricSupport {

    @Before
    public void addText() {
        // The owner is the adminId string, and textuniqueid is set to the node's own key -t, the
        // id that likes, comments and deletion refer to.
        AdminAddTextBean bean = new AdminAddTextBean(string(R.string.adminId), "Hello", "01-02-2025 10:00:00", "", 0, 0);
        bean.textuniqueid = "-t";
        table("tbl_text").child("-t").setValue(bean);
    }

    /**
     * Opened as the texts list opens it.
     */
    private static DisplayMessage open() {
        Intent intent = new Intent().putExtra("message", "Hello").putExtra("userpushkey", "-t")
                .putExtra("currentdate", "01-02-2025 10:00:00");
        DisplayMessage activity = Robolectric.buildActivity(DisplayMessage.class, intent).setup().get();
        idle();
        return activity;
    }

    /**
     * A second click on like toggles it off. The tbl_likes entry is removed and noOfLikes goes
     * back from 1 to 0.
     */
    @Test
    public void likeThenUnlike() {
        login("reader@mail.example");
        DisplayMessage activity = open();
        assertEquals("0", text(activity, R.id.textlike));
        click(activity, R.id.linearlike);
        assertEquals("1", text(activity, R.id.textlike));
        assertEquals(1, read("tbl_likes").getChildrenCount());
        // The stored like records the text's key in tivId.
        assertEquals("-t", read("tbl_likes").getChildren().iterator().next().getValue(LikeBean.class).tivId);
        assertEquals(Integer.valueOf(1), read("tbl_text/-t/noOfLikes").getValue(Integer.class));
        click(activity, R.id.linearlike);
        assertEquals("0", text(activity, R.id.textlike));
        assertEquals(0, read("tbl_likes").getChildrenCount());
        assertEquals(Integer.valueOf(0), read("tbl_text/-t/noOfLikes").getValue(Integer.class));
    }

    /**
     * Checks that an empty comment is refused with comment_err and that a typed one is listed and
     * counted. It also checks that the comment row opens DisplayComment for -t in tbl_text.
     */
    @Test
    public void commentsListAndCount() {
        login("reader@mail.example");
        DisplayMessage activity = open();
        // Add is clicked with the field still empty, so the toast must be the comment_err string.
        click(activity, R.id.btnadd);
        assertEquals(string(R.string.comment_err), toast());
        type(activity, R.id.edtcomment, "Nice");
        click(activity, R.id.btnadd);
        ListView list = activity.findViewById(R.id.listview);
        assertEquals(1, list.getAdapter().getCount());
        // Passing null as convertView makes the adapter build the row fresh; for this reader the
        // row pairs the name reader with the comment.
        assertEquals("reader : Nice", ((TextView) list.getAdapter().getView(0, null, list)).getText().toString());
        // The adapter count alone does not show that a row is drawn. Laying the screen out 800
        // pixels high makes the ListView create its child view.
        layOut(activity, 800);
        assertEquals(1, list.getChildCount());
        assertEquals("1", text(activity, R.id.displaycomment));
        assertEquals(Integer.valueOf(1), read("tbl_text/-t/noOfComment").getValue(Integer.class));

        click(activity, R.id.laycomment);
        Intent comments = nextStarted(activity);
        assertEquals(DisplayComment.class.getName(), comments.getComponent().getClassName());
        assertEquals("-t", comments.getStringExtra("uniqueid"));
        assertEquals("tbl_text", comments.getStringExtra("tblnm"));
    }

    /**
     * Without a login, liking shows the login_msg dialog, its positive button starts
     * LoginActivity, and nothing is written to tbl_likes.
     */
    @Test
    public void notLoggedInAsksToLogIn() {
        DisplayMessage activity = open();
        click(activity, R.id.linearlike);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(string(R.string.login_msg), shadowOf(dialog).getMessage().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idles so that anything the button posts has run before the started intent is read.
        idle();
        assertEquals(LoginActivity.class.getName(), nextStarted(activity).getComponent().getClassName());
        assertEquals(0, read("tbl_likes").getChildrenCount());
    }

    /**
     * Seek bar progress 22 is saved as fontsize under Util.PREF_NAME and applied to the message;
     * at the test's density the text size also reads back as 22.
     */
    @Test
    public void fontSizeDialogSavesTheSize() {
        DisplayMessage activity = open();
        click(activity, R.id.txtfont);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((SeekBar) dialog.findViewById(R.id.seekBar)).setProgress(22);
        dialog.findViewById(R.id.btnok).performClick();
        // OK must close the dialog as well as save the value.
        assertFalse(dialog.isShowing());
        assertEquals(22, activity.getSharedPreferences(Util.PREF_NAME, 0).getInt("fontsize", 0));
        assertEquals(22f, ((TextView) activity.findViewById(R.id.txtdisplaymsg)).getTextSize(), 0.01f);
    }

    /**
     * Sharing writes one JPEG into the folder from Util.createDirIfNotExists. It offers that file
     * through a chooser that wraps an image/jpeg intent, whose stream is a content URI under the
     * app's provider authority.
     */
    @Test
    public void shareWritesTheScreenAsJpegAndOffersIt() {
        DisplayMessage activity = open();
        click(activity, R.id.img_share);
        Intent chooser = nextStarted(activity);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("image/jpeg", share.getType());
        Uri uri = share.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content", uri.getScheme());
        assertEquals("com.lanlenor.shabdavaibhav.my.package.name.provider", uri.getAuthority());
        File[] files = new File(Util.createDirIfNotExists()).listFiles();
        assertEquals(1, files.length);
        // The file must end in .jpg and have a length above 0, so an empty capture fails.
        assertTrue(files[0].getName().endsWith(".jpg") && files[0].length() > 0);
    }

    /**
     * The delete icon stays INVISIBLE with no login and with any email other than ADMIN_EMAIL.
     * Only the admin sees it, and clicking it removes tbl_text/-t.
     */
    @Test
    public void adminDeletesTheText() {
        DisplayMessage reader = open();
        assertEquals(View.INVISIBLE, reader.findViewById(R.id.img_delete).getVisibility());
        // This address only ends with ADMIN_EMAIL; the icon staying hidden shows that the admin
        // check is not a suffix match.
        login("not" + ADMIN_EMAIL);
        assertEquals(View.INVISIBLE, open().findViewById(R.id.img_delete).getVisibility());
        login(ADMIN_EMAIL);
        DisplayMessage activity = open();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.img_delete).getVisibility());
        click(activity, R.id.img_delete);
        // A null value means the node no longer exists.
        assertNull(read("tbl_text/-t").getValue(Object.class));
    }
}
