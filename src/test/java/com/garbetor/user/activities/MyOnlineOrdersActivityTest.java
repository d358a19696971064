package com.garbetor.user.activities;

import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;

import com.garbetor.Environment;
import com.garbetor.core.webviews.HtmlFragment;
import com.garbetor.user.auth.THDAuthUtils;
import com.garbetor.user.model.UserSession;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MyOnlineOrdersActivityTest {

    @Before
    public void setUp() throws Exception {
        System.setProperty(Environment.BASE_URL_SETTING, StubServer.start());
    }

    @Test
    public void signedInUserSeesTheOnlineOrdersPageAndAGuestIsSentToSignIn() throws Exception {
        // a guest: the sign-in screen opens and this one closes
        MyOnlineOrdersActivity guest = Robolectric.buildActivity(MyOnlineOrdersActivity.class, new Intent()).setup().get();
        assertEquals(MyAccountActivity.class.getName(), shadowOf(guest).getNextStartedActivity().getComponent().getClassName());
        assertTrue(guest.isFinishing());

        THDAuthUtils.startLoginService("jane.doe@example.com", "Garden#2024");
        for (int i = 0; i < 200 && !UserSession.getInstance().hasUserSignedIn(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        MyOnlineOrdersActivity orders = Robolectric.buildActivity(MyOnlineOrdersActivity.class, new Intent()).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        HtmlFragment page = (HtmlFragment) orders.getSupportFragmentManager().findFragmentByTag("htmlFragment");
        WebView webView = (WebView) page.getView();
        assertEquals(Environment.getInstance().getCompleteURL("OnlineOrdersWeb"), shadowOf(webView).getLastLoadedUrl());
        assertNull(shadowOf(orders).getNextStartedActivity());
    }
}
