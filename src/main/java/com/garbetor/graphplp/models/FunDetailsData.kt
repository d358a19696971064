package com.garbetor.graphplp.models

/** One specification of the products, one cell a product. */
data class FunDetailsData(val funDetailList: Array<CompareProductItemInfo>) : CardCoreData(101)
