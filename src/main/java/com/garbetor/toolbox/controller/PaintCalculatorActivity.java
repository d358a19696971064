/*
 * Runs a three-step paint estimate screen whose ViewFlipper shows dimensions (child 0), trim
 * (child 1) or results (child 2). Each step forward starts a new instance of this same activity
 * through loadNext, and that instance's onCreate reads currentTabStep from the static
 * mPaintCalculatorVO to pick its child. Size pickers write each field's values into the VO's
 * textFieldValues map under the field's view id plus a suffix. updateTextFieldValues then copies
 * them back into the text fields and the VO's numeric members and turns the next buttons on or
 * off. Saving moves currentSavedState from "unsaved" to "inprocess" to "saved", stores a
 * ResultSavedVO, and closes the chain of instances through the 34543 result code.
 */
package com.garbetor.toolbox.controller;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff.Mode;
import android.net.Uri;
import android.os.Bundle;
import androidx.appcompat.widget.AppCompatSpinner;
import androidx.appcompat.widget.SwitchCompat;
import android.util.Log;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ToggleButton;
import android.widget.ViewFlipper;

import com.meldelio.Meldelio;
import com.garbetor.R;
import com.garbetor.core.fragments.dialogs.MaterialInfoDialog;
import com.garbetor.core.utils.logging.l;
import com.garbetor.toolbox.foundation.utilities.AlertDialogActivity;
import com.garbetor.toolbox.model.PaintCalculatorVO;
import com.garbetor.toolbox.model.ResultSavedVO;
import com.garbetor.toolbox.utilities.CalculatorAPIServices;
import com.garbetor.toolbox.utilities.CalculatorUtilities;
import com.garbetor.toolbox.utilities.Constants;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Extends ToolboxBaseActivity, which provides checkAndCloseDrawer, the custom progress dialog, the
 * slide animations, checkResultName, showExstingNameDialog, deleteIntent and REQ_DELETE_HISTORY
 * used below.
 */
public class PaintCalculatorActivity extends ToolboxBaseActivity {
	private EditText toolbox_paintcalculator_area_length_ET, toolbox_paintcalculator_area_width_ET, toolbox_paintcalculator_area_height_ET;
	private EditText toolbox_paintcalculator_paintcoverage_ET;
	private SwitchCompat toolbox_paintcalculator_trim_TB;
	private AppCompatSpinner toolbox_paintcalculator_numdoors_SV;
	private EditText toolbox_paintcalculator_door_trimsize_ET, toolbox_paintcalculator_door_width_ET, toolbox_paintcalculator_door_height_ET;
	private AppCompatSpinner toolbox_paintcalculator_numwindows_SV;
	private EditText toolbox_paintcalculator_window_trimsize_ET, toolbox_paintcalculator_window_width_ET, toolbox_paintcalculator_window_height_ET;
	private TextView toolbox_paintcalculator_paintcoverage_TV;
	private EditText toolbox_paintcalculator_baseboard_ET;
	private TextView toolbox_paintcalculator_results_wallpaint_TV;
	private TextView toolbox_paintcalculator_results_ceilingpaint_TV;
	private TextView toolbox_paintcalculator_results_trippaint_TV;
	private TextView toolbox_paintcalculator_results_baseboardpaint_TV;
	private TextView toolbox_paintcalculator_results_roomlength_TV, toolbox_paintcalculator_results_roomwidth_TV, toolbox_paintcalculator_results_roomheight_TV;
	private TextView toolbox_paintcalculator_results_windows_TV;
	private TextView toolbox_paintcalculator_results_windowtrimsize_TV, toolbox_paintcalculator_results_windowwidth_TV, toolbox_paintcalculator_results_windowheight_TV;
	private TextView toolbox_paintcalculator_results_roompaintcoverage_TV;
	private TextView toolbox_paintcalculator_results_doors_TV;
	private TextView toolbox_paintcalculator_results_doorstrimsize_TV, toolbox_paintcalculator_results_doorswidth_TV, toolbox_paintcalculator_results_doorsheight_TV;
	private Button toolbox_calculator_paint_USEINC_BV, toolbox_calculator_paint_DELSR_DONE_BV;
	private Button toolbox_paintcalculator_dimensions_next_BV, toolbox_paintcalculator_trim_next_BV;
	private Button toolbox_paintcalculator_results_save_BV;
	private LinearLayout toolbox_paintcalculator_section_results_wall_LL;
	private LinearLayout toolbox_calculator_paint_results_saved_buttongroup_LL;
	private LinearLayout toolbox_calculator_paint_results_saveresults_section_LL;
	private EditText toolbox_calculator_paint_results_saveresults_ET;
	private TextView toolbox_calculator_paint_results_savedName_TV;
	private TextView toolbox_calculator_paint_results_title;

	private LinearLayout toolbox_tablayout;

	private ToggleButton toolbox_paintcalculator_metric_toggle_BV, toolbox_paintcalculator_us_toggle_BV;
	private Button toolbox_paintcalculator_dimensions_BV, toolbox_paintcalculator_trim_BV, toolbox_paintcalculator_results_BV;
	private ViewFlipper toolbox_paintFlipper;
	private TextView toolbox_paintcalculator_coverage_TV;

	private Button[] toolboxButtons;

	/**
	 * Static, so every instance in the step chain shares one estimate object. onCreate replaces it
	 * only when the intent carries "_paintCalculatorVO_saved". The "_paintCalculatorVO" extra that
	 * loadNext adds is not read back here; state moves forward through this field.
	 */
	public static PaintCalculatorVO mPaintCalculatorVO = new PaintCalculatorVO();

	/**
	 * Called from the touch listener that setupUI attaches, so tapping outside any EditText closes
	 * the soft keyboard.
	 */
	public void hideKeyBoard() {
		Meldelio.evaluateEvent(this, "hideKeyBoard", null);
		CalculatorUtilities.hideSoftKeyboard(PaintCalculatorActivity.this);
	}

	@Override
	public void onBackPressed() {
		Meldelio.evaluateEvent(this, "onBackPressed", null);
		// Does nothing else while the base class reports that it has just closed an open drawer,
		// so the first back press only closes the drawer.
		if (!checkAndCloseDrawer()) {
			// The results child with the tab strip hidden means the save-name entry or the saved
			// view is showing. Resetting the shared state to results/unsaved means a Save tap on
			// the results screen underneath starts the naming step again rather than being read as
			// the second tap.
			if (toolbox_paintFlipper.getDisplayedChild() == 2 && toolbox_tablayout.getVisibility() == View.GONE) {
				mPaintCalculatorVO.currentTabStep = "results";
				mPaintCalculatorVO.currentSavedState = "unsaved";
			}
			// Leaving the trim step clears every door, window and baseboard entry and both counts,
			// so reopening trim starts empty. The switch is first set from the VO flag so the view
			// and the flag agree.
			if (toolbox_paintFlipper.getDisplayedChild() == 1) {
				if (mPaintCalculatorVO.estimateTrim) {
					toolbox_paintcalculator_trim_TB.setChecked(mPaintCalculatorVO.estimateTrim);
					resetTrimInfo();
				}
			}
			// The slide-out animation is applied after finish(); super.onBackPressed then runs its
			// own default handling.
			finish();
			finishActivityAnimation(AnimationTypes.ANIMATION_SLIDE_OUT);
			super.onBackPressed();
		}
	}

