/*
 * Shows the collection title as HTML-rendered text in one TextView.
 */
package com.garbetor.pip.viewholder

import android.os.Build
import android.text.Html
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.garbetor.R
import com.garbetor.core.utils.StringUtils
import com.garbetor.pip.contracts.multibulksku.IMSBTitleViewHolder

class MSBTitleViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView), IMSBTitleViewHolder {

    override fun setTitle(title: String) {
        // API 24 and later use the framework's compact HTML mode, and older versions fall back to
        // StringUtils.fromHtml.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
            itemView.findViewById<TextView>(R.id.msb_title).text = Html.fromHtml(title, Html.FROM_HTML_MODE_COMPACT)
        else
            itemView.findViewById<TextView>(R.id.msb_title).text = StringUtils.fromHtml(title)
    }
}
