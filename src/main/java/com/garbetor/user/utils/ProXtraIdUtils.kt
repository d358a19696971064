/*
 * Decides whether the Pro Xtra ID bottom sheet and navigation menu item are shown, and shows,
 * hides, closes or refreshes the sheet found by id in an activity. The rules read the UserSession
 * singleton, in-store mode and feature flags on every call, so nothing is cached.
 * configureProXtraIdDisplayTriggerPoints is the entry point: on HomeActivity it sets the sheet and
 * then the menu item, elsewhere only the menu item. Showing the sheet adds a 40dp bottom margin to
 * the activity, and hiding or closing it sets that margin back to zero.
 */
package com.garbetor.user.utils

import android.view.View
import com.garbetor.Environment
import com.garbetor.R
import com.garbetor.core.activities.AbstractActivity
import com.garbetor.core.utils.DeviceUtils
import com.garbetor.core.utils.InstoreUtils
import com.garbetor.core.utils.logging.AppLogger
import com.garbetor.home.activities.HomeActivity
import com.garbetor.user.model.UserSession
import com.garbetor.user.views.account.customviews.ProXtraIDBottomSheetView

@Suppress("KotlinConstantConditions")
object ProXtraIdUtils {

    /**
     * inStoreModeIgnored set to true passes the in-store test even outside store mode. Example: a
     * B2B user out of store with the default false gets maskToInstore false, falls to the else
     * branch, logs nothing and returns false.
     */
    private fun shouldShowProXtraIdNavMenuItem(inStoreModeIgnored: Boolean = false): Boolean {
        // maskToInstore - calculated parameter that determines the appropriate instore state. It can be the instore
        // override param or the instore mode - whichever one is true.
        val maskToInstore = if (InstoreUtils.isInStoreModeActive() || inStoreModeIgnored) true else false
        val userSession = UserSession.getInstance()
        val homeAccountNumber = userSession.userDetails?.accountNumber ?: ""
        val isB2BorB2XUser = userSession.isB2XUser || userSession.isB2BUser
        // The EnableSignedVID flag counts as authenticated even when the account number is empty.
        val isUserAuthenticated = Environment.isFeatureActive("EnableSignedVID") || homeAccountNumber.isNotEmpty()

        return when {
            isUserAuthenticated && maskToInstore &&
                    userSession.isB2BUser && Environment.isFeatureActive("ProXtraId") -> { true }
            isUserAuthenticated && maskToInstore &&
                    userSession.isB2XUser && Environment.isFeatureActive("ProXtraId") -> { true }
            else -> {
                // A breadcrumb is written only for a B2B or B2X user who passed the in-store test,
                // so it records a pro user rejected by the account-number or ProXtraId checks.
                if (maskToInstore && isB2BorB2XUser) logError(
                    "PXId: ${javaClass.simpleName} accNumEmpty: ${homeAccountNumber.isEmpty()}" +
                        " - inStoreMask: $maskToInstore - featureAct: ${Environment.isFeatureActive("ProXtraId")}"
                )
                false
            }
        }
    }

    fun shouldShowProXtraIdBottomSheet(inStoreModeIgnored: Boolean = false): Boolean =
        shouldShowProXtraIdNavMenuItem(inStoreModeIgnored)

    fun hideBottomSheet(activity: AbstractActivity) {
        // The sheet may be absent from the layout; the margin is reset either way.
        activity.findViewById<ProXtraIDBottomSheetView>(R.id.proXtraIdBottomSheetView)?.also {
            it.close()
            it.visibility = View.GONE
        }
        activity.addBottomSheetViewBottomMargin(0)
    }

    fun closeBottomSheet(activity: AbstractActivity) {
        activity.findViewById<ProXtraIDBottomSheetView>(R.id.proXtraIdBottomSheetView)?.also {
            it.close()
        }
        activity.addBottomSheetViewBottomMargin(0)
    }

    fun showBottomSheet(activity: AbstractActivity) {
        val proXtraIdSheetView = activity.findViewById<ProXtraIDBottomSheetView>(R.id.proXtraIdBottomSheetView)
        // The visibility test means a second call while the sheet is visible neither adds the
        // lifecycle observer again nor changes the margin.
        if (proXtraIdSheetView != null && proXtraIdSheetView.visibility != View.VISIBLE) {
            proXtraIdSheetView.visibility = View.VISIBLE
            activity.lifecycle.addObserver(proXtraIdSheetView)
            // 40dp is converted to pixels for the device density.
            activity.addBottomSheetViewBottomMargin(DeviceUtils.dipToPixel(40))
        }
    }

    fun refreshViewForMilitaryStatusChange(activity: AbstractActivity) {
        val proXtraIdSheetView = activity.findViewById<ProXtraIDBottomSheetView>(R.id.proXtraIdBottomSheetView)
        // A hidden sheet is not refreshed.
        if (proXtraIdSheetView != null && proXtraIdSheetView.visibility == View.VISIBLE) {
            proXtraIdSheetView.refreshMilitaryProgramEnrollmentStatus()
        }
    }

    fun expandProVirtualId(activity: AbstractActivity) {
        val proXtraIdSheetView = activity.findViewById<ProXtraIDBottomSheetView>(R.id.proXtraIdBottomSheetView)
        proXtraIdSheetView?.expandProVirtualId()
    }

    private fun toggleProXtraIdMenuItemVisibility(activity: AbstractActivity) {
        // The menu item passes true, so unlike the default sheet check it ignores whether in-store
        // mode is active.
        if (shouldShowProXtraIdNavMenuItem(true))
            activity.showNavigationMenuItem(R.id.nav_pro_xtra_member_id)
        else
            activity.hideNavigationMenuItem(R.id.nav_pro_xtra_member_id)
    }

    fun isEligibleForMilitaryProgram(): Boolean {
        // A null b2BUserDetails or customerInfo makes the result false.
        return Environment.isFeatureActive("EnableMilitaryVID") && UserSession.getInstance().b2BUserDetails?.customerInfo?.enrolledInMilitaryProgram == true
    }

    fun logError(errorMessage: String) {
        AppLogger.logBreadCrumbs(errorMessage)
    }

    fun configureProXtraIdDisplayTriggerPoints(activity: AbstractActivity) {
        val isActivityHomeActivity = activity is HomeActivity
        if (isActivityHomeActivity) {
            if (shouldShowProXtraIdBottomSheet())
                showBottomSheet(activity)
            else
                hideBottomSheet(activity)
            toggleProXtraIdMenuItemVisibility(activity)
        } else toggleProXtraIdMenuItemVisibility(activity)
    }

}
