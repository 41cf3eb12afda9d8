/*
 * Gathers app-wide UI helpers: logging gated by one flag, a network check that warns the user, a
 * single shared progress dialog, a dialog leading to the app's settings page, and color values
 * held in companion fields. Apart from loadUrl, everything lives in the companion object, so
 * dialog1 and the colors are process-wide. showProgressDialog creates or reuses dialog1, and
 * hideProgressDialog dismisses and clears it.
 */
package com.lanlenor.libs.Utils

import android.app.AlertDialog
import android.content.Context
import android.content.ContextWrapper
import android.content.Intent
import android.graphics.Color
import android.net.ConnectivityManager
import android.net.Uri
import android.provider.Settings
import android.util.Log
import android.widget.ImageView
import android.widget.Toast
import cc.cloudist.acplibrary.ACProgressConstant
import cc.cloudist.acplibrary.ACProgressFlower
import com.lanlenor.libs.R
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions

class Utils{

    /**
     * Loads url into iv with Glide, showing ic_placeholder while loading; any exception thrown
     * while starting the request is swallowed without logging.
     */
    fun loadUrl(context: Context, iv: ImageView, url: String) {
        try {
            Glide.with(context).load(url).apply(RequestOptions().placeholder(R.drawable.ic_placeholder)).into(iv)
        } catch (e: Exception) {
        }

    }

    companion object {
        var LOG = true
        var MoreAppUrl = "http://moreapps.example/apps/allapps.json"
        /**
         * These colors stay 0 until the setters below assign them; StatusBarColor is written by
         * both setContactUsLayout and SetMoreAppBg, so the later call wins.
         */
        var NativeAdHeadLine_TextColor = 0
        var NativeAdBody_TextColor = 0
        var ContactUsLayout_Color = 0
        var ButtonTxt_Color = 0
        var NativeAdtxt_calltoactionColor = 0
        var AppTextName_Color = 0
        var NativeAdcontentad_advertiserColor = 0
        var ToolbarTitle_Color = 0
        var StatusBarColor = 0
        var Toolbar_Bg = 0
        var Listview_Bg = 0
        /**
         * Shared across callers of one context. It keeps that context until hideProgressDialog
         * clears it or another context shows it.
         */
        var dialog1: ACProgressFlower? = null

        /**
         * Each of the five log wrappers forwards to android.util.Log only while LOG is true, so
         * setting LOG to false silences all of them at once.
         */
        fun d(tag: String, string: String) {
            if (Utils.LOG) {
                Log.d(tag, string)
            }
        }

        fun v(tag: String, string: String) {
            if (Utils.LOG) {
                Log.v(tag, string)
            }
        }

        fun i(tag: String, string: String) {
            if (Utils.LOG) {
                Log.i(tag, string)
            }
        }

        fun w(tag: String, string: String) {
            if (Utils.LOG) {
                Log.w(tag, string)
            }
        }

        fun e(tag: String, string: String) {
            if (Utils.LOG) {
                Log.e(tag, string)
            }
        }

        /**
         * Returns true only when there is an active network that reports itself connected;
         * otherwise it also shows a long toast, so it must run on a thread that can show toasts.
         */
        fun isNetworkAvailable(context: Context): Boolean {
            val connectivityManager = context
                    .getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            val activeNetworkInfo = connectivityManager.activeNetworkInfo
            if (activeNetworkInfo != null && activeNetworkInfo.isConnected) {
                return true
            }
            Toast.makeText(context, R.string.internet_arr, Toast.LENGTH_LONG).show()
            return false
        }



        fun showProgressDialog(context: Context, msg: String) {
            try {
                // Reused until hideProgressDialog nulls it, or until a call comes from another
                // context: a dialog of a screen that has since closed could not show again.
                if (dialog1 == null || (dialog1!!.context as ContextWrapper).baseContext !== context) {
                    // The old one may belong to a closed screen whose window is gone.
                    runCatching { dialog1?.dismiss() }

                    // The new dialog is built from the caller's context and made non-cancelable,
                    // so only hideProgressDialog can close it.
                    dialog1 = ACProgressFlower.Builder(context)
                            .direction(ACProgressConstant.DIRECT_CLOCKWISE)
                            .themeColor(Color.WHITE)
                            .fadeColor(Color.DKGRAY).build()
                    dialog1!!.setCancelable(false)
                    dialog1!!.setCanceledOnTouchOutside(false)

                }
                // Two show calls from the same context leave one dialog on screen, because a
                // visible dialog is not shown again.
                if (!dialog1!!.isShowing) {
                    dialog1!!.show()
                }
            } catch (e: IllegalArgumentException) {
                e.printStackTrace()
            } catch (e: RuntimeException) {
                e.printStackTrace()
            } catch (e: Exception) {
                e.printStackTrace()
            }

        }

        fun hideProgressDialog() {
            try {
                if (dialog1 == null) {
                    return
                }
                // dialog1 is cleared only when it was showing; a dialog that was not showing stays
                // referenced and is reused by the next showProgressDialog from the same context.
                // If dismiss throws, the reference is kept too.
                if (dialog1!!.isShowing) {
                    dialog1!!.dismiss()
                    dialog1 = null
                }

            } catch (e: IllegalArgumentException) {
                e.printStackTrace()
            } catch (e: RuntimeException) {
                e.printStackTrace()
            } catch (e: Exception) {
                e.printStackTrace()
            }

        }

        fun showPermissionDeniedDialog(msg: String, context: Context) {
            AlertDialog.Builder(context).setMessage(msg).setPositiveButton("OK") { _, _ ->
                // Open the app's system settings page so the user can grant the permission
                val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                        Uri.fromParts("package", context.packageName, null))
                // NEW_TASK lets startActivity work even when context is not an Activity.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                context.startActivity(intent)
            }.show()
        }

        fun showToast(context: Context, message: String) {
            val alertToast = Toast.makeText(context, message, Toast.LENGTH_LONG)
            alertToast.show()
        }

        fun setContactUsLayout(contactuslayout: Int, statusBarColor: Int) {
            ContactUsLayout_Color = contactuslayout
            StatusBarColor = statusBarColor
        }

        fun setNativeAdLayoutColor(headlinetextcolor: Int, bodytextcolor: Int) {
            NativeAdHeadLine_TextColor = headlinetextcolor
            NativeAdBody_TextColor = bodytextcolor
        }
        /**
         * Sets six color fields at once, including the StatusBarColor shared with
         * setContactUsLayout.
         */
        fun SetMoreAppBg(toolbar_Bg: Int, listview_Bg: Int, appTextName_Color: Int, toolbarTitle_color: Int, buttontextColor: Int, statusBarColor: Int) {
            Toolbar_Bg = toolbar_Bg
            Listview_Bg = listview_Bg
            AppTextName_Color = appTextName_Color
            ToolbarTitle_Color = toolbarTitle_color
            ButtonTxt_Color = buttontextColor
            StatusBarColor = statusBarColor
        }
    }

}
