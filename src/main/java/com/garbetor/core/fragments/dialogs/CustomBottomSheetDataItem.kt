package com.garbetor.core.fragments.dialogs

/** An option of a bottom sheet: the id its row takes, and what picking it does (handed the id; none only closes). */
data class CustomBottomSheetDataItem(val id: Int, val onItemSelected: ((Int) -> Boolean)?)
