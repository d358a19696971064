/*
 * Shows the member ID full screen as a dialog fragment that acts as the passive view of a
 * presenter. The presenter is built when the fragment is constructed. The fragment forwards
 * lifecycle moments to it: view created, opened, resumed, paused, dismissed and view destroyed.
 * The presenter calls back into the show, hide and set methods, which toggle the barcode, QR code,
 * Google Pay button, spinners and retry row. The "EnableSignedVID" feature flag picks one of two
 * container layouts and decides whether opening is reported from onStart or onResume. Most view
 * lookups use !!, so these callbacks only work while the fragment's view exists.
 */
package com.garbetor.user.dialog

import android.app.Dialog
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.fragment.app.DialogFragment

import com.google.zxing.BarcodeFormat
import com.garbetor.Environment
import com.garbetor.R
import com.garbetor.THDApplication
import com.garbetor.core.activities.AbstractActivity
import com.garbetor.core.analytics.AnalyticsBaseLayer
import com.garbetor.core.analytics.ProXtraIdAnalyticsLayer
import com.garbetor.core.fragments.dialogs.AbstractDialogFragment
import com.garbetor.core.utils.BitmapUtils
import com.garbetor.core.utils.DeviceUtils
import com.garbetor.home.activities.HomeActivity
import com.garbetor.user.activities.MyAccountLandingPageActivityNew
import com.garbetor.user.contracts.account.ProXtraIdContract
import com.garbetor.user.model.UserSession
import com.garbetor.user.presenters.account.ProXtraIdPresenter
import com.garbetor.user.utils.ProXtraIdUtils

/**
 * DialogFragment for showing ProXtraId Barocode in full screen on the device
 */

class ProXtraIDFullScreenDialog : AbstractDialogFragment(), ProXtraIdContract.View {

    /**
     * Created once per fragment instance and used for its whole life. It gets this view, the
     * session singleton, an analytics layer and the application context.
     */
    private val presenter : ProXtraIdPresenter

    init {
        // This runs at construction, so the application singleton must already exist whenever the
        // dialog is instantiated, including when the system recreates it.
        presenter = ProXtraIdPresenter(this,UserSession.getInstance(),
                ProXtraIdAnalyticsLayer(AnalyticsBaseLayer()),THDApplication.getInstance().applicationContext)
    }

