/*
 * Robolectric tests for THDWebActivity. The activity reads a title and an address from its intent
 * extras and loads the page in an HtmlFragment tagged "B2BHtmlFragment". On back it walks the
 * WebView's history before finishing, unless "prevent_web_view_go_back" is set. Each test opens
 * the activity through its full setup lifecycle and inspects the fragment's WebView through its
 * Robolectric shadow.
 */
package com.garbetor.core.activities;

import android.content.Intent;
import android.webkit.WebView;

import com.garbetor.Environment;
import com.garbetor.core.webviews.HtmlFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWebView;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class THDWebActivityTest {

    @Before
    public void setUp() throws Exception {
        // Environment.getCompleteUrl builds addresses from this property, so it has to be set
        // before any activity or URL is built.
        System.setProperty(Environment.BASE_URL_SETTING, StubServer.start());
    }

    private static THDWebActivity open(Intent intent) {
        return Robolectric.buildActivity(THDWebActivity.class, intent).setup().get();
    }

    private static WebView webView(THDWebActivity activity) {
        // With no fragment under this tag the lookup yields null, so this helper throws. The
        // empty-address case therefore checks the fragment manager directly.
        return ((HtmlFragment) activity.getSupportFragmentManager().findFragmentByTag("B2BHtmlFragment")).getWebView();
    }

    @Test
    public void giftCardsPageLoadsAndBackWalksThePageHistoryFirst() {
        String url = Environment.getInstance().getCompleteUrl("GiftCardsMenu", null);
        THDWebActivity activity = open(new Intent(RuntimeEnvironment.getApplication(), THDWebActivity.class)
                .putExtra("web_view_screen_title", "Gift Cards").putExtra("URL", url));
        assertEquals("Gift Cards", activity.getTitle().toString());
        ShadowWebView page = shadowOf(webView(activity));
        assertEquals(url, page.getLastLoadedUrl());

        // The shadow reports canGoBack from this flag. The first press goes back one page and
        // leaves the activity open; with the flag cleared, the next press finishes it.
        page.setCanGoBack(true);
        activity.onBackPressed();
        assertEquals(1, page.getGoBackInvocations());
        assertFalse(activity.isFinishing());
        page.setCanGoBack(false);
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void cartPageThatPreventsGoingBackClosesAndAnEmptyAddressLoadsNothing() {
        // The shadow WebView only records the requested address, so nothing has to answer on port
        // 1.
        THDWebActivity cart = open(new Intent().putExtra("Cart_URL", "http://127.0.0.1:1/cart")
                .putExtra("prevent_web_view_go_back", true));
        ShadowWebView page = shadowOf(webView(cart));
        assertEquals("http://127.0.0.1:1/cart", page.getLastLoadedUrl());
        // History exists here, yet the prevent flag makes back skip goBack entirely: zero
        // invocations, and the activity finishes.
        page.setCanGoBack(true);
        cart.onBackPressed();
        assertEquals(0, page.getGoBackInvocations());
        assertTrue(cart.isFinishing());

        // An empty address adds no fragment at all, so the tag lookup returns null.
        THDWebActivity empty = open(new Intent().putExtra("URL", ""));
        assertNull(empty.getSupportFragmentManager().findFragmentByTag("B2BHtmlFragment"));
    }
}
