package com.garbetor.core.fragments.dialogs

/** The options of a bottom sheet, in the order of its layout's rows. */
data class CustomBottomSheetData(val items: List<CustomBottomSheetDataItem>)
