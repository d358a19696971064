package com.garbetor.search.plp.views.footer

/**
 * The load-more row of a product's recommended items (IRG): the page to load next (the END page
 * type when all are shown) and the ids of all the items, of which the pages show a part.
 */
class IRGLoadMoreItemData(pageNumber: Int, val irgTotalIds: List<String>) :
    FooterItemData(LOAD_MORE_TYPE.GENERIC_LOAD_MORE, pageNumber)
