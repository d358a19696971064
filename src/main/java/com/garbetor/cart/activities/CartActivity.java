/*
 * Hosts the cart web page in an HtmlFragment and connects it to native screens, sign-in, account
 * selection, card scanning and analytics. onCreate works out the start URL and attaches the
 * fragment. After that, control arrives through event handlers, ViewModel observers and activity
 * results, which route intercepted URLs and deep links to other activities or write results back
 * into the page with javascript: URLs. Several fields carry state from one callback to a later
 * one: interceptIntent, pendingIntent, redirectUrlFromFPSI, scanCardCallbackIdentifier and
 * registerCallback. The page and the JSInterface bridge share a callback index that pairs a page
 * sign-in request with its later native completion.
 */
package com.garbetor.cart.activities;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;
import android.view.MenuItem;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.webkit.WebBackForwardList;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.Toast;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.ViewModelProviders;

import com.torrator.android.dyscan.CreditCard;
import com.google.gson.Gson;
import com.garbetor.Environment;
import com.garbetor.R;
import com.garbetor.cart.events.CartWebviewEvent;
import com.garbetor.constants.MiscConstants;
import com.garbetor.core.activities.AbstractActivity;
import com.garbetor.core.activities.HtmlActivity;
import com.garbetor.core.analytics.AnalyticsBaseLayer;
import com.garbetor.core.analytics.AnalyticsModel;
import com.garbetor.core.analytics.ExternalAnalyticsLayer;
import com.garbetor.core.events.FPSISSICompleted;
import com.garbetor.core.events.WebViewDeepLinkEvent;
import com.garbetor.core.events.WebViewProgressEvent;
import com.garbetor.core.utils.DeepLinkingUtils;
import com.garbetor.core.utils.DeviceUtils;
import com.garbetor.core.utils.StringUtils;
import com.garbetor.core.utils.WebViewUtils;
import com.garbetor.core.utils.creditcardscan.ClickCreditCardScanButtonEvent;
import com.garbetor.core.utils.creditcardscan.ScanCreditCardUtils;
import com.garbetor.core.utils.logging.AppLogger;
import com.garbetor.core.utils.networking.cookies.THDCookieManager;
import com.garbetor.core.webviews.HtmlFragment;
import com.garbetor.graphpip.activity.PIPActivityGraph;
import com.garbetor.graphpip.analytics.PIPAnalyticsLayer;
import com.garbetor.product.list.events.AddToListDialogClickEvent;
import com.garbetor.user.activities.ForgotPasswordActivity;
import com.garbetor.user.activities.MyAccountActivity;
import com.garbetor.user.activities.MyOnlineOrdersActivity;
import com.garbetor.user.activities.UserRegistrationActivity;
import com.garbetor.user.activities.signin.FPSIAnalytics;
import com.garbetor.user.activities.signin.SignInRepository;
import com.garbetor.user.activities.signin.SignInViewModel;
import com.garbetor.user.activities.signin.SignInViewModelFactory;
import com.garbetor.user.auth.THDAuthUtils;
import com.garbetor.user.auth.multiaccount.AccountSelectorActivity;
import com.garbetor.user.auth.multiaccount.UserAccountUtils;
import com.garbetor.user.model.UserSession;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.text.DecimalFormat;

public class CartActivity extends AbstractActivity {

    private static final String TAG = "CartActivity";
    private static final String PARAM_STORE_NUMBER = "?store=";

    private HtmlFragment cartFragment;
    /**
     * Default start URL, built from the environment's cart base URL and the current store number,
     * for example base + "?store=" + 123. onCreate may replace it with an intent URL, and each
     * deep link event resets it to this form.
     */
    private String cartUrl = Environment.getInstance().getMobileWebCartURL() + PARAM_STORE_NUMBER + UserSession.getInstance().getCurrentStoreVO().number;
    private FrameLayout fragmentContainer;


    /**
     * Holds the Intent from the latest WebViewDeepLinkEvent. The add-to-list handler relaunches it
     * later, so that handler depends on a deep link event having arrived first.
     */
    private Intent interceptIntent;
    /**
     * Copy of interceptIntent taken before the for-result extra is added. It is launched only
     * after the sign-in it waited on returns RESULT_OK.
     */
    private Intent pendingIntent;
    private ScanCreditCardUtils scanUtils = null;

    private boolean isCompletingLoginAfterAccountSelection = false;
    public SignInViewModel viewModel;

 
    /**
     * URL handed over by the account-selection observer. handleLoginCallback loads it once and
     * then clears it when no login response arrives.
     */
    private String redirectUrlFromFPSI = null;
    public FPSIAnalytics fpsiAnalyticsLayer = new FPSIAnalytics(new AnalyticsBaseLayer());