	/**
	 * Walks the view tree recursively. Every view that is not an EditText gets a listener that
	 * hides the keyboard, and each ViewGroup's children are visited in turn, so nested layouts are
	 * covered too.
	 */
	public void setupUI(View view) {
		Meldelio.evaluateEvent(this, "setupUI", new Object[] { view });
		if (!(view instanceof EditText)) {
			view.setOnTouchListener(new OnTouchListener() {

				public boolean onTouch(View v, MotionEvent event) {
					Meldelio.evaluateEvent(this, "onTouch", new Object[] { v, event });
					hideKeyBoard();
					// Returning false leaves the touch unconsumed, so buttons, spinners and
					// scrolling still receive it after the keyboard is hidden.
					return false;
				}
			});
		}

		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				View innerView = ((ViewGroup) view).getChildAt(i);
				setupUI(innerView);
			}
		}
	}

	/**
	 * Set by each onCreate, so it holds the most recently created instance in the chain;
	 * getInstance returns it.
	 */
	private static Context mContext;

	/**
	 * Order matters: views are found before the tab listeners are set, and initPaintCalculatorGUI
	 * runs before the step branches, which use the views it looks up.
	 */
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.toolbox_paintcalculator);

		// Attaches the keyboard-hiding touch listener across the whole layout tree right after
		// inflation.
		setupUI(findViewById(R.id.toolbox_calculator_paint_parent_LL));
		mContext = this;

		toolbox_paintFlipper = (ViewFlipper) findViewById(R.id.toolbox_paintcalculator_VF);
		toolbox_paintFlipper.setDisplayedChild(0);
		toolbox_tablayout = (LinearLayout) findViewById(R.id.toolbox_paintcalculator_LL);

		toolbox_paintcalculator_dimensions_BV = (Button) findViewById(R.id.toolbox_paintcalculator_dimensions_BV);
		toolbox_paintcalculator_trim_BV = (Button) findViewById(R.id.toolbox_paintcalculator_trim_BV);
		toolbox_paintcalculator_results_BV = (Button) findViewById(R.id.toolbox_paintcalculator_results_BV);
		// Looked up here because updateTextFieldValues, first called at the end of
		// initPaintCalculatorGUI, sets this view's visibility and text.
		paintCalulator_saveddate = (TextView) findViewById(R.id.paintCalulator_saveddate);

		toolbox_paintcalculator_dimensions_BV.setTextAppearance(this, R.style.NormalBold);
		toolbox_paintcalculator_trim_BV.setTextAppearance(this, R.style.NormalBold);
		toolbox_paintcalculator_results_BV.setTextAppearance(this, R.style.NormalBold);

		toolbox_paintcalculator_dimensions_BV.setVisibility(View.VISIBLE);
		toolbox_paintcalculator_trim_BV.setVisibility(View.VISIBLE);
		toolbox_paintcalculator_results_BV.setVisibility(View.VISIBLE);

		toolboxButtons = new Button[] { toolbox_paintcalculator_dimensions_BV, toolbox_paintcalculator_trim_BV, toolbox_paintcalculator_results_BV };
		toolbox_paintcalculator_dimensions_BV.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Meldelio.evaluateEvent(this, "onClick", new Object[] { v });
				// Each tab listener acts only when the flipper's current child index is at or
				// above its own, so a tab returns to a step already reached but cannot skip ahead.
				// For this tab the test is always true. Animations are cleared so the switch is
				// instant, and then the tab tints are redrawn.
				if (toolbox_paintFlipper.getDisplayedChild() >= 0) {
					toolbox_paintFlipper.setInAnimation(null);
					toolbox_paintFlipper.setOutAnimation(null);
					toolbox_paintFlipper.setDisplayedChild(0);
					toolbox_paintcalculator_dimensions_BV.getBackground().setColorFilter(getResources().getColor(R.color.Org), Mode.MULTIPLY);
					toolbox_paintcalculator_dimensions_BV.setTextColor(getResources().getColor(R.color.White));
					toolbox_paintcalculator_trim_BV.getBackground().setColorFilter(getResources().getColor(R.color.RGB204), Mode.MULTIPLY);
					toolbox_paintcalculator_trim_BV.setTextColor(getResources().getColor(R.color.c2));
					toolbox_paintcalculator_results_BV.getBackground().setColorFilter(getResources().getColor(R.color.RGB204), Mode.MULTIPLY);
					toolbox_paintcalculator_results_BV.setTextColor(getResources().getColor(R.color.c2));
				}
			}
		});

		toolbox_paintcalculator_trim_BV.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Meldelio.evaluateEvent(this, "onClick", new Object[] { v });
				// The trim tab also requires estimateTrim. The spinner positions are restored from
				// the stored counts, which only restores the right item when the item at position
				// n reads n.
				if (toolbox_paintFlipper.getDisplayedChild() >= 1) {
					if (mPaintCalculatorVO.estimateTrim) {
						toolbox_paintcalculator_numdoors_SV.setSelection(mPaintCalculatorVO.numberDoors);
						toolbox_paintcalculator_numwindows_SV.setSelection(mPaintCalculatorVO.numberWindows);
						toolbox_paintFlipper.setInAnimation(null);
						toolbox_paintFlipper.setOutAnimation(null);
						toolbox_paintFlipper.setDisplayedChild(1);
						toolbox_paintcalculator_dimensions_BV.getBackground().setColorFilter(getResources().getColor(R.color.RGB204), Mode.MULTIPLY);
						toolbox_paintcalculator_dimensions_BV.setTextColor(getResources().getColor(R.color.c2));
						toolbox_paintcalculator_trim_BV.getBackground().setColorFilter(getResources().getColor(R.color.Org), Mode.MULTIPLY);
						toolbox_paintcalculator_trim_BV.setTextColor(getResources().getColor(R.color.White));
						toolbox_paintcalculator_results_BV.getBackground().setColorFilter(getResources().getColor(R.color.RGB204), Mode.MULTIPLY);
						toolbox_paintcalculator_results_BV.setTextColor(getResources().getColor(R.color.c2));
						// Re-renders the stored picker values into the trim fields and refreshes
						// which door and window fields are enabled.
						updateTextFieldValues();
					}
				}
			}
		});

		toolbox_paintcalculator_results_BV.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Meldelio.evaluateEvent(this, "onClick", new Object[] { v });
				// Acts only on an instance already showing results, since no other path sets the
				// child index to 2 or above.
				if (toolbox_paintFlipper.getDisplayedChild() >= 2) {
					toolbox_paintFlipper.setInAnimation(null);
					toolbox_paintFlipper.setOutAnimation(null);
					toolbox_paintFlipper.setDisplayedChild(2);
					toolbox_paintcalculator_dimensions_BV.getBackground().setColorFilter(getResources().getColor(R.color.RGB204), Mode.MULTIPLY);
					toolbox_paintcalculator_dimensions_BV.setTextColor(getResources().getColor(R.color.c9));
					toolbox_paintcalculator_trim_BV.getBackground().setColorFilter(getResources().getColor(R.color.RGB204), Mode.MULTIPLY);
					toolbox_paintcalculator_trim_BV.setTextColor(getResources().getColor(R.color.c9));
					toolbox_paintcalculator_results_BV.getBackground().setColorFilter(getResources().getColor(R.color.Org), Mode.MULTIPLY);
					toolbox_paintcalculator_results_BV.setTextColor(getResources().getColor(R.color.Org));
				}
			}
		});

		Intent in = getIntent();
		String closeTrue = in.getStringExtra("isFromInstore");
		if (closeTrue != null) {
			if (closeTrue.equalsIgnoreCase("true")) {
			}
		}
		// Set by processUseInNewCalcButton, so a saved estimate reopens as the current one and
		// replaces the shared VO before any view reads it.
		if (in.hasExtra("_paintCalculatorVO_saved")) {
			mPaintCalculatorVO = (PaintCalculatorVO) in.getSerializableExtra("_paintCalculatorVO_saved");
		}

		initPaintCalculatorGUI();

		// The trim instance started by loadNext(200) lands here. performClick runs the trim tab's
		// listener, which restores the spinners and redraws the tab tints.
		if (mPaintCalculatorVO.currentTabStep.equalsIgnoreCase("trim")) {
			toolbox_paintFlipper.setDisplayedChild(1);
			toolbox_paintcalculator_trim_BV.performClick();

			initTrimGUI();

		}
		if (mPaintCalculatorVO.currentTabStep.equalsIgnoreCase("results")) {
			// isErrorInCalc is read after the calculation posted by processCalculateButton. On
			// error the screen goes back to trim when trim estimation is on, and the message is
			// shown. For example, errorMessage "x" gives the dialog text "Invalid Paint Value: x".
			if (mPaintCalculatorVO.isErrorInCalc) {
				if (mPaintCalculatorVO.estimateTrim) {
					toolbox_paintFlipper.setDisplayedChild(1);
				}
				toolbox_paintcalculator_trim_BV.performClick();
				showAlertDialog("Invalid Paint Value: " + mPaintCalculatorVO.errorMessage);
			} else {

				// Successful results: the results tab is highlighted, and initResultsGUI fills the
				// labels from the VO before the save-state views are adjusted.
				toolbox_paintFlipper.setDisplayedChild(2);
				toolbox_paintcalculator_results_BV.performClick();
				initResultsGUI();

				// "inprocess" shows the name-entry section, and "saved" shows the saved-result
				// buttons. Both hide the tab strip, and onBackPressed checks exactly that hidden
				// strip.
				if (mPaintCalculatorVO.currentSavedState.equalsIgnoreCase("inprocess")) {
					toolbox_tablayout.setVisibility(View.GONE);
					initResultsGUI_SaveInProcess();
				} else if (mPaintCalculatorVO.currentSavedState.equalsIgnoreCase("saved")) {
					initResultsGUI_SavedView();
					toolbox_tablayout.setVisibility(View.GONE);
				}
			}
		}
		// Also reached when processUseInNewCalcButton reset the step to "dimensions"; the tab
		// strip is shown again here.
		if (mPaintCalculatorVO.currentTabStep.equalsIgnoreCase("dimensions")) {
			toolbox_tablayout.setVisibility(View.VISIBLE);

			toolbox_paintFlipper.setDisplayedChild(0);
			toolbox_paintcalculator_dimensions_BV.performClick();

		}

	}

	public boolean onOptionsItemSelected(MenuItem item) {
		Meldelio.evaluateEvent(this, "onOptionsItemSelected", new Object[] { item });
		switch (item.getItemId()) {
		// The toolbar's home arrow takes the same exit path as the back button, through
		// onToolBarBackClicked.
		case android.R.id.home:
			l.e(getClass().getSimpleName(), "==== onOptionsItemSelected====");
			onToolBarBackClicked();
			return true;

		default:
			return super.onOptionsItemSelected(item);
		}
	}

	/**
	 * Repeats onBackPressed's state resets and exit without the drawer check or
	 * super.onBackPressed.
	 */
	private void onToolBarBackClicked() {
		Meldelio.evaluateEvent(this, "onToolBarBackClicked", null);
		if (toolbox_paintFlipper.getDisplayedChild() == 2 && toolbox_tablayout.getVisibility() == View.GONE) {
			mPaintCalculatorVO.currentTabStep = "results";
			mPaintCalculatorVO.currentSavedState = "unsaved";
		}
		if (toolbox_paintFlipper.getDisplayedChild() == 1) {
			if (mPaintCalculatorVO.estimateTrim) {
				toolbox_paintcalculator_trim_TB.setChecked(mPaintCalculatorVO.estimateTrim);
				resetTrimInfo();
			}
		}
		finish();
		finishActivityAnimation(AnimationTypes.ANIMATION_SLIDE_OUT);
	}

	public void initTrimGUI() {
		Meldelio.evaluateEvent(this, "initTrimGUI", null);

	}

	public void initResultsGUI_Metric() {
		Meldelio.evaluateEvent(this, "initResultsGUI_Metric", null);

	}

	/**
	 * Copies the calculated results and the entered sizes into the results labels. Sizes are shown
	 * as feet and inches; for example, areaLengthFT 12 and areaLengthIN 6 give "12' 6\"". The
	 * coverage unit text follows isMetric.
	 */
	public void initResultsGUI() {
		Meldelio.evaluateEvent(this, "initResultsGUI", null);
		toolbox_paintcalculator_results_wallpaint_TV.setText(mPaintCalculatorVO.results_wallPaint);
		toolbox_paintcalculator_results_ceilingpaint_TV.setText(mPaintCalculatorVO.results_celingPaint);
		toolbox_paintcalculator_results_trippaint_TV.setText(mPaintCalculatorVO.results_trimPaint);
		toolbox_paintcalculator_results_baseboardpaint_TV.setText(mPaintCalculatorVO.results_baseboardPaint);

		toolbox_paintcalculator_results_roomlength_TV.setText(mPaintCalculatorVO.areaLengthFT + "' " + mPaintCalculatorVO.areaLengthIN + "\"");
		toolbox_paintcalculator_results_roomwidth_TV.setText(mPaintCalculatorVO.areaWidthFT + "' " + mPaintCalculatorVO.areaWidthIN + "\"");
		toolbox_paintcalculator_results_roomheight_TV.setText(mPaintCalculatorVO.areaHeightFT + "' " + mPaintCalculatorVO.areaHeightIN + "\"");
		if (mPaintCalculatorVO.isMetric) {
			toolbox_paintcalculator_results_roompaintcoverage_TV.setText(mPaintCalculatorVO.paintCoverage + " Square meters per liter");
		} else {
			toolbox_paintcalculator_results_roompaintcoverage_TV.setText(mPaintCalculatorVO.paintCoverage + " Square Feet per gallon");
		}
		toolbox_paintcalculator_results_windows_TV.setText("" + mPaintCalculatorVO.numberWindows);
		toolbox_paintcalculator_results_windowtrimsize_TV.setText(mPaintCalculatorVO.windowTrim + "\" ");
		toolbox_paintcalculator_results_windowwidth_TV.setText(mPaintCalculatorVO.windowWidthFT + "' " + mPaintCalculatorVO.windowWidthIN + "\"");
		toolbox_paintcalculator_results_windowheight_TV.setText(mPaintCalculatorVO.windowHeightFT + "' " + mPaintCalculatorVO.windowHeightIN + "\"");
		toolbox_paintcalculator_results_doors_TV.setText("" + mPaintCalculatorVO.numberDoors);
		toolbox_paintcalculator_results_doorstrimsize_TV.setText(mPaintCalculatorVO.doorTrim + "\"");
		toolbox_paintcalculator_results_doorswidth_TV.setText(mPaintCalculatorVO.doorWidthFT + "' " + mPaintCalculatorVO.doorWidthIN + "\"");
		toolbox_paintcalculator_results_doorsheight_TV.setText(mPaintCalculatorVO.doorHeightFT + "' " + mPaintCalculatorVO.doorHeightIN + "\"");

		// The windows section is only made visible when trim was estimated; otherwise it keeps the
		// visibility set in the layout.
		if (mPaintCalculatorVO.estimateTrim) {
			toolbox_paintcalculator_section_results_wall_LL.setVisibility(View.VISIBLE);
		}

	}

	/**
	 * Looks up every input, button and result view and attaches the trim switch and spinner
	 * listeners. It ends with updateTextFieldValues, which needs all of these fields assigned
	 * first.
	 */
	public void initPaintCalculatorGUI() {
		Meldelio.evaluateEvent(this, "initPaintCalculatorGUI", null);

		toolbox_paintcalculator_coverage_TV = (TextView) findViewById(R.id.toolbox_calculator_paint_coverage_TV);

		toolbox_paintcalculator_section_results_wall_LL = (LinearLayout) findViewById(R.id.toolbox_paint_caculator_results_SECTIONwindows);

		toolbox_paintcalculator_metric_toggle_BV = (ToggleButton) findViewById(R.id.toolbox_calculator_paint_metric_toggle_BV);
		toolbox_paintcalculator_us_toggle_BV = (ToggleButton) findViewById(R.id.toolbox_calculator_paint_us_toggle_BV);
		// The two unit toggles act as a pair: exactly one is checked, chosen from isMetric.
		if (mPaintCalculatorVO.isMetric) {
			toolbox_paintcalculator_us_toggle_BV.setChecked(false);
			toolbox_paintcalculator_metric_toggle_BV.setChecked(true);
		} else {
			toolbox_paintcalculator_us_toggle_BV.setChecked(true);
			toolbox_paintcalculator_metric_toggle_BV.setChecked(false);
		}

		toolbox_paintcalculator_dimensions_next_BV = (Button) findViewById(R.id.toolbox_paint_calculator_dimensions_next_BV);
		toolbox_paintcalculator_trim_next_BV = (Button) findViewById(R.id.toolbox_paint_calculator_trim_next_BV);
		toolbox_paintcalculator_results_save_BV = (Button) findViewById(R.id.toolbox_calculator_paint_SAVE_BV);

		toolbox_paintcalculator_area_length_ET = (EditText) findViewById(R.id.toolbox_paint_caculator_area_length_ET);
		toolbox_paintcalculator_area_width_ET = (EditText) findViewById(R.id.toolbox_paint_caculator_area_width_ET);
		toolbox_paintcalculator_area_height_ET = (EditText) findViewById(R.id.toolbox_paint_caculator_area_height_ET);
		toolbox_paintcalculator_paintcoverage_ET = (EditText) findViewById(R.id.toolbox_paint_caculator_paintcoverage_ET);
		toolbox_paintcalculator_paintcoverage_TV = (TextView) findViewById(R.id.toolbox_paint_caculator_paintcoverage_TV);

		toolbox_paintcalculator_trim_TB = (SwitchCompat) findViewById(R.id.toolbox_calculator_paint_trim_toggle_BV);
		// Keeps the VO's estimateTrim flag in step with the switch. updateTextFieldValues sets the
		// switch from the flag, and this listener writes the flag back.
		toolbox_paintcalculator_trim_TB.setOnCheckedChangeListener(new OnCheckedChangeListener() {

			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				Meldelio.evaluateEvent(this, "onCheckedChanged", new Object[] { buttonView, new Boolean(isChecked) });
				// is the toggle on?
				if (isChecked) {
					mPaintCalculatorVO.estimateTrim = true;
				} else {
					mPaintCalculatorVO.estimateTrim = false;
				}
			}
		});
		toolbox_paintcalculator_numdoors_SV = (AppCompatSpinner) findViewById(R.id.toolbox_paint_caculator_numdoors_SV);

		// The selected item's text is parsed as an integer, so every item in the doors spinner
		// must be a plain number or parseInt throws. The update that follows enables the door
		// fields once the count is above zero.
		toolbox_paintcalculator_numdoors_SV.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parentView, View selectedItemView, int position, long id) {
				Meldelio.evaluateEvent(this, "onItemSelected", new Object[] { parentView, selectedItemView, new Integer(position), new Long(id) });
				mPaintCalculatorVO.numberDoors = Integer.parseInt(toolbox_paintcalculator_numdoors_SV.getSelectedItem().toString());
				Log.i(getClass().getSimpleName(), "Setting NumDoors=" + mPaintCalculatorVO.numberDoors);
				updateTextFieldValues();
			}

			@Override
			public void onNothingSelected(AdapterView<?> parentView) {
				Meldelio.evaluateEvent(this, "onNothingSelected", new Object[] { parentView });
				updateTextFieldValues();
			}

		});
		toolbox_paintcalculator_door_trimsize_ET = (EditText) findViewById(R.id.toolbox_paint_caculator_door_trim_ET);
		toolbox_paintcalculator_door_width_ET = (EditText) findViewById(R.id.toolbox_paint_caculator_door_width_ET);
		toolbox_paintcalculator_door_height_ET = (EditText) findViewById(R.id.toolbox_paint_caculator_door_height_ET);
		toolbox_paintcalculator_numwindows_SV = (AppCompatSpinner) findViewById(R.id.toolbox_calculator_paint_numwindows_SV);

		// The windows spinner follows the same rules as the doors one: item text must parse as an
		// integer, and the count drives whether the window fields are enabled.
		toolbox_paintcalculator_numwindows_SV.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parentView, View selectedItemView, int position, long id) {
				Meldelio.evaluateEvent(this, "onItemSelected", new Object[] { parentView, selectedItemView, new Integer(position), new Long(id) });
				mPaintCalculatorVO.numberWindows = Integer.parseInt(toolbox_paintcalculator_numwindows_SV.getSelectedItem().toString());
				Log.i(getClass().getSimpleName(), "Setting NumWindows=" + mPaintCalculatorVO.numberWindows);
				updateTextFieldValues();
			}

			@Override
			public void onNothingSelected(AdapterView<?> parentView) {
				Meldelio.evaluateEvent(this, "onNothingSelected", new Object[] { parentView });
				updateTextFieldValues();
			}

		});
		toolbox_paintcalculator_window_trimsize_ET = (EditText) findViewById(R.id.toolbox_paint_caculator_window_trimsize_ET);
		toolbox_paintcalculator_window_width_ET = (EditText) findViewById(R.id.toolbox_paint_caculator_window_width_ET);
		toolbox_paintcalculator_window_height_ET = (EditText) findViewById(R.id.toolbox_paint_caculator_window_height_ET);
		toolbox_paintcalculator_baseboard_ET = (EditText) findViewById(R.id.toolbox_paint_caculator_baseboard_ET);

		toolbox_paintcalculator_results_wallpaint_TV = (TextView) findViewById(R.id.toolbox_paint_caculator_results_wallpaint_TV);
		toolbox_paintcalculator_results_ceilingpaint_TV = (TextView) findViewById(R.id.toolbox_paint_caculator_results_cielingpaint_TV);
		toolbox_paintcalculator_results_trippaint_TV = (TextView) findViewById(R.id.toolbox_paint_caculator_results_trimpaint_TV);
		toolbox_paintcalculator_results_baseboardpaint_TV = (TextView) findViewById(R.id.toolbox_paint_caculator_results_baseboardpaint_TV);
		toolbox_paintcalculator_results_roomlength_TV = (TextView) findViewById(R.id.toolbox_paint_caculator_results_roomlength_TV);
		toolbox_paintcalculator_results_roomwidth_TV = (TextView) findViewById(R.id.toolbox_paint_caculator_results_roomwidth_TV);
		toolbox_paintcalculator_results_roomheight_TV = (TextView) findViewById(R.id.toolbox_paint_caculator_results_roomheight_TV);
		toolbox_paintcalculator_results_roompaintcoverage_TV = (TextView) findViewById(R.id.toolbox_paint_caculator_results_paintcoverage_TV);
		toolbox_paintcalculator_results_windows_TV = (TextView) findViewById(R.id.toolbox_paint_caculator_results_windows_TV);
		toolbox_paintcalculator_results_windowtrimsize_TV = (TextView) findViewById(R.id.toolbox_paint_caculator_results_windowtrimsize_TV);
		toolbox_paintcalculator_results_windowwidth_TV = (TextView) findViewById(R.id.toolbox_paint_caculator_results_windowwidth_TV);
		toolbox_paintcalculator_results_windowheight_TV = (TextView) findViewById(R.id.toolbox_paint_caculator_results_windowheight_TV);
		toolbox_paintcalculator_results_doors_TV = (TextView) findViewById(R.id.toolbox_paint_caculator_results_doors_TV);
		toolbox_paintcalculator_results_doorstrimsize_TV = (TextView) findViewById(R.id.toolbox_paint_caculator_results_doortrimsize_TV);
		toolbox_paintcalculator_results_doorswidth_TV = (TextView) findViewById(R.id.toolbox_paint_caculator_results_doorwidth_TV);
		toolbox_paintcalculator_results_doorsheight_TV = (TextView) findViewById(R.id.toolbox_paint_caculator_results_doorheight_TV);

		toolbox_calculator_paint_USEINC_BV = (Button) findViewById(R.id.toolbox_calculator_paint_USEINC_BV);
		toolbox_calculator_paint_DELSR_DONE_BV = (Button) findViewById(R.id.toolbox_calculator_paint_DELSR_DONE_BV);
		toolbox_calculator_paint_results_saved_buttongroup_LL = (LinearLayout) findViewById(R.id.toolbox_calculator_paint_results_saved_buttongroup_LL);
		toolbox_calculator_paint_results_saveresults_section_LL = (LinearLayout) findViewById(R.id.toolbox_calculator_paint_results_saveresults_section_LL);
		toolbox_calculator_paint_results_saveresults_ET = (EditText) findViewById(R.id.toolbox_calculator_paint_results_saveresults_ET);
		toolbox_calculator_paint_results_savedName_TV = (TextView) findViewById(R.id.toolbox_calculator_paint_results_savedName_TV);
		toolbox_calculator_paint_results_title = (TextView) findViewById(R.id.toolbox_calculator_paint_results_title);
		// Renders stored values into the freshly found views and sets the initial enabled state of
		// the next and save buttons.
		updateTextFieldValues();
	}

	/**
	 * Shows the name-entry section for the second Save tap and hides the results title; onCreate
	 * hides the tab strip alongside it.
	 */
	public void initResultsGUI_SaveInProcess() {
		Meldelio.evaluateEvent(this, "initResultsGUI_SaveInProcess", null);
		toolbox_calculator_paint_results_saveresults_section_LL.setVisibility(View.VISIBLE);
		toolbox_calculator_paint_results_title.setVisibility(View.GONE);
	}

	/**
	 * Saved layout: the Save button is hidden, the saved-result button group and the saved name
	 * are shown, and the name entry and title are hidden.
	 */
	public void initResultsGUI_SavedView() {
		Meldelio.evaluateEvent(this, "initResultsGUI_SavedView", null);
		toolbox_paintcalculator_results_save_BV.setVisibility(View.GONE);
		toolbox_calculator_paint_results_saved_buttongroup_LL.setVisibility(View.VISIBLE);
		toolbox_calculator_paint_results_savedName_TV.setVisibility(View.VISIBLE);
		toolbox_calculator_paint_results_saveresults_section_LL.setVisibility(View.GONE);
		toolbox_calculator_paint_results_title.setVisibility(View.GONE);
		toolbox_calculator_paint_results_savedName_TV.setText(mPaintCalculatorVO.resultName);
	}

	/**
	 * Builds the argument bundle that MaterialInfoDialog reads. The value 10 serves as both the
	 * dialog identifier and the fragment tag. The dialog cannot be cancelled, so it closes through
	 * the click callback, which dismisses it.
	 */
	private void showAlertDialog(String message) {
		Meldelio.evaluateEvent(this, "showAlertDialog", new Object[] { message });
		Bundle dialogInfo = new Bundle();
		dialogInfo.putString("DIALOG TITLE", null);
		dialogInfo.putString("DIALOG_TEXT", message);
		dialogInfo.putString("POSITIVE_BUTTON_TEXT", getString(R.string.ok));
		dialogInfo.putString("NEGATIVE_BUTTON_TEXT", null);
		dialogInfo.putInt("DIALOG_IDENTIFIER", 10);
		dialogInfo.putBoolean("IS_CANCELABLE", false);
		dialogInfo.putBoolean("DIALOG_STACKABLE", false);
		final MaterialInfoDialog iDialog = MaterialInfoDialog.newInstance(dialogInfo);
		iDialog.show(getSupportFragmentManager(), String.valueOf(10));

		l.d(getClass().getSimpleName(), getClass().getSimpleName() + " showDialog");
		iDialog.setDialogClickListener(new MaterialInfoDialog.DialogClickedCallBack() {

			@Override
			public void onDialogClicked(int type, Bundle extras) {
				Meldelio.evaluateEvent(this, "onDialogClicked", new Object[] { new Integer(type), extras });
				iDialog.dismiss();
			}
		});
	}

	private TextView paintCalulator_saveddate;

	public void processPaintCoverageET(View view) {
		Meldelio.evaluateEvent(this, "processPaintCoverageET", new Object[] { view });

	}

	/**
	 * Two-tap save. The first tap, in state "unsaved", marks "inprocess" and opens a new results
	 * instance that shows the name field. The second tap, in that instance, validates the name and
	 * stores the result.
	 */
	public void processSaveButton(View _view) {
		Meldelio.evaluateEvent(this, "processSaveButton", new Object[] { _view });
		if (mPaintCalculatorVO.currentSavedState.equalsIgnoreCase("unsaved")) {
			mPaintCalculatorVO.currentSavedState = "inprocess";
			loadNext(210);
		} else if (mPaintCalculatorVO.currentSavedState.equalsIgnoreCase("inprocess")) {
			// An empty name is rejected with a dialog, and the state stays "inprocess" so the user
			// can retry.
			if (toolbox_calculator_paint_results_saveresults_ET.getText().toString().length() <= 0) {
				showAlertDialog("Please enter a valid name.");
			} else {
				mPaintCalculatorVO.resultName = toolbox_calculator_paint_results_saveresults_ET.getText().toString();
				// checkResultName comes from the base class. When it returns false,
				// showExstingNameDialog runs instead and nothing is stored.
				if (checkResultName(mPaintCalculatorVO.resultName)) {
					mPaintCalculatorVO.currentSavedState = "saved";
					// The date and time stamps are taken once and copied to both the VO and the
					// ResultSavedVO, so the two agree.
					mPaintCalculatorVO.resultSavedDateStamp = CalculatorUtilities.getToolDateStamp();
					mPaintCalculatorVO.resultSavedTimeStamp = CalculatorUtilities.getToolTimeStamp();
					mPaintCalculatorVO.resultToolName = "Paint Calculator";
					mPaintCalculatorVO.resultKeyName = mPaintCalculatorVO.resultName;
					// The ResultSavedVO holds the whole paint VO plus copies of its name, tool
					// name and stamps. It is stored under the result name as the key.
					ResultSavedVO resultVO = new ResultSavedVO();
					resultVO.resultName = mPaintCalculatorVO.resultName;
					resultVO.paintVO = mPaintCalculatorVO;
					resultVO.resultKeyName = mPaintCalculatorVO.resultName;
					resultVO.resultToolName = mPaintCalculatorVO.resultToolName;
					resultVO.resultSavedDateStamp = mPaintCalculatorVO.resultSavedDateStamp;
					resultVO.resultSavedTimeStamp = mPaintCalculatorVO.resultSavedTimeStamp;
					CalculatorUtilities.saveResultVO(resultVO, resultVO.resultKeyName, this);
					// CLEAR_TOP brings the toolbox activity forward with "_showResults". Result
					// code 34543 makes each calculator instance below finish in onActivityResult,
					// so the whole step chain closes.
					Intent _intent = new Intent(this, ToolboxActivity.class);
					_intent.putExtra("_showResults", "true");
					_intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

					Intent resultIntent = new Intent();
					setResult(34543, resultIntent);
					finish();
					startActivity(_intent);
				} else {
					showExstingNameDialog();
				}
			}
		}
	}

	/**
	 * Puts the saved estimate into "_paintCalculatorVO_saved", which the new instance's onCreate
	 * loads. The states are reset to unsaved and dimensions, so the new instance opens on the
	 * first step.
	 */
	public void processUseInNewCalcButton(View _view) {
		Meldelio.evaluateEvent(this, "processUseInNewCalcButton", new Object[] { _view });
		Intent _intent = new Intent(this, PaintCalculatorActivity.class);
		_intent.putExtra("_paintCalculatorVO_saved", mPaintCalculatorVO);
		mPaintCalculatorVO.currentSavedState = "unsaved";
		mPaintCalculatorVO.currentTabStep = "dimensions";
		startActivity(_intent);
	}

	@Override
	public void processDeleteSavedResultsButton(View _view) {
		Meldelio.evaluateEvent(this, "processDeleteSavedResultsButton", new Object[] { _view });
		deleteIntent.putExtra("title", mPaintCalculatorVO.resultName);
		super.processDeleteSavedResultsButton(_view);
	}

	/**
	 * Runs after the delete is confirmed. It removes the stored result by resultKeyName, then
	 * returns to the toolbox list the same way a save does, with CLEAR_TOP and result 34543.
	 */
	public void processDeleteSavedResultsButton() {
		Meldelio.evaluateEvent(this, "processDeleteSavedResultsButton", null);
		CalculatorUtilities.removeSavedVO(mPaintCalculatorVO.resultKeyName, this);
		Intent _intent = new Intent(this, ToolboxActivity.class);
		_intent.putExtra("_showResults", "true");
		Intent resultIntent = new Intent();
		_intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		setResult(34543, resultIntent);
		finish();
		startActivity(_intent);
	}

	/**
	 * Result code 34543 makes the instance below finish too, so one tap closes the whole chain.
	 */
	public void processResultsDone(View _view) {
		Meldelio.evaluateEvent(this, "processResultsDone", new Object[] { _view });
		Intent resultIntent = new Intent();
		setResult(34543, resultIntent);
		finish();

	}

	public void processDimensionsNextButton(View _view) {
		Meldelio.evaluateEvent(this, "processDimensionsNextButton", new Object[] { _view });
		// new Double throws NumberFormatException if the coverage text is empty or not numeric,
		// and the user is then asked for a valid value.
		try {
			// The value is whatever the user typed, in the current unit system. For example, "350"
			// gives 350.0, while "" or "abc" ends in the dialog below.
			mPaintCalculatorVO.paintCoverage = new Double(toolbox_paintcalculator_paintcoverage_ET.getText().toString());
		} catch (NumberFormatException e) {
			showAlertDialog("Please enter a valid paint coverage.");
			return;
		}
		// With trim estimation on, the trim instance opens next. Otherwise the calculation runs at
		// once and results follow.
		if (mPaintCalculatorVO.estimateTrim) {
			mPaintCalculatorVO.currentTabStep = "trim";
			loadNext(200);
		} else {
			mPaintCalculatorVO.currentTabStep = "results";
			processCalculateButton();
		}
	}

	/**
	 * Shows the base class's progress dialog, then posts the VO on a worker thread. loadNext(210)
	 * then closes the dialog and opens the results instance, whose onCreate reads the error flag
	 * and results from the shared VO.
	 */
	public void processCalculateButton() {
		Meldelio.evaluateEvent(this, "processCalculateButton", null);
		showCustomProgressDialogInForeground();
		new Thread(new Runnable() {

			@Override
			public void run() {
				Meldelio.evaluateEvent(this, "run", null);
				CalculatorAPIServices.postPaintCalculatorData(mPaintCalculatorVO);
				loadNext(210);
			}

		}).start();

	}

	/**
	 * Entry point from the trim screen's button. It marks the step as results before calculating,
	 * as the dimensions path does.
	 */
	public void processCalculateButton(View view) {
		Meldelio.evaluateEvent(this, "processCalculateButton", new Object[] { view });
		mPaintCalculatorVO.currentTabStep = "results";
		processCalculateButton();
	}

	/**
	 * Switches units by the tapped toggle's id, keeps the pair mutually exclusive, and sets the
	 * coverage hint for the chosen system. Length fields picked in either system already store
	 * both forms, so the re-render below can show them.
	 */
	public void processToggleButton(View _view) {
		Meldelio.evaluateEvent(this, "processToggleButton", new Object[] { _view });
		int id = _view.getId();
		if (id == R.id.toolbox_calculator_paint_metric_toggle_BV) {
			toolbox_paintcalculator_us_toggle_BV.setChecked(false);
			toolbox_paintcalculator_metric_toggle_BV.setChecked(true);
			mPaintCalculatorVO.isMetric = true;
			toolbox_paintcalculator_coverage_TV.setText("8.6 square meters per gallon is the industry average.  If the paint you are using differs from this average, enter its square foot coverage per gallon.");
		} else {
			if (id == R.id.toolbox_calculator_paint_us_toggle_BV) {
				toolbox_paintcalculator_metric_toggle_BV.setChecked(false);
				toolbox_paintcalculator_us_toggle_BV.setChecked(true);
				mPaintCalculatorVO.isMetric = false;
				toolbox_paintcalculator_coverage_TV.setText("350 square feet per gallon is the industry average.  If the paint you are using differs from this average, enter its square foot coverage per gallon.");
			}
		}
		updateTextFieldValues();
	}

	/**
	 * Opens a confirmation activity with request code 34544. RESULT_OK from it leads to
	 * processDownloadClick in onActivityResult.
	 */
	public void showAlertDialog(View _view) {
		Meldelio.evaluateEvent(this, "showAlertDialog", new Object[] { _view });
		Intent intent = new Intent(PaintCalculatorActivity.this, AlertDialogActivity.class);
		intent.putExtra("title", "Behr Paint");
		intent.putExtra("message", "You are about to leave the Home Depot app to download the free Behr ColorSmart app");
		startActivityForResult(intent, 34544);
	}

	/**
	 * Builds a market URI from the package constant and opens it through startOutsideActivity, so
	 * a device with no app to handle the link does not crash.
	 */
	public void processDownloadClick() {
		Meldelio.evaluateEvent(this, "processDownloadClick", null);
		startOutsideActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + Constants.toolbox_suggestedapps_bherPlayPackageURL)));
	}

	/**
	 * Dimension fields use picker type 0 (feet and inches) or 1 (meters and centimeters), chosen
	 * by isMetric. The tapped view's id tells the dialog which field to fill.
	 */
	public void processClickSizeET(View _view) {
		Meldelio.evaluateEvent(this, "processClickSizeET", new Object[] { _view });
		int dialogType = 0;
		Bundle bundle = new Bundle();
		if (mPaintCalculatorVO.isMetric) {
			dialogType = 1;
		}
		bundle.putInt("textFieldID", _view.getId());
		createDialog(dialogType, bundle).show();
	}

	/**
	 * Trim-size fields use picker type 2 (inches) or 3 (centimeters and millimeters), chosen by
	 * isMetric.
	 */
	public void processClickSizeTrimET(View _view) {
		Meldelio.evaluateEvent(this, "processClickSizeTrimET", new Object[] { _view });
		int dialogType = 2;
		Bundle bundle = new Bundle();
		if (mPaintCalculatorVO.isMetric) {
			dialogType = 3;
		}

		bundle.putInt("textFieldID", _view.getId());
		createDialog(dialogType, bundle).show();
	}

	/**
	 * Maps the picker type to a builder. An unknown type leaves the dialog null, but both callers
	 * only pass 0 to 3.
	 */
	private Dialog createDialog(int dialogType, Bundle _bundle) {
		Meldelio.evaluateEvent(this, "createDialog", new Object[] { new Integer(dialogType), _bundle });
		Dialog dialog = null;
		int textFieldID = _bundle.getInt("textFieldID");
		switch (dialogType) {
		case 0:
			dialog = getInstanceUSLenthPickerDialog(textFieldID);
			break;
		case 1:
			dialog = getInstanceMetricLenthPickerDialog(textFieldID);
			break;
		case 2:
			dialog = getInstanceInchesLenthPickerDialog(textFieldID);
			break;
		case 3:
			dialog = getInstanceCMLenthPickerDialog(textFieldID);
			break;
		default:
			break;
		}

		// Receives the new dialog, the target field id and the unit flag, and runs before show()
		// is called.
		CalculatorUtilities.initSizeSpinnerSelection(this, textFieldID, dialog, mPaintCalculatorVO.isMetric);
		return dialog;

	}

	/**
	 * Centimeter picker for trim sizes. Done stores the mm and cm parts, a joined centimeter value
	 * and display text such as "2.5cm" under the field's id. It writes no feet or inch keys, so
	 * updateTextFieldValues reads trim values from the display text.
	 */
	private Dialog getInstanceCMLenthPickerDialog(final int textFieldID) {
		Meldelio.evaluateEvent(this, "getInstanceCMLenthPickerDialog", new Object[] { new Integer(textFieldID) });
		final Dialog d = new Dialog(this);

		d.setContentView(R.layout.toolbox_lengthpicker_centimeters);
		d.setTitle("Select Size");

		Button buttonCancel = (Button) d.findViewById(R.id.toolbox_lengthpicker_done_BV);
		buttonCancel.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Meldelio.evaluateEvent(this, "onClick", new Object[] { v });

				AppCompatSpinner metersSP = (AppCompatSpinner) d.findViewById(R.id.toolbox_lengthpicker_trim_mm_SV);
				EditText text = (EditText) findViewById(textFieldID);
				AppCompatSpinner centimetersSP = (AppCompatSpinner) d.findViewById(R.id.toolbox_lengthpicker_trim_cm_SV);

				// Spinner items carry unit suffixes, which are stripped before parsing. For
				// example, "5mm" becomes 5.
				int lengthMM = Integer.parseInt(metersSP.getItemAtPosition(metersSP.getSelectedItemPosition()).toString().replace("mm", "").trim());
				int lengthCM = Integer.parseInt(centimetersSP.getItemAtPosition(centimetersSP.getSelectedItemPosition()).toString().replace("cm", "").trim());
				mPaintCalculatorVO.textFieldValues.put(textFieldID + "_roomLengthMM", lengthMM + "");
				mPaintCalculatorVO.textFieldValues.put(textFieldID + "_roomLengthCM", lengthCM + "");

				// Joined value in centimeters: 2 cm and 5 mm give 2 + 5 / 10.0 = 2.5, rounded to
				// two decimals and stored as "2.5".
				double roomLengthJoinedMetric = lengthCM;
				float _mm = lengthMM / 10.0f;
				roomLengthJoinedMetric += _mm;
				// Locale.US forces '.' as the decimal separator, so Double.parseDouble can read
				// the formatted text back on devices whose locale uses a comma.
				DecimalFormat df = new DecimalFormat("#.00", new DecimalFormatSymbols(Locale.US));
				roomLengthJoinedMetric = Double.parseDouble(df.format(roomLengthJoinedMetric));
				mPaintCalculatorVO.textFieldValues.put(textFieldID + "_roomLengthJoinedMetric", roomLengthJoinedMetric + "");

				String displayText = (roomLengthJoinedMetric + "cm");
				mPaintCalculatorVO.textFieldValues.put(textFieldID + "_displayTextM", displayText);
				// Both parts zero marks the field uninitialized, so updateTextFieldValues blanks
				// it and treats it as missing.
				if ((lengthMM + lengthCM) > 0) {
					mPaintCalculatorVO.textFieldValues.put(textFieldID + "_isInit", "true");
				} else {
					mPaintCalculatorVO.textFieldValues.put(textFieldID + "_isInit", "false");
				}

				updateTextFieldValues();
				d.dismiss();
			}
		});
		return d;
	}

	/**
	 * Inch picker for trim sizes. It stores only the joined text under _roomLengthUS and
	 * _displayTextUS. updateTextFieldValues later strips the quote and parses the rest as a
	 * double.
	 */
	private Dialog getInstanceInchesLenthPickerDialog(final int textFieldID) {
		Meldelio.evaluateEvent(this, "getInstanceInchesLenthPickerDialog", new Object[] { new Integer(textFieldID) });
		final Dialog d = new Dialog(this);

		d.setContentView(R.layout.toolbox_lengthpicker_inches);
		d.setTitle("Select Size");
		Button buttonDone = (Button) d.findViewById(R.id.toolbox_lengthpicker_done_BV);
		buttonDone.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Meldelio.evaluateEvent(this, "onClick", new Object[] { v });

				AppCompatSpinner inchesSP = (AppCompatSpinner) d.findViewById(R.id.toolbox_lengthpicker_trim_inches_SV);
				EditText text = (EditText) findViewById(textFieldID);
				AppCompatSpinner qtrInchesSP = (AppCompatSpinner) d.findViewById(R.id.toolbox_lengthpicker_trim_qtrinch_SV);

				double lengthIN = Double.parseDouble(inchesSP.getItemAtPosition(inchesSP.getSelectedItemPosition()).toString().replace("\"", "").trim());
				double lengthQTRIN = Double.parseDouble(qtrInchesSP.getItemAtPosition(qtrInchesSP.getSelectedItemPosition()).toString().replace("\"", "").trim());

				// Joins the whole-inch item without its quote to the fraction item's text and adds
				// one closing quote.
				String joinedLength = inchesSP.getSelectedItem().toString().replace("\"", "") + qtrInchesSP.getSelectedItem().toString() + "\"";
				mPaintCalculatorVO.textFieldValues.put(textFieldID + "_roomLengthUS", joinedLength + "");

				String displayText = joinedLength + "";
				mPaintCalculatorVO.textFieldValues.put(textFieldID + "_displayTextUS", displayText);
				// Both parsed parts at zero mark the field uninitialized, as in the other pickers.
				if ((lengthIN + lengthQTRIN) > 0) {
					mPaintCalculatorVO.textFieldValues.put(textFieldID + "_isInit", "true");
				} else {
					mPaintCalculatorVO.textFieldValues.put(textFieldID + "_isInit", "false");
				}

				updateTextFieldValues();
				d.dismiss();
			}
		});
		return d;

	}

	/**
	 * Feet-and-inches picker for dimension fields. Done stores feet, inches, the joined decimal
	 * feet, display text and metric equivalents, so the field can be shown in either unit system.
	 */
	private Dialog getInstanceUSLenthPickerDialog(final int textFieldID) {
		Meldelio.evaluateEvent(this, "getInstanceUSLenthPickerDialog", new Object[] { new Integer(textFieldID) });
		final Dialog d = new Dialog(this);

		d.setContentView(R.layout.toolbox_lengthpicker_us);
		d.setTitle("Select Size");
		// Set up the data source
		List<String> SpinnerArray = new ArrayList<String>();
		// Fills the feet spinner with 0' to 500' in code (501 items). The inches spinner keeps the
		// items defined in its layout.
		for (int i = 0; i < 501; i++) {
			SpinnerArray.add(i + "'");
		}

		// Initialize a new ArrayAdapter instance
		// Bind data source to the spinner using adapter
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, SpinnerArray);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

		AppCompatSpinner feetSP = (AppCompatSpinner) d.findViewById(R.id.toolbox_lengthpicker_feet_SV);
		feetSP.setAdapter(adapter);
		Button buttonCancel = (Button) d.findViewById(R.id.toolbox_lengthpicker_done_BV);
		buttonCancel.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Meldelio.evaluateEvent(this, "onClick", new Object[] { v });

				AppCompatSpinner feetSP = (AppCompatSpinner) d.findViewById(R.id.toolbox_lengthpicker_feet_SV);
				EditText text = (EditText) findViewById(textFieldID);
				AppCompatSpinner inchesSP = (AppCompatSpinner) d.findViewById(R.id.toolbox_lengthpicker_inches_SV);

				// Strips the foot and inch marks before parsing, so "12'" gives 12 and "6\"" gives
				// 6.
				int lengthFT = Integer.parseInt(feetSP.getItemAtPosition(feetSP.getSelectedItemPosition()).toString().replace("'", ""));
				int lengthIN = Integer.parseInt(inchesSP.getItemAtPosition(inchesSP.getSelectedItemPosition()).toString().replace("\"", ""));
				if ((lengthFT + lengthIN) > 0) {
					mPaintCalculatorVO.textFieldValues.put(textFieldID + "_isInit", "true");
				} else {
					mPaintCalculatorVO.textFieldValues.put(textFieldID + "_isInit", "false");
				}
				mPaintCalculatorVO.textFieldValues.put(textFieldID + "_roomLengthFT", "" + lengthFT);
				mPaintCalculatorVO.textFieldValues.put(textFieldID + "_roomLengthIN", "" + lengthIN);
				// Decimal feet: 12 ft 6 in gives 12 + 6 / 12.0 = 12.5.
				double roomLengthJoinedUS = lengthFT + lengthIN / 12.0f;
				mPaintCalculatorVO.textFieldValues.put(textFieldID + "_roomLengthJoinedUS", "" + roomLengthJoinedUS);

				// Display text has no space, for example "12'6\"", unlike the "12' 6\"" form built
				// in initResultsGUI.
				String displayText = lengthFT + "'" + lengthIN + "\"";
				mPaintCalculatorVO.textFieldValues.put(textFieldID + "_displayTextUS", displayText);

				// Whole meters and the centimeter remainder come from CalculatorUtilities using
				// the decimal feet. They are stored so a switch to metric has values to show.
				int lengthM = CalculatorUtilities.convertFeetToMeterPart(roomLengthJoinedUS);
				int lengthCM = CalculatorUtilities.convertFeetToCentiMeterPart(roomLengthJoinedUS);
				mPaintCalculatorVO.textFieldValues.put(textFieldID + "_roomLengthM", "" + lengthM);
				mPaintCalculatorVO.textFieldValues.put(textFieldID + "_roomLengthCM", "" + lengthCM);

				// Joins meters and centimeters into decimal meters rounded to two places. For
				// example, 3 M and 81 cm give 3.81 and the text "3.81M".
				float _lengthcm = lengthCM / 100.0f;
				double roomLengthJoinedMetric = lengthM + _lengthcm;
				DecimalFormat df = new DecimalFormat("#.00", new DecimalFormatSymbols(Locale.US));
				roomLengthJoinedMetric = Double.parseDouble(df.format(roomLengthJoinedMetric));
				Log.i(getClass().getSimpleName(), "FEET RoomLengthJoined Metric AfterDecimal Format=" + roomLengthJoinedMetric);
				mPaintCalculatorVO.textFieldValues.put(textFieldID + "_roomLengthJoinedMetric", "" + roomLengthJoinedMetric);
				String displayTextM = roomLengthJoinedMetric + "M";
				mPaintCalculatorVO.textFieldValues.put(textFieldID + "_displayTextM", displayTextM);

				updateTextFieldValues();
				d.dismiss();
			}
		});
		return d;

	}

	/**
	 * Meters-and-centimeters picker for dimension fields. Done stores the metric parts, joined
	 * meters, metric display text and the feet and inch equivalents under the field's id.
	 */
	private Dialog getInstanceMetricLenthPickerDialog(final int textFieldID) {
		Meldelio.evaluateEvent(this, "getInstanceMetricLenthPickerDialog", new Object[] { new Integer(textFieldID) });
		final Dialog d = new Dialog(this);

		d.setContentView(R.layout.toolbox_lengthpicker_metric);
		d.setTitle("Select Size");
		Button buttonCancel = (Button) d.findViewById(R.id.toolbox_lengthpicker_done_BV);

		buttonCancel.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Meldelio.evaluateEvent(this, "onClick", new Object[] { v });

				AppCompatSpinner metersSP = (AppCompatSpinner) d.findViewById(R.id.toolbox_lengthpicker_meters_SV);
				EditText text = (EditText) findViewById(textFieldID);
				AppCompatSpinner centimetersSP = (AppCompatSpinner) d.findViewById(R.id.toolbox_lengthpicker_centimeter_SV);

				int lengthM = Integer.parseInt(metersSP.getItemAtPosition(metersSP.getSelectedItemPosition()).toString().replace("M", "").trim());
				int lengthCM = Integer.parseInt(centimetersSP.getItemAtPosition(centimetersSP.getSelectedItemPosition()).toString().replace("cm", "").trim());
				mPaintCalculatorVO.textFieldValues.put(textFieldID + "_roomLengthM", "" + lengthM);
				mPaintCalculatorVO.textFieldValues.put(textFieldID + "_roomLengthCM", "" + lengthCM);

				// 3 M and 45 cm give 3 + 0.45f. The float sum is not exactly 3.45, so the "#.00"
				// format rounds it back to 3.45 before it is stored.
				double roomLengthJoinedMetric = lengthM;
				float _cm = lengthCM / 100.0f;
				roomLengthJoinedMetric += _cm;
				DecimalFormat df = new DecimalFormat("#.00", new DecimalFormatSymbols(Locale.US));
				roomLengthJoinedMetric = Double.parseDouble(df.format(roomLengthJoinedMetric));
				mPaintCalculatorVO.textFieldValues.put(textFieldID + "_roomLengthJoinedMetric", "" + roomLengthJoinedMetric);
				// Writes _roomLengthFT and _roomLengthIN too, because updateTextFieldValues parses
				// those keys as integers for every initialized dimension field.
				mPaintCalculatorVO.textFieldValues.put(textFieldID + "_roomLengthFT", "" + CalculatorUtilities.convertMetersToFeetPart(roomLengthJoinedMetric));
				mPaintCalculatorVO.textFieldValues.put(textFieldID + "_roomLengthIN", "" + CalculatorUtilities.convertMetersToInchesPart(roomLengthJoinedMetric));
				mPaintCalculatorVO.textFieldValues.put(textFieldID + "_displayTextUS", CalculatorUtilities.convertMetersToFeetPart(roomLengthJoinedMetric) + "'"
						+ CalculatorUtilities.convertMetersToInchesPart(roomLengthJoinedMetric) + "\"");

				String displayText = (roomLengthJoinedMetric + "M");
				mPaintCalculatorVO.textFieldValues.put(textFieldID + "_displayTextM", displayText);

				if ((lengthM + lengthCM) > 0) {
					mPaintCalculatorVO.textFieldValues.put(textFieldID + "_isInit", "true");
				} else {
					mPaintCalculatorVO.textFieldValues.put(textFieldID + "_isInit", "false");
				}
				updateTextFieldValues();
				d.dismiss();
			}
		});
		return d;
	}

	/**
	 * Marks only the door trim field uninitialized.
	 */
	private void resetTrimValues() {
		Meldelio.evaluateEvent(this, "resetTrimValues", null);
		mPaintCalculatorVO.textFieldValues.put(Integer.toString(R.id.toolbox_paint_caculator_door_trim_ET) + "_isInit", "false");

	}

	/**
	 * Enables or disables the three window inputs together; updateTextFieldValues passes whether
	 * the window count is above zero.
	 */
	private void toggleWindowTrimVisibilityETs(boolean status) {
		Meldelio.evaluateEvent(this, "toggleWindowTrimVisibilityETs", new Object[] { new Boolean(status) });
		toolbox_paintcalculator_window_trimsize_ET.setEnabled(status);
		toolbox_paintcalculator_window_width_ET.setEnabled(status);
		toolbox_paintcalculator_window_height_ET.setEnabled(status);

	}

	private void toggleDoorTrimVisibilityETs(boolean status) {
		Meldelio.evaluateEvent(this, "toggleDoorTrimVisibilityETs", new Object[] { new Boolean(status) });
		toolbox_paintcalculator_door_trimsize_ET.setEnabled(status);
		toolbox_paintcalculator_door_width_ET.setEnabled(status);
		toolbox_paintcalculator_door_height_ET.setEnabled(status);
	}

	/**
	 * Blanks the seven trim-step inputs and marks each uninitialized in the map, so the next
	 * updateTextFieldValues leaves them empty. It then lets the VO reset its own trim values and
	 * zeroes both counts before moving the spinners back to position 0.
	 */
	public void resetTrimInfo() {
		Meldelio.evaluateEvent(this, "resetTrimInfo", null);
		toolbox_paintcalculator_baseboard_ET.setText("");
		toolbox_paintcalculator_window_height_ET.setText("");
		toolbox_paintcalculator_window_width_ET.setText("");
		toolbox_paintcalculator_window_trimsize_ET.setText("");
		toolbox_paintcalculator_door_height_ET.setText("");
		toolbox_paintcalculator_door_width_ET.setText("");
		toolbox_paintcalculator_door_trimsize_ET.setText("");
		mPaintCalculatorVO.textFieldValues.put(toolbox_paintcalculator_baseboard_ET.getId() + "_isInit", "false");
		mPaintCalculatorVO.textFieldValues.put(toolbox_paintcalculator_window_height_ET.getId() + "_isInit", "false");
		mPaintCalculatorVO.textFieldValues.put(toolbox_paintcalculator_window_width_ET.getId() + "_isInit", "false");
		mPaintCalculatorVO.textFieldValues.put(toolbox_paintcalculator_window_trimsize_ET.getId() + "_isInit", "false");
		mPaintCalculatorVO.textFieldValues.put(toolbox_paintcalculator_door_height_ET.getId() + "_isInit", "false");
		mPaintCalculatorVO.textFieldValues.put(toolbox_paintcalculator_door_width_ET.getId() + "_isInit", "false");
		mPaintCalculatorVO.textFieldValues.put(toolbox_paintcalculator_door_trimsize_ET.getId() + "_isInit", "false");
		mPaintCalculatorVO.resetTrimValues();
		mPaintCalculatorVO.numberWindows = 0;
		mPaintCalculatorVO.numberDoors = 0;
		toolbox_paintcalculator_numdoors_SV.setSelection(0);
		toolbox_paintcalculator_numwindows_SV.setSelection(0);

	}

	/**
	 * Rebuilds the screen from the shared VO. For each field marked initialized, it shows the
	 * stored display text and copies the numbers into the VO's members; other fields are blanked
	 * and zeroed. It then sets the next and save buttons, the trim switch, whether the door and
	 * window inputs are enabled, and the coverage unit label.
	 */
	public void updateTextFieldValues() {
		Meldelio.evaluateEvent(this, "updateTextFieldValues", null);
		boolean nextButtonOn_dimensions = true;
		boolean nextButtonOn_resultsSave = true;
		// In the saved state the title and a "Saved" line appear. The line shows the current tool
		// date and time stamps passed through dateFormat.
		if (mPaintCalculatorVO.currentSavedState.equalsIgnoreCase("saved")) {
			findViewById(R.id.paintCalculatorTitle).setVisibility(View.VISIBLE);
			paintCalulator_saveddate.setVisibility(View.VISIBLE);
			String toolDateStamp = CalculatorUtilities.getToolDateStamp();
			String toolTimeStamp = CalculatorUtilities.getToolTimeStamp();
			String dateTimeStamp = toolDateStamp + " " + toolTimeStamp;
			paintCalulator_saveddate.setText("Saved " + dateFormat(dateTimeStamp));
		} else {
			findViewById(R.id.paintCalculatorTitle).setVisibility(View.GONE);
			paintCalulator_saveddate.setVisibility(View.GONE);

		}

		// Trim sizes are parsed from display text with the unit mark removed. For example, "2.5cm"
		// in metric gives 2.5, and the text must be a plain number once the mark is gone or
		// parseDouble throws.
		if (mPaintCalculatorVO.isTextfieldInitialized("" + R.id.toolbox_paint_caculator_door_trim_ET)) {
			mPaintCalculatorVO.results_doors_trim = mPaintCalculatorVO.getTextFieldDisplayValue("" + R.id.toolbox_paint_caculator_door_trim_ET);
			toolbox_paintcalculator_door_trimsize_ET.setText(mPaintCalculatorVO.results_doors_trim);
			if (mPaintCalculatorVO.isMetric) {
				mPaintCalculatorVO.doorTrim = Double.parseDouble(mPaintCalculatorVO.getTextFieldDisplayValue("" + R.id.toolbox_paint_caculator_door_trim_ET).replace(
						"cm", ""));
			} else {
				mPaintCalculatorVO.doorTrim = Double.parseDouble(mPaintCalculatorVO.getTextFieldDisplayValue("" + R.id.toolbox_paint_caculator_door_trim_ET)
						.replace("\"", ""));
			}
		} else {
			toolbox_paintcalculator_door_trimsize_ET.setText("");
			mPaintCalculatorVO.doorTrim = 0.0;
		}

		if (mPaintCalculatorVO.isTextfieldInitialized("" + R.id.toolbox_paint_caculator_door_width_ET)) {
			mPaintCalculatorVO.results_doors_width = mPaintCalculatorVO.getTextFieldDisplayValue("" + R.id.toolbox_paint_caculator_door_width_ET);
			toolbox_paintcalculator_door_width_ET.setText(mPaintCalculatorVO.results_doors_width);
			// Dimension fields take feet and inches from the _roomLengthFT and _roomLengthIN keys.
			// Both dimension pickers write these keys, and a missing key would make parseInt
			// throw.
			mPaintCalculatorVO.doorWidthFT = Integer.parseInt(mPaintCalculatorVO.textFieldValues.get(R.id.toolbox_paint_caculator_door_width_ET + "_roomLengthFT"));
			mPaintCalculatorVO.doorWidthIN = Integer.parseInt(mPaintCalculatorVO.textFieldValues.get(R.id.toolbox_paint_caculator_door_width_ET + "_roomLengthIN"));
		} else {
			toolbox_paintcalculator_door_width_ET.setText("");
			mPaintCalculatorVO.doorWidthFT = 0;
			mPaintCalculatorVO.doorWidthIN = 0;
			mPaintCalculatorVO.doorWidthM = 0;
			mPaintCalculatorVO.doorWidthCM = 0;
		}

		if (mPaintCalculatorVO.isTextfieldInitialized("" + R.id.toolbox_paint_caculator_door_height_ET)) {
			mPaintCalculatorVO.results_doors_height = mPaintCalculatorVO.getTextFieldDisplayValue("" + R.id.toolbox_paint_caculator_door_height_ET);
			toolbox_paintcalculator_door_height_ET.setText(mPaintCalculatorVO.results_doors_height);
			mPaintCalculatorVO.doorHeightFT = Integer.parseInt(mPaintCalculatorVO.textFieldValues.get(R.id.toolbox_paint_caculator_door_height_ET + "_roomLengthFT"));
			mPaintCalculatorVO.doorHeightIN = Integer.parseInt(mPaintCalculatorVO.textFieldValues.get(R.id.toolbox_paint_caculator_door_height_ET + "_roomLengthIN"));
		} else {
			toolbox_paintcalculator_door_height_ET.setText("");
			mPaintCalculatorVO.doorHeightFT = 0;
			mPaintCalculatorVO.doorHeightIN = 0;
			mPaintCalculatorVO.doorHeightM = 0;
			mPaintCalculatorVO.doorHeightCM = 0;
		}

		if (mPaintCalculatorVO.isTextfieldInitialized("" + R.id.toolbox_paint_caculator_window_trimsize_ET)) {
			mPaintCalculatorVO.results_windows_trim = mPaintCalculatorVO.getTextFieldDisplayValue("" + R.id.toolbox_paint_caculator_window_trimsize_ET);
			toolbox_paintcalculator_window_trimsize_ET.setText(mPaintCalculatorVO.results_windows_trim);
			if (mPaintCalculatorVO.isMetric) {
				mPaintCalculatorVO.windowTrim = Double.parseDouble(mPaintCalculatorVO.getTextFieldDisplayValue("" + R.id.toolbox_paint_caculator_window_trimsize_ET)
						.replace("cm", ""));
			} else {
				mPaintCalculatorVO.windowTrim = Double.parseDouble(mPaintCalculatorVO.getTextFieldDisplayValue("" + R.id.toolbox_paint_caculator_window_trimsize_ET)
						.replace("\"", ""));
			}
		} else {
			toolbox_paintcalculator_window_trimsize_ET.setText("");
			mPaintCalculatorVO.windowTrim = 0.0;
		}

		if (mPaintCalculatorVO.isTextfieldInitialized("" + R.id.toolbox_paint_caculator_window_width_ET)) {
			mPaintCalculatorVO.results_windows_width = mPaintCalculatorVO.getTextFieldDisplayValue("" + R.id.toolbox_paint_caculator_window_width_ET);
			toolbox_paintcalculator_window_width_ET.setText(mPaintCalculatorVO.results_windows_width);
			mPaintCalculatorVO.windowWidthFT = Integer.parseInt(mPaintCalculatorVO.textFieldValues.get(R.id.toolbox_paint_caculator_window_width_ET + "_roomLengthFT"));
			mPaintCalculatorVO.windowWidthIN = Integer.parseInt(mPaintCalculatorVO.textFieldValues.get(R.id.toolbox_paint_caculator_window_width_ET + "_roomLengthIN"));
		} else {
			toolbox_paintcalculator_window_width_ET.setText("");
			mPaintCalculatorVO.windowWidthFT = 0;
			mPaintCalculatorVO.windowWidthIN = 0;
			mPaintCalculatorVO.windowWidthM = 0;
			mPaintCalculatorVO.windowWidthCM = 0;
		}

		if (mPaintCalculatorVO.isTextfieldInitialized("" + R.id.toolbox_paint_caculator_window_height_ET)) {
			mPaintCalculatorVO.results_windows_height = mPaintCalculatorVO.getTextFieldDisplayValue("" + R.id.toolbox_paint_caculator_window_height_ET);
			toolbox_paintcalculator_window_height_ET.setText(mPaintCalculatorVO.results_windows_height);
			mPaintCalculatorVO.windowHeightFT = Integer.parseInt(mPaintCalculatorVO.textFieldValues.get(R.id.toolbox_paint_caculator_window_height_ET + "_roomLengthFT"));
			mPaintCalculatorVO.windowHeightIN = Integer.parseInt(mPaintCalculatorVO.textFieldValues.get(R.id.toolbox_paint_caculator_window_height_ET + "_roomLengthIN"));
		} else {
			toolbox_paintcalculator_window_height_ET.setText("");
			mPaintCalculatorVO.windowHeightFT = 0;
			mPaintCalculatorVO.windowHeightIN = 0;
			mPaintCalculatorVO.windowHeightM = 0;
			mPaintCalculatorVO.windowHeightCM = 0;
		}

		// The baseboard value is parsed like the trim sizes. The field then shows the double's
		// text, for example "4.0", rather than the picker's display string.
		if (mPaintCalculatorVO.isTextfieldInitialized("" + R.id.toolbox_paint_caculator_baseboard_ET)) {
			if (mPaintCalculatorVO.isMetric) {
				mPaintCalculatorVO.baseboardHeight = Double.parseDouble(mPaintCalculatorVO.getTextFieldDisplayValue("" + R.id.toolbox_paint_caculator_baseboard_ET)
						.replace("cm", ""));
			} else {
				mPaintCalculatorVO.baseboardHeight = Double.parseDouble(mPaintCalculatorVO.getTextFieldDisplayValue("" + R.id.toolbox_paint_caculator_baseboard_ET)
						.replace("\"", ""));
			}
			toolbox_paintcalculator_baseboard_ET.setText(mPaintCalculatorVO.baseboardHeight + "");
		} else {
			toolbox_paintcalculator_baseboard_ET.setText("");

		}

		// Each of the three area fields that is not initialized turns off the dimensions next
		// button.
		if (mPaintCalculatorVO.isTextfieldInitialized("" + R.id.toolbox_paint_caculator_area_length_ET)) {
			mPaintCalculatorVO.results_roomLength = mPaintCalculatorVO.getTextFieldDisplayValue("" + R.id.toolbox_paint_caculator_area_length_ET);
			toolbox_paintcalculator_area_length_ET.setText(mPaintCalculatorVO.results_roomLength);
			mPaintCalculatorVO.areaLengthFT = Integer.parseInt(mPaintCalculatorVO.textFieldValues.get(R.id.toolbox_paint_caculator_area_length_ET + "_roomLengthFT"));
			mPaintCalculatorVO.areaLengthIN = Integer.parseInt(mPaintCalculatorVO.textFieldValues.get(R.id.toolbox_paint_caculator_area_length_ET + "_roomLengthIN"));
		} else {
			toolbox_paintcalculator_area_length_ET.setText("");
			nextButtonOn_dimensions = false;
		}
		if (mPaintCalculatorVO.isTextfieldInitialized("" + R.id.toolbox_paint_caculator_area_width_ET)) {
			mPaintCalculatorVO.results_roomWidth = mPaintCalculatorVO.getTextFieldDisplayValue("" + R.id.toolbox_paint_caculator_area_width_ET);
			toolbox_paintcalculator_area_width_ET.setText(mPaintCalculatorVO.results_roomWidth);
			mPaintCalculatorVO.areaWidthFT = Integer.parseInt(mPaintCalculatorVO.textFieldValues.get(R.id.toolbox_paint_caculator_area_width_ET + "_roomLengthFT"));
			mPaintCalculatorVO.areaWidthIN = Integer.parseInt(mPaintCalculatorVO.textFieldValues.get(R.id.toolbox_paint_caculator_area_width_ET + "_roomLengthIN"));
		} else {
			toolbox_paintcalculator_area_width_ET.setText("");
			nextButtonOn_dimensions = false;
		}

		if (mPaintCalculatorVO.isTextfieldInitialized("" + R.id.toolbox_paint_caculator_area_height_ET)) {
			mPaintCalculatorVO.results_roomHeight = mPaintCalculatorVO.getTextFieldDisplayValue("" + R.id.toolbox_paint_caculator_area_height_ET);
			toolbox_paintcalculator_area_height_ET.setText(mPaintCalculatorVO.results_roomHeight);
			mPaintCalculatorVO.areaHeightFT = Integer.parseInt(mPaintCalculatorVO.textFieldValues.get(R.id.toolbox_paint_caculator_area_height_ET + "_roomLengthFT"));
			mPaintCalculatorVO.areaHeightIN = Integer.parseInt(mPaintCalculatorVO.textFieldValues.get(R.id.toolbox_paint_caculator_area_height_ET + "_roomLengthIN"));
		} else {
			toolbox_paintcalculator_area_height_ET.setText("");
			nextButtonOn_dimensions = false;
		}

		// Sets the switch from the VO. Because its listener writes the flag back, this call also
		// keeps the two in step.
		toolbox_paintcalculator_trim_TB.setChecked(mPaintCalculatorVO.estimateTrim);
		if (toolbox_paintcalculator_trim_TB.isChecked()) {
			mPaintCalculatorVO.estimateTrim = true;
		}

		// Next on the dimensions step is enabled only when length, width and height are all set.
		if (nextButtonOn_dimensions) {
			toolbox_paintcalculator_dimensions_next_BV.setTextColor(Color.WHITE);
			toolbox_paintcalculator_dimensions_next_BV.setEnabled(true);
		} else {
			toolbox_paintcalculator_dimensions_next_BV.setTextColor(Color.GRAY);
			toolbox_paintcalculator_dimensions_next_BV.setEnabled(false);
		}

		// Next on the trim step is enabled only when both the door and the window inputs pass
		// their checks.
		if (isDoorInputsValid() && isWindowInputsValid()) {
			toolbox_paintcalculator_trim_next_BV.setTextColor(Color.WHITE);
			toolbox_paintcalculator_trim_next_BV.setEnabled(true);
		} else {
			toolbox_paintcalculator_trim_next_BV.setTextColor(Color.GRAY);
			toolbox_paintcalculator_trim_next_BV.setEnabled(false);
		}

		// No step above clears nextButtonOn_resultsSave, so this branch enables the save button.
		if (nextButtonOn_resultsSave) {
			toolbox_paintcalculator_results_save_BV.setTextColor(Color.WHITE);
			toolbox_paintcalculator_results_save_BV.setEnabled(true);
		} else {
			toolbox_paintcalculator_results_save_BV.setTextColor(Color.GRAY);
			toolbox_paintcalculator_results_save_BV.setEnabled(false);
		}

		// Door and window size inputs accept entry only when their count is above zero.
		toggleDoorTrimVisibilityETs(mPaintCalculatorVO.numberDoors > 0 ? true : false);
		toggleWindowTrimVisibilityETs(mPaintCalculatorVO.numberWindows > 0 ? true : false);

		if (mPaintCalculatorVO.isMetric) {
			toolbox_paintcalculator_paintcoverage_TV.setText("sq. mt.");
		} else {
			toolbox_paintcalculator_paintcoverage_TV.setText("sq. ft.");
		}

	}

	/**
	 * Zero windows is always valid. Otherwise the trim must be non-zero and both width and height
	 * need feet or inches above zero. For example, 2 windows with trim 3.0, width 3'0" and height
	 * 0'0" fail on the height.
	 */
	private boolean isWindowInputsValid() {
		Meldelio.evaluateEvent(this, "isWindowInputsValid", null);
		return (mPaintCalculatorVO.numberWindows == 0)
				|| ((mPaintCalculatorVO.numberWindows > 0) && (mPaintCalculatorVO.windowTrim != 0) && ((mPaintCalculatorVO.windowWidthFT != 0) || (mPaintCalculatorVO.windowWidthIN != 0)) && ((mPaintCalculatorVO.windowHeightFT != 0) || (mPaintCalculatorVO.windowHeightIN != 0)));
	}

	/**
	 * Same rule as for windows, applied to the door count, door trim, width and height.
	 */
	private boolean isDoorInputsValid() {
		Meldelio.evaluateEvent(this, "isDoorInputsValid", null);
		return (mPaintCalculatorVO.numberDoors == 0)
				|| ((mPaintCalculatorVO.numberDoors > 0) && (mPaintCalculatorVO.doorTrim != 0) && ((mPaintCalculatorVO.doorWidthFT != 0) || (mPaintCalculatorVO.doorWidthIN != 0)) && ((mPaintCalculatorVO.doorHeightFT != 0) || (mPaintCalculatorVO.doorHeightIN != 0)));

	}

	/**
	 * Starts the next step as a new instance: 200 opens trim and 210 opens results. Both close any
	 * progress dialog first, set currentTabStep in the shared VO and use request code 34543, so a
	 * 34543 result coming back finishes this instance too.
	 */
	public void loadNext(int code) {
		Meldelio.evaluateEvent(this, "loadNext", new Object[] { new Integer(code) });
		switch (code) {
		case 200:
			killCustomProgressDialog();
			Intent _intent = new Intent(this, PaintCalculatorActivity.class);
			_intent.putExtra("_paintCalculatorVO", mPaintCalculatorVO);
			mPaintCalculatorVO.currentTabStep = "trim";
			_intent.putExtra("screenName", "trim");
			startActivityForResult(_intent, 34543);
			startActivityAnimation(AnimationTypes.ANIMATION_SLIDE_IN);
			break;
		case 210:
			killCustomProgressDialog();
			Intent _intent2 = new Intent(this, PaintCalculatorActivity.class);

			_intent2.putExtra("_paintCalculatorVO", mPaintCalculatorVO);
			mPaintCalculatorVO.currentTabStep = "results";
			_intent2.putExtra("screenName", "results");
			startActivityForResult(_intent2, 34543);
			startActivityAnimation(AnimationTypes.ANIMATION_SLIDE_IN);
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Result 34543 from the child instance closes this one as well, so the close passes down
		// the whole chain of calculator screens.
		if (resultCode == 34543) {
			finish();
		} else if (requestCode == 34544) {
			if (resultCode == Activity.RESULT_OK) {
				processDownloadClick();
			}
		} else if (requestCode == REQ_DELETE_HISTORY) {
			if (resultCode == Activity.RESULT_OK) {
				processDeleteSavedResultsButton();
			}
		}
	}

	/**
	 * Any exception from starting the outside activity is caught and ignored, so a missing handler
	 * leaves the user on this screen.
	 */
	private void startOutsideActivity(Intent intent) {
		Meldelio.evaluateEvent(this, "startOutsideActivity", new Object[] { intent });
		try {
			startActivity(intent);
		} catch (Exception e) {
		}
	}

	/**
	 * Returns the context stored by the most recent onCreate.
	 */
	public static Context getInstance() {
		Meldelio.evaluateEvent(null, "com.garbetor.toolbox.controller.PaintCalculatorActivity", "getInstance", null);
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
	 * Takes the on-screen y of the cell and of the tab layout in pixels. These become the start
	 * and end offsets, which TranslateAnimation applies relative to the animated view's own
	 * position; for example, 800 and 200 move it from 800 px to 200 px below its place.
	 */
	public static Animation inFromDownAnimation(int duration, View cell, View tablayout) {
		Meldelio.evaluateEvent(null, "com.garbetor.toolbox.controller.PaintCalculatorActivity", "inFromDownAnimation", new Object[] { new Integer(duration), cell, tablayout });
		int[] originalPos = new int[2];
		cell.getLocationOnScreen(originalPos);

		int[] originalPos1 = new int[2];
		tablayout.getLocationOnScreen(originalPos1);

		Animation inFromDown = new TranslateAnimation(0, 0, originalPos[1], originalPos1[1]);
		inFromDown.setDuration(duration);
		inFromDown.setInterpolator(new AccelerateInterpolator());
		return inFromDown;
	}

	/**
	 * The offsets are fractions of the parent: y runs from 0 to 1.0, moving the view down by one
	 * full parent height over the given duration while accelerating.
	 */
	public static Animation outToUpAnimation(int duration) {
		Meldelio.evaluateEvent(null, "com.garbetor.toolbox.controller.PaintCalculatorActivity", "outToUpAnimation", new Object[] { new Integer(duration) });
		Animation outtoup = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT, 1.0f);
		outtoup.setDuration(duration);
		outtoup.setInterpolator(new AccelerateInterpolator());
		return outtoup;
	}

}
