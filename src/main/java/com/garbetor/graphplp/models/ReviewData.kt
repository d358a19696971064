package com.garbetor.graphplp.models

/** The products' ratings, one cell a product. */
data class ReviewData(val ratingItemList: Array<CompareProductItemInfo>) : CardCoreData(102)