    /**
     * Request codes matched in onActivityResult. Two more, 764 for the account selector and 445,
     * appear there as literals.
     */
    private static final int CART_SIGNIN_REQUEST_CODE = 1;
    private static final int CART_ADDTOLIST_REQUEST_CODE = 2;

    private static final int CART_REGISTERUSER_REQUEST_CODE = 3;

    private static final int CART_SIGNIN_PENDING_ADDTOLIST_REQUEST_CODE = 4;


    private String postRegistrationUrl;
    /**
     * Page function name read from a registration deep link. It is spliced into a javascript: URL
     * only after it passes the identifier check in handleRegistrationCallback.
     */
    private String registerCallback;

    private Boolean startedCreditCardScan = false;
    /**
     * Identifier the page passed with the scan request. It is sent back as the first argument of
     * completeScanCallback so the page can match the scanned card to its request.
     */
    private String scanCardCallbackIdentifier;
    private String advertisingId = null;
    private boolean reloadCart = true;
    /**
     * Read from the "prevent_web_view_go_back" extra. When true, the back logic never takes its
     * first goBack branch.
     */
    private boolean shouldPreventWebViewGoBack;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppLogger.i(TAG, "onCreate");
        // The ViewModel must exist before setObservers runs, because every observer is registered
        // on its LiveData.
        viewModel = ViewModelProviders.of(this, new SignInViewModelFactory(new SignInRepository())).get(SignInViewModel.class);
        setObservers();
        // Portrait is locked on every API level except 26 (O), where the requested orientation is
        // left unchanged.
        if (Build.VERSION.SDK_INT != Build.VERSION_CODES.O) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        setContentView(R.layout.activity_cart);
        setToolbarShadowManually();

        THDCookieManager.resetChannelCookie();

        Intent intent = getIntent();
        String action = intent.getAction();
        // For a VIEW action, the intent's data URI takes priority. Without data, the "Cart_URL"
        // extra is used, and without that the default cartUrl stays.
        if (action != null
                && action.equalsIgnoreCase("android.intent.action.VIEW")) {
            Uri deepLinkUri = intent.getData();
            if (deepLinkUri == null) {
                cartUrl = getIntent().hasExtra(
                        "Cart_URL") ? getIntent()
                        .getStringExtra("Cart_URL")
                        : cartUrl;
            } else {
                cartUrl = deepLinkUri.toString();
            }
        } else {
            cartUrl = getIntent().hasExtra("Cart_URL") ? getIntent()
                    .getStringExtra("Cart_URL")
                    : cartUrl;
        }
        advertisingId = getAdvertisingIdentifier();

        if (advertisingId != null) {
        	// The id is appended with "&", so cartUrl is expected to already carry a query string,
        	// as the default "?store=" form does.
        	cartUrl = cartUrl + "&advertising_id=" + advertisingId;
        }
        fragmentContainer = (FrameLayout) findViewById(R.id.html_fragment_container);
        shouldPreventWebViewGoBack = getIntent().getBooleanExtra("prevent_web_view_go_back", false);
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        // The fragment is built from the final cartUrl, so every URL change above must be finished
        // before this line.
        cartFragment = HtmlFragment.newInstance(cartUrl);
        // The fragment is replaced under the tag "cartFragment". The handlers below reach the page
        // through the cartFragment field.
        fragmentTransaction.replace(R.id.html_fragment_container, cartFragment,
                "cartFragment");
        fragmentTransaction.commit();
        reloadCart = true;

