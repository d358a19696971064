/*
 * Row holder whose makeRequest the presenter calls to ask for the next page of cards.
 */
package com.garbetor.user.contracts.payment

/** The last row of the payment cards list while more pages remain: showing it asks for the next one. */
interface ILoadMoreViewHolder {
    fun makeRequest()
}
