/*
 * Receives dismissal and validated search-term callbacks from the search entry dialog.
 */
package com.garbetor.user.Order.searchboxview

import java.io.Serializable

interface DialogListener : Serializable {
    fun onDismiss()
    fun onValidSearchCriteriaEntered(searchByType: String, searchByTypeForApi: String, searchCriteria: String)
}
