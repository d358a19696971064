/*
 * Runs a silent sign-in inside a web view and turns the page's outcome into app state. The view
 * model drives the screen: the fragment observes its LiveData streams to load URLs, show or shrink
 * the web view, start account selection, report errors and finish sign-out. The page reports
 * results through a JavaScript bridge whose callbacks pass on to the view model's success and
 * failure handlers. Every finished page load asks the view model to try the silent sign-in again.
 * Observers are registered in onCreateView before viewModel.initView is called.
 */
package com.garbetor.user.activities.signin

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.net.http.SslError
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.webkit.SslErrorHandler
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProviders
import com.adobe.marketing.mobile.AdobeCallbackWithError
import com.adobe.marketing.mobile.AdobeError
import com.adobe.marketing.mobile.Identity
import com.facebook.react.bridge.UiThreadUtil
import com.google.gson.Gson
import com.garbetor.R
import com.garbetor.cart.activities.FPSISigninResponse
import com.garbetor.constants.SignInResponseFlow
import com.garbetor.core.analytics.AnalyticsBaseLayer
import com.garbetor.core.events.FPSISSICancelled
import com.garbetor.core.fragments.AbstractFragment
import com.garbetor.core.utils.AdobeUtil.appendAppsFlyerId
import com.garbetor.core.utils.CrashUtils
import com.garbetor.core.utils.ViewUtils
import com.garbetor.core.utils.logging.AppLogger
import com.garbetor.core.utils.networking.cookies.THDCookieManager
import com.garbetor.core.webviews.THDWebView
import com.garbetor.core.webviews.THDWebViewClient
import com.garbetor.user.auth.multiaccount.AccountSelectorActivity
import com.garbetor.user.model.UserSession
import de.greenrobot.event.EventBus

class SilentSignInFragment : AbstractFragment() {

    /**
     * Its isRegistration flag decides which event name signInCompleted tracks.
     */
    val analyticsLayer = FPSIAnalytics(AnalyticsBaseLayer())
    /**
     * The bridge gets references to the two parsing callbacks below, and onPageStarted keeps its
     * pageUrl current.
     */
    private val jsBridge = FPSIJSBridge(::onSuccessParsingMessageFromJS, ::onFailureParsingMessageFromJS)

    /**
     * Lazy, so it is built on first access in onCreateView, scoped to this fragment, with a new
     * SignInRepository handed to the factory.
     */
    private val viewModel by lazy {
        ViewModelProviders.of(this, SignInViewModelFactory(SignInRepository())).get(
            SignInViewModel::class.java
        )
    }

    companion object {
        const val TAG: String = "SILENT_SIGN_IN_FRAGMENT"
    }

