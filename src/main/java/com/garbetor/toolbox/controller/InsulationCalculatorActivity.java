/*
 * Runs a four-step insulation calculator (walls, dimensions, zone, results) as a chain of
 * instances of one activity, each showing one child of a view flipper. All step screens share one
 * static InsulationCalculatorVO. Button handlers write the user's picks into it, and loadNext
 * records the next step in currentTabStep and starts a new instance for request code 34543;
 * onCreate of that instance reads currentTabStep to choose its child and tab colours. Sizes come
 * from US or metric length dialogs that store both unit forms of each field in the object's
 * textFieldValues map, keyed by the field's view id, and updateTextFieldValues copies them back
 * into the fields and gates the dimensions next button. Finishing with result code 34543 makes
 * each screen that loadNext started for a result finish in turn.
 */
package com.garbetor.toolbox.controller;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Bundle;
import androidx.appcompat.widget.AppCompatSpinner;
import androidx.appcompat.widget.SwitchCompat;
import android.util.Log;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;
import android.widget.ViewFlipper;

import com.meldelio.Meldelio;
import com.garbetor.R;
import com.garbetor.core.fragments.dialogs.MaterialInfoDialog;
import com.garbetor.core.utils.logging.l;
import com.garbetor.toolbox.model.InsulationCalculatorVO;
import com.garbetor.toolbox.model.ResultSavedVO;
import com.garbetor.toolbox.utilities.CalculatorAPIServices;
import com.garbetor.toolbox.utilities.CalculatorUtilities;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Each step screen is its own instance of this activity. onCreate decides once, from the shared
 * value object, which flipper child it shows, and later steps are reached by starting another
 * instance rather than by flipping forward in place.
 */
public class InsulationCalculatorActivity extends ToolboxBaseActivity{
	/**
	 * Holds the instance most recently created; only onCreate assigns it, and getInstance hands it
	 * out.
	 */
	private static Context mContext = null;	
	/**
	 * The four breadcrumb tab buttons in step order walls, dimensions, zone, results, filled once
	 * in onCreate.
	 */
	private Button[] toolboxButtons;
	/**
	 * Heat source choice. Its selected position plus one is stored as the value object's
	 * heatsource, so position 0 maps to heatsource 1.
	 */
	private AppCompatSpinner toolbox_insulationcalculator_heatsource_SV;
	/**
	 * Wall count choice. Its position plus one becomes numWalls, so the third item (position 2)
	 * means three walls.
	 */
	private AppCompatSpinner toolbox_insulationcalculator_numwalls_SV;
	/**
	 * The metric and US toggles are kept mutually exclusive; both processToggleButton and
	 * initInsulationCalculatorGUI set them from isMetric, one checked and the other unchecked.
	 */
	private ToggleButton toolbox_insulationcalculator_metric_toggle_BV;
	private ToggleButton toolbox_insulationculator_us_toggle_BV;
	/**
	 * Its checked state becomes includeAtticCrawlspace when leaving the walls step, which adds the
	 * two ceiling size fields to the set of required sizes.
	 */
	private SwitchCompat toolbox_insulationcalculator_includeAttic_toggle_BV;
	/**
	 * Next button of the walls step. It is enabled only while both spinners have a selection,
	 * through enableInsulationCalcNextBtn.
	 */
	private Button toolbox_insulationcalculator_walls_next_BV;
	/**
	 * Next button of the dimensions step. updateTextFieldValues enables it only when every
	 * required size field holds a value.
	 */
	private Button toolbox_insulationcalculator_dimensions_next_BV;
	/**
	 * Next button of the zone step. It starts disabled and is enabled once a zone from 1 to 7 is
	 * picked.
	 */
	private Button toolbox_insulationcalculator_zone_next_BV;
	
	/**
	 * Tab buttons. Their click handlers recolour the bar and jump the flipper, but only to the
	 * current step or an earlier one.
	 */
	private Button toolbox_insulationcalculator_walls_BV;
	private Button toolbox_insulationcalculator_dimensions_BV;
	private Button toolbox_insulationcalculator_zone_BV;	
	private Button toolbox_insulationcalculator_results_BV;
	/**
	 * Save button on the results screen; initResultsGUI_SavedView hides it once the result is
	 * shown in its saved form.
	 */
	private Button toolbox_insulationcalculator_results_save_BV;	
	
	private Button toolbox_calculator_insulation_USEINC_BV;
	private Button toolbox_calculator_insulation_DELSR_DONE_BV;
	
	/**
	 * Name typed while the save is in process. processSaveButton rejects it when it is empty.
	 */
	private EditText toolbox_calculator_insulation_results_saveresults_ET;
	/**
	 * Shows resultName once the result is saved.
	 */
	private TextView toolbox_calculator_insulation_results_savedName_TV;	
	private TextView toolbox_calculator_insulation_results_title;
	/**
	 * The saved button group and the save section are switched on and off by
	 * initResultsGUI_SavedView and initResultsGUI_SaveInProcess, depending on currentSavedState.
	 */
	private LinearLayout toolbox_calculator_insulation_results_saved_buttongroup_LL;
	private LinearLayout toolbox_calculator_insulation_results_saveresults_section_LL;
	
	// WALLS screen - EditText
	private EditText toolbox_insulationcalculator_wall1_width_ET;
	/**
	 * The size fields only display values. Their text comes from the value object's map, which the
	 * length picker dialogs write and updateTextFieldValues copies back.
	 */
	private EditText toolbox_insulationcalculator_wall1_height_ET;
	private EditText toolbox_insulationcalculator_wall2_width_ET;
	private EditText toolbox_insulationcalculator_wall2_height_ET;
	private EditText toolbox_insulationcalculator_wall3_width_ET;
	private EditText toolbox_insulationcalculator_wall3_height_ET;
	private EditText toolbox_insulationcalculator_wall4_width_ET;
	private EditText toolbox_insulationcalculator_wall4_height_ET;
	private EditText toolbox_insulationcalculator_ceiling_width_ET;
	private EditText toolbox_insulationcalculator_ceiling_height_ET;
	
	// ZONE SCREEN - IMAGEBUTTONS
	private ImageButton toolbox_insulationcalculator_zone1_IB;
	/**
	 * Zone image buttons. After processZoneButtonClick only the tapped one carries the highlight
	 * filter, and its index becomes the zone number.
	 */
	private ImageButton toolbox_insulationcalculator_zone2_IB;
	private ImageButton toolbox_insulationcalculator_zone3_IB;
	private ImageButton toolbox_insulationcalculator_zone4_IB;
	private ImageButton toolbox_insulationcalculator_zone5_IB;
	private ImageButton toolbox_insulationcalculator_zone6_IB;
	private ImageButton toolbox_insulationcalculator_zone7_IB;

	// VIEWFLIPPER
	private ViewFlipper toolbox_insulationFlipper;
	
    // RESULTS SCREEN GUI LABELS
    private TextView toolbox_insulationcalculator_results_heatingsource_TV;
    /**
     * Results labels, filled by initResultsGUI from the value object.
     */
    private TextView toolbox_insulationcalculator_results_crawlspace_TV;
    private TextView toolbox_insulationcalculator_results_wall1_TV;
    private TextView toolbox_insulationcalculator_results_wall2_TV;
    private TextView toolbox_insulationcalculator_results_wall3_TV;
    private TextView toolbox_insulationcalculator_results_wall4_TV;
    
    private TextView toolbox_insulationcalculator_results_attic_TV;
    private TextView toolbox_insulationcalculator_results_cath_TV;
    private TextView toolbox_insulationcalculator_results_wall_TV;
    private TextView toolbox_insulationcalculator_results_wall_sqft_TV;
    private TextView toolbox_insulationcalculator_results_floors_TV;
    private TextView toolbox_insulationcalculator_results_atticceiling_TV;
    private TextView toolbox_insulationcalculator_results_slabedge_TV;
    private TextView toolbox_insulationcalculator_results_intbasement_TV;
    private TextView toolbox_insulationcalculator_results_extbasement_TV;	
    private TextView toolbox_insulationcalculator_results_zone_TV;		

    /*
     * Bread crumb for Insulation Calculator
     */
    private LinearLayout toolbox_tablayout;
    
	/**
	 * The insulation calculator value object.
	 */
	public static InsulationCalculatorVO mInsulationCalculatorVO = new InsulationCalculatorVO();
	
