/*
 * Checks that a Special Buy category on the home screen opens the web product list for the
 * localized store. With the EnableTHDWebviewPLP flag and the activeWebPLP preference on and store
 * 0403 localized, the test looks for an events and promotions card among the home cards. It clicks
 * that card's view-all button and builds THDWebviewActivity from the started intent. It then reads
 * the URL that the WebView in its HtmlFragment last loaded.
 */
package com.garbetor.thdwebview;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.garbetor.Environment;
import com.garbetor.R;
import com.garbetor.core.models.ApplicationConfig;
import com.garbetor.core.utils.persist.SharedPrefUtils;
import com.garbetor.core.views.cards.eventspromotions.EventsPromotionsCard;
import com.garbetor.core.webviews.HtmlFragment;
import com.garbetor.home.activities.HomeActivity;
import com.garbetor.startup.network.appconfig.response.AppConfigData;
import com.garbetor.store.models.StoreVO;
import com.garbetor.user.model.UserSession;
import com.google.gson.Gson;
import com.squareup.picasso.PicassoProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class THDWebviewActivityTest {

    @Test
    public void specialBuyCategoryOpensTheWebProductListOfTheStore() throws Exception {
        System.setProperty(Environment.BASE_URL_SETTING, StubServer.start());
        Robolectric.setupContentProvider(PicassoProvider.class, "com.garbetor.com.squareup.picasso");
        ApplicationConfig.getInstance().setAppConfigData(new Gson().fromJson(
                "{\"features\":{\"EnableTHDWebviewPLP\":true}}", AppConfigData.class));
        // Set before HomeActivity is built, together with the flag above, so both are in place
        // when the home cards are created.
        SharedPrefUtils.addPreference("activeWebPLP", true);
        StoreVO store = new StoreVO();
        store.recordId = "0403";
        store.number = "403";
        store.name = "Store 0403";
        store.telephoneNumber = "(555) 010-0403";
        UserSession.getInstance().setLocalizedStore(store);
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();

        RecyclerView cards = home.findViewById(R.id.home_cards_rv);
        EventsPromotionsCard event = null;
        // Polls up to 200 rounds, about 5 s of real sleep. Each round runs the main looper's due
        // work, then measures the RecyclerView at exactly 2000 px wide and at most 4000 px tall
        // and lays it out. That layout makes it bind child views for the cards that have arrived
        // so far.
        for (int i = 0; i < 200 && event == null; i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
            cards.measure(View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST));
            cards.layout(0, 0, 2000, cards.getMeasuredHeight());
            for (int c = 0; c < cards.getChildCount(); c++) {
                // A card is taken only once its view-all button has text, i.e. its data is bound;
                // if none turns up in time, event stays null and the click below throws.
                if (cards.getChildAt(c) instanceof EventsPromotionsCard
                        && ((TextView) cards.getChildAt(c).findViewById(R.id.viewAllBtn)).getText().length() > 0) {
                    event = (EventsPromotionsCard) cards.getChildAt(c);
                }
            }
        }
        event.findViewById(R.id.viewAllBtn).performClick();
        Intent opened = shadowOf(home).getNextStartedActivity();
        assertEquals(THDWebviewActivity.class.getName(), opened.getComponent().getClassName());

        THDWebviewActivity list = Robolectric.buildActivity(THDWebviewActivity.class, opened).setup().get();
        HtmlFragment page = (HtmlFragment) list.getSupportFragmentManager().findFragmentById(R.id.html_fragment_container);
        String url = shadowOf(page.getWebView()).getLastLoadedUrl();
        // The URL doubles as the assertion message, so a failure shows it; storeId carries the
        // recordId "0403".
        assertTrue(url, url.contains("/webplp/v1/category?") && url.contains("navParam=5yc1vZ1z1") && url.contains("storeId=0403"));
    }
}
