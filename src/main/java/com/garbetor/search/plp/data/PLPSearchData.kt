/*
 * A mutable, serializable holder that one search's request and answer share; the product list
 * screen replaces it for each new search and edits it in place for sort and refinements.
 */
package com.garbetor.search.plp.data

import com.garbetor.product.network.response.plp.BreadCrumb
import com.garbetor.product.network.response.plp.Dimension
import com.garbetor.product.network.response.plp.SearchReport
import com.garbetor.product.network.response.plp.Sku
import com.garbetor.search.plp.base.PLPItem
import com.garbetor.search.plp.views.sbotd.SpecialBuyCategory
import java.io.Serializable

/**
 * A product list: what was searched (keyword or category, sort, refinements) and what was found,
 * as the rows that the list shows. It travels to the product list screen as an intent extra.
 */
class PLPSearchData : Serializable {
    var keyword: String? = null
    /** The category searched ("N-..."), when the search is by category. */
    var navParam: String? = null
    var searchTitle: String? = null
    /** How many products were found, as text; "1" opens that product's page. */
    var allProducts: String? = null
    var itemIdForPIP: String? = null
    /**
     * The defaults match the first sort choice, best match ascending, so a new search starts
     * unsorted.
     */
    var sortBy: String = "bestmatch"
    var sortOrder: String = "asc"
    /** The chosen refinements' keys. */
    var refinements: MutableList<String> = mutableListOf()
    var searchReport: SearchReport? = null
    /**
     * skus holds the products; plpItemList holds the rows the adapter draws, products and other
     * kinds.
     */
    var skus: MutableList<Sku> = mutableListOf()
    var dimensions: List<Dimension>? = null
    var breadCrumbs: List<BreadCrumb>? = null
    var plpItemList: MutableList<PLPItem> = mutableListOf()
    var fromImageSearch: Boolean = false
    /** A special buy list's categories ("All deals" first) and the days it runs. */
    var specialBuyCategoryList: List<SpecialBuyCategory>? = null
    /**
     * The dates are plain strings, handed to the special buy header unparsed.
     */
    var startDate: String? = null
    var endDate: String? = null
}