	/**
	 * Builds the screen, wires the tab bar, then picks the step to show from the shared value
	 * object's currentTabStep. The step handlers depend on this running in every new instance,
	 * since loadNext only changes currentTabStep and starts a new instance.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);		
		setContentView(R.layout.toolbox_insulationcalculator);
		mContext = this;
		// Child 0 is the walls step; the tab handlers use 1 for dimensions, 2 for zone and 3 for
		// results.
		toolbox_insulationFlipper = (ViewFlipper) findViewById(R.id.toolbox_insulationcalculator_VF);
		toolbox_insulationFlipper.setDisplayedChild(0);
		toolbox_tablayout = (LinearLayout)findViewById(R.id.toolbox_insulationcalculator_LL);
		// Buttons
		toolbox_insulationcalculator_walls_BV = (Button) findViewById(R.id.toolbox_insulationculator_walls_BV);
		toolbox_insulationcalculator_dimensions_BV = (Button) findViewById(R.id.toolbox_insulationcalculator_dimensions_BV);
		toolbox_insulationcalculator_zone_BV = (Button) findViewById(R.id.toolbox_insulationcalculator_zone_BV);
		toolbox_insulationcalculator_results_BV = (Button) findViewById(R.id.toolbox_insulationcalculator_results_BV);
		
		// Setting text appearances.
		toolbox_insulationcalculator_dimensions_BV.setTextAppearance(this, R.style.SmallBold);
		toolbox_insulationcalculator_walls_BV.setTextAppearance(this, R.style.NormalBold);
		toolbox_insulationcalculator_zone_BV.setTextAppearance(this, R.style.NormalBold);
		toolbox_insulationcalculator_results_BV.setTextAppearance(this, R.style.NormalBold);
		
		toolbox_insulationcalculator_zone_BV.setVisibility(View.VISIBLE);
		toolbox_insulationcalculator_dimensions_BV.setVisibility(View.VISIBLE);
		toolbox_insulationcalculator_walls_BV.setVisibility(View.VISIBLE);
		toolbox_insulationcalculator_results_BV.setVisibility(View.VISIBLE);
		
		toolboxButtons = new Button[] { toolbox_insulationcalculator_walls_BV, toolbox_insulationcalculator_dimensions_BV, toolbox_insulationcalculator_zone_BV, toolbox_insulationcalculator_results_BV };
		
		// First pass: looks up the step views and fills them from whatever value object is
		// current, before any saved one is read from the intent.
		initInsulationCalculatorGUI();
		
		toolbox_insulationcalculator_walls_BV.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			    Meldelio.evaluateEvent(this, "onClick", new Object[] {v});

			    // The displayed child index is never negative, so the walls tab always switches
			    // back to child 0.
			    if (toolbox_insulationFlipper.getDisplayedChild()>=0) {
					toolbox_insulationFlipper.setInAnimation(null);
					toolbox_insulationFlipper.setOutAnimation(null);
					toolbox_insulationFlipper.setDisplayedChild(0);
					// The active tab gets the Org background filter with white text, and the
					// others get RGB204 with c2 text. Each handler sets all four buttons, so the
					// bar is right whatever the previous tab was.
					toolbox_insulationcalculator_dimensions_BV.getBackground().setColorFilter(getResources().getColor(R.color.RGB204), PorterDuff.Mode.MULTIPLY);
					toolbox_insulationcalculator_dimensions_BV.setTextColor(getResources().getColor(R.color.c2));
					toolbox_insulationcalculator_walls_BV.getBackground().setColorFilter(getResources().getColor(R.color.Org), PorterDuff.Mode.MULTIPLY);
					toolbox_insulationcalculator_walls_BV.setTextColor(getResources().getColor(R.color.White));
					toolbox_insulationcalculator_zone_BV.getBackground().setColorFilter(getResources().getColor(R.color.RGB204), PorterDuff.Mode.MULTIPLY);
					toolbox_insulationcalculator_zone_BV.setTextColor(getResources().getColor(R.color.c2));
					toolbox_insulationcalculator_results_BV.getBackground().setColorFilter(getResources().getColor(R.color.RGB204), PorterDuff.Mode.MULTIPLY);
					toolbox_insulationcalculator_results_BV.setTextColor(getResources().getColor(R.color.c2));
				}
			}
		});

		toolbox_insulationcalculator_dimensions_BV.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			    Meldelio.evaluateEvent(this, "onClick", new Object[] {v});

				// The jump is allowed only when the current child is dimensions or a later step.
				// Tabs therefore move backwards or stay, never forward; forward moves go through
				// the next buttons.
				if (toolbox_insulationFlipper.getDisplayedChild()>=1) {
					toolbox_insulationFlipper.setInAnimation(null);
					toolbox_insulationFlipper.setOutAnimation(null);
					toolbox_insulationFlipper.setDisplayedChild(1);
					toolbox_insulationcalculator_dimensions_BV.getBackground().setColorFilter(getResources().getColor(R.color.Org), PorterDuff.Mode.MULTIPLY);
					toolbox_insulationcalculator_dimensions_BV.setTextColor(getResources().getColor(R.color.White));
					toolbox_insulationcalculator_walls_BV.getBackground().setColorFilter(getResources().getColor(R.color.RGB204), PorterDuff.Mode.MULTIPLY);
					toolbox_insulationcalculator_walls_BV.setTextColor(getResources().getColor(R.color.c2));
					toolbox_insulationcalculator_results_BV.getBackground().setColorFilter(getResources().getColor(R.color.RGB204), PorterDuff.Mode.MULTIPLY);
					toolbox_insulationcalculator_results_BV.setTextColor(getResources().getColor(R.color.c2));	
					toolbox_insulationcalculator_zone_BV.getBackground().setColorFilter(getResources().getColor(R.color.RGB204), PorterDuff.Mode.MULTIPLY);
					toolbox_insulationcalculator_zone_BV.setTextColor(getResources().getColor(R.color.c2));	
					// Refreshes which wall and ceiling rows are visible for the current numWalls
					// and attic flag.
					initDimensionsGUI();
				}
			}
		});				

		toolbox_insulationcalculator_zone_BV.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			    Meldelio.evaluateEvent(this, "onClick", new Object[] {v});

				// Only reachable from the zone or results step. It colours the zone tab as active.
				if (toolbox_insulationFlipper.getDisplayedChild()>=2) {				
					toolbox_insulationFlipper.setInAnimation(null);
					toolbox_insulationFlipper.setOutAnimation(null);
					toolbox_insulationFlipper.setDisplayedChild(2);
					toolbox_insulationcalculator_dimensions_BV.getBackground().setColorFilter(getResources().getColor(R.color.RGB204), PorterDuff.Mode.MULTIPLY);
					toolbox_insulationcalculator_dimensions_BV.setTextColor(getResources().getColor(R.color.c2));
					toolbox_insulationcalculator_walls_BV.getBackground().setColorFilter(getResources().getColor(R.color.RGB204), PorterDuff.Mode.MULTIPLY);
					toolbox_insulationcalculator_walls_BV.setTextColor(getResources().getColor(R.color.c2));
					toolbox_insulationcalculator_zone_BV.getBackground().setColorFilter(getResources().getColor(R.color.Org), PorterDuff.Mode.MULTIPLY);
					toolbox_insulationcalculator_zone_BV.setTextColor(getResources().getColor(R.color.White));
					toolbox_insulationcalculator_results_BV.getBackground().setColorFilter(getResources().getColor(R.color.RGB204), PorterDuff.Mode.MULTIPLY);
					toolbox_insulationcalculator_results_BV.setTextColor(getResources().getColor(R.color.c2));
					// Also fills the results labels through initResultsGUI, which in turn repeats
					// the row visibility set-up.
					initResultsGUI();
				}
			}
		});

		toolbox_insulationcalculator_results_BV.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			    Meldelio.evaluateEvent(this, "onClick", new Object[] {v});

				// Only switches when the results step is already displayed, so the results tab
				// never jumps ahead from an earlier step.
				if (toolbox_insulationFlipper.getDisplayedChild()>=3) {
					toolbox_insulationFlipper.setInAnimation(null);
					toolbox_insulationFlipper.setOutAnimation(null);
					toolbox_insulationFlipper.setDisplayedChild(3);
					toolbox_insulationcalculator_dimensions_BV.getBackground().setColorFilter(getResources().getColor(R.color.RGB204), PorterDuff.Mode.MULTIPLY);
					toolbox_insulationcalculator_dimensions_BV.setTextColor(getResources().getColor(R.color.c2));
					toolbox_insulationcalculator_walls_BV.getBackground().setColorFilter(getResources().getColor(R.color.RGB204), PorterDuff.Mode.MULTIPLY);
					toolbox_insulationcalculator_walls_BV.setTextColor(getResources().getColor(R.color.c2));
					toolbox_insulationcalculator_zone_BV.getBackground().setColorFilter(getResources().getColor(R.color.RGB204), PorterDuff.Mode.MULTIPLY);
					toolbox_insulationcalculator_zone_BV.setTextColor(getResources().getColor(R.color.c2));
					toolbox_insulationcalculator_results_BV.getBackground().setColorFilter(getResources().getColor(R.color.Org), PorterDuff.Mode.MULTIPLY);
					toolbox_insulationcalculator_results_BV.setTextColor(getResources().getColor(R.color.White));
					initResultsGUI();
				}
			}
		});			
		Intent in = getIntent();
		
		String closeTrue = in.getStringExtra("isFromInstore");
		
		if(closeTrue!=null && closeTrue.equalsIgnoreCase("true")){
		}
		// A saved result reopened through processUseInNewCalcButton arrives under this key and
		// replaces the shared value object. Intents from loadNext carry the object under
		// _insulationCalculatorVO, which onCreate does not read; those screens see the steps' data
		// through the static field.
		if (in.hasExtra("_insulationCalculatorVO_saved")) {
			mInsulationCalculatorVO = (InsulationCalculatorVO)in.getSerializableExtra("_insulationCalculatorVO_saved");
		}
		// Second pass, so the fields reflect the object that may have just been replaced from the
		// intent.
		initInsulationCalculatorGUI();
		// Calling performClick after setDisplayedChild runs the tab handler. Its index check then
		// passes, and the handler applies the tab colours and any screen set-up for that step.
		if (mInsulationCalculatorVO.currentTabStep.equalsIgnoreCase("dimensions")) {
			toolbox_insulationFlipper.setDisplayedChild(1);
			toolbox_insulationcalculator_dimensions_BV.performClick();
		}
		else if (mInsulationCalculatorVO.currentTabStep.equalsIgnoreCase("zone")) {
			toolbox_insulationFlipper.setDisplayedChild(2);
			toolbox_insulationcalculator_zone_BV.performClick();
		}
		else if (mInsulationCalculatorVO.currentTabStep.equalsIgnoreCase("results")) {
			toolbox_insulationFlipper.setDisplayedChild(3);
			toolbox_insulationcalculator_results_BV.performClick();
			// inprocess is the state after the first save tap: the tab bar is hidden and the name
			// entry section is shown. saved also hides the bar and shows the stored name and the
			// saved buttons.
			if (mInsulationCalculatorVO.currentSavedState.equalsIgnoreCase("inprocess"))  {
				toolbox_tablayout.setVisibility(View.GONE);
				initResultsGUI_SaveInProcess();
			}
			else if (mInsulationCalculatorVO.currentSavedState.equalsIgnoreCase("saved")) {
				initResultsGUI_SavedView();
				toolbox_tablayout.setVisibility(View.GONE);
			}
		}
		else {
			// Any other step, including walls, shows the tab bar and the walls step.
			toolbox_tablayout.setVisibility(View.VISIBLE);
			toolbox_insulationcalculator_walls_BV.performClick();
		}
		
	}
	
	

	/**
	 * Init insulation calculator gui.
	 */
	public void initInsulationCalculatorGUI() {
	    // Looks up every step view and sets the unit toggles from isMetric. The lookups must run
	    // before updateTextFieldValues at the end, which writes into all of these views; each call
	    // repeats the lookups and refills the views from the value object.
	    Meldelio.evaluateEvent(this, "initInsulationCalculatorGUI", null);

		// TOGGLE BUTTONS
		toolbox_insulationcalculator_metric_toggle_BV = (ToggleButton) findViewById(R.id.toolbox_insulation_calculator_metric_toggle_BV);
		toolbox_insulationculator_us_toggle_BV = (ToggleButton) findViewById(R.id.toolbox_insulation_calculator_us_toggle_BV);
		if (mInsulationCalculatorVO.isMetric) {
			toolbox_insulationculator_us_toggle_BV.setChecked(false);
			toolbox_insulationcalculator_metric_toggle_BV.setChecked(true);			
		}
		else {
			toolbox_insulationculator_us_toggle_BV.setChecked(true);
			toolbox_insulationcalculator_metric_toggle_BV.setChecked(false);						
		}
		
		// NEXT BUTTONS		
		toolbox_insulationcalculator_dimensions_next_BV = (Button) findViewById(R.id.toolbox_insulation_calculator_dimensions_next_BV);
		toolbox_insulationcalculator_walls_next_BV = (Button) findViewById(R.id.toolbox_insulation_calculator_walls_next_BV);
		// The walls next button starts disabled. The spinner listener set just below enables it
		// once both spinners have a selection.
		enableInsulationCalcNextBtn(false);
		
		toolbox_insulationcalculator_zone_next_BV = (Button) findViewById(R.id.toolbox_insulation_calculator_zone_next_BV);
		// The zone next button starts grey and disabled on every new screen until
		// processZoneButtonClick records a zone.
		toolbox_insulationcalculator_zone_next_BV.setTextColor(Color.GRAY);
		toolbox_insulationcalculator_zone_next_BV.setEnabled(false);
		
		toolbox_insulationcalculator_results_save_BV = (Button) findViewById(R.id.toolbox_insulation_calculator_results_SAVE_BV);
		
		// HEATSOURCE SPINNER
		toolbox_insulationcalculator_heatsource_SV = (AppCompatSpinner) findViewById(R.id.toolbox_insulation_caculator_heatsource_SV);			
		toolbox_insulationcalculator_numwalls_SV = (AppCompatSpinner) findViewById(R.id.toolbox_insulation_caculator_numwalls_SV);				
		toolbox_insulationcalculator_numwalls_SV.setSelection(-1);
		toolbox_insulationcalculator_heatsource_SV.setSelection(-1);
		// One shared listener serves both spinners and checks both positions each time either one
		// changes.
		toolbox_insulationcalculator_numwalls_SV.setOnItemSelectedListener(onItemSelectedListener);
		toolbox_insulationcalculator_heatsource_SV.setOnItemSelectedListener(onItemSelectedListener);
		
		// INCLUDE ATTIC SWITCH
		toolbox_insulationcalculator_includeAttic_toggle_BV = (SwitchCompat) findViewById(R.id.toolbox_insulation_caculator_includeattic_toggle_TB);			
		
		// TOGGLE BUTTONS
		toolbox_insulationculator_us_toggle_BV = (ToggleButton) findViewById(R.id.toolbox_insulation_calculator_us_toggle_BV);
		toolbox_insulationcalculator_metric_toggle_BV = (ToggleButton) findViewById(R.id.toolbox_insulation_calculator_metric_toggle_BV);		
		
		// WALLS EDITTEXTS
		toolbox_insulationcalculator_wall1_width_ET = (EditText) findViewById(R.id.toolbox_insulation_wall1_width_ET);	
		toolbox_insulationcalculator_wall1_height_ET = (EditText) findViewById(R.id.toolbox_insulation_wall1_height_ET);
		toolbox_insulationcalculator_wall2_width_ET = (EditText) findViewById(R.id.toolbox_insulation_wall2_width_ET);	
		toolbox_insulationcalculator_wall2_height_ET = (EditText) findViewById(R.id.toolbox_insulation_wall2_height_ET);
		toolbox_insulationcalculator_wall3_width_ET = (EditText) findViewById(R.id.toolbox_insulation_wall3_width_ET);	
		toolbox_insulationcalculator_wall3_height_ET = (EditText) findViewById(R.id.toolbox_insulation_wall3_height_ET);
		toolbox_insulationcalculator_wall4_width_ET = (EditText) findViewById(R.id.toolbox_insulation_wall4_width_ET);	
		toolbox_insulationcalculator_wall4_height_ET = (EditText) findViewById(R.id.toolbox_insulation_wall4_height_ET);	
		toolbox_insulationcalculator_ceiling_width_ET = (EditText) findViewById(R.id.toolbox_insulation_ceiling_width_ET);	
		toolbox_insulationcalculator_ceiling_height_ET = (EditText) findViewById(R.id.toolbox_insulation_ceiling_height_ET);
		
		// ZONE ImageButtons		
		toolbox_insulationcalculator_zone1_IB = (ImageButton) findViewById(R.id.toolbox_insulation_calculator_zone1_BV);	
		toolbox_insulationcalculator_zone2_IB = (ImageButton) findViewById(R.id.toolbox_insulation_calculator_zone2_BV);
		toolbox_insulationcalculator_zone3_IB = (ImageButton) findViewById(R.id.toolbox_insulation_calculator_zone3_BV);
		toolbox_insulationcalculator_zone4_IB = (ImageButton) findViewById(R.id.toolbox_insulation_calculator_zone4_BV);
		toolbox_insulationcalculator_zone5_IB = (ImageButton) findViewById(R.id.toolbox_insulation_calculator_zone5_BV);			
		toolbox_insulationcalculator_zone6_IB = (ImageButton) findViewById(R.id.toolbox_insulation_calculator_zone6_BV);
		toolbox_insulationcalculator_zone7_IB = (ImageButton) findViewById(R.id.toolbox_insulation_calculator_zone7_BV);

		// RESULTS GUI
		toolbox_insulationcalculator_results_crawlspace_TV = (TextView) findViewById(R.id.toolbox_insulation_calculator_results_crawlspace_TV);
	    toolbox_insulationcalculator_results_wall_TV= (TextView) findViewById(R.id.toolbox_insulation_calculator_results_wall_TV);
	    toolbox_insulationcalculator_results_attic_TV= (TextView) findViewById(R.id.toolbox_insulation_calculator_results_attic_TV);
	    toolbox_insulationcalculator_results_cath_TV= (TextView) findViewById(R.id.toolbox_insulation_calculator_results_cathceiling_TV);
	    toolbox_insulationcalculator_results_wall_sqft_TV= (TextView) findViewById(R.id.toolbox_insulation_calculator_results_wallsqft_TV);	    
	    toolbox_insulationcalculator_results_floors_TV= (TextView) findViewById(R.id.toolbox_insulation_calculator_results_floors_TV);	
	    toolbox_insulationcalculator_results_wall1_TV= (TextView) findViewById(R.id.toolbox_insulation_calculator_results_wall1_TV);
	    toolbox_insulationcalculator_results_wall2_TV= (TextView) findViewById(R.id.toolbox_insulation_calculator_results_wall2_TV);	
	    toolbox_insulationcalculator_results_wall3_TV= (TextView) findViewById(R.id.toolbox_insulation_calculator_results_wall3_TV);	
	    toolbox_insulationcalculator_results_wall4_TV= (TextView) findViewById(R.id.toolbox_insulation_calculator_results_wall4_TV);	
	    toolbox_insulationcalculator_results_atticceiling_TV= (TextView) findViewById(R.id.toolbox_insulation_calculator_results_atticceiling_TV);	
	    toolbox_insulationcalculator_results_heatingsource_TV= (TextView) findViewById(R.id.toolbox_insulation_calculator_results_heatingsource_TV);	
	    toolbox_insulationcalculator_results_slabedge_TV= (TextView) findViewById(R.id.toolbox_insulation_calculator_results_slabedge_TV);
	    toolbox_insulationcalculator_results_intbasement_TV= (TextView) findViewById(R.id.toolbox_insulation_calculator_results_intbasement_TV);
	    toolbox_insulationcalculator_results_extbasement_TV= (TextView) findViewById(R.id.toolbox_insulation_calculator_results_extbasement_TV);	
	    toolbox_insulationcalculator_results_zone_TV= (TextView) findViewById(R.id.toolbox_insulation_calculator_results_zone_TV);	    
	    
	    //SAVE OPTIONS
	    toolbox_calculator_insulation_USEINC_BV= (Button) findViewById(R.id.toolbox_calculator_insulation_USEINC_BV);	    
	    toolbox_calculator_insulation_DELSR_DONE_BV= (Button) findViewById(R.id.toolbox_calculator_insulation_DELSR_DONE_BV);	   
	    	    
	    toolbox_calculator_insulation_results_saved_buttongroup_LL= (LinearLayout) findViewById(R.id.toolbox_calculator_insulation_results_saved_buttongroup_LL);
	    toolbox_calculator_insulation_results_saveresults_section_LL= (LinearLayout) findViewById(R.id.toolbox_calculator_insulation_results_saveresults_section_LL);	    
	    toolbox_calculator_insulation_results_saveresults_ET= (EditText) findViewById(R.id.toolbox_calculator_insulation_results_saveresults_ET);
	    toolbox_calculator_insulation_results_savedName_TV= (TextView) findViewById(R.id.toolbox_calculator_insulation_results_savedName_TV);
	    toolbox_calculator_insulation_results_title= (TextView) findViewById(R.id.toolbox_calculator_insulation_results_title);
	    
		updateTextFieldValues();	    
	}
	
