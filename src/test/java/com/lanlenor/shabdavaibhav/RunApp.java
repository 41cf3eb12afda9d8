/*
 * Resolves the launcher activity through the package manager, drives it through setup, drains the
 * main looper, then forces a fixed 480 by 800 layout before printing texts and drawing. The order
 * matters: a view printed or drawn before measure and layout has no size yet, so the screenshot
 * would come out blank.
 */
package com.lanlenor.shabdavaibhav;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * Starts the app in Robolectric as Android would: the activity the manifest names MAIN/LAUNCHER.
 * Prints the texts on its screen and saves a screenshot to target/screenshot.png. Run it with
 * the README's start command (its name keeps the test run from picking it up).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RunApp {

    @Test
    public void start() throws Exception {
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        // resolveActivity gives null when no manifest entry matches, and then info.activityInfo
        // below throws a NullPointerException that ends the run.
        ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(launch, 0);
        Class<? extends Activity> launcher = Class.forName(info.activityInfo.name).asSubclass(Activity.class);
        // setup() takes the activity through create, start, resume and visible, so its window and
        // decor view exist afterwards.
        Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();
        // Runs the tasks posted to the main looper during setup, such as listener calls that the
        // stubs post there, before the screen is read.
        shadowOf(Looper.getMainLooper()).idle();
        View root = activity.getWindow().getDecorView();
        // EXACTLY pins the root at 480 by 800 pixels, the same size as the bitmap drawn into
        // below.
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 800);
        System.out.println("Started " + launcher.getName() + "; on screen:");
        print(root);
        Bitmap bitmap = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/screenshot.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: target/screenshot.png");
    }

    /**
     * Walks the tree depth-first; a view that is not VISIBLE is skipped together with all its
     * children, so texts under a GONE or INVISIBLE parent are never printed.
     */
    private static void print(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
