/*
 * Base class for the app's Robolectric tests, with static helpers that reach the database under
 * Util.DATABASE_NAME, step the main looper and act on views as a user would. click and read end by
 * idling the main looper, and login goes through click. So database callbacks and posted work have
 * run before a test checks anything. login fills in LoginActivity's own form with a fixed password
 * and submits it, so the app's login path records the user.
 */
package com.lanlenor.shabdavaibhav;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.lanlenor.shabdavaibhav.Activity.LoginActivity;
import com.lanlenor.shabdavaibhav.Utils.Util;

import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.function.BooleanSupplier;

/**
 * What the app's tests share: the database that the stub keeps for each test's application,
 * the main looper, and logging in through LoginActivity.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class RobolectricSupport {
    /**
     * The tests treat this address as the admin: logging in with it shows admintabs and the delete
     * icon.
     */
    protected static final String ADMIN_EMAIL = "admin@shabdavaibhav.example";

    protected static DatabaseReference table(String name) {
        // child accepts a slash-separated path, so callers can pass paths such as
        // tbl_text/-t/noOfComment as well as table names.
        return FirebaseDatabase.getInstance().getReference(Util.DATABASE_NAME).child(name);
    }

    /**
     * The value now stored under tbl/path of the app's root node.
     */
    protected static DataSnapshot read(String path) {
        // A one-slot array lets the anonymous listener store the snapshot, since it can only
        // capture effectively final locals.
        DataSnapshot[] result = new DataSnapshot[1];
        table(path).addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot snapshot) {
                result[0] = snapshot;
            }

            @Override
            public void onCancelled(DatabaseError error) {
            }
        });
        // Idling gives the callback a chance to run before returning; if it has not run, null is
        // returned.
        idle();
        return result[0];
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Runs the main looper until the condition holds, for work done on other threads.
     */
    protected static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // Up to 500 rounds of 10 ms, about 5 seconds. The sleep lets other threads make progress
        // and the idle runs whatever they posted.
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            Thread.sleep(10);
            idle();
        }
        // Checked once more after the loop, so a condition met in the last round still passes.
        if (!condition.getAsBoolean()) {
            throw new AssertionError("timed out");
        }
    }

    protected static void login(String email) {
        LoginActivity login = Robolectric.setupActivity(LoginActivity.class);
        type(login, R.id.edtEmail, email);
        type(login, R.id.edtPassword, "secret");
        click(login, R.id.btnlogin);
    }

    protected static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    protected static void click(Activity activity, int id) {
        View view = activity.findViewById(id);
        // performClick runs the listener at once, and the idle afterwards runs what it posted and
        // any database callbacks it triggered.
        view.performClick();
        idle();
    }

    /**
     * Lays the activity's screen out at 480 pixels wide and the given height, as a device would.
     */
    protected static void layOut(Activity activity, int height) {
        View screen = activity.getWindow().getDecorView();
        // EXACTLY specs fix the size at 480 by the height, so lists fit as many rows as that
        // height allows; for example, 4000 is tall enough to bring the end of a window into view.
        screen.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        screen.layout(0, 0, 480, height);
        idle();
    }

    protected static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    protected static Intent nextStarted(Activity activity) {
        // Consumes one recorded started intent and returns it, or returns null when none is left,
        // so each intent is checked once.
        return shadowOf(activity).getNextStartedActivity();
    }

    protected static String toast() {
        // The text of the most recent toast, or null if none has been shown since the last reset.
        return ShadowToast.getTextOfLatestToast();
    }

    protected static String string(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }
}