	/**
	 * Inits the results gui_ save in process.
	 */
	public void initResultsGUI_SaveInProcess() {
	    // Shows the name entry section and hides the results title; onCreate calls it when
	    // currentSavedState is inprocess.
	    Meldelio.evaluateEvent(this, "initResultsGUI_SaveInProcess", null);

        toolbox_calculator_insulation_results_saveresults_section_LL.setVisibility(View.VISIBLE);
        toolbox_calculator_insulation_results_title.setVisibility(View.GONE);
	}
	
	/**
	 * Inits the results gui_ saved view.
	 */
	public void initResultsGUI_SavedView() {
	    // Switches the results screen to its saved form. The save button and save section go away,
	    // and the saved button group and the stored result name appear.
	    Meldelio.evaluateEvent(this, "initResultsGUI_SavedView", null);

	    toolbox_insulationcalculator_results_save_BV.setVisibility(View.GONE);
        toolbox_calculator_insulation_results_saved_buttongroup_LL.setVisibility(View.VISIBLE);
        toolbox_calculator_insulation_results_savedName_TV.setVisibility(View.VISIBLE);
        toolbox_calculator_insulation_results_saveresults_section_LL.setVisibility(View.GONE);
        toolbox_calculator_insulation_results_title.setVisibility(View.GONE);
        toolbox_calculator_insulation_results_savedName_TV.setText(mInsulationCalculatorVO.resultName);
	}
	
	/**
	 * Show alert dialog.
	 *
	 * @param message the message
	 */
	private void showAlertDialog(String message) {
	    // Shows a one-button info dialog with no title. It cannot be cancelled, so the OK button,
	    // whose callback dismisses it, is the only way out; the identifier 15 also serves as the
	    // fragment tag.
	    Meldelio.evaluateEvent(this, "showAlertDialog", new Object[] {message});

		Bundle dialogInfo = new Bundle();
		final int dialogIdenetifier = 15;
		String positiveText = getString(R.string.ok);
		String negativeText = null;
		
		dialogInfo.putString("DIALOG TITLE", null);
		dialogInfo.putString("DIALOG_TEXT", message);
		dialogInfo.putString("POSITIVE_BUTTON_TEXT", positiveText);
		dialogInfo.putString("NEGATIVE_BUTTON_TEXT", negativeText);
		dialogInfo.putInt("DIALOG_IDENTIFIER", dialogIdenetifier);
		dialogInfo.putBoolean("IS_CANCELABLE", false);
		dialogInfo.putBoolean("DIALOG_STACKABLE", false);

		final MaterialInfoDialog iDialog = MaterialInfoDialog.newInstance(dialogInfo);

		iDialog.show(getSupportFragmentManager(), String.valueOf(dialogIdenetifier));

		l.d(getClass().getSimpleName(), getClass().getSimpleName() + " showDialog");

		iDialog.setDialogClickListener(new MaterialInfoDialog.DialogClickedCallBack() {

			@Override
			public void onDialogClicked(int id, Bundle dialogInfo) {
			    Meldelio.evaluateEvent(this, "onDialogClicked", new Object[] {id, dialogInfo});

				iDialog.dismiss();
			}
		});
	}
	
