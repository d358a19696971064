package com.garbetor.user.data.address

import com.garbetor.core.views.cards.base.CardExtraData
import com.garbetor.user.network.address.response.Address

/**
 * An address card of a list: the address, its place in the list and what its buttons do (each handed the place):
 * edit, delete, make it the chosen one, add another.
 */
data class AddressSummaryItemData(
    val editAddress: ((Int) -> Unit)? = null,
    val onDeleteClicked: ((Int) -> Unit)? = null,
    val address: Address,
    val position: Int,
    val isDeleteEnabled: Boolean = false,
    val isEditEnabled: Boolean = false,
    val onAddEditClicked: (() -> Unit)? = null,
    val makeAddressDefault: ((Int) -> Unit)? = null,
    val isUrgentDelivery: Boolean = false,
    val statusValid: Boolean = true,
    val enableCard: Boolean = true
) : CardExtraData
