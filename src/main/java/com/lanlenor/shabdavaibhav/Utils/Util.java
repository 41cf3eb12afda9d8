package com.lanlenor.shabdavaibhav.Utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Environment;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * App-wide names and helpers: the database root node, the preferences file and the folder that
 * shared screenshots go to.
 */
public class Util {
    /**
     * Root node of every table (tbl_text, tbl_image, tbl_video, tbl_likes, tbl_comment).
     */
    public static final String DATABASE_NAME = "ShabdaVaibhav";
    public static final String PREF_NAME = "ShabdaVaibhavPref";
    private static SharedPreferences preferences;

    /**
     * Opens the PREF_NAME preferences for save; it must run before save.
     */
    public static void Prefnm(Context context) {
        preferences = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    public static void save(String key, int value) {
        preferences.edit().putInt(key, value).apply();
    }

    public static boolean isNetworkAvailable(Context context) {
        return com.lanlenor.libs.Utils.Utils.Companion.isNetworkAvailable(context);
    }

    /**
     * Makes the folder that shared screenshots are written to and returns its path.
     */
    public static String createDirIfNotExists() {
        File dir = new File(Environment.getExternalStorageDirectory(), "ShabdaVaibhav");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir.getAbsolutePath();
    }

    /**
     * The time a post is added. The lists parse its leading dd-MM-yyyy to sort by day.
     */
    public static String FindCurrentTime() {
        return new SimpleDateFormat("dd-MM-yyyy HH:mm:ss").format(new Date());
    }
}
