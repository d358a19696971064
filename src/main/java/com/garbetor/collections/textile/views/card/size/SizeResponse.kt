/*
 * Gson model for the size chart: bedding groups, each with a title and items, where each item has
 * a bedding type and titled dimension options.
 */
package com.garbetor.collections.textile.views.card.size

class SizeResponse {

    var bedding : ArrayList<Bedding>? = null

    inner class Bedding {
        var title : String? = null
        var items : ArrayList<Item>? = null
    }

    inner class Item {
        var bedding_type : String? = null
        var options : ArrayList<Option>? = null
    }

    inner class Option {
        var title : String? = null
        var dimension : String? = null
    }
}
