/*
 * Fills a single-choice list from the launching intent's option strings and marks the row equal to
 * the intent's selected value.
 */
package com.garbetor.pip.activities.helpmechoose

import android.os.Bundle
import android.widget.ArrayAdapter
import android.widget.ListView
import com.garbetor.R
import com.garbetor.core.activities.AbstractActivity

/**
 * Help me choose: the choices of a paint's attribute (its type, brand, sheen or container) that
 * the product page hands it, the chosen one marked.
 */
class HelpMeChooseActivity : AbstractActivity() {

    enum class HelpMeChooseCategory { PAINT_TYPE, INTERIOR_PAINT_BRAND, EXTERIOR_PAINT_BRAND, SHEEN_OPTIONS, PAINT_ESTIMATOR }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_help_me_choose)
        setTitle(R.string.help_me_choose)
        // A missing options extra gives an empty list rather than a crash.
        val options = intent.getStringArrayListExtra("HELP_ME_CHOOSE_CATEGORY_ALL_VALUES") ?: arrayListOf()
        val list = findViewById<ListView>(R.id.help_me_choose_options)
        list.adapter = ArrayAdapter(this, android.R.layout.simple_list_item_single_choice, options)
        // indexOf matches the exact string and takes the first of any duplicates; a selection that
        // is missing or not listed gives -1.
        list.setItemChecked(options.indexOf(intent.getStringExtra("HELP_ME_CHOOSE_CATEGORY_SELECTED_VALUE")), true)
    }
}
