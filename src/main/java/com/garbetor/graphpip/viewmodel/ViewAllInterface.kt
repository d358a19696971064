/*
 * Callback invoked with PLPSearchData when a view-all action is clicked.
 */
package com.garbetor.graphpip.viewmodel

import com.garbetor.search.plp.data.PLPSearchData

interface ViewAllInterface {
    fun onViewAllClicked(searchData: PLPSearchData)
}
