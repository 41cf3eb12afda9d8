/*
 * Shows a contact form with a row of link views, and routes every click through one onClick that
 * either builds an Intent and launches it or closes the screen. onCreate inflates the layout and
 * then calls Initview, which must run before any click or colour call because the lateinit views
 * are bound only there. The send button checks the four fields in order, then builds a mail body
 * from the entered values, the app version, the SDK entry collected by getVersionName and the
 * device maker and model. The other views open a fixed string-resource URL or a prefilled mail.
 */
package com.lanlenor.libs.Activity

import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.WindowManager
import android.widget.EditText
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import com.lanlenor.libs.R
import com.lanlenor.libs.Utils.Utils

class ContactUs : Activity(), View.OnClickListener {
    /**
     * Filled from PackageManager on each send; if the lookup fails they keep null and 0, so the
     * version text reads "null(0)".
     */
    private var versionName: String? = null
    private var versionCode = 0
    private var Text: String? = null
    /**
     * Recreated on every getVersionName call, so it holds only the current SDK entry; onClick uses
     * it with !! and relies on getVersionName having run just before.
     */
    private var builder: StringBuilder? = null

    private lateinit var btnlayout: RelativeLayout
    private lateinit var bottom_mainlayout: RelativeLayout
    private lateinit var edtName: EditText
    private lateinit var edtEmail: EditText
    private lateinit var edtMobile: EditText
    private lateinit var edtMessage: EditText
    private lateinit var txtDone: TextView
    private lateinit var textEmail: TextView
    private lateinit var textbmaclink: TextView
    private lateinit var textAddress: TextView
    private lateinit var imgLinkdin: ImageView
    private lateinit var imgTwitter: ImageView
    private lateinit var imgFacebook: ImageView
    private lateinit var imgGoogle: ImageView

    /**
     * Must be called after setContentView, because findViewById only searches the inflated layout;
     * it registers this activity as the listener for nine views, so every tap lands in onClick.
     */
    fun Initview() {
        btnlayout = findViewById(R.id.btnlayout)
        bottom_mainlayout = findViewById(R.id.bottom_mainlayout)
        edtName = findViewById(R.id.edtName)
        edtEmail = findViewById(R.id.edtEmail)
        edtMobile = findViewById(R.id.edtMobile)
        edtMessage = findViewById(R.id.edtMessage)
        txtDone = findViewById(R.id.txtDone)
        textEmail = findViewById(R.id.textEmail)
        textbmaclink = findViewById(R.id.textbmaclink)
        textAddress = findViewById(R.id.textAddress)
        imgLinkdin = findViewById(R.id.imgLinkdin)
        imgTwitter = findViewById(R.id.imgTwitter)
        imgFacebook = findViewById(R.id.imgFacebook)
        imgGoogle = findViewById(R.id.imgGoogle)
        btnlayout.setOnClickListener(this)
        imgFacebook.setOnClickListener(this)
        imgTwitter.setOnClickListener(this)
        imgGoogle.setOnClickListener(this)
        textEmail.setOnClickListener(this)
        textbmaclink.setOnClickListener(this)
        textAddress.setOnClickListener(this)
        imgLinkdin.setOnClickListener(this)
        txtDone.setOnClickListener(this)

        // Both arguments are colour resource ids, resolved later in setContactUsLayout.
        setContactUsLayout(Utils.ContactUsLayout_Color,Utils.StatusBarColor)
    }

    // Collects the name of the running SDK version code, e.g. "P:28"
    fun getVersionName() {
        builder = StringBuilder()
        // Reads the public static int constants of Build.VERSION_CODES by reflection; the object
        // passed to getInt is ignored for static fields.
        for (field in Build.VERSION_CODES::class.java.fields) {
            val fieldName = field.name
            // A failed read leaves -1, which never equals SDK_INT, so that field is skipped.
            var fieldValue = -1
            try {
                fieldValue = field.getInt(Any())
            } catch (e: IllegalArgumentException) {
                e.printStackTrace()
            } catch (e: IllegalAccessException) {
                e.printStackTrace()
            } catch (e: NullPointerException) {
                e.printStackTrace()
            }
            // On API 28 the field whose value is 28 matches and appends "P:28"; any further
            // matches are appended with no separator.
            if (fieldValue == Build.VERSION.SDK_INT) {
                builder!!.append(fieldName).append(":").append(fieldValue)
            }
        }
    }

