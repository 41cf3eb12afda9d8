/*
 * Persists ad unit strings, a video ad count and a device id in one private SharedPreferences file
 * named by PREF_NAME. The constructor opens the file and creates one Editor. Every setter writes
 * through that shared Editor and then calls commit, which saves synchronously on the calling
 * thread. Getters read straight from the SharedPreferences, so a value is visible as soon as its
 * setter returns.
 */
package com.lanlenor.libs.Utils

import android.content.Context
import android.content.SharedPreferences

class PrefHandler(context: Context) {
    /**
     * Only this app can read the file.
     */
    internal var PRIVATE_MODE = Context.MODE_PRIVATE
    internal lateinit var _context: Context
    internal lateinit var whatssaverpref: SharedPreferences
    /**
     * One Editor is kept for the object's whole life and reused by all setters, and each setter
     * flushes its own edit with commit.
     */
    internal lateinit var edtwhatssaver: SharedPreferences.Editor

    /**
     * If opening the file throws, the error is only printed and the lateinit fields stay unset, so
     * the first getter or setter call would then throw UninitializedPropertyAccessException.
     */
    init {
        try {
            this._context = context
            whatssaverpref = this._context.getSharedPreferences(PREF_NAME, PRIVATE_MODE)
            edtwhatssaver = whatssaverpref.edit()
            edtwhatssaver.commit()
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    /**
     * Returns null until a value has been stored under this key, as do the other String getters
     * for their keys.
     */
    fun getAdmobVideo(): String?{
        return whatssaverpref.getString(ADMOB_VIDEO, null)
    }

    fun getAdmobBanner(): String? {
        return whatssaverpref.getString(ADMOB_BANNER, null)
    }

    fun setAdmobBanner(admob_banner: String?) {
        // Passing null removes the key, so the matching getter returns null again.
        edtwhatssaver.putString(ADMOB_BANNER, admob_banner)
        edtwhatssaver.commit()
    }

    fun getAdmobNative(): String? {
        return whatssaverpref.getString(ADMOB_NATIVE, null)
    }
    fun setAdmobVideo(admob_video: String?) {
        edtwhatssaver.putString(ADMOB_VIDEO, admob_video)
        edtwhatssaver.commit()
    }

    fun setAdmobNative(admob_native: String?) {
        edtwhatssaver.putString(ADMOB_NATIVE, admob_native)
        edtwhatssaver.commit()
    }

    fun getAdmobInterstial(): String? {
        return whatssaverpref.getString(ADMOB_INTERSTIAL, null)
    }

    fun setAdmobInterstial(admob_interstial: String?) {
        edtwhatssaver.putString(ADMOB_INTERSTIAL, admob_interstial)
        edtwhatssaver.commit()
    }


    fun getFbBanner(): String? {
        return whatssaverpref.getString(FB_BANNER, null)
    }

    fun setFbBanner(fb_banner: String?) {
        edtwhatssaver.putString(FB_BANNER, fb_banner)
        edtwhatssaver.commit()
    }

    fun getFbNative(): String? {
        return whatssaverpref.getString(FB_NATIVE, null)
    }

    fun setFbNative(fb_native: String?) {
        edtwhatssaver.putString(FB_NATIVE, fb_native)
        edtwhatssaver.commit()
    }

    fun getFbInterstial(): String? {
        return whatssaverpref.getString(FB_INTERSTIAL, null)
    }

    fun setFbInterstial(fb_interstial: String?) {
        edtwhatssaver.putString(FB_INTERSTIAL, fb_interstial)
        edtwhatssaver.commit()
    }


    fun getVideoAdsCount(): Int{
        // Defaults to 1, not 0, when no count has been stored.
        return whatssaverpref.getInt(ADCOUNT, 1)
    }

    fun setVideoAdsCount(adsCount: Int) {
        edtwhatssaver.putInt(ADCOUNT, adsCount)
        edtwhatssaver.commit()
    }

    fun getDeviceId(): String? {
        return whatssaverpref.getString(DEVICE_ID, null)
    }

    fun serDeviceId(deviceID: String) {
        edtwhatssaver.putString(DEVICE_ID, deviceID)
        edtwhatssaver.commit()
    }


    companion object {
        private var PREF_NAME = "LSC"
        private val ADMOB_BANNER = "AdmobBanner"
        private val ADMOB_NATIVE = "AdmobNative"
        private val ADMOB_VIDEO = "AdmobVideo"
        private val ADMOB_INTERSTIAL = "AdmobInterstial"
        private val FB_BANNER = "FbBanner"
        private val FB_NATIVE = "FbNative"
        private val FB_INTERSTIAL = "FbInterstial"
        private val ADCOUNT = "adcount"
        private val DEVICE_ID = "DeviceId"
    }

}
