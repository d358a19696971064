/*
 * Presenter contract for teardown and for fetching multi-SKU items for a product and a list of
 * quantities.
 */
package com.garbetor.pip.contracts.activities

interface PIPActivityMSBContract {

    interface View {

    }

    interface Presenter {
        fun viewDestroyed()

        public fun fetchMultiSkusItems( productId: String, qtys: List<Int>, hashCode: Int )
    }
}
