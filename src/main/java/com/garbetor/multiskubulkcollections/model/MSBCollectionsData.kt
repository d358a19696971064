package com.garbetor.multiskubulkcollections.model

import com.garbetor.pip.data.msb.MSBPromo
import com.garbetor.pip.network.multibulksku.response.MultiSkuBulkProduct

/** The multi-SKU bulk screen's list: the promotion's products and the promotion. */
data class MSBCollectionsData(
    var msbCollections: List<MultiSkuBulkProduct?>? = null,
    var msbPromo: MSBPromo? = null
)
