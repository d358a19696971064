/*
 * Drives the sign-in screen from the home screen's sign-in card against the stub server, with the
 * configuration switched to the web sign-in before each test and put back after it. openFromHome
 * captures the intent the card starts and opens the sign-in screen with it. submit then plays the
 * part of the web view: it posts a form to the loaded page's address, carries cookies through the
 * web cookie store, and passes any bridge call found in the answer to the page's JavaScript
 * interface. waitFor drives the main looper until the screen finishes, and the tests then read the
 * outcome from the shared user session.
 */
package com.garbetor.user.activities.signin;

import android.content.Intent;
import android.os.Looper;
import android.webkit.CookieManager;
import android.webkit.WebView;

import com.garbetor.Environment;
import com.garbetor.R;
import com.garbetor.core.models.ApplicationConfig;
import com.garbetor.core.utils.EncryptionUtil;
import com.garbetor.core.views.cards.signin.SignInCard;
import com.garbetor.home.activities.HomeActivity;
import com.garbetor.startup.network.appconfig.response.AppConfigData;
import com.garbetor.store.models.StoreVO;
import com.garbetor.user.model.UserSession;
import com.google.gson.Gson;
import com.squareup.picasso.PicassoProvider;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The web sign-in, with the app configuration's FPSI on: the test is the web view's engine (it posts the page's form and runs its script's call of the bridge). */
@RunWith(RobolectricTestRunner.class)
public class SignInActivityTest {

