/*
 * Checks the custom date rules of the online orders filter screen. Both dates are required and the
 * end can't come before the start; only then does the screen finish with its result. Dates are
 * picked through the real date picker dialog, and the returned FilterCriteria is read back from
 * the shadow activity.
 */
package com.garbetor.user.activities;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.Spinner;

import com.garbetor.R;
import com.garbetor.user.model.FilterCriteria;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class OrdersReceiptFilterActivityTest {

    /** Picks a date in the date picker that a date button opens, as a user would. */
    private static void pickDate(OrdersReceiptFilterActivity filter, int buttonId, int year, int month, int day) {
        // Each call opens a fresh picker from the button and takes the latest dialog. The month is
        // zero-based as in DatePicker, so month 0 shows as 01. Idling lets the date handling run
        // before callers check the button or the toast.
        filter.findViewById(buttonId).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.getDatePicker().updateDate(year, month, day);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void customDatesMustBeInOrderAndBothGivenBeforeTheFilterIsReturned() {
        // as the online orders list opens it
        Bundle bundle = new Bundle();
        // The criteria and the request code extra use the same code.
        bundle.putSerializable("FILTER_CRITERIA", new FilterCriteria(9897));
        Intent intent = new Intent().putExtra("IS_FROM_INSTORE", false).putExtra("FILTER_REQUESTCODE", 9897)
                .putExtra("BUNDLE_ORDERS_RECEIPTS", bundle);
        OrdersReceiptFilterActivity filter = Robolectric.buildActivity(OrdersReceiptFilterActivity.class, intent).setup().get();
        // IS_FROM_INSTORE false hides the in-store toolbar, and the sort spinner starts at the
        // first online sort option.
        assertEquals(View.GONE, filter.findViewById(R.id.rl_instore_toolbar_toc).getVisibility());
        Spinner sort = filter.findViewById(R.id.spinner_sortby);
        assertEquals(filter.getResources().getStringArray(R.array.sort_online_orders_array)[0], sort.getSelectedItem());
        sort.setSelection(2);
        ((Spinner) filter.findViewById(R.id.spinner_orderdate)).setSelection(4);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, filter.findViewById(R.id.cl_customdate).getVisibility());

        // Applying with neither date given shows a toast and keeps the screen open.
        filter.findViewById(R.id.tv_filter_results).performClick();
        assertEquals(filter.getString(R.string.from_to_date_not_entered), ShadowToast.getTextOfLatestToast());
        assertFalse(filter.isFinishing());

        pickDate(filter, R.id.bt_from, 2026, 0, 10);
        assertEquals("01/10/2026", ((Button) filter.findViewById(R.id.bt_from)).getText().toString());
        // An end date before the start is refused with a toast, and the end button is cleared.
        pickDate(filter, R.id.bt_to, 2026, 0, 5);
        assertEquals(filter.getString(R.string.to_date_before_from), ShadowToast.getTextOfLatestToast());
        assertEquals("", ((Button) filter.findViewById(R.id.bt_to)).getText().toString());
        pickDate(filter, R.id.bt_to, 2026, 0, 20);

        // With both dates in order, the screen finishes with result code 9895. It returns the
        // chosen indices and both dates in MM/dd/yyyy form.
        filter.findViewById(R.id.tv_filter_results).performClick();
        assertTrue(filter.isFinishing());
        assertEquals(9895, shadowOf(filter).getResultCode());
        FilterCriteria result = (FilterCriteria) shadowOf(filter).getResultIntent().getSerializableExtra("FILTER_CRITERIA");
        assertEquals(2, result.getSortByIndex());
        assertEquals(4, result.getOrderDateIndex());
        assertEquals("01/10/2026", result.getCustomFromDate());
        assertEquals("01/20/2026", result.getCustomToDate());
    }
}