	/**
	 * Process save button.
	 *
	 * @param _view the _view
	 */
	public void processSaveButton(View _view) {
	    // Runs the save as a small state machine on currentSavedState. unsaved becomes inprocess
	    // and opens a new results screen that shows the name entry; inprocess checks the name and,
	    // if accepted, becomes saved. Any other state, such as saved, does nothing.
	    Meldelio.evaluateEvent(this, "processSaveButton", new Object[] {_view});

		if (mInsulationCalculatorVO.currentSavedState.equalsIgnoreCase("unsaved")) {
			mInsulationCalculatorVO.currentSavedState = "inprocess";
			// Code 210 opens another results screen, and onCreate there sees the inprocess state
			// and shows the name entry.
			loadNext(210);
		}
		else if (mInsulationCalculatorVO.currentSavedState.equalsIgnoreCase("inprocess")) {
			// An empty name shows an alert and leaves the state at inprocess, so the user can try
			// again.
			if (toolbox_calculator_insulation_results_saveresults_ET.getText().toString().length()<=0) {
				showAlertDialog("Please enter a valid name.");
			}
			else {
				// The name is written to the value object before the check, so it stays set even
				// when checkResultName refuses it.
				mInsulationCalculatorVO.resultName = toolbox_calculator_insulation_results_saveresults_ET.getText().toString();
				// When checkResultName returns false, the existing-name dialog is shown instead
				// and nothing is stored.
				if (checkResultName(mInsulationCalculatorVO.resultName)) {
					mInsulationCalculatorVO.currentSavedState = "saved";
					mInsulationCalculatorVO.resultSavedDateStamp = CalculatorUtilities.getToolDateStamp();
					mInsulationCalculatorVO.resultSavedTimeStamp = CalculatorUtilities.getToolTimeStamp();
					mInsulationCalculatorVO.resultToolName = "Insulation Calculator";
					// The result name doubles as the storage key, and this key is what
					// removeSavedVO uses later when the result is deleted.
					mInsulationCalculatorVO.resultKeyName = mInsulationCalculatorVO.resultName;
					ResultSavedVO resultVO = new ResultSavedVO ();
					resultVO.resultName = mInsulationCalculatorVO.resultName;
					resultVO.insulationVO = mInsulationCalculatorVO;
					resultVO.resultKeyName = mInsulationCalculatorVO.resultName;
					resultVO.resultToolName = mInsulationCalculatorVO.resultToolName;
					resultVO.resultSavedDateStamp = mInsulationCalculatorVO.resultSavedDateStamp;
					resultVO.resultSavedTimeStamp = mInsulationCalculatorVO.resultSavedTimeStamp;
					// Stores the wrapper under its key through CalculatorUtilities. The wrapper
					// holds a reference to the shared value object, not a copy made here.
					CalculatorUtilities.saveResultVO(resultVO, resultVO.resultKeyName, this);
					Intent _intent = new Intent(this, ToolboxActivity.class);
					_intent.putExtra("_showResults", "true");
					_intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					Intent resultIntent = new Intent();
					// Result code 34543 makes each calculator screen below this one finish too,
					// through onActivityResult. The toolbox screen is then opened with CLEAR_TOP
					// and the _showResults flag.
					setResult(34543, resultIntent);
					finish();		
					startActivity(_intent);
				}
				else {
					showExstingNameDialog();
				}
			}
		}
	}
	
	/**
	 * Process use in new calc button.
	 *
	 * @param _view the _view
	 */
	public void processUseInNewCalcButton(View _view) {
	    // Opens a new calculator screen seeded with the current object, under the key that
	    // onCreate reads for saved results. It also resets the shared object's saved state and
	    // step, so the new screen starts at the walls step as an unsaved calculation. Unlike
	    // loadNext it uses startActivity, so no result comes back here.
	    Meldelio.evaluateEvent(this, "processUseInNewCalcButton", new Object[] {_view});

    	// tap into this from a saved pc
    	Intent _intent = new Intent(this, InsulationCalculatorActivity.class);
    	_intent.putExtra("_insulationCalculatorVO_saved", mInsulationCalculatorVO);
    	mInsulationCalculatorVO.currentSavedState = "unsaved";
    	mInsulationCalculatorVO.currentTabStep = "walls";
    	startActivity(_intent);
	}	
	
	
	/**
	 * process delete saved results button.
	 * @param _view
	 */
	@Override
	public void processDeleteSavedResultsButton(View _view) {
	    // Passes the result name as the title extra on the inherited deleteIntent before the base
	    // class handles the tap. The removal itself is done by the no-argument overload, which
	    // onActivityResult calls when request REQ_DELETE_HISTORY comes back with RESULT_OK.
	    Meldelio.evaluateEvent(this, "processDeleteSavedResultsButton", new Object[] {_view});

		deleteIntent.putExtra("title", mInsulationCalculatorVO.resultName);
		super.processDeleteSavedResultsButton(_view);
	}	
	
	/**processDeleteSavedResultsButton
	 */
	public void processDeleteSavedResultsButton() {
	    // Removes the stored result under resultKeyName, then closes the calculator chain with
	    // code 34543 and returns to the toolbox screen with _showResults set.
	    Meldelio.evaluateEvent(this, "processDeleteSavedResultsButton", null);

		CalculatorUtilities.removeSavedVO(mInsulationCalculatorVO.resultKeyName, this);
    	Intent _intent = new Intent(this, ToolboxActivity.class);
    	_intent.putExtra("_showResults", "true");				
    	Intent resultIntent = new Intent();
		_intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		setResult(34543, resultIntent);
		finish();		
		startActivity(_intent);
	}		
	
	/** Init Methods*/
	
	/**
	 * Inits the dimensions gui.
	 */
	public void initDimensionsGUI() {	
	    // Shows the size rows on the dimensions screen and the matching rows on the results screen
	    // for walls 2 to 4 and for the ceiling. The thresholds add up, so numWalls 3 reveals walls
	    // 2 and 3. It only ever sets VISIBLE, so rows keep their layout state until a count
	    // reaches them and are never hidden again here.
	    Meldelio.evaluateEvent(this, "initDimensionsGUI", null);

	    if (mInsulationCalculatorVO.numWalls>=2) {
	    	LinearLayout wall2_ll = (LinearLayout) findViewById(R.id.toolbox_insulation_calculator_dimensions_wall2_LL);  
	    	wall2_ll.setVisibility(View.VISIBLE);				
			RelativeLayout wall2Results = (RelativeLayout) findViewById(R.id.toolbox_insulation_calculator_results_wall2_RL);
			wall2Results.setVisibility(View.VISIBLE);
	    }
	    if (mInsulationCalculatorVO.numWalls>=3) {
	    	LinearLayout wall3_ll = (LinearLayout) findViewById(R.id.toolbox_insulation_calculator_dimensions_wall3_LL);  
	    	wall3_ll.setVisibility(View.VISIBLE);				
			RelativeLayout wall3Results = (RelativeLayout) findViewById(R.id.toolbox_insulation_calculator_results_wall3_RL);
			wall3Results.setVisibility(View.VISIBLE);
	    }
	    if (mInsulationCalculatorVO.numWalls>=4) {
	    	LinearLayout wall4_ll = (LinearLayout) findViewById(R.id.toolbox_insulation_calculator_dimensions_wall4_LL);  
	    	wall4_ll.setVisibility(View.VISIBLE);				
			RelativeLayout wall4Results = (RelativeLayout) findViewById(R.id.toolbox_insulation_calculator_results_wall4_RL);
			wall4Results.setVisibility(View.VISIBLE);
	    }
	    // The ceiling row pair follows the attic flag rather than the wall count.
	    if (mInsulationCalculatorVO.includeAtticCrawlspace) {
	    	LinearLayout wall5_ll = (LinearLayout) findViewById(R.id.toolbox_insulation_calculator_dimensions_ceiling_LL);  
	    	wall5_ll.setVisibility(View.VISIBLE);				
			RelativeLayout ceilingResults = (RelativeLayout) findViewById(R.id.toolbox_insulation_calculator_results_atticcieling_RL);
			ceilingResults.setVisibility(View.VISIBLE);			
	    }
	}	
	
	
	
	/** Process Methods*/
	
	/**
	 * Posts the calculator data in the background and then loads the next step.
	 *
	 * @param _view the _view
	 */
	public void processCalculateButton(View _view) {
	    // Shows the progress dialog, then on a new thread posts the value object through
	    // CalculatorAPIServices and calls loadNext(200). loadNext closes the dialog and opens the
	    // dimensions step, so that step starts only after the post call has returned.
	    Meldelio.evaluateEvent(this, "processCalculateButton", new Object[] {_view});

		showCustomProgressDialogInForeground();
		new Thread(new Runnable() {
			@Override
			public void run() {
			    Meldelio.evaluateEvent(this, "run", null);

				CalculatorAPIServices.postInsulationCalculatorData(mInsulationCalculatorVO);
				loadNext(200);
			}
		}).start();
	}	
	
	/**
	 * Process dimensions next button.
	 *
	 * @param _view the _view
	 */
	public void processDimensionsNextButton(View _view) {
	    // Records the zone step and opens a new zone screen; loadNext sets the same step again
	    // before starting it.
	    Meldelio.evaluateEvent(this, "processDimensionsNextButton", new Object[] {_view});

        mInsulationCalculatorVO.currentTabStep = "zone";
		loadNext(205);		
	}
	
	/**
	 * Process results done button.
	 *
	 * @param _view the _view
	 */
	public void processResultsDoneButton(View _view) {
	    // Finishes with code 34543, so each screen below that was started for a result closes in
	    // turn.
	    Meldelio.evaluateEvent(this, "processResultsDoneButton", new Object[] {_view});

		Intent resultIntent = new Intent();
		setResult(34543, resultIntent);
		finish();		
	}	
	
	/**
	 * Process zone next button.
	 *
	 * @param _view the _view
	 */
	public void processZoneNextButton(View _view) {
	    // Marks the results step, then posts the value object on a background thread. The results
	    // screen is opened through loadNext(210) only after CalculatorAPIServices returns.
	    Meldelio.evaluateEvent(this, "processZoneNextButton", new Object[] {_view});

		mInsulationCalculatorVO.currentTabStep = "results";
		showCustomProgressDialogInForeground();
		new Thread(new Runnable() {
			@Override
			public void run() {
			    Meldelio.evaluateEvent(this, "run", null);

				CalculatorAPIServices.postInsulationCalculatorData(mInsulationCalculatorVO);
				loadNext(210);
			}
		}).start();
	}	
	
	/**
	 * Process walls next button.
	 *
	 * @param _view the _view
	 */
	public void processWallsNextButton(View _view) {
	    // Copies the walls-step picks into the value object before opening the dimensions screen.
	    // Spinner positions start at zero while numWalls and heatsource start at one, so position
	    // 0 becomes 1.
	    Meldelio.evaluateEvent(this, "processWallsNextButton", new Object[] {_view});

        mInsulationCalculatorVO.currentTabStep = "dimensions";
        mInsulationCalculatorVO.numWalls = toolbox_insulationcalculator_numwalls_SV.getSelectedItemPosition()+1;
        mInsulationCalculatorVO.includeAtticCrawlspace = toolbox_insulationcalculator_includeAttic_toggle_BV.isChecked();
        mInsulationCalculatorVO.heatsource = toolbox_insulationcalculator_heatsource_SV.getSelectedItemPosition()+1;
		loadNext(200);		
	}
	
	/**
	 * Process toggle button.
	 *
	 * @param _view the _view
	 */
	public void processToggleButton(View _view) {
	    // Keeps the two unit toggles exclusive whatever their own checked state, sets isMetric,
	    // and refreshes the size fields so they show the display text and hints of the chosen
	    // unit. A view with any other id changes nothing but still triggers the refresh.
	    Meldelio.evaluateEvent(this, "processToggleButton", new Object[] {_view});

		int id = _view.getId();
		if (id == R.id.toolbox_insulation_calculator_metric_toggle_BV) {
			toolbox_insulationculator_us_toggle_BV.setChecked(false);
			toolbox_insulationcalculator_metric_toggle_BV.setChecked(true);
			mInsulationCalculatorVO.isMetric = true;
		} else if (id == R.id.toolbox_insulation_calculator_us_toggle_BV) {
			toolbox_insulationcalculator_metric_toggle_BV.setChecked(false);
			toolbox_insulationculator_us_toggle_BV.setChecked(true);
			mInsulationCalculatorVO.isMetric = false;
		}
			updateTextFieldValues();
	}
	
