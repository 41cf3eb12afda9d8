/*
 * Reads and writes single int values; each call reopens the same private file, and setInt saves
 * with apply, which queues the disk write in the background.
 */
package com.lanlenor.libs.Utils

import android.content.Context

/**
 * Int values kept in the "MySharedPref" preferences file.
 */
object MySharedPref {
    private const val PREF_NAME = "MySharedPref"

    /**
     * JvmStatic lets Java callers use these as plain static methods, without going through
     * INSTANCE.
     */
    @JvmStatic
    fun getInt(context: Context, key: String, defValue: Int): Int {
        return context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE).getInt(key, defValue)
    }

    @JvmStatic
    fun setInt(context: Context, key: String, value: Int) {
        context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE).edit().putInt(key, value).apply()
    }
}
