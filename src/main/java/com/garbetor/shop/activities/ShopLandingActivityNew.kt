/*
 * Fetches one level of the department tree off the main thread and lists it. Picking a row either
 * starts this same activity one level down or hands a PLPParcelable to the product list. The
 * intent's parent and title flow through the request, the added top row and the product list's
 * subtitle.
 */
package com.garbetor.shop.activities

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ArrayAdapter
import android.widget.ListView
import android.widget.TextView
import com.garbetor.Environment
import com.garbetor.R
import com.garbetor.fetch.api.FetchActivity
import com.garbetor.product.model.PLPParcelable
import com.garbetor.search.plp.activities.PLPActivityNew
import com.garbetor.search.plp.utils.PLPNetworkUtils
import com.garbetor.user.model.UserSession
import com.google.gson.JsonObject

/**
 * Shop by department: the departments, or the categories of the department handed in
 * ("SHOP_PARENT" and its "SHOP_TITLE"), for the chosen store. A department with categories opens
 * them; a category, or "Shop All" of a department, opens its product list.
 */
class ShopLandingActivityNew : FetchActivity() {

    /**
     * ArrayAdapter shows each row through toString, so the list displays the name.
     */
    private class Category(val name: String, val navParam: String, val hasSubCategories: Boolean) {
        override fun toString() = name
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_shop_landing)
        val parent = intent.getStringExtra("SHOP_PARENT")
        val title = intent.getStringExtra("SHOP_TITLE")
        setToolBarTitle(title ?: getString(R.string.shop_by_department))
        val params = HashMap<String, String>()
        // Without a parent the request asks for the top level; the store id goes in only when a
        // current store is set.
        parent?.let { params["parent"] = it }
        UserSession.getInstance().currentStoreVO?.let { params["storeId"] = it.recordId }
        val url = Environment.getInstance().getCompleteUrl("ShopDepartments", params, 1)
        // The request blocks, so it runs on a plain thread; the result is shown back on the UI
        // thread, where views may be touched.
        Thread {
            val answer = PLPNetworkUtils.get(url, JsonObject::class.java)
            runOnUiThread { show(answer, parent, title) }
        }.start()
    }

    private fun show(answer: JsonObject?, parent: String?, title: String?) {
        findViewById<View>(R.id.shop_progress).visibility = View.GONE
        // A null answer hides the progress, shows the error text and leaves the list empty.
        if (answer == null) {
            findViewById<TextView>(R.id.shop_error).visibility = View.VISIBLE
            return
        }
        val categories = answer.getAsJsonArray("categories").map {
            val c = it.asJsonObject
            Category(c.get("name").asString, c.get("navParam").asString, c.get("hasSubCategories").asBoolean)
        }.toMutableList()
        if (parent != null) {
            // With a parent, a first row opens the parent itself as a product list, because its
            // navParam is the parent's and it reports no subcategories. It is added before the
            // adapter is made, so click positions match this list.
            categories.add(0, Category(getString(R.string.shop_all, title ?: ""), parent, false))
        }
        val list = findViewById<ListView>(R.id.shop_list)
        list.adapter = ArrayAdapter(this, android.R.layout.simple_list_item_1, categories)
        list.setOnItemClickListener { _, _, position, _ ->
            val category = categories[position]
            // A row with subcategories starts this activity again, with that row as the new parent
            // and title.
            if (category.hasSubCategories) {
                startActivity(Intent(this, ShopLandingActivityNew::class.java)
                    .putExtra("SHOP_PARENT", category.navParam)
                    .putExtra("SHOP_TITLE", category.name))
            } else {
                val input = PLPParcelable()
                input.categoryId = category.navParam
                // For parent "P" titled "Paint", the top row (navParam "P") gets the subtitle
                // "Paint", and a row named "Brushes" gets "Brushes".
                input.subTitle = if (category.navParam == parent) title else category.name
                input.isFromShop = true
                startActivity(Intent(this, PLPActivityNew::class.java).putExtra("PLP_INPUT", input))
            }
            startActivityAnimation("")
        }
    }
}