    override fun onClick(v: View) {
        var mailer: Intent
        var email: String
        var chooser: Intent
        if (v.id == R.id.btnlayout) {
            // Runs before validation so builder is non-null when the message body is built below.
            getVersionName()
            // Fields are checked as name, email, mobile, message; the first exactly empty one
            // shows a toast and returns, so text with only spaces passes.
            if (edtName.text.toString() == "") {
                Toast.makeText(applicationContext, "Plese Fill Value", Toast.LENGTH_LONG).show()
                return
            } else if (edtEmail.text.toString() == "") {
                Toast.makeText(applicationContext, "Plese Fill Value", Toast.LENGTH_LONG).show()
                return
            } else if (edtMobile.text.toString() == "") {
                Toast.makeText(applicationContext, "Plese Fill Value", Toast.LENGTH_LONG).show()
                return
            } else if (edtMessage.text.toString() == "") {
                Toast.makeText(applicationContext, "Plese Fill Value", Toast.LENGTH_LONG).show()
                return
            } else if (!isValidEmail(edtEmail.text.toString())) {
                Toast.makeText(
                    applicationContext,
                    "Please Enter Valid Email",
                    Toast.LENGTH_LONG
                ).show()
                return
            }

            try {
                val pInfo = packageManager.getPackageInfo(packageName, 0)
                versionName = pInfo.versionName
                versionCode = pInfo.versionCode
            } catch (e: PackageManager.NameNotFoundException) {
                e.printStackTrace()
            }

            // With versionName "1.2" and versionCode 5 this gives "1.2(5)".
            val version = "$versionName($versionCode)"
            Text = "Name   : " + edtName.text.toString() + "\n" + "Email : " + edtEmail.text.toString() + "\n" + "Mobile : " + edtMobile.text.toString() + "\n" +
                    "Message: " + edtMessage.text.toString() + "\n\n\n\n\n" + "Additional info :" + "\n" + getString(R.string.app_name) + " , " + version + " , " + builder!!.toString() + "\n" + "Device : " + Build.MANUFACTURER +
                    " , " + Build.MODEL
            // The send Intent carries a fixed recipient, a subject built from the app name and the
            // composed body; wrapping it in a chooser asks the user to pick a mail app each time.
            mailer = Intent(Intent.ACTION_SEND)
            mailer.setType("text/html")
            mailer.putExtra(Intent.EXTRA_EMAIL, arrayOf("contact@mail.example"))
            mailer.putExtra(Intent.EXTRA_SUBJECT, "Contact Us : " + getString(R.string.app_name))
            mailer.putExtra(Intent.EXTRA_TEXT, Text)
            chooser = Intent.createChooser(mailer, "Send Email")
        } else if (v.id == R.id.imgFacebook) {
            // Each link branch opens the URL held in a string resource with ACTION_VIEW, without a
            // chooser.
            chooser = Intent(Intent.ACTION_VIEW)
            chooser.data = Uri.parse(getString(R.string.fburl))
        } else if (v.id == R.id.imgTwitter) {
            chooser = Intent(Intent.ACTION_VIEW)
            chooser.data = Uri.parse(getString(R.string.twitterurl))
        } else if (v.id == R.id.imgGoogle) {
            chooser = Intent(Intent.ACTION_VIEW)
            chooser.data = Uri.parse(getString(R.string.gplusurl))
        } else if (v.id == R.id.textEmail) {
            // Unlike the send button, this mail skips validation and carries only a placeholder
            // body and the app name as subject.
            email = "Type your subject here."
            mailer = Intent(Intent.ACTION_SEND)
            mailer.setType("text/html")
            mailer.putExtra(Intent.EXTRA_EMAIL, arrayOf("contact@mail.example"))
            mailer.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name))
            mailer.putExtra(Intent.EXTRA_TEXT, email)
            chooser = Intent.createChooser(mailer, "Send Email")
        } else if (v.id == R.id.textbmaclink) {
            chooser = Intent(Intent.ACTION_VIEW)
            chooser.data = Uri.parse(getString(R.string.websiteurl))
        } else if (v.id == R.id.textAddress) {
            chooser = Intent(Intent.ACTION_VIEW)
            chooser.data = Uri.parse(getString(R.string.mapurl))
        } else if (v.id == R.id.imgLinkdin) {
            chooser = Intent(Intent.ACTION_VIEW)
            chooser.data = Uri.parse(getString(R.string.linkdinurl))
        } else if (v.id == R.id.txtDone) {
            // Returns before startActivity because this branch builds no Intent.
            onBackPressed()
            return
        } else {
            // The early returns mean chooser is always assigned when control reaches
            // startActivity.
            return
        }
        startActivity(chooser)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.contectus)
        Initview()
    }


    /**
     * Takes colour resource ids; the status bar is coloured only on Lollipop and later, where
     * FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS is needed for statusBarColor to take effect.
     */
    fun setContactUsLayout(contactusColor :Int ,statusbarcolor :Int){
        btnlayout.setBackgroundColor(resources.getColor(contactusColor))
        bottom_mainlayout.setBackgroundColor(resources.getColor(contactusColor))
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            window.statusBarColor = resources.getColor(statusbarcolor)
        }
    }

    companion object {
        /**
         * Returns false for empty input; otherwise the whole text must match
         * Patterns.EMAIL_ADDRESS, since matches() checks the full string. Kept in the companion so
         * it can be called without an instance.
         */
        fun isValidEmail(target: CharSequence): Boolean {
            return !TextUtils.isEmpty(target) && android.util.Patterns.EMAIL_ADDRESS.matcher(target)
                .matches()
        }
    }
}
