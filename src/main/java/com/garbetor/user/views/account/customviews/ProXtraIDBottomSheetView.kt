package com.garbetor.user.views.account.customviews

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast

import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Lifecycle.Event.ON_DESTROY
import androidx.lifecycle.Lifecycle.Event.ON_PAUSE
import androidx.lifecycle.Lifecycle.Event.ON_RESUME
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent

import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetBehavior.BottomSheetCallback
import com.google.android.material.bottomsheet.BottomSheetBehavior.STATE_COLLAPSED
import com.google.android.material.bottomsheet.BottomSheetBehavior.STATE_EXPANDED
import com.google.android.material.bottomsheet.BottomSheetBehavior.from
import com.google.zxing.BarcodeFormat
import com.garbetor.Environment.isFeatureActive
import com.garbetor.R
import com.garbetor.core.activities.AbstractActivity
import com.garbetor.core.analytics.AnalyticsBaseLayer
import com.garbetor.core.analytics.ProXtraIdAnalyticsLayer
import com.garbetor.core.utils.BitmapUtils.generateBarcode
import com.garbetor.core.utils.DeviceUtils
import com.garbetor.core.utils.DeviceUtils.blockScreenshot
import com.garbetor.core.utils.DeviceUtils.dipToPixel
import com.garbetor.core.utils.DeviceUtils.setScreenBrightness
import com.garbetor.core.utils.DeviceUtils.unblockScreenshot
import com.garbetor.home.activities.HomeActivity
import com.garbetor.instore.utils.setMargins
import com.garbetor.user.activities.MyAccountLandingPageActivityNew
import com.garbetor.user.contracts.account.ProXtraIdContract
import com.garbetor.user.model.UserSession
import com.garbetor.user.presenters.account.ProXtraIdPresenter
import com.garbetor.user.utils.ProXtraIdUtils.logError

/**
 * A CoordinatorLayout holding a bottom sheet that serves as the View side of ProXtraIdContract.
 * The presenter decides what to show and calls the show, hide and set methods here. This class
 * passes sheet state changes, taps, window attach and detach, and lifecycle events back to the
 * presenter.
 */
class ProXtraIDBottomSheetView : CoordinatorLayout, ProXtraIdContract.View, LifecycleObserver {

  /**
   * Holds the last bitmap built by setBarcode so it can be recycled when the host is destroyed; it
   * stays null if barcode generation returns nothing.
   */
  private var barcodeBitmap: Bitmap? = null
  /**
   * Null when the context is not a FragmentActivity; the window, progress and overlay methods then
   * do nothing.
   */
  private var activity: FragmentActivity? = null
  private lateinit var presenter: ProXtraIdPresenter
  /**
   * Assigned only in init(), so calling close() or expandProVirtualId() before init() throws
   * UninitializedPropertyAccessException.
   */
  private lateinit var bottomSheetBehavior: BottomSheetBehavior<View>

  constructor(context: Context) : this(context, null)

  constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

  constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
      context, attrs, defStyleAttr) {
    // The presenter is built before the edit-mode check, so it exists even in layout previews.
    presenter = ProXtraIdPresenter(
        this,
        UserSession.getInstance(),
        ProXtraIdAnalyticsLayer(AnalyticsBaseLayer()),
        getContext()
    )
    // Inflates with attachToRoot set to true, so the findViewById calls below search this view's
    // own children.
    LayoutInflater.from(context).inflate(R.layout.pro_xtra_member_id_bottom_sheet, this, true)
    // In the layout editor, setup stops here, before any activity cast, presenter setup or
    // feature-flag lookup.
    if (isInEditMode) {
      return
    }

    activity = context as? FragmentActivity
    setBackgroundColor(ContextCompat.getColor(context, R.color.transparent))
    // A HomeActivity host reports "home"; any other host, including a null activity, reports
    // "account".
    presenter.launchedFromPage = if (activity is HomeActivity) HOME else ACCOUNT
    // The presenter's setup runs before the enrollment texts and the code container are chosen.
    presenter.onViewCreated()
    presenter.setViewsForMilitaryProgramEnrollmentStatus()
    displayRightCodeContainer()
  }

  override fun init() {
    // Material's from() throws IllegalArgumentException unless the bottomSheet view's layout
    // params carry a BottomSheetBehavior.
    bottomSheetBehavior = from(findViewById(R.id.bottomSheet))
    /** The sheet can only be collapsed or expanded, never hidden */
    bottomSheetBehavior.isHideable = false
    findViewById<LinearLayout>(R.id.bottomSheet).findViewById<ImageButton>(R.id.buttonSaveToGooglePay)
        .setOnClickListener { presenter.onSaveToGooglePayPressed() }
    // Tapping the header toggles the sheet: expanded goes to collapsed, and any other state,
    // including dragging or settling, goes to expanded.
    findViewById<LinearLayout>(R.id.bottomSheet).findViewById<LinearLayout>(R.id.layoutBottomSheetHeader)
        .setOnClickListener {
          bottomSheetBehavior.state = if (bottomSheetBehavior
                  .state == STATE_EXPANDED) STATE_COLLAPSED else STATE_EXPANDED
        }
    // Only one callback is kept; setting another here would replace this one.
    bottomSheetBehavior.setBottomSheetCallback(object : BottomSheetCallback() {
      override fun onSlide(bottomSheet: View, slideOffset: Float) {
        animateBottomSheetArrows(slideOffset)
      }

      // Only the two settled states act. Expanded switches to the open header layout only for
      // members not enrolled in the military program, but onViewOpened runs in both cases.
      // Collapsed always restores the closed layout.
      override fun onStateChanged(bottomSheet: View, newState: Int) {
        when (newState) {
          STATE_EXPANDED -> {
            if (!presenter.isEnrolledInMilitaryProgram()) {
              showOpenVidUi()
            }
            presenter.onViewOpened()
          }
          STATE_COLLAPSED -> {
            showClosedVidUi()
            presenter.onViewClosed()
          }
          else -> {
          }
        }
      }
    })
    findViewById<TextView>(R.id.textViewRefresh).setOnClickListener {
      presenter.onRefreshClicked()
    }
  }

  /**
   * Lets code outside the view repeat the enrollment step that the constructor runs.
   */
  fun refreshMilitaryProgramEnrollmentStatus() {
    presenter.setViewsForMilitaryProgramEnrollmentStatus()
  }

  /**
   * Both enrollment variants hide the peek arrow; they differ only in the header and instruction
   * strings.
   */
  override fun setViewsForMilitaryProgramEnrolled() {
    findViewById<ImageView>(R.id.imageViewProXtraIdPeekIndicator).visibility = GONE
    findViewById<TextView>(R.id.textViewProXtraIdBottomSheetHeader).text = context.getText(
        R.string.pro_xtra_id_label_military)
    findViewById<TextView>(R.id.textViewScanInstruction).text = context.getText(
        R.string.pro_xtra_id_scan_text_military)
  }

  override fun setViewsForMilitaryProgramNotEnrolled() {
    findViewById<ImageView>(R.id.imageViewProXtraIdPeekIndicator).visibility = GONE
    findViewById<TextView>(R.id.textViewProXtraIdBottomSheetHeader).text = context.getText(
        R.string.pro_xtra_id_label)
    findViewById<TextView>(R.id.textViewScanInstruction).text = context.getText(
        R.string.pro_xtra_id_scan_text)
  }

  /**
   * Produces a CODE_128 bitmap 240 by 110 dp, converted to pixels for this device. If generation
   * yields null, the image view keeps its old content and the raw barcode value is logged.
   */
  override fun setBarcode(barcode: String) {
    barcodeBitmap = generateBarcode(
        barcode,
        dipToPixel(BARCODE_IMAGE_WIDTH),
        dipToPixel(BARCODE_IMAGE_HEIGHT),
        BarcodeFormat.CODE_128)
    barcodeBitmap?.let {
      findViewById<LinearLayout>(R.id.bottomSheet).findViewById<ImageView>(R.id.imageViewProXtraIdBarcode)
          .setImageBitmap(it)
    } ?: run {
      logError("PXId: ${javaClass.simpleName}: Barcode gen Exception: $barcode")
    }
  }

  override fun displayRightCodeContainer() {
    // Exactly one container ends up visible: with the EnableSignedVID flag on it is the QR
    // container, otherwise the barcode container.
    if (isFeatureActive(ENABLE_SIGNED_VID)) {
      findViewById<FrameLayout>(R.id.containerBarcode).visibility = GONE
      findViewById<FrameLayout>(R.id.containerQRcode).visibility = VISIBLE
    } else {
      findViewById<FrameLayout>(R.id.containerBarcode).visibility = VISIBLE
      findViewById<FrameLayout>(R.id.containerQRcode).visibility = GONE
    }
  }

  override fun setQRCode(bitmap: Bitmap) {
    // Makes the QR image visible first, which undoes the INVISIBLE set by hideQRCode or
    // hideAllViews.
    showQRCode()
    findViewById<LinearLayout>(R.id.bottomSheet).findViewById<ImageView>(R.id.imageViewProXtraIdQRCode)
        .setImageBitmap(bitmap)
  }

  override fun setScreenBrightnessToMax() {
    activity?.window?.let {
      // BRIGHTNESS_OVERRIDE_FULL is 1.0, the window's maximum brightness override.
      setScreenBrightness(it, WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_FULL)
    }
  }

  /**
   * Counterpart of setScreenBrightnessToMax; it hands brightness back to the system setting.
   */
  override fun setScreenBrightnessToDefault() {
    activity?.window?.let {
      setScreenBrightness(it, UNSET)
    }
  }

  /**
   * This method and unblockScreenShot act on the host window, so without a FragmentActivity they
   * skip quietly.
   */
  override fun blockScreenShot() {
    activity?.window?.let {
      blockScreenshot(it)
    }
  }

  override fun unblockScreenShot() {
    activity?.window?.let {
      unblockScreenshot(it)
    }
  }

  /**
   * When the sheet was expanded, this state change also fires the collapsed branch of the
   * callback, which calls onViewClosed. If the sheet was already collapsed, no callback fires, and
   * only the expanded flag is cleared here.
   */
  override fun close() {
    bottomSheetBehavior.state = STATE_COLLAPSED
    presenter.setSheetExpandedStatus(false)
  }

  /**
   * Runs only if this view was added as an observer of a lifecycle. The check skips a bitmap that
   * is already recycled; the field still keeps the reference.
   */
  @OnLifecycleEvent(ON_DESTROY)
  fun onHostActivityDestroyed() {
    if (barcodeBitmap?.isRecycled == false) {
      barcodeBitmap?.recycle()
    }
  }

  /**
   * Rotation follows the slide: offset 0 (collapsed) gives 0°, 0.5 gives -90° and 1 (expanded)
   * gives -180°, so the arrow flips over as the sheet opens.
   */
  private fun animateBottomSheetArrows(slideOffset: Float) {
    findViewById<LinearLayout>(R.id.bottomSheet).findViewById<ImageView>(R.id.imageViewProXtraIdPeekIndicator).rotation = (slideOffset * -180F)
  }

  /**
   * Closed layout: header centered, icon margins cleared and the Done label hidden, undoing
   * showOpenVidUi.
   */
  private fun showClosedVidUi() {
    findViewById<LinearLayout>(R.id.layoutBottomSheetHeader).gravity = Gravity.CENTER_HORIZONTAL
    setMargins(findViewById(R.id.imageViewIconVID), 0, 0, 0, 0)
    findViewById<TextView>(R.id.textViewDone).visibility = GONE
  }

  /**
   * Open layout: header aligned to the start, the icon given a left margin of 20 and the Done
   * label shown.
   */
  private fun showOpenVidUi() {
    findViewById<LinearLayout>(R.id.layoutBottomSheetHeader).gravity = Gravity.START
    setMargins(findViewById<ImageView>(R.id.imageViewIconVID), 20, 0, 0, 0)
    findViewById<TextView>(R.id.textViewDone).visibility = VISIBLE
  }

  /**
   * Pause and resume are forwarded to the presenter only while this view observes a lifecycle.
   */
  @OnLifecycleEvent(ON_PAUSE)
  fun onHostActivityPaused() {
    presenter.onViewPaused()
  }

  @OnLifecycleEvent(ON_RESUME)
  fun onHostActivityResumed() {
    presenter.onViewResumed()
  }

  override fun isNetworkConnectedOrConnecting() = DeviceUtils.isNetworkConnectedOrConnecting(context)

  override fun setB2BThemeForToolbar() {
  }

  override fun setB2CThemeForToolbar() {
  }

  override fun setB2XThemeForToolbar() {
  }

  /**
   * Only AbstractActivity hosts can show the dialog; with any other host, this method and
   * hideProgress do nothing.
   */
  override fun showProgress() {
    (activity as? AbstractActivity)?.showProgressDialog()
  }

  override fun hideProgress() {
    (activity as? AbstractActivity)?.hideProgressDialog()
  }

  override fun hideBarCode() {
    findViewById<LinearLayout>(R.id.bottomSheet).findViewById<ImageView>(R.id.imageViewProXtraIdBarcode).visibility = GONE
  }

  override fun showBarCode() {
    findViewById<LinearLayout>(R.id.bottomSheet).findViewById<ImageView>(R.id.imageViewProXtraIdBarcode).visibility = VISIBLE
  }

  /**
   * Shows a short toast with the generic error message; no detail from the failure reaches the
   * user.
   */
  override fun showError() {
    Toast.makeText(context, getContext()?.resources?.getString(R.string.generic_default_error_msg), Toast.LENGTH_SHORT).show()
  }

  override fun setCustomerName(customerName: String) {
  }

  override fun setBusinessName(businessName: String) {
  }

  override fun setMemberSince(memberSince: String?) {
  }

  /**
   * Opens the URL with ACTION_VIEW from the view's context, leaving the choice of handler to the
   * system.
   */
  override fun showInGooglePay(url: String) {
    val intent = Intent(Intent.ACTION_VIEW)
    intent.data = Uri.parse(url)
    context.startActivity(intent)
  }

  /**
   * The same button serves both the save and the view call to action; only its image changes, and
   * its click always goes to onSaveToGooglePayPressed.
   */
  override fun showSaveToGooglePayCTA() {
    findViewById<LinearLayout>(R.id.bottomSheet).findViewById<ImageButton>(R.id.buttonSaveToGooglePay).setImageResource(R.drawable.ic_save_to_google_pay_dark)
    findViewById<LinearLayout>(R.id.bottomSheet).findViewById<ImageButton>(R.id.buttonSaveToGooglePay).visibility = VISIBLE
  }

  override fun showViewInGooglePayCTA() {
    findViewById<LinearLayout>(R.id.bottomSheet).findViewById<ImageButton>(R.id.buttonSaveToGooglePay).setImageResource(R.drawable.ic_view_in_google_pay)
    findViewById<LinearLayout>(R.id.bottomSheet).findViewById<ImageButton>(R.id.buttonSaveToGooglePay).visibility = VISIBLE
  }

  override fun hideGooglePayCTA() {
    findViewById<LinearLayout>(R.id.bottomSheet).findViewById<ImageButton>(R.id.buttonSaveToGooglePay).visibility = GONE
  }

  /**
   * This progress bar is looked up from the root view, not inside bottomSheet as most other views
   * are.
   */
  override fun showGooglePayStateProgress() {
    findViewById<ProgressBar>(R.id.progressBarGPayButtonState).visibility = VISIBLE
  }

  override fun hideGooglePayStateProgress() {
    findViewById<ProgressBar>(R.id.progressBarGPayButtonState).visibility = GONE
  }

  override fun showVirtualIdStateProgress() {
    findViewById<LinearLayout>(R.id.bottomSheet).findViewById<ProgressBar>(R.id.progressBarQRCode).visibility = VISIBLE
  }

  override fun hideVirtualIdStateProgress() {
    findViewById<LinearLayout>(R.id.bottomSheet).findViewById<ProgressBar>(R.id.progressBarQRCode).visibility = GONE
  }

  override fun showVirtualIdError() {
    findViewById<LinearLayout>(R.id.bottomSheet).findViewById<LinearLayout>(R.id.containerBarcodeErrorRetry).visibility = VISIBLE
  }

  override fun hideVirtualIdError() {
    findViewById<LinearLayout>(R.id.bottomSheet).findViewById<LinearLayout>(R.id.containerBarcodeErrorRetry).visibility = GONE
  }

  /**
   * Only the two known host activities have an overlay; with any other host, this method and
   * hideOverlay do nothing.
   */
  override fun showOverlay() {
    if (activity is MyAccountLandingPageActivityNew) {
      (activity as? MyAccountLandingPageActivityNew)?.showOverlay()
    } else if (activity is HomeActivity) {
      (activity as? HomeActivity)?.showOverlay()
    }
  }

  override fun hideOverlay() {
    if (activity is MyAccountLandingPageActivityNew) {
      (activity as? MyAccountLandingPageActivityNew)?.hideOverlay()
    } else if (activity is HomeActivity) {
      (activity as? HomeActivity)?.hideOverlay()
    }
  }

  override fun expandProVirtualId() {
    bottomSheetBehavior.state = STATE_EXPANDED
  }

  override fun showQRCode() {
    findViewById<ImageView>(R.id.imageViewProXtraIdQRCode).visibility = VISIBLE
  }

  override fun hideQRCode() {
    // INVISIBLE keeps the QR image's space in the layout, unlike the GONE used for the other
    // views.
    findViewById<ImageView>(R.id.imageViewProXtraIdQRCode).visibility = INVISIBLE
  }

  /**
   * Resets every state view before the presenter shows one: the QR image becomes INVISIBLE and the
   * rest GONE. The barcode and QR containers are left as displayRightCodeContainer set them.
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
   * Gives the presenter direct access to the QR image view inside the sheet.
   */
  override fun getQRCodeImageView(): ImageView {
    return findViewById<LinearLayout>(R.id.bottomSheet).findViewById<ImageView>(R.id.imageViewProXtraIdQRCode)
  }

  /**
   * Event bus registration follows window attachment and is undone in onDetachedFromWindow, so the
   * two calls stay paired.
   */
  override fun onAttachedToWindow() {
    super.onAttachedToWindow()
    presenter.registerEventBus()
  }

  override fun onDetachedFromWindow() {
    super.onDetachedFromWindow()
    presenter.unregisterEventBus()
  }

  private companion object {
    const val HOME = "home"
    const val ACCOUNT = "account"
    const val ENABLE_SIGNED_VID = "EnableSignedVID"
    /**
     * Barcode size in dp, 240 wide by 110 high, which dipToPixel scales to the screen density.
     */
    const val BARCODE_IMAGE_WIDTH = 240
    const val BARCODE_IMAGE_HEIGHT = 110

    /** Lets the window fall back to the system brightness */
    const val UNSET = -1.0F
  }
}
