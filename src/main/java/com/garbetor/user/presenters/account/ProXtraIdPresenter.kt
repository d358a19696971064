/*
 * Runs the membership ID sheet. On creation it fills in the name, business and member-since fields
 * by user type. When the sheet opens it shows one of two codes: a static barcode with a
 * wallet-pass button, or, when the EnableSignedVID switch is on, a signed QR code fetched over the
 * network. On the QR path, updateQRCode starts a request, and the answer comes back as a
 * VirtualIdEvent on the EventBus and goes to vidResponse, which draws the code and sets a Timer to
 * fetch again before the token expires. The sheetExpanded flag gates every QR step, and the
 * presenter must be registered on the EventBus, which onViewCreated does, for answers to reach it.
 */
package com.garbetor.user.presenters.account

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Color
import android.util.Log

import com.garbetor.Environment
import com.garbetor.core.analytics.ProXtraIdAnalyticsLayer
import com.garbetor.core.events.FPSISSICompleted
import com.garbetor.core.network.Result
import com.garbetor.core.network.isSuccess
import com.garbetor.core.utils.BitmapUtils
import com.garbetor.core.utils.logging.l
import com.garbetor.core.utils.networking.retrofit2.RetrofitFactory
import com.garbetor.user.contracts.account.ProXtraIdContract
import com.garbetor.user.model.UserSession
import com.garbetor.user.network.b2b.events.VirtualIdEvent
import com.garbetor.user.network.response.account.SignedProXtraVirtualId
import com.garbetor.user.network.virtualid.SignedVirtualIdRequest
import com.garbetor.user.network.virtualid.VirtualIDApi
import com.garbetor.user.network.virtualid.VirtualIdRequestCallback
import com.garbetor.user.utils.ProXtraIdUtils
import com.garbetor.wallet.AirshipWalletUtils
import com.garbetor.wallet.request.FieldModel
import com.garbetor.wallet.request.WalletPassRequest
import com.garbetor.wallet.response.WalletPassResponse

import de.greenrobot.event.EventBus

import java.util.Timer
import java.util.TimerTask

import kotlin.coroutines.CoroutineContext

