/*
 * Robolectric tests of the Special Buy of the Day home-screen widget, with
 * ShadowWidgetProviderUpdates installed through @Config. addWidget creates a widget through
 * ShadowAppWidgetManager, takes the service intent the provider's update starts, runs
 * SBOTDAppWidgetService's onHandleIntent on a worker thread, and returns the widget's view. One
 * test reads a deal from the StubServer and follows the click to the product page; the other
 * points the base URL at an unreachable address and checks that the loading state stays.
 */
package com.garbetor.widgets;

import android.app.IntentService;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.garbetor.Environment;
import com.garbetor.R;
import com.garbetor.graphpip.activity.PIPActivityGraph;
import com.garbetor.widgets.sbotd.providers.SBOTDAppWidget;
import com.garbetor.widgets.sbotd.services.SBOTDAppWidgetService;
import com.squareup.picasso.PicassoProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.IntentServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAppWidgetManager;

import java.lang.reflect.Method;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowWidgetProviderUpdates.class)
public class SBOTDAppWidgetTest {

    /** Adds the widget as a launcher does; its provider's update starts the service, run as the platform runs it. */
    private static View addWidget() throws Exception {
        Robolectric.setupContentProvider(PicassoProvider.class, "com.garbetor.com.squareup.picasso");
        // The shadow manager inflates the widget's views and runs its provider, as a launcher
        // adding it would.
        ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(RuntimeEnvironment.getApplication()));
        int id = widgets.createWidget(SBOTDAppWidget.class, R.layout.sbotdapp_widget);
        // Consumes the service start that the provider's update made; the next line fails if it
        // was not the widget service.
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(SBOTDAppWidgetService.class.getName(), started.getComponent().getClassName());
        IntentServiceController<SBOTDAppWidgetService> service = Robolectric.buildIntentService(SBOTDAppWidgetService.class, started).create();
        // onHandleIntent is protected in IntentService, so it is called through reflection with
        // access enabled.
        Method handle = IntentService.class.getDeclaredMethod("onHandleIntent", Intent.class);
        handle.setAccessible(true);
        // Runs the intent on its own thread, as IntentService's worker does, and join blocks until
        // it returns, so the widget's views are final before they are read.
        Thread worker = new Thread(() -> {
            try {
                handle.invoke(service.get(), started);
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
        });
        worker.start();
        worker.join();
        // Destroying the service after the work ends releases it, as the platform would once the
        // intent has been handled.
        service.destroy();
        return widgets.getViewFor(id);
    }

    private static String text(View widget, int id) {
        return ((TextView) widget.findViewById(id)).getText().toString();
    }

    @Test
    public void widgetShowsTheDaysSpecialBuyAndOpensItsProduct() throws Exception {
        System.setProperty(Environment.BASE_URL_SETTING, StubServer.start());
        View widget = addWidget();

        assertEquals(View.VISIBLE, widget.findViewById(R.id.layout_sbotd_finished).getVisibility());
        String product = text(widget, R.id.sbotd_list_item_brand_product_name_TV);
        // Either product of the deal is accepted as the one shown, and every later expectation is
        // chosen by which one it is.
        boolean tools = product.equals("Stand-in Tools 20V Drill Kit");
        assertEquals(tools ? "Stand-in Tools 20V Drill Kit" : "Yard Co Patio Set", product);
        assertEquals(tools ? "$99.00" : "$399.00", text(widget, R.id.card_price_main_TV));
        assertEquals(tools ? "Save 23%" : "Save 27%", text(widget, R.id.card_label_status_extreme_deal_TV));
        assertEquals("/each", text(widget, R.id.card_lower_label_TV));
        // the day's deal has two products, so the button offers them all
        assertEquals("See More", text(widget, R.id.card_lower_main_btn));

        // Clicking the item starts the product page through the application, so the intent is read
        // from the application's shadow.
        widget.findViewById(R.id.sbotd_list_item_LL).performClick();
        Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(PIPActivityGraph.class.getName(), opened.getComponent().getClassName());
        assertEquals(tools ? "1001" : "2001", opened.getStringExtra("productID"));
    }

    @Test
    public void widgetKeepsLoadingWhenTheServiceCantBeReached() throws Exception {
        // The base URL is pointed at a local address the test expects to be unreachable, so the
        // widget's request fails.
        System.setProperty(Environment.BASE_URL_SETTING, "http://127.0.0.1:9");
        View widget;
        try {
            widget = addWidget();
        } finally {
            // finally restores the server URL even when addWidget throws, so later tests do not
            // inherit the unreachable address.
            System.setProperty(Environment.BASE_URL_SETTING, StubServer.start());
        }

        // With no data received, the loading layout stays visible and the finished layout stays
        // invisible.
        assertEquals(View.VISIBLE, widget.findViewById(R.id.layout_sbotd_loading).getVisibility());
        assertEquals(View.INVISIBLE, widget.findViewById(R.id.layout_sbotd_finished).getVisibility());
    }
}
