/*
 * Fetches a JSON list of other apps from Utils.MoreAppUrl and shows it in a list, where tapping a
 * row opens that app's download link. onCreate binds the views and, only when the network is
 * available, starts an Api request with this activity as its CompleteTaskListener. The response
 * arrives in completeTask, which parses it with Gson, then sets the adapter and the row click
 * handler. When offline, no request is made and the colours are not applied.
 */
package com.lanlenor.libs.Activity

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import android.widget.AdapterView
import android.widget.ListView
import android.widget.RelativeLayout
import android.widget.TextView

import com.lanlenor.libs.Adapter.OtherAppAapter
import com.lanlenor.libs.Bean.OtherAppBean
import com.lanlenor.libs.CompleteTaskListener
import com.lanlenor.libs.HttpHandler.Api
import com.lanlenor.libs.R
import com.lanlenor.libs.Utils.Constant
import com.lanlenor.libs.Utils.Utils
import com.google.gson.Gson
import com.google.gson.GsonBuilder

import java.util.Arrays
import java.util.LinkedHashMap

class OtherApp : Activity(), CompleteTaskListener {

    private lateinit var toolbarlayout : RelativeLayout
    private lateinit var toolbar_title : TextView
    private lateinit var listview : ListView
    /**
     * Assigned only in completeTask; row clicks read it, which works because the click listener is
     * set after the assignment.
     */
    private lateinit var listofoapp : List<OtherAppBean>


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.otherapp)
        toolbarlayout = findViewById(R.id.toolbarlayout)
        listview = findViewById(R.id.lvOtherApps)
        toolbar_title = findViewById(R.id.toolbar_title)
        // The four maps stay empty, so the GET request is sent with no parameters, files, headers
        // or path parameters.
        val params: LinkedHashMap<String, String> = LinkedHashMap()
        val files: LinkedHashMap<String, String> = LinkedHashMap()
        val headers: LinkedHashMap<String, String> = LinkedHashMap()
        val pathParameters: LinkedHashMap<String, String> = LinkedHashMap()
        toolbarlayout.setOnClickListener(object : View.OnClickListener{
            override fun onClick(view: View?) {
                onBackPressed()
            }

        })

        if(Utils.isNetworkAvailable(applicationContext)) {
            // Passing this as the listener makes the response come back through completeTask.
            Api(this, Utils.MoreAppUrl, params, files, this, 0, Constant.POST_TYPE.GET, 5000L, headers, pathParameters)

            // Sits inside the network check, so without a connection the layout keeps its default
            // colours.
            setMoreAppColor(Utils.Toolbar_Bg , Utils.Listview_Bg , Utils.ToolbarTitle_Color , Utils.StatusBarColor)

        }
    }

    /**
     * Only calls super, so behaviour is the same as not overriding.
     */
    override fun onBackPressed() {
        super.onBackPressed()
    }

    /**
     * result is expected to be a JSON array of OtherAppBean objects, which Gson maps to an array
     * before it is wrapped as a list.
     */
    override fun completeTask(result: String, response_code: Int) {
        val gson: Gson = GsonBuilder().create()
        // Arrays.asList returns a fixed-size list, so the adapter must not add or remove items.
        listofoapp = Arrays.asList(*gson.fromJson(result, Array<OtherAppBean>::class.java))
        // The adapter and the click handler share the same list, so a row position indexes the
        // bean shown in that row.
        listview.adapter = OtherAppAapter(this , listofoapp)
        listview.onItemClickListener = object : AdapterView.OnItemClickListener{
            override fun onItemClick(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                // The bean's downloadLink is parsed as a URI and opened with ACTION_VIEW.
                val uri: Uri = Uri.parse(listofoapp[position].downloadLink)
                val intent = Intent(Intent.ACTION_VIEW, uri)
                startActivity(intent)
            }
        }

    }

    /**
     * Each argument is a colour resource id; Context.getColor exists from API 23 (M), so older
     * devices resolve the id through Resources.getColor.
     */
    fun setMoreAppColor(toolbarbg : Int ,listviewbg: Int ,toolbartitlecolor :Int, statusbarcolor :Int){
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            toolbarlayout.setBackgroundColor(getColor(toolbarbg))
        } else {
            toolbarlayout.setBackgroundColor(resources.getColor(toolbarbg))
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            listview.setBackgroundColor(getColor(listviewbg))
        } else {
            listview.setBackgroundColor(resources.getColor(listviewbg))
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            toolbar_title.setTextColor(getColor(toolbartitlecolor))
        } else {
            toolbar_title.setTextColor(resources.getColor(toolbartitlecolor))
        }

        // Status bar colouring needs Lollipop, and FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS must be set
        // for statusBarColor to apply.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                window.statusBarColor = getColor(statusbarcolor)
            } else {
                window.statusBarColor = resources.getColor(statusbarcolor)
            }
        }
    }
}
