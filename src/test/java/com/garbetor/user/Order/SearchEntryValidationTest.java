/*
 * Checks the search entry dialog's presenter with a fake view that only records what the presenter
 * tells it. Each test builds a presenter around the validator that B2BSearchValidatorFactory
 * chooses for a search type, feeds it typed text and button clicks, and then reads back the error,
 * hint, keyboard type or search the view received. Robolectric supplies the app's real string
 * resources, so the expected messages are the same ones the validators show.
 */
package com.garbetor.user.Order;

import android.content.res.Resources;
import android.text.InputType;

import com.garbetor.R;
import com.garbetor.user.Order.searchboxview.B2BSearchEntryDialogContract;
import com.garbetor.user.Order.searchboxview.B2BSearchEntryDialogPresenter;
import com.garbetor.user.Order.searchboxview.validators.B2BSearchValidatorFactory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

@RunWith(RobolectricTestRunner.class)
public class SearchEntryValidationTest {

    /**
     * These are the application's own resources, so the expected strings come from the same source
     * as the presenter's messages.
     */
    private final Resources resources = RuntimeEnvironment.getApplication().getResources();

    /** What the search entry dialog was told: its error line, hint, keyboard and the search it started. */
    private static class Entry implements B2BSearchEntryDialogContract.View {
        String error;
        String search;
        int inputType;
        String hint;
        public void initView() { }
        public void showKeyBoard() { }
        public void setTitle(String title) { }
        public void setHint(String hint) { this.hint = hint; }
        public void setError(String error) { this.error = error; }
        public void clearError() { error = null; }
        public void dismissDialog() { }
        /**
         * Only typeForApi and the criteria are kept, joined by a colon; the display type is
         * dropped.
         */
        public void initiateSearch(String type, String typeForApi, String criteria) { search = typeForApi + ":" + criteria; }
        public void setEditorInputType(int inputType) { this.inputType = inputType; }
        public void setCurrentSearchTerm(String searchTerm) { }
    }

    private B2BSearchEntryDialogPresenter presenter(Entry view, String apiType, boolean proXtraDollar) {
        // The same apiType is passed as both the type and the API type, with an empty last
        // argument.
        B2BSearchEntryDialogPresenter presenter = new B2BSearchEntryDialogPresenter(view,
                new B2BSearchValidatorFactory(resources).getValidator(apiType, proXtraDollar), apiType, apiType, "");
        // onViewCreated is what pushes the hint and input type to the view, so it runs before any
        // assertion.
        presenter.onViewCreated();
        return presenter;
    }

    @Test
    public void orderNumberSearchRefusesAMalformedNumberAndSearchesAValidOne() {
        Entry view = new Entry();
        B2BSearchEntryDialogPresenter presenter = presenter(view, "orderNumber", false);
        assertEquals(resources.getString(R.string.orders_search_hint_order_number), view.hint);
        // The lowercase "w123" is refused, and no search is started.
        presenter.onSearchButtonClicked("w123");
        assertEquals(resources.getString(R.string.orders_search_validation_order_number), view.error);
        assertNull(view.search);
        // Typing clears the error line before anything is searched.
        presenter.onSearchTextEntered("W123");
        assertNull(view.error);
        presenter.onSearchButtonClicked("W123");
        assertEquals("orderNumber:W123", view.search);
    }

    @Test
    public void eachTypeChecksItsOwnFormat() {
        Entry store = new Entry();
        B2BSearchEntryDialogPresenter storePresenter = presenter(store, "storeNumber", false);
        assertEquals(InputType.TYPE_CLASS_NUMBER, store.inputType);
        // Two digits are refused as a store number.
        storePresenter.onSearchButtonClicked("12");
        assertEquals(resources.getString(R.string.orders_search_validation_store_number), store.error);
        // Three digits pass, and the search is sent with a leading zero, as 0121.
        storePresenter.onSearchButtonClicked("121");
        assertEquals("storeNumber:0121", store.search);

        Entry amount = new Entry();
        B2BSearchEntryDialogPresenter amountPresenter = presenter(amount, "totalAmount", false);
        // "25" is refused, while "-25.00", negative and with two decimals, is accepted unchanged.
        amountPresenter.onSearchButtonClicked("25");
        assertEquals(resources.getString(R.string.orders_search_validation_total_amount), amount.error);
        amountPresenter.onSearchButtonClicked("-25.00");
        assertEquals("totalAmount:-25.00", amount.search);

        Entry tag = new Entry();
        // The spaces are kept in the criteria that are sent.
        presenter(tag, "THDKeyTag", false).onSearchButtonClicked("123 456 789 012");
        assertEquals("THDKeyTag:123 456 789 012", tag.search);

        Entry dollars = new Entry();
        // With proXtraDollar set, the giftCard type uses the Pro Xtra dollar check, which refuses
        // "12345".
        presenter(dollars, "giftCard", true).onSearchButtonClicked("12345");
        assertEquals(resources.getString(R.string.orders_search_validation_pro_xtra_dollar), dollars.error);

        // types are matched exactly: another spelling takes the default check
        Entry other = new Entry();
        // Empty input under an unmatched type gets the default check's literal message rather than
        // a string resource.
        presenter(other, "PoJobName", false).onSearchButtonClicked("");
        assertEquals("Please enter a valid search criteria", other.error);
    }
}
