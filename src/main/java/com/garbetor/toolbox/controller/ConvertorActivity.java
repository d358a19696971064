/*
 * Converts a number typed by the user from one unit to another in five categories: area, length,
 * mass, temperature and volume. It shows the result and lets the user save it under a name. All
 * state lives in the static mConvertorVO, so every instance of this activity sees the same values.
 * The input screen starts a second instance of this same activity for the results step, and
 * onCreate reads currentTabStep to pick which main ViewFlipper child to show. A conversion starts
 * from a spinner change or the Done/Enter key, goes through performMeasurementConversion to a
 * per-category method, then to a factor lookup or the temperature formulas, and ends in
 * setConversionResult. initConvertorGUI must run before anything else that touches a view field.
 */
package com.garbetor.toolbox.controller;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ToggleButton;
import android.widget.ViewFlipper;

import androidx.appcompat.widget.AppCompatSpinner;

import com.garbetor.R;
import com.garbetor.core.fragments.dialogs.MaterialInfoDialog;
import com.garbetor.core.utils.logging.AppLogger;
import com.garbetor.toolbox.model.ConvertorVO;
import com.garbetor.toolbox.model.ResultSavedVO;
import com.garbetor.toolbox.utilities.CalculatorUtilities;
import com.garbetor.toolbox.utilities.ConvertorUtilities;

import java.math.BigDecimal;
import java.text.DecimalFormat;

/**
 * The names deleteIntent, REQ_DELETE_HISTORY, checkResultName, showExstingNameDialog, dateFormat,
 * startActivityAnimation and AnimationTypes are not declared here and come through
 * ToolboxBaseActivity.
 */
public class ConvertorActivity extends ToolboxBaseActivity {
    /**
     * The first field is the number the user types; the second shows the converted value and is
     * written only by setConversionResult or cleared.
     */
    private EditText toolbox_converter_meaurement_ET, toolbox_converter_conversion_ET;
    /**
     * There is one toggle per category; setMeasurementToggles and initMeasurementToggles uncheck
     * all five, then check only the one matching meaurementType.
     */
    private ToggleButton toolbox_convertor_length_toggle_BV, toolbox_convertor_area_toggle_BV, toolbox_convertor_mass_toggle_BV, toolbox_convertor_temp_toggle_BV, toolbox_convertor_volume_toggle_BV;
    /**
     * Each category has a from/to spinner pair. Their item labels, lowercased, form the lookup key
     * for the conversion factor, and their positions are stored in the VO so they can be restored.
     */
    private AppCompatSpinner toolbox_converter_spinner_area_to_SV, toolbox_converter_spinner_area_from_SV;
    private AppCompatSpinner toolbox_converter_spinner_length_to_SV, toolbox_converter_spinner_length_from_SV;
    private AppCompatSpinner toolbox_converter_spinner_mass_to_SV, toolbox_converter_spinner_mass_from_SV;
    private AppCompatSpinner toolbox_converter_spinner_temp_to_SV, toolbox_converter_spinner_temp_from_SV;
    private AppCompatSpinner toolbox_converter_spinner_volume_to_SV, toolbox_converter_spinner_volume_from_SV;
    /**
     * toolbox_convertorFlipper holds one child per category, in this order: 0 area, 1 length, 2
     * mass, 3 temp, 4 volume. The same indexes are used in setMeasurementToggles and
     * initMeasurementToggles.
     */
    private ViewFlipper toolbox_convertor_main_VF,        // 0=> main calculator view, 1=> results view
            toolbox_convertorFlipper;
    private Button toolbox_converter_SAVE_BV, toolbox_tools_converter_USEINC_BV, toolbox_tools_converter_results_save_BV, toolbox_tools_converter_DELSR_DONE_BV;
    private LinearLayout toolbox_tools_converter_results_saved_buttongroup_LL, toolbox_tools_converter_results_saveresults_section_LL;
    private EditText toolbox_tools_converter_results_saveresults_ET;
    private TextView toolbox_tools_converters_results_conversionvalue, toolbox_tools_converter_results_conversionType, toolbox_tools_converter_results_saveddate, tools_converter_results_inputvalue, toolbox_tools_converter_results_savedName_TV;
    /**
     * This is static, so it outlives any one instance. The results instance reads what the input
     * instance wrote, and onCreate replaces it when the intent carries "_convertorVO_saved".
     */
    public static ConvertorVO mConvertorVO = new ConvertorVO();
    String mConverstionTable[][] = new String[10][10];
    /**
     * This is set in onCreate to the most recently created instance and handed out by getInstance.
     */
    private static Context mContext;
    public void hideKeyBoard() {
        CalculatorUtilities.hideSoftKeyboard(this);
    }

    /**
     * Walks the view tree depth first from the given root. It attaches a touch listener to every
     * view except EditTexts, so tapping anywhere outside a text box hides the soft keyboard.
     */
    public void setupUI(View view) {

        //Set up touch listener for non-text box views to hide keyboard.
        if (!(view instanceof EditText)) {

            view.setOnTouchListener(new View.OnTouchListener() {

                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    hideKeyBoard();
                    // Returning false leaves the touch unconsumed, so buttons, toggles and
                    // spinners still receive their normal clicks after the keyboard is hidden.
                    return false;
                }

            });
        }

