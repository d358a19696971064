/*
 * These are empty marker interfaces that type the link between the shipping card and its
 * presenter.
 */
package com.garbetor.collections.textile.views.card.shipping

interface TextileShippingContract {

    interface View {

    }

    interface Presenter {
    }
}
