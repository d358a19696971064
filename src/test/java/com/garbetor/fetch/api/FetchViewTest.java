/*
 * Checks FetchView, a view created by hand inside a FetchActivity, against the local server. For a
 * store's savings content it adds one child per item shown. For a custom page id the server has no
 * content for, it calls its event listener and hides itself. setUp only gives the localized store
 * a record id, and waitFor advances the main looper while polling.
 */
package com.garbetor.fetch.api;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.garbetor.Environment;
import com.garbetor.fetch.api.handlers.data.SavingCenterHandlerData;
import com.garbetor.store.models.StoreVO;
import com.garbetor.user.model.UserSession;
import com.squareup.picasso.PicassoProvider;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class FetchViewTest {

    @Before
    public void setUp() throws Exception {
        System.setProperty(Environment.BASE_URL_SETTING, StubServer.start());
        Robolectric.setupContentProvider(PicassoProvider.class, "com.garbetor.com.squareup.picasso");
        StoreVO store = new StoreVO();
        store.recordId = "0405";
        UserSession.getInstance().setLocalizedStore(store);
    }

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 1200 && !done.getAsBoolean(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        assertTrue(done.getAsBoolean());
    }

    @Test
    public void showsTheStoresContentAndHidesWhenThereIsNone() throws Exception {
        FetchActivity activity = Robolectric.buildActivity(FetchActivity.class).setup().get();
        ViewGroup content = activity.findViewById(android.R.id.content);
        // Each FetchView is attached to the activity's content view before initView, so its
        // loading runs in a view that is in the window.
        FetchView savings = new FetchView(activity);
        content.addView(savings);
        savings.initView(new SavingCenterHandlerData(SavingCenterHandlerData.SavingCenterContent.SAVINGS));
        // Waits only for the first child. The count is checked right after, so a second child
        // still arriving would fail the next assert.
        waitFor(() -> savings.getChildCount() > 0);
        // the offer for other stores only is left out
        assertEquals(2, savings.getChildCount());
        assertEquals("Tool Savings: up to 30% off drills", savings.getChildAt(0).getContentDescription());

        FetchView missing = new FetchView(activity);
        content.addView(missing);
        // A one-element array lets the listener lambda record that it was called.
        boolean[] error = {false};
        // The listener is registered before initView, so an error reported while loading is not
        // missed.
        missing.setFetchViewEventListener(() -> error[0] = true);
        missing.initView(new SavingCenterHandlerData(SavingCenterHandlerData.SavingCenterContent.CUSTOM, "no-such-page"));
        waitFor(() -> error[0]);
        // After the error the view is GONE, so it takes no space in the layout.
        assertEquals(View.GONE, missing.getVisibility());
    }
}