        // Used for Web Debugging
        if (Build.VERSION.SDK_INT >= 19) {
            // The bit test is non-zero only when the app's ApplicationInfo has FLAG_DEBUGGABLE
            // set, so remote WebView inspection is switched on only for debuggable builds.
            if ((0 != (getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE))) {
                WebView.setWebContentsDebuggingEnabled(true);
            }
        }
        ExternalAnalyticsLayer externalAnalyticsLayer = new ExternalAnalyticsLayer();
        externalAnalyticsLayer.registerActivityForSurveyAnalytics(this.getClass().getSimpleName());

    }

    private void setObservers() {
        // Each emitted Boolean shows or hides the shared progress dialog. true shows the "loading"
        // string.
        viewModel.getViewStateShowProgress().observe(this, showProgress -> {
            if (showProgress) {
                showProgressDialog(getString(R.string.loading));
            } else {
                hideProgressDialog();
            }

        });

        // Opens the account selector under request code 764. The emitted URL is stored so that
        // handleLoginCallback can load it if no login response comes back. The payload marks the
        // user as just logged in, not just registered.
        viewModel.getViewStatePerformAccountSelection().observe(this, url -> {
            redirectUrlFromFPSI = url;
            Intent intent = new Intent(CartActivity.this, AccountSelectorActivity.class);
            intent.putExtra("ACCOUNT_SELECTION_EMBRACE", new Gson().toJson(viewModel.getViewStateEmbraceProperties().getValue()));
            Bundle bundle = new Bundle();
            bundle.putBoolean("JUST_LOGGED_IN_KEY", true);
            bundle.putBoolean("JUST_REGISTERED_KEY", false);
            intent.putExtra("KEY_ACCOUNT_SELECTOR_PAYLOAD_BUNDLE", bundle);
            startActivityForResult(intent, 764);
            startActivityAnimation("");
        });

        viewModel.getViewStateSignInCompleted().observe(this, this::signInCompleted);
        // The emitted value is a pair. component1 is a nullable Boolean flag and component2 is the
        // URL to load. The null check keeps unboxing from throwing, and a null or false flag only
        // hides the progress dialog.
        viewModel.getViewStateDoSilentSignin().observe(this, startSilentSignIn -> {
            if (startSilentSignIn.component1() != null && startSilentSignIn.component1()) {
                cartFragment.getWebView().loadUrl(startSilentSignIn.component2());
            } else {
                hideProgressDialog();
            }
        });
        viewModel.getViewStateSignInAborted().observe(this, this::signInAborted);
        // After sign-out, the page reloads so that it shows the signed-out cart.
        viewModel.getViewStateSignOutCompleted().observe(this, signOutValue -> {
            cartFragment.getWebView().reload();
        });
    }

    /**
     * Refreshes the toolbar theme, then records either "Registration" or "Successful Sign-In",
     * depending on which flow the analytics layer reports.
     */
    private void signInCompleted(Boolean completed) {
        switchToolBarAndStatusBarTheme();
        if (fpsiAnalyticsLayer.isRegistration()) {
            fpsiAnalyticsLayer.trackEvent("Registration");
        } else {
            fpsiAnalyticsLayer.trackEvent("Successful Sign-In");
        }
    }

    /**
     * Any aborted sign-in ends in a full sign-out through the ViewModel, which then triggers the
     * sign-out observer's page reload.
     */
    private void signInAborted(Boolean aborted) {
        viewModel.signOut();
    }


    @Override
    protected void onStart() {
        super.onStart();
        setVisible(true);
    }

    /**
     * Routes a URL intercepted from the page by testing patterns in order, so the first match
     * wins. The final else opens online orders and finishes, so any new pattern must be placed
     * before it.
     */
    public void onEventMainThread(CartWebviewEvent event) {
        String clientSideProcessingURL = event.getEventTohandle();
        if (WebViewUtils.checkForPIPTags(clientSideProcessingURL)) {

            // Product links open the product screen with the id extracted from the URL.
            // CLEAR_TOP|SINGLE_TOP reuses an existing product screen already on the stack.
            String productID = WebViewUtils.getProductId(clientSideProcessingURL);
            Intent intent = new Intent(this, PIPActivityGraph.class);
            intent.putExtra("productID", productID);

            // A non-empty analytics string marks a sponsored link, and it is forwarded with the
            // FROM_WEB_SPONSORED_LINKS recommendation type.
            String spAPI = WebViewUtils.getAnalyticsString(clientSideProcessingURL);
            WebViewUtils.setAnalyticsITCInfo(clientSideProcessingURL, intent);
            //Set the sponsored product API string
            if (spAPI.length() > 0) {
                intent.putExtra("RECOMMENDATION_EXTRA", spAPI);
                intent.putExtra("RECOMMENDATION_TYPE", PIPAnalyticsLayer.RecommendationType.FROM_WEB_SPONSORED_LINKS.toString());
            }

            intent
                    .setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                            | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            startActivity(intent);
            startActivityAnimation("foldback");
            reloadCart = false;
        } else if (clientSideProcessingURL.contains("servlet/MobileAOLDeliveryInstallation")) {
            Intent intent = new Intent(this, HtmlActivity.class);
            intent.putExtra("URL", clientSideProcessingURL);
            intent.putExtra("IS_FROM_CART", true);
            startActivity(intent);
            startActivityAnimation("");
            reloadCart = false;
        } else if (clientSideProcessingURL.contains(MiscConstants.NOT_YOU_URL)) {
            // The progress dialog is hidden in the same pass it is shown, whether or not the
            // logout service started. The user is then sent to sign-in and the cart closes.
            showProgressDialog("Logging off..");
            boolean serviceStarted = THDAuthUtils.startLogoutService();
            if (serviceStarted) {
                AppLogger.i(TAG, "User logout successful");
            }
            hideProgressDialog();
            launchSignIn();
            finish();
        } else if (clientSideProcessingURL.contains("/RegisterAppAccount?")) {
            Intent intent = new Intent(this, UserRegistrationActivity.class);
            intent.putExtra("REGISTER_APP_INTERCEPTED_URL", clientSideProcessingURL);
            startActivity(intent);
            finish();
        } else if (clientSideProcessingURL.contains("styles/orderconfirmation.css")) {
            //ignore
        } else if (clientSideProcessingURL.contains("/servlet/ForgotPasswordView")) {
            // The reset screen is prefilled from the "emailval" query parameter. If that parameter
            // is absent, the extra is null.
            Uri uri = Uri.parse(clientSideProcessingURL);
            Intent intent = new Intent(this, ForgotPasswordActivity.class);
            intent.putExtra("EMAIL", uri.getQueryParameter("emailval"));
            startActivity(intent);

        } else if (WebViewUtils.checkForOrderConfirmationTracking(event.tag, clientSideProcessingURL)){
            DeviceUtils.launchInAppReview(this);
        } else {
            // Any URL not matched above leads to online orders with IS_FROM_CART set, and the cart
            // is closed.
            Intent intent = new Intent(this, MyOnlineOrdersActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            intent.putExtra("IS_FROM_CART", true);
            startActivity(intent);
            startActivityAnimation("foldback");
            finish();
        }
    }

    @Override
    public void onEventMainThread(FPSISSICompleted event) {
        // Both checks are needed because this event can arrive before the fragment or its WebView
        // exists.
        if (cartFragment != null && cartFragment.getWebView() != null) {
            cartFragment.getWebView().reload();
        }
    }

    private void launchSignIn() {
        Intent i = new Intent(this, MyAccountActivity.class);
        startActivity(i);
        startActivityAnimation("");
    }

    /**
     * The event's flag decides the path. isStart() true goes to onPageLoadStart, and otherwise the
     * URL goes to onPageLoadFinish.
     */
    public void onEventMainThread(WebViewProgressEvent event) {
        if (event.isStart()) {
            onPageLoadStart(event.url);
        } else {
            onPageLoadFinish(event.url);
        }
    }

    /**
     * Routes a native deep link by its URI authority, matched case-insensitively. Events without
     * an Intent, data or authority return early, and interceptIntent is still set when only the
     * data is missing.
     */
    public void onEventMainThread(WebViewDeepLinkEvent event) {

        AppLogger.e(getClass().getSimpleName(), "== On Event Main thread WebViewDeepLinkEvent ==");
        if (event == null || event.getIntent() == null) {
            return;
        }
        // The Intent is saved before the host is examined. The "addtolist" branch relies on this,
        // because the add-to-list dialog event relaunches it later.
        interceptIntent = event.getIntent();
        Uri data = interceptIntent.getData();
        if (data == null) {
            return;
        }
        String host = data.getAuthority();

        if (host == null)
            return;

        // The start URL is reset to the default before branching, so later code sees the plain
        // cart URL rather than a deep-link or intent URL.
        cartUrl = Environment.getInstance().getMobileWebCartURL() + PARAM_STORE_NUMBER + UserSession.getInstance().getCurrentStoreVO().number;

        if (host.equalsIgnoreCase("myaccount")) {
            // Opening the account screen for a result lets a RESULT_OK under
            // CART_SIGNIN_REQUEST_CODE reload the cart after sign-in.
            interceptIntent.putExtra("ACCOUNT_ACTIVITY_FOR_RESULT", true);
            startActivityForResult(interceptIntent, CART_SIGNIN_REQUEST_CODE);
            startActivityAnimation("");
        } else if (host.equalsIgnoreCase("home")) {
            interceptIntent
                    .setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                            | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            startActivity(interceptIntent);
            finish();
        } else if (host.equalsIgnoreCase("addtolist")) {
            // no action for add to list here
        } else if (host.equalsIgnoreCase("registration")) {
            // Credentials and profile fields come from the deep link's query string. Only
            // "callback" is kept in a field, for handleRegistrationCallback.
            String email = data.getQueryParameter("username");
            String password = data.getQueryParameter("password");
            registerCallback = data.getQueryParameter("callback");
            String firstName = data.getQueryParameter("firstName");
            String lastName = data.getQueryParameter("lastName");

            String zipCode = data.getQueryParameter("zipCode");

            // The account part's registration request (NewUser, User and
            // THDAuthUtils.startUserRegistrationService(NewUser)) waits for that part; until then
            // the page hears that registration failed:
            /*
            NewUser registrationInputRequest = new NewUser();
            registrationInputRequest.setUser(new User(email, password, password, zipCode, firstName, lastName));
            if (THDAuthUtils.startUserRegistrationService(registrationInputRequest)) {
                showProgressDialog("Registration in progress...");
            } else {
            */
                handleRegistrationCallback(false, "Registration failed. Please retry !");
            // }
            AppLogger.d(TAG, email + "--" + firstName + "--" + lastName + "--" + zipCode);
        } else if (host.equalsIgnoreCase("product")) {
            // The target screen receives IS_FINISH_CURRENT_ACTIVITY. The cart itself is not
            // finished here.
            interceptIntent.putExtra("IS_FINISH_CURRENT_ACTIVITY", true);
            startActivity(interceptIntent);
            overridePendingTransition(R.anim.slide_up, R.anim.foldback);
        } else if (host.equalsIgnoreCase("signin")) {
            String sourceScreen = data.getLastPathSegment();
            // The page is asked to call JSInterface.signIn with the credentials it holds on
            // THDNativeBridge. Gson turns the last path segment into a quoted JavaScript string
            // literal, so a segment such as "checkout" arrives as "checkout" and becomes the
            // bridge's callback index.
            cartFragment.getWebView().evaluateJavascript("JSInterface.signIn(THDNativeBridge.username,THDNativeBridge.password,"
                    + new Gson().toJson(sourceScreen) + ");", null);
        } else if ("resetpassword".equalsIgnoreCase(host)) {
            cartFragment.getWebView().loadUrl("javascript: JSInterface.resetPassword(THDNativeBridge.username);");
        } else if ("view".equalsIgnoreCase(host)) {
            // Paths containing "signin" open the account screen and paths containing
            // "createaccount" open registration. The cart finishes for any "view" link, including
            // one with a null path.
            String path = data.getPath();
            if (path != null) {
                if (path.toLowerCase().contains("signin")) {
                    launchSignIn();
                } else if (path.toLowerCase().contains("createaccount")) {
                    startActivity(new Intent(this, UserRegistrationActivity.class));
                }
            }
            finish();
        } else if ("url".equalsIgnoreCase(host)) {
            DeepLinkingUtils deeplink = new DeepLinkingUtils(this);
            deeplink.performDeepLinkAction(data.toString(), null, null, null);
        }
    }

    /**
     * Back handling, shared by the device back key and the toolbar home item. It inspects the
     * WebView history to decide between going back in the page and closing the cart.
     */
    public void onToolBarBackClicked() {
        //check the history
        WebBackForwardList mWebBackForwardList = cartFragment.getWebView().copyBackForwardList();
        Boolean BeforePageIsPolicy = false;
        Boolean thePageIsPolicy = false;
        // Index 0 has no previous entry, so both flags stay false and only the current URL checks
        // below apply.
        if (mWebBackForwardList.getCurrentIndex() > 0) {
            String theWebBackUrl = mWebBackForwardList.getItemAtIndex(mWebBackForwardList.getCurrentIndex() - 1).getUrl();
            // true when the previous page is an auth view or the checkout sign-in redirect.
            BeforePageIsPolicy = theWebBackUrl.contains("/auth/view/") || theWebBackUrl.contains("sas?redirect=/mycheckout/checkout");
            String theCurrentUrl = mWebBackForwardList.getItemAtIndex(mWebBackForwardList.getCurrentIndex()).getUrl();
            // true when the current page is one of the terms, privacy or account help pages.
            thePageIsPolicy = theCurrentUrl.contains("c/ProXtra_TermsandConditions") || theCurrentUrl.contains("privacy/Privacy_Security")
                    || theCurrentUrl.contains("c/PH_MyAccount") || theCurrentUrl.contains("c/Terms_of_Use") || theCurrentUrl.contains("/help/privacyPolicy.htm");
            AppLogger.i("previouswebUrl", theWebBackUrl);
            AppLogger.i("currentweburl", theCurrentUrl);
            // Going from checkout back to the save-card page would land on an intermediate step,
            // so the history jumps back three entries instead.
            if (theWebBackUrl.contains("/account/view/savecardtoprofile?") && theCurrentUrl.contains("mycheckout/checkout")) {
                cartFragment.getWebView().goBackOrForward(-3);
            }
        }
        String pageUrl = cartFragment.getWebView().getUrl();
        // Only on the exact forgot-password URL, compared case-insensitively. The script returns
        // the update-password header element or null, and a value other than "null" means the
        // password form is showing.
        if (pageUrl != null && viewModel.getForgotPasswordUrl() != null && pageUrl.equalsIgnoreCase(viewModel.getForgotPasswordUrl())) {
            String jsquery = "(function() { return (document.querySelector(\"p[data-automation-id='updatePasswordHeader']\")); })();";
            cartFragment.getWebView().evaluateJavascript(jsquery, new ValueCallback<String>() {
                @Override
                public void onReceiveValue(String s) {
                    if (s != null && !s.equalsIgnoreCase("null")) {
                        cartFragment.getWebView().loadUrl(viewModel.getLogoutUrl());
                    } else {
                        cartFragment.getWebView().goBack();
                    }
                }
            });
            cartFragment.getWebView().loadUrl(viewModel.getLogoutUrl());

        } else {
            // Example: previous page "/auth/view/signin" and current page checkout gives
            // BeforePageIsPolicy true and thePageIsPolicy false, so this branch is skipped. If the
            // user is signed out and the cart is not empty, the next branch goes back; otherwise
            // the cart closes.
            if (!shouldPreventWebViewGoBack && (!BeforePageIsPolicy || thePageIsPolicy) && cartFragment.getWebView().canGoBack() && UserSession.getInstance().getCartCount() > 0) {
                // The channel cookie is reset before navigating back, matching the reset done in
                // onCreate.
                THDCookieManager.resetChannelCookie();
                cartFragment.getWebView().goBack();
            } else if (BeforePageIsPolicy && !UserSession.getInstance().hasUserSignedIn() && UserSession.getInstance().getCartCount() > 0 && cartFragment.getWebView().canGoBack()) {
                cartFragment.getWebView().goBack();
            } else {
                finish();
                finishActivityAnimation("");
            }
        }
    }

    @Override
    public void onBackPressed() {
        onToolBarBackClicked();
    }

    private boolean isRootPage(String url) {
        return url.contains("THDMobileOrderItemDisplay") || (url.contains("ViewCart") && !url.contains("login=true"));
    }

    private String readJSAssetFileAsString(String fileName) {
        String text = "";
        try {
            InputStream inputStream = getAssets().open(fileName);
            InputStreamReader in = new InputStreamReader(inputStream);
            BufferedReader buf = new BufferedReader(in);

            String line;
            while ((line = buf.readLine()) != null) {
                // skip comment lines
                if (line.startsWith("//")) {
                    continue;
                }
                text += line.replace("\"", "\\\"");
            }
            inputStream.close();
        } catch (Exception e) {
        }
        return text;
    }

    /**
     * When the logout URL finishes loading, the activity closes. The isFinishing guard stops a
     * second finish call if one is already under way.
     */
    private void onPageLoadFinish(String url) {
        AppLogger.d(TAG, "URL = " + url);
        if (url.equalsIgnoreCase(viewModel.getLogoutUrl())) {
            if (!isFinishing()) {
                finish();
            }
        } else if (url != null && !url.equalsIgnoreCase(cartUrl)
                && !url.contains("ViewCart")) {
            if (url.contains("OnlineCheckout/servlet/AddToCart")) {

            }
        }
    }

    /**
     * The bridge is attached under "jsNativeFpsiHandler" only while the WebView's current URL, not
     * the URL passed in, contains "/mycart/home". Objects added this way become visible to page
     * scripts on the next page load.
     */
    private void onPageLoadStart(String url) {
        AppLogger.d(TAG, "onPageLoadStart : " + url);
        if (cartFragment.getWebView().getUrl().contains("/mycart/home")) {
            cartFragment.getWebView().addJavascriptInterface(new JSInterface(), "jsNativeFpsiHandler");
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {
            case CART_SIGNIN_REQUEST_CODE:
                if (resultCode == RESULT_OK) {
                    AppLogger.d(TAG, "cart reloaded");
                    cartFragment.getWebView().reload();
                }
                break;
            // Runs after the sign-in started by the add-to-list handler. On success, the saved
            // copy without the for-result extra is launched.
            case CART_SIGNIN_PENDING_ADDTOLIST_REQUEST_CODE:
                if (resultCode == RESULT_OK) {
                    startActivityForResult(pendingIntent,
                            CART_ADDTOLIST_REQUEST_CODE);
                }
                break;
            // Account selector result. On RESULT_OK, the raw login response from the payload
            // bundle goes back to the page and sign-in is tracked. Any other result sends an empty
            // callback and signs out.
            case 764:
                if (resultCode == RESULT_OK) {
                    isCompletingLoginAfterAccountSelection = true;
                    Bundle payLoad = data.getBundleExtra("KEY_ACCOUNT_SELECTOR_PAYLOAD_BUNDLE");
                    String loginRawResponse = payLoad != null ? payLoad.getString("LOGIN_RAW_RESPONSE", null) : null;
                    handleLoginCallback(loginRawResponse);
                    if (fpsiAnalyticsLayer.isRegistration()) {
                        fpsiAnalyticsLayer.trackEvent("Registration");
                    } else {
                        fpsiAnalyticsLayer.trackEvent("Successful Sign-In");
                    }
                } else {
                    handleLoginCallback(null);
                    viewModel.signOut();
                }
                break;
            // Only a result carrying the scan extra is handled. Any other result, such as a
            // cancelled scan, leaves the page waiting with no callback.
            case ScanCreditCardUtils.SCAN_REQUEST_CODE:
                if (data != null && data.hasExtra("com.torrator.android.dyscan.scanResult")) {
                    CreditCard scanCreditCardResult = (CreditCard) data.getParcelableExtra("com.torrator.android.dyscan.scanResult");
                    scanUtils = null;
                    handleScanCreditCardResult(scanCreditCardResult);
                }
                break;
            // A RESULT_OK under 445 only reloads the page.
            case 445:
                if (resultCode == RESULT_OK) {
                    cartFragment.getWebView().reload();
                }
                break;
        }
    }

    /**
     * Sends the scanned card to the page as one Base64 string, encoded with NO_WRAP so no line
     * breaks end up in the javascript: URL. The month is padded to two digits with "00", so 3
     * becomes "03".
     */
    private void handleScanCreditCardResult(CreditCard creditCard) {
        hideProgressDialog();
        WebView webView = cartFragment != null ? cartFragment.getWebView() : null;
        if (webView != null) {
            DecimalFormat df = new DecimalFormat("00");
            String cardJson = "\"" + Base64.encodeToString((creditCard.getCardNumber() + "|" + df.format(creditCard.getExpiryMonth()) + "|" + creditCard.getExpiryYear()).getBytes(), Base64.NO_WRAP) + "\"";
            String cb = "\"" + scanCardCallbackIdentifier + "\"";
            webView.loadUrl("javascript:THDNativeBridge.completeScanCallback(" + cb + "," + cardJson + ");");
        }
    }

    /**
     * Starts a card scan on request from the page. The identifier is stored first so
     * handleScanCreditCardResult can address the right page callback, and startedCreditCardScan
     * makes handleLoginCallback skip its extra reload.
     */
    public void onEventMainThread(ClickCreditCardScanButtonEvent event) {
        startedCreditCardScan = true;
        this.scanCardCallbackIdentifier = event.getCallBackIdentifier();
        scanUtils = ScanCreditCardUtils.Companion.initDyscan(this);
        ScanCreditCardUtils.Companion.startCreditCardScan(this);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // An empty grantResults array counts as a denial, so only an explicit grant restarts the
        // scan.
        if (requestCode == ScanCreditCardUtils.CAMERA_PERMISSION_REQUEST_CODE) {
            // Received permission result for camera permission.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                ScanCreditCardUtils.Companion.startCreditCardScan(this);
            } else {
                Toast.makeText(this, "Camera permission is needed to show the camera preview.", Toast.LENGTH_SHORT).show();
            }
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

    }

    private void checkForMultipleAccountResolution(Bundle accountSelectionPayLoad) {
        boolean justLoggedIn = accountSelectionPayLoad.getBoolean("JUST_LOGGED_IN_KEY", false);
        String loginRawResponse = accountSelectionPayLoad.getString("LOGIN_RAW_RESPONSE");
        if (justLoggedIn && UserAccountUtils.Companion.isMultipleAccountUser()) {
            Intent intent = new Intent(CartActivity.this, AccountSelectorActivity.class);
            intent.putExtra("ACCOUNT_SELECTION_EMBRACE", new Gson().toJson(viewModel.getViewStateEmbraceProperties().getValue()));
            intent.putExtra("KEY_ACCOUNT_SELECTOR_PAYLOAD_BUNDLE", accountSelectionPayLoad);
            startActivityForResult(intent, 764);
            startActivityAnimation("");
        } else {
            handleLoginCallback(loginRawResponse);
        }
    }

    /**
     * Writes a login result back into the page. A non-empty response is spliced in raw as the
     * second argument of completeCallback, so it must be a valid JavaScript expression such as
     * JSON. The first argument is read back from the bridge's stored callback index.
     */
    private void handleLoginCallback(String response) {
        hideProgressDialog();
        WebView webView = cartFragment != null ? cartFragment.getWebView() : null;

        if (webView != null) {
            if (StringUtils.isNotEmpty(response)) {
                AppLogger.d(TAG, "OPC: handleLoginCallback(): response - " + response);
                webView.loadUrl("javascript:THDNativeBridge.completeCallback(JSInterface.getCallBackMethodIndex(),"
                        + response + ");");
            }
            else {
                AppLogger.d("HtmlFragment", "OPC: handleLoginCallback(): else response - " + response );
                // With no response, the page loads the account-selection redirect once and then
                // clears it. If there is no redirect, it reloads.
                if (redirectUrlFromFPSI != null) {
                    cartFragment.getWebView().loadUrl(redirectUrlFromFPSI);
                    redirectUrlFromFPSI = null;
                } else {
                    cartFragment.reload();
                }
                if (!startedCreditCardScan) {
                    cartFragment.reload();
                }
            }


        }
        // The theme refresh and the flag reset run whether or not the WebView was available.
        switchToolBarAndStatusBarTheme();
        isCompletingLoginAfterAccountSelection = false;
    }

    /**
     * On success, the post-registration page is loaded. On failure, the message is sent to the
     * page's registration callback, and an empty message is replaced with a default.
     */
    private void handleRegistrationCallback(boolean success, String message) {
        if (success) {
            cartFragment.getWebView().loadUrl(postRegistrationUrl);
        } else {
            if (StringUtils.isEmpty(message)) {
                message = !success ? "SignIn failed. Please retry !" : "SignIn succeeded !";
            }

            // Only dotted JavaScript identifiers such as "app.onRegister" pass. Names with quotes,
            // parentheses or spaces are logged and dropped instead of being spliced into the
            // script. The message is placed inside single quotes, so it must not contain one.
            if (registerCallback != null
                    && registerCallback.matches("[A-Za-z_$][A-Za-z0-9_$]*(\\.[A-Za-z_$][A-Za-z0-9_$]*)*")) {
                cartFragment.getWebView().loadUrl("javascript:" + registerCallback
                        + "(" + success + ", '" + message + "');");
                AppLogger.e(TAG, message);
            } else {
                AppLogger.e(TAG, "registerCallback is null - no action taken");
            }
        }
    }

    /**
     * Signed-in users go straight to add-to-list. Others go to the account screen first, and
     * onActivityResult then launches the saved pendingIntent. Both paths need interceptIntent to
     * have been set by an earlier deep link event.
     */
    public void onEventMainThread(AddToListDialogClickEvent event) {
        if (event.type.equalsIgnoreCase("addToList")) {
            if (UserSession.getInstance().hasUserSignedIn()) {
                startActivityForResult(interceptIntent,
                        CART_ADDTOLIST_REQUEST_CODE);
            } else {
                // The copy is made before the for-result extra is added, so the later add-to-list
                // launch does not carry that extra.
                pendingIntent = new Intent(interceptIntent);
                interceptIntent.putExtra(
                        "ACCOUNT_ACTIVITY_FOR_RESULT",
                        true);
                startActivityForResult(interceptIntent,
                        CART_SIGNIN_PENDING_ADDTOLIST_REQUEST_CODE);
            }
        }
        AnalyticsModel.listLocation = "Cart";
    }

    @Override
    protected boolean canNavigationDrawerOpen() {
        return false;
    }

    @Override
    protected boolean isToolBarDefaultItemsRequired() {
        return false;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        AppLogger.e(getClass().getSimpleName(), "==== onOptionsItemSelected====");
        // The toolbar home item uses the same history-aware back logic as the device back key and
        // consumes the event. Every other item goes to the superclass.
        if (item.getItemId() == android.R.id.home) {
            onToolBarBackClicked();
        } else {
            return super.onOptionsItemSelected(item);
        }
        return true;
    }

    /**
     * JavaScript bridge exposed to the cart web page.
     */
    class JSInterface {

        private static final String TAG = "JSInterface";
        /**
         * Set by signIn and returned to the page by getCallBackMethodIndex. It pairs each page
         * sign-in call with the completeCallback sent later from handleLoginCallback, and a newer
         * signIn call overwrites it.
         */
        private String callBackMethodIndex;
        private boolean isSignInServiceStarted = false;

        /**
         * Runs the login start off the calling thread. An empty username or password, or any
         * exception, marks the start as failed. The outcome is then posted to the UI thread, which
         * shows "Signing In..." or sends the server-error string back through handleLoginCallback.
         */
        @JavascriptInterface
        public void signIn(final String username, final String password, String callbackMethodIndex) {
            AppLogger.d(TAG, "OPC-signIn():: callBackIndex - " + callbackMethodIndex);
            callBackMethodIndex = callbackMethodIndex;
            AsyncTask.execute(new Runnable() {
                @Override
                public void run() {
                    try {
                        if (TextUtils.isEmpty(username) || TextUtils.isEmpty(password)) {
                            isSignInServiceStarted = false;
                        } else {
                            // An existing session's data is cleared before the new login starts,
                            // so it cannot mix with the new user's data.
                            if (UserSession.getInstance().hasUserSignedIn()) {
                                THDAuthUtils.clearUserData();
                            }
                            AppLogger.d(TAG, "Started Login Intent Service:");
                            THDAuthUtils.startLoginService(username, password);
                            isSignInServiceStarted = true;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        isSignInServiceStarted = false;
                    }

                    // Posted after the flag is written on the worker thread, so the UI runnable
                    // reads this attempt's result.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (isSignInServiceStarted) {
                                showProgressDialog("Signing In...");
                            } else {
                                handleLoginCallback(getResources().getString(R.string.default_server_error));
                            }
                        }
                    });
                }
            });
        }

        @JavascriptInterface
        public String getCallBackMethodIndex() {
            AppLogger.d(TAG, "OPC-getCallBackMethodIndex()::" + callBackMethodIndex);
            return callBackMethodIndex;
        }

        /**
         * Opens the native forgot-password screen with the email handed over by the page. The
         * email may be empty or null.
         */
        @JavascriptInterface
        public void resetPassword(String email) {
            AppLogger.d(TAG, "OPC-resetPassword(email)::" + email);
            Intent intent = new Intent(CartActivity.this, ForgotPasswordActivity.class);
            intent.putExtra("EMAIL", email);
            startActivity(intent);
        }
    }
}
