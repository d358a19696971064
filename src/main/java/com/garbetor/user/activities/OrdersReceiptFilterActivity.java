/*
 * Lets the user edit a FilterCriteria object passed in through the launching intent and sends the
 * edited object back as the activity result. onCreate reads the criteria, builds the views and
 * spinners, then restores the previous selections. From then on the spinner listeners and the
 * date-picker callbacks write straight into the shared mFilterCriteria. Order-date position 4
 * shows a custom from/to range; validateCustomDates keeps that range ordered, and setFilterResults
 * refuses to finish until both ends are stored.
 */
package com.garbetor.user.activities;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatSpinner;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;

import com.garbetor.R;
import com.garbetor.core.activities.AbstractActivity;
import com.garbetor.core.analytics.AnalyticsDataLayer;
import com.garbetor.core.analytics.AnalyticsModel;
import com.garbetor.core.utils.DateUtils;
import com.garbetor.core.utils.StringUtils;
import com.garbetor.user.model.FilterCriteria;

import java.text.SimpleDateFormat;
import java.util.Calendar;

/**
 * This activity is used to display filtering options for orders receipt
 */
public class OrdersReceiptFilterActivity extends AbstractActivity {


    private AppCompatSpinner sortSpinner;

    private AppCompatSpinner orderDateSpinner;
    private ArrayAdapter<CharSequence> orderDateAdapter;

    private ArrayAdapter<CharSequence> sortAdapter;
    private TextView tvFilterResults;

    private ConstraintLayout clCustomDate;
    private Button btnFromDate;
    private Button btnToDate;
    private TextView txtVwFrom;
    private TextView txtVwTo;

    private Bundle args;
    /**
     * The single criteria object edited in place by every listener and returned as-is by
     * setFilterResults, so any change made here reaches the caller.
     */
    private FilterCriteria mFilterCriteria;
    /**
     * Replaced on every date-button click; the Done button calls whatever listener is stored here
     * at the time it is pressed.
     */
    private DatePickerDialog.OnDateSetListener datePickerListener;

