/*
 * Walks the user through a three-page drywall estimate: first the wall count and ceiling choice,
 * then the wall and ceiling sizes with a panel size, then the results. A ViewFlipper holds the
 * pages as children 0, 1 and 2. All input and output live in the static mDrywallCalculatorVO, so
 * the values outlast any one instance; they are replaced only when a saved VO arrives in the
 * intent. Size pickers write several string entries per field into textFieldValues, and
 * updateTextFieldValues reads them back into the edit texts and the per-surface integer fields
 * while deciding whether the dimensions Next button is enabled. Moving forward sets currentTabStep
 * and goes through loadNext and swithToNextView, and the calculate steps first post the VO on a
 * worker thread. On the results page currentSavedState moves from "unsaved" to "inprocess" to
 * "saved", and the result is then stored under its name.
 */
package com.garbetor.toolbox.controller;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.net.Uri;
import android.os.Bundle;
import androidx.appcompat.widget.AppCompatSpinner;
import androidx.appcompat.widget.SwitchCompat;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;
import android.widget.ViewFlipper;

import com.meldelio.Meldelio;
import com.garbetor.R;
import com.garbetor.core.fragments.dialogs.MaterialInfoDialog;
import com.garbetor.core.utils.logging.l;
import com.garbetor.toolbox.model.DrywallCalculatorVO;
import com.garbetor.toolbox.model.ResultSavedVO;
import com.garbetor.toolbox.utilities.CalculatorAPIServices;
import com.garbetor.toolbox.utilities.CalculatorUtilities;
import com.garbetor.toolbox.utilities.Constants;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class DrywallCalculatorActivity extends ToolboxBaseActivity {

	/**
	 * Holds the most recently created instance, assigned in onCreate and returned by getInstance.
	 */
	private static Context mContext;
	private LinearLayout toolbox_tablayout;
	private ViewFlipper toolbox_drywallFlipper;// ViewFlipper
	/**
	 * Shared by every instance of this screen and by the worker threads that post it. onCreate
	 * replaces it only when a saved VO is passed in, so otherwise the previous run's step, sizes
	 * and save state carry over into a new screen.
	 */
	public static DrywallCalculatorVO mDrywallCalculatorVO = new DrywallCalculatorVO();

	private Button toolbox_drywallcalculator_dimensions_BV;
	private Button toolbox_drywallcalculator_walls_BV;
	private Button toolbox_drywallcalculator_results_BV;
	private Button[] toolboxButtons;
	private Button toolbox_drywallcalculator_walls_next_BV;
	private Button toolbox_drywallcalculator_walls_next_BVx;
	private Button toolbox_drywallcalculator_dimensions_next_BV;
	private AppCompatSpinner toolbox_drywallcalculator_numwalls_SV;
	private SwitchCompat toolbox_drywallcalculator_includeceiling_toggle_BV;
	private Button toolbox_drywallcalculator_results_save_BV;
	private ToggleButton toolbox_drywallcalculator_metric_toggle_BV;
	private ToggleButton toolbox_drywallcalculator_us_toggle_BV;

	private EditText toolbox_drywallcalculator_wall1_width_ET;
	private EditText toolbox_drywallcalculator_wall1_height_ET;

	private EditText toolbox_drywallcalculator_wall2_width_ET;
	private EditText toolbox_drywallcalculator_wall2_height_ET;

	private EditText toolbox_drywallcalculator_wall3_width_ET;
	private EditText toolbox_drywallcalculator_wall3_height_ET;

	private EditText toolbox_drywallcalculator_wall4_width_ET;
	private EditText toolbox_drywallcalculator_wall4_height_ET;

	private EditText toolbox_drywallcalculator_ceiling_width_ET;
	private EditText toolbox_drywallcalculator_ceiling_height_ET;

	private AppCompatSpinner toolbox_drywallcalculator_panelsize_SV;

	private TextView toolbox_drywallcalculator_results_wallpanels_TV;
	private TextView toolbox_drywallcalculator_results_ceilingpanels_TV;
	private TextView toolbox_drywallcalculator_results_screws_TV;
	private TextView toolbox_drywallcalculator_results_nails_TV;
	private TextView toolbox_drywallcalculator_results_jointtype_TV;
	private TextView toolbox_drywallcalculator_results_wall1_TV;
	private TextView toolbox_drywallcalculator_results_wall2_TV;
	private TextView toolbox_drywallcalculator_results_wall3_TV;
	private TextView toolbox_drywallcalculator_results_wall4_TV;
	private TextView toolbox_drywallcalculator_results_atticceiling_TV;
	private TextView toolbox_drywallcalculator_results_drywallpanelsize_TV;
	/**
	 * Becomes true only when the panel-size spinner reports a selection. While it is false,
	 * updateTextFieldValues keeps the dimensions Next button disabled whatever sizes are entered.
	 */
	private boolean isDrywallPanelSizeSelected = false;
	
	private Button toolbox_calculator_drywall_USEINC_BV;
	private Button toolbox_calculator_drywall_DELSR_DONE_BV;
	
	private EditText toolbox_calculator_drywall_results_saveresults_ET;
	private TextView toolbox_calculator_drywall_results_savedName_TV;
	private LinearLayout toolbox_calculator_drywall_results_saved_buttongroup_LL;
	private LinearLayout toolbox_calculator_drywall_results_saveresults_section_LL;
	private TextView toolbox_calculator_drywall_results_title;
	

	/**
	 * Binds the tab buttons and their handlers, loads any saved VO, builds the rest of the GUI and
	 * reopens the page named by currentTabStep. The spinner listeners are attached last because
	 * the spinners are only looked up inside initDrywallCalculatorGUI.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.toolbox_drywallcalculator);
		
		mContext = this;
		toolbox_drywallFlipper = (ViewFlipper) findViewById(R.id.toolbox_drywallcalculator_VF);
		// Starts on the walls page; the step restore further down may move to another page.
		toolbox_drywallFlipper.setDisplayedChild(0);

		toolbox_tablayout = (LinearLayout)findViewById(R.id.toolbox_drywallcalculator_LL);
		
		toolbox_drywallcalculator_dimensions_BV 			= (Button) findViewById(R.id.toolbox_drywallcalculator_dimensions_BV);
		toolbox_drywallcalculator_walls_BV					= (Button) findViewById(R.id.toolbox_drywallcalculator_walls_BV);
		toolbox_drywallcalculator_results_BV 				= (Button) findViewById(R.id.toolbox_drywallcalculator_results_BV);
		toolbox_drywallcalculator_walls_next_BV  			= (Button) findViewById(R.id.toolbox_drywall_calculator_walls_next_BV);
		
		// The walls Next button stays disabled until the wall-count spinner reports a selection
		// through the listener attached at the end of onCreate.
		enableDryWallCalcNextBtn(false);
		
		toolbox_drywallcalculator_dimensions_BV.setTextAppearance(this, R.style.NormalBold);
		toolbox_drywallcalculator_walls_BV     .setTextAppearance(this, R.style.NormalBold);
		toolbox_drywallcalculator_results_BV   .setTextAppearance(this, R.style.NormalBold);
       
		toolbox_drywallcalculator_dimensions_BV.setVisibility(Button.VISIBLE);
		toolbox_drywallcalculator_walls_BV     .setVisibility(Button.VISIBLE);
		toolbox_drywallcalculator_results_BV   .setVisibility(Button.VISIBLE);
		
		toolboxButtons = new Button[]{    
				toolbox_drywallcalculator_walls_BV 		,
				toolbox_drywallcalculator_dimensions_BV ,
				toolbox_drywallcalculator_results_BV	,
			};
		

		toolbox_drywallcalculator_dimensions_BV.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v) {
                Meldelio.evaluateEvent(this, "onClick", new Object[] { v });
				// Acts only when the flipper already shows the dimensions or results page, so this
				// tab cannot skip ahead from the walls page. Clearing both animations makes the
				// page switch instant.
				if (toolbox_drywallFlipper.getDisplayedChild()>=1){
					
					toolbox_drywallFlipper.setInAnimation(null);
					toolbox_drywallFlipper.setOutAnimation(null);
					
					toolbox_drywallFlipper.setDisplayedChild(1);
					// Each tab handler colours its own button with the Org filter and white text,
					// and resets the other two to the RGB204 filter and c2 text, so exactly one
					// tab looks selected.
					toolbox_drywallcalculator_dimensions_BV.getBackground().setColorFilter(getResources().getColor(R.color.Org), PorterDuff.Mode.MULTIPLY);
					toolbox_drywallcalculator_dimensions_BV.setTextColor(getResources().getColor(R.color.White));
					toolbox_drywallcalculator_walls_BV.getBackground().setColorFilter(getResources().getColor(R.color.RGB204), PorterDuff.Mode.MULTIPLY);
					toolbox_drywallcalculator_walls_BV.setTextColor(getResources().getColor(R.color.c2));
					toolbox_drywallcalculator_results_BV.getBackground().setColorFilter(getResources().getColor(R.color.RGB204), PorterDuff.Mode.MULTIPLY);
					toolbox_drywallcalculator_results_BV.setTextColor(getResources().getColor(R.color.c2));
					// Shows only the wall and ceiling rows that the stored count and ceiling flag
					// need, restores the panel-size position when it is not negative, and then
					// refreshes the fields and the Next button state.
					initDimensionsGUI();
					if (mDrywallCalculatorVO.drywall_panelsize>=0)
					toolbox_drywallcalculator_panelsize_SV.setSelection(mDrywallCalculatorVO.drywall_panelsize);
					updateTextFieldValues();
				}
			}
		});
		toolbox_drywallcalculator_walls_BV.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v) {
                Meldelio.evaluateEvent(this, "onClick", new Object[] { v });
				// A displayed child index is never negative, so this handler always returns to
				// page 0. It changes only the page and the highlight, not the entered values.
				if (toolbox_drywallFlipper.getDisplayedChild()>=0){
					
					toolbox_drywallFlipper.setInAnimation(null);
					toolbox_drywallFlipper.setOutAnimation(null);
					
					toolbox_drywallFlipper.setDisplayedChild(0);
					toolbox_drywallcalculator_dimensions_BV.getBackground().setColorFilter(getResources().getColor(R.color.RGB204), PorterDuff.Mode.MULTIPLY);
					toolbox_drywallcalculator_dimensions_BV.setTextColor(getResources().getColor(R.color.c2));
					toolbox_drywallcalculator_results_BV.getBackground().setColorFilter(getResources().getColor(R.color.RGB204), PorterDuff.Mode.MULTIPLY);
					toolbox_drywallcalculator_results_BV.setTextColor(getResources().getColor(R.color.c2));
					toolbox_drywallcalculator_walls_BV.getBackground().setColorFilter(getResources().getColor(R.color.Org), PorterDuff.Mode.MULTIPLY);
					toolbox_drywallcalculator_walls_BV.setTextColor(getResources().getColor(R.color.White));
					
				}
			}
		});
		toolbox_drywallcalculator_results_BV.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v) {
                Meldelio.evaluateEvent(this, "onClick", new Object[] { v });
				// Passes only while the results page is already displayed, so this tab cannot open
				// results before a calculation has moved the flipper there.
				if (toolbox_drywallFlipper.getDisplayedChild()>=2){
					
					toolbox_drywallFlipper.setInAnimation(null);
					toolbox_drywallFlipper.setOutAnimation(null);
					
					toolbox_drywallFlipper.setDisplayedChild(2);
					
					toolbox_drywallcalculator_dimensions_BV.getBackground().setColorFilter(getResources().getColor(R.color.RGB204), PorterDuff.Mode.MULTIPLY);
					toolbox_drywallcalculator_dimensions_BV.setTextColor(getResources().getColor(R.color.c2));
					toolbox_drywallcalculator_walls_BV.getBackground().setColorFilter(getResources().getColor(R.color.RGB204), PorterDuff.Mode.MULTIPLY);
					toolbox_drywallcalculator_walls_BV.setTextColor(getResources().getColor(R.color.c2));
					toolbox_drywallcalculator_results_BV.getBackground().setColorFilter(getResources().getColor(R.color.Org), PorterDuff.Mode.MULTIPLY);
					toolbox_drywallcalculator_results_BV.setTextColor(getResources().getColor(R.color.White));
					// The metric view builds its size lines from the stored display strings, the
					// US view from the integer feet and inch fields.
					if (mDrywallCalculatorVO.isMetric) initResultsGUI_metric();
					else initResultsGUI();

					
				}
			}
		});
		
		Intent intent = getIntent();
		
		String isFromInstore = intent.getStringExtra("isFromInstore");
		if (isFromInstore!=null && isFromInstore.equalsIgnoreCase("true")){
			
		}
		
		// A saved VO replaces the shared one before the GUI is built, so the toggles, spinners and
		// fields set up below show the saved values.
		if (intent.hasExtra("_drywallCalculatorVO_saved")) mDrywallCalculatorVO = (DrywallCalculatorVO) intent.getSerializableExtra("_drywallCalculatorVO_saved");
		
		// Must run before the step restore and the listener setup, because it performs the
		// findViewById lookups that both rely on.
		initDrywallCalculatorGUI();
		
		// setDisplayedChild runs before performClick so that the tab handler's displayed-child
		// check passes; the click then highlights the tab and fills the page. swithToNextView uses
		// the same order.
		if (mDrywallCalculatorVO.currentTabStep.equalsIgnoreCase("dimensions")) {
			toolbox_drywallFlipper.setDisplayedChild(1);
			toolbox_drywallcalculator_dimensions_BV.performClick();
		} else if (mDrywallCalculatorVO.currentTabStep.equalsIgnoreCase("results")) {
			toolbox_drywallFlipper.setDisplayedChild(2);
			toolbox_drywallcalculator_results_BV.performClick();
			// While a save is being named or is already stored, the tab bar is hidden, so the
			// results page cannot be left by tab.
			if(mDrywallCalculatorVO.currentSavedState.equalsIgnoreCase("inprocess")){
				toolbox_tablayout.setVisibility(View.GONE);
				initResultsGUI_SaveInProcess();
			}
			else if(mDrywallCalculatorVO.currentSavedState.equalsIgnoreCase("saved")){
				initResultsGUI_SavedView();
				toolbox_tablayout.setVisibility(View.GONE);
			}
		}
		else{
			// Any other step value, an empty string included, opens the walls page with the tab
			// bar visible.
			toolbox_tablayout.setVisibility(View.VISIBLE);
			toolbox_drywallcalculator_walls_BV.performClick();
		}

		// Any selection unlocks the walls Next button. This includes the selection a spinner
		// normally reports after its first layout, and the one set by updateTextFieldValues.
		toolbox_drywallcalculator_numwalls_SV.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
		{
			@Override
			public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2, long arg3)
			{
                Meldelio.evaluateEvent(this, "onItemSelected", new Object[] { arg0, arg1, new Integer(arg2), new Long(arg3) });
				enableDryWallCalcNextBtn(true);
			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0)
			{
                Meldelio.evaluateEvent(this, "onNothingSelected", new Object[] { arg0 });
				enableDryWallCalcNextBtn(false);

			}
		});

		// Copies the chosen panel label into the VO so that the results page shows it, sets the
		// selection flag, and re-checks whether the dimensions page is complete.
		toolbox_drywallcalculator_panelsize_SV.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
		{
			@Override
			public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2, long arg3)
			{
                Meldelio.evaluateEvent(this, "onItemSelected", new Object[] { arg0, arg1, new Integer(arg2), new Long(arg3) });
				isDrywallPanelSizeSelected = true;
				mDrywallCalculatorVO.results_drywallpanelsize = toolbox_drywallcalculator_panelsize_SV.getItemAtPosition(toolbox_drywallcalculator_panelsize_SV.getSelectedItemPosition()).toString();
				updateTextFieldValues();
			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0)
			{
                Meldelio.evaluateEvent(this, "onNothingSelected", new Object[] { arg0 });
				// Losing the selection clears the flag, so the dimensions Next button turns off
				// again.
				isDrywallPanelSizeSelected = false;
				updateTextFieldValues();
			}
		});
	}


	
	/**
	 * Enables the walls Next button with white text, or disables it with grey text.
	 */
	public void enableDryWallCalcNextBtn(boolean shouldEnable)
	{
        Meldelio.evaluateEvent(this, "enableDryWallCalcNextBtn", new Object[] { new Boolean(shouldEnable) });
		if (shouldEnable)
		{
			toolbox_drywallcalculator_walls_next_BV.setTextColor(Color.WHITE);
			toolbox_drywallcalculator_walls_next_BV.setEnabled(true);
			
		} else
		{
			toolbox_drywallcalculator_walls_next_BV.setTextColor(Color.GRAY);
			toolbox_drywallcalculator_walls_next_BV.setEnabled(false);
		}
	}

	
	/**
	 * Shows the section for entering a result name and hides the results title; the callers hide
	 * the tab bar separately.
	 */
	public void initResultsGUI_SaveInProcess(){
        Meldelio.evaluateEvent(this, "initResultsGUI_SaveInProcess", null);
		toolbox_calculator_drywall_results_saveresults_section_LL.setVisibility(View.VISIBLE);
		toolbox_calculator_drywall_results_title.setVisibility(View.GONE);
	}
	
	/**
	 * Switches the results page to its read-only form: it hides the save button and the name entry
	 * and shows the saved name and the saved-result button group. onToolBarBackClicked treats the
	 * hidden save button as the sign that this view is showing.
	 */
	public void initResultsGUI_SavedView(){
        Meldelio.evaluateEvent(this, "initResultsGUI_SavedView", null);
		toolbox_drywallcalculator_results_save_BV.setVisibility(View.GONE);
		toolbox_calculator_drywall_results_saved_buttongroup_LL.setVisibility(View.VISIBLE);
		toolbox_calculator_drywall_results_savedName_TV.setVisibility(View.VISIBLE);
		toolbox_calculator_drywall_results_saveresults_section_LL.setVisibility(View.GONE);
		toolbox_calculator_drywall_results_title.setVisibility(View.GONE);
		toolbox_calculator_drywall_results_savedName_TV.setText(mDrywallCalculatorVO.resultName);
	}
	
	/**
	 * Shows a non-cancelable MaterialInfoDialog with one OK button and no title, built from bundle
	 * keys. The identifier 12 is also used as the fragment tag, and the click callback only
	 * dismisses the dialog.
	 */
	private void showAlertDialog(String message){
        Meldelio.evaluateEvent(this, "showAlertDialog", new Object[] { message });
		Bundle dialogInfo = new Bundle();
		dialogInfo.putString("DIALOG TITLE", null);
		dialogInfo.putString("DIALOG_TEXT", message);		
		dialogInfo.putString("POSITIVE_BUTTON_TEXT", getString(R.string.ok));
		dialogInfo.putString("NEGATIVE_BUTTON_TEXT", null);
		dialogInfo.putInt("DIALOG_IDENTIFIER", 12);
		dialogInfo.putBoolean("IS_CANCELABLE", false);
		dialogInfo.putBoolean("DIALOG_STACKABLE", false);
		final MaterialInfoDialog iDialog = MaterialInfoDialog.newInstance(dialogInfo);
		iDialog.show(getSupportFragmentManager(), String.valueOf(12));
		l.d(getClass().getSimpleName(), getClass().getSimpleName() + " showDialog");
		iDialog.setDialogClickListener(new MaterialInfoDialog.DialogClickedCallBack()
		{
			@Override
			public void onDialogClicked(int i, Bundle extras)
			{									
                Meldelio.evaluateEvent(this, "onDialogClicked", new Object[] { new Integer(i), extras });
				iDialog.dismiss();
			}
		});
	}
	
	
	/**
	 * Saving takes two taps. From "unsaved" the first tap only switches to "inprocess" and reloads
	 * the results page through loadNext(210) so that the name entry appears. In "inprocess" the
	 * second tap checks the typed name and stores the result. In the "saved" state the tap does
	 * nothing.
	 */
	public void processSaveButton(View _view){
        Meldelio.evaluateEvent(this, "processSaveButton", new Object[] { _view });
		if (mDrywallCalculatorVO.currentSavedState.equalsIgnoreCase("unsaved") ){
			mDrywallCalculatorVO.currentSavedState = "inprocess";
			loadNext(210);

		}		
		else if (mDrywallCalculatorVO.currentSavedState.equalsIgnoreCase("inprocess") ){
			
			// An empty name shows an alert and leaves the state at "inprocess", so the user can
			// type a name and tap again.
			if (toolbox_calculator_drywall_results_saveresults_ET.getText().toString().length()<=0) showAlertDialog("Please enter a valid name.");
			else {
				mDrywallCalculatorVO.resultName = toolbox_calculator_drywall_results_saveresults_ET.getText().toString();
				// checkResultName is inherited. When it returns false, the state stays "inprocess"
				// and the existing-name dialog opens, but resultName already holds the typed text.
				if (checkResultName(mDrywallCalculatorVO.resultName)){

					// The VO's state, stamps, tool name and key are set before it is attached to
					// resultVO, so the stored copy already records itself as saved under its own
					// name.
					mDrywallCalculatorVO.currentSavedState = "saved";
					mDrywallCalculatorVO.resultSavedDateStamp = CalculatorUtilities.getToolDateStamp();
					mDrywallCalculatorVO.resultSavedTimeStamp = CalculatorUtilities.getToolTimeStamp();
					mDrywallCalculatorVO.resultToolName = "Drywall Calculator";
					mDrywallCalculatorVO.resultKeyName = mDrywallCalculatorVO.resultName;
					
					ResultSavedVO resultVO = new ResultSavedVO();
					resultVO.resultName = mDrywallCalculatorVO.resultName;
					resultVO.drywallVO = mDrywallCalculatorVO;
					resultVO.resultKeyName = mDrywallCalculatorVO.resultName;
					resultVO.resultToolName = mDrywallCalculatorVO.resultToolName;
					resultVO.resultSavedDateStamp = mDrywallCalculatorVO.resultSavedDateStamp;
					resultVO.resultSavedTimeStamp = mDrywallCalculatorVO.resultSavedTimeStamp;
					// The typed name is the storage key. Because resultKeyName is set to the same
					// name, processDeleteSavedResultsButton can later remove this entry.
					CalculatorUtilities.saveResultVO(resultVO,resultVO.resultKeyName, this);
					
					// setResult(34543) comes before finish so that a waiting caller receives the
					// code. ToolboxActivity is then started with CLEAR_TOP and "_showResults" set
					// to "true".
					Intent _intent= new Intent(this,ToolboxActivity.class);
					_intent.putExtra("_showResults", "true");
			        _intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

					Intent resultIntent = new Intent();
					setResult(34543, resultIntent);
					finish();
					startActivity(_intent);
				}
				else showExstingNameDialog();
			}
		}
	}
	
	/**
	 * Opens a new instance of this screen seeded with the current values. The shared VO is reset
	 * to the walls step and the "unsaved" state, so the results of the copy can be edited and
	 * saved again under a new name.
	 */
	public void processUseInNewCalcButton(View _view){
        Meldelio.evaluateEvent(this, "processUseInNewCalcButton", new Object[] { _view });
		Intent _intent= new Intent(this,DrywallCalculatorActivity.class);
		
		_intent.putExtra("_drywallCalculatorVO_saved", mDrywallCalculatorVO);
		mDrywallCalculatorVO.currentSavedState = "unsaved";
		mDrywallCalculatorVO.currentTabStep = "walls";
		startActivity(_intent);
	}
	
	/**
	 * Puts the result name as "title" on the inherited deleteIntent before the base class handles
	 * the delete request. The removal itself happens in the no-argument overload, after
	 * onActivityResult sees the confirmation.
	 */
	@Override
	public void processDeleteSavedResultsButton(View _view){
        Meldelio.evaluateEvent(this, "processDeleteSavedResultsButton", new Object[] { _view });
		deleteIntent.putExtra("title",mDrywallCalculatorVO.resultName);
		super.processDeleteSavedResultsButton(_view);
	}
	
	/**
	 * Removes the stored result by its key, then leaves the same way a save does: result 34543,
	 * finish, and ToolboxActivity reopened with CLEAR_TOP showing the results list.
	 */
	public void processDeleteSavedResultsButton(){
        Meldelio.evaluateEvent(this, "processDeleteSavedResultsButton", null);
		CalculatorUtilities.removeSavedVO(mDrywallCalculatorVO.resultKeyName, this);
		Intent _intent= new Intent(this,ToolboxActivity.class);
		_intent.putExtra("_showResults", "true");
		Intent resultIntent = new Intent();
		_intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		setResult(34543, resultIntent);
		finish();
		startActivity(_intent);
	}



	

	/**
	 * Turns each input row on or off together with its row on the results page. Example: numWalls
	 * 3 gives noOfWalls 2, so the rows for walls 2 and 3 show and wall 4's rows are hidden; wall 1
	 * is always shown. The ceiling rows follow includeCeiling.
	 */
	public void initDimensionsGUI()
	{
        Meldelio.evaluateEvent(this, "initDimensionsGUI", null);
		LinearLayout wall2_ll = (LinearLayout) findViewById(R.id.toolbox_calculator_drywall_dimensions_wall2_LL);
		RelativeLayout wall2Results = (RelativeLayout) findViewById(R.id.toolbox_drywall_results_wall2_RL);
		
		LinearLayout wall3_ll = (LinearLayout) findViewById(R.id.toolbox_calculator_drywall_dimensions_wall3_LL);
		RelativeLayout wall3Results = (RelativeLayout) findViewById(R.id.toolbox_drywall_results_wall3_RL);

		LinearLayout wall4_ll = (LinearLayout) findViewById(R.id.toolbox_calculator_drywall_dimensions_wall4_LL);
		RelativeLayout wall4Results = (RelativeLayout) findViewById(R.id.toolbox_drywall_results_wall4_RL);
		
		LinearLayout ceiling_ll = (LinearLayout)findViewById(R.id.toolbox_calculator_drywall_dimensions_ceiling_LL);
		RelativeLayout ceilingResults = (RelativeLayout)findViewById(R.id.toolbox_drywall_results_ceiling_RL);
		
		int noOfWalls = mDrywallCalculatorVO.numWalls - 1;
		if (noOfWalls >= 1) {
			wall2_ll.setVisibility(View.VISIBLE);
			wall2Results.setVisibility(View.VISIBLE);
		} else {
			wall2_ll.setVisibility(View.GONE);
			wall2Results.setVisibility(View.GONE);
		}
		
		
		if (noOfWalls >= 2) {
			wall3_ll.setVisibility(View.VISIBLE);
			wall3Results.setVisibility(View.VISIBLE);
		} else {
			wall3_ll.setVisibility(View.GONE);
			wall3Results.setVisibility(View.GONE);
		}
		
		if (noOfWalls >= 3) {
			wall4_ll.setVisibility(View.VISIBLE);
			wall4Results.setVisibility(View.VISIBLE);
		} else {
			wall4_ll.setVisibility(View.GONE);
			wall4Results.setVisibility(View.GONE);
		}
		
		if (mDrywallCalculatorVO.includeCeiling) {
			ceiling_ll.setVisibility(View.VISIBLE);
			ceilingResults.setVisibility(View.VISIBLE);
		} else {
			ceiling_ll.setVisibility(View.GONE);
			ceilingResults.setVisibility(View.GONE);
		}
	}

	/**
	 * Looks up every view that later methods use and sets the unit toggles from isMetric so that
	 * exactly one of them is checked. It then fills the fields from the VO. It must run before any
	 * method that reads these view fields.
	 */
	public void initDrywallCalculatorGUI()
	{
        Meldelio.evaluateEvent(this, "initDrywallCalculatorGUI", null);
		
		toolbox_drywallcalculator_metric_toggle_BV = (ToggleButton) findViewById(R.id.toolbox_calculator_drywall_metric_toggle_BV);
		toolbox_drywallcalculator_us_toggle_BV = (ToggleButton) findViewById(R.id.toolbox_calculator_drywall_us_toggle_BV);
		
		if (mDrywallCalculatorVO.isMetric){

			toolbox_drywallcalculator_us_toggle_BV.setChecked(false);
			toolbox_drywallcalculator_metric_toggle_BV.setChecked(true);
		}
		else {

			toolbox_drywallcalculator_us_toggle_BV.setChecked(true);
			toolbox_drywallcalculator_metric_toggle_BV.setChecked(false);			
		}

		toolbox_drywallcalculator_dimensions_next_BV  = (Button) findViewById(R.id.toolbox_drywall_calculator_dimensions_next_BV);
		
		toolbox_drywallcalculator_results_save_BV = (Button) findViewById(R.id.toolbox_calculator_drywall_SAVE_BV);
		toolbox_drywallcalculator_numwalls_SV = (AppCompatSpinner) findViewById(R.id.toolbox_drywall_caculator_numwalls_SV);
		toolbox_drywallcalculator_includeceiling_toggle_BV = (SwitchCompat) findViewById(R.id.toolbox_calculator_drywall_includeceiling_toggle_BV);
		
		toolbox_drywallcalculator_us_toggle_BV     = (ToggleButton) findViewById(R.id.toolbox_calculator_drywall_us_toggle_BV);
		toolbox_drywallcalculator_metric_toggle_BV = (ToggleButton) findViewById(R.id.toolbox_calculator_drywall_metric_toggle_BV);
		
		toolbox_drywallcalculator_wall1_width_ET = (EditText) findViewById(R.id.toolbox_drywall_wall1_width_ET);
		toolbox_drywallcalculator_wall1_height_ET = (EditText) findViewById(R.id.toolbox_drywall_wall1_height_ET);

		toolbox_drywallcalculator_wall2_width_ET = (EditText) findViewById(R.id.toolbox_drywall_wall2_width_ET);
		toolbox_drywallcalculator_wall2_height_ET = (EditText) findViewById(R.id.toolbox_drywall_wall2_height_ET);

		toolbox_drywallcalculator_wall3_width_ET = (EditText) findViewById(R.id.toolbox_drywall_wall3_width_ET);
		toolbox_drywallcalculator_wall3_height_ET = (EditText) findViewById(R.id.toolbox_drywall_wall3_height_ET);

		toolbox_drywallcalculator_wall4_width_ET = (EditText) findViewById(R.id.toolbox_drywall_wall4_width_ET);
		toolbox_drywallcalculator_wall4_height_ET = (EditText) findViewById(R.id.toolbox_drywall_wall4_height_ET);

		toolbox_drywallcalculator_ceiling_width_ET = (EditText) findViewById(R.id.toolbox_drywall_ceiling_width_ET);
		toolbox_drywallcalculator_ceiling_height_ET = (EditText) findViewById(R.id.toolbox_drywall_ceiling_height_ET);

		toolbox_drywallcalculator_panelsize_SV = (AppCompatSpinner) findViewById(R.id.toolbox_drywall_caculator_panelsize_SV);

		toolbox_drywallcalculator_results_wallpanels_TV= (TextView) findViewById(R.id.toolbox_drywall_results_wallpanels);
		toolbox_drywallcalculator_results_ceilingpanels_TV= (TextView) findViewById(R.id.toolbox_drywall_results_ceilingpanels);
		toolbox_drywallcalculator_results_screws_TV= (TextView) findViewById(R.id.toolbox_drywall_results_screws);
		toolbox_drywallcalculator_results_nails_TV= (TextView) findViewById(R.id.toolbox_drywall_results_nails);
		toolbox_drywallcalculator_results_jointtype_TV= (TextView) findViewById(R.id.toolbox_drywall_results_jointtape);
		toolbox_drywallcalculator_results_wall1_TV= (TextView) findViewById(R.id.toolbox_drywall_results_wall1);
		toolbox_drywallcalculator_results_wall2_TV= (TextView) findViewById(R.id.toolbox_drywall_results_wall2);
		toolbox_drywallcalculator_results_wall3_TV= (TextView) findViewById(R.id.toolbox_drywall_results_wall3);
		toolbox_drywallcalculator_results_wall4_TV= (TextView) findViewById(R.id.toolbox_drywall_results_wall4);
		toolbox_drywallcalculator_results_atticceiling_TV= (TextView) findViewById(R.id.toolbox_drywall_results_atticceiling);
		toolbox_drywallcalculator_results_drywallpanelsize_TV= (TextView) findViewById(R.id.toolbox_drywall_results_panelsize);

		toolbox_calculator_drywall_USEINC_BV = (Button) findViewById(R.id.toolbox_calculator_drywall_USEINC_BV);
		toolbox_calculator_drywall_DELSR_DONE_BV = (Button) findViewById(R.id.toolbox_calculator_drywall_DELSR_DONE_BV);
		toolbox_calculator_drywall_results_saved_buttongroup_LL = (LinearLayout) findViewById(R.id.toolbox_calculator_drywall_results_saved_buttongroup_LL);
		toolbox_calculator_drywall_results_saveresults_section_LL = (LinearLayout) findViewById(R.id.toolbox_calculator_drywall_results_saveresults_section_LL);
		toolbox_calculator_drywall_results_saveresults_ET = (EditText) findViewById(R.id.toolbox_calculator_drywall_results_saveresults_ET);
		toolbox_calculator_drywall_results_savedName_TV = (TextView) findViewById(R.id.toolbox_calculator_drywall_results_savedName_TV);
		toolbox_calculator_drywall_results_title = (TextView) findViewById(R.id.toolbox_calculator_drywall_results_title);
		
		// This first refresh runs before onCreate attaches the spinner listeners, so
		// isDrywallPanelSizeSelected is still false and the dimensions Next button starts
		// disabled.
		updateTextFieldValues();
	
	}

	/**
	 * Shows the progress dialog, then posts the VO on a new thread so the network call does not
	 * block the UI thread. Afterwards loadNext(200) ends the dialog and moves to the dimensions
	 * page.
	 */
	public void processCalculateButton(View _view)
	{
        Meldelio.evaluateEvent(this, "processCalculateButton", new Object[] { _view });
		this.showCustomProgressDialogInForeground();
		
		new Thread(new Runnable()
		{
			
			public void run() {
                Meldelio.evaluateEvent(this, "run", null);
	            CalculatorAPIServices.postDrywallCalculatorData(mDrywallCalculatorVO);	
	            loadNext(200);
			}
		}).start();
	}
	
	/**
	 * Records the panel label for the results page and its position for restoring the spinner, and
	 * resets the save state. It hides the naming section so the results page opens in its plain
	 * form, then posts the VO and moves to results through loadNext(210).
	 */
	public void processDimensionsNextButton(View _view)
	{
        Meldelio.evaluateEvent(this, "processDimensionsNextButton", new Object[] { _view });
		mDrywallCalculatorVO.currentTabStep = "results";
		mDrywallCalculatorVO.results_drywallpanelsize = toolbox_drywallcalculator_panelsize_SV.getSelectedItem().toString();
		mDrywallCalculatorVO.drywall_panelsize = toolbox_drywallcalculator_panelsize_SV.getSelectedItemPosition();
		mDrywallCalculatorVO.currentSavedState = "unsaved";
		
		toolbox_calculator_drywall_results_saveresults_section_LL.setVisibility(View.GONE);
		toolbox_calculator_drywall_results_title.setVisibility(View.VISIBLE);
		
		this.showCustomProgressDialogInForeground();
		
		new Thread(new Runnable()
		{
			
			public void run() {
                Meldelio.evaluateEvent(this, "run", null);
	            CalculatorAPIServices.postDrywallCalculatorData(mDrywallCalculatorVO);	
	            loadNext(210);
			}
		}).start();
	}
	
	/**
	 * Ends the screen with 34543, the same result code that onActivityResult uses to close a
	 * waiting calculator screen.
	 */
	public void processResultsDoneButton(View _view)
	{
        Meldelio.evaluateEvent(this, "processResultsDoneButton", new Object[] { _view });
		Intent resultIntent = new Intent();
		setResult(34543, resultIntent);
		finish();
	}

	/**
	 * Spinner position 0 means one wall, so numWalls is the position plus 1: position 2 gives 3
	 * walls. No network call happens on this step; loadNext(200) switches straight to the
	 * dimensions page.
	 */
	public void processWallsNextButton(View _view){
        Meldelio.evaluateEvent(this, "processWallsNextButton", new Object[] { _view });
		mDrywallCalculatorVO.currentTabStep = "dimensions";
		mDrywallCalculatorVO.numWalls = toolbox_drywallcalculator_numwalls_SV.getSelectedItemPosition()+1;
		mDrywallCalculatorVO.includeCeiling = toolbox_drywallcalculator_includeceiling_toggle_BV.isChecked();
		loadNext(200);
	}

	/**
	 * Keeps the two unit toggles mutually exclusive by checking which view's id was tapped, and
	 * sets isMetric. updateTextFieldValues then redraws the fields, and their hints take the unit
	 * label from getEditTextHint.
	 */
	public void processToggleButton(View _view){
        Meldelio.evaluateEvent(this, "processToggleButton", new Object[] { _view });
		int id = _view.getId();

		if (id == R.id.toolbox_calculator_drywall_metric_toggle_BV){
			toolbox_drywallcalculator_us_toggle_BV.setChecked(false);
			toolbox_drywallcalculator_metric_toggle_BV.setChecked(true);
			mDrywallCalculatorVO.isMetric=true;
		}
		else if (id == R.id.toolbox_calculator_drywall_us_toggle_BV){
			toolbox_drywallcalculator_metric_toggle_BV.setChecked(false);
			toolbox_drywallcalculator_us_toggle_BV.setChecked(true);
			mDrywallCalculatorVO.isMetric=false;
		}
		updateTextFieldValues();
	}
	
	
	/**
	 * Opens the store details page for the package named in Constants through
	 * startOutsideActivity, then plays the slide-in transition.
	 */
	public void processDownloadClick(View _view){
        Meldelio.evaluateEvent(this, "processDownloadClick", new Object[] { _view });
		
		startOutsideActivity(new Intent(
				Intent.ACTION_VIEW,
				Uri.parse("market://details?id="
						+ Constants.toolbox_suggestedapps_bherPlayPackageURL)));
		startActivityAnimation(AnimationTypes.ANIMATION_SLIDE_IN);
	}


	/**
	 * Chooses the picker by unit: type 0 for feet and inches, type 1 for meters and centimetres.
	 * The tapped view's id becomes the key prefix for everything the picker stores. onCreateDialog
	 * is called directly, so each tap builds a new dialog.
	 */
	public void processClickSizeET(View _view){
        Meldelio.evaluateEvent(this, "processClickSizeET", new Object[] { _view });
		TextView tv = (TextView) _view;
		Log.i(getClass().getSimpleName(),tv.getText().toString());
		int dialogType =0;
		Bundle bundle = new Bundle();
		if (mDrywallCalculatorVO.isMetric) dialogType=1;
		bundle.putInt("textFieldID", _view.getId());
		onCreateDialog(dialogType,bundle).show();
	}	
	
	/**
	 * Builds the picker for the given type and lets CalculatorUtilities preselect its spinners for
	 * the field and unit. Any type other than 0 or 1 leaves dialog null.
	 */
	@Override
	protected Dialog onCreateDialog(int dialogType, Bundle _bundle){
		
		int textFieldID = _bundle.getInt("textFieldID");
		Dialog dialog = null;
			
		switch (dialogType) {
			case 0:
				dialog = getInstanceUSLenthPickerDialog(textFieldID);
				break;
			case 1:
				dialog = getInstanceMetricLenthPickerDialog(textFieldID);		
				break;

		}

		CalculatorUtilities.initSizeSpinnerSelection(this, textFieldID, dialog, mDrywallCalculatorVO.isMetric);
		
		return dialog;
	}

	 /**
	  * The feet spinner lists 0' to 500' (501 items); the inch items come from the picker layout.
	  * On Done, the chosen length is stored in both unit systems under the field's id and the form
	  * is refreshed.
	  */
	 private Dialog getInstanceUSLenthPickerDialog(final int textFieldID){
        Meldelio.evaluateEvent(this, "getInstanceUSLenthPickerDialog", new Object[] { new Integer(textFieldID) });
		final Dialog d = new Dialog(this);
		d.setContentView(R.layout.toolbox_lengthpicker_us);
		d.setTitle("Select Size");

		List<String> SpinnerArray =  new ArrayList<String>();
		for( int i = 0; i< 501; i++){
			SpinnerArray.add(i+"'");
		}		
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,android.R.layout.simple_spinner_item, SpinnerArray);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		
		AppCompatSpinner feetSP = (AppCompatSpinner) d.findViewById(R.id.toolbox_lengthpicker_feet_SV);		
		feetSP.setAdapter(adapter);
		
		
		// Set up the buttons		
		Button buttonCancel = (Button) d.findViewById(R.id.toolbox_lengthpicker_done_BV);
		buttonCancel.setOnClickListener(new View.OnClickListener() {
		@Override
		public void onClick(View v)
		{
            Meldelio.evaluateEvent(this, "onClick", new Object[] { v });
			AppCompatSpinner feetSP =  (AppCompatSpinner) d.findViewById(R.id.toolbox_lengthpicker_feet_SV);
			EditText text = (EditText) findViewById(textFieldID);
			AppCompatSpinner inchesSP =  (AppCompatSpinner) d.findViewById(R.id.toolbox_lengthpicker_inches_SV);
			// Removes the unit mark before parsing, so an item "12'" becomes 12 and an inch item
			// 6" becomes 6.
			int  lengthFT =  Integer.parseInt(feetSP.getItemAtPosition(feetSP.getSelectedItemPosition()).toString().replace("'", ""));
			int  lengthIN =  Integer.parseInt(inchesSP.getItemAtPosition(inchesSP.getSelectedItemPosition()).toString().replace("\"",""));
			
			// A 0' 0" choice marks the field as not initialized, so it keeps its hint and
			// continues to block the dimensions Next button.
			if( lengthFT+lengthIN > 0) mDrywallCalculatorVO.textFieldValues.put(textFieldID+"_isInit", "true");
			else mDrywallCalculatorVO.textFieldValues.put(textFieldID+"_isInit", "false");
			
			mDrywallCalculatorVO.textFieldValues.put(textFieldID+"_roomLengthFT",  lengthFT+"");
			mDrywallCalculatorVO.textFieldValues.put(textFieldID+"_roomLengthIN",  lengthIN+"");
			// Inches become fractional feet: 10' 6" gives 10 + 6/12 = 10.5.
			double roomLengthJoinedUS = lengthFT + ((float)lengthIN)/12f;
			mDrywallCalculatorVO.textFieldValues.put(textFieldID+"_roomLengthJoinedUS", roomLengthJoinedUS+"");
			String displayText = lengthFT+"'"+lengthIN+"\"";
			mDrywallCalculatorVO.textFieldValues.put(textFieldID+"_displayTextUS", displayText);
			int lengthM = CalculatorUtilities.convertFeetToMeterPart(roomLengthJoinedUS);			
			int lengthCM = CalculatorUtilities.convertFeetToCentiMeterPart(roomLengthJoinedUS);
			mDrywallCalculatorVO.textFieldValues.put(textFieldID+"_roomLengthM", lengthM+"");
			mDrywallCalculatorVO.textFieldValues.put(textFieldID+"_roomLengthCM", lengthCM+"");
			
			// Joins meters and centimetres and rounds to two decimals. Locale.US keeps the
			// separator a dot so parseDouble accepts the text on any device locale. Example: 3 m
			// and 5 cm give 3.05.
			float _lengthcm = (float)lengthCM/100f;
			double roomLengthJoinedMetric = lengthM + _lengthcm;
			roomLengthJoinedMetric=Double.parseDouble(String.format(Locale.US,"%.2f", roomLengthJoinedMetric));
			Log.i(getClass().getSimpleName(), "FEET RoomLengthJoined Metric AfterDecimal Format="+roomLengthJoinedMetric);
			mDrywallCalculatorVO.textFieldValues.put(textFieldID+"_roomLengthJoinedMetric", roomLengthJoinedMetric+"");
			
			// Metric display text is the joined value followed by "M", for example "3.05M".
			String displayTextM = roomLengthJoinedMetric+""+"M";
			mDrywallCalculatorVO.textFieldValues.put(textFieldID+"_displayTextM", displayTextM);
			
			updateTextFieldValues();
			d.dismiss();


		}
		});		
	    return d;
	}
	
	 
	
	 
	 /**
	  * Parses the meter and centimetre items after removing "M" and "cm", stores the metric parts,
	  * the joined value and the display text, and derives the feet, inch and US display entries
	  * from the joined meters.
	  */
	 private Dialog getInstanceMetricLenthPickerDialog(final int textFieldID){
        Meldelio.evaluateEvent(this, "getInstanceMetricLenthPickerDialog", new Object[] { new Integer(textFieldID) });
			final Dialog d = new Dialog(this);
			d.setContentView(R.layout.toolbox_lengthpicker_metric);
			d.setTitle("Select Size");
			
			Button buttonCancel = (Button) d.findViewById(R.id.toolbox_lengthpicker_done_BV);
			buttonCancel.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v)
			{
                Meldelio.evaluateEvent(this, "onClick", new Object[] { v });
					AppCompatSpinner metersSP =  (AppCompatSpinner) d.findViewById(R.id.toolbox_lengthpicker_meters_SV);
					EditText text = (EditText) findViewById(textFieldID);
					AppCompatSpinner centimetersSP =  (AppCompatSpinner) d.findViewById(R.id.toolbox_lengthpicker_centimeter_SV);
					int lengthM =  Integer.parseInt(metersSP.getItemAtPosition(metersSP.getSelectedItemPosition()).toString().replace("M", "").trim());
					int lengthCM =  Integer.parseInt(centimetersSP.getItemAtPosition(centimetersSP.getSelectedItemPosition()).toString().replace("cm", "").trim());
					mDrywallCalculatorVO.textFieldValues.put(textFieldID+"_roomLengthM", lengthM+"");
					mDrywallCalculatorVO.textFieldValues.put(textFieldID+"_roomLengthCM", lengthCM+"");
					// Example: 2 M and 45 cm give 2 + 0.45f. The float sum is slightly below 2.45,
					// and "#.00" rounds it to "2.45" before parsing. For 0 M and 5 cm the pattern
					// gives ".05", which parseDouble reads as 0.05.
					double roomLengthJoinedMetric = (float)lengthM;
					float _cm = (float)lengthCM/100f;
					roomLengthJoinedMetric +=_cm;
					DecimalFormat df= new DecimalFormat("#.00", new DecimalFormatSymbols(Locale.US));
					roomLengthJoinedMetric=Double.parseDouble(df.format(roomLengthJoinedMetric));
					mDrywallCalculatorVO.textFieldValues.put(textFieldID+"_roomLengthJoinedMetric", roomLengthJoinedMetric+"");
					mDrywallCalculatorVO.textFieldValues.put(textFieldID+"_roomLengthFT", CalculatorUtilities.convertMetersToFeetPart(roomLengthJoinedMetric)+"");
					mDrywallCalculatorVO.textFieldValues.put(textFieldID+"_roomLengthIN", CalculatorUtilities.convertMetersToInchesPart(roomLengthJoinedMetric)+"");
					mDrywallCalculatorVO.textFieldValues.put(textFieldID+"_displayTextUS", CalculatorUtilities.convertMetersToFeetPart(roomLengthJoinedMetric)+"'"+CalculatorUtilities.convertMetersToInchesPart(roomLengthJoinedMetric)+"\"");
					String displayText = roomLengthJoinedMetric+""+"M";
					mDrywallCalculatorVO.textFieldValues.put(textFieldID+"_displayTextM", displayText);
					// Uses the same zero rule as the US picker: 0 M 0 cm leaves the field not
					// initialized.
					if( lengthM+lengthCM > 0) mDrywallCalculatorVO.textFieldValues.put(textFieldID+"_isInit", "true");
					else mDrywallCalculatorVO.textFieldValues.put(textFieldID+"_isInit", "false");
					updateTextFieldValues();					
					d.dismiss();
	
			}
			});	
		    return d;
		}

	 
	 /**
	  * Unit label appended to the "Height" and "Width" hints; it follows isMetric.
	  */
	 private String getEditTextHint(){
        Meldelio.evaluateEvent(this, "getEditTextHint", null);
		 String output = "(Ft./In.)";
		 if (mDrywallCalculatorVO.isMetric) output = "(Meters)";
		 return output;
	 }
	 

		/**
		 * For each required field, either shows its stored display text and copies its parsed feet
		 * and inch integers into the VO fields used by the US results, or clears it, shows a hint
		 * and blocks the dimensions Next button. Walls 2 to 4 count only when numWalls is high
		 * enough, the ceiling only when includeCeiling is set, and a panel size must be selected.
		 */
		public void updateTextFieldValues()
		{
            Meldelio.evaluateEvent(this, "updateTextFieldValues", null);
			
			
			boolean nextButtonOn_dimensions = true;

			// numWalls stays 0 until the walls step records a count, so the spinner and switch are
			// restored only after that step. Setting the selection can fire the wall-count
			// listener, which enables the walls Next button.
			if (mDrywallCalculatorVO.numWalls>0){
				toolbox_drywallcalculator_numwalls_SV.setSelection(mDrywallCalculatorVO.numWalls-1);
				toolbox_drywallcalculator_includeceiling_toggle_BV.setChecked(mDrywallCalculatorVO.includeCeiling);
			}
			// Each surface's width and height are read under fixed string keys. parseInt needs the
			// "_roomLengthFT" and "_roomLengthIN" entries to hold integer text, and throws
			// NumberFormatException if an entry is missing or not a whole number.
			if (mDrywallCalculatorVO.isTextfieldInitialized("2131626147")){
				toolbox_drywallcalculator_wall1_height_ET.setText(mDrywallCalculatorVO.getTextFieldDisplayValue("2131626147"));
				mDrywallCalculatorVO.wall1HeightFT = Integer.parseInt(mDrywallCalculatorVO.textFieldValues.get("2131626147_roomLengthFT"));
				mDrywallCalculatorVO.wall1HeightIN = Integer.parseInt(mDrywallCalculatorVO.textFieldValues.get("2131626147_roomLengthIN"));
				
			}else{
				// An empty field shows a unit hint in place of text and keeps the dimensions Next
				// button off.
				toolbox_drywallcalculator_wall1_height_ET.setText("");
				toolbox_drywallcalculator_wall1_height_ET.setHint("Height "+getEditTextHint());
				nextButtonOn_dimensions = false;	
			}	
			
			if (mDrywallCalculatorVO.isTextfieldInitialized("2131626146")){
				toolbox_drywallcalculator_wall1_width_ET.setText(mDrywallCalculatorVO.getTextFieldDisplayValue("2131626146"));
				mDrywallCalculatorVO.wall1WidthFT = Integer.parseInt(mDrywallCalculatorVO.textFieldValues.get("2131626146_roomLengthFT"));
				mDrywallCalculatorVO.wall1WidthIN = Integer.parseInt(mDrywallCalculatorVO.textFieldValues.get("2131626146_roomLengthIN"));
				
			}else{
				nextButtonOn_dimensions = false;
				toolbox_drywallcalculator_wall1_width_ET.setHint("Width "+getEditTextHint());
				toolbox_drywallcalculator_wall1_width_ET.setText("");
			}	
			
			int noOfWalls = mDrywallCalculatorVO.numWalls;
			
			// Wall 2 is checked only for two or more walls. Fields of hidden walls keep their
			// stored values but do not block the Next button.
			if (noOfWalls>1){		
							
				if (mDrywallCalculatorVO.isTextfieldInitialized("2131626150"))
				{
					toolbox_drywallcalculator_wall2_height_ET.setText(mDrywallCalculatorVO.getTextFieldDisplayValue("2131626150"));
					mDrywallCalculatorVO.wall2HeightFT = Integer.parseInt(mDrywallCalculatorVO.textFieldValues.get("2131626150_roomLengthFT"));
					mDrywallCalculatorVO.wall2HeightIN = Integer.parseInt(mDrywallCalculatorVO.textFieldValues.get("2131626150_roomLengthIN"));
					
				}
				else
				{
					Log.i(getClass().getSimpleName(),"###################DRYALLL NOT INITIALIZED??!");
					nextButtonOn_dimensions = false;	
					toolbox_drywallcalculator_wall2_height_ET.setText("");
					toolbox_drywallcalculator_wall2_height_ET.setHint("Height "+getEditTextHint());
				}
	
				if (mDrywallCalculatorVO.isTextfieldInitialized("2131626149"))
				{
					toolbox_drywallcalculator_wall2_width_ET.setText(mDrywallCalculatorVO.getTextFieldDisplayValue("2131626149"));
					mDrywallCalculatorVO.wall2WidthFT = Integer.parseInt(mDrywallCalculatorVO.textFieldValues.get("2131626149_roomLengthFT"));
					mDrywallCalculatorVO.wall2WidthIN = Integer.parseInt(mDrywallCalculatorVO.textFieldValues.get("2131626149_roomLengthIN"));
	
				}
				else
				{
					toolbox_drywallcalculator_wall2_width_ET.setText("");
					toolbox_drywallcalculator_wall2_width_ET.setHint("Width "+getEditTextHint());
					nextButtonOn_dimensions = false;	
				}
			
			
			
			}
			
			// Wall 3 is required only for three or more walls.
			if(noOfWalls>2){
						
				if (mDrywallCalculatorVO.isTextfieldInitialized("2131626153"))
				{
					toolbox_drywallcalculator_wall3_height_ET.setText(mDrywallCalculatorVO.getTextFieldDisplayValue("2131626153"));
					mDrywallCalculatorVO.wall3HeightFT = Integer.parseInt(mDrywallCalculatorVO.textFieldValues.get("2131626153_roomLengthFT"));
					mDrywallCalculatorVO.wall3HeightIN = Integer.parseInt(mDrywallCalculatorVO.textFieldValues.get("2131626153_roomLengthIN"));
	
				}
				else
				{
					toolbox_drywallcalculator_wall3_height_ET.setText("");
					toolbox_drywallcalculator_wall3_height_ET.setHint("Height "+getEditTextHint());
					nextButtonOn_dimensions = false;	
				}
	
				if (mDrywallCalculatorVO.isTextfieldInitialized("2131626152"))
				{
					toolbox_drywallcalculator_wall3_width_ET.setText(mDrywallCalculatorVO.getTextFieldDisplayValue("2131626152"));
					mDrywallCalculatorVO.wall3WidthFT = Integer.parseInt(mDrywallCalculatorVO.textFieldValues.get("2131626152_roomLengthFT"));
					mDrywallCalculatorVO.wall3WidthIN = Integer.parseInt(mDrywallCalculatorVO.textFieldValues.get("2131626152_roomLengthIN"));
	
				}
				else
				{
					nextButtonOn_dimensions = false;	
					toolbox_drywallcalculator_wall3_width_ET.setHint("Width "+getEditTextHint());
					toolbox_drywallcalculator_wall3_width_ET.setText("");
				}
			}
				
			// Wall 4 is required only when all four walls are used.
			if(noOfWalls>3){
			
				if (mDrywallCalculatorVO.isTextfieldInitialized("2131626156"))
				{
					toolbox_drywallcalculator_wall4_height_ET.setText(mDrywallCalculatorVO.getTextFieldDisplayValue("2131626156"));
					mDrywallCalculatorVO.wall4HeightFT = Integer.parseInt(mDrywallCalculatorVO.textFieldValues.get("2131626156_roomLengthFT"));
					mDrywallCalculatorVO.wall4HeightIN = Integer.parseInt(mDrywallCalculatorVO.textFieldValues.get("2131626156_roomLengthIN"));
	
				}
				else
				{
					toolbox_drywallcalculator_wall4_height_ET.setText("");
					toolbox_drywallcalculator_wall4_height_ET.setHint("Height "+getEditTextHint());
					nextButtonOn_dimensions = false;	
				}
	
				if (mDrywallCalculatorVO.isTextfieldInitialized("2131626155"))
				{
					toolbox_drywallcalculator_wall4_width_ET.setText(mDrywallCalculatorVO.getTextFieldDisplayValue("2131626155"));
					mDrywallCalculatorVO.wall4WidthFT = Integer.parseInt(mDrywallCalculatorVO.textFieldValues.get("2131626155_roomLengthFT"));
					mDrywallCalculatorVO.wall4WidthIN = Integer.parseInt(mDrywallCalculatorVO.textFieldValues.get("2131626155_roomLengthIN"));
	
				}
				else
				{
					toolbox_drywallcalculator_wall4_width_ET.setText("");
					toolbox_drywallcalculator_wall4_width_ET.setHint("Width "+getEditTextHint());
					nextButtonOn_dimensions = false;	
				}
			}
			
			// The ceiling is required only when the ceiling switch was on at the walls step.
			if( mDrywallCalculatorVO.includeCeiling){
			
				if (mDrywallCalculatorVO.isTextfieldInitialized("2131626159"))
				{
					toolbox_drywallcalculator_ceiling_height_ET.setText(mDrywallCalculatorVO.getTextFieldDisplayValue("2131626159"));
					mDrywallCalculatorVO.cielingHeightFT = Integer.parseInt(mDrywallCalculatorVO.textFieldValues.get("2131626159_roomLengthFT"));
					mDrywallCalculatorVO.cielingHeightIN = Integer.parseInt(mDrywallCalculatorVO.textFieldValues.get("2131626159_roomLengthIN"));
					
				}
				else
				{
					toolbox_drywallcalculator_ceiling_height_ET.setText("");
					toolbox_drywallcalculator_ceiling_height_ET.setHint("Height "+getEditTextHint());
					nextButtonOn_dimensions = false;	
				}
	
				if (mDrywallCalculatorVO.isTextfieldInitialized("2131626158"))
				{
					toolbox_drywallcalculator_ceiling_width_ET.setText(mDrywallCalculatorVO.getTextFieldDisplayValue("2131626158"));
					mDrywallCalculatorVO.cielingWidthFT = Integer.parseInt(mDrywallCalculatorVO.textFieldValues.get("2131626158_roomLengthFT"));
					mDrywallCalculatorVO.cielingWidthIN = Integer.parseInt(mDrywallCalculatorVO.textFieldValues.get("2131626158_roomLengthIN"));
	
				}
				else
				{
					toolbox_drywallcalculator_ceiling_width_ET.setText("");
					toolbox_drywallcalculator_ceiling_width_ET.setHint("Width "+getEditTextHint());
					nextButtonOn_dimensions = false;	
				}
			}
			
			// Even with every size filled in, the button stays off until the panel-size spinner
			// has reported a selection.
			if (!isDrywallPanelSizeSelected) {
				nextButtonOn_dimensions = false;
			}
			
			// Applies the result with the same white-and-enabled or grey-and-disabled styling as
			// enableDryWallCalcNextBtn.
			if (nextButtonOn_dimensions)
			{
				toolbox_drywallcalculator_dimensions_next_BV.setTextColor(Color.WHITE);
				toolbox_drywallcalculator_dimensions_next_BV.setEnabled(true);
				
			} else
			{	
				toolbox_drywallcalculator_dimensions_next_BV.setTextColor(Color.GRAY);
				toolbox_drywallcalculator_dimensions_next_BV.setEnabled(false);
			}
			

		}	

		/**
		 * Copies the panel, screw, nail and tape results already held in the VO into the views,
		 * and builds each size line as "width x height" from the metric display strings. The lines
		 * are written back to the VO so that a saved result keeps them. All five lines are built;
		 * initDimensionsGUI hides the rows that are not used.
		 */
		public void initResultsGUI_metric(){
            Meldelio.evaluateEvent(this, "initResultsGUI_metric", null);
			toolbox_drywallcalculator_results_wallpanels_TV.setText(mDrywallCalculatorVO.results_wallpanels);
			toolbox_drywallcalculator_results_ceilingpanels_TV.setText(mDrywallCalculatorVO.results_ceilingpanels);
			toolbox_drywallcalculator_results_screws_TV.setText(mDrywallCalculatorVO.results_screws);
			toolbox_drywallcalculator_results_nails_TV.setText(mDrywallCalculatorVO.results_nails);
			toolbox_drywallcalculator_results_jointtype_TV.setText(mDrywallCalculatorVO.results_jointtape);
			
			mDrywallCalculatorVO.results_wall1 = mDrywallCalculatorVO.getTextFieldDisplayValue(""+R.id.toolbox_drywall_wall1_width_ET)+" x "+mDrywallCalculatorVO.getTextFieldDisplayValue(""+R.id.toolbox_drywall_wall1_height_ET);
			toolbox_drywallcalculator_results_wall1_TV.setText(mDrywallCalculatorVO.results_wall1);
			
			mDrywallCalculatorVO.results_wall2 = mDrywallCalculatorVO.getTextFieldDisplayValue(""+R.id.toolbox_drywall_wall2_width_ET)+" x "+mDrywallCalculatorVO.getTextFieldDisplayValue(""+R.id.toolbox_drywall_wall2_height_ET);
			toolbox_drywallcalculator_results_wall2_TV.setText(mDrywallCalculatorVO.results_wall2);
			
			mDrywallCalculatorVO.results_wall3 = mDrywallCalculatorVO.getTextFieldDisplayValue(""+R.id.toolbox_drywall_wall3_width_ET)+" x "+mDrywallCalculatorVO.getTextFieldDisplayValue(""+R.id.toolbox_drywall_wall3_height_ET);
			toolbox_drywallcalculator_results_wall3_TV.setText(mDrywallCalculatorVO.results_wall3);
			
			mDrywallCalculatorVO.results_wall4 = mDrywallCalculatorVO.getTextFieldDisplayValue(""+R.id.toolbox_drywall_wall4_width_ET)+" x "+mDrywallCalculatorVO.getTextFieldDisplayValue(""+R.id.toolbox_drywall_wall4_height_ET);
			toolbox_drywallcalculator_results_wall4_TV.setText(mDrywallCalculatorVO.results_wall4);
			
			mDrywallCalculatorVO.results_atticceiling = mDrywallCalculatorVO.getTextFieldDisplayValue(""+R.id.toolbox_drywall_ceiling_width_ET)+" x "+mDrywallCalculatorVO.getTextFieldDisplayValue(""+R.id.toolbox_drywall_ceiling_height_ET);
			toolbox_drywallcalculator_results_atticceiling_TV.setText(mDrywallCalculatorVO.results_atticceiling);
			
			toolbox_drywallcalculator_results_drywallpanelsize_TV.setText(mDrywallCalculatorVO.results_drywallpanelsize);
			
		}
		
		/**
		 * Builds the size lines from the integer fields that updateTextFieldValues filled.
		 * Example: a wall 12 ft 6 in wide and 8 ft 0 in high becomes 12' 6" x 8' 0". The surfaces
		 * that were never filled keep whatever those fields already held.
		 */
		public void initResultsGUI(){
            Meldelio.evaluateEvent(this, "initResultsGUI", null);
			toolbox_drywallcalculator_results_wallpanels_TV.setText(mDrywallCalculatorVO.results_wallpanels);
			toolbox_drywallcalculator_results_ceilingpanels_TV.setText(mDrywallCalculatorVO.results_ceilingpanels);
			toolbox_drywallcalculator_results_screws_TV.setText(mDrywallCalculatorVO.results_screws);
			toolbox_drywallcalculator_results_nails_TV.setText(mDrywallCalculatorVO.results_nails);
			toolbox_drywallcalculator_results_jointtype_TV.setText(mDrywallCalculatorVO.results_jointtape);
			
			mDrywallCalculatorVO.results_wall1 = mDrywallCalculatorVO.wall1WidthFT+"' "+mDrywallCalculatorVO.wall1WidthIN+"\"" +" x "+mDrywallCalculatorVO.wall1HeightFT+"' "+mDrywallCalculatorVO.wall1HeightIN+"\"" ;
			toolbox_drywallcalculator_results_wall1_TV.setText(mDrywallCalculatorVO.results_wall1);
			
			mDrywallCalculatorVO.results_wall2 = mDrywallCalculatorVO.wall2WidthFT+"' "+mDrywallCalculatorVO.wall2WidthIN+"\"" +" x "+mDrywallCalculatorVO.wall2HeightFT+"' "+mDrywallCalculatorVO.wall2HeightIN+"\"" ;
			toolbox_drywallcalculator_results_wall2_TV.setText(mDrywallCalculatorVO.results_wall2);
			
			mDrywallCalculatorVO.results_wall3 = mDrywallCalculatorVO.wall3WidthFT+"' "+mDrywallCalculatorVO.wall3WidthIN+"\"" +" x "+mDrywallCalculatorVO.wall3HeightFT+"' "+mDrywallCalculatorVO.wall3HeightIN+"\"" ;
			toolbox_drywallcalculator_results_wall3_TV.setText(mDrywallCalculatorVO.results_wall3);
			
			mDrywallCalculatorVO.results_wall4 = mDrywallCalculatorVO.wall4WidthFT+"' "+mDrywallCalculatorVO.wall4WidthIN+"\"" +" x "+mDrywallCalculatorVO.wall4HeightFT+"' "+mDrywallCalculatorVO.wall4HeightIN+"\"" ;
			toolbox_drywallcalculator_results_wall4_TV.setText(mDrywallCalculatorVO.results_wall4);
			
			mDrywallCalculatorVO.results_atticceiling = mDrywallCalculatorVO.cielingWidthFT+"' "+mDrywallCalculatorVO.cielingWidthIN+"\"" +" x "+mDrywallCalculatorVO.cielingHeightFT+"' "+mDrywallCalculatorVO.cielingHeightIN+"\"" ;
			toolbox_drywallcalculator_results_atticceiling_TV.setText(mDrywallCalculatorVO.results_atticceiling);
			
			toolbox_drywallcalculator_results_drywallpanelsize_TV.setText(mDrywallCalculatorVO.results_drywallpanelsize);
			
		}
		/**
		 * Code 200 leads to the dimensions page and 210 to the results page; any other code does
		 * nothing and leaves the progress dialog open. The worker threads call this method, and
		 * only the page switch in swithToNextView is posted to the UI thread.
		 */
		public void loadNext(int code){
            Meldelio.evaluateEvent(this, "loadNext", new Object[] { new Integer(code) });
			switch (code)
			{
				case 200:
					// The progress dialog is ended before the page switch is queued.
					killCustomProgressDialog();
					mDrywallCalculatorVO.currentTabStep = "dimensions";
					swithToNextView();
					break;
				case 210:
					killCustomProgressDialog();
					mDrywallCalculatorVO.currentTabStep = "results";
					swithToNextView();
					break;
				default:
					break;
			}
		}

		 /**
		  * Posts the page switch to the UI thread because loadNext may run on a worker thread. It
		  * uses the same step branching as onCreate, including hiding the tab bar while a save is
		  * being named or is stored.
		  */
		 private void swithToNextView(){
	            Meldelio.evaluateEvent(this, "swithToNextView", null);
			 this.runOnUiThread(new Runnable()
				{
					@Override
					public void run()
					{
                        Meldelio.evaluateEvent(this, "run", null);
						 // Sets the child before clicking the tab, so that the tab handler's
						 // displayed-child check passes.
						 if (mDrywallCalculatorVO.currentTabStep.equalsIgnoreCase("dimensions"))
						 {
							 toolbox_drywallFlipper.setDisplayedChild(1);
								toolbox_drywallcalculator_dimensions_BV.performClick();
						 }
							else if (mDrywallCalculatorVO.currentTabStep.equalsIgnoreCase("results"))
							{
								
								toolbox_drywallFlipper.setDisplayedChild(2);
								toolbox_drywallcalculator_results_BV.performClick();
								if(mDrywallCalculatorVO.currentSavedState.equalsIgnoreCase("inprocess")){
									toolbox_tablayout.setVisibility(View.GONE);
									initResultsGUI_SaveInProcess();
								}
								else if(mDrywallCalculatorVO.currentSavedState.equalsIgnoreCase("saved")){
									toolbox_tablayout.setVisibility(View.GONE);
									initResultsGUI_SavedView();
								}
							}
							else{
								toolbox_tablayout.setVisibility(View.VISIBLE);
								toolbox_drywallcalculator_walls_BV.performClick();
							}
					}
				});
		 }
		
		 /**
		  * Result code 34543 is checked first, whatever the request code, and is passed on to this
		  * screen's caller before finishing, so a chain of screens closes together. Otherwise a
		  * confirmed REQ_DELETE_HISTORY request removes the saved result.
		  */
		 @Override
			protected void onActivityResult(int requestCode, int resultCode,
					Intent data) {
				super.onActivityResult(requestCode, resultCode, data);
				if(resultCode==34543){
					  Intent i = new Intent();
		                setResult(34543, i);
		                finish();
					
				}
				else if(requestCode==REQ_DELETE_HISTORY){
					if(resultCode == Activity.RESULT_OK){
						processDeleteSavedResultsButton();
					}
				}

			}
		 
		/**
		 * Any exception from startActivity is ignored, for example ActivityNotFoundException when
		 * no app handles the intent; the user then stays on this screen.
		 */
		private void startOutsideActivity(Intent intent) {
            Meldelio.evaluateEvent(this, "startOutsideActivity", new Object[] { intent });
			try{
				startActivity(intent);
			}catch(Exception e){

			}

		}
		/**
		 * Returns the instance stored in onCreate; the value is null until an instance has been
		 * created.
		 */
		public static Context getInstance() {
	        Meldelio.evaluateEvent(null, "com.garbetor.toolbox.controller.DrywallCalculatorActivity", "getInstance", null);
			return mContext;
		}

		/**
		 * Each of these lifecycle overrides only calls the base class.
		 */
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

		@Override
		protected void onDestroy() {
			super.onDestroy();

		}

		@Override
		protected void onRestart() {
			super.onRestart();

		}
		
		/**
		 * The toolbar home button uses the step-aware back handling below; other items go to the
		 * base class.
		 */
		@Override
		public boolean onOptionsItemSelected(MenuItem item) {
            Meldelio.evaluateEvent(this, "onOptionsItemSelected", new Object[] { item });
			switch (item.getItemId()) {
			case android.R.id.home: {
				l.e(getClass().getSimpleName(),
						"==== onOptionsItemSelected====");
				onToolBarBackClicked();
				return true;

			}

			default:
				return super.onOptionsItemSelected(item);
			}
		}
		
		/**
		 * Steps back through the flow: a saved result view finishes; results with the naming
		 * section open cancel naming; plain results return to dimensions; dimensions return to
		 * walls; the walls page finishes with the slide-out animation.
		 */
		private void onToolBarBackClicked() {
            Meldelio.evaluateEvent(this, "onToolBarBackClicked", null);
			// In this file only initResultsGUI_SavedView hides the save button, so this branch
			// means a stored result is on screen.
			if (toolbox_drywallcalculator_results_save_BV.getVisibility()==View.GONE){
				finish();
				finishActivityAnimation(AnimationTypes.ANIMATION_SLIDE_OUT);

			}
			else if (toolbox_drywallFlipper.getDisplayedChild()==2){
				
				// A hidden tab bar means a name is being entered. Back cancels it: the tabs and
				// title return, the entry section hides, and the state goes back to "unsaved".
				if (toolbox_tablayout.getVisibility()==View.GONE){
					toolbox_tablayout.setVisibility(View.VISIBLE);
					mDrywallCalculatorVO.currentTabStep = "results";
					mDrywallCalculatorVO.currentSavedState = "unsaved";
					toolbox_calculator_drywall_results_title.setVisibility(View.VISIBLE);
					toolbox_calculator_drywall_results_saveresults_section_LL.setVisibility(View.GONE);
					
				}
				else{
					mDrywallCalculatorVO.currentTabStep = "dimensions";
					this.swithToNextView();
				}
				
			}
			else if (toolbox_drywallFlipper.getDisplayedChild()==1) {
				// An empty step matches neither named branch in swithToNextView, which therefore
				// shows the walls page.
				mDrywallCalculatorVO.currentTabStep="";
				this.swithToNextView();
			}
			else {
				finish();
				finishActivityAnimation(AnimationTypes.ANIMATION_SLIDE_OUT);
			}
		}



		
		/**
		 * Builds a vertical move from the cell's on-screen Y to the tab layout's on-screen Y. The
		 * four-float TranslateAnimation uses these as absolute pixel offsets from the animated
		 * view's own position: a cell at 600 and tabs at 150 animate from +600 to +150 px,
		 * accelerating.
		 */
		public static Animation inFromDownAnimation(int duration, View cell,View tablayout) {
	        Meldelio.evaluateEvent(null, "com.garbetor.toolbox.controller.DrywallCalculatorActivity", "inFromDownAnimation", new Object[] { new Integer(duration), cell, tablayout });

			int[] originalPos = new int[2];
			cell.getLocationOnScreen(originalPos);
			int[] originalPos1 = new int[2];
			tablayout.getLocationOnScreen(originalPos1);

			Animation inFromDown = new TranslateAnimation(0,0,originalPos[1], originalPos1[1]);
			
			inFromDown.setDuration(duration);
			inFromDown.setInterpolator(new AccelerateInterpolator());
			return inFromDown;
		}
		
		/**
		 * Moves from no offset to one full parent height along positive Y, which is downward on
		 * screen, accelerating over the given duration.
		 */
		public static Animation outToUpAnimation(int duration) {
	        Meldelio.evaluateEvent(null, "com.garbetor.toolbox.controller.DrywallCalculatorActivity", "outToUpAnimation", new Object[] { new Integer(duration) });
			Animation outtoup = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, 0.0f,Animation.RELATIVE_TO_PARENT, 0.0f,Animation.RELATIVE_TO_PARENT, 0.0f,Animation.RELATIVE_TO_PARENT, +1.0f);
			outtoup.setDuration(duration);
			outtoup.setInterpolator(new AccelerateInterpolator());
			return outtoup;
		}



		

}
