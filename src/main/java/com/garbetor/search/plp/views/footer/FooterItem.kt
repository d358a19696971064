/*
 * Holds a footer row's data, its load-more kind and a page number that addPage fills with a page
 * type id, and wraps it as a FOOTER-typed list item.
 */
package com.garbetor.search.plp.views.footer

import com.garbetor.search.plp.base.PLPItem
import com.garbetor.search.plp.base.PLPItemType
import com.garbetor.core.views.cards.base.CardExtraData
import java.io.Serializable

/** The end of a product list: a "load more" row while there are more pages. */
open class FooterItemData(val loadMoreType: LOAD_MORE_TYPE, val pageNumber: Int) : Serializable, CardExtraData {
    enum class LOAD_MORE_TYPE {
        GENERIC_LOAD_MORE
    }
}

class FooterItem(override val data: FooterItemData) : PLPItem(PLPItemType.FOOTER, data)