	/**
	 * Reset zone buttons.
	 */
	private void resetZoneButtons() {
	    // Clears the highlight filter from all seven zone buttons and redraws each one, so
	    // processZoneButtonClick can then tint only the tapped button.
	    Meldelio.evaluateEvent(this, "resetZoneButtons", null);

		toolbox_insulationcalculator_zone1_IB.getBackground().clearColorFilter();
		toolbox_insulationcalculator_zone1_IB.invalidate();
		toolbox_insulationcalculator_zone2_IB.getBackground().clearColorFilter();
		toolbox_insulationcalculator_zone2_IB.invalidate();		
		toolbox_insulationcalculator_zone3_IB.getBackground().clearColorFilter();
		toolbox_insulationcalculator_zone3_IB.invalidate();		
		toolbox_insulationcalculator_zone4_IB.getBackground().clearColorFilter();
		toolbox_insulationcalculator_zone4_IB.invalidate();		
		toolbox_insulationcalculator_zone5_IB.getBackground().clearColorFilter();
		toolbox_insulationcalculator_zone5_IB.invalidate();

		toolbox_insulationcalculator_zone6_IB.getBackground().clearColorFilter();
		toolbox_insulationcalculator_zone6_IB.invalidate();		
		
		toolbox_insulationcalculator_zone7_IB.getBackground().clearColorFilter();
		toolbox_insulationcalculator_zone7_IB.invalidate();		
	}
	
	/**
	 * Sets the zone_button.
	 */
	public void setZoneButton() {
	    // Replays a click on the button of the stored zone, so its click handling runs again and
	    // re-applies the highlight. A zone outside 1 to 7 clicks nothing.
	    Meldelio.evaluateEvent(this, "setZoneButton", null);

		switch (mInsulationCalculatorVO.zone) {
			case 1:
				toolbox_insulationcalculator_zone1_IB.performClick();
				break;

			case 2:
				toolbox_insulationcalculator_zone2_IB.performClick();
				break;				
				
			case 3:
				toolbox_insulationcalculator_zone3_IB.performClick();
				break;

			case 4:
				toolbox_insulationcalculator_zone4_IB.performClick();
				break;

			case 5:
				toolbox_insulationcalculator_zone5_IB.performClick();
				break;

			case 6:
				toolbox_insulationcalculator_zone6_IB.performClick();
				break;

			case 7:
				toolbox_insulationcalculator_zone7_IB.performClick();
				break;				
		}
	}
	
	/**
	 * Process zone button click.
	 *
	 * @param _view the _view
	 */
	public void processZoneButtonClick(View _view) {
	    // Highlights the tapped button with a colour filter, maps its id to a zone number from 1
	    // to 7, and enables the zone next button once a zone is set. An id that matches no zone
	    // button leaves the previous zone unchanged.
	    Meldelio.evaluateEvent(this, "processZoneButtonClick", new Object[] {_view});

		resetZoneButtons();
		// SRC_ATOP draws the filter colour over the button background only where that background
		// is drawn.
		_view.getBackground().setColorFilter(0xE0F47521, PorterDuff.Mode.SRC_ATOP);
		_view.invalidate();
		
		int id = _view.getId();
		
		if (id == R.id.toolbox_insulation_calculator_zone1_BV) {
			mInsulationCalculatorVO.zone = 1;
		}	
		else if (id == R.id.toolbox_insulation_calculator_zone2_BV) {
			mInsulationCalculatorVO.zone = 2;
		}
		else if (id == R.id.toolbox_insulation_calculator_zone3_BV) {
			mInsulationCalculatorVO.zone = 3;
		}
		else if (id == R.id.toolbox_insulation_calculator_zone4_BV) {
			mInsulationCalculatorVO.zone = 4;
		}	
		else if (id == R.id.toolbox_insulation_calculator_zone5_BV) {
			mInsulationCalculatorVO.zone = 5;
		}
		else if (id == R.id.toolbox_insulation_calculator_zone6_BV) {
			mInsulationCalculatorVO.zone = 6;
		}
		else if (id == R.id.toolbox_insulation_calculator_zone7_BV) {
			mInsulationCalculatorVO.zone = 7;
		}	
		
		// Any zone above 0 counts as a choice; otherwise the next button stays grey and disabled.
		if (mInsulationCalculatorVO.zone>0) {
		    toolbox_insulationcalculator_zone_next_BV.setTextColor(Color.WHITE);
			toolbox_insulationcalculator_zone_next_BV.setEnabled(true);
		}
		else {
		    toolbox_insulationcalculator_zone_next_BV.setTextColor(Color.GRAY);
			toolbox_insulationcalculator_zone_next_BV.setEnabled(false);
		}
	}
	
	/**
	 * Process click size ET.
	 *
	 * @param _view the _view
	 */
	public void processClickSizeET(View _view) {
	    // Opens the length picker for the tapped size field: US when dialogType is 0, metric when
	    // it is 1. It passes the field's view id, so the dialog writes back into that field's map
	    // entries.
	    Meldelio.evaluateEvent(this, "processClickSizeET", new Object[] {_view});

		// 0: US length picker, 1: metric length picker
		int dialogType = 0;
		
		Bundle bundle = new Bundle();
		if (mInsulationCalculatorVO.isMetric) {
			dialogType = 1;
		}
		
		bundle.putInt("textFieldID",_view.getId());
		// onCreateDialog is called directly here, so a new dialog is built on every tap.
		Dialog lenthPickerDialog = onCreateDialog(dialogType, bundle);
		lenthPickerDialog.show();		
	}
	
	/** Dialog supports */

	/**
	 * Creates the length picker dialog for the given type and preselects the
	 * spinners for the text field passed in the bundle.
	 *
	 * @param dialogType the dialog type, 0 for US and 1 for metric.
	 * @param _bundle the bundle holding the text field id.
	 * @return The selected dialog.
	 */

	@Override
	protected Dialog onCreateDialog(int dialogType, Bundle _bundle) {
		Dialog dialog = null;
		// The view id in the bundle ties the dialog's result to one size field; that id is the
		// prefix of every map key the field uses.
		int textFieldID = _bundle.getInt("textFieldID");
		switch (dialogType) {
			case 0: {
				dialog = getInstanceUSLenthPickerDialog(textFieldID);
				break;
			}
			case 1: {
				dialog = getInstanceMetricLenthPickerDialog(textFieldID);
				break;
			}
		}
		// Preselects the dialog's spinners from the values already stored for that field, in the
		// current unit.
		CalculatorUtilities.initSizeSpinnerSelection(this, textFieldID, dialog, mInsulationCalculatorVO.isMetric);
		return dialog;
	}	
	
	
	/**
	 * Gets the length picker dialog.
	 *
	 * @param textFieldID the text field id
	 * @return the length picker dialog
	 */
	private Dialog getInstanceUSLenthPickerDialog(final int textFieldID) {
	    // Builds the US picker with a feet spinner of 501 entries, from 0' to 500', and an inches
	    // spinner from the layout. On Done it stores the field's size in both units, records
	    // whether the size is nonzero, and refreshes the fields.
	    Meldelio.evaluateEvent(this, "getInstanceUSLenthPickerDialog", new Object[] {textFieldID});

		final Dialog d = new Dialog(this);
		d.setContentView(R.layout.toolbox_lengthpicker_us);
		d.setTitle("Select Size");
		List<String> SpinnerArray = new ArrayList<String>();
		
		// Each entry is the number followed by a foot mark, so stripping that mark on Done gives
		// back the integer.
		for (int i=0; i<501; i++) {
			SpinnerArray.add(i + "'");
		}
        ArrayAdapter<String> adapter = new ArrayAdapter<String>
                (this, android.R.layout.simple_spinner_item, SpinnerArray);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);	        	

		final AppCompatSpinner feetSP = (AppCompatSpinner)d.findViewById(R.id.toolbox_lengthpicker_feet_SV);
		feetSP.setAdapter(adapter);

		Button buttonCancel = (Button)d.findViewById(R.id.toolbox_lengthpicker_done_BV);
		buttonCancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			    Meldelio.evaluateEvent(this, "onClick", new Object[] {v});

			    AppCompatSpinner feetSP = (AppCompatSpinner)d.findViewById(R.id.toolbox_lengthpicker_feet_SV);
			    EditText text = (EditText)findViewById(textFieldID);
			    AppCompatSpinner inchesSP = (AppCompatSpinner)d.findViewById(R.id.toolbox_lengthpicker_inches_SV);
			    // Feet and inches are recovered by removing the foot and inch marks from the
			    // selected entries and parsing what remains.
			    int lengthFT = Integer.parseInt((feetSP.getItemAtPosition(feetSP.getSelectedItemPosition())).toString().replace("'", ""));
			    int lengthIN = Integer.parseInt((inchesSP.getItemAtPosition(inchesSP.getSelectedItemPosition())).toString().replace("\"", ""));
				// Only a nonzero pick marks the field as entered in _isInit; 0 feet 0 inches is
				// stored as not entered.
				if (lengthFT+lengthIN>0) {			    	
					mInsulationCalculatorVO.textFieldValues.put(textFieldID + "_isInit", "true");
				}
				else {		    	
					mInsulationCalculatorVO.textFieldValues.put(textFieldID + "_isInit", "false");
				}
				// The US picker writes each of these entries under the field's view id: _isInit,
				// _roomLengthFT, _roomLengthIN, _roomLengthJoinedUS, _displayTextUS, _roomLengthM,
				// _roomLengthCM, _roomLengthJoinedMetric and _displayTextM.
				mInsulationCalculatorVO.textFieldValues.put(textFieldID + "_roomLengthFT", "" + lengthFT);
				mInsulationCalculatorVO.textFieldValues.put(textFieldID + "_roomLengthIN", "" + lengthIN);

				// Example: 10 feet 6 inches gives 6/12 + 10 = 10.5 feet, stored as the joined US
				// value with the display text 10'6".
				double roomLengthJoinedUS = lengthIN/12f + lengthFT;

				mInsulationCalculatorVO.textFieldValues.put(textFieldID + "_roomLengthJoinedUS", "" + roomLengthJoinedUS);

				String displayText = lengthFT + "'" + lengthIN + "\"";
				mInsulationCalculatorVO.textFieldValues.put(textFieldID + "_displayTextUS", displayText);

				// populate metric
				int lengthM = CalculatorUtilities.convertFeetToMeterPart(roomLengthJoinedUS);
				int lengthCM = CalculatorUtilities.convertFeetToCentiMeterPart(roomLengthJoinedUS);
				mInsulationCalculatorVO.textFieldValues.put(textFieldID + "_roomLengthM", "" + lengthM);
				mInsulationCalculatorVO.textFieldValues.put(textFieldID + "_roomLengthCM", "" + lengthCM);
				float _lengthcm = (float)lengthCM;
				// The centimetre part is divided by 100 here as in the metric picker, so both
				// paths build the joined metric value on the same scale.
				_lengthcm = _lengthcm / 100f;
				double roomLengthJoinedMetric = ((double)((float)lengthM + _lengthcm));							
				// Two decimals with US symbols keep a dot as the separator, so parseDouble can
				// read the value back in any device locale. Example: 3 m and 20 cm give 3.2,
				// formatted as 3.20 and parsed back to 3.2, then shown as 3.2M.
				DecimalFormat df = new DecimalFormat("#.00", new DecimalFormatSymbols(Locale.US));
				roomLengthJoinedMetric = Double.parseDouble(df.format(roomLengthJoinedMetric));							
				Log.i(getClass().getSimpleName(), "FEET RoomLengthJoined Metric AfterDecimal Format=" + roomLengthJoinedMetric);	
				mInsulationCalculatorVO.textFieldValues.put(textFieldID + "_roomLengthJoinedMetric", "" + (roomLengthJoinedMetric));		

