/*
 * Hosts the toolbox home screen: a ViewFlipper switched by two tab buttons between a tools page
 * (child 0) and a saved-results page (child 2). Tapping a tool row goes through processClick,
 * which resets that tool's static value object and starts its activity with a slide-in transition.
 * The results tab reloads saved results from CalculatorUtilities each time it is selected. Tapping
 * a result marks its value object as saved and reopens it at its results step. onCreate reads
 * launch extras to set the static isProApp flag and to choose the first tab.
 */
package com.garbetor.toolbox.controller;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import com.garbetor.R;
import com.garbetor.toolbox.foundation.utilities.ToolboxSharedPrefConstants;
import com.garbetor.toolbox.foundation.utilities.ToolboxSharedPrefUtils;
import com.garbetor.toolbox.model.ConvertorVO;
import com.garbetor.toolbox.model.ResultSavedVO;
import com.garbetor.toolbox.model.TapeMeasureVO;
import com.garbetor.toolbox.utilities.CalculatorUtilities;
import com.garbetor.toolbox.utilities.ResultsListAdapter;

import java.util.ArrayList;

public class ToolboxActivity extends ToolboxBaseActivity {

	/**
	 * Filled by getResultsSaved; the results click handler indexes into it by position, so it must
	 * be the same list the adapter shows.
	 */
	private ArrayList resultsVOList;
	private ResultsListAdapter resultsListAdapter;
	private ListView resultsSavedListView;

	/**
	 * Static, so it keeps its last value across instances when a later launch intent lacks the
	 * isProApp extra.
	 */
	public static boolean isProApp;
	/**
	 * Points at the most recently created instance and is returned by getInstance; it is null
	 * until the first onCreate.
	 */
	private static Context mContext;
	private Button toolbox1, toolbox3;
	private Button[] toolboxButtons;
	private ViewFlipper toolboxFlipper;
	private LinearLayout toolbox_tablayout;

	public ToolboxActivity() {
		// Starts empty so the field is never null before saved results are loaded.
		resultsVOList = new ArrayList();
	}

	public static Context getInstance() {
		return mContext;
	}

	/**
	 * Both Y values are absolute pixel offsets from the animated view's own position, with X
	 * fixed. For example, a parent at screen y=100 and a child at y=400 move the view from 100 to
	 * 400 pixels below where it sits. Both views must already be laid out for their screen
	 * locations to be real.
	 */
	public static Animation inFromDownAnimation(int duration, View parentView, View childView) {
		int[] parentLocation = new int[2];
		parentView.getLocationOnScreen(parentLocation);
		int[] childLocation = new int[2];
		childView.getLocationOnScreen(childLocation);

		Animation inFromBottom = new TranslateAnimation(Animation.ABSOLUTE, 0.0f, Animation.ABSOLUTE, 0.0f,
				Animation.ABSOLUTE, parentLocation[1], Animation.ABSOLUTE, childLocation[1]);
		inFromBottom.setDuration(duration);
		inFromBottom.setInterpolator(new AccelerateInterpolator());

		return inFromBottom;
	}

