/*
 * Stores the latest curbside peeking-tray order, with its line items and the time it was saved, in
 * a separate Realm named thd.realm.curbside. Every method is static, and each one opens its own
 * Realm instance from getRealmConfig. Saving wraps each line item in a RealmLineItem and replaces
 * the first stored tray order with the new one.
 */
package com.garbetor.user.Order

import com.garbetor.core.views.cards.orderstatus.model.OrderDetailsVO
import com.garbetor.rn.curbside.CurbsidePeekingTrayOrderDetails
import com.garbetor.rn.curbside.RealmLineItem
import com.garbetor.user.network.response.order.LineItem

import io.realm.Realm
import io.realm.RealmConfiguration
import io.realm.RealmList

import java.util.Calendar

class RealmDbHelperCurbsidePeekingOrder {

    companion object {

        /**
         * On a schema change the stored tray order is deleted rather than migrated.
         */
        fun getRealmConfig(): RealmConfiguration {
            return RealmConfiguration.Builder()
                .name("thd.realm.curbside")
                .schemaVersion(1)
                .deleteRealmIfMigrationNeeded()
                .build()
        }

        fun saveCurbsideOrderDetailsToRealmDB(orderDetails: OrderDetailsVO, lineItems: List<LineItem>) {

            val lineItemList = RealmList<RealmLineItem>()
            lineItems.forEach { lineItem ->
                val realmLineItem = RealmLineItem().apply {
                    this.lineItem = lineItem
                }
                lineItemList.add(realmLineItem)
            }

            // The saved time is the device clock at the moment of this call.
            updateCurbsidePeekingOrderDetails(CurbsidePeekingTrayOrderDetails(orderDetails, lineItemList, Calendar.getInstance().time))
        }

        /**
         * Deletes only the first stored tray order; with none stored, it commits an empty
         * transaction.
         */
        fun removeCurbsidePeekingOrderDetails() {
            val realm = Realm.getInstance(getRealmConfig())
            val realmPeekingOrderDetails = realm.where(CurbsidePeekingTrayOrderDetails::class.java).findFirst()
            realm.beginTransaction()
            realmPeekingOrderDetails?.deleteFromRealm()
            realm.commitTransaction()
            realm.close()
        }

        private fun updateCurbsidePeekingOrderDetails(orderDetails: CurbsidePeekingTrayOrderDetails) {

            val realm = Realm.getInstance(getRealmConfig())
            // Any failure cancels the open transaction before the exception is rethrown, and
            // finally closes the instance on every path.
            try {
                val realmPeekingOrderDetails = realm.where(CurbsidePeekingTrayOrderDetails::class.java).findFirst()
                realm.beginTransaction()
                realmPeekingOrderDetails?.deleteFromRealm()
                // A fresh object is filled from the argument, so the insert writes a new copy
                // after the old record is deleted.
                CurbsidePeekingTrayOrderDetails().apply {
                    this.orderDetailsVO = orderDetails.orderDetailsVO
                    this.lastOpened = orderDetails.lastOpened
                    this.lineItems = orderDetails.lineItems
                }.run {
                    realm.insertOrUpdate(this)
                }
                realm.commitTransaction()
            } catch (e: Exception) {
                if (realm.isInTransaction) realm.cancelTransaction()
                throw e
            } finally {
                realm.close()
            }
        }

        /**
         * Returns a managed object from an instance this method leaves open, or null when no tray
         * order is stored.
         */
        fun getCurbsidePeekingOrderDetails(): CurbsidePeekingTrayOrderDetails? {
            val realm = Realm.getInstance(getRealmConfig())
            realm.beginTransaction()
            val orderDetails = realm.where(CurbsidePeekingTrayOrderDetails::class.java).findFirst()
            realm.commitTransaction()
            return orderDetails
        }
    }
}