				String displayTextM = roomLengthJoinedMetric + "M";	 
				mInsulationCalculatorVO.textFieldValues.put(textFieldID + "_displayTextM", displayTextM);	        

				// Refreshes every field from the map, which also re-evaluates the dimensions next
				// button for the new value.
				updateTextFieldValues();
				d.dismiss();
			}
		});

		return d;
	}	
	
	
	/**
	 * Gets the metric length picker dialog.
	 *
	 * @param textFieldID the text field id
	 * @return the length picker dialog
	 */
	private Dialog getInstanceMetricLenthPickerDialog(final int textFieldID) {
	    // Metric counterpart of the US picker. It reads meters and centimetres from the layout's
	    // spinners, builds the joined metric value, and derives the US feet, inches and display
	    // text through CalculatorUtilities.
	    Meldelio.evaluateEvent(this, "getInstanceMetricLenthPickerDialog", new Object[] {textFieldID});

		final Dialog d = new Dialog(this);
		d.setContentView(R.layout.toolbox_lengthpicker_metric);
		d.setTitle("Select Size");
		Button buttonCancel = (Button)d.findViewById(R.id.toolbox_lengthpicker_done_BV);
		buttonCancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			    Meldelio.evaluateEvent(this, "onClick", new Object[] {v});

			    AppCompatSpinner metersSP = (AppCompatSpinner)d.findViewById(R.id.toolbox_lengthpicker_meters_SV);
			    EditText text = (EditText)findViewById(textFieldID);
			    AppCompatSpinner centimetersSP = (AppCompatSpinner)d.findViewById(R.id.toolbox_lengthpicker_centimeter_SV);
			    // Entries carry an M or cm suffix, possibly with spaces around it; the suffix is
			    // removed and the rest trimmed before parsing.
			    int lengthM = Integer.parseInt((metersSP.getItemAtPosition(metersSP.getSelectedItemPosition())).toString().replace("M", "").trim());
			    int lengthCM = Integer.parseInt((centimetersSP.getItemAtPosition(centimetersSP.getSelectedItemPosition())).toString().replace("cm", "").trim());				
				mInsulationCalculatorVO.textFieldValues.put(textFieldID + "_roomLengthM", "" + lengthM);
				mInsulationCalculatorVO.textFieldValues.put(textFieldID + "_roomLengthCM", "" + lengthCM);				
				// Example: 2 M and 45 cm give 2 + 0.45, which rounds to 2.45 at two decimals and
				// is shown as 2.45M.
				double roomLengthJoinedMetric = (float)lengthM;
				float _cm = (float)lengthCM / 100f;			
				roomLengthJoinedMetric = roomLengthJoinedMetric + ((double)_cm);			
				DecimalFormat df = new DecimalFormat("#.00", new DecimalFormatSymbols(Locale.US));
				roomLengthJoinedMetric = Double.parseDouble(df.format(roomLengthJoinedMetric));
				mInsulationCalculatorVO.textFieldValues.put(textFieldID + "_roomLengthJoinedMetric", "" + roomLengthJoinedMetric);							
				// This picker writes the US feet, inches and display text from the joined metric
				// value but does not write _roomLengthJoinedUS.
				mInsulationCalculatorVO.textFieldValues.put(textFieldID + "_roomLengthFT", "" + CalculatorUtilities.convertMetersToFeetPart(roomLengthJoinedMetric));
				mInsulationCalculatorVO.textFieldValues.put(textFieldID + "_roomLengthIN", "" + CalculatorUtilities.convertMetersToInchesPart(roomLengthJoinedMetric));
				mInsulationCalculatorVO.textFieldValues.put(textFieldID + "_displayTextUS", CalculatorUtilities.convertMetersToFeetPart(roomLengthJoinedMetric) + "'" + CalculatorUtilities.convertMetersToInchesPart(roomLengthJoinedMetric) + "\"");

				String displayText = roomLengthJoinedMetric + "M";	 
				mInsulationCalculatorVO.textFieldValues.put(textFieldID + "_displayTextM", displayText);
				// A pick of 0 M 0 cm is marked as not entered, the same rule as in the US picker.
				if (lengthM+lengthCM>0) {			    	
					mInsulationCalculatorVO.textFieldValues.put(textFieldID + "_isInit", "true");
				}
				else {
					mInsulationCalculatorVO.textFieldValues.put(textFieldID + "_isInit", "false");			
				}
				updateTextFieldValues();                    
				d.dismiss();
			}
		});

		return d;
	}		

	/** Data supports */
	
	
	/**
	 * Gets the edit text hint.
	 *
	 * @return the edit text hint
	 */
	private String getEditTextHint() {
	    // Unit label appended to the Height and Width hints of empty size fields.
	    Meldelio.evaluateEvent(this, "getEditTextHint", null);

		String output = "(Ft./In.)";
		if (mInsulationCalculatorVO.isMetric) {
			output = "(Meters)";
		}
		return output;
	}	
	
	/**
	 * Updates the spinners, switch and size fields from the value object and
	 * enables the dimensions next button when all required sizes are set.
	 */
	public void updateTextFieldValues() {
	    // Pushes the value object back into the walls-step controls and every required size field,
	    // and copies each entered field's feet and inches into the object's integer fields. One
	    // empty required field is enough to turn the dimensions next button off. Wall 1 is always
	    // required, walls 2 to 4 by numWalls, and the ceiling when the attic is included, so
	    // numWalls 2 without the attic needs four sizes.
	    Meldelio.evaluateEvent(this, "updateTextFieldValues", null);

		boolean nextButtonOn_dimensions = true;
		if (mInsulationCalculatorVO.heatsource>0) {
			// heatsource starts at one, so heatsource 3 selects position 2.
			toolbox_insulationcalculator_heatsource_SV.setSelection(mInsulationCalculatorVO.heatsource-1);
		}
		else {			
			toolbox_insulationcalculator_heatsource_SV.setSelection(-1);
		}
		// numWalls starts at one, like heatsource.
		toolbox_insulationcalculator_numwalls_SV.setSelection(mInsulationCalculatorVO.numWalls-1);
		toolbox_insulationcalculator_includeAttic_toggle_BV.setChecked(mInsulationCalculatorVO.includeAtticCrawlspace);
		setZoneButton();
		
		// Map lookups use the view id as text plus a suffix. Joining the int id to the suffix
		// gives the same decimal text as String.valueOf, so both forms address the same entries.
		if (mInsulationCalculatorVO.isTextfieldInitialized(String.valueOf(R.id.toolbox_insulation_wall1_height_ET))) {	
			toolbox_insulationcalculator_wall1_height_ET.setText(mInsulationCalculatorVO.getTextFieldDisplayValue(String.valueOf(R.id.toolbox_insulation_wall1_height_ET)));
			// The integer feet and inches come from the stored US parts, whichever picker wrote
			// them.
			mInsulationCalculatorVO.wall1HeightFT = Integer.parseInt(mInsulationCalculatorVO.textFieldValues.get(R.id.toolbox_insulation_wall1_height_ET + "_roomLengthFT"));
			mInsulationCalculatorVO.wall1HeightIN = Integer.parseInt(mInsulationCalculatorVO.textFieldValues.get(R.id.toolbox_insulation_wall1_height_ET + "_roomLengthIN"));
		}
		else {
			nextButtonOn_dimensions = false;
			// An empty field shows a unit hint, such as Height (Meters) in metric mode, and keeps
			// the next button off.
			toolbox_insulationcalculator_wall1_height_ET.setHint("Height " + getEditTextHint());
			toolbox_insulationcalculator_wall1_height_ET.setText("");
		}
		
		if (mInsulationCalculatorVO.isTextfieldInitialized(String.valueOf(R.id.toolbox_insulation_wall1_width_ET))) {	
			toolbox_insulationcalculator_wall1_width_ET.setText(mInsulationCalculatorVO.getTextFieldDisplayValue(String.valueOf(R.id.toolbox_insulation_wall1_width_ET)));
			mInsulationCalculatorVO.wall1WidthFT = Integer.parseInt(mInsulationCalculatorVO.textFieldValues.get(R.id.toolbox_insulation_wall1_width_ET + "_roomLengthFT"));
			mInsulationCalculatorVO.wall1WidthIN = Integer.parseInt(mInsulationCalculatorVO.textFieldValues.get(R.id.toolbox_insulation_wall1_width_ET + "_roomLengthIN"));
		}
		else {
			nextButtonOn_dimensions = false;
			toolbox_insulationcalculator_wall1_width_ET.setHint("Width " + getEditTextHint());
			toolbox_insulationcalculator_wall1_width_ET.setText("");
		}
		
		// Wall 2 fields count only when there are at least two walls; with fewer walls they are
		// neither refreshed nor required.
		if (mInsulationCalculatorVO.numWalls>1) {
			if (mInsulationCalculatorVO.isTextfieldInitialized(String.valueOf(R.id.toolbox_insulation_wall2_height_ET))) {	
				toolbox_insulationcalculator_wall2_height_ET.setText(mInsulationCalculatorVO.getTextFieldDisplayValue(String.valueOf(R.id.toolbox_insulation_wall2_height_ET)));
				mInsulationCalculatorVO.wall2HeightFT = Integer.parseInt(mInsulationCalculatorVO.textFieldValues.get(R.id.toolbox_insulation_wall2_height_ET + "_roomLengthFT"));
				mInsulationCalculatorVO.wall2HeightIN = Integer.parseInt(mInsulationCalculatorVO.textFieldValues.get(R.id.toolbox_insulation_wall2_height_ET + "_roomLengthIN"));
			}
			else {
				nextButtonOn_dimensions = false;
				toolbox_insulationcalculator_wall2_height_ET.setHint("Height " + getEditTextHint());
				toolbox_insulationcalculator_wall2_height_ET.setText("");
			}
			
			if (mInsulationCalculatorVO.isTextfieldInitialized(String.valueOf(R.id.toolbox_insulation_wall2_width_ET))) {	
				toolbox_insulationcalculator_wall2_width_ET.setText(mInsulationCalculatorVO.getTextFieldDisplayValue(String.valueOf(R.id.toolbox_insulation_wall2_width_ET)));
				mInsulationCalculatorVO.wall2WidthFT = Integer.parseInt(mInsulationCalculatorVO.textFieldValues.get(R.id.toolbox_insulation_wall2_width_ET + "_roomLengthFT"));
				mInsulationCalculatorVO.wall2WidthIN = Integer.parseInt(mInsulationCalculatorVO.textFieldValues.get(R.id.toolbox_insulation_wall2_width_ET + "_roomLengthIN"));
			}
			else {
				toolbox_insulationcalculator_wall2_width_ET.setText("");
				toolbox_insulationcalculator_wall2_width_ET.setHint("Width " + getEditTextHint());
				nextButtonOn_dimensions = false;
			}
		}
		
		if (mInsulationCalculatorVO.numWalls>2) {
			if (mInsulationCalculatorVO.isTextfieldInitialized(String.valueOf(R.id.toolbox_insulation_wall3_height_ET))) {	
				toolbox_insulationcalculator_wall3_height_ET.setText(mInsulationCalculatorVO.getTextFieldDisplayValue(String.valueOf(R.id.toolbox_insulation_wall3_height_ET)));
				mInsulationCalculatorVO.wall3HeightFT = Integer.parseInt(mInsulationCalculatorVO.textFieldValues.get(R.id.toolbox_insulation_wall3_height_ET + "_roomLengthFT"));
				mInsulationCalculatorVO.wall3HeightIN = Integer.parseInt(mInsulationCalculatorVO.textFieldValues.get(R.id.toolbox_insulation_wall3_height_ET + "_roomLengthIN"));
			}
			else {
				toolbox_insulationcalculator_wall3_height_ET.setText("");
				toolbox_insulationcalculator_wall3_height_ET.setHint("Height " + getEditTextHint());
				nextButtonOn_dimensions = false;
			}
			
			if (mInsulationCalculatorVO.isTextfieldInitialized(String.valueOf(R.id.toolbox_insulation_wall3_width_ET))) {	
				toolbox_insulationcalculator_wall3_width_ET.setText(mInsulationCalculatorVO.getTextFieldDisplayValue(String.valueOf(R.id.toolbox_insulation_wall3_width_ET)));
				mInsulationCalculatorVO.wall3WidthFT = Integer.parseInt(mInsulationCalculatorVO.textFieldValues.get(R.id.toolbox_insulation_wall3_width_ET + "_roomLengthFT"));
				mInsulationCalculatorVO.wall3WidthIN = Integer.parseInt(mInsulationCalculatorVO.textFieldValues.get(R.id.toolbox_insulation_wall3_width_ET + "_roomLengthIN"));
			}
			else {
				nextButtonOn_dimensions = false;
				toolbox_insulationcalculator_wall3_width_ET.setText("");
				toolbox_insulationcalculator_wall3_width_ET.setHint("Width " + getEditTextHint());
			}
		}
		
		if (mInsulationCalculatorVO.numWalls>3) {
			if (mInsulationCalculatorVO.isTextfieldInitialized(String.valueOf(R.id.toolbox_insulation_wall4_height_ET))) {	
				toolbox_insulationcalculator_wall4_height_ET.setText(mInsulationCalculatorVO.getTextFieldDisplayValue(String.valueOf(R.id.toolbox_insulation_wall4_height_ET)));
				mInsulationCalculatorVO.wall4HeightFT = Integer.parseInt(mInsulationCalculatorVO.textFieldValues.get(R.id.toolbox_insulation_wall4_height_ET + "_roomLengthFT"));
				mInsulationCalculatorVO.wall4HeightIN = Integer.parseInt(mInsulationCalculatorVO.textFieldValues.get(R.id.toolbox_insulation_wall4_height_ET + "_roomLengthIN"));
			}
			else {
				toolbox_insulationcalculator_wall4_height_ET.setText("");
				toolbox_insulationcalculator_wall4_height_ET.setHint("Height " + getEditTextHint());
				nextButtonOn_dimensions = false;
			}
			
			if (mInsulationCalculatorVO.isTextfieldInitialized(String.valueOf(R.id.toolbox_insulation_wall4_width_ET))) {	
				toolbox_insulationcalculator_wall4_width_ET.setText(mInsulationCalculatorVO.getTextFieldDisplayValue(String.valueOf(R.id.toolbox_insulation_wall4_width_ET)));
				mInsulationCalculatorVO.wall4WidthFT = Integer.parseInt(mInsulationCalculatorVO.textFieldValues.get(R.id.toolbox_insulation_wall4_width_ET + "_roomLengthFT"));
				mInsulationCalculatorVO.wall4WidthIN = Integer.parseInt(mInsulationCalculatorVO.textFieldValues.get(R.id.toolbox_insulation_wall4_width_ET + "_roomLengthIN"));
			}
			else {
				toolbox_insulationcalculator_wall4_width_ET.setText("");
				toolbox_insulationcalculator_wall4_width_ET.setHint("Width " + getEditTextHint());
				nextButtonOn_dimensions = false;
			}
		}
		
		// The ceiling pair counts only when the attic is included, whatever the wall count.
		if (mInsulationCalculatorVO.includeAtticCrawlspace) {				
			if (mInsulationCalculatorVO.isTextfieldInitialized(String.valueOf(R.id.toolbox_insulation_ceiling_height_ET))) {	
				toolbox_insulationcalculator_ceiling_height_ET.setText(mInsulationCalculatorVO.getTextFieldDisplayValue(String.valueOf(R.id.toolbox_insulation_ceiling_height_ET)));
				mInsulationCalculatorVO.cielingHeightFT = Integer.parseInt(mInsulationCalculatorVO.textFieldValues.get(R.id.toolbox_insulation_ceiling_height_ET + "_roomLengthFT"));
				mInsulationCalculatorVO.cielingHeightIN = Integer.parseInt(mInsulationCalculatorVO.textFieldValues.get(R.id.toolbox_insulation_ceiling_height_ET + "_roomLengthIN"));
			}
			else {
				toolbox_insulationcalculator_ceiling_height_ET.setText("");
				toolbox_insulationcalculator_ceiling_height_ET.setHint("Height " + getEditTextHint());
				nextButtonOn_dimensions = false;
			}
			
			if (mInsulationCalculatorVO.isTextfieldInitialized(String.valueOf(R.id.toolbox_insulation_ceiling_width_ET))) {	
				toolbox_insulationcalculator_ceiling_width_ET.setText(mInsulationCalculatorVO.getTextFieldDisplayValue(String.valueOf(R.id.toolbox_insulation_ceiling_width_ET)));
				mInsulationCalculatorVO.cielingWidthFT = Integer.parseInt(mInsulationCalculatorVO.textFieldValues.get(R.id.toolbox_insulation_ceiling_width_ET + "_roomLengthFT"));
				mInsulationCalculatorVO.cielingWidthIN = Integer.parseInt(mInsulationCalculatorVO.textFieldValues.get(R.id.toolbox_insulation_ceiling_width_ET + "_roomLengthIN"));
			}
			else {
				toolbox_insulationcalculator_ceiling_width_ET.setText("");
				toolbox_insulationcalculator_ceiling_width_ET.setHint("Width " + getEditTextHint());
				nextButtonOn_dimensions = false;
			}					
		}
		
		// Reads the heat source back after the selection above and stores both its number,
		// starting at one, and its label text for the results screen. With no selection, both keep
		// their old values.
		if (toolbox_insulationcalculator_heatsource_SV.getSelectedItemPosition()>=0) {
			mInsulationCalculatorVO.heatsource = toolbox_insulationcalculator_heatsource_SV.getSelectedItemPosition()+1;
			mInsulationCalculatorVO.results_heatsource = toolbox_insulationcalculator_heatsource_SV.getItemAtPosition(toolbox_insulationcalculator_heatsource_SV.getSelectedItemPosition()).toString();
		}
		
		if (nextButtonOn_dimensions) {
			toolbox_insulationcalculator_dimensions_next_BV.setTextColor(Color.WHITE);
			toolbox_insulationcalculator_dimensions_next_BV.setEnabled(true);
		}
		else {
			toolbox_insulationcalculator_dimensions_next_BV.setTextColor(Color.GRAY);
			toolbox_insulationcalculator_dimensions_next_BV.setEnabled(false);
		}		
	}

	/**
	 * Init results gui.
	 */
	public void initResultsGUI() {
	    // Fills the results screen from the value object after refreshing row visibility. The wall
	    // area takes its unit label from isMetric, and the recommendation texts are shown as
	    // stored.
	    Meldelio.evaluateEvent(this, "initResultsGUI", null);

		initDimensionsGUI();
		if (mInsulationCalculatorVO.isMetric) {
			// Example: results_wall_sqft 120 shows as 120 Sq. Feet in US mode or 120 Sq. M in
			// metric mode. The number is shown as stored and is not converted here.
			toolbox_insulationcalculator_results_wall_sqft_TV.setText(mInsulationCalculatorVO.results_wall_sqft + " Sq. M");
		}
		else {
			toolbox_insulationcalculator_results_wall_sqft_TV.setText(mInsulationCalculatorVO.results_wall_sqft + " Sq. Feet");	
		}
		
		toolbox_insulationcalculator_results_attic_TV.setText(mInsulationCalculatorVO.results_attic);
		toolbox_insulationcalculator_results_cath_TV.setText(mInsulationCalculatorVO.results_cath);
		toolbox_insulationcalculator_results_wall_TV.setText(mInsulationCalculatorVO.results_wall);
		toolbox_insulationcalculator_results_floors_TV.setText(mInsulationCalculatorVO.results_floors);
		toolbox_insulationcalculator_results_crawlspace_TV.setText(mInsulationCalculatorVO.results_crawlspace);
		toolbox_insulationcalculator_results_slabedge_TV.setText(mInsulationCalculatorVO.results_slabedge);
		toolbox_insulationcalculator_results_intbasement_TV.setText(mInsulationCalculatorVO.results_intbasement);
		toolbox_insulationcalculator_results_extbasement_TV.setText(mInsulationCalculatorVO.results_extbasement);		
		
		// In metric mode the wall sizes are the stored metric display texts of each field.
		if (mInsulationCalculatorVO.isMetric) {
			// In metric mode each side is the field's stored _displayTextM, such as 2.45M x 3.2M.
			mInsulationCalculatorVO.results_wall1 =  mInsulationCalculatorVO.textFieldValues.get(R.id.toolbox_insulation_wall1_width_ET + "_displayTextM") + " x " + mInsulationCalculatorVO.textFieldValues.get(R.id.toolbox_insulation_wall1_height_ET + "_displayTextM");
			toolbox_insulationcalculator_results_wall1_TV.setText(mInsulationCalculatorVO.results_wall1);
		}
		else {
			// Example in US mode: width 12 ft 3 in and height 8 ft 0 in give 12' 3" x 8' 0".
			mInsulationCalculatorVO.results_wall1 =  mInsulationCalculatorVO.wall1WidthFT + "' " + mInsulationCalculatorVO.wall1WidthIN + "\"" + " x " + mInsulationCalculatorVO.wall1HeightFT + "' " + mInsulationCalculatorVO.wall1HeightIN + "\"";
			toolbox_insulationcalculator_results_wall1_TV.setText(mInsulationCalculatorVO.results_wall1);
		}
		
		// Walls 2 to 4 follow the same pattern whatever numWalls is. Their result rows only become
		// visible through initDimensionsGUI once numWalls reaches them.
		if (mInsulationCalculatorVO.isMetric) {
			mInsulationCalculatorVO.results_wall2 =  mInsulationCalculatorVO.textFieldValues.get(R.id.toolbox_insulation_wall2_width_ET + "_displayTextM") + " x " + mInsulationCalculatorVO.textFieldValues.get(R.id.toolbox_insulation_wall2_height_ET + "_displayTextM");
			toolbox_insulationcalculator_results_wall2_TV.setText(mInsulationCalculatorVO.results_wall2);
		}
		else {
			mInsulationCalculatorVO.results_wall2 =  mInsulationCalculatorVO.wall2WidthFT + "' " + mInsulationCalculatorVO.wall2WidthIN + "\"" + " x " + mInsulationCalculatorVO.wall2HeightFT + "' " + mInsulationCalculatorVO.wall2HeightIN + "\"";
			toolbox_insulationcalculator_results_wall2_TV.setText(mInsulationCalculatorVO.results_wall2);
		}
		
		if (mInsulationCalculatorVO.isMetric) {
			mInsulationCalculatorVO.results_wall3 =  mInsulationCalculatorVO.textFieldValues.get(R.id.toolbox_insulation_wall3_width_ET + "_displayTextM") + " x " + mInsulationCalculatorVO.textFieldValues.get(R.id.toolbox_insulation_wall3_height_ET + "_displayTextM");
			toolbox_insulationcalculator_results_wall3_TV.setText(mInsulationCalculatorVO.results_wall3);
		}
		else {
			mInsulationCalculatorVO.results_wall3 =  mInsulationCalculatorVO.wall3WidthFT + "' " + mInsulationCalculatorVO.wall3WidthIN + "\"" + " x " + mInsulationCalculatorVO.wall3HeightFT + "' " +mInsulationCalculatorVO.wall3HeightIN+ "\"";
			toolbox_insulationcalculator_results_wall3_TV.setText(mInsulationCalculatorVO.results_wall3);
		}
		
		if (mInsulationCalculatorVO.isMetric) {
			mInsulationCalculatorVO.results_wall4 =  mInsulationCalculatorVO.textFieldValues.get(R.id.toolbox_insulation_wall4_width_ET + "_displayTextM") + " x " + mInsulationCalculatorVO.textFieldValues.get(R.id.toolbox_insulation_wall4_height_ET + "_displayTextM");
			toolbox_insulationcalculator_results_wall4_TV.setText(mInsulationCalculatorVO.results_wall4);
		}
		else {
			mInsulationCalculatorVO.results_wall4 =  mInsulationCalculatorVO.wall4WidthFT + "' " + mInsulationCalculatorVO.wall4WidthIN + "\"" + " x " + mInsulationCalculatorVO.wall4HeightFT + "' " + mInsulationCalculatorVO.wall4HeightIN + "\"";
			toolbox_insulationcalculator_results_wall4_TV.setText(mInsulationCalculatorVO.results_wall4);
		}
		toolbox_insulationcalculator_results_heatingsource_TV.setText(mInsulationCalculatorVO.results_heatsource);				
		// The attic ceiling text is always built in feet and inches from the integer fields, in
		// either unit mode.
		mInsulationCalculatorVO.results_atticceiling = mInsulationCalculatorVO.cielingWidthFT + "' " + mInsulationCalculatorVO.cielingWidthIN + "\"" + " x " + mInsulationCalculatorVO.cielingHeightFT + "' " + mInsulationCalculatorVO.cielingHeightIN + "\"";
		toolbox_insulationcalculator_results_atticceiling_TV.setText(mInsulationCalculatorVO.results_atticceiling);
		// The zone is shown as its bare number.
		toolbox_insulationcalculator_results_zone_TV.setText("" + mInsulationCalculatorVO.zone);									
	}	
	
	/**
	 * Sets the insulation results to false or true, which decides if next button in walls screen is enabled.
	 *
	 * @param shouldEnable the should enable
	 */
	public void enableInsulationCalcNextBtn(boolean shouldEnable) {
	    // Enables the walls next button with white text or disables it with grey text; it is
	    // called at set-up and from the spinner listener.
	    Meldelio.evaluateEvent(this, "enableInsulationCalcNextBtn", new Object[] {shouldEnable});

	    if(shouldEnable){
	    	toolbox_insulationcalculator_walls_next_BV.setTextColor(Color.WHITE);
	    	toolbox_insulationcalculator_walls_next_BV.setEnabled(true);
	    }
	    else {
	    	toolbox_insulationcalculator_walls_next_BV.setTextColor(Color.GRAY);
	    	toolbox_insulationcalculator_walls_next_BV.setEnabled(false);
	    }
	}	
	
	/**
	 * Load next.
	 *
	 * @param code the code
	 */
	public void loadNext(int code) {
	    // Each code closes the progress dialog, sets the step the new screen must open on, and
	    // starts a new instance of this activity for request 34543 with a slide-in animation. The
	    // new instance takes its step from the shared static object in onCreate, so currentTabStep
	    // must be set before it starts. An unknown code does nothing at all.
	    Meldelio.evaluateEvent(this, "loadNext", new Object[] {code});

		// 200: dimensions, 205: zone, 210: results
		switch (code) {
			case 200: {
				killCustomProgressDialog();
				Intent _intent = new Intent(this, InsulationCalculatorActivity.class);
				_intent.putExtra("_insulationCalculatorVO", mInsulationCalculatorVO);
				mInsulationCalculatorVO.currentTabStep = "dimensions";
				startActivityForResult(_intent, 34543);
				// startActivityAnimation is inherited from the base class and is called right
				// after the new screen is started.
				startActivityAnimation(AnimationTypes.ANIMATION_SLIDE_IN);
				break;
			}
			case 205: {
				killCustomProgressDialog();
				Intent _intentzone = new Intent(this, InsulationCalculatorActivity.class);
				_intentzone.putExtra("_insulationCalculatorVO", mInsulationCalculatorVO);
				mInsulationCalculatorVO.currentTabStep = "zone";
				startActivityForResult(_intentzone, 34543);
				startActivityAnimation(AnimationTypes.ANIMATION_SLIDE_IN);
				break;
			}				
			case 210: {
				killCustomProgressDialog();
				Intent _intentx = new Intent(this, InsulationCalculatorActivity.class);
				_intentx.putExtra("_insulationCalculatorVO", mInsulationCalculatorVO);
				mInsulationCalculatorVO.currentTabStep = "results";
				startActivityForResult(_intentx, 34543);
				startActivityAnimation(AnimationTypes.ANIMATION_SLIDE_IN);
				break;
			}				
		}
	}	

	
	@Override
	protected void onActivityResult (int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 34543 closes the whole chain of calculator screens
		if (resultCode==34543) {
			Intent i = new Intent();
			setResult(34543, i);
			finish();
		}
		else if (requestCode == REQ_DELETE_HISTORY && resultCode == RESULT_OK) {
			processDeleteSavedResultsButton();
		}
	}
	
	/**
	 * Start outside activity.
	 *
	 * @param intent the intent
	 */
	private void startOutsideActivity(Intent intent)
	{
	    // Starts the intent and drops any exception from startActivity, such as no activity
	    // matching the intent, so the caller gets no sign of failure.
	    Meldelio.evaluateEvent(this, "startOutsideActivity", new Object[] {intent});

		try
	    {
			startActivity(intent);
	    } 
		catch (Exception e)
		{
	    }
	}
	/**
	 * Gets the single instance of InsulationCalculatorActivity.
	 *
	 * @return single instance of InsulationCalculatorActivity
	 */
	public static Context getInstance() {
	    // Returns the instance stored by the latest onCreate, or null if no instance has been
	    // created yet.
	    Meldelio.evaluateEvent(null, "com.garbetor.toolbox.controller.InsulationCalculatorActivity", "getInstance", null);

		return mContext;
	}	
	/**
	 * start the activity
	 */
	@Override
	protected void onStart()
	{
		// These lifecycle overrides only call through to the base class.
		super.onStart();
	}
	/**
	 * resume the activity
	 */
	@Override
	protected void onResume()
	{
		super.onResume();
	}
	/**
	 * pause the activity
	 */
	@Override
	protected void onPause()
	{					
		super.onPause();
	}
	/**
	 * stop the activity
	 */
	@Override
	protected void onStop()
	{					
		super.onStop();
	}
	/**
	 * destroy the activity
	 */
	@Override
	protected void onDestroy()
	{					
		super.onDestroy();
	}
	
	/**
	 * restart the activity
	 */
	@Override
	protected void onRestart() {
		super.onRestart();		
	}
	
	/**
	 * This animation is applied on windows
	 *
	 * @param duration the duration
	 * @param cell the cell
	 * @param tablayout the tablayout
	 * @return the animation
	 */
	public static Animation inFromDownAnimation(int duration, View cell, View tablayout)
	{
	    // Builds a vertical slide in absolute pixels, with no horizontal move. The cell's
	    // on-screen Y is the starting Y delta and the tab layout's on-screen Y the ending one;
	    // both views must already be laid out for getLocationOnScreen to give real positions.
	    Meldelio.evaluateEvent(null, "com.garbetor.toolbox.controller.InsulationCalculatorActivity", "inFromDownAnimation", new Object[] {duration, cell, tablayout});

        int originalPos[] = new int[2];
        // getLocationOnScreen fills index 0 with X and index 1 with Y; only Y is used.
        cell.getLocationOnScreen(originalPos);
        
        int originalPos1[] = new int[2];
        tablayout.getLocationOnScreen(originalPos1);
        
		// fromXDelta, toXDelta, fromYDelta, toYDelta
		Animation inFromDown = new TranslateAnimation(
				0, 0, originalPos[1], originalPos1[1]);
		inFromDown.setDuration(duration);
		inFromDown.setInterpolator(new AccelerateInterpolator());
		return inFromDown;
	}	 
	
	/**
	 * This animation is applied on windows
	 *
	 * @param duration the duration
	 * @return the animation
	 */
	public static Animation outToUpAnimation(int duration)
	{
	    // Moves the view from its place down by one full parent height, with no horizontal move,
	    // speeding up as it goes.
	    Meldelio.evaluateEvent(null, "com.garbetor.toolbox.controller.InsulationCalculatorActivity", "outToUpAnimation", new Object[] {duration});

		Animation outtoup = new TranslateAnimation(
		// 		fromXType, fromXValue, toXType, toXValue, fromYType, 
		// fromYValue, 	toYType, toYValue
			Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT, 0.0f,
			Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT,	1.0f);
		outtoup.setDuration(duration);
		outtoup.setInterpolator(new AccelerateInterpolator());
		return outtoup;
	}

	/**
	 * Shared by both spinners. The walls next button is enabled only while each spinner has a
	 * selected position of 0 or more, and onNothingSelected always disables it.
	 */
	AdapterView.OnItemSelectedListener onItemSelectedListener = new AdapterView.OnItemSelectedListener(){

	    @Override
	    public void onItemSelected(AdapterView<?> arg0, View arg1,int arg2, long arg3) {
		    Meldelio.evaluateEvent(this, "onItemSelected", new Object[] {arg0, arg1, arg2, arg3});

		    // getSelectedItemPosition returns AdapterView.INVALID_POSITION, which is -1, when a
		    // spinner has nothing selected.
		    if (toolbox_insulationcalculator_numwalls_SV.getSelectedItemPosition()>=0 && toolbox_insulationcalculator_heatsource_SV.getSelectedItemPosition()>=0){
	            enableInsulationCalcNextBtn(true);
	        }
	        else{
	        	enableInsulationCalcNextBtn(false);
	        }
	    }

	    @Override
	    public void onNothingSelected(AdapterView<?> arg0) {
		    Meldelio.evaluateEvent(this, "onNothingSelected", new Object[] {arg0});

		    enableInsulationCalcNextBtn(false);
	    }
	};
}
