/*
 * Declares the contract for a ProXtra ID sheet. The presenter receives lifecycle events (create,
 * open, pause, resume, close) as well as refresh, dismiss and Google Pay presses. It drives the
 * view through paired show and hide calls for the QR code, barcode, errors, progress indicators,
 * overlay and Google Pay actions. Further view calls set the customer details, toolbar theme,
 * screen brightness and screenshot blocking.
 */
package com.garbetor.user.contracts.account

import android.graphics.Bitmap
import android.widget.ImageView

interface ProXtraIdContract {
    interface View {
        fun close()
        fun showProgress()
        fun hideProgress()
        fun expandProVirtualId()
        fun hideQRCode()
        fun hideBarCode()
        fun showQRCode()
        fun hideGooglePayCTA()
        fun showGooglePayStateProgress()
        fun showVirtualIdStateProgress()
        fun hideVirtualIdError()
        fun showError()
        fun hideOverlay()
        fun showOverlay()
        fun showBarCode()
        fun showVirtualIdError()
        fun showInGooglePay(url: String)
        fun hideAllViews()

        fun setViewsForMilitaryProgramEnrolled()
        fun setViewsForMilitaryProgramNotEnrolled()
        fun hideGooglePayStateProgress()
        fun hideVirtualIdStateProgress()
        fun showSaveToGooglePayCTA()
        fun setQRCode(qrCodeBitmap: Bitmap)
        fun setBarcode(barcode: String)
        fun setCustomerName(customerName: String)
        fun setMemberSince(membershipDate: String?)
        /**
         * Gives the presenter the QR ImageView itself, while the other members pass only plain
         * values.
         */
        fun getQRCodeImageView(): ImageView
        fun setScreenBrightnessToMax()
        fun setScreenBrightnessToDefault()
        fun blockScreenShot()
        fun unblockScreenShot()
        fun init()
        fun setB2BThemeForToolbar()
        fun setB2CThemeForToolbar()
        fun setB2XThemeForToolbar()
        /**
         * The presenter asks the view about connectivity instead of checking it itself.
         */
        fun isNetworkConnectedOrConnecting(): Boolean
        fun showViewInGooglePayCTA()
        fun displayRightCodeContainer()
        fun setBusinessName(businessName: String)
    }

    interface Presenter {
        /**
         * shouldBlockScreenShot defaults to false when omitted. The view offers blockScreenShot
         * and unblockScreenShot to act on it.
         */
        fun onViewCreated(shouldBlockScreenShot: Boolean = false)
        fun onViewOpened()
        fun onViewDismissActionClicked()
        fun onViewClosed()
        fun onRefreshClicked()
        fun onViewPaused()
        fun onViewResumed()
        fun onSaveToGooglePayPressed()
        /**
         * Sets the sheet's expanded state from outside; expandProVirtualId is the view call that
         * expands it.
         */
        fun setSheetExpandedStatus(isExpanded: Boolean)
        fun setViewsForMilitaryProgramEnrollmentStatus()
        fun isEnrolledInMilitaryProgram(): Boolean
        fun setAddToGPayCTAState()
    }
}