    companion object {
        /**
         * The instance carries no arguments bundle; what it shows comes from the presenter and the
         * user session.
         */
        fun createInstance(): ProXtraIDFullScreenDialog = ProXtraIDFullScreenDialog()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // The style is set before super.onCreate so the no-title, no-action-bar theme is in place
        // when onCreateDialog builds the dialog. API 21 and up use the Material light theme; older
        // versions use the device-default equivalent.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            setStyle(DialogFragment.STYLE_NO_TITLE, android.R.style.Theme_Material_Light_NoActionBar)
        } else {
            setStyle(DialogFragment.STYLE_NO_TITLE, android.R.style.Theme_DeviceDefault_Light_NoActionBar)
        }
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.pro_xtra_member_id_full_screen, container)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The launch source is assigned before presenter.onViewCreated, so it is already set for
        // anything that call does.
        presenter.launchedFromPage = "menu"
        // Tells the presenter whether the host activity's window already has FLAG_SECURE. It falls
        // back to false when there is no activity or window.
        presenter.onViewCreated(lifecycleActivity?.window?.let { DeviceUtils.isWindowFlagSet(it, WindowManager.LayoutParams.FLAG_SECURE) } ?: false)
        presenter.setViewsForMilitaryProgramEnrollmentStatus()
        // The container sizes are applied after the presenter's setup calls, using the same
        // feature flag the lifecycle methods check.
        displayRightCodeContainer()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Paired with view destruction, so presenter events stop arriving once the views the !!
        // lookups need are gone.
        presenter.unregisterEventBus()
    }

    /**
     * Sets the toolbar title, a 30dp title margin, a white title colour and the menu, then wires
     * clicks. Every click only forwards to the presenter, which decides the outcome.
     */
    override fun init() {
        // Setting Title of the Toolbar
        view?.findViewById<Toolbar>(R.id.toolbarProXtraIdFullScreen)!!.title = getString(R.string.pro_xtra_id_title_label)

        view?.findViewById<Toolbar>(R.id.toolbarProXtraIdFullScreen)!!.titleMarginStart = DeviceUtils.dipToPixel(30)
        context?.let {
            view?.findViewById<Toolbar>(R.id.toolbarProXtraIdFullScreen)!!.setTitleTextColor(ContextCompat.getColor(it, R.color.White))
        }

        view?.findViewById<Toolbar>(R.id.toolbarProXtraIdFullScreen)!!.inflateMenu(R.menu.toolbar_menu_pro_xtra_id_full_screen)
        val toolbar: Toolbar = view?.findViewById(R.id.toolbarProXtraIdFullScreen) as Toolbar
        toolbar.setOnMenuItemClickListener { item ->
            when (item?.itemId) {
                R.id.toolbar_close -> {
                    presenter.onViewDismissActionClicked()
                }
            }
            // Returning true marks every menu item as handled, including ids other than close.
            true
        }

        view?.findViewById<ImageButton>(R.id.buttonSaveToGooglePay)!!.setOnClickListener {
            presenter.onSaveToGooglePayPressed()
        }
        view?.findViewById<TextView>(R.id.textViewRefresh)!!.setOnClickListener {
            presenter.onRefreshClicked()
        }
    }

    /**
     * Draws a Code 128 image sized 230x110 dp in pixels. If the generator returns null, the raw
     * value is logged and the previous bitmap stays. The view is made visible before generation,
     * so it stays visible even when generation fails.
     */
    override fun setBarcode(barcode: String) {
        // Show Barcode
        view?.findViewById<ImageView>(R.id.imageViewProXtraIdBarcode)!!.visibility = View.VISIBLE
        // Generated the new Barcode for the Customer.
        BitmapUtils.generateBarcode(barcode,DeviceUtils.dipToPixel(230), DeviceUtils.dipToPixel(110), BarcodeFormat.CODE_128).apply {
            this?.let {
                (view?.findViewById(R.id.imageViewProXtraIdBarcode) as ImageView).setImageBitmap(it)
            } ?: ProXtraIdUtils.logError("PXId: ${javaClass.simpleName}: Barcode gen Exception: $barcode")
        }
    }

    /**
     * Visibility is switched on first, then the bitmap supplied by the caller is shown.
     */
    override fun setQRCode(bitmap: Bitmap) {
        showQRCode()
        view?.findViewById<ImageView>(R.id.imageViewProXtraIdQRCode)!!.setImageBitmap(bitmap)
    }


    /**
     * The three theme methods differ only in their primary and dark colour pair. Each does nothing
     * once the fragment has no context.
     */
    override fun setB2BThemeForToolbar() {
        context?.let {
                setToolbarAndStatusBarColor(ContextCompat.getColor(it, R.color.ProColorPrimary),ContextCompat.getColor(it,R.color.ProColorPrimaryDark))
            }
    }

    override fun setB2XThemeForToolbar() {
        context?.let {
                setToolbarAndStatusBarColor(ContextCompat.getColor(it, R.color.B2XColorPrimary),
                        ContextCompat.getColor(it, R.color.B2XColorPrimaryDark))
            }
    }

    override fun setB2CThemeForToolbar() {
        context?.let {
                setToolbarAndStatusBarColor(ContextCompat.getColor(it, R.color.ColorPrimary),
                        ContextCompat.getColor(it, R.color.ColorPrimaryDark))
            }
    }

    override fun setBusinessName(businessName: String) {
        view?.findViewById<TextView>(R.id.textViewBusinessName)!!.text = businessName
    }

    override fun setCustomerName(customerName: String) {
        view?.findViewById<TextView>(R.id.textViewCustomerName)!!.text = customerName
    }

    /**
     * A null value hides the label with INVISIBLE, so the row keeps its space. A non-null value is
     * formatted into the "member since" string.
     */
    override fun setMemberSince(memberSince: String?) {
        if(memberSince != null) {
            view?.findViewById<TextView>(R.id.textViewMemberSince)!!.text = resources.getString(R.string.pro_xtra_id_member_since_label, memberSince)
        } else {
            view?.findViewById<TextView>(R.id.textViewMemberSince)!!.visibility =View.INVISIBLE
        }
    }

    /**
     * 1f is full brightness in the window's brightness range, and -1f below is the value that
     * hands brightness back to the user setting.
     */
    override fun setScreenBrightnessToMax() {
        dialog?.window?.let {
            DeviceUtils.setScreenBrightness(it,1f)
        }
    }

    override fun setScreenBrightnessToDefault() {
        dialog?.window?.let {
            DeviceUtils.setScreenBrightness(it,-1f)
        }
    }

    /**
     * Both screenshot methods act on the dialog's own window, not the host activity's window
     * checked in onViewCreated.
     */
    override fun blockScreenShot() {
        dialog?.window?.let {
            DeviceUtils.blockScreenshot(it)
        }
    }

    override fun unblockScreenShot() {
        dialog?.window?.let {
            DeviceUtils.unblockScreenshot(it)
        }
    }

    /**
     * Dismissal goes through onDismiss, so a presenter-driven close still reports onViewClosed.
     */
    override fun close() {
        this.dismiss()
    }

    /**
     * No-title is requested on the dialog as well, before any content is set on it.
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): android.app.Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        return dialog
    }

    override fun onStart() {
        super.onStart()
        // making the dialog fullscreen
        dialog?.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        // With the flag off, opening is reported here; with the flag on, onResume reports it
        // instead.
        if (!Environment.isFeatureActive("EnableSignedVID")) {
            presenter.onViewOpened()
        }

        // Only these two host activities have a bottom sheet and overlay to close. Any other host
        // is left as it is.
        val activity = lifecycleActivity
        if (activity is HomeActivity) {
            activity.closeProXtraIdBottomSheet()
            activity.hideOverlay()
        } else if (activity is MyAccountLandingPageActivityNew) {
            activity.closeProXtraIdBottomSheet()
            activity.hideOverlay()
        }
    }

    /**
     * Runs for both close() and user dismissal such as back press, so the presenter hears about
     * every close.
     */
    override fun onDismiss(dialogInterface: DialogInterface) {
        super.onDismiss(dialogInterface)
        presenter.onViewClosed()
    }

    override fun isNetworkConnectedOrConnecting() = DeviceUtils.isNetworkConnectedOrConnecting(context)

    /**
     * The progress methods are no-ops unless the host extends AbstractActivity.
     */
    override fun showProgress() {
        (lifecycleActivity as? AbstractActivity)?.showProgressDialog()
    }

    override fun hideProgress() {
        (lifecycleActivity as? AbstractActivity)?.hideProgressDialog()
    }

    /**
     * Barcode, QR and button use INVISIBLE and keep their layout space. Spinners and the retry row
     * use GONE and collapse.
     */
    override fun hideBarCode() {
        view?.findViewById<ImageView>(R.id.imageViewProXtraIdBarcode)!!.visibility = View.INVISIBLE
    }

    override fun showBarCode() {
        view?.findViewById<ImageView>(R.id.imageViewProXtraIdBarcode)!!.visibility = View.VISIBLE
    }

    override fun showError() {
        Toast.makeText(context,context?.resources?.getString(R.string.generic_default_error_msg),Toast.LENGTH_SHORT).show()
    }

    /**
     * Hands the URL to whichever app handles ACTION_VIEW for it. This does nothing when the
     * fragment is detached.
     */
    override fun showInGooglePay(url: String) {
        val intent = Intent(Intent.ACTION_VIEW)
        intent.data = Uri.parse(url)
        context?.startActivity(intent)
    }

    /**
     * Both CTA methods reuse one button and change only its image. Its click handler calls
     * onSaveToGooglePayPressed either way, so the presenter tells save from view.
     */
    override fun showSaveToGooglePayCTA() {
        view?.findViewById<ImageButton>(R.id.buttonSaveToGooglePay)!!.visibility = View.VISIBLE
        view?.findViewById<ImageButton>(R.id.buttonSaveToGooglePay)!!.setImageResource(R.drawable.ic_save_to_google_pay_dark)
    }

    override fun showViewInGooglePayCTA(){
        view?.findViewById<ImageButton>(R.id.buttonSaveToGooglePay)!!.visibility = View.VISIBLE
        view?.findViewById<ImageButton>(R.id.buttonSaveToGooglePay)!!.setImageResource(R.drawable.ic_view_in_google_pay)
    }

    override fun hideGooglePayCTA() {
        view?.findViewById<ImageButton>(R.id.buttonSaveToGooglePay)!!.visibility = View.INVISIBLE
    }

    override fun showGooglePayStateProgress() {
        view?.findViewById<ProgressBar>(R.id.progressBarGPayButtonState)!!.visibility = View.VISIBLE
    }

    override fun hideGooglePayStateProgress() {
        view?.findViewById<ProgressBar>(R.id.progressBarGPayButtonState)!!.visibility = View.GONE
    }
    override fun showVirtualIdStateProgress() {
        view?.findViewById<ProgressBar>(R.id.progressBarQRCode)!!.visibility = View.VISIBLE
    }

    override fun hideVirtualIdStateProgress() {
        view?.findViewById<ProgressBar>(R.id.progressBarQRCode)!!.visibility = View.GONE
    }
    override fun showVirtualIdError() {
        view?.findViewById<LinearLayout>(R.id.containerBarcodeErrorRetry)!!.visibility = View.VISIBLE
    }

    override fun hideVirtualIdError() {
        view?.findViewById<LinearLayout>(R.id.containerBarcodeErrorRetry)!!.visibility = View.GONE
    }

    override fun setViewsForMilitaryProgramEnrolled() {
        view?.findViewById<TextView>(R.id.textViewScanInstruction)!!.text = context?.getText(R.string.pro_xtra_id_scan_text_military)
    }

    override fun setViewsForMilitaryProgramNotEnrolled() {
        view?.findViewById<TextView>(R.id.textViewScanInstruction)!!.text = context?.getText(R.string.pro_xtra_id_scan_text)
    }

    /**
     * The contract requires these methods, but this full-screen view has no expansion or overlay
     * of its own.
     */
    override fun expandProVirtualId() { }
    override fun hideOverlay() {}
    override fun showOverlay() {}

    /**
     * The toolbar background is skipped quietly if there is no view. The status bar colour is set
     * only on API 21 and up, where FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS is needed for it to take
     * effect.
     */
    private fun setToolbarAndStatusBarColor(toolbarColor: Int, statusBarColor: Int) {
        view?.findViewById<Toolbar>(R.id.toolbarProXtraIdFullScreen)?.setBackgroundColor(toolbarColor)

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            dialog?.window?.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            dialog?.window?.statusBarColor = statusBarColor
        }
    }

    override fun showQRCode() {
        view?.findViewById<ImageView>(R.id.imageViewProXtraIdQRCode)!!.visibility = View.VISIBLE
    }

    override fun hideQRCode() {
        view?.findViewById<ImageView>(R.id.imageViewProXtraIdQRCode)!!.visibility = View.INVISIBLE
    }

    /**
     * Resets the code area to empty. The order does not matter, since each call only sets one
     * visibility.
     */
    override fun hideAllViews() {
        hideVirtualIdError()
        hideGooglePayCTA()
        hideVirtualIdStateProgress()
        hideBarCode()
        hideGooglePayStateProgress()
        hideQRCode()
    }

    /**
     * The cast throws if the view is not there, so callers must use this only while the view
     * exists.
     */
    override fun getQRCodeImageView(): ImageView {
        return view?.findViewById<ImageView>(R.id.imageViewProXtraIdQRCode) as ImageView
    }

    /**
     * Flag on: no container background, a 35dp top margin on the button and a 280dp container
     * height. Flag off: a bordered white background, a 55dp margin and a 180dp height. For
     * example, on a 2x density screen the flag-on height comes to 560px.
     */
    override fun displayRightCodeContainer() {
        val isSignWithVIDFeatureActive =
                Environment.isFeatureActive("EnableSignedVID")

        if(isSignWithVIDFeatureActive){
            view?.findViewById<FrameLayout>(R.id.containerBarcode)!!.
                    setBackgroundResource(0)
            val saveGooglePayParams = view?.
                    findViewById<FrameLayout>(R.id.containerSaveGooglePayButton)!!.
                    layoutParams as ViewGroup.MarginLayoutParams
            // The margins are changed on the existing params object without reassigning it.
            // Because this runs from onViewCreated, the first layout pass still picks the change
            // up.
            saveGooglePayParams.setMargins(0,BitmapUtils.convDpToPx(context, 35f),0,0)
            val barCodeParams = view?.
                    findViewById<FrameLayout>(R.id.containerBarcode)!!.
                    layoutParams
            // The height change is written back through the layoutParams setter below, which
            // requests a new layout.
            barCodeParams.height = BitmapUtils.convDpToPx(context, 280f)
            view?.findViewById<FrameLayout>(R.id.containerBarcode)!!.
                    layoutParams = barCodeParams

        }else {
            view?.findViewById<FrameLayout>(R.id.containerBarcode)!!.
                    setBackgroundResource(R.drawable.bevelededge_white_with_border)
            val saveGooglePayParams = view?.
                    findViewById<FrameLayout>(R.id.containerSaveGooglePayButton)!!.
                    layoutParams as ViewGroup.MarginLayoutParams
            saveGooglePayParams.setMargins(0,BitmapUtils.convDpToPx(context, 55f),0,0)
            val barCodeParams = view?.
                    findViewById<FrameLayout>(R.id.containerBarcode)!!.
                    layoutParams
            barCodeParams.height = BitmapUtils.convDpToPx(context, 180f)
            view?.findViewById<FrameLayout>(R.id.containerBarcode)!!.
                    layoutParams = barCodeParams
        }
    }

    override fun onPause() {
        super.onPause()
        // Pause is always reported. Resume is reported only when the flag is on.
        this.presenter.onViewPaused()
    }

    override fun onResume() {
        super.onResume()
        if (Environment.isFeatureActive("EnableSignedVID")) {
            // The expanded status is set to true before onViewResumed, so the presenter sees the
            // sheet as expanded when it handles the resume.
            this.presenter.setSheetExpandedStatus(true)
            this.presenter.onViewResumed()
        }

    }
}
