package com.garbetor.graphplp.models

/** The products' headers: image, brand and name, one cell a product. */
data class HeadingData(val headingItemInfoList: Array<CompareProductItemInfo>) : CardCoreData(100)
