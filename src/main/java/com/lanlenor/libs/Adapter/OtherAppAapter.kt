/*
 * Fills each list row with an app entry: the name as text, an image loaded by Glide with a
 * placeholder and a circular crop, and an install label colored from Utils color resource ids.
 * getView reuses row views through a Holder kept in each view's tag. It stores the current row's
 * holder in a shared field, which MoreAppColor reads, so MoreAppColor must run only after getView
 * has set that field.
 */
package com.lanlenor.libs.Adapter

import android.content.Context
import android.os.Build
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.lanlenor.libs.Bean.OtherAppBean
import com.lanlenor.libs.R
import com.lanlenor.libs.Utils.Utils
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions

class OtherAppAapter(internal var context: Context, internal var drawerlist: List<OtherAppBean>) :
    ArrayAdapter<OtherAppBean>(context, R.layout.list_row_otherapp, drawerlist) {
    /**
     * Holds the holder of the row most recently bound; calling MoreAppColor before any getView
     * throws, because the lateinit field is still unset.
     */
    internal lateinit var viewHolder: Holder
    /**
     * The arguments are color resource ids, not color values. Each one is resolved through the
     * Context before it is applied.
     */
    fun MoreAppColor(toolbarbg: Int, textcolor: Int, buttontextcolor: Int) {
        // Context.getColor needs API 23 (M); older versions fall back to Resources.getColor, which
        // ignores the theme.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            viewHolder.txtinstall!!.setTextColor(context.getColor(buttontextcolor))
        } else {
            viewHolder.txtinstall!!.setTextColor(context.resources.getColor(buttontextcolor))
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            viewHolder.txtinstall!!.setBackgroundColor(context.getColor(toolbarbg))
        } else {
            viewHolder.txtinstall!!.setBackgroundColor(context.resources.getColor(toolbarbg))
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            viewHolder.txt!!.setTextColor(context.getColor(textcolor))
        } else {
            viewHolder.txt!!.setTextColor(context.resources.getColor(textcolor))
        }
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View? {
        val bean = drawerlist[position]
        var convertView: View? = convertView
        // A view is inflated only when no recycled one is passed in. Its holder goes into the tag
        // so the else branch can cast it back.
        if (convertView == null) {
            viewHolder = Holder()
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.list_row_otherapp, parent, false)
            viewHolder.txt = convertView?.findViewById<TextView>(R.id.txtName)
            viewHolder.imageViewAndroid = convertView?.findViewById<ImageView>(R.id.ImageView1)
            viewHolder.txtinstall = convertView?.findViewById<TextView>(R.id.txtinstall)
            convertView!!.tag = viewHolder
        } else {
            viewHolder = convertView.tag as Holder
        }

        viewHolder.txt!!.text = bean.name


        // Runs on every bind, so recycled rows get their colors set again.
        MoreAppColor(
            Utils.Toolbar_Bg,
            Utils.AppTextName_Color,
            Utils.ButtonTxt_Color
        )

        Glide.with(context).load(bean.imageUrl)
            .apply(RequestOptions.placeholderOf(R.drawable.ic_placeholder))
            .apply(RequestOptions.circleCropTransform())
            .into(viewHolder.imageViewAndroid!!)

        return convertView
    }

    internal inner class Holder {
        var txt: TextView? = null
        var txtinstall: TextView? = null
        var moreinfolayout: LinearLayout? = null
        var imageViewAndroid: ImageView? = null
    }
}