    /**
     * The configuration in place before setUp swaps in the one-feature JSON, kept so tearDown can
     * put it back for later tests.
     */
    private AppConfigData configuration;
    /**
     * Every controller opened through openFromHome, home first and sign-in second, so tearDown can
     * take each one through pause, stop and destroy.
     */
    private final List<ActivityController<?>> opened = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        // The stub server's address is stored under Environment's base URL setting, so the app's
        // requests and the loaded page go to the stub server.
        System.setProperty(Environment.BASE_URL_SETTING, StubServer.start());
        StoreVO store = new StoreVO();
        store.recordId = "0401";
        store.name = "Vinings";
        store.telephoneNumber = "(555) 010-0401";
        UserSession.getInstance().setLocalizedStore(store);
        // Registers Picasso's provider under the app's authority, as the manifest would, since
        // Picasso takes its context from that provider.
        Robolectric.setupContentProvider(PicassoProvider.class, "com.garbetor.com.squareup.picasso");
        configuration = ApplicationConfig.getInstance().getAppConfigData();
        // A configuration parsed from JSON that holds only the FPSI feature flag, set to true, so
        // the screen loads the web sign-in page.
        ApplicationConfig.getInstance().setAppConfigData(new Gson().fromJson("{\"features\":{\"FPSI\":true}}", AppConfigData.class));
    }

    @After
    public void tearDown() {
        ApplicationConfig.getInstance().setAppConfigData(configuration);
        for (ActivityController<?> controller : opened) {
            controller.pause().stop().destroy();
        }
    }

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        // Each round sleeps 25 ms of real time for the stub server's threads and then advances the
        // main looper by 50 ms, so at most 1200 rounds give about 30 s of real time and 60 s of
        // looper time.
        for (int i = 0; i < 1200 && !done.getAsBoolean(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        // Fails the test when the condition still does not hold after the last round.
        assertTrue(done.getAsBoolean());
    }

    /** The sign-in screen as the home's sign-in card opens it (to sign in, or to create an account), with its page loaded. */
    private SignInActivity openFromHome(boolean createAccount) {
        ActivityController<HomeActivity> home = Robolectric.buildActivity(HomeActivity.class).setup();
        opened.add(home);
        if (createAccount) {
            new SignInCard(home.get()).onCreateAccountButton();
        } else {
            new SignInCard(home.get()).onSignInButton();
        }
        // Robolectric records started activities rather than launching them, so the card's intent
        // is taken from the home shadow and used to build the sign-in screen here.
        Intent intent = shadowOf(home.get()).getNextStartedActivity();
        ActivityController<SignInActivity> signIn = Robolectric.buildActivity(SignInActivity.class, intent).setup();
        opened.add(signIn);
        // Runs the tasks posted during setup, so the web view has been handed its page address
        // before the tests read it.
        shadowOf(Looper.getMainLooper()).idle();
        return signIn.get();
    }

    /**
     * Submits the page's form as the web view would, with the site's cookies (keeping those it
     * sets), then runs the answer's call of the bridge; returns the answer.
     */
    private static String submit(WebView webView, String form) throws Exception {
        // The page address without its query, because the form posts back to the page itself; for
        // example, a loaded address of base/page?a=1 posts to base/page.
        String url = shadowOf(webView).getLastLoadedUrl().split("\\?")[0];
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setRequestMethod("POST");
        connection.setDoOutput(true);
        // The cookie store may hold nothing for the address, and then no Cookie header is sent.
        String cookies = CookieManager.getInstance().getCookie(url);
        if (cookies != null) {
            connection.setRequestProperty("Cookie", cookies);
        }
        connection.getOutputStream().write(form.getBytes(StandardCharsets.UTF_8));
        ByteArrayOutputStream page = new ByteArrayOutputStream();
        // getInputStream throws on an error status, so refusal pages must come with a success
        // status for their text to be read.
        try (InputStream in = connection.getInputStream()) {
            in.transferTo(page);
        }
        // Set-Cookie headers are stored after the answer is read, so a later submit in the same
        // test sends the cookies this one received.
        for (java.util.Map.Entry<String, List<String>> header : connection.getHeaderFields().entrySet()) {
            if ("Set-Cookie".equalsIgnoreCase(header.getKey())) {
                header.getValue().forEach(cookie -> CookieManager.getInstance().setCookie(url, cookie));
            }
        }
        String answer = page.toString(StandardCharsets.UTF_8.name());
        // Only the first receiveMessageFromJS call with a single-quoted argument is passed on, and
        // its argument may not contain a single quote; an answer without such a call leaves the
        // bridge untouched.
        Matcher call = Pattern.compile("receiveMessageFromJS\\('([^']*)'\\)").matcher(answer);
        if (call.find()) {
            ((FPSIJSBridge) shadowOf(webView).getJavascriptInterface("jsNativeFpsiHandler")).receiveMessageFromJS(call.group(1));
        }
        return answer;
    }

    /**
     * Both values are URL-encoded in the form encoding, so a # in a password travels as %23 and a
     * space as a plus sign.
     */
    private static String credentials(String email, String password) throws Exception {
        return "email=" + URLEncoder.encode(email, "UTF-8") + "&password=" + URLEncoder.encode(password, "UTF-8");
    }

    /**
     * The card's sign-in button must load the sign-in page, and a successful post must finish the
     * screen with a signed-in session whose auth token equals the THDSESSION cookie.
     */
    @Test
    public void signsInOnTheWebPageAndTakesItsSession() throws Exception {
        SignInActivity screen = openFromHome(false);
        WebView webView = screen.findViewById(R.id.webView);
        assertTrue(shadowOf(webView).getLastLoadedUrl().startsWith(Environment.getInstance().getCompleteURL("FPSISignIn") + "?adobe_mc="));

        submit(webView, credentials("jane.doe@example.com", "Garden#2024"));
        waitFor(screen::isFinishing);
        assertTrue(UserSession.getInstance().hasUserSignedIn());
        assertEquals("jane.doe@example.com", UserSession.getInstance().getUserDetails().emailId);
        assertNotNull(UserSession.getInstance().getCookieValue("THDSESSION"));
        assertEquals(UserSession.getInstance().getCookieValue("THDSESSION"), UserSession.getInstance().getAuthToken());
        // the home card asked to come back home after the sign-in
        assertEquals(HomeActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * Registration through the create-account page must finish the screen, mark the analytics as a
     * registration and leave the new user signed in as a B2C customer.
     */
    @Test
    public void createsAnAccountOnTheWebPageAndSignsIn() throws Exception {
        SignInActivity screen = openFromHome(true);
        WebView webView = screen.findViewById(R.id.webView);
        assertTrue(shadowOf(webView).getLastLoadedUrl().startsWith(Environment.getInstance().getCompleteURL("FPSICreateAccount") + "?"));

        submit(webView, credentials("web.shopper@example.com", "Paint2024x") + "&firstName=Wes&lastName=Lane&zipCode=30339");
        waitFor(screen::isFinishing);
        assertTrue(screen.getAnalyticsLayer().isRegistration());
        assertEquals("web.shopper@example.com", UserSession.getInstance().getUserDetails().emailId);
        assertEquals("B2C", UserSession.getInstance().getCustomerType());
    }

    /**
     * An empty password, and a password that differs from the signed-in test's only in case, each
     * get an error page back; neither may finish the screen or sign anyone in.
     */
    @Test
    public void aRefusedOrEmptySignInKeepsThePageAndSignsNoOneIn() throws Exception {
        SignInActivity screen = openFromHome(false);
        WebView webView = screen.findViewById(R.id.webView);
        assertTrue(submit(webView, credentials("jane.doe@example.com", "")).contains("Please enter your email address and password."));
        // This second post carries any cookies set by the first one.
        assertTrue(submit(webView, credentials("jane.doe@example.com", "garden#2024")).contains("The email address or password you entered is incorrect."));
        // Gives the screen a second of looper time to react, and the screen must not use it to
        // finish.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertFalse(screen.isFinishing());
        assertFalse(UserSession.getInstance().hasUserSignedIn());
    }

    /**
     * The bridge must offer the saved password while the page started is the sign-in page, and
     * stop offering it once a page of another site starts in the same web view.
     */
    @Test
    public void theKeptPasswordIsHandedOnlyToTheSitesOwnPages() {
        EncryptionUtil.savePassword("Garden#2024");
        SignInActivity screen = openFromHome(false);
        WebView webView = screen.findViewById(R.id.webView);
        FPSIJSBridge bridge = (FPSIJSBridge) shadowOf(webView).getJavascriptInterface("jsNativeFpsiHandler");
        // Reports the sign-in page as started, as the web view would when it begins loading it.
        shadowOf(webView).getWebViewClient().onPageStarted(webView, shadowOf(webView).getLastLoadedUrl(), null);
        assertTrue(bridge.getUserCreds().contains("Garden#2024"));
        // a link of the page leads to another site, in the same web view
        shadowOf(webView).getWebViewClient().onPageStarted(webView, "https://www.example.org/help", null);
        assertFalse(bridge.getUserCreds().contains("Garden#2024"));
    }
}
