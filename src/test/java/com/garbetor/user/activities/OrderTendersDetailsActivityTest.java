/*
 * Checks that a business order paid with several tenders lists each one. The path runs from the
 * B2B order-detail requests, through the mapping to the B2C detail model and the order details
 * screen, to the tenders screen it opens. The test signs in through the stub server, chooses the
 * business account, and collects the detail answers as EventBus events in the instance's list. The
 * waitFor and text helpers match those of the business list tests, except that this text collector
 * ignores visibility.
 */
package com.garbetor.user.activities;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.garbetor.Environment;
import com.garbetor.R;
import com.garbetor.startup.network.appconfig.response.AppConfigData;
import com.garbetor.core.models.ApplicationConfig;
import com.garbetor.core.views.cards.orderstatus.model.OrderDetailsVO;
import com.garbetor.user.Order.OrderUtilsB2B;
import com.garbetor.user.auth.THDAuthUtils;
import com.garbetor.user.auth.multiaccount.AccountSelectorActivity;
import com.garbetor.user.model.UserSession;
import com.garbetor.user.network.b2b.events.order.OrderDetailsEventB2B;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import com.google.gson.Gson;
import de.greenrobot.event.EventBus;
import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class OrderTendersDetailsActivityTest {

    /**
     * Filled by the event handler on the main thread while waitFor idles the looper; read only
     * after both answers have arrived.
     */
    private final List<OrderDetailsEventB2B> details = new ArrayList<>();

    /**
     * EventBus finds this method by its name and parameter type once the test registers itself,
     * and calls it on the main thread.
     */
    public void onEventMainThread(OrderDetailsEventB2B event) {
        details.add(event);
    }

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 1200 && !done.getAsBoolean(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        assertTrue(done.getAsBoolean());
    }

    /**
     * Unlike the visible-only version, this collects every TextView in the tree, hidden ones
     * included.
     */
    private static void texts(View view, List<String> into) {
        if (view instanceof TextView) {
            into.add(((TextView) view).getText().toString());
        } else if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                texts(((android.view.ViewGroup) view).getChildAt(i), into);
            }
        }
    }

    @Test
    public void businessOrderPaidSeveralWaysListsEachTenderAndAnotherUsersOrderIsRefused() throws Exception {
        System.setProperty(Environment.BASE_URL_SETTING, StubServer.start());
        // as the stand-in's configuration turns it on
        ApplicationConfig.getInstance().setAppConfigData(new Gson().fromJson("{\"features\":{\"EnableMultipleTenders\":true}}", AppConfigData.class));
        // a user of several accounts signs in and picks the business one
        THDAuthUtils.startLoginService("multi.pro@example.com", "Builder#2024");
        waitFor(() -> UserSession.getInstance().hasUserSignedIn());
        ActivityController<AccountSelectorActivity> selectorController = Robolectric.buildActivity(AccountSelectorActivity.class, new Intent()).setup();
        AccountSelectorActivity selector = selectorController.get();
        RecyclerView accounts = selector.findViewById(R.id.recyclerViewAccountList);
        waitFor(() -> accounts.getChildCount() == 3);
        for (int i = 0; i < accounts.getChildCount(); i++) {
            if ("Reyes Renovations".equals(((TextView) accounts.getChildAt(i).findViewById(R.id.textViewPrimaryLine)).getText().toString())) {
                accounts.getChildAt(i).performClick();
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
        ((DialogFragment) selector.getSupportFragmentManager().findFragmentByTag("ConfirmSelectionDialogFragment"))
                .requireView().findViewById(R.id.buttonConfirm).performClick();
        waitFor(selector::isFinishing);
        // The session must count as a business user before the B2B detail calls are made.
        assertTrue(OrderUtilsB2B.isB2BorB2XUser());

        // the business order list asks each order's details and shows them in the B2C form
        EventBus.getDefault().register(this);
        OrderUtilsB2B.getOnlineOrderDetail("W200300200", "id-1", null, null, null, null, 21);
        OrderUtilsB2B.getOnlineOrderDetail("W100200300", "id-2", null, null, null, null, 21);
        // Answers can arrive in either order, so the two events are told apart by order number
        // below. The second number belongs to another user, and its request fails.
        waitFor(() -> details.size() == 2);
        EventBus.getDefault().unregister(this);
        OrderDetailsEventB2B order = details.get(0).getOrderNumber().equals("W200300200") ? details.get(0) : details.get(1);
        OrderDetailsEventB2B other = order == details.get(0) ? details.get(1) : details.get(0);
        assertTrue(order.isSuccess());
        assertFalse(other.isSuccess());
        OrderDetailsVO vo = OrderUtilsB2B.mapOrderDetailsB2BToOrderDetailsB2C(order.getOrderDetailsVOB2B());
        // The number is set on the mapped model before the details screen is filled with it.
        vo.setOrderNumber("W200300200");

        // the order details show it: the payment row lists the tenders, and View Details opens them all
        ActivityController<OrderDetailsActivity> detailsController = Robolectric.buildActivity(OrderDetailsActivity.class).setup();
        OrderDetailsActivity screen = detailsController.get();
        screen.populateData(vo);
        RecyclerView rows = screen.findViewById(R.id.rv_order_details);
        // Only attached rows have views, so the list is scrolled to its last row and the test
        // waits until the View Details button exists.
        rows.scrollToPosition(rows.getAdapter().getItemCount() - 1);
        waitFor(() -> screen.findViewById(R.id.btn_view_details) != null);
        screen.findViewById(R.id.btn_view_details).performClick();
        Intent tenders = shadowOf(screen).getNextStartedActivity();
        assertEquals(OrderTendersDetailsActivity.class.getName(), tenders.getComponent().getClassName());

        // Built from the intent the details screen started, so it shows the tenders that screen
        // passed.
        OrderTendersDetailsActivity list = Robolectric.buildActivity(OrderTendersDetailsActivity.class, tenders).setup().get();
        LinearLayout tenderRows = list.findViewById(R.id.ll_order_tenders);
        // One child per tender: three rows, each showing a card's last four digits.
        assertEquals(3, tenderRows.getChildCount());
        List<String> shown = new ArrayList<>();
        texts(tenderRows, shown);
        assertTrue(shown.containsAll(List.of("- 4242", "- 7788", "- 5100")));
        assertEquals("Order #W200300200", ((TextView) list.findViewById(R.id.tv_order_tenders_order_number)).getText().toString());
        selectorController.pause().stop().destroy();
        detailsController.pause().stop().destroy();
    }
}
