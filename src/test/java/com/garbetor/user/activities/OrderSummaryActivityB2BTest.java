package com.garbetor.user.activities;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.garbetor.Environment;
import com.garbetor.R;
import com.garbetor.core.models.ApplicationConfig;
import com.garbetor.startup.network.appconfig.response.AppConfigData;
import com.garbetor.user.auth.THDAuthUtils;
import com.garbetor.user.auth.multiaccount.AccountSelectorActivity;
import com.garbetor.user.model.UserSession;
import com.google.gson.Gson;
import com.squareup.picasso.PicassoProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class OrderSummaryActivityB2BTest {

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 1200 && !done.getAsBoolean(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        assertTrue(done.getAsBoolean());
    }

    private static void texts(View view, List<String> into) {
        if (view.getVisibility() == View.VISIBLE && view instanceof TextView) {
            into.add(((TextView) view).getText().toString());
        } else if (view.getVisibility() == View.VISIBLE && view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), into);
            }
        }
    }

    private static List<String> shown(View list) {
        List<String> all = new ArrayList<>();
        texts(list, all);
        return all;
    }

    private static void typeJobName(View row, String name) {
        row.findViewById(R.id.textJobName).performClick();
        EditText edit = row.findViewById(R.id.editJobName);
        edit.setText(name);
        edit.onEditorAction(EditorInfo.IME_ACTION_DONE);
    }

    @Test
    public void businessUsersOrdersListOpensAnOrderAndNamesItsJob() throws Exception {
        System.setProperty(Environment.BASE_URL_SETTING, StubServer.start());
        Robolectric.setupContentProvider(PicassoProvider.class, "com.garbetor.com.squareup.picasso");
        ApplicationConfig.getInstance().setAppConfigData(new Gson().fromJson("{\"orderSummaryPageCount\":3,\"features\":{\"NativeB2BOrders\":true}}", AppConfigData.class));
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
        selectorController.pause().stop().destroy();

        // the orders list sends a business user to the business orders
        ActivityController<OrdersSummaryActivity> ordersController = Robolectric.buildActivity(OrdersSummaryActivity.class, new Intent()
                .putExtra("ORDER_TYPE", "B2C").putExtra("KEY_IS_ONLINE_ORDERS_SELECTED", true)).setup();
        Intent b2b = shadowOf(ordersController.get()).getNextStartedActivity();
        assertEquals(OrderSummaryActivityB2B.class.getName(), b2b.getComponent().getClassName());
        ordersController.pause().stop().destroy();
        ActivityController<OrderSummaryActivityB2B> controller = Robolectric.buildActivity(OrderSummaryActivityB2B.class, b2b).setup();
        OrderSummaryActivityB2B screen = controller.get();
        RecyclerView list = screen.findViewById(R.id.ordersRecyclerViewB2B);
        waitFor(() -> shown(list).contains("Order #W200300200"));
        assertTrue(shown(list).containsAll(List.of("$430.00", "Items Purchased (12)", "Add to Job")));

        // a name with characters that a job name can't hold is refused; a plain one is saved and shown
        View row = list.getChildAt(0);
        typeJobName(row, "Deck #4 | rear");
        assertEquals(screen.getString(R.string.orders_job_name_validation_error), ((TextView) row.findViewById(R.id.textErrorMessage)).getText().toString());
        typeJobName(row, "Deck rebuild");
        waitFor(() -> shown(list).contains("Deck rebuild"));

        // the order opens its details
        row.performClick();
        Intent details = shadowOf(screen).getNextStartedActivity();
        assertEquals(OrderDetailsActivity.class.getName(), details.getComponent().getClassName());
        assertEquals("W200300200", details.getStringExtra("ORDER_NUMBER"));
        assertEquals("B2B", details.getStringExtra("ORDER_TYPE"));
        controller.pause().stop().destroy();
    }
}