        //If a layout container, iterate over children and seed recursion.
        if (view instanceof ViewGroup) {

            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {

                View innerView = ((ViewGroup) view).getChildAt(i);

                // Container views also get their own listener above, because only EditText is
                // excluded; each child is then handled the same way.
                setupUI(innerView);
            }
        }
    }
    /**
     * The steps run in this order: bind views and listeners, restore a saved VO if one was passed,
     * choose the input or results screen from the VO, then recompute the conversion from whatever
     * text the input field now holds.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.toolbox_convertor);
        // setupUI runs before initConvertorGUI, so the keyboard-hiding listeners are in place
        // before any field is bound.
        setupUI(findViewById(R.id.toolbox_tools_converter_parent_LL));
        mContext = this;
        toolbox_convertorFlipper = (ViewFlipper) findViewById(R.id.toolbox_convertor_VF);
        // The category flipper starts on area; initMeasurementToggles moves it to the saved
        // category when a VO is restored.
        toolbox_convertorFlipper.setDisplayedChild(0);

        Intent intent = getIntent();
        String isFromInstore = intent.getStringExtra("isFromInstore");
        if (isFromInstore != null) {
            if (isFromInstore.equalsIgnoreCase("true")) {
            }
        }
        // This must come before initMeasurementToggles and the results setup, because those use
        // the view fields that are assigned here.
        initConvertorGUI();
        if (intent.hasExtra("_convertorVO_saved")) {
            // The deserialized VO replaces the shared static one, so everything after this,
            // including the results screen, reflects the saved result.
            mConvertorVO = (ConvertorVO) intent.getSerializableExtra("_convertorVO_saved");
            initMeasurementToggles();
        }

        // "results" is written by loadNext just before it launches this activity again. This is
        // how the second instance knows it is the results step and not a fresh input screen.
        if (mConvertorVO.currentTabStep.equalsIgnoreCase("results")) {
            updateTextFieldCalcValues();
            toolbox_convertor_main_VF.setDisplayedChild(1);

            // "inprocess" shows the name-entry section; "saved" shows the saved name and its
            // button group. Any other state leaves the results widgets as the layout defines them.
            if (mConvertorVO.currentSavedState.equalsIgnoreCase("inprocess"))
                initResultsGUI_SaveInProcess();
            else if (mConvertorVO.currentSavedState.equalsIgnoreCase("saved"))
                initResultsGUI_SavedView();
        } else {
            toolbox_convertor_main_VF.setDisplayedChild(0);
        }

        // For a restored VO, initMeasurementToggles has already put measurementDisplayValue into
        // the input field, so the conversion is recomputed here and the save button is enabled
        // from it.
        String measuremantString = toolbox_converter_meaurement_ET.getText().toString();
        if (measuremantString != null && measuremantString.trim().length() > 0) {
            performMeasurementConversion();
            enableSaveButton(true);
        } else {
            toolbox_converter_conversion_ET.setText("");
            enableSaveButton(false);

        }
    }

    /**
     * Shows the section where the user types a name for the result; this is the results screen's
     * first save stage.
     */
    public void initResultsGUI_SaveInProcess() {
        toolbox_tools_converter_results_saveresults_section_LL.setVisibility(View.VISIBLE);
    }

    /**
     * Switches the results screen to its saved look: it hides the save button and name entry and
     * shows the stored resultName with the saved-result buttons.
     */
    public void initResultsGUI_SavedView() {
        toolbox_tools_converter_results_save_BV.setVisibility(View.GONE);
        toolbox_tools_converter_results_saved_buttongroup_LL.setVisibility(View.VISIBLE);
        toolbox_tools_converter_results_savedName_TV.setVisibility(View.VISIBLE);
        toolbox_tools_converter_results_saveresults_section_LL.setVisibility(View.GONE);
        toolbox_tools_converter_results_savedName_TV.setText(mConvertorVO.resultName);
    }


    /**
     * Shows a single-button message dialog with identifier 14 that the user cannot cancel by
     * touching outside or pressing back. Its click callback only dismisses it.
     */
    private void showAlertDialog(String alert_message1) {

        Bundle args = new Bundle();
        args.putString("DIALOG TITLE", null);
        args.putString("DIALOG_TEXT", alert_message1);
        args.putString("POSITIVE_BUTTON_TEXT", getString(R.string.ok));
        args.putString("NEGATIVE_BUTTON_TEXT", null);
        args.putInt("DIALOG_IDENTIFIER", 14);
        args.putBoolean("IS_CANCELABLE", false);
        args.putBoolean("DIALOG_STACKABLE", false);

        final MaterialInfoDialog iDialog = MaterialInfoDialog.newInstance(args);
        iDialog.show(getSupportFragmentManager(), String.valueOf(14));
        AppLogger.d(this.getClass().getSimpleName(), this.getClass().getSimpleName() + " showDialog");
        iDialog.setDialogClickListener(new MaterialInfoDialog.DialogClickedCallBack() {
            @Override
            public void onDialogClicked(int pWhich, Bundle pExtras) {
                iDialog.dismiss();
            }
        });
    }

    /**
     * Save runs in two stages, chosen by which main flipper child is visible. On the input screen
     * (child 0) it marks the VO "inprocess", stamps the date and time, and opens the results
     * screen. On the results screen it validates the typed name and stores the result.
     */
    public void processSaveButton(View vw) {
        if (toolbox_convertor_main_VF.getDisplayedChild() == 0)
        {
            // With no converted value there is nothing to save, so the tap is ignored.
            if (toolbox_converter_conversion_ET.getText().toString().length() < 1) {
                return;
            }
            mConvertorVO.currentSavedState = "inprocess";
            mConvertorVO.resultSavedDateStamp = CalculatorUtilities.getToolDateStamp();
            mConvertorVO.resultSavedTimeStamp = CalculatorUtilities.getToolTimeStamp();
            loadNext(200);
        } else {
            // An empty name stops the save with a message. Note that a name made only of spaces
            // passes this check, because it is not trimmed.
            if (toolbox_tools_converter_results_saveresults_ET.getText().toString().length() <= 0) {
                showAlertDialog("Please enter a valid name.");
                return;
            }

            mConvertorVO.resultName = toolbox_tools_converter_results_saveresults_ET.getText().toString();
            // When checkResultName accepts the name, the result is stored under that name as its
            // key. Otherwise the existing-name dialog is shown and nothing is stored.
            if (checkResultName(mConvertorVO.resultName)) {
                mConvertorVO.currentSavedState = "saved";
                mConvertorVO.resultSavedDateStamp = CalculatorUtilities.getToolDateStamp();
                mConvertorVO.resultSavedTimeStamp = CalculatorUtilities.getToolTimeStamp();
                mConvertorVO.resultToolName = "Converter Tool";
                mConvertorVO.resultKeyName = mConvertorVO.resultName;

                // The saved record copies the name, tool name and time stamps from the VO and
                // holds the VO itself, so the full conversion can be restored later through the
                // "_convertorVO_saved" extra.
                ResultSavedVO tSavedResultVO = new ResultSavedVO();
                tSavedResultVO.resultName = mConvertorVO.resultName;
                tSavedResultVO.converterVO = mConvertorVO;
                tSavedResultVO.resultKeyName = tSavedResultVO.resultName;
                tSavedResultVO.resultToolName = mConvertorVO.resultToolName;
                tSavedResultVO.resultSavedDateStamp = mConvertorVO.resultSavedDateStamp;
                tSavedResultVO.resultSavedTimeStamp = mConvertorVO.resultSavedTimeStamp;
                CalculatorUtilities.saveResultVO(tSavedResultVO, tSavedResultVO.resultKeyName, this);

                Intent calcHomeIntent = new Intent(this, ToolboxActivity.class);
                calcHomeIntent.putExtra("_showResults", "true");
                calcHomeIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                Intent intent = new Intent();
                // Result code 34543 makes the input-screen instance, which started this one with
                // startActivityForResult, finish itself in onActivityResult. Both screens close
                // and the toolbox home opens with its results list.
                this.setResult(34543, intent);
                this.finish();
                this.startActivity(calcHomeIntent);
            } else {
                showExstingNameDialog();
            }
        }
    }

    /**
     * Opens a fresh input screen preloaded with the current conversion. The state is set to
     * "unsaved" and the step to "dimensions" before startActivity, so the new instance's onCreate
     * sees a step other than "results" and shows child 0.
     */
    public void processUseInNewCalcButton(View vw) {
        Intent intent = new Intent(this, ConvertorActivity.class);
        intent.putExtra("_convertorVO_saved", mConvertorVO);
        mConvertorVO.currentSavedState = "unsaved";
        mConvertorVO.currentTabStep = "dimensions";
        startActivity(intent);
    }

    /**
     * Passes the saved name to the shared delete intent as its title before the base class handles
     * the tap. A confirmed delete comes back through onActivityResult with REQ_DELETE_HISTORY and
     * leads to the no-argument overload below.
     */
    @Override
    public void processDeleteSavedResultsButton(View v) {
        deleteIntent.putExtra("title", mConvertorVO.resultName);
        super.processDeleteSavedResultsButton(v);
    }

    /**
     * Removes the stored result by resultKeyName, which processSaveButton set equal to the name.
     * It then returns to the toolbox home the same way a save does, including result code 34543.
     */
    public void processDeleteSavedResultsButton() {
        CalculatorUtilities.removeSavedVO(mConvertorVO.resultKeyName, this);
        // startIntent
        Intent calcHomeIntent = new Intent(this, ToolboxActivity.class);
        calcHomeIntent.putExtra("_showResults", "true");
        Intent intent = new Intent();
        calcHomeIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        this.setResult(34543, intent);
        this.finish();
        this.startActivity(calcHomeIntent);
    }

    /**
     * Restores the whole input screen from mConvertorVO: the category toggle, the category flipper
     * child, both spinner positions and both text fields. It then refreshes the results labels.
     */
    public void initMeasurementToggles() {
        toolbox_convertor_length_toggle_BV.setChecked(false);
        toolbox_convertor_area_toggle_BV.setChecked(false);
        toolbox_convertor_mass_toggle_BV.setChecked(false);
        toolbox_convertor_temp_toggle_BV.setChecked(false);
        toolbox_convertor_volume_toggle_BV.setChecked(false);

        if (mConvertorVO.meaurementType.equalsIgnoreCase("area")) {
            toolbox_convertor_area_toggle_BV.setChecked(true);
            toolbox_convertorFlipper.setDisplayedChild(0);
            // from_spinnerValue and to_spinnerValue are positions, not labels. They were recorded
            // by the perform*Conversion methods for this same category.
            toolbox_converter_spinner_area_from_SV.setSelection(mConvertorVO.from_spinnerValue);
            toolbox_converter_spinner_area_to_SV.setSelection(mConvertorVO.to_spinnerValue);
        } else if (mConvertorVO.meaurementType.equalsIgnoreCase("length")) {
            toolbox_convertor_length_toggle_BV.setChecked(true);
            toolbox_convertorFlipper.setDisplayedChild(1);
            toolbox_converter_spinner_length_from_SV.setSelection(mConvertorVO.from_spinnerValue);
            toolbox_converter_spinner_length_to_SV.setSelection(mConvertorVO.to_spinnerValue);
        } else if (mConvertorVO.meaurementType.equalsIgnoreCase("mass")) {
            toolbox_convertor_mass_toggle_BV.setChecked(true);
            toolbox_convertorFlipper.setDisplayedChild(2);
            toolbox_converter_spinner_mass_from_SV.setSelection(mConvertorVO.from_spinnerValue);
            toolbox_converter_spinner_mass_to_SV.setSelection(mConvertorVO.to_spinnerValue);
        } else if (mConvertorVO.meaurementType.equalsIgnoreCase("temp")) {
            toolbox_convertor_temp_toggle_BV.setChecked(true);
            toolbox_convertorFlipper.setDisplayedChild(3);
            // The temperature positions are checked against the adapter size before use; a
            // position past the end falls back to -1.
            if (mConvertorVO.from_spinnerValue < (toolbox_converter_spinner_temp_from_SV.getAdapter().getCount())) {
                toolbox_converter_spinner_temp_from_SV.setSelection(mConvertorVO.from_spinnerValue);
            } else {
                toolbox_converter_spinner_temp_from_SV.setSelection(-1);
            }

            if (mConvertorVO.from_spinnerValue < (toolbox_converter_spinner_temp_from_SV.getAdapter().getCount())) {
                toolbox_converter_spinner_temp_to_SV.setSelection(mConvertorVO.to_spinnerValue);
            } else {
                toolbox_converter_spinner_temp_to_SV.setSelection(-1);
            }
        } else if (mConvertorVO.meaurementType.equalsIgnoreCase("volume")) {
            toolbox_convertor_volume_toggle_BV.setChecked(true);
            toolbox_convertorFlipper.setDisplayedChild(4);
            toolbox_converter_spinner_volume_from_SV.setSelection(mConvertorVO.from_spinnerValue);
            toolbox_converter_spinner_volume_to_SV.setSelection(mConvertorVO.to_spinnerValue);
        }

        // Setting the input text fires the text watcher. That only toggles the save button; it
        // does not convert.
        toolbox_converter_meaurement_ET.setText(mConvertorVO.measurementDisplayValue);
        toolbox_converter_conversion_ET.setText(mConvertorVO.conversionDisplayValue);
        updateTextFieldCalcValues();
    }

    /**
     * Dispatches on meaurementType and converts only when both spinners of that category have a
     * selection. getSelectedItemPosition returns -1 when nothing is selected, and the perform
     * methods read the label at the selected position. An unknown type does nothing.
     */
    public void performMeasurementConversion() {
        if (mConvertorVO.meaurementType.equalsIgnoreCase("area")) {
            if (toolbox_converter_spinner_area_from_SV.getSelectedItemPosition() >= 0 && toolbox_converter_spinner_area_to_SV.getSelectedItemPosition() >= 0) {
                performAreaConversion();
            }
        }

        else if (mConvertorVO.meaurementType.equalsIgnoreCase("length")) {
            if (toolbox_converter_spinner_length_from_SV.getSelectedItemPosition() >= 0 && toolbox_converter_spinner_length_to_SV.getSelectedItemPosition() >= 0) {
                performLengthConversion();
            }
        }

        else if (mConvertorVO.meaurementType.equalsIgnoreCase("mass")) {
            if (toolbox_converter_spinner_mass_from_SV.getSelectedItemPosition() >= 0 && toolbox_converter_spinner_mass_to_SV.getSelectedItemPosition() >= 0) {
                performMassConversion();
            }
        }

        else if (mConvertorVO.meaurementType.equalsIgnoreCase("temp")) {
            // For temperature, both positions must also be below the adapter count. If either is
            // at or past the count, that spinner is reset to its first item and the conversion
            // runs anyway.
            if (toolbox_converter_spinner_temp_from_SV.getSelectedItemPosition() >= 0 && (toolbox_converter_spinner_temp_from_SV.getSelectedItemPosition() < toolbox_converter_spinner_temp_from_SV.getAdapter().getCount()) && toolbox_converter_spinner_temp_to_SV.getSelectedItemPosition() >= 0 && (toolbox_converter_spinner_temp_to_SV.getSelectedItemPosition() < toolbox_converter_spinner_temp_to_SV.getAdapter().getCount())) {
                performTempConversion();
            } else if (toolbox_converter_spinner_temp_from_SV.getSelectedItemPosition() >= (toolbox_converter_spinner_temp_from_SV.getAdapter().getCount())) {
                toolbox_converter_spinner_temp_from_SV.setSelection(0);
                performTempConversion();
            } else if (toolbox_converter_spinner_temp_to_SV.getSelectedItemPosition() >= (toolbox_converter_spinner_temp_to_SV.getAdapter().getCount())) {
                toolbox_converter_spinner_temp_to_SV.setSelection(0);
                performTempConversion();
            }
        }

        else if (mConvertorVO.meaurementType.equalsIgnoreCase("volume")) {
            if (toolbox_converter_spinner_volume_from_SV.getSelectedItemPosition() >= 0 && toolbox_converter_spinner_volume_to_SV.getSelectedItemPosition() >= 0) {
                performVolumeConversion();
            }
        }
    }

    /**
     * Like initMeasurementToggles, but it only sets the toggles and flipper and leaves the spinner
     * positions as they are. It then converts immediately.
     */
    public void setMeasurementToggles() {
        toolbox_convertor_length_toggle_BV.setChecked(false);
        toolbox_convertor_area_toggle_BV.setChecked(false);
        toolbox_convertor_mass_toggle_BV.setChecked(false);
        toolbox_convertor_temp_toggle_BV.setChecked(false);
        toolbox_convertor_volume_toggle_BV.setChecked(false);
        if (mConvertorVO.meaurementType.equalsIgnoreCase("area")) {
            toolbox_convertor_area_toggle_BV.setChecked(true);
            toolbox_convertorFlipper.setDisplayedChild(0);
        } else if (mConvertorVO.meaurementType.equalsIgnoreCase("length")) {
            toolbox_convertor_length_toggle_BV.setChecked(true);
            toolbox_convertorFlipper.setDisplayedChild(1);
        } else if (mConvertorVO.meaurementType.equalsIgnoreCase("mass")) {
            toolbox_convertor_mass_toggle_BV.setChecked(true);
            toolbox_convertorFlipper.setDisplayedChild(2);
        } else if (mConvertorVO.meaurementType.equalsIgnoreCase("temp")) {
            toolbox_convertor_temp_toggle_BV.setChecked(true);
            toolbox_convertorFlipper.setDisplayedChild(3);
        } else if (mConvertorVO.meaurementType.equalsIgnoreCase("volume")) {
            toolbox_convertor_volume_toggle_BV.setChecked(true);
            toolbox_convertorFlipper.setDisplayedChild(4);
        }
        // After processToggleButton the input field is empty, so getMeasurementValue returns null
        // and no result is written. The call only matters when a value is present.
        performMeasurementConversion();
    }

    /**
     * The buttons are enabled only when enabling was requested and a converted value is showing;
     * for example, enableSaveButton(true) with an empty result field still disables. The disable
     * path dims only the input-screen save button and leaves the results-screen button as it was.
     */
    private void enableSaveButton(boolean enable) {
        if (enable && toolbox_converter_conversion_ET.getText().toString().length() > 0) {
            toolbox_converter_SAVE_BV.setEnabled(true);
            toolbox_tools_converter_results_save_BV.setEnabled(true);
            toolbox_converter_SAVE_BV.setAlpha(1.0f);
            toolbox_tools_converter_results_save_BV.setAlpha(1.0f);
        } else {
            toolbox_converter_SAVE_BV.setEnabled(false);
            toolbox_converter_SAVE_BV.setAlpha(0.5f);
        }

    }

    /**
     * Binds every view field, asks each spinner for position -1, and installs the editor, text and
     * selection listeners. It ends by disabling save and refreshing the results labels. The catch
     * blocks in the conversion methods also call it to reset the screen after a failure.
     */
    public void initConvertorGUI() {

        toolbox_convertor_main_VF = (ViewFlipper) findViewById(R.id.toolbox_convertor_main_VF);
        toolbox_convertor_length_toggle_BV = (ToggleButton) findViewById(R.id.toolbox_convertor_length_toggle_BV);
        toolbox_convertor_area_toggle_BV = (ToggleButton) findViewById(R.id.toolbox_convertor_area_toggle_BV);
        toolbox_convertor_mass_toggle_BV = (ToggleButton) findViewById(R.id.toolbox_convertor_mass_toggle_BV);
        toolbox_convertor_temp_toggle_BV = (ToggleButton) findViewById(R.id.toolbox_convertor_temp_toggle_BV);
        toolbox_convertor_volume_toggle_BV = (ToggleButton) findViewById(R.id.toolbox_convertor_volume_toggle_BV);

        toolbox_converter_meaurement_ET = (EditText) findViewById(R.id.toolbox_convertor_measurement_ET);
        toolbox_converter_conversion_ET = (EditText) findViewById(R.id.toolbox_convertor_conversion_ET);

        toolbox_converter_spinner_area_to_SV = (AppCompatSpinner) findViewById(R.id.toolbox_converter_area_to);
        toolbox_converter_spinner_area_from_SV = (AppCompatSpinner) findViewById(R.id.toolbox_converter_area_from);

        toolbox_converter_spinner_length_to_SV = (AppCompatSpinner) findViewById(R.id.toolbox_converter_length_to);
        toolbox_converter_spinner_length_from_SV = (AppCompatSpinner) findViewById(R.id.toolbox_converter_length_from);

        toolbox_converter_spinner_mass_to_SV = (AppCompatSpinner) findViewById(R.id.toolbox_converter_mass_to);
        toolbox_converter_spinner_mass_from_SV = (AppCompatSpinner) findViewById(R.id.toolbox_converter_mass_from);

        toolbox_converter_spinner_temp_to_SV = (AppCompatSpinner) findViewById(R.id.toolbox_converter_temp_to);
        toolbox_converter_spinner_temp_from_SV = (AppCompatSpinner) findViewById(R.id.toolbox_converter_temp_from);

        toolbox_converter_spinner_volume_to_SV = (AppCompatSpinner) findViewById(R.id.toolbox_converter_volume_to);
        toolbox_converter_spinner_volume_from_SV = (AppCompatSpinner) findViewById(R.id.toolbox_converter_volume_from);

        toolbox_converter_spinner_volume_from_SV.setSelection(-1);
        toolbox_converter_spinner_volume_to_SV.setSelection(-1);
        toolbox_converter_spinner_temp_from_SV.setSelection(-1);
        toolbox_converter_spinner_temp_to_SV.setSelection(-1);
        toolbox_converter_spinner_mass_from_SV.setSelection(-1);
        toolbox_converter_spinner_mass_to_SV.setSelection(-1);
        toolbox_converter_spinner_length_from_SV.setSelection(-1);
        toolbox_converter_spinner_length_to_SV.setSelection(-1);
        toolbox_converter_spinner_area_from_SV.setSelection(-1);
        toolbox_converter_spinner_area_to_SV.setSelection(-1);


        toolbox_tools_converter_results_save_BV = (Button) findViewById(R.id.toolbox_tools_converter_SAVE_BV);
        toolbox_converter_SAVE_BV = (Button) findViewById(R.id.toolbox_converter_SAVE_BV);
        toolbox_tools_converter_USEINC_BV = (Button) findViewById(R.id.toolbox_tools_converter_USEINC_BV);
        toolbox_tools_converter_DELSR_DONE_BV = (Button) findViewById(R.id.toolbox_tools_converter_DELSR_DONE_BV);
        toolbox_tools_converter_results_saved_buttongroup_LL = (LinearLayout) findViewById(R.id.toolbox_tools_converter_results_saved_buttongroup_LL);
        toolbox_tools_converter_results_saveresults_section_LL = (LinearLayout) findViewById(R.id.toolbox_tools_converter_saveresults_section_LL);
        toolbox_tools_converter_results_saveresults_ET = (EditText) findViewById(R.id.toolbox_tools_converter_results_saveresults_ET);
        toolbox_tools_converter_results_savedName_TV = (TextView) findViewById(R.id.toolbox_tools_converter_results_savedName_TV);
        toolbox_converter_meaurement_ET.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

                // The grouping is (event present and Enter) or Done. The Done action triggers a
                // conversion even when no key event is passed.
                if ((event != null) && (event.getKeyCode() == KeyEvent.KEYCODE_ENTER) || (actionId == EditorInfo.IME_ACTION_DONE)) {
                    String measuremantString = toolbox_converter_meaurement_ET.getText().toString();
                    if (measuremantString != null && measuremantString.trim().length() > 0) {
                        performMeasurementConversion();
                        enableSaveButton(true);
                    } else {
                        toolbox_converter_conversion_ET.setText("");
                        enableSaveButton(false);

                    }
                }
                // Returning false lets the system go on with its default handling of the action.
                return false;

            }
        });
        // This watcher never converts. It only enables saving while there is text and clears the
        // result when the input is emptied. New results appear on Done/Enter or on a spinner
        // change.
        toolbox_converter_meaurement_ET.addTextChangedListener(new TextWatcher() {

            @Override
            public void afterTextChanged(Editable s) {
                String measuremantString = toolbox_converter_meaurement_ET.getText().toString();
                if (measuremantString != null && measuremantString.length() > 0) {
                    enableSaveButton(true);
                } else {
                    enableSaveButton(false);
                    toolbox_converter_conversion_ET.setText("");
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }


            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }
        });
        // One listener is shared by all ten spinners. Any unit change recomputes the current
        // category when there is input; otherwise it only disables saving.
        AdapterView.OnItemSelectedListener selectionListener = new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                if (toolbox_converter_meaurement_ET.getText() != null && toolbox_converter_meaurement_ET.getText().length() > 0) {
                    performMeasurementConversion();
                    enableSaveButton(true);
                } else {
                    enableSaveButton(false);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }

        };
        toolbox_converter_spinner_area_to_SV.setOnItemSelectedListener(selectionListener);
        toolbox_converter_spinner_area_from_SV.setOnItemSelectedListener(selectionListener);
        toolbox_converter_spinner_length_to_SV.setOnItemSelectedListener(selectionListener);
        toolbox_converter_spinner_length_from_SV.setOnItemSelectedListener(selectionListener);
        toolbox_converter_spinner_mass_to_SV.setOnItemSelectedListener(selectionListener);
        toolbox_converter_spinner_mass_from_SV.setOnItemSelectedListener(selectionListener);
        toolbox_converter_spinner_temp_to_SV.setOnItemSelectedListener(selectionListener);
        toolbox_converter_spinner_temp_from_SV.setOnItemSelectedListener(selectionListener);
        toolbox_converter_spinner_volume_to_SV.setOnItemSelectedListener(selectionListener);
        toolbox_converter_spinner_volume_from_SV.setOnItemSelectedListener(selectionListener);
        toolbox_tools_converters_results_conversionvalue = (TextView) findViewById(R.id.toolbox_tools_converters_results_conversionvalueX);
        toolbox_tools_converter_results_saveddate = (TextView) findViewById(R.id.toolbox_tools_converter_results_saveddate);
        toolbox_tools_converter_results_conversionType = (TextView) findViewById(R.id.toolbox_tools_converter_results_conversionType);
        tools_converter_results_inputvalue = (TextView) findViewById(R.id.tools_converter_results_inputvalueX);
        enableSaveButton(false);
        // This fills the results labels from the shared VO. For a results-step instance, those
        // labels already show the values the input instance produced.
        updateTextFieldCalcValues();
    }

    /**
     * Hides every results-screen save widget: the saved-result buttons, the name entry and the
     * saved name.
     */
    public void hideSaveResultsGUIDefault() {
        toolbox_tools_converter_results_saved_buttongroup_LL.setVisibility(View.GONE);
        toolbox_tools_converter_results_saveresults_section_LL.setVisibility(View.GONE);
        toolbox_tools_converter_results_savedName_TV.setVisibility(View.GONE);
    }

    /**
     * Parses the input text as a BigDecimal and returns null if it does not parse, for example for
     * an empty string, "." or "1,5". On success it also stores the BigDecimal's own string form as
     * measurementDisplayValue, so "007.50" is stored as "7.50" and "1e3" as "1E+3".
     */
    private BigDecimal getMeasurementValue() {
        BigDecimal measurementValue = null;
        try {

            measurementValue = new BigDecimal((toolbox_converter_meaurement_ET.getText().toString()));
            mConvertorVO.measurementDisplayValue = measurementValue + "";

        } catch (Exception ex) {
            Log.i(this.getClass().getSimpleName(),"Exception in getting MeaurementValue"+ex);
        }
        return measurementValue;
    }

    /**
     * Stores the string in the VO first, then shows it only if it is at most 12 characters long.
     * "123,456,789" (11 characters) is shown. "1,234,567,890" (13 characters) raises the too-large
     * dialog and clears both fields, but the long value stays in conversionDisplayValue.
     */
    private void setConversionResult(String conversionValueString) {
        mConvertorVO.conversionDisplayValue = conversionValueString;
        if (conversionValueString != null && conversionValueString.length() <= 12) {
            toolbox_converter_conversion_ET.setText(conversionValueString);
        } else if (conversionValueString.length() > 12) {
            showAlertDialog();
            toolbox_converter_meaurement_ET.setText("");
            toolbox_converter_conversion_ET.setText("");

        } else {
            toolbox_converter_conversion_ET.setText("");
        }
    }

    /**
     * Shows the result-too-large dialog only when the input still parses, so an unparseable input
     * produces no dialog. This call also refreshes measurementDisplayValue as a side effect of
     * getMeasurementValue.
     */
    private void showAlertDialog() {
        if (getMeasurementValue() == null) {
            return;
        }
        Bundle args = new Bundle();
        args.putString("DIALOG_TEXT", getString(R.string.result_larger_than_expected));
        args.putString("POSITIVE_BUTTON_TEXT", getString(R.string.ok));
        args.putInt("DIALOG_IDENTIFIER", 9013);
        args.putBoolean("IS_CANCELABLE", false);
        args.putBoolean("DIALOG_STACKABLE", false);
        final MaterialInfoDialog dialog = MaterialInfoDialog.newInstance(args);
        dialog.show(getSupportFragmentManager(), "resultErrorDialogConverterActivity");
        dialog.setDialogClickListener((pWhich, pExtras) -> dialog.dismiss());
    }

    /**
     * Converts with one factor: the result is the input times the factor stored under the key
     * "from_to", built from the lowercased spinner labels. A label of two characters or fewer on
     * either side is treated as no unit and gives an empty result.
     */
    private void calculateConvertionRation(String from_spinnerValue, String to_spinnerValue) {
        try {

            if (to_spinnerValue.length() <= 2 || from_spinnerValue.length() <= 2) {
                setConversionResult("");
                return;
            }

            // A missing key gives a null factor. The multiply below then throws, and the catch
            // block shows the dialog, clears the result and rebuilds the GUI.
            BigDecimal value = ConvertorUtilities.conversionDictionaryMap.get(from_spinnerValue + "_" + to_spinnerValue);
            // The unit names are stored before the input is parsed, so the results labels show the
            // new units even when no number is present.
            mConvertorVO.toTypeDisplayValue = to_spinnerValue;
            mConvertorVO.fromTypeDisplayValue = from_spinnerValue;
            BigDecimal measurementValue = getMeasurementValue();
            if (measurementValue == null) {
                return;
            }

            BigDecimal result = measurementValue.multiply(value);

            // The pattern groups thousands with commas and keeps at most four decimals, rounding
            // half-even. For example, 1234.56789 becomes "1,234.5679" and 2.50 becomes "2.5". The
            // commas count toward setConversionResult's 12-character limit.
            DecimalFormat df_conversionRatio = new DecimalFormat("###,###,###.####");
            setConversionResult(df_conversionRatio.format(result) + "");

        } catch (Exception ex) {
            Log.i(this.getClass().getSimpleName(),"error in conversion="+ex);
            showAlertDialog();
            setConversionResult("");
            initConvertorGUI();
        }

    }

    /**
     * The area, length, mass and volume methods all work the same way. Each reads both labels
     * lowercased for the lookup key, records both positions for initMeasurementToggles, and hands
     * the labels to calculateConvertionRation.
     */
    private void performAreaConversion() {
        String from_spinnerValue_string = toolbox_converter_spinner_area_from_SV.getItemAtPosition(toolbox_converter_spinner_area_from_SV.getSelectedItemPosition()).toString().toLowerCase();
        String to_spinnerValue_string = toolbox_converter_spinner_area_to_SV.getItemAtPosition(toolbox_converter_spinner_area_to_SV.getSelectedItemPosition()).toString().toLowerCase();
        mConvertorVO.from_spinnerValue = toolbox_converter_spinner_area_from_SV.getSelectedItemPosition();
        mConvertorVO.to_spinnerValue = toolbox_converter_spinner_area_to_SV.getSelectedItemPosition();
        calculateConvertionRation(from_spinnerValue_string, to_spinnerValue_string);
    }

    private void performLengthConversion() {
        String from_spinnerValue_string = toolbox_converter_spinner_length_from_SV.getItemAtPosition(toolbox_converter_spinner_length_from_SV.getSelectedItemPosition()).toString().toLowerCase();
        String to_spinnerValue_string = toolbox_converter_spinner_length_to_SV.getItemAtPosition(toolbox_converter_spinner_length_to_SV.getSelectedItemPosition()).toString().toLowerCase();
        mConvertorVO.from_spinnerValue = toolbox_converter_spinner_length_from_SV.getSelectedItemPosition();
        mConvertorVO.to_spinnerValue = toolbox_converter_spinner_length_to_SV.getSelectedItemPosition();
        calculateConvertionRation(from_spinnerValue_string, to_spinnerValue_string);
    }

    private void performMassConversion() {
        String from_spinnerValue_string = toolbox_converter_spinner_mass_from_SV.getItemAtPosition(toolbox_converter_spinner_mass_from_SV.getSelectedItemPosition()).toString().toLowerCase();
        String to_spinnerValue_string = toolbox_converter_spinner_mass_to_SV.getItemAtPosition(toolbox_converter_spinner_mass_to_SV.getSelectedItemPosition()).toString().toLowerCase();
        mConvertorVO.from_spinnerValue = toolbox_converter_spinner_mass_from_SV.getSelectedItemPosition();
        mConvertorVO.to_spinnerValue = toolbox_converter_spinner_mass_to_SV.getSelectedItemPosition();
        calculateConvertionRation(from_spinnerValue_string, to_spinnerValue_string);
    }

    private void performVolumeConversion() {
        String from_spinnerValue_string = toolbox_converter_spinner_volume_from_SV.getItemAtPosition(toolbox_converter_spinner_volume_from_SV.getSelectedItemPosition()).toString().toLowerCase();
        String to_spinnerValue_string = toolbox_converter_spinner_volume_to_SV.getItemAtPosition(toolbox_converter_spinner_volume_to_SV.getSelectedItemPosition()).toString().toLowerCase();
        mConvertorVO.from_spinnerValue = toolbox_converter_spinner_volume_from_SV.getSelectedItemPosition();
        mConvertorVO.to_spinnerValue = toolbox_converter_spinner_volume_to_SV.getSelectedItemPosition();
        calculateConvertionRation(from_spinnerValue_string, to_spinnerValue_string);
    }

    /**
     * Temperature uses formulas instead of the factor table, computed in double. Celsius to
     * Fahrenheit is C*9/5+32, so 100 becomes 212. Kelvin goes through Celsius first, so 300 K
     * becomes 26.85 °C and then 80.33 °F. Any label other than celsius, kelvin or fahrenheit gives
     * 0.0.
     */
    private void performTempConversion() {
        double i_temp = 0;

        String from_temp_string = toolbox_converter_spinner_temp_from_SV.getItemAtPosition(toolbox_converter_spinner_temp_from_SV.getSelectedItemPosition()).toString().toLowerCase();
        String to_temp_string = toolbox_converter_spinner_temp_to_SV.getItemAtPosition(toolbox_converter_spinner_temp_to_SV.getSelectedItemPosition()).toString().toLowerCase();
        mConvertorVO.toTypeDisplayValue = to_temp_string;
        mConvertorVO.fromTypeDisplayValue = from_temp_string;
        mConvertorVO.from_spinnerValue = toolbox_converter_spinner_temp_from_SV.getSelectedItemPosition();
        mConvertorVO.to_spinnerValue = toolbox_converter_spinner_temp_to_SV.getSelectedItemPosition();
        // The input is parsed here only to stop early when there is no number, after the labels
        // and positions have already been stored; it is parsed again below for the value.
        if (getMeasurementValue() == null) {
            return;
        }
        try {
            i_temp = getMeasurementValue().doubleValue();
            Log.i(getClass().getSimpleName(), "FromTemp=" + from_temp_string);
            Log.i(getClass().getSimpleName(), "ToTemp=" + to_temp_string);

            if (from_temp_string.equalsIgnoreCase("celsius")) {
                if (to_temp_string.equalsIgnoreCase("celsius")) {
                } else if (to_temp_string.equalsIgnoreCase("kelvin")) {
                    i_temp = i_temp + 273.15;
                } else if (to_temp_string.equalsIgnoreCase("fahrenheit")) {
                    i_temp = ((i_temp * 9) / 5) + 32;
                } else {
                    i_temp = 0.0;
                }
            } else if (from_temp_string.equalsIgnoreCase("kelvin")) {
                if (to_temp_string.equalsIgnoreCase("celsius")) {
                    i_temp = i_temp - 273.15;
                } else if (to_temp_string.equalsIgnoreCase("kelvin")) {
                } else if (to_temp_string.equalsIgnoreCase("fahrenheit")) {
                    i_temp = i_temp - 273.15;
                    i_temp = ((i_temp * 9) / 5) + 32;

                } else {
                    i_temp = 0.0;

                }
            } else if (from_temp_string.equalsIgnoreCase("fahrenheit")) {
                if (to_temp_string.equalsIgnoreCase("celsius")) {
                    i_temp = ((i_temp - 32) * 5) / 9;
                } else if (to_temp_string.equalsIgnoreCase("kelvin")) {
                    i_temp = ((i_temp - 32.0) * 5) / 9;
                    i_temp = i_temp + 273.15;

                } else if (to_temp_string.equalsIgnoreCase("fahrenheit")) {
                } else {
                    i_temp = 0.0;
                }
            } else {
                i_temp = 0.0;
            }

            // Two decimals at most, with comma grouping: -40 becomes "-40" and 80.33 stays
            // "80.33". The result then goes through the same 12-character check as the other
            // categories.
            DecimalFormat df_conversionRatio = new DecimalFormat("#,###,###.##");
            setConversionResult(df_conversionRatio.format(i_temp) + "");
        } catch (Exception ex) {
            showAlertDialog();
            setConversionResult("");
            initConvertorGUI();
        }

    }

    /**
     * Switching category clears both fields and disables saving before setting meaurementType from
     * the tapped toggle's id. setMeasurementToggles then re-checks only that toggle, so tapping an
     * already checked toggle leaves it checked. An unknown id keeps the previous type.
     */
    public void processToggleButton(View vw) {
        enableSaveButton(false);
        int id = vw.getId();
        toolbox_converter_meaurement_ET.setText("");
        toolbox_converter_conversion_ET.setText("");
        if (id == R.id.toolbox_convertor_area_toggle_BV) {
            mConvertorVO.meaurementType = "area";
        } else if (id == R.id.toolbox_convertor_length_toggle_BV) {
            mConvertorVO.meaurementType = "length";
        } else if (id == R.id.toolbox_convertor_mass_toggle_BV) {
            mConvertorVO.meaurementType = "mass";
        } else if (id == R.id.toolbox_convertor_temp_toggle_BV) {
            mConvertorVO.meaurementType = "temp";
        } else if (id == R.id.toolbox_convertor_volume_toggle_BV) {
            mConvertorVO.meaurementType = "volume";
        }

        setMeasurementToggles();
        updateTextFieldCalcValues();
    }


    /**
     * Fills the results-screen labels from the VO, pairing the output value with its unit and the
     * input value with its unit. The saved date and time are passed through dateFormat together,
     * separated by two spaces.
     */
    public void updateTextFieldCalcValues() {
        toolbox_tools_converters_results_conversionvalue.setText(mConvertorVO.conversionDisplayValue + " " + mConvertorVO.toTypeDisplayValue);
        toolbox_tools_converter_results_saveddate.setText("Saved " + dateFormat(mConvertorVO.resultSavedDateStamp + "  " + mConvertorVO.resultSavedTimeStamp));
        toolbox_tools_converter_results_conversionType.setText(mConvertorVO.meaurementType.toUpperCase());
        tools_converter_results_inputvalue.setText(mConvertorVO.measurementDisplayValue + " " + mConvertorVO.fromTypeDisplayValue);
        // Saving is still enabled only if the input screen's result field has text, as
        // enableSaveButton requires.
        enableSaveButton(true);
    }

    /**
     * Only step 200 is handled. It marks the shared VO as being on the results step, then starts
     * another instance of this activity with request code 34543; that instance's onCreate reads
     * the step and shows the results view.
     */
    public void loadNext(int nextStep) {
        if (nextStep == 200) {
            Intent intent = new Intent(this, ConvertorActivity.class);
            mConvertorVO.currentTabStep = "results";
            this.startActivityForResult(intent, 34543);
            startActivityAnimation(AnimationTypes.ANIMATION_SLIDE_IN);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 34543 is the result code the results instance sets after a save or delete. Finishing
        // here closes the input screen that launched it, so going back does not land on a stale
        // screen.
        if (resultCode == 34543) {
            finish();
        }
        else if (requestCode == REQ_DELETE_HISTORY) {
            // A confirmed delete comes back as RESULT_OK for REQ_DELETE_HISTORY and removes the
            // stored result.
            if (resultCode == Activity.RESULT_OK) {
                processDeleteSavedResultsButton();
            }
        }
    }

    private void startOutsideActivity(Intent intent) {
        try {
            startActivity(intent);
        } catch (Exception e) {
            // do nothing right now
        }
    }

    /**
     * Returns the last created instance stored by onCreate, or null before any instance has been
     * created.
     */
    public static Context getInstance() {
        return mContext;
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }


    @Override
    protected void onRestart() {
        super.onRestart();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }


    //Animation
    public static Animation inFromDownAnimation(int duration, View currentView, View newView) {

        // getLocationOnScreen fills index 1 with each view's top edge in screen pixels. These
        // absolute values become the start and end Y offsets, so with tops at 100 and 400 the view
        // moves from 100 px to 400 px below its laid-out position.
        int[] locationAboveView = new int[2];
        currentView.getLocationOnScreen(locationAboveView);

        int[] locationBelowView = new int[2];
        newView.getLocationOnScreen(locationBelowView);

        TranslateAnimation inFromDown = new TranslateAnimation(0, 0, locationAboveView[1], locationBelowView[1]);

        inFromDown.setDuration(duration);
        AccelerateInterpolator interpolator1 = new AccelerateInterpolator();
        inFromDown.setInterpolator(interpolator1);
        return inFromDown;
    }

    public static Animation outToUpAnimation(int duration) {
        // X stays at 0. Y moves from 0 to 1.0 of the parent's height, so the view slides down by
        // the full height of its parent over the given duration, speeding up as it goes.
        TranslateAnimation outToUp = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_PARENT, 0.0f, TranslateAnimation.RELATIVE_TO_PARENT, 0.0f, TranslateAnimation.RELATIVE_TO_PARENT, 0.0f, TranslateAnimation.RELATIVE_TO_PARENT, 1.0f);
        outToUp.setDuration(duration);
        AccelerateInterpolator interpolator = new AccelerateInterpolator();
        outToUp.setInterpolator(interpolator);
        return outToUp;
    }
}