    private RelativeLayout refineLayout;
    private ConstraintLayout inStoreToolBar;
    private AppCompatImageButton inStorebackButton;
    private TextView inStoreToolBarTitle;
    private boolean isFromInstoreMode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_filter);
        // The caller must supply this bundle with a FILTER_CRITERIA entry; every later method
        // dereferences mFilterCriteria without a null check.
        args = getIntent().getBundleExtra("BUNDLE_ORDERS_RECEIPTS");
        mFilterCriteria = (FilterCriteria) args.getSerializable("FILTER_CRITERIA");
        if (getIntent().getExtras() != null) {
            isFromInstoreMode = getIntent().getBooleanExtra("IS_FROM_INSTORE", false);
        }
        // initViews must run before initFilters, which selects spinner items and sets button text
        // on the fields assigned there.
        initViews();
        initFilters();
        if (isFromInstoreMode) {
            populateInStoreModeViews();
        } else {
            inStoreToolBar.setVisibility(View.GONE);
            setToolBarTitle(getString(R.string.filter_title));
        }
        // A missing request-code extra falls back to 9897, so it is tracked as the order-summary
        // filter.
        if (getIntent().getIntExtra("FILTER_REQUESTCODE", 9897) == 9897) {
            AnalyticsModel.category = "maml";
            AnalyticsDataLayer.trackEvent("order summary filter");
        } else {
            AnalyticsModel.category = "maml";
            AnalyticsDataLayer.trackEvent("in-store summary filter");
        }

    }


    /**
     * This method is used to configure the views needed for this filter view
     */
    private void initViews() {
        // The spinner listeners refer to clCustomDate, which is assigned below; they run only on
        // selection events, not while this method builds the views.
        initOrderdateSpinner();
        initSortSpinner();

        tvFilterResults = (TextView) findViewById(R.id.tv_filter_results);

        clCustomDate = (ConstraintLayout) findViewById(R.id.cl_customdate);
        btnFromDate = (Button) findViewById(R.id.bt_from);
        btnToDate = (Button) findViewById(R.id.bt_to);
        txtVwFrom = (TextView) findViewById(R.id.tv_from);
        txtVwTo = (TextView) findViewById(R.id.tv_to);
        inStoreToolBar = findView(R.id.rl_instore_toolbar_toc);
        inStorebackButton = (AppCompatImageButton) findView(R.id.ib_instore_toolbar_back_arrow);
        inStoreToolBarTitle = findView(R.id.tv_instore_toolbar_title);
        refineLayout = (RelativeLayout) findView(R.id.sort_refine_layout);



    }

    /**
     * Handles a click on either the from or the to date button. The picker opens on the date
     * already in that button's "MM/dd/yyyy" text, or on today when the text is empty. The matching
     * heading turns orange while the dialog is open.
     */
    public void onCustomDateClick(final View clickedView) {

        Calendar calendar = Calendar.getInstance();
        if (!(StringUtils.isEmpty(((Button) clickedView).getText().toString()))) {
            calendar.setTime(DateUtils.parseDateWithGivenFormat("MM/dd/yyyy", ((Button) clickedView).getText().toString()));
        }
        if (clickedView.getId() == btnFromDate.getId()) {
            txtVwFrom.setTextColor(ContextCompat.getColor(this, R.color.Orange));
        } else if(clickedView.getId() == btnToDate.getId()) {
            txtVwTo.setTextColor(ContextCompat.getColor(this, R.color.Orange));
        }
        int year=calendar.get(Calendar.YEAR);
        int monthOfYear = calendar.get(Calendar.MONTH);
        int dayOfMonth = calendar.get(Calendar.DAY_OF_MONTH);
        // The dialog is built with the listener field as it is before the reassignment below; the
        // Done handler reads the field itself when pressed.
        final DatePickerDialog  datePickerDialogView = new DatePickerDialog(OrdersReceiptFilterActivity.this, datePickerListener, year, monthOfYear, dayOfMonth);
        // Captures clickedView so that one callback can tell which end of the range is being set.
        datePickerListener = new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                final Calendar selectedDate = Calendar.getInstance();
                selectedDate.set(year, month, dayOfMonth);
                setTitle(DateUtils.formatGivenDate("EEE, MMM dd, yyyy", selectedDate.getTime()));
                if (clickedView.getId() == btnFromDate.getId()) {
                    validateCustomDates(true, year, month, dayOfMonth);
                } else if (clickedView.getId() == btnToDate.getId()) {
                    validateCustomDates(false, year, month, dayOfMonth);
                }
            }
        };
        datePickerDialogView.setButton(DialogInterface.BUTTON_NEGATIVE, "", (DialogInterface.OnClickListener) null);
        // Done reads the picker's current year, month and day and forwards them to the current
        // datePickerListener, which validates them and stores them.
        datePickerDialogView.setButton(DialogInterface.BUTTON_POSITIVE, getString(R.string.done), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                DatePicker datePicker = datePickerDialogView.getDatePicker();
                datePickerListener.onDateSet(datePicker, datePicker.getYear(),
                        datePicker.getMonth(), datePicker.getDayOfMonth());
            }
        });
        // Runs on every dismissal, including after Done, so both headings always return to grey.
        datePickerDialogView.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                removeHighlightDateHeading();
            }
        });
        datePickerDialogView.show();

    }
    /**
     * This Method is used to Validate From and To Dates
     */
    private void validateCustomDates(boolean isFromDateEditing, int year, int month, int dayOfMonth) {
        // Uses the same pattern used to parse the button text, so a stored date can be read back
        // by compareFromToDates.
        SimpleDateFormat dateFormat = new SimpleDateFormat("MM/dd/yyyy");
        Calendar _dateCalendar = Calendar.getInstance();
        _dateCalendar.set(year, month, dayOfMonth);
        String selectedDate = dateFormat.format(_dateCalendar.getTime());
        // When the other end is still blank, the chosen date is shown but only the opposite end is
        // cleared in the criteria. The range then stays incomplete, and setFilterResults rejects
        // it until both ends are chosen.
        if (isFromDateEditing && StringUtils.isEmpty(btnToDate.getText().toString())) {
            btnFromDate.setText(selectedDate);
            mFilterCriteria.setCustomToDate(null);
        } else if (!isFromDateEditing && StringUtils.isEmpty(btnFromDate.getText().toString())) {
            btnToDate.setText(selectedDate);
            mFilterCriteria.setCustomFromDate(null);
        } else if (isFromDateEditing && compareFromToDates(selectedDate, btnToDate.getText().toString())) {
            btnFromDate.setText(selectedDate);
            setFromToCustomDates();
        } else if (!isFromDateEditing && compareFromToDates(btnFromDate.getText().toString(), selectedDate)) {
            btnToDate.setText(selectedDate);
            setFromToCustomDates();
        } else {
            // A rejected date leaves both the button text and the criteria unchanged.
            Toast.makeText(OrdersReceiptFilterActivity.this, getString(R.string.to_date_before_from), Toast.LENGTH_LONG).show();
        }
    }
    /**
     * This method is useed to set From and to Dates
     */
    private void setFromToCustomDates() {
        // Copies both button texts, in "MM/dd/yyyy" form, into the criteria as one ordered pair.
        mFilterCriteria.setCustomFromDate(btnFromDate.getText().toString());
        mFilterCriteria.setCustomToDate(btnToDate.getText().toString());
    }
    /**
     * This method is used to initialize all the spinner data based on previously selected Filters
     */
    private void initFilters() {
        // Selections are restored by position, so they depend on the array order matching the
        // order used when the indices were saved.
        sortSpinner.setSelection(mFilterCriteria.getSortByIndex());
        orderDateSpinner.setSelection(mFilterCriteria.getOrderDateIndex());
        // Custom dates are shown again only when position 4 was the saved order-date choice.
        if (mFilterCriteria.getOrderDateIndex() == 4) {
            btnFromDate.setText(mFilterCriteria.getCustomFromDate());
            btnToDate.setText(mFilterCriteria.getCustomToDate());
        }
    }

    /**
     * This method is used to initialize sort by spinner
     */
    private void initSortSpinner() {
        sortSpinner = findView(R.id.spinner_sortby);
        // The filter type picks which sort array is shown: 9897 uses the online-orders list, and
        // any other value uses the in-store list.
        if (mFilterCriteria.getFilterType() == 9897) {
            sortAdapter = ArrayAdapter.createFromResource(this, R.array.sort_online_orders_array, android.R.layout.simple_spinner_item);
        } else {
            sortAdapter = ArrayAdapter.createFromResource(this, R.array.sort_orders_instore_array, android.R.layout.simple_spinner_item);
        }
        sortAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        sortSpinner.setAdapter(sortAdapter);
        sortSpinner.setSelected(true);
        sortSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Only the position is stored, not the label, so reordering either sort array
                // changes what a saved index means.
                mFilterCriteria.setSortByIndex(position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    /**
     * This method is used to initialize order date spinner
     */
    private void initOrderdateSpinner() {
        orderDateSpinner = findView(R.id.spinner_orderdate);
        orderDateAdapter = ArrayAdapter.createFromResource(this, R.array.orderdate_array, android.R.layout.simple_spinner_item);
        orderDateAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        orderDateSpinner.setAdapter(orderDateAdapter);
        orderDateSpinner.setSelected(true);
        orderDateSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                mFilterCriteria.setOrderDateIndex(position);
                // Position 4 shows the custom range panel. Other positions hide it but leave any
                // custom dates already in the criteria.
                if (position == 4) {
                    clCustomDate.setVisibility(View.VISIBLE);
                } else {
                    clCustomDate.setVisibility(View.GONE);
                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    /**
     * This method is to set filter results to the result intent and finish the activity
     */
    public void setFilterResults(View view) {
        // With position 4 chosen, both custom dates must be non-null. The first-pick branch of
        // validateCustomDates leaves one of them null, so a single chosen date blocks submission
        // here.
        if (mFilterCriteria.getOrderDateIndex() == 4 && (mFilterCriteria.getCustomToDate() == null || mFilterCriteria.getCustomFromDate() == null)) {
            Toast.makeText(OrdersReceiptFilterActivity.this, getString(R.string.from_to_date_not_entered), Toast.LENGTH_LONG).show();
        } else {
            // Marks the result as a real filter rather than a cleared one before it is returned.
            mFilterCriteria.setClearAllFilter(false);
            Intent filterIntent = new Intent();
            filterIntent.putExtra("FILTER_CRITERIA", mFilterCriteria);
            // Returns the edited criteria to the caller under result code 9895.
            setResult(9895, filterIntent);
            finish();

        }
    }

    /**
     * This Method is used to remove color heading of date when selected
     */
    private void removeHighlightDateHeading() {
        txtVwTo.setTextColor(ContextCompat.getColor(this, R.color.Grey));
        txtVwFrom.setTextColor(ContextCompat.getColor(this, R.color.Grey));
    }
    /**
     * This method is used to compare from and to dates
     * returns true if from date is not after to date
     */
    public boolean compareFromToDates(String fromDateString, String toDateString) {
        // Parses both strings with the same pattern; a negative or zero comparison means from is
        // not after to.
        return  DateUtils.parseDateWithGivenFormat("MM/dd/yyyy", fromDateString).compareTo(DateUtils.parseDateWithGivenFormat("MM/dd/yyyy", toDateString)) <= 0;
    }

    /**
     * This method is used to populate in store mode views.
     */
    private void populateInStoreModeViews() {
        // The base toolbar is hidden only when it exists; the in-store toolbar takes its place and
        // its back arrow acts like the system back.
        if (toolbar != null) {
            toolbar.setVisibility(View.GONE);
        }
        // Removes the layout's padding in in-store mode, alongside the toolbar swap.
        refineLayout.setPadding(0, 0, 0,0);
        inStoreToolBar.setVisibility(View.VISIBLE);
        inStoreToolBarTitle.setText(getString(R.string.filter_title));
        inStorebackButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    @Override
    public boolean shouldShowBottomNavigationView() {
        // Keeps the bottom navigation hidden on this screen.
        return false;
    }
}