import kotlinx.coroutines.CompletableJob
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class ProXtraIdPresenter(val view: ProXtraIdContract.View, val userSession: UserSession, private val proXtraIdAnalyticsLayer: ProXtraIdAnalyticsLayer, private val context: Context) : CoroutineScope,
    ProXtraIdContract.Presenter {
    /**
     * Coroutines started with launch run on the main thread, and this Job is the parent of each of
     * them.
     */
    override val coroutineContext: CoroutineContext = Dispatchers.Main + Job()
    var currentBarcodeText: String = ""
    private var timerQRCodeRefresh: Timer? = null
    private var timerTask: TimerTask? = null
    /**
     * Set true when the sheet opens and false when it closes; the QR fetch, the response handler
     * and the pause and resume paths all check it so nothing refreshes while the sheet is hidden.
     */
    private var sheetExpanded: Boolean = false
    private var job: Job? = null
    /**
     * True when screenshots were already blocked before this screen; the presenter then neither
     * blocks nor unblocks, so the existing setting is left alone.
     */
    var isScreenShotPreBlocked: Boolean = false
    /**
     * Counts 499 errors in a row; one retry is allowed, and any other outcome resets it to 0.
     */
    private var error499Counter: Int = 0
    /**
     * The switch value last seen; onViewResumed compares it with the current value to detect a
     * change made while the screen was away.
     */
    private var enableSignedVID = Environment.isFeatureActive("EnableSignedVID")
    private var featureSwitchToggled: Boolean = false
    private var timeStamp: Long = 0L
    /**
     * Job of the current QR fetch, replaced on each updateQRCode call, so it is uninitialized
     * until the first fetch.
     */
    private lateinit var jobVirtualId: CompletableJob
    /**
     * Milliseconds taken off the token lifetime so the next code is fetched 10 s before the
     * current one runs out.
     */
    private val silentRefreshBufferTime = 10_000L
    /**
     * Tracked as an analytics event only if the caller set it.
     */
    lateinit var launchedFromPage: String
    private val TAG: String = "ProXtraIdPresenter"

    /**
     * The branches are tried in order B2B, B2X, Pro, and the first match wins. B2B and B2X read
     * names from b2BUserDetails and show a member-since year; Pro reads userDetails and passes
     * null. A user with userName "Ann" and no lastName gets "Ann " with a trailing space.
     */
    override fun onViewCreated(isScreenShotPreBlocked: Boolean) {
        registerEventBus()
        this.isScreenShotPreBlocked = isScreenShotPreBlocked
        view.init()
        if (userSession.isB2BUser) {
            view.setB2BThemeForToolbar()
            val userDetailsVO = userSession.b2BUserDetails.userDetailsVO
            view.setBusinessName(userDetailsVO?.businessName ?: "")
            val firstName = userDetailsVO?.userName ?: ""
            val lastName = userDetailsVO?.lastName ?: ""
            view.setCustomerName(String.format("%s %s", firstName, lastName))
            view.setMemberSince(getMembershipBeginYear())
        } else if (userSession.isB2XUser) {
            view.setB2XThemeForToolbar()
            val userDetailsVO = userSession.b2BUserDetails.userDetailsVO
            view.setBusinessName(userDetailsVO?.businessName ?: "")
            val firstName = userDetailsVO?.userName ?: ""
            val lastName = userDetailsVO?.lastName ?: ""
            view.setCustomerName(String.format("%s %s", firstName, lastName))
            view.setMemberSince(getMembershipBeginYear())
        } else if (userSession.isProUser) {
            view.setB2CThemeForToolbar()
            val b2CUserDetails = userSession.userDetails
            view.setBusinessName(userSession.userDetails.businessName ?: "")
            val firstName = b2CUserDetails?.userName ?: ""
            val lastName = b2CUserDetails?.lastName ?: ""
            view.setCustomerName(String.format("%s %s", firstName, lastName))
            view.setMemberSince(null)
        }
    }

    /**
     * On the signed path the fetch starts only on the first open; a second call while the sheet is
     * expanded does nothing. The flag must be set before updateQRCode, which returns early while
     * the sheet is collapsed. The barcode path redraws on every call.
     */
    override fun onViewOpened() {
        Log.d("TAG", "onGlobalLayout: Check")
        view.showOverlay()
        view.displayRightCodeContainer()
        if (Environment.isFeatureActive("EnableSignedVID")) {
            if (!sheetExpanded) {
                setSheetExpandedStatus(true)
                updateQRCode()
            }
        } else {
            updateBarCode()
            resetBarcode()
            setAddToGPayCTAState()
            setSheetExpandedStatus(true)
        }
    }

    override fun onViewDismissActionClicked() {
        view.close()
    }

    /**
     * Unblocks screenshots only if this presenter blocked them, then collapses the sheet and stops
     * any pending fetch and refresh timer.
     */
    override fun onViewClosed() {
        if (!isScreenShotPreBlocked && Environment.isFeatureActive("EnableScreenshotBlockerProVirtualID")) {
            view.unblockScreenShot()
        }
        view.setScreenBrightnessToDefault()
        view.hideOverlay()
        view.hideAllViews()
        setSheetExpandedStatus(false)
        if (Environment.isFeatureActive("EnableSignedVID")) {
            cancelVirtualIdTasks()
        }
    }

    /**
     * Only the signed path has work to stop, and only while the sheet is expanded.
     */
    override fun onViewPaused() {
        if (Environment.isFeatureActive("EnableSignedVID")) {
            if (!sheetExpanded) return
            cancelVirtualIdTasks()
        }
    }

    override fun onViewResumed() {
        // Example: the switch was off when the screen left and is on now, so toggled is true, the
        // barcode views are hidden and the QR container is shown before fetching.
        featureSwitchToggled = (enableSignedVID != Environment.isFeatureActive("EnableSignedVID"))
        enableSignedVID = Environment.isFeatureActive("EnableSignedVID")
        if (enableSignedVID) {
            if (!sheetExpanded) return
            if (featureSwitchToggled) {
                view.hideAllViews()
                view.displayRightCodeContainer()
            }
            updateQRCode()
        } else {
            // Switched off while expanded, so the barcode is drawn again; with no change, the
            // barcode already on screen stays as it is.
            if (featureSwitchToggled && sheetExpanded) {
                view.displayRightCodeContainer()
                updateBarCode()
                resetBarcode()
                setAddToGPayCTAState()
            }
        }
    }

    /**
     * Progress is hidden on every path before a result or error is shown. A missing template ends
     * early without a request, and success also needs a non-empty pass URL.
     */
    override fun onSaveToGooglePayPressed() {
        job = launch {
            proXtraIdAnalyticsLayer.trackEvent("add to wallet")
            view.showProgress()
            val virtualIdData = AirshipWalletUtils.getVirtualIdTemplateData()
            if (virtualIdData == null) {
                view.hideProgress()
                view.showError()
                return@launch
            }
            val passRequestObj = withContext(Dispatchers.Default, ProXtraIdPresenterOnSaveToGooglePayPressedRequestClosure1x1(this@ProXtraIdPresenter))
            val addPassResponse = AirshipWalletUtils.addToGooglePay(passRequestObj, virtualIdData)
            view.hideProgress()
            if (addPassResponse.isSuccess()) {
                // A response that is not a Success gives a null URL, which leads to the error.
                val reportsUrl = (addPassResponse as? Result.Success<WalletPassResponse>)?.data?.url
                if (!reportsUrl.isNullOrEmpty()) {
                    view.showInGooglePay(reportsUrl)
                } else {
                    view.showError()
                }
            } else {
                view.showError()
            }
        }
    }

    override fun onRefreshClicked() {
        updateQRCode()
    }

    /**
     * Both branches hide the button first; when the wallet is available, getPassInstallStatus
     * later shows either the view or the save button.
     */
    override fun setAddToGPayCTAState() {
        if (AirshipWalletUtils.isWalletFeatureAvailable()) {
            view.hideGooglePayCTA()
            getPassInstallStatus()
        } else {
            view.hideGooglePayCTA()
        }
    }

    override fun setSheetExpandedStatus(expandState: Boolean) {
        sheetExpanded = expandState
    }

    override fun setViewsForMilitaryProgramEnrollmentStatus() {
        if (ProXtraIdUtils.isEligibleForMilitaryProgram()) view.setViewsForMilitaryProgramEnrolled() else view.setViewsForMilitaryProgramNotEnrolled()
    }

    override fun isEnrolledInMilitaryProgram(): Boolean {
        return ProXtraIdUtils.isEligibleForMilitaryProgram()
    }

    /**
     * Only a pass status equal to "installed" (any case) shows the view button. A failed lookup, a
     * null body or a missing template all fall back to the save button, and the state progress is
     * hidden afterwards.
     */
    private fun getPassInstallStatus() {
        launch {
            view.showGooglePayStateProgress()
            val passInfo = AirshipWalletUtils.getVirtualIdTemplateData()
            if (passInfo != null) {
                val getPassResponse = AirshipWalletUtils.getPass(AirshipWalletUtils.getPassExternalId(), passInfo)
                if (getPassResponse.isSuccess()) {
                    val passDataResponse = (getPassResponse as? Result.Success<WalletPassResponse>)?.data
                    if (passDataResponse?.status.equals("installed", ignoreCase = true)) {
                        view.showViewInGooglePayCTA()
                    } else {
                        view.showSaveToGooglePayCTA()
                    }
                } else {
                    view.showSaveToGooglePayCTA()
                }
            } else {
                view.showSaveToGooglePayCTA()
            }
            view.hideGooglePayStateProgress()
        }
    }

    /**
     * Prepares the screen for the barcode (screenshot block, full brightness, analytics); the
     * barcode itself is drawn by resetBarcode.
     */
    private fun updateBarCode() {
        if (!isScreenShotPreBlocked && Environment.isFeatureActive("EnableScreenshotBlockerProVirtualID")) {
            view.blockScreenShot()
        }
        view.setScreenBrightnessToMax()

        if (this::launchedFromPage.isInitialized) {
            proXtraIdAnalyticsLayer.trackEvent(launchedFromPage)
        }
    }

    /**
     * The first matching user type wins; a user of none of these types gets no barcode.
     */
    private fun resetBarcode() {
        if (userSession.isB2BUser) {
            setB2BBarcodeText()
        } else if (userSession.isB2XUser) {
            setB2XBarcodeText()
        } else if (userSession.isProUser) {
            setB2CBarcodeText()
        }
    }

    /**
     * B2B and B2X both encode the account number; when it is null, nothing is shown and the view
     * is left unchanged.
     */
    private fun setB2BBarcodeText() {
        val paCustomerAccountNumber = userSession.userDetails.accountNumber
        if (paCustomerAccountNumber != null) {
            setBarcode(paCustomerAccountNumber)
        }
    }


    private fun setB2XBarcodeText() {
        val paCustomerAccountNumber = userSession.userDetails.accountNumber
        if (paCustomerAccountNumber != null) {
            setBarcode(paCustomerAccountNumber)
        }
    }

    /**
     * Pro users get their primary phone number as the barcode value.
     */
    private fun setB2CBarcodeText() {
        val cancellationInfos = userSession.userDetails.primaryPhoneNumber
        if (cancellationInfos != null) {
            setBarcode(cancellationInfos)
        }
    }

    private fun setBarcode(barcodeText: String) {
        view.showBarCode()
        view.setBarcode(barcodeText)
    }

    /**
     * Uses customerInfo.memberSince first, then the PROXTRA entry's begin year, and gives null
     * when both are missing.
     */
    private fun getMembershipBeginYear(): String? {
        val b2BUserDetails = userSession.b2BUserDetails
        return b2BUserDetails?.customerInfo?.memberSince ?: b2BUserDetails?.currentYearMemberships?.get("PROXTRA")?.membershipBeginYear
    }

    /**
     * Each pass field is keyed by its label string. The barcode value comes from the UserSession
     * singleton, while name, company and member-since come from this presenter's session, with
     * missing names as empty strings.
     */
    fun getCreatePassRequest(): WalletPassRequest {
        val barcodeInfo = hashMapOf<String, FieldModel>()
        val cusAccountNumber: String? = UserSession.getInstance().userDetails.accountNumber
        barcodeInfo["barcode_value"] = FieldModel(value = cusAccountNumber)

        val proXtraDetails = HashMap<String, FieldModel>()
        val proXstartMinDate = getMembershipBeginYear()

        proXtraDetails["Member Since"] = FieldModel(value = proXstartMinDate)

        val b2BUserDetails = userSession.b2BUserDetails
        val cusFirstName = b2BUserDetails?.userDetailsVO?.userName ?: ""
        val cusLastName = b2BUserDetails?.userDetailsVO?.lastName ?: ""

        val cusAllName = cusFirstName + " " + cusLastName

        proXtraDetails["Name"] = FieldModel(value = cusAllName)

        val businessName = b2BUserDetails?.userDetailsVO?.businessName ?: ""

        proXtraDetails["Company"] = FieldModel(value = businessName)

        val nearbyStores = AirshipWalletUtils.getNearbyStores()

        val tagsList = AirshipWalletUtils.createPassTagList()
        val passExternalId = AirshipWalletUtils.getPassExternalId()

        return WalletPassRequest(barcodeInfo, null, nearbyStores, proXtraDetails, passExternalId, tagsList)
    }

    /**
     * Any earlier job and timer are cancelled first, so at most one fetch and one refresh timer
     * exist. The fetch runs in its own scope on IO, so it is cancelled through jobVirtualId and
     * not through the presenter's Job.
     */
    fun updateQRCode() {
        if (!sheetExpanded) return
        if (!isScreenShotPreBlocked && Environment.isFeatureActive("EnableScreenshotBlockerProVirtualID")) {
            view.blockScreenShot()
        }
        cancelVirtualIdTasks()
        jobVirtualId = Job()
        CoroutineScope(Dispatchers.IO + jobVirtualId).launch {
            withContext(Dispatchers.Main, ProXtraIdPresenterUpdateQRCodeClosure1x1(this@ProXtraIdPresenter))
            l.d(TAG, "isActive" + this@launch.isActive)
            // A fetch cancelled while switching threads, or a sheet collapsed meanwhile, sends no
            // request.
            if (this@launch.isActive) {
                if (sheetExpanded) {
                    makeVIDRequest()
                }
            }
            // Completing the job makes isActiveJobVirtualId report false once the request has been
            // handed off.
            jobVirtualId.complete()
        }
    }

    /**
     * Reads the session singleton, turning a missing user id or token into an empty string, and
     * sends the token unchanged as the Authorization header. The call is enqueued, so this returns
     * before any answer arrives.
     */
    private fun makeVIDRequest() {
        val userSession: UserSession = UserSession.getInstance()
        val userId: String = userSession.userId ?: ""
        val b2bAccountId: String = userSession.customerAccountId
        val authToken: String = userSession.authToken ?: ""

        val request = SignedVirtualIdRequest(userId, b2bAccountId)

        val headers: MutableMap<String, String> = HashMap<String, String>()
        headers["Authorization"] = authToken

        val urlPath = Environment.getInstance().getCompleteUrl("SignedVirtualID", null, 1) ?: ""
        try {
            val retrofit = RetrofitFactory.defaultBuilder<VirtualIDApi>(VirtualIDApi::class.java)
            val call = retrofit.getSignedProXVirtualId(urlPath, headers, request)

            call.enqueue(VirtualIdRequestCallback())
        } catch (e: Exception) {
        }
    }

    /**
     * Stops both the in-flight fetch coroutine and the scheduled silent refresh.
     */
    private fun cancelVirtualIdTasks() {
        cancelVirtualIdJob()
        cancelSilentRefreshTimerTask()
    }

    private fun showVirtualIdError() {
        view.hideAllViews()
        view.showVirtualIdError()
    }

    /**
     * The token lifetime is used as a delay in milliseconds, less the buffer and never below 0.
     * Example: 60000 gives a refresh after 50000 ms, while 5000 gives an immediate one. The task
     * runs on the Timer's thread.
     */
    private fun setQRCodeSilentRefreshTimer(refreshAfterTime: Long) {
        timerTask = object : TimerTask() {
            override fun run() {
                // Runs on the Timer's own background thread, so the refresh is handed to the main thread.
                this@ProXtraIdPresenter.launch { updateQRCode() }
            }
        }
        timerQRCodeRefresh = Timer()
        timerQRCodeRefresh?.schedule(timerTask, maxOf(0L, refreshAfterTime - silentRefreshBufferTime))
    }

    /**
     * Cancelling the Timer ends its thread, and cancelling the task stops a run that is still
     * pending; both fields are cleared so the next schedule starts fresh.
     */
    private fun cancelSilentRefreshTimerTask() {
        timerQRCodeRefresh?.cancel()
        timerQRCodeRefresh = null
        timerTask?.cancel()
        timerTask = null
    }

    private fun cancelVirtualIdJob() {
        if (isActiveJobVirtualId()) jobVirtualId.cancel()
    }

    /**
     * The isInitialized check avoids reading the lateinit job before the first fetch.
     */
    private fun isActiveJobVirtualId(): Boolean {
        return ::jobVirtualId.isInitialized && jobVirtualId.isActive
    }

    /**
     * EventBus throws if the same subscriber registers twice, hence the check.
     */
    fun registerEventBus() {
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
    }

    fun unregisterEventBus() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
    }

    /**
     * EventBus calls this on the main thread; launch is needed because vidResponse suspends.
     */
    @Suppress("unused")
    fun onEventMainThread(event: VirtualIdEvent) {
        launch { vidResponse(event.errorCode, event.vidResponse) }
    }

    @Suppress("unused")
    fun onEventMainThread(event: FPSISSICompleted) {
        updateQRCode()
    }

    /**
     * A missing body shows the error before the error code is looked at. A first 499 raises the
     * counter from 0 to 1 and retries without drawing. A second 499 fails the check, resets the
     * counter to 0 and goes on with whatever token came back.
     */
    private suspend fun vidResponse(errorCode: Int?, signedProVid: SignedProXtraVirtualId?) {
        if (signedProVid == null) {
            showVirtualIdError()
            return
        }
        var jsonWebToken: String? = signedProVid.token
        val ttlExpiration = signedProVid.ttlExpiration
        if (errorCode != null) {
            if (errorCode == 499 && error499Counter < 1) {
                error499Counter++
                // allow for one more VID call before showing error
                cancelVirtualIdTasks()
                updateQRCode()
                return
            }
        }
        error499Counter = 0
        if (jsonWebToken == null) {
            showVirtualIdError()
            return
        }
        val barcodeValue = jsonWebToken

        // A failed QR render shows the error view and sets no refresh timer.
        val qrCodeBitmap: Bitmap? = BitmapUtils.generateQRCodeBitmap(context, view.getQRCodeImageView(), barcodeValue, Color.BLACK, null)

        if (qrCodeBitmap == null) {
            showVirtualIdError()
            return
        }

        // isActive is the presenter's own scope, and sheetExpanded stops a late answer after
        // closing from drawing or arming a timer. A null lifetime means no silent refresh, so the
        // code stays until refreshed by hand.
        if (isActive) {
            if (sheetExpanded) {
                ttlExpiration?.let { setQRCodeSilentRefreshTimer(it) }
                withContext(Dispatchers.Main) {
                    view.hideAllViews()
                    view.setQRCode(qrCodeBitmap)
                }
            }
        }
    }
}