    /**
     * Registered as a property initializer so registration happens while the fragment is
     * constructed. RESULT_OK pops the back stack and records completion; any other code, including
     * a user cancel, goes to signInAborted.
     */
    private var resultLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { activityResult ->
        if (activityResult.resultCode == Activity.RESULT_OK) {
            requireActivity().supportFragmentManager.popBackStack()
            signInCompleted()
        } else {
            signInAborted()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        val rootView = inflater.inflate(R.layout.fragment_silent_sign_in, container, false)

        // Runs before the web view is configured and before any URL is loaded.
        THDCookieManager.resetChannelCookie()
        setupScreen(rootView)
        setupObservers()
        // Called after setupObservers, so the states that initView posts have observers already in
        // place.
        viewModel.initView("SIGN_IN")

        val toolBar = rootView.findViewById<Toolbar>(R.id.fragmentToolbar)
        // The navigation icon signs the user out instead of only closing the screen.
        toolBar?.let {
            it.setNavigationOnClickListener {
                dismissAndSignOut()
            }
        }

        return rootView
    }

    fun setupScreen(view: View) {
        view.findViewById<THDWebView>(R.id.fragmentWebView).apply {
            webViewClient = SignInWebViewClient(requireContext())
            tag = requireActivity()
            webChromeClient = SilentSignInFragmentSetupScreenClosure1x1()
            setLayerType(View.LAYER_TYPE_NONE, null)
            // Passing true also clears the cached files on disk, not just the in-memory cache.
            clearCache(true)
            setWebViewSettings()

            //injecting JS onSuccess and onFailure functions to webView in an interface
            addJavascriptInterface(jsBridge, "jsNativeFpsiHandler")
            // The Boolean result is not used.
            canGoBack()
        }
    }

    private fun setupObservers() {

        viewModel.run {

            // The value is a pair of a go flag and a URL. When the flag is true, the URL is loaded
            // and progress is shown. When it is false, progress is hidden and the view model posts
            // the error state.
            viewStateDoSilentSignin.observe(viewLifecycleOwner) {
                if (it.first) {
                    AppLogger.d(tag, "silentSignin init from fragment")
                    view?.findViewById<THDWebView>(R.id.fragmentWebView)?.loadUrl(it.second)
                    showProgressDialog()
                }else{
                    hideProgressDialog()
                    viewModel.showSilentSignInError()
                }
            }

            viewStateSignInCompleted.observe(viewLifecycleOwner) {
                signInCompleted()
            }
            viewStateInitializeSignInFlow.observe(viewLifecycleOwner) {
                // The closure is passed as the fallback that loadUrlWithVisitorInfo runs when
                // decorating the URL fails; it gets this fragment and the raw URL.
                loadUrlWithVisitorInfo(it, SilentSignInFragmentSetupObserversClosure1x3x1(this@SilentSignInFragment, it))
            }

            // On error, the page is shown full-screen with a white container, the app theme and
            // the primary-dark status bar colour.
            viewStateSilentSignInError.observe(viewLifecycleOwner) {
                hideProgressDialog()
                makeWebviewVisible()
                view?.findViewById<ConstraintLayout>(R.id.fragmentSignInContainerLayout)?.setBackgroundColor(ContextCompat.getColor(requireContext(),R.color.white))
                requireActivity().setTheme(R.style.AppTheme)
                var statusBarColor = ContextCompat.getColor(requireContext(), R.color.ColorPrimaryDark)
                // The status bar colour only takes effect when the window draws system bar
                // backgrounds, so the flag is added first.
                lifecycleActivity?.window?.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
                lifecycleActivity?.window?.statusBarColor = statusBarColor
            }

            viewStatePerformAccountSelection.observe(viewLifecycleOwner) {
                // This path runs account selection through the view model; the forced state below
                // opens the selector activity instead.
                viewModel.initSilentAccountSelection()
            }

            viewStateShowWebView.observe(viewLifecycleOwner){
                if(it) {
                    makeWebviewVisible()
                } else
                    makeWebviewInVisible()
            }

            viewStateForcePerformAccountSelection.observe(viewLifecycleOwner) {
                startAccountSelectionFlow()
            }

            // Progress shown by dismissAndSignOut stays up until this state arrives. The cancel
            // event is then posted on the default EventBus for other subscribers.
            viewStateSignOutCompleted.observe(viewLifecycleOwner) {
                hideProgressDialog()
                EventBus.getDefault().post(FPSISSICancelled(true))
            }
        }
    }


  /**
   * The work is posted to the main looper, so callers on any thread can use it. It runs after the
   * current main-thread message and does nothing if the view is gone by then. The container
   * shrinks to wrap its content, and the toolbar and its shadow are removed from layout.
   */
  fun makeWebviewInVisible(){
      Handler(Looper.getMainLooper()).post {
          view?.apply {
              val containerParams = findViewById<ConstraintLayout>(R.id.fragmentSignInContainerLayout)?.layoutParams?.apply {
                  width = ViewGroup.LayoutParams.WRAP_CONTENT
                  height = ViewGroup.LayoutParams.WRAP_CONTENT
              }
              findViewById<ConstraintLayout>(R.id.fragmentSignInContainerLayout)?.layoutParams = containerParams
              findViewById<Toolbar>(R.id.fragmentToolbar)?.visibility = View.GONE
              findViewById<View>(R.id.fragmentToolbarShadow)?.visibility = View.GONE
          }
      }
  }

    /**
     * This mirrors makeWebviewInVisible: it is posted to the main looper, the container fills its
     * parent, and the toolbar and shadow are shown again.
     */
    fun makeWebviewVisible(){
        Handler(Looper.getMainLooper()).post {
            view?.apply {
                val containerParams = findViewById<ConstraintLayout>(R.id.fragmentSignInContainerLayout)?.layoutParams?.apply {
                    width = ViewGroup.LayoutParams.MATCH_PARENT
                    height = ViewGroup.LayoutParams.MATCH_PARENT
                }
                findViewById<ConstraintLayout>(R.id.fragmentSignInContainerLayout)?.layoutParams = containerParams
                findViewById<Toolbar>(R.id.fragmentToolbar)?.visibility = View.VISIBLE
                findViewById<View>(R.id.fragmentToolbarShadow)?.visibility = View.VISIBLE
            }
        }
    }

    private fun startAccountSelectionFlow() {
        hideProgressDialog()
        // The selector's result comes back through resultLauncher, which pops this fragment on
        // RESULT_OK; on an abort the fragment stays to sign out and show the sign-in page.
        var intent = Intent(requireContext(), AccountSelectorActivity::class.java)
        var gson = Gson()
        // The extra carries the view model's current properties as JSON. When the value is null,
        // Gson writes the string "null".
        intent.putExtra(
            "ACCOUNT_SELECTION_EMBRACE",
            gson.toJson(viewModel.viewStateEmbraceProperties.value)
        )
        resultLauncher.launch(intent)
    }

    private fun onSuccessParsingMessageFromJS(sigInResponse: FPSISigninResponse){
        CrashUtils.log("in method onSuccessParsingMessageFromJS()")
        // The source label "SilentSignInFragment" is passed along with the parsed response.
        viewModel.onSignInSuccess(sigInResponse, "SilentSignInFragment")
    }

    private fun onFailureParsingMessageFromJS(signInResponse:FPSISigninResponse?){
        // Dispatch uses the response's miscellaneous field. When 2FA has started, the page is
        // revealed so the user can finish it. Either OTP cancel code signs the user out. Anything
        // else, including a null response, is recorded as a failure and shown as the error state.
        if(signInResponse?.miscellaneous == SignInResponseFlow.TWO_FA_FLOW_INITIATED.flow){
            hideProgressDialog()
            makeWebviewVisible()
        } else if(signInResponse?.miscellaneous == SignInResponseFlow.CANCEL_2FA_VERIFY_OTP.flow || signInResponse?.miscellaneous == SignInResponseFlow.CANCEL_VERIFY_OTP.flow) {
            dismissAndSignOut()
        } else {
            viewModel.onSignInFailure(signInResponse, "SilentSignInFragment", true)
            AppLogger.d(SilentSignInFragment.TAG, "ssi error failure parsing message from js: "+signInResponse)
            viewModel.showSilentSignInError()
        }
    }

    fun dismissAndSignOut(){
        // The progress dialog stays visible until viewStateSignOutCompleted hides it.
        showProgressDialog()
        viewModel.signOut()
    }

    /**
     * Reached when the account selector returns without RESULT_OK. It signs out and then reveals
     * the error page.
     */
    private fun signInAborted() {
        viewModel.signOut()
        viewModel.showSilentSignInError()
    }

    private fun signInCompleted() {
        hideProgressDialog()
        // Registration and ordinary sign-in are tracked under different event names.
        if (analyticsLayer.isRegistration)
            analyticsLayer.trackEvent("Registration")
        else
            analyticsLayer.trackEvent("Successful Sign-In")
        UserSession.getInstance().logUserSessionEmptyRelatedInfoToEmbrace()
    }

    /**
     * Identity appends visitor info to the URL and answers through a callback. A null or empty
     * result, an Adobe error, or an exception while loading all end in errorFallBack. Only the
     * success path is moved onto the UI thread.
     */
    private fun loadUrlWithVisitorInfo(url: String, errorFallBack: () -> Unit) {
        Identity.appendVisitorInfoForURL(url, object : AdobeCallbackWithError<String?> {
            override fun call(adobeUrl: String?) {
                if (adobeUrl.isNullOrEmpty()) {
                    AppLogger.i(tag, "Adobe URL appending  URL did not succeed because of null url from adobe method")
                    errorFallBack()
                } else {
                    UiThreadUtil.runOnUiThread {
                        try {
                            AppLogger.i(tag, "Calling webview.loadUrl(): $adobeUrl")
                            view?.findViewById<THDWebView>(R.id.fragmentWebView)
                                ?.let { webview ->
                                    val finalUrl = adobeUrl.appendAppsFlyerId(ViewUtils.getContextAsAbstractActivity(context))
                                    // If appendAppsFlyerId returns null, the !! throws, and the
                                    // catch below turns that into errorFallBack.
                                    webview.loadUrl(finalUrl!!)
                                }
                        } catch (exception: java.lang.Exception) {
                            AppLogger.i(tag, "Adobe URL appending  URL did not succeed because of an error while appending AppFlyersId")
                            errorFallBack()
                        }

                    }
                }
            }

            override fun fail(p0: AdobeError?) {
                AppLogger.i(tag, "Adobe URL appending did not succeed because of adobe error: ${p0?.errorName}")
                errorFallBack()
            }

        })
    }


    /**
     * An inner class, so it can reach the fragment's jsBridge, viewModel and progress dialog.
     */
    inner class SignInWebViewClient(context: Context) : THDWebViewClient(context) {
        override fun onPageStarted(pageView: WebView?, pageUrl: String?, favicon: Bitmap?) {
            // The bridge always holds the URL of the page that is currently loading.
            jsBridge.pageUrl = pageUrl
            // This timer is stopped in onPageFinished. Its tag is the URL's last path segment, so
            // a URL ending in /a/b is logged as "b", and a null URL as "null".
            AppLogger.startTimer(
                "FPSI",
                "fpsi",
                mapOf("FPSIStart" to (if (pageUrl != null) Uri.parse(pageUrl).lastPathSegment else "null"))
            )
            AppLogger.logBreadCrumbs("fpsi started")
        }

        override fun onReceivedError(view: WebView?, request: WebResourceRequest?, error: WebResourceError?) {
            AppLogger.logBreadCrumbs("FPSI:Er:${error?.toString()}")
            AppLogger.i("fpsi error", "${error?.description.toString()}")
            // Failed subresources are only logged. For a null request, null == false is false, so
            // the error is treated like a main-frame failure.
            if (request?.isForMainFrame == false) return
            hideProgressDialog()
            AppLogger.d(SilentSignInFragment.TAG, "ssi error failure in signinwebviewclient"+error?.description)
            viewModel.showSilentSignInError()
        }

        override fun onReceivedHttpError(
            view: WebView?,
            request: WebResourceRequest?,
            errorResponse: WebResourceResponse?
        ) {
            // HTTP errors are only recorded as breadcrumbs and do not change any state.
            AppLogger.logBreadCrumbs("FPSI:HttpEr:${errorResponse?.toString()}")
        }

        override fun onPageFinished(pageView: WebView?, pageUrl: String?) {
            UserSession.getInstance().logQuantumMetricValuesToEmbrace()
            AppLogger.stopTimer(
                "FPSI",
                "fpsi",
                mapOf("FPSIEnd" to (if (pageUrl != null) Uri.parse(pageUrl).lastPathSegment else "null"))
            )

            // Reaching the sign-in page clears back history; reaching the logout page signs out.
            // Either way, and for any other page, initiateSilentSignIn runs next.
            if (pageUrl?.contains(viewModel.signInUrl, ignoreCase = true) == true) {
                pageView?.findViewById<THDWebView>(R.id.fragmentWebView)?.clearHistory()
            } else if (pageUrl?.contains(viewModel.logoutUrl, ignoreCase = true) == true) {
                viewModel.signOut()
            }
            viewModel.initiateSilentSignIn()
        }

        override fun onReceivedSslError(view: WebView?, handler: SslErrorHandler?, error: SslError?) {
            // The SSL error is recorded as a breadcrumb.
            AppLogger.logBreadCrumbs("FPSI:SSlEr:${error?.toString()}")
        }
    }
}
