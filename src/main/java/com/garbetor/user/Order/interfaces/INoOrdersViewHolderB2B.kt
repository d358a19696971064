/*
 * Lets an empty orders view show either of two messages and expose an add-card button.
 */
package com.garbetor.user.Order.interfaces

import android.view.View

interface INoOrdersViewHolderB2B {
    val addCardButton: View
    fun showNoPurchasesMadeMessage()
    fun showBroadenSearchMessage()
}
