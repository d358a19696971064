package com.garbetor.search.plp.interfaces

import com.garbetor.search.plp.views.footer.FooterItemData

/** A screen that runs product searches that its parts start: its rows tell it what the user did. */
interface SearchInterface {
    fun onSearchInitiated(keyword: String, searchTitle: String, categoryId: String)

    /** A row asks for the product's page. */
    fun launchPIP(productId: String)

    /** The footer row asks for the next page. */
    fun onLoadMore(footerItemData: FooterItemData)
}
