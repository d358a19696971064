/*
 * Hosts the web sign-in and create-account pages in a web view and turns their outcome into native
 * navigation. onCreate picks the flow from an intent extra or the deep-link path, wires up the web
 * view and its JS bridge, then starts the view model. From then on, the view model's LiveData
 * states drive each step: loading URLs, silent sign-in, progress, account selection and sign-out.
 * Messages from the page arrive through FPSIJSBridge and go back to the view model as a success or
 * a failure. A completed sign-in runs analytics, an optional biometric prompt and then
 * finishAuthFlow, which relaunches the app, returns a result or opens a destination screen.
 */
package com.garbetor.user.activities.signin

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.graphics.Bitmap
import android.net.Uri
import android.net.http.SslError
import android.os.Build
import android.os.Bundle
import android.util.Log
import android.view.View
import android.view.WindowManager
import android.webkit.SslErrorHandler
import android.webkit.WebChromeClient
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProviders

import com.adobe.marketing.mobile.AdobeCallbackWithError
import com.adobe.marketing.mobile.AdobeError
import com.adobe.marketing.mobile.Identity
import com.google.gson.Gson
import com.garbetor.R
import com.garbetor.cart.activities.FPSISigninResponse
import com.garbetor.constants.SignInResponseFlow
import com.garbetor.core.activities.AbstractActivity
import com.garbetor.core.analytics.AnalyticsBaseLayer
import com.garbetor.core.events.FPSICloseAccountWindow
import com.garbetor.core.utils.AdobeUtil
import com.garbetor.core.utils.logging.AppLogger
import com.garbetor.core.utils.networking.cookies.THDCookieManager
import com.garbetor.core.webviews.THDWebViewClient
import com.garbetor.user.activities.MyAccountLandingPageActivityNew
import com.garbetor.user.activities.mobilewallet.BiometricManager
import com.garbetor.user.auth.multiaccount.ACCOUNT_SELECTOR_REQUEST_CODE
import com.garbetor.user.auth.multiaccount.AccountSelectorActivity
import com.garbetor.user.model.UserSession
import com.garbetor.user.navigation.AppModeSwitchUtils

import kotlinx.android.synthetic.main.activity_sign_in.*

import java.util.Locale

const val FPSI_REQUEST_CODE = 16001
/**
 * finishAuthFlow reads this extra by the same literal string; when it is true, B2B or B2X users
 * skip the relaunch and take the non-relaunch path.
 */
const val INTENT_EXTRA_KEY_SKIP_APP_RELAUNCH_FOR_PRO = "INTENT_EXTRA_KEY_SKIP_APP_RELAUNCH_FOR_PRO"

class SignInActivity : AbstractActivity() {
    /**
     * Created lazily on first access, which happens in initViewModelObservers after
     * setContentView. ViewModelProviders keeps the same instance across configuration changes.
     */
    private val viewModel: SignInViewModel by lazy {
        ViewModelProviders.of(
            this,
            SignInViewModelFactory(SignInRepository())
        ).get(SignInViewModel::class.java)
    }
    /**
     * Holds the URL recorded when a flow starts loading; the progress dialog counts as belonging
     * to it until a loaded URL contains it.
     */
    private var progressDialogTaggedUrl: String? = null
    val analyticsLayer: FPSIAnalytics = FPSIAnalytics(AnalyticsBaseLayer())
    private var enableBiometricAuth: Boolean = false
    private val tag = "SignInActivity"
    /**
     * Bound to this activity's two handlers by method reference. This same instance is registered
     * in initViews and receives page URLs from SignInWebViewClient.onPageStarted.
     */
    private val jsBridge = FPSIJSBridge(::onSuccessParsingMessageFromJS, ::onFailureParsingMessageFromJS)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // lock portrait orientation, except on Android O
        if (Build.VERSION.SDK_INT != Build.VERSION_CODES.O) {
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        }
        setContentView(R.layout.activity_sign_in)

