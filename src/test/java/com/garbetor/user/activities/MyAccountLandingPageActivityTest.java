/*
 * Robolectric tests of the account landing page, with a store placed in the session before the
 * page is built. Each test taps one entry and checks the activity it starts. The store test builds
 * the store detail screen from that intent. The credit card test signs in on the stub server,
 * opens the web screen and fetches its URL directly with the session cookie to check what the
 * server serves. tearDown ends the landing page and clears user data.
 */
package com.garbetor.user.activities;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.garbetor.Environment;
import com.garbetor.R;
import com.garbetor.core.activities.HtmlActivity;
import com.garbetor.home.activities.StoreDetailActivity;
import com.garbetor.lists.ListOfListsActivityNew;
import com.garbetor.store.models.StoreVO;
import com.garbetor.user.auth.THDAuthUtils;
import com.garbetor.user.model.UserSession;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MyAccountLandingPageActivityTest {

    /**
     * Built in setUp after the store is set, and ended in tearDown.
     */
    private ActivityController<MyAccountLandingPageActivity> landing;

    @Before
    public void setUp() throws Exception {
        System.setProperty(Environment.BASE_URL_SETTING, StubServer.start());
        StoreVO store = new StoreVO();
        store.recordId = "0401";
        store.number = "401";
        store.name = "Vinings";
        store.address = "2450 Cumberland Pkwy";
        store.city = "Atlanta";
        store.stateProvince = "GA";
        store.postalCode = "30339";
        // The store must be in the session before setup, so that both the landing page and the
        // store screen read it.
        UserSession.getInstance().setLocalizedStore(store);
        landing = Robolectric.buildActivity(MyAccountLandingPageActivity.class, new Intent()).setup();
    }

    @After
    public void tearDown() {
        landing.pause().stop().destroy();
        THDAuthUtils.clearUserData();
    }

    @Test
    public void myListsOpensTheListsScreen() {
        landing.get().findViewById(R.id.myac_mylists_LL).performClick();
        assertEquals(ListOfListsActivityNew.class.getName(),
                shadowOf(landing.get()).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void myStoreShowsTheUsersStore() {
        landing.get().findViewById(R.id.myac_mystore_LL).performClick();
        Intent opened = shadowOf(landing.get()).getNextStartedActivity();
        // Built from the intent the landing page sent, so it shows whatever store that intent
        // carries.
        StoreDetailActivity detail = Robolectric.buildActivity(StoreDetailActivity.class, opened).setup().get();
        // The title joins the name and the store number, not the record id, and the my-store
        // marker is visible because this is the session's store.
        assertEquals("Vinings #401", ((TextView) detail.findViewById(R.id.store_detail_name_tv)).getText().toString());
        assertEquals(View.VISIBLE, detail.findViewById(R.id.store_detail_my_store_tv).getVisibility());
    }

    @Test
    public void payMyCreditCardOpensTheSignedInUsersCreditCardPageOnTheWebServicesAddress() throws Exception {
        THDAuthUtils.startLoginService("jane.doe@example.com", "Garden#2024");
        // Makes up to 1000 passes of a 25 ms sleep and 50 ms of looper time while sign-in
        // completes.
        for (int i = 0; i < 1000 && !UserSession.getInstance().hasUserSignedIn(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        MyAccountLandingPageActivityNew account = Robolectric.buildActivity(MyAccountLandingPageActivityNew.class, new Intent()).setup().get();
        // Runs what the page posted while starting, before its entry is tapped.
        shadowOf(Looper.getMainLooper()).idle();
        account.findViewById(R.id.myac_pay_cc__LL).performClick();
        Intent intent = shadowOf(account).getNextStartedActivity();
        assertEquals(HtmlActivity.class.getName(), intent.getComponent().getClassName());

        HtmlActivity page = Robolectric.buildActivity(HtmlActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // The web view is the view of the fragment tagged "B2BHtmlFragment"; its shadow records
        // the last URL it was asked to load without fetching it.
        String url = shadowOf((WebView) page.getSupportFragmentManager().findFragmentByTag("B2BHtmlFragment").getView()).getLastLoadedUrl();
        // The expected URL is the base URL, set to the stub server in setUp, followed by
        // /mycreditcard.
        assertEquals(Environment.getInstance().getBaseURL() + "/mycreditcard", url);
        // the page, as the web view asks it with the site's session
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        // Sends the session's auth token as the THDSESSION cookie, the way the web view's request
        // would carry it.
        connection.setRequestProperty("Cookie", "THDSESSION=" + UserSession.getInstance().getAuthToken());
        try (InputStream in = connection.getInputStream()) {
            // The served page must name the account's card, which only a request that carries the
            // session can see.
            assertTrue(new String(in.readAllBytes(), StandardCharsets.UTF_8).contains("Store Credit Card ending in 4321"));
        }
    }
}