	/**
	 * Moves the view downward by one full parent height (Y from 0 to 1.0 relative to the parent),
	 * accelerating, over duration milliseconds.
	 */
	public static Animation outToUpAnimation(int duration) {
		Animation outToTop = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT, 0.0f,
				Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT, 1.0f);
		outToTop.setDuration(duration);
		outToTop.setInterpolator(new AccelerateInterpolator());
		return outToTop;
	}

	@Override
	public void onBackPressed() {
		// An open drawer consumes the back press and the activity stays open.
		if (checkAndCloseDrawer())
			return;
		// Unlike the base class, this always uses the slide-down exit, whatever showBackButton
		// holds.
		finish();
		finishActivityAnimation(AnimationTypes.ANIMATION_SLIDE_DOWN);
		super.onBackPressed();
	}

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.toolbox);

		// Exposed through getInstance for callers that have no context of their own.
		mContext = this;

		Log.i(ToolboxActivity.class.getSimpleName(),
				"App environment PROD = " + ToolboxSharedPrefUtils.getBooleanPreference(this,
						ToolboxSharedPrefConstants.IS_APP_ENVIRONMENT_PROD));

		toolboxFlipper = (ViewFlipper) findViewById(R.id.toolboxFlipper);
		toolboxFlipper.setDisplayedChild(0);
		toolbox_tablayout = (LinearLayout) findViewById(R.id.linearLayout1);
		toolbox1 = (Button) findViewById(R.id.toolbox1button);
		toolbox3 = (Button) findViewById(R.id.toolbox3button);

		toolbox1.setTextAppearance(this, R.style.NormalBold);
		toolbox3.setTextAppearance(this, R.style.NormalBold);

		toolbox1.setVisibility(Button.VISIBLE);
		toolbox3.setVisibility(Button.VISIBLE);
		// Returning true consumes the long press, so the tab's normal click does not also fire.
		toolbox1.setOnLongClickListener(new View.OnLongClickListener() {

			@Override
			public boolean onLongClick(View v) {
				Toast.makeText(getApplicationContext(), "test: TK =)", Toast.LENGTH_LONG).show();
				return true;
			}
		});
		
		toolbox3.setOnLongClickListener(new View.OnLongClickListener() {

			@Override
			public boolean onLongClick(View v) {
				Toast.makeText(getApplicationContext(), "test: TK =)", Toast.LENGTH_LONG).show();
				return true;
			}
		});

		toolboxButtons = (new Button[] { toolbox1, toolbox3 });
		// Shows the tools page with no animation and styles tab 1 as selected and tab 3 as not.
		toolbox1.setOnClickListener(new android.view.View.OnClickListener() {

			public void onClick(View view) {
				toolboxFlipper.setInAnimation(null);
				toolboxFlipper.setOutAnimation(null);
				toolboxFlipper.setDisplayedChild(0);
				toolbox1.setBackgroundResource(R.drawable.toolbox_btn_pressed);
				toolbox1.setTextColor(getResources().getColor(R.color.Org));
				toolbox3.setBackgroundResource(R.drawable.toolbox_btn_not_pressed);
				toolbox3.setTextColor(getResources().getColor(R.color.c9));

			}
		});

		toolbox3.setOnClickListener(new android.view.View.OnClickListener() {

			public void onClick(View view) {
				// Reloads on every selection, so the list matches storage at the moment the tab is
				// chosen.
				loadSavedResults();

				toolboxFlipper.setInAnimation(null);
				toolboxFlipper.setOutAnimation(null);
				// Child index 2 is the results page; the switch is instant because both animations
				// were cleared just above.
				toolboxFlipper.setDisplayedChild(2);
				toolbox1.setBackgroundResource(R.drawable.toolbox_btn_not_pressed);
				toolbox1.setTextColor(getResources().getColor(R.color.c9));
				toolbox3.setBackgroundResource(R.drawable.toolbox_btn_pressed);
				toolbox3.setTextColor(getResources().getColor(R.color.Org));

			}
		});

		Intent intent = getIntent();

		// A missing or non-Boolean extra leaves isProApp unchanged; a failed cast is caught and
		// ignored.
		try {
			if (intent.hasExtra("isProApp"))
				isProApp = (Boolean) intent.getExtras().get("isProApp");
		} catch (Exception e) {
		}

		String isFromInstore = intent.getStringExtra("isFromInstore");
		if (isFromInstore != null) {
			if (isFromInstore.equalsIgnoreCase("true")) {
			}
		}

		// Opens on the results tab only when the launcher asked for results and at least one is
		// stored; otherwise it opens the tools tab. performClick runs the same listener as a tap,
		// so styling and list loading happen the same way.
		if (intent.hasExtra("_showResults") && CalculatorUtilities.hasResultsSaved(this)) {
			toolbox3.performClick();
		} else {
			toolbox1.performClick();
		}

	}

	/**
	 * Replaces the cached list with a fresh read, keeping resultsVOList identical to the list the
	 * adapter is built from.
	 */
	public ArrayList getResultsSaved() {
		resultsVOList = CalculatorUtilities.getAllResultsVO(this);
		return resultsVOList;
	}

	protected void onStart() {
		super.onStart();
	}

	protected void onResume() {
		super.onResume();

	}

	protected void onPause() {
		super.onPause();

	}

	protected void onStop() {
		super.onStop();

	}

	protected void onDestroy() {
		super.onDestroy();
	}

	protected void onRestart() {
		super.onRestart();
	}

	/**
	 * Dispatches on the tapped row's view id; unmatched ids do nothing. The converter and
	 * tape-measure branches first give their activity a fresh static value object, so the tool
	 * starts blank rather than showing an earlier result.
	 */
	public void processClick(View view) {
		int id = view.getId();

		if (id == R.id.toolbox_tools_suggestedapps_RL) {
			Intent intent = new Intent(ToolboxActivity.this, ToolboxSuggestedAppsActivity.class);
			startActivity(intent);
			startActivityAnimation(AnimationTypes.ANIMATION_SLIDE_IN);
		}

		else if (id == R.id.toolbox_tools_converter_RL) {
			ConvertorActivity.mConvertorVO = new ConvertorVO();
			Intent intent = new Intent(this, ConvertorActivity.class);
			startActivity(intent);
			startActivityAnimation(AnimationTypes.ANIMATION_SLIDE_IN);
		} else if (id == R.id.toolbox_tools_tapemeasure_RL) {
			TapeMeasureToolActivity.mTapeMeasureVO = new TapeMeasureVO();
			Intent intent = new Intent(this, TapeMeasureToolActivity.class);
			startActivity(intent);
			startActivityAnimation(AnimationTypes.ANIMATION_SLIDE_IN);
		}  else if (id == R.id.toolbox_tools_shopping_tools_RL) {
			startActivity(new Intent(this, ShoppingToolsActivity.class));
			startActivityAnimation(AnimationTypes.ANIMATION_SLIDE_IN);
		}
		
	}

	
	/**
	 * Matches the stored tool name case-insensitively, and other names do nothing. The saved value
	 * object is marked as saved and set to its results step, then handed over through the tool's
	 * static field. CLEAR_TOP removes anything above an existing instance of that activity in the
	 * task.
	 */
	public void openResult(ResultSavedVO vo) {
		if (vo.resultToolName.equalsIgnoreCase("Tape Measure Tool")) {
			TapeMeasureVO tapeMeasureVO = vo.tapeMeasureVO;
			tapeMeasureVO.currentSavedState = "saved";
			tapeMeasureVO.currentTabStep = "results";
			TapeMeasureToolActivity.mTapeMeasureVO = tapeMeasureVO;
			Intent tapemeasureIntent = new Intent(this, TapeMeasureToolActivity.class);
			tapemeasureIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(tapemeasureIntent);
			startActivityAnimation(AnimationTypes.ANIMATION_SLIDE_IN);
		} else if (vo.resultToolName.equalsIgnoreCase("Converter Tool")) {
			ConvertorVO convertorVO = vo.converterVO;
			convertorVO.currentSavedState = "saved";
			convertorVO.currentTabStep = "results";
			ConvertorActivity.mConvertorVO = convertorVO;
			Intent convertorIntent = new Intent(this, ConvertorActivity.class);
			convertorIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(convertorIntent);
			startActivityAnimation(AnimationTypes.ANIMATION_SLIDE_IN);
		}  
	}

	/**
	 * Runs each time the results tab is chosen. It rebuilds the adapter from a fresh read, and the
	 * click handler looks up positions in resultsVOList, which getResultsSaved has just set to
	 * that same list.
	 */
	public void initResultsListView() {
		resultsSavedListView = (ListView) findViewById(R.id.toolbox_results_list_view_LV);
		resultsListAdapter = new ResultsListAdapter(this, R.layout.toolbox_results_list_item, getResultsSaved());
		resultsSavedListView.setAdapter(resultsListAdapter);
		resultsSavedListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> adapterview, View view, int i, long l) {
				ResultSavedVO vo = (ResultSavedVO) resultsVOList.get(i);
				openResult(vo);
			}
		});
	}

	public void loadSavedResults() {
		initResultsListView();
	}

}
