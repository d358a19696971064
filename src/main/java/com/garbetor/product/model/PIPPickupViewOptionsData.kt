package com.garbetor.product.model

/** The pick-up list's view more/less row: whether the list can be shortened, and whether it is whole. */
data class PIPPickupViewOptionsData(val enableMinimizeList: Boolean, val displayFullList: Boolean)
