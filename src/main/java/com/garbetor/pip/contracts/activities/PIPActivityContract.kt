/*
 * Presenter contract for the PIP activity: teardown, fetching cart items and fetching instant
 * checkout details.
 */
package com.garbetor.pip.contracts.activities

interface PIPActivityContract {

    interface View {

    }

    interface Presenter {
        fun viewDestroyed()

        fun fetchCartItems(hashCode: Int)

        fun fetchInstantCheckoutDetailsB2C(hashCode: Int ,isApiCallMade : Boolean)
    }
}
