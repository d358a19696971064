/*
 * An Android screen that computes carpet yardage from a room's length and width. It shows two tabs
 * in a ViewFlipper: child 0 takes the dimensions and child 1 shows the results. The length and
 * width pickers, US feet/inches or metric meters/centimeters, write both unit forms into the
 * shared static mCalculatorVO.textFieldValues, and updateTextFieldValues reads them back to fill
 * the fields and gate the Complete button. Calculate posts the VO on a worker thread, then
 * loadNext(200) switches to results on the UI thread. Saving moves currentSavedState from
 * "unsaved" to "inprocess" to "saved", stores a ResultSavedVO and returns to ToolboxActivity.
 */
package com.garbetor.toolbox.controller;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Bundle;
import androidx.appcompat.widget.AppCompatSpinner;
import android.text.Html;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ToggleButton;
import android.widget.ViewFlipper;

import com.garbetor.R;
import com.garbetor.core.fragments.dialogs.MaterialInfoDialog;
import com.garbetor.core.utils.logging.l;
import com.garbetor.toolbox.model.CarpetCalculatorVO;
import com.garbetor.toolbox.model.ResultSavedVO;
import com.garbetor.toolbox.utilities.CalculatorAPIServices;
import com.garbetor.toolbox.utilities.CalculatorUtilities;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class CarpetCalculatorActivity extends ToolboxBaseActivity {

/**
 * Set in onCreate to the most recently created instance and handed out by getInstance; it is null
 * until the first onCreate runs.
 */
private static Context mContext;

private ViewFlipper toolboxFlipper;
	private Button toolbox_carpetcalculator_save_BV;

	private Button toolbox_carpetcalculator_complete_BV;

	private ToggleButton toolbox_carpetcalculator_metric_toggle_BV;

	private ToggleButton toolbox_carpetcalculator_us_toggle_BV;

	/**
	 * Static, so calculator state outlives a single instance; onCreate replaces it when the intent
	 * carries a saved VO. currentTabStep ("dimensions"/"results") and currentSavedState
	 * ("unsaved"/"inprocess"/"saved") are plain strings, compared ignoring case.
	 */
	public static CarpetCalculatorVO mCalculatorVO = new CarpetCalculatorVO();
	
	private TextView results_CalculatorName;

	private TextView results_SavedTimeStamp;

	private TextView results_12feet;

	private TextView results_15feet;
	private TextView results_roomLength;
	private TextView results_roomWidth;
	private TextView results_roomDimensions;
	
	private Button toolbox_calculator_carpet_USEINC_BV;
	private Button toolbox_calculator_carpet_DELSR_DONE_BV;
	private LinearLayout toolbox_calculator_carpet_results_saveresults_section_LL;
	private EditText toolbox_calculator_carpet_results_saveresults_ET;
	
	private LinearLayout toolbox_calculator_carpet_results_saved_buttongroup_LL;
	private TextView toolbox_calculator_carpet_results_savedName_TV;
	private TextView toolbox_calculator_carpet_results_title;
	private EditText lenght_ET;
	private EditText width_ET;
	
	private LinearLayout toolbox_tablayout;
	private Button toolbox_carpetcalculator_dimensions_BV;
	private Button toolbox_carpetcalculator_results_BV;
	
	/*
	 * (non-Javadoc)
	 * 
	 * @see android.app.Activity#onCreate(android.os.Bundle)
	 */

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.toolbox_carpetcalculator);
		mContext = this;
	
		Log.i(getClass().getSimpleName(), "***************** isProApp=" + ToolboxActivity.isProApp);
		
		toolboxFlipper = (ViewFlipper) findViewById(R.id.toolbox_carpetcalculator_VF);
		// Always start on the dimensions child; the checks further down may switch to results.
		toolboxFlipper.setDisplayedChild(0);
		toolbox_tablayout=(LinearLayout) findViewById(R.id.toolbox_carpetcalculator_LL);
		toolbox_carpetcalculator_dimensions_BV = (Button) findViewById(R.id.toolbox_carpetcalculator_dimensions_BV);		
		toolbox_carpetcalculator_results_BV = (Button) findViewById(R.id.toolbox_carpetcalculator_results_BV);		
		
		toolbox_carpetcalculator_dimensions_BV.setTextAppearance(this, R.style.NormalBold);
		toolbox_carpetcalculator_results_BV.setTextAppearance(this, R.style.NormalBold);
		
		toolbox_carpetcalculator_dimensions_BV.setVisibility(View.VISIBLE);
		toolbox_carpetcalculator_results_BV.setVisibility(View.VISIBLE);		
		toolbox_calculator_carpet_results_saved_buttongroup_LL = (LinearLayout) findViewById(R.id.toolbox_calculator_carpet_results_saved_buttongroup_LL);

		toolbox_carpetcalculator_dimensions_BV.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Acts only while the results child is showing, so tapping Dimensions while
				// already on it changes nothing.
				if (toolboxFlipper.getDisplayedChild()==1) {
					toolboxFlipper.setInAnimation(null);
			    	toolboxFlipper.setOutAnimation(null);
					toolboxFlipper.setDisplayedChild(0);
					// The active tab gets the Org color multiplied onto its background and white
					// text, while the inactive tab gets RGB204 and c2; the Results listener
					// applies the mirror image.
					toolbox_carpetcalculator_dimensions_BV
					.getBackground()
					.setColorFilter(getResources().getColor(R.color.Org),
							PorterDuff.Mode.MULTIPLY);
			toolbox_carpetcalculator_dimensions_BV.setTextColor(getResources().getColor(R.color.White));
			toolbox_carpetcalculator_results_BV
					.getBackground()
					.setColorFilter(
							getResources().getColor(R.color.RGB204),
							PorterDuff.Mode.MULTIPLY);
			toolbox_carpetcalculator_results_BV.setTextColor(getResources().getColor(R.color.c2));
			mCalculatorVO.currentTabStep="dimensions";
			toolbox_tablayout.setVisibility(View.VISIBLE);
				}
				
			}
		});
		
		toolbox_carpetcalculator_results_BV.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The Results tab responds only once currentTabStep is "results", which
				// loadNext(200) sets after a calculation, so it is inert before the first
				// calculation.
				if(mCalculatorVO.currentTabStep.equalsIgnoreCase("results")){
				toolboxFlipper.setInAnimation(null);
				toolboxFlipper.setOutAnimation(null);
				toolboxFlipper.setDisplayedChild(1);
				toolbox_carpetcalculator_dimensions_BV
				.getBackground()
				.setColorFilter(
						getResources().getColor(R.color.RGB204),
						PorterDuff.Mode.MULTIPLY);
		toolbox_carpetcalculator_dimensions_BV.setTextColor(getResources().getColor(R.color.c2));
		toolbox_carpetcalculator_results_BV
				.getBackground()
				.setColorFilter(getResources().getColor(R.color.Org),
						PorterDuff.Mode.MULTIPLY);
		toolbox_carpetcalculator_results_BV.setTextColor(getResources().getColor(R.color.White));
				// Results views are bound again and their text refreshed every time this tab is
				// shown.
				initResultsGUI();
		}
			} 
		});

		Intent in = getIntent();
		String closeTrue = in.getStringExtra("isFromInstore");
		if( closeTrue != null ){
			if(closeTrue.equalsIgnoreCase("true")){
			}
		}
		// A VO passed in by processUseInNewCalcButton replaces the static one. Clearing the date
		// stamp makes initResultsGUI hide the saved timestamp row.
		if( in.hasExtra("_carpetCalculatorVO_saved")){
			mCalculatorVO = (CarpetCalculatorVO) in.getSerializableExtra("_carpetCalculatorVO_saved");
			mCalculatorVO.resultSavedDateStamp = "";
		}
		
		// initGUI must run first: it binds the edit texts and the Complete button that
		// updateTextFieldValues writes to.
		initGUI();
		// Restores the tab and save state held in the VO. performClick passes the "results" guard
		// and flips to child 1, and the save-state branches below rely on the views that
		// initResultsGUI binds.
		if(mCalculatorVO.currentTabStep.equalsIgnoreCase("results")){			
			toolbox_carpetcalculator_results_BV.performClick();			
			initResultsGUI();
			if(mCalculatorVO.currentSavedState.equalsIgnoreCase("inprocess")){
				toolbox_tablayout.setVisibility(View.GONE);
				initResultsGUI_SaveInProcess();
			}else if(mCalculatorVO.currentSavedState.equalsIgnoreCase("saved")){
				toolbox_tablayout.setVisibility(View.GONE);
				initResultsGUI_SavedView();
			}
		}else{			
			toolbox_tablayout.setVisibility(View.VISIBLE);
			toolbox_carpetcalculator_dimensions_BV.performClick();			
		}
	}
	
	/**
	 * Binds the results views and fills them from mCalculatorVO. If any step throws, the exception
	 * is logged and the remaining bindings in this block are skipped.
	 */
	public void initResultsGUI(){
		try{
			results_CalculatorName = (TextView) findViewById(R.id.calulatorNameTV);
			results_SavedTimeStamp = (TextView) findViewById(R.id.SavedTimeStampTV);	
			results_12feet = (TextView) findViewById(R.id.toolbox_calculator_carpet_results_12feet);	
			results_15feet = (TextView) findViewById(R.id.toolbox_calculator_carpet_resulst_15feet);
			
			results_roomLength = (TextView) findViewById(R.id.toolbox_calculator_carpet_results_roomLength);
			results_roomWidth = (TextView) findViewById(R.id.toolbox_calculator_carpet_results_roomWidth);
			
			// The tool name label is shown only when resultToolName is neither null nor empty.
			if( mCalculatorVO.resultToolName != null && !mCalculatorVO.resultToolName.equals("") ){
				results_CalculatorName.setVisibility(View.VISIBLE);
				results_CalculatorName.setText(""+mCalculatorVO.resultToolName);
			}else{
				results_CalculatorName.setVisibility(View.GONE);
			}
			// When a date stamp is present, both stored stamps are replaced with the current date
			// and time from CalculatorUtilities before they are shown.
			if( mCalculatorVO.resultSavedDateStamp != null && !mCalculatorVO.resultSavedDateStamp.equals("") ){
				mCalculatorVO.resultSavedDateStamp = CalculatorUtilities.getToolDateStamp();
				mCalculatorVO.resultSavedTimeStamp = CalculatorUtilities.getToolTimeStamp();
				results_SavedTimeStamp.setVisibility(View.VISIBLE);
				results_SavedTimeStamp.setText("Saved "+mCalculatorVO.resultSavedDateStamp+" "+mCalculatorVO.resultSavedTimeStamp);
			}else{
				results_SavedTimeStamp.setVisibility(View.GONE);
			}
			
			// For example, a stored 30.5 is shown as "30.5 Sq. Yds.".
			results_12feet.setText(mCalculatorVO.result_12FeetWideFloring+" Sq. Yds.");	
			results_15feet.setText(mCalculatorVO.result_15FeetWideFloring+" Sq. Yds.");
			
			// Html.fromHtml makes only the label bold. The display values are the ones
			// updateTextFieldValues last copied into the VO.
			results_roomLength.setText(Html.fromHtml("<b> Room Length: </b> "+mCalculatorVO.displayValue_Length));
			results_roomWidth.setText(Html.fromHtml("<b> Room Width: </b> "+mCalculatorVO.displayValue_Width));
			
			toolbox_carpetcalculator_save_BV = (Button) findViewById(R.id.toolbox_calculator_carpet_SAVE_BV);	
			toolbox_calculator_carpet_USEINC_BV= (Button) findViewById(R.id.toolbox_calculator_carpet_USEINC_BV);
			toolbox_calculator_carpet_DELSR_DONE_BV= (Button) findViewById(R.id.toolbox_calculator_carpet_DELSR_DONE_BV);
			
			toolbox_calculator_carpet_results_saveresults_section_LL= (LinearLayout) findViewById(R.id.toolbox_calculator_carpet_results_saveresults_section_LL);				
			toolbox_calculator_carpet_results_saveresults_ET= (EditText) findViewById(R.id.toolbox_calculator_carpet_results_saveresults_ET);
			toolbox_calculator_carpet_results_savedName_TV= (TextView) findViewById(R.id.toolbox_calculator_carpet_results_savedName_TV);
			toolbox_calculator_carpet_results_title = (TextView) findViewById(R.id.toolbox_calculator_carpet_results_title);
			
		}catch( Exception ex ){
			Log.i(getClass().getSimpleName(), "Exception ="+ex);
		}
	}
	
	/**
	 * Hides the saved-button group, the save-name section and the saved-name label. The last two
	 * are bound only in initResultsGUI, so that method has to have run first.
	 */
	public void hideSaveResultsGUIDefaultx(){
		
		this.toolbox_calculator_carpet_results_saved_buttongroup_LL.setVisibility(View.GONE);
		this.toolbox_calculator_carpet_results_saveresults_section_LL.setVisibility(View.GONE);
		this.toolbox_calculator_carpet_results_savedName_TV.setVisibility(View.GONE);

		
	}
	
	/**
	 * Syncs the two unit toggles with isMetric so exactly one is checked, binds the input fields
	 * and the Complete button, then refreshes the field text.
	 */
	public void initGUI(){
		toolbox_carpetcalculator_metric_toggle_BV = (ToggleButton) findViewById(R.id.toolbox_calculator_carpet_metric_toggle_BV);
		toolbox_carpetcalculator_us_toggle_BV = (ToggleButton) findViewById(R.id.toolbox_calculator_carpet_us_toggle_BV);
		
		if( mCalculatorVO.isMetric ){
		toolbox_carpetcalculator_us_toggle_BV.setChecked(false);
		toolbox_carpetcalculator_metric_toggle_BV.setChecked(true);
		}else{
			toolbox_carpetcalculator_us_toggle_BV.setChecked(true);
			toolbox_carpetcalculator_metric_toggle_BV.setChecked(false);
		}
		
		lenght_ET = (EditText) findViewById(R.id.toolbox_carpet_caculator_length_ET);
		width_ET = (EditText) findViewById(R.id.toolbox_carpet_caculator_width_ET);	
		toolbox_carpetcalculator_complete_BV = (Button) findViewById(R.id.toolbox_carpet_calculator_complete_BV);	
		
		updateTextFieldValues();
		
	}
	
	/**
	 * Shows the progress dialog, then posts the VO off the UI thread. loadNext is called from that
	 * worker thread once the post call returns, and it moves its view changes onto the UI thread
	 * itself.
	 */
	public void processCalculateButton(View _view){
		
		showCustomProgressDialogInForeground();
		
		new Thread(new Runnable() {			
			@Override
			public void run() {
				CalculatorAPIServices.postCalculatorData(mCalculatorVO); //request
				loadNext(200);
			}
		}).start();
	}
	
	
	/**
	 * The "inprocess" state shows the name-entry section in place of the results title.
	 */
	public void initResultsGUI_SaveInProcess(){
		toolbox_calculator_carpet_results_saveresults_section_LL.setVisibility(View.VISIBLE);
		toolbox_calculator_carpet_results_title.setVisibility(View.GONE);
	}
	
	/**
	 * The "saved" state hides the Save button and the name entry and shows the saved-button group
	 * with the stored result name.
	 */
	public void initResultsGUI_SavedView(){
		toolbox_carpetcalculator_save_BV.setVisibility(View.GONE);
		this.toolbox_calculator_carpet_results_saved_buttongroup_LL.setVisibility(View.VISIBLE);
		this.toolbox_calculator_carpet_results_savedName_TV.setVisibility(View.VISIBLE);
		toolbox_calculator_carpet_results_saveresults_section_LL.setVisibility(View.GONE);
		toolbox_calculator_carpet_results_title.setVisibility(View.GONE);
		
		toolbox_calculator_carpet_results_savedName_TV.setText(mCalculatorVO.resultName);

	}
	/**
	 * Builds the argument bundle for MaterialInfoDialog. Identifier 11 is also used as the
	 * fragment tag, the dialog is not cancelable, and any click only dismisses it.
	 */
	private void showAlertDialog(String message) {
		Bundle bundle = new Bundle();
		bundle.putString("DIALOG TITLE", null);
		bundle.putString("DIALOG_TEXT",message);
		bundle.putString("POSITIVE_BUTTON_TEXT",getString(R.string.ok));
		bundle.putString("NEGATIVE_BUTTON_TEXT", null);
		bundle.putInt("DIALOG_IDENTIFIER",11);
		bundle.putBoolean("IS_CANCELABLE", false);
		bundle.putBoolean("DIALOG_STACKABLE", false);
		final MaterialInfoDialog iDialog = MaterialInfoDialog.newInstance(bundle);
		iDialog.show(getSupportFragmentManager(), String.valueOf(11));
		l.d(getClass().getSimpleName(), getClass().getSimpleName() + " showDialog");
		iDialog.setDialogClickListener(new MaterialInfoDialog.DialogClickedCallBack() {
			@Override
			public void onDialogClicked(int position, Bundle bundle) {
				iDialog.dismiss();
			}
		});
	}
	/**
	 * Two-tap save. The first tap moves "unsaved" to "inprocess" and reruns loadNext(200), which
	 * reveals the name field. The second tap validates the name and either stores the result or
	 * shows an error dialog. In the "saved" state nothing happens.
	 */
	public void processSaveButton(View _view){
		if( mCalculatorVO.currentSavedState.equalsIgnoreCase("unsaved") ){
			mCalculatorVO.currentSavedState="inprocess";
		loadNext(200);
		}else if(mCalculatorVO.currentSavedState.equalsIgnoreCase("inprocess") ){
			// An empty name goes to the "Please enter a valid name." alert, and the state stays
			// "inprocess".
			if(this.toolbox_calculator_carpet_results_saveresults_ET.getText().toString().length()>0){
				mCalculatorVO.resultName = this.toolbox_calculator_carpet_results_saveresults_ET.getText().toString();
				// checkResultName decides whether the typed name can be used. When it returns
				// false, showExstingNameDialog is shown and nothing is stored.
				if(checkResultName(mCalculatorVO.resultName)){
					mCalculatorVO.currentSavedState="saved";
					mCalculatorVO.resultSavedDateStamp = CalculatorUtilities.getToolDateStamp();
					mCalculatorVO.resultSavedTimeStamp = CalculatorUtilities.getToolTimeStamp();
					mCalculatorVO.resultToolName="Carpet Calculator";
					// The key is the typed name itself. processDeleteSavedResultsButton later
					// removes the entry by this same key.
					mCalculatorVO.resultKeyName = mCalculatorVO.resultName;
					
					ResultSavedVO resultVO = new ResultSavedVO();
					resultVO.resultName=mCalculatorVO.resultName;
					// The wrapper holds the static VO object itself, which now carries the "saved"
					// state and stamps set above.
					resultVO.carpetVO = mCalculatorVO;
					resultVO.resultKeyName = mCalculatorVO.resultName;
					resultVO.resultToolName = mCalculatorVO.resultToolName;
					resultVO.resultSavedDateStamp = mCalculatorVO.resultSavedDateStamp;
					resultVO.resultSavedTimeStamp = mCalculatorVO.resultSavedTimeStamp;
					CalculatorUtilities.saveResultVO(resultVO,resultVO.resultKeyName,this);
					
					Intent _intent = new Intent(CarpetCalculatorActivity.this, ToolboxActivity.class);
					_intent.putExtra("_showResults","true");
					_intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					Intent resultIntent = new Intent();
					// onActivityResult in this class finishes whenever it receives this result
					// code.
					setResult(34543, resultIntent);
					finish();
					// finish() only schedules this activity's end, so starting ToolboxActivity
					// afterwards still goes ahead. CLEAR_TOP brings an existing ToolboxActivity
					// instance forward.
					startActivity(_intent);
				}else{
					showExstingNameDialog();
				}
			}else{
				showAlertDialog("Please enter a valid name.");
			}
		}
	}
	
	
	/**
	 * Opens a fresh instance of this screen that reuses the current values. State is reset to
	 * "unsaved" and "dimensions" so the new instance starts on the input tab, and its onCreate
	 * clears the date stamp.
	 */
	public void processUseInNewCalcButton(View _view){
		Intent _intent = new Intent(CarpetCalculatorActivity.this, CarpetCalculatorActivity.class);
		_intent.putExtra( "_carpetCalculatorVO_saved", mCalculatorVO );
		mCalculatorVO.currentSavedState="unsaved";
		mCalculatorVO.currentTabStep = "dimensions";
		startActivity(_intent);
		
	}
	
	/**
	 * Adds the result name as the "title" extra on the inherited deleteIntent before the base
	 * class handles the click.
	 */
	@Override
	public void processDeleteSavedResultsButton(View _view){
		deleteIntent.putExtra("title", mCalculatorVO.resultName);
		super.processDeleteSavedResultsButton(_view);
	}
	
	/**
	 * Runs after the delete confirmation returns RESULT_OK under REQ_DELETE_HISTORY. It removes
	 * the stored result by resultKeyName, then leaves for ToolboxActivity the same way a save
	 * does.
	 */
	public void processDeleteSavedResultsButton(){
		CalculatorUtilities.removeSavedVO(mCalculatorVO.resultKeyName, this);
		Intent _intent = new Intent(CarpetCalculatorActivity.this, ToolboxActivity.class);
		_intent.putExtra("_showResults","true");
		Intent resultIntent = new Intent();
		_intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		setResult(34543, resultIntent);
		finish();
		startActivity(_intent);
	}
	
	/**
	 * Keeps the two toggles mutually exclusive and stores the choice in isMetric. The field
	 * refresh then shows the stored values in the newly chosen unit.
	 */
	public void processToggleButton(View _view){
			
		
		int id = _view.getId();
		if (id == R.id.toolbox_calculator_carpet_metric_toggle_BV) {
			toolbox_carpetcalculator_us_toggle_BV.setChecked(false);
			toolbox_carpetcalculator_metric_toggle_BV.setChecked(true);
			mCalculatorVO.isMetric=true;
			
		} else if (id == R.id.toolbox_calculator_carpet_us_toggle_BV) {
			toolbox_carpetcalculator_metric_toggle_BV.setChecked(false);
			toolbox_carpetcalculator_us_toggle_BV.setChecked(true);
			mCalculatorVO.isMetric=false;
		}
		updateTextFieldValues();
	}
	
	/**
	 * Opens picker type 1 (metric) when isMetric is set, otherwise type 0 (US). Only the length
	 * and width fields open a dialog.
	 */
	public void processClickSizeET(View _view){
		int dialogType = 0;
		
		Bundle bundle = new Bundle();
		
		if( mCalculatorVO.isMetric ){
			dialogType = 1;
		}
		
		int id = _view.getId();
		if (id == R.id.toolbox_carpet_caculator_width_ET) {
			bundle.putInt("textFieldID",R.id.toolbox_carpet_caculator_width_ET);
			 // onCreateDialog is called directly rather than through showDialog, so each tap
			 // builds and shows a new Dialog.
			 onCreateDialog(dialogType,bundle).show();
		} else if (id == R.id.toolbox_carpet_caculator_length_ET) {
			bundle.putInt("textFieldID",R.id.toolbox_carpet_caculator_length_ET);
			onCreateDialog(dialogType,bundle).show();
		}

		
	}

	// 0 = US (feet/inches) picker, 1 = metric picker
	@Override
	protected Dialog onCreateDialog(int dialogType,Bundle _bundle) {
		// The field id is the prefix for every textFieldValues key the picker writes.
		int textFieldID = _bundle.getInt("textFieldID");
		Dialog dialog=null;
		
		switch (dialogType) {
		case 0:
		dialog = getInstanceUSLenthPickerDialog(textFieldID);
		break;

		case 1:
		dialog = getInstanceMetricLenthPickerDialog(textFieldID);
		break;

		default:
		// processClickSizeET only ever passes 0 or 1.
		dialog = null;
		break;
		}
		
		// The dialog, field id and unit flag are handed to
		// CalculatorUtilities.initSizeSpinnerSelection before the dialog is returned.
		CalculatorUtilities.initSizeSpinnerSelection(this, textFieldID, dialog, mCalculatorVO.isMetric);
		
		return dialog;
		}
	
	private Dialog getInstanceUSLenthPickerDialog(final int textFieldID){
		final Dialog d = new Dialog(this);
		d.setContentView(R.layout.toolbox_lengthpicker_us);
		d.setTitle("Select Size");		
		
		//set Spinner elements 
		List<String> SpinnerArray = new ArrayList<String>();
		// The feet spinner offers 0' to 500', 501 entries in all. The inches spinner's entries
		// come from the layout.
		for( int i=0; i<501; i++ ){
			SpinnerArray.add(i+"'");
        }

        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,android.R.layout.simple_spinner_item, SpinnerArray);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		
		AppCompatSpinner feetSP = (AppCompatSpinner) d.findViewById(R.id.toolbox_lengthpicker_feet_SV);	
		feetSP.setAdapter(adapter);
		
		// This button commits the selection and closes the dialog.
		Button buttonCancel = (Button) d.findViewById(R.id.toolbox_lengthpicker_done_BV);

		buttonCancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				EditText text = (EditText) findViewById(textFieldID);
				AppCompatSpinner feetSP = (AppCompatSpinner) d.findViewById(R.id.toolbox_lengthpicker_feet_SV);
				AppCompatSpinner inchesSP = (AppCompatSpinner) d.findViewById(R.id.toolbox_lengthpicker_inches_SV);
				// The foot mark is stripped before parsing, so "12'" becomes 12.
				int lengthFT = Integer.parseInt( feetSP.getItemAtPosition(feetSP.getSelectedItemPosition()).toString().replace("'", ""));
				// The inch mark is stripped in the same way.
				int lengthIN = Integer.parseInt( inchesSP.getItemAtPosition(inchesSP.getSelectedItemPosition()).toString().replace("\"", "") );

			
				// "initialized" check
				if(lengthFT+lengthIN>0){
					// A 0'0" pick marks the field uninitialized, which keeps the Complete button
					// disabled.
					mCalculatorVO.textFieldValues.put(textFieldID+"_isInit", "true");
				}else{
					mCalculatorVO.textFieldValues.put(textFieldID+"_isInit", "false");
				}
				
				//holds real values
				mCalculatorVO.textFieldValues.put(textFieldID+"_roomLengthFT",""+lengthFT);
				mCalculatorVO.textFieldValues.put(textFieldID+"_roomLengthIN",""+lengthIN);
				
				
				// formula applied here . FEET + INCHES AS DECIMAL VALUES AS FEET
				double roomLengthJoinedUS = (((float)(lengthIN)/12) + lengthFT);
				// The inches become a fraction of a foot: 12'6" gives 6/12 = 0.5, plus 12, so
				// "12.5" is stored.
				mCalculatorVO.textFieldValues.put(textFieldID+"_roomLengthJoinedUS", ""+roomLengthJoinedUS);
				// For example, 12 and 6 give the text 12'6".
				String displayText = lengthFT+"'"+lengthIN+"\"";
				mCalculatorVO.textFieldValues.put(textFieldID+"_displayTextUS", displayText);
				
				// The metric parts are derived from the joined feet value, so both unit forms
				// describe the same pick.
				int lengthM = CalculatorUtilities.convertFeetToMeterPart(roomLengthJoinedUS);
				int lengthCM = CalculatorUtilities.convertFeetToCentiMeterPart(roomLengthJoinedUS);

				
				mCalculatorVO.textFieldValues.put(textFieldID+"_roomLengthM",""+lengthM);
				mCalculatorVO.textFieldValues.put(textFieldID+"_roomLengthCM",""+lengthCM);
				
				
				//convert to meters formula M = CM / 100
				float _lengthcm = (float) lengthCM / 100;

				// For example, 3 m and 81 cm give 3 + 0.81f. Because 0.81f is a float, the sum is
				// slightly off 3.81 until it is formatted below.
				double roomLengthJoinedMetric = lengthM + _lengthcm;
				
				
				// Locale.US keeps '.' as the separator so parseDouble accepts the text. "#.00"
				// turns 3.8100000023 into "3.81", and turns 0.5 into ".50", which parses back to
				// 0.5.
				DecimalFormat df = new DecimalFormat("#.00", new DecimalFormatSymbols(Locale.US));
				roomLengthJoinedMetric = Double.parseDouble( df.format(roomLengthJoinedMetric));
				mCalculatorVO.textFieldValues.put(textFieldID+"_roomLengthJoinedMetric", ""+roomLengthJoinedMetric);
				
				// After parsing, a whole value prints with one decimal, so 3 m gives "3.0M".
				String displayTextM = roomLengthJoinedMetric+"M";
				mCalculatorVO.textFieldValues.put(textFieldID+"_displayTextM", displayTextM);
				
				
				updateTextFieldValues();
				
				d.dismiss();
			}
		});
		return d;
	}
	
	/**
	 * Metric counterpart of the US picker. The spinner entries come from the layout, and "M" or
	 * "cm" is stripped and the text trimmed before parsing.
	 */
	private Dialog getInstanceMetricLenthPickerDialog(final int textFieldID){
		
		final Dialog d = new Dialog(this);
		d.setContentView(R.layout.toolbox_lengthpicker_metric);
		d.setTitle("Select Size");
		
		Button buttonCancel = (Button) d.findViewById(R.id.toolbox_lengthpicker_done_BV);
		buttonCancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				AppCompatSpinner metersSP = (AppCompatSpinner) d.findViewById(R.id.toolbox_lengthpicker_meters_SV);
				EditText text = (EditText) findViewById(textFieldID);
				AppCompatSpinner centimetersSP = (AppCompatSpinner) d.findViewById(R.id.toolbox_lengthpicker_centimeter_SV);
				int lengthM = Integer.parseInt( metersSP.getItemAtPosition(metersSP.getSelectedItemPosition()).toString().replace("M","").trim());
				int lengthCM = Integer.parseInt( centimetersSP.getItemAtPosition(centimetersSP.getSelectedItemPosition()).toString().replace("cm","").trim() );
				
				//holds real values
				mCalculatorVO.textFieldValues.put(textFieldID+"_roomLengthM",""+lengthM);
				mCalculatorVO.textFieldValues.put(textFieldID+"_roomLengthCM",""+lengthCM);
				
				
				//convert to meters formula M = CM / 100
				double roomLengthJoinedMetric = (double)(lengthM);
				
				float _cm = (float)lengthCM / 100;

				// For example, 2 m and 5 cm give 2 + 0.05f, which is rounded to 2.05 below.
				roomLengthJoinedMetric+= (double)(_cm);
				
				DecimalFormat df = new DecimalFormat("#.00", new DecimalFormatSymbols(Locale.US));
				roomLengthJoinedMetric = Double.parseDouble( df.format(roomLengthJoinedMetric));
				
				mCalculatorVO.textFieldValues.put(textFieldID+"_roomLengthJoinedMetric", ""+roomLengthJoinedMetric);
				// The feet and inch parts are computed from the rounded metric value. This keeps
				// the US keys filled, and updateTextFieldValues always reads those keys.
				mCalculatorVO.textFieldValues.put(textFieldID+"_roomLengthFT",""+ CalculatorUtilities.convertMetersToFeetPart(roomLengthJoinedMetric));
				mCalculatorVO.textFieldValues.put(textFieldID+"_roomLengthIN",""+ CalculatorUtilities.convertMetersToInchesPart(roomLengthJoinedMetric));
				
				String displayTextUS = (""+CalculatorUtilities.convertMetersToFeetPart(roomLengthJoinedMetric))+"'"+(""+CalculatorUtilities.convertMetersToInchesPart(roomLengthJoinedMetric))+"\"";
				mCalculatorVO.textFieldValues.put(textFieldID+"_displayTextUS", displayTextUS);
				
				
				String displayText = roomLengthJoinedMetric+"M";
				mCalculatorVO.textFieldValues.put(textFieldID+"_displayTextM", displayText);
				
				// "initialized" check
				if(lengthM+lengthCM>0){
					// 0 m 0 cm counts as not entered.
					mCalculatorVO.textFieldValues.put(textFieldID+"_isInit", "true");
				}else{
					mCalculatorVO.textFieldValues.put(textFieldID+"_isInit", "false");
				}
				
				updateTextFieldValues();
				
				d.dismiss();
			}
		});
		return d;
	}
	
	/**
	 * In metric mode both fields share the same unit hint. In US mode the hint names the field.
	 */
	private String getEditTextHint(boolean isLength){
		String output = "";
		
		if(mCalculatorVO.isMetric){
			output = "(Meters/Centimeters)";
		}else if(isLength){
			output = "Length";
		}else{
			output = "Width";
		}
		
		return output;
	}
	
	/**
	 * For each field, the stored display value is copied into the VO and the edit text, or the
	 * text is cleared and a hint shown. The Complete button is enabled only when both fields are
	 * set. The fixed string prefixes used here must match the prefixes the pickers write for a
	 * field to count as set.
	 */
	public void updateTextFieldValues() {
		boolean completeButtonOn = true;
		if(mCalculatorVO.isTextfieldInitialized("2131626126")){
			mCalculatorVO.displayValue_Length = mCalculatorVO.getTextFieldDisplayValue("2131626126");		
			
			lenght_ET.setText(mCalculatorVO.displayValue_Length);
			// The US feet and inch parts are read back into the VO's int fields whichever unit is
			// selected.
			mCalculatorVO.roomLengthFT=Integer.parseInt( mCalculatorVO.textFieldValues.get("2131626126_roomLengthFT"));
			mCalculatorVO.roomLengthIN= Integer.parseInt(mCalculatorVO.textFieldValues.get("2131626126_roomLengthIN"));
		}else{
			lenght_ET.setText("");
			lenght_ET.setHint(getEditTextHint(true));	
			completeButtonOn = false;
		}
		
		if(mCalculatorVO.isTextfieldInitialized("2131626127")){
			mCalculatorVO.displayValue_Width = mCalculatorVO.getTextFieldDisplayValue("2131626127");
			width_ET.setText(mCalculatorVO.displayValue_Width);
			mCalculatorVO.roomWidthFT=Integer.parseInt( mCalculatorVO.textFieldValues.get("2131626127_roomLengthFT"));
			mCalculatorVO.roomWidthIN=Integer.parseInt( mCalculatorVO.textFieldValues.get("2131626127_roomLengthIN"));
		}else{
			completeButtonOn = false;
			width_ET.setText("");
			width_ET.setHint(getEditTextHint(false));
		}

		// Set "Complete" button color and tappable status to reflect input completeness
		if (completeButtonOn) {
			// White text with enabled means ready; gray text with disabled means a dimension is
			// still missing.
			toolbox_carpetcalculator_complete_BV.setTextColor(Color.WHITE);
			toolbox_carpetcalculator_complete_BV.setEnabled(true);
		} else {
			toolbox_carpetcalculator_complete_BV.setTextColor(Color.GRAY);
			toolbox_carpetcalculator_complete_BV.setEnabled(false);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		super.onActivityResult(requestCode, resultCode, data);
		// This result code finishes this activity whatever the request code, so the close passes
		// back along a chain of these screens. A confirmed delete runs the no-argument deletion.
		if (resultCode == 34543) {
			finish();
		}else if(requestCode == REQ_DELETE_HISTORY && resultCode == Activity.RESULT_OK){
			processDeleteSavedResultsButton();
		}
	}
	
	
	/**
	 * Returns the context stored by the latest onCreate.
	 */
	public static Context getInstance() {
		return mContext;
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

	@Override
	protected void onDestroy() {
		super.onDestroy();

	}

	@Override
	protected void onRestart() {
		super.onRestart();
	}
	
	/**
	 * Pixel positions are read at call time, so both views must already be laid out. For example,
	 * a cell at screen y 800 and tabs at y 120 give a slide from +800 to +120 px relative to the
	 * animated view.
	 */
	public static Animation inFromDownAnimation(int millSecTime,
			View selectedCell, View tablayout) {
		int[] originalPos = new int[2];
		selectedCell.getLocationOnScreen(originalPos);

		int[] originalPos1 = new int[2];
		tablayout.getLocationOnScreen(originalPos1);

		Animation inFromDown = new TranslateAnimation(0, 0, originalPos[1],
				originalPos1[1]);
		inFromDown.setDuration(millSecTime);
		inFromDown.setInterpolator(new AccelerateInterpolator());

		return inFromDown;
	}

	/**
	 * Slides from the view's own position down by one full parent height (Y goes from 0.0 to 1.0
	 * relative to the parent).
	 */
	public static Animation outToUpAnimation(int millSecTime) {
		Animation outtoup = new TranslateAnimation(Animation.RELATIVE_TO_PARENT,
				0.0f, Animation.RELATIVE_TO_PARENT, 0.0f,
				Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT,
				1.0f);
		outtoup.setDuration(millSecTime);
		outtoup.setInterpolator(new AccelerateInterpolator());
		return outtoup;
	}

	
	/**
	 * Only code 200 does anything. currentTabStep is set before posting so the Results click
	 * passes its guard, and the view changes run on the UI thread because callers include the
	 * calculate worker thread.
	 */
	public void loadNext(int code){
		switch (code) {
			case 200:
				killCustomProgressDialog();
				mCalculatorVO.currentTabStep="results";
				runOnUiThread(new Runnable() {
				    public void run() {
    				// This click flips to child 1 and runs initResultsGUI, which binds the views
    				// the save-state branches below use.
    				toolbox_carpetcalculator_results_BV.performClick();
    				if(mCalculatorVO.currentSavedState.equalsIgnoreCase("inprocess")){
    					toolbox_tablayout.setVisibility(View.GONE);
    					initResultsGUI_SaveInProcess();
    				}else if(mCalculatorVO.currentSavedState.equalsIgnoreCase("saved")){
    					toolbox_tablayout.setVisibility(View.GONE);
    					initResultsGUI_SavedView();
    				}
			 }});
			
				break;
			default:
				break;
		}
		
		
	}
	

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:
			l.e(getClass().getSimpleName(),"==== onOptionsItemSelected====");
			// Home is handled here so back navigation can step through the screen's internal
			// states before it leaves.
			onToolBarBackClicked();
			return true;

		default:
			return super.onOptionsItemSelected(item);
		}
	}
	
	/**
	 * The checks run in order: saved view, pending name entry, results, dimensions. The saved-view
	 * check must come first because that view also sits on child 1.
	 */
	private void onToolBarBackClicked(){
		if(toolbox_calculator_carpet_results_saved_buttongroup_LL.getVisibility()==View.VISIBLE ){
			finish();
		finishActivityAnimation(AnimationTypes.ANIMATION_SLIDE_OUT);
		}else if (toolboxFlipper.getDisplayedChild()==1
				&& toolbox_calculator_carpet_results_saveresults_section_LL.getVisibility()==View.VISIBLE) {
			toolbox_calculator_carpet_results_saveresults_section_LL.setVisibility(View.GONE);
			mCalculatorVO.currentTabStep="results";
			// Cancelling the name entry returns to "unsaved". loadNext then only shows the results
			// again, since neither save-state branch matches.
			mCalculatorVO.currentSavedState="unsaved";
			toolbox_tablayout.setVisibility(View.VISIBLE);
			toolbox_calculator_carpet_results_title.setVisibility(View.VISIBLE);
			loadNext(200);
			} else if (toolboxFlipper.getDisplayedChild()==1) {
			// From plain results, back returns to the dimensions tab instead of closing the
			// screen.
			mCalculatorVO.currentTabStep="dimensions";
			toolbox_tablayout.setVisibility(View.VISIBLE);
			toolbox_carpetcalculator_dimensions_BV.performClick();
			
			}else{
			finish();
			finishActivityAnimation(AnimationTypes.ANIMATION_SLIDE_OUT);
			}
	}
	
}
