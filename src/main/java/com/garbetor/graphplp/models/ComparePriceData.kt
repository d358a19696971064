package com.garbetor.graphplp.models

/** The products' prices, one cell a product. */
data class ComparePriceData(val priceList: Array<CompareProductItemInfo>) : CardCoreData(103)