        THDCookieManager.resetChannelCookie() /* Reset channel cookie */

        var flowType: String =
            "SIGN_IN" /* Defaulting incase of no-exception cases */

        // An explicit keyFlowType extra wins. Otherwise the deep-link path is matched
        // case-insensitively, checking signin before createaccount: for example,
        // /account/CreateAccount gives CREATE_ACCOUNT, and /home keeps SIGN_IN.
        if (intent?.hasExtra("keyFlowType") == true) {
            flowType = intent?.getStringExtra("keyFlowType") ?: "SIGN_IN"
        } else {
            val dataFromIntent = intent?.data
            val pathFromIntent = dataFromIntent?.path
            if (pathFromIntent?.lowercase(Locale.US)
                    ?.contains("signin") == true
            ) {
                flowType = "SIGN_IN"
            } else if (pathFromIntent?.lowercase(Locale.US)
                    ?.contains("createaccount") == true
            ) {
                flowType = "CREATE_ACCOUNT"
            }
        }
        // Views and the JS bridge are set up before the observers and initView run, so any URL the
        // view model emits loads in a web view that already has its client and bridge attached.
        initViews()
        initViewModelObservers()
        viewModel.initView(flowType)
    }

    /**
     * This method is used to initialise the sign in views and the web view,
     * and adds the JS bridge between the HTML/JS code and the native code.
     */
    fun initViews() {
        setTheme(R.style.AppTheme)
        val container = findViewById<ConstraintLayout>(R.id.signInContainerLayout)
        container.setBackgroundColor(ContextCompat.getColor(this, R.color.white))
        toolbar?.visibility = View.VISIBLE
        webView.visibility = View.VISIBLE
        // The client's onPageStarted copies each URL into jsBridge.pageUrl, which getUserCreds
        // checks before answering.
        webView.webViewClient = SignInWebViewClient(this)
        webView.setTag(this)
        // Chrome client for alert dialog support
        webView.setWebChromeClient(object : WebChromeClient() {})
        webView.setLayerType(View.LAYER_TYPE_NONE, null)
        // Passing true also deletes the disk cache, not only the in-memory cache.
        webView.clearCache(true)
        webView.setWebViewSettings()
        // Adding JS Bridge
        webView.addJavascriptInterface(jsBridge, "jsNativeFpsiHandler")
        webView.canGoBack()
    }

    /**
     * Override function to collect account selector response.
     * @param requestCode identifies Activity it was start from.
     * @param resultCode has actual raw response from accountSelector.
     * @param data includes data in form of intent from accountSelector.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only the account selector's result is handled. RESULT_OK completes sign-in; any other
        // code, including cancel, aborts it, which signs out and shows the web sign-in page again.
        if (requestCode == ACCOUNT_SELECTOR_REQUEST_CODE) {
            if (resultCode == Activity.RESULT_OK) {
                signInCompleted()
            } else {
                signInAborted()
            }
        }
    }

    /**
     * This is back button Call back and overrides Android OS BackPressed(). It executes code in sequence
     * 1. Resets channel cookies.
     * 2. Navigates back inside the web view if possible, otherwise cancels and finishes the activity.
     */
    override fun onBackPressed() {
        THDCookieManager.resetChannelCookie()
        // When there is history, the forgot-password page gets special handling. With no history,
        // the activity reports RESULT_CANCELED and closes.
        if (webView.canGoBack()) {
            if (webView.url?.contains(viewModel.forgotPasswordUrl, true) == true) {
                goBackFromForgotPassword()
            } else {
                webView.goBack()
            }
        } else {
            setResult(RESULT_CANCELED)
            finish()
        }
    }

    /**
     * Asks the page whether the update-password header exists. evaluateJavascript hands back a
     * JSON string, so a missing element arrives as the text null. Without the header, it steps
     * back when goBack is true; with the header, it loads the logout URL instead, and
     * onPageFinished then calls signOut.
     */
    private fun goBackFromForgotPassword(goBack: Boolean = true) {
        webView.evaluateJavascript(
            "(function() { return (document.querySelector(\"p[data-automation-id='updatePasswordHeader']\")); })();"
        ) {
            if (it == null || it == "null") {
                if (goBack) {
                    webView.goBack()
                }
            } else {
                webView.loadUrl(viewModel.logoutUrl)
            }
        }
    }

    /**
     * This method works as an observer for notification from SignInViewModel.
     */

    private fun initViewModelObservers() {
        // Empty URLs are ignored. Otherwise the URL is tagged for the progress dialog and loaded
        // with Adobe visitor info, falling back to loading the bare URL if appending fails.
        viewModel.viewStateInitializeSignInFlow.observe(this) {
            if (!it.isNullOrEmpty()) {
                showProgressDialogForLoadingUrl(it)
                loadUrlWithVisitorInfo(it) {
                    webView.loadUrl(it)
                }
            }
        }
        viewModel.viewStateInitializeCreateAccountFlow.observe(this) {
            showProgressDialogForLoadingUrl(it)
            loadUrlWithVisitorInfo(it) {
                webView.loadUrl(it)
            }
        }

        // The pair's first value decides: true loads the silent sign-in URL in a hidden web view,
        // and false hides progress and closes the screen.
        viewModel.viewStateDoSilentSignin.observe(this) {
            if (it.first) {
                AppLogger.d(tag, "silentSignin init")
                webView.loadUrl(it.second)
                webView.visibility = View.INVISIBLE
            } else {
                hideProgressDialog()
                finish()
            }
        }
        // Switches the screen back to the visible web UI with the app theme, toolbar and status
        // bar colours, so the user can sign in on the page.
        viewModel.viewStateSilentSignInError.observe(this) {
            hideProgressDialog()
            // handle ssi errors. Show website login page.
            val container = findViewById<ConstraintLayout>(R.id.signInContainerLayout)
            container.setBackgroundColor(ContextCompat.getColor(this, R.color.white))
            setTheme(R.style.AppTheme)
            toolbar?.visibility = View.VISIBLE
            webView.visibility = View.VISIBLE
            val statusBarColor: Int = ContextCompat.getColor(this, R.color.ColorPrimary)
            val statusBarColorDark: Int = ContextCompat.getColor(this, R.color.ColorPrimaryDark)
            toolbar?.setBackgroundColor(statusBarColor)
            // statusBarColor needs API 21, and FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS must be set for
            // the colour to take effect.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                val window = this.window
                window?.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                window?.statusBarColor = statusBarColorDark;
            }
        }
        viewModel.viewStateShowProgress.observe(this) {
            if (it) {
                showProgressDialog()
            } else {
                hideProgressDialog()
            }
        }
        viewModel.viewStateShowWebView.observe(this) {
            if (it) {
                webView.visibility = View.VISIBLE
            } else {
                webView.visibility = View.INVISIBLE
            }
        }
        // The normal and the forced selection states both open the same selector; its outcome
        // comes back through onActivityResult.
        viewModel.viewStatePerformAccountSelection.observe(this) {
            startAccountSelectionFlow()
        }
        viewModel.viewStateForcePerformAccountSelection.observe(this) {
            startAccountSelectionFlow()
        }
        viewModel.viewStateSignInCompleted.observe(this) {
            signInCompleted()
        }
        viewModel.viewStateSignInAborted.observe(this) {
            signInAborted()
        }
        viewModel.viewStateSignOutCompleted.observe(this) {
            hideProgressDialog()
            finish()
        }
    }

    /**
     * Adobe Identity appends visitor info asynchronously, and its callback may run off the main
     * thread, so web view work is posted with runOnUiThread. A non-empty result also gets an id
     * added by the AdobeUtil helper; if that helper returns null, the !! throws, the exception is
     * caught and errorFallBack runs. An empty result or an Adobe error calls errorFallBack
     * directly from the callback.
     */
    private fun loadUrlWithVisitorInfo(url: String, errorFallBack: () -> Unit) {

        Identity.appendVisitorInfoForURL(
            url,
            object : AdobeCallbackWithError<String?> {
                override fun call(appendedUrl: String?) {
                    if (!appendedUrl.isNullOrEmpty()) {
                        runOnUiThread {
                            try {
                                AppLogger.i(tag, "Calling webview.loadUrl(): $appendedUrl")
                                webView.loadUrl(
                                    AdobeUtil.appendAppsFlyerId(
                                        appendedUrl,
                                        this@SignInActivity
                                    )!!
                                )
                            } catch (e: Exception) {
                                AppLogger.i(
                                    tag,
                                    "Adobe URL appending  URL did not succeed because of an error while appending AppFlyersId"
                                )
                                errorFallBack()
                            }

                        }
                    } else {
                        AppLogger.i(
                            tag,
                            "Adobe URL appending  URL did not succeed because of null url from adobe method"
                        )
                        errorFallBack()
                    }

                }

                override fun fail(error: AdobeError?) {
                    AppLogger.i(
                        tag,
                        "Adobe URL appending did not succeed because of adobe error: ${error?.errorName}"
                    )
                    errorFallBack()
                }
            })
    }

    /**
     * Sends the view model's current properties value to the selector as JSON. The selector's
     * result returns under ACCOUNT_SELECTOR_REQUEST_CODE to onActivityResult.
     */
    private fun startAccountSelectionFlow() {
        val accountSelectorIntent = Intent(this, AccountSelectorActivity::class.java)
        accountSelectorIntent.putExtra(
            "ACCOUNT_SELECTION_EMBRACE",
            Gson().toJson(viewModel.viewStateEmbraceProperties.value)
        )
        startActivityForResult(
            accountSelectorIntent,
            ACCOUNT_SELECTOR_REQUEST_CODE
        )
    }

    /**
     * This method is called once Sign In is successfully completed.
     */
    private fun signInCompleted() {
        // Order matters here. Analytics reads the registration flag set in
        // onSuccessParsingMessageFromJS, and finishAuthFlow runs only after the biometric step
        // calls back.
        switchToolBarAndStatusBarTheme()
        /* Tracking for either Successful Sign-In or Registration */
        if (analyticsLayer.isRegistration()) {
            analyticsLayer.trackEvent("Registration")
        } else {
            analyticsLayer.trackEvent("Successful Sign-In")
        }

        hideProgressDialog()
        setUpBiometrics {
            finishAuthFlow()
        }
        UserSession.getInstance().logUserSessionEmptyRelatedInfoToEmbrace()
    }

    /**
     * Signs out, then raises the silent sign-in error state so that its observer shows the web
     * sign-in page again.
     */
    private fun signInAborted() {
        // Clear everything and show login page.
        viewModel.signOut()
        viewModel.showSilentSignInError()

    }

    /**
     * There are three exits. A B2B or B2X user without the skip extra relaunches the app and
     * closes this task's activities through finishAffinity. A screen started for a result gets
     * RESULT_OK. Otherwise a destination activity is started with CLEAR_TOP and this one finishes.
     */
    private fun finishAuthFlow() {
        // B2B relaunches the app and other use case will finish current screen and return . Hence adding condition here to finish activity if not B2B
        if ((UserSession.getInstance().isB2BUser() || UserSession.getInstance()
                .isB2XUser()) && !intent.getBooleanExtra(
                "INTENT_EXTRA_KEY_SKIP_APP_RELAUNCH_FOR_PRO",
                false
            )
        ) {
            AppModeSwitchUtils.relaunchApplication(
                this,
                intent.getStringExtra("INTENT_EXTRA_DESTINATION_ACTIVITY_NAME"),
                intent
            )
            finishAffinity()
        } else {
            if (callingActivity != null) {
                setResult(RESULT_OK)
                finish()
            } else {
                // get target using intent extra
                var destination: Intent
                // The fallback extra names an activity class by its full name, and the new intent
                // copies this intent's action, data and extras. A null extra value falls back to
                // the account landing page. An unknown class name raises ClassNotFoundException,
                // and the landing page opens without the copied action, data or extras.
                if (intent.hasExtra("INTENT_EXTRA_DESTINATION_ACTIVITY_NAME_NON_B2B_FALLBACK")) {

                    val destinationActivityNameNonB2BFallback = intent.getStringExtra(
                        "INTENT_EXTRA_DESTINATION_ACTIVITY_NAME_NON_B2B_FALLBACK"
                    ) ?: MyAccountLandingPageActivityNew::class.java.name
                    try {
                        destination = Intent(
                            this, Class.forName(destinationActivityNameNonB2BFallback)
                        )
                        destination.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                        destination.action = intent.action
                        destination.data = intent.data
                        // Give source intent extras to destination intent
                        val extras = intent.extras
                        if (extras != null) {
                            destination.putExtras(extras)
                        }
                    } catch (exception: ClassNotFoundException) {
                        destination =
                            Intent(
                                this@SignInActivity,
                                MyAccountLandingPageActivityNew::class.java
                            )
                        destination.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                    }
                } else {
                    destination = Intent(this, MyAccountLandingPageActivityNew::class.java)
                    destination.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                }
                startActivity(destination)
                finish()
            }
        }
    }

    private fun setUpBiometrics(resume: () -> Unit) {
        // Prompts only when biometrics are enabled and can authenticate. resume is called on
        // error, on success and on either kind of cancel, while onAuthenticationFailed only logs,
        // so the flow waits for one of the other outcomes.
        if (enableBiometricAuth && BiometricManager.canAuthenticate(this)) {
            BiometricManager.showBiometricPrompt(
                this,
                object : BiometricManager.BiometricAuthenticationCallback {
                    override fun onAuthenticationError(errorCode: Int, errString: String?) {
                        log("Biometrics- onAuthenticationError()$errString")
                        resume()
                    }

                    override fun onAuthenticationSucceeded() {
                        resume()
                    }

                    override fun onAuthenticationCancel(errorCode: Int, errString: String?) {
                        log("Biometrics- onAuthenticationCancel()$errString")
                        resume()
                    }

                    override fun onAuthenticationUserCancel(errorCode: Int, errString: String?) {
                        log("Biometrics- onAuthenticationUserCancel()$errString")
                        resume()
                    }

                    override fun onAuthenticationFailed() {
                        log("Biometrics- onAuthenticationFailed()")
                    }
                },
                "Sign In",
                "Authorize now to use biometric for future sign ins",
                "Cancel",
                false
            )
        } else {
            resume()
        }
    }

    // Functions for JSbridge

    private fun onSuccessParsingMessageFromJS(message: FPSISigninResponse) {
        log("in method onSuccessParsingMessageFromJS()")
        // A flow containing CREATEACCOUNT (case-sensitive) marks this as a registration, which
        // signInCompleted then tracks as Registration instead of Successful Sign-In.
        val flow = message.flow
        analyticsLayer.setRegistration(
            flow?.contains("CREATEACCOUNT") ?: false
        )
        viewModel.onSignInSuccess(message, "SignInActivity")
    }

    private fun onFailureParsingMessageFromJS(message: FPSISigninResponse?) {
        // Starting 2FA only hides progress so the page can go on. Cancelling either OTP step signs
        // out. A null message, or any other miscellaneous value, reports the failure and shows the
        // web sign-in page.
        when (message?.miscellaneous) {
            SignInResponseFlow.TWO_FA_FLOW_INITIATED.flow -> {
                hideProgressDialog()
            }
            SignInResponseFlow.CANCEL_2FA_VERIFY_OTP.flow,
            SignInResponseFlow.CANCEL_VERIFY_OTP.flow -> {
                dismissAndSignOut()
            }
            else -> {
                viewModel.onSignInFailure(message, "SilentSignInFragment", true)
                AppLogger.d("SignInActivity", "ssi error failure parsing message from js: $message")
                viewModel.showSilentSignInError()
            }
        }
    }

    /**
     * Shows the progress dialog and signs the user out.
     *
     */

    fun dismissAndSignOut() {
        showProgressDialog()
        viewModel.signOut()
    }

    inner class SignInWebViewClient(context: Context) :
        THDWebViewClient(context) {
        /** * {@inheritDoc} */
        override fun onReceivedError(
            view: WebView?,
            request: WebResourceRequest?,
            error: WebResourceError?
        ) {
            // Each error callback here only records a breadcrumb and does not call super.
            AppLogger.logBreadCrumbs(
                "FPSI:Er:" + error.toString()
            )
        }

        /** * {@inheritDoc} */
        override fun onReceivedHttpError(
            view: WebView?,
            request: WebResourceRequest?,
            errorResponse: WebResourceResponse?
        ) {
            AppLogger.logBreadCrumbs(
                "FPSI:HttpEr:" + errorResponse.toString()
            )
        }

        /** * {@inheritDoc} */
        override fun onReceivedSslError(
            view: WebView?,
            handler: SslErrorHandler?,
            error: SslError?
        ) {
            AppLogger.logBreadCrumbs(
                "FPSI:SSlEr:" + error.toString()
            )
        }

        override fun onPageStarted(
            webView: WebView,
            url: String?,
            favicon: Bitmap?
        ) {
            jsBridge.pageUrl = url
            AppLogger.startTimer(
                "FPSI",
                "fpsi",
                mapOf("FPSIStart" to if (url != null) Uri.parse(url).lastPathSegment else "null")
            )
        }

        override fun onPageFinished(webView: WebView, url: String?) {
            UserSession.getInstance().logQuantumMetricValuesToEmbrace()
            Log.d("TAG", "onPageFinished: $url")
            AppLogger.stopTimer(
                "FPSI",
                "fpsi",
                mapOf("FPSIEnd" to if (url != null) Uri.parse(url).lastPathSegment else "null")
            )
            // On the sign-in page, history is cleared so that back finishes the activity instead
            // of returning to earlier pages. Reaching the logout URL calls signOut. Both tests are
            // case-insensitive substring matches.
            if (url?.contains(viewModel.signInUrl, true) == true) {
                this@SignInActivity.webView.clearHistory()
            } else if (url?.contains(viewModel.logoutUrl, true) == true) {
                viewModel.signOut()
            }

        }

    }

    private fun showProgressDialogForLoadingUrl(url: String) {
        // Only records the tag; the dialog itself is shown through the progress state.
        progressDialogTaggedUrl = url
    }

    // hides the progress bar icon if url contains part of non null progressDialogTaggedUrl. This works like tagging webpages.
    private fun hideProgressDialogIfFinishedLoadingUrl(url: String) {
        progressDialogTaggedUrl?.let {
            if (url.contains(it)) {
                progressDialogTaggedUrl = null
                hideProgressDialog()
            }
        }
    }

    private fun log(message: String, tag: String = "SignInActivity") {
        AppLogger.d(tag, message)
    }

    /**
     * Closes the sign in activity after registration while a create account flow is active.
     */
    fun onEventMainThread(event: FPSICloseAccountWindow) {
        // Acts only while the create-account flow holds a non-empty URL, so the event is ignored
        // during a plain sign-in.
        viewModel.viewStateInitializeCreateAccountFlow.value?.let {
            if (it.isNotEmpty()) {
                AppLogger.i("signinactivity", "close window after registration")
                viewModel.clearFlow()
                finish()
            }
        }
    }


    /**
     * The navigation drawer stays closed and the default toolbar items are left out on this
     * screen.
     */
    override fun canNavigationDrawerOpen(): Boolean {
        return false
    }

    override fun isToolBarDefaultItemsRequired(): Boolean {
        return false
    }
}
