/*
 * Decides whether the mobile wallet tree lot test is shown: only when the
 * FEATURE_TOGGLE_TREELOT_THDPAY feature is active, in-store mode is on and the user's most
 * recently updated store id matches a configured tree lot store id.
 */
package com.garbetor.core.utils

import com.garbetor.Environment
import com.garbetor.core.models.ApplicationConfig
import com.garbetor.core.utils.logging.l
import com.garbetor.user.model.UserSession

const val FEATURE_TOGGLE_TREELOT_THDPAY = "EnableMobileWalletTreeLotTest"

object TreeLotUtils {
    private fun checkIfUserIsInStoreAndInsideTreeLotLocation(): Boolean {
        val isInStoreModeActive = InstoreUtils.isInStoreModeActive()
        val appConfigData = ApplicationConfig.getInstance().appConfigData
        val treeLotStoreList = appConfigData.treeLotStoreList
        l.i("treelotworker recentUpdatedStoreid", UserSession.getInstance().recentUpdatedStoreId)

        // A null store list skips the loop and gives false; ids are compared as integers, so
        // "0123" matches 123, and a non-numeric id makes toInt throw NumberFormatException.
        treeLotStoreList.storeIds?.forEach { treeLotStore ->
            l.i("treelotworker in", treeLotStoreList.storeIds.toString())
            // A null recent store id gives null, which equals no store, so nothing matches.
            val recentUpdatedStoreIdasInt = UserSession.getInstance().recentUpdatedStoreId?.toInt()
            l.i("treelotworker recentUpdatedStoreIdasInt", recentUpdatedStoreIdasInt.toString())

            val treeLotStoreInt = treeLotStore.toInt()
            if (recentUpdatedStoreIdasInt == treeLotStoreInt) {
                if (isInStoreModeActive) {
                    return true
                }
            }
        }
        return false
    }

    fun isTreeLotFSActive() =
            Environment.isFeatureActive(FEATURE_TOGGLE_TREELOT_THDPAY)

    fun showMobileWalletForTreeLotTest(): Boolean {
        // If FS is enabled the store check is done
        return if (isTreeLotFSActive())
            checkIfUserIsInStoreAndInsideTreeLotLocation()
        else
            false
    }
}
