/*
 * Runs a step-counting tape measure tool across three ViewFlipper pages: a shoe size picker, a
 * measurement page where plus and minus taps count steps, and a results page where the measurement
 * can be named and saved. Every page reads and writes one static TapeMeasureVO, which onCreate
 * replaces with a saved copy when the launching Intent carries one. Its currentTabStep and
 * currentSavedState strings decide which page and which results layout appear. Each step change
 * runs performCalcMeasurements to turn the shoe size ratio and step count into a distance and
 * ruler labels, then updateTextFieldValues pushes them into the views. Saving or deleting returns
 * to ToolboxActivity with result code 34543, and onActivityResult finishes this screen when a
 * screen it started returns that code.
 */
package com.garbetor.toolbox.controller;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.appcompat.widget.AppCompatSpinner;

import com.garbetor.R;
import com.garbetor.core.fragments.dialogs.MaterialInfoDialog;
import com.garbetor.core.utils.logging.AppLogger;
import com.garbetor.toolbox.model.ResultSavedVO;
import com.garbetor.toolbox.model.TapeMeasureVO;
import com.garbetor.toolbox.utilities.CalculatorUtilities;

import java.text.DecimalFormat;

/**
 * Relies on ToolboxBaseActivity for deleteIntent, REQ_DELETE_HISTORY, checkResultName,
 * showExstingNameDialog, killCustomProgressDialog and finishActivityAnimation.
 */
public class TapeMeasureToolActivity extends ToolboxBaseActivity {

    private AppCompatSpinner tapemeasure_shoeSize_SV;
    /**
     * Static, so the measurement state outlives any single instance and the static
     * performCalcMeasurements can read it; when no saved copy arrives in the Intent, a new launch
     * keeps whatever an earlier instance left here.
     */
    public static TapeMeasureVO mTapeMeasureVO = new TapeMeasureVO();

    private Button toolbox_tools_tapemeasure_next_BV;
    private Button toolbox_tools_tapemeasure_save_BV;
    private Button toolbox_tools_tapemeasure_reset_BV;
    private Button toolbox_tools_tapemeasure_results_save_BV;
    private Button toolbox_tools_tapemeasure_DELSR_DONE_BV;
    private Button toolbox_tools_tapemeasure_USEINC_BV;
    private LinearLayout toolbox_tools_tapemeasure_results_saved_buttongroup_LL;
    private LinearLayout toolbox_tools_tapemeasure_results_saveresults_section_LL;
    private EditText toolbox_tools_tapemeasure_results_saveresults_ET;
    private TextView toolbox_tools_tapemeasure_results_savedName_TV;

    /**
     * Ruler labels for the right and left columns; top shows tapeValue3, middle tapeValue2 and
     * bottom tapeValue1, so the tape reads upward from the current whole-number distance.
     */
    private static TextView tapemeasure_results_rt_top;
    private static TextView tapemeasure_results_rt_mid;
    private static TextView tapemeasure_results_rt_bot;
    private static TextView tapemeasure_results_lf_top;
    private static TextView tapemeasure_results_lf_mid;
    private static TextView tapemeasure_results_lf_bot;

    private static TextView tapemeasure_results_totalDistance;
    private static TextView tapemeasure_results_numSteps;
    private static TextView tapemeasure_results_shoeSize;


    private RelativeLayout toolbox_tools_tapemeasure_ruler_rt_RL;
    private RelativeLayout toolbox_tools_tapemeasure_ruler_lt_RL;
    private RelativeLayout toolbox_tools_tapemeasure_ruler_no_lt_RL;
    private RelativeLayout toolbox_tools_tapemeasure_ruler_no_rt_RL;

    private ImageButton shoePlus_BV;
    private ImageButton shoeMinusBV;

    private TextView toolbox_tools_tapemeasure_results_title;
    private TextView tools_tapemeasure_resultsView_saveDate;
    private TextView tools_tapemeasure_resultsView_totalDistance;
    private TextView tools_tapemeasure_resultsView_numsteps;
    private TextView tools_tapemeasure_resultsView_shoeSize;

    private ViewFlipper tapemeasureFlipper;
    /**
     * Mirrors whether the Next button is enabled; set by initGUI when a stored spinner position is
     * restored and by enableTapeMeasureNextBtn.
     */
    private boolean isShoeSizeSelected=false;

    /**
     * Holds the most recently created instance for getInstance; each onCreate overwrites it.
     */
    private static Context mContext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.toolbox_tools_tapemeasure);
        mContext = this;

        // Flipper page indexes used throughout: 0 is shoe size, 1 is measurements, 2 is results.
        tapemeasureFlipper = (ViewFlipper)findViewById(R.id.toolbox_tapemeasure_VF);

        Intent returnedIntent = getIntent();
        String isInstoreFlagStr = returnedIntent.getStringExtra("isFromInstore");
        if(isInstoreFlagStr!=null){
            isInstoreFlagStr.equalsIgnoreCase("true");
        }

        // The saved VO has to be in place before initGUI, which restores the spinner selection and
        // fills the text fields from mTapeMeasureVO.
        if(returnedIntent.hasExtra("_tapeMeasureVO_saved")){
            mTapeMeasureVO = (TapeMeasureVO)returnedIntent.getSerializableExtra("_tapeMeasureVO_saved");
        }

        // Must run before the routing below, because the results layout methods and the Next
        // button styling use the views initGUI finds.
        initGUI();

        // currentTabStep picks the page: results, measurements, or anything else (such as
        // tapeIntro from processUseInNewCalcButton) falls back to the shoe size page. On the
        // results page currentSavedState picks the name entry layout or the saved layout; any
        // other state leaves the layout as inflated.
        if(mTapeMeasureVO.currentTabStep.equalsIgnoreCase("results")){
            tapemeasureFlipper.setDisplayedChild(2);
            if(mTapeMeasureVO.currentSavedState.equalsIgnoreCase("inprocess")){
                initResultsGUI_SaveInProcess();
            }else if(mTapeMeasureVO.currentSavedState.equalsIgnoreCase("saved")){
                initResultsGUI_SavedView();
            }
        }else if(mTapeMeasureVO.currentTabStep.equalsIgnoreCase("measurements")){
            tapemeasureFlipper.setDisplayedChild(1);
        }else{
            tapemeasureFlipper.setDisplayedChild(0);
        }

        // At this point the flag is true only if initGUI restored a stored spinner position; the
        // spinner listener can still change the Next button afterwards.
        if (isShoeSizeSelected) {
            enableTapeMeasureNextBtn(true);
        }
        else {
            enableTapeMeasureNextBtn(false);
        }

    }

    //This method is used for handling back button press on toolbar
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // Respond to the action bar's Up/Home button
                AppLogger.e(getClass().getSimpleName(), "==== onOptionsItemSelected====");
                onToolBarBackClicked();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Walks back one page at a time. A saved result view (its button group visible) or the first
     * page closes the screen; results go back to measurements through loadNext(200), which also
     * recalculates; measurements go to the shoe size page without changing currentTabStep.
     */
    private void onToolBarBackClicked() {
        if(toolbox_tools_tapemeasure_results_saved_buttongroup_LL.getVisibility() == View.VISIBLE){
            finish();
            finishActivityAnimation(AnimationTypes.ANIMATION_SLIDE_OUT);
        }else if(tapemeasureFlipper.getDisplayedChild()==2){
            loadNext(200);
        }else if(tapemeasureFlipper.getDisplayedChild()==1){
            tapemeasureFlipper.setDisplayedChild(0);
        }else{
            finish();
            finishActivityAnimation(AnimationTypes.ANIMATION_SLIDE_OUT);
        }
    }

    /**
     * Shows the name entry section for a result that is not saved yet; the save button stays as
     * inflated.
     */
    public void initResultsGUI_SaveInProcess(){
        toolbox_tools_tapemeasure_results_saveresults_section_LL.setVisibility(View.VISIBLE);
    }

    /**
     * Switches the results page to a saved result: hides the save button and name entry and shows
     * the saved-result buttons and stored name. onToolBarBackClicked tests the visibility of that
     * button group to detect this view.
     */
    public void initResultsGUI_SavedView(){
        toolbox_tools_tapemeasure_results_save_BV.setVisibility(View.GONE);
        toolbox_tools_tapemeasure_results_saved_buttongroup_LL.setVisibility(View.VISIBLE);
        toolbox_tools_tapemeasure_results_savedName_TV.setVisibility(View.VISIBLE);
        toolbox_tools_tapemeasure_results_saveresults_section_LL.setVisibility(View.GONE);
        toolbox_tools_tapemeasure_results_savedName_TV.setText(mTapeMeasureVO.resultName);
    }


    /**
     * Shows a one-button, non-cancelable MaterialInfoDialog with the given message; the listener
     * dismisses it on any click, whatever the result code.
     */
    private void showAlertDialog(String errorMsg) {
        Bundle data = new Bundle();
        data.putString("DIALOG TITLE", null);
        data.putString("DIALOG_TEXT", errorMsg);
        data.putString("POSITIVE_BUTTON_TEXT", getString(R.string.ok));
        data.putString("NEGATIVE_BUTTON_TEXT", null);
        data.putInt("DIALOG_IDENTIFIER", 13);
        data.putBoolean("IS_CANCELABLE", false);
        data.putBoolean("DIALOG_STACKABLE", false);
        final MaterialInfoDialog iDialog = MaterialInfoDialog.newInstance(data);
        iDialog.show(getSupportFragmentManager(), String.valueOf(13));
        AppLogger.d(getClass().getSimpleName(), getClass().getSimpleName() + " showDialog");
        iDialog.setDialogClickListener(new MaterialInfoDialog.DialogClickedCallBack() {
            @Override
            public void onDialogClicked(int resultCode, Bundle data) {
                // Dismiss the Dialog on OK click
                iDialog.dismiss();
            }
        });
    }

    /**
     * Save handler with two roles. On the measurement page it marks the result in process and
     * opens the results page with name entry. On the results page while in process it requires a
     * non-empty name; if checkResultName accepts it, the method stamps date, time and tool name,
     * stores a ResultSavedVO keyed by the name and returns to ToolboxActivity, and otherwise it
     * shows the existing-name dialog. In any other state it does nothing.
     */
    public void processSaveButton(View view) {
        if(tapemeasureFlipper.getDisplayedChild()==1){
            mTapeMeasureVO.currentSavedState = "inprocess";
            loadNext(210);
        }else if(mTapeMeasureVO.currentSavedState.equalsIgnoreCase("inprocess")){
            String userEnteredSaveName =  toolbox_tools_tapemeasure_results_saveresults_ET.getText().toString();
            // Only an empty field is rejected; a name made of spaces has a length above zero and
            // passes.
            if(userEnteredSaveName.length()>0){
                mTapeMeasureVO.resultName = toolbox_tools_tapemeasure_results_saveresults_ET.getText().toString();
            }else{
                showAlertDialog("Please enter a valid name.");
                return;
            }

            if(checkResultName(mTapeMeasureVO.resultName)){
                mTapeMeasureVO.currentSavedState = "saved";
                mTapeMeasureVO.resultSavedDateStamp = CalculatorUtilities.getToolDateStamp();
                mTapeMeasureVO.resultSavedTimeStamp = CalculatorUtilities.getToolTimeStamp();
                mTapeMeasureVO.resultToolName = "Tape Measure Tool";
                mTapeMeasureVO.resultKeyName = mTapeMeasureVO.resultName;

                // The stored record carries the whole TapeMeasureVO along with the name, key and
                // stamps, with the name doubling as the key.
                ResultSavedVO resultsVO = new ResultSavedVO();
                resultsVO.resultName=mTapeMeasureVO.resultName;
                resultsVO.resultKeyName=mTapeMeasureVO.resultName;
                resultsVO.tapeMeasureVO=mTapeMeasureVO;
                resultsVO.resultToolName=mTapeMeasureVO.resultToolName;
                resultsVO.resultSavedDateStamp=mTapeMeasureVO.resultSavedDateStamp;
                resultsVO.resultSavedTimeStamp=mTapeMeasureVO.resultSavedTimeStamp;
                CalculatorUtilities.saveResultVO(resultsVO,resultsVO.resultKeyName,this);

                // CLEAR_TOP brings an existing ToolboxActivity forward instead of stacking a new
                // one; result 34543 lets the screen that started this one finish too, as this
                // class's own onActivityResult does.
                Intent i = new Intent(this, ToolboxActivity.class);
                i.putExtra("_showResults", "true");
                i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                Intent data = new Intent();
                this.setResult(34543, data);
                this.finish();
                startActivity(i);
            }else{
                showExstingNameDialog();
            }
        }
    }

    /**
     * Starts a new instance of this activity with the current measurement as its saved VO. Save
     * state and step are set to unsaved and tapeIntro before startActivity, so the new screen
     * opens on the shoe size page while keeping the previous steps and shoe size.
     */
    public void processUseInNewCalcButton(View view) {
        Intent i = new Intent(this, TapeMeasureToolActivity.class);
        i.putExtra("_tapeMeasureVO_saved", mTapeMeasureVO);
        mTapeMeasureVO.currentSavedState = "unsaved";
        mTapeMeasureVO.currentTabStep = "tapeIntro";
        startActivity(i);
    }

    @Override
    public void processDeleteSavedResultsButton(View view) {
        // Puts the result name on the inherited delete intent as its title before the base class
        // handles the request; a confirmed delete comes back through onActivityResult with
        // REQ_DELETE_HISTORY.
        deleteIntent.putExtra("title", mTapeMeasureVO.resultName);
        super.processDeleteSavedResultsButton(view);
    }

    /**
     * Runs after a confirmed delete: removes the stored result by resultKeyName, then returns to
     * ToolboxActivity the same way a save does.
     */
    public void processDeleteSavedResultsButton() {
        CalculatorUtilities.removeSavedVO(mTapeMeasureVO.resultKeyName, this);

        Intent i = new Intent(this, ToolboxActivity.class);
        i.putExtra("_showResults", "true");
        Intent data = new Intent();
        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        this.setResult(34543, data);
        this.finish();
        startActivity(i);
    }

    //Code For button click effect
    public void buttonEffect(View button) {
        // Tints the background while pressed and clears it on release; the plus and minus actions
        // run on ACTION_UP, matched by view id. Returning false leaves the event to the view's
        // normal touch handling.
        button.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN: {
                        v.getBackground().setColorFilter(0xe0f47521,PorterDuff.Mode.SRC_ATOP);
                        v.invalidate();
                        break;
                    }
                    case MotionEvent.ACTION_UP: {
                        v.getBackground().clearColorFilter();
                        v.invalidate();

                        if(v.getId()==R.id.toolbox_tapemeasure_shoeMinus_IV) {
                            processMinusShoeClick();
                        }else if(v.getId()==R.id.toolbox_tapemeasure_shoePlus_IV) {
                            processPlusShoeClick();
                        }
                        break;
                    }
                }
                return false;
            }
        });
    }


    /**
     * Stores the spinner's label, which is the key into shoeSizeTranslation, and its position,
     * which initGUI uses to restore the selection; loadNext(200) then shows the measurement page
     * and recalculates with the new size.
     */
    public void processNextButton(View view){
        mTapeMeasureVO.currentTabStep = "measurements";
        mTapeMeasureVO.shoeSize=tapemeasure_shoeSize_SV.getItemAtPosition(tapemeasure_shoeSize_SV.getSelectedItemPosition()).toString();
        mTapeMeasureVO.shoeSizeSelector=tapemeasure_shoeSize_SV.getSelectedItemPosition();
        loadNext(200);

    }

    /**
     * The labels 0, 1 and 2 match what performCalcMeasurements gives for a zero distance.
     * updateTextFieldValues then disables minus, save and reset because the distance is zero.
     */
    public void processResetButton(View view)
    {
        mTapeMeasureVO.numSteps = 0;
        mTapeMeasureVO.totalDistance = 0;
        mTapeMeasureVO.tapeValue1 = "0";
        mTapeMeasureVO.tapeValue2 = "1";
        mTapeMeasureVO.tapeValue3 = "2";
        updateTextFieldValues();
    }

    public void processPlusShoeClick()
    {
        // Each tap adds one step, recomputes the distance from the shoe ratio and refreshes both
        // pages before setting the ruler slide animations.
        mTapeMeasureVO.numSteps++;
        Log.i(this.getClass().getSimpleName(), "Process Plus Clicked...NumSteps=" + mTapeMeasureVO.numSteps);
        Log.i(this.getClass().getSimpleName(), "Current Ratio=..." + mTapeMeasureVO.shoeSizeTranslation.get(mTapeMeasureVO.shoeSize));
        performCalcMeasurements();
        updateTextFieldValues();
        // outToUpAnimation moves each ruler from its resting place to one own height lower.
        toolbox_tools_tapemeasure_ruler_rt_RL.setAnimation( outToUpAnimation(100));
        toolbox_tools_tapemeasure_ruler_lt_RL.setAnimation( outToUpAnimation(100));
        toolbox_tools_tapemeasure_ruler_no_rt_RL.setAnimation( outToUpAnimation(100));
        toolbox_tools_tapemeasure_ruler_no_lt_RL.setAnimation( outToUpAnimation(100));
    }

    public void processMinusShoeClick()
    {
        // Keeps the count from dropping below zero; at zero distance updateTextFieldValues also
        // disables this button.
        if(mTapeMeasureVO.numSteps>0){
            mTapeMeasureVO.numSteps--;
        }
        Log.i(this.getClass().getSimpleName(), "Process Minus Clicked...NumSteps=" + mTapeMeasureVO.numSteps);
        Log.i(this.getClass().getSimpleName(), "Current Ratio=..." + mTapeMeasureVO.shoeSizeTranslation.get(mTapeMeasureVO.shoeSize));
        performCalcMeasurements();
        updateTextFieldValues();
        // inFromDownAnimation brings each ruler from one own height lower back to its resting
        // place.
        toolbox_tools_tapemeasure_ruler_rt_RL.setAnimation( inFromDownAnimation(100));
        toolbox_tools_tapemeasure_ruler_lt_RL.setAnimation( inFromDownAnimation(100));
        toolbox_tools_tapemeasure_ruler_no_rt_RL.setAnimation( inFromDownAnimation(100));
        toolbox_tools_tapemeasure_ruler_no_lt_RL.setAnimation( inFromDownAnimation(100));
    }

    /**
     * Distance is the shoe size ratio times the step count. The bottom ruler label is that
     * distance rounded to a whole number by DecimalFormat, whose default rounding is half-even,
     * and the next two labels add 1 and 2. For example a ratio of 11.5 and 3 steps give 34.5,
     * which formats as 34, so the labels are 34, 35 and 36.
     */
    private static void performCalcMeasurements()
    {
        Double shShoeRatio = new Double(mTapeMeasureVO.shoeSizeTranslation.get(mTapeMeasureVO.shoeSize));
        mTapeMeasureVO.totalDistance = shShoeRatio * mTapeMeasureVO.numSteps;
        // The pattern has no grouping separator, so the text stays readable by Integer.parseInt
        // below; a grouped pattern would turn 1234 into 1,234, which parseInt rejects.
        mTapeMeasureVO.tapeValue1 = new DecimalFormat("###").format(mTapeMeasureVO.totalDistance);
        mTapeMeasureVO.tapeValue2 = String.valueOf(Integer.parseInt(mTapeMeasureVO.tapeValue1)+1);
        mTapeMeasureVO.tapeValue3 = String.valueOf(Integer.parseInt(mTapeMeasureVO.tapeValue1)+2);
    }

    /**
     * Finds each view once and stores it in the fields; the spinner listener enables Next whenever
     * an item is selected and disables it when nothing is.
     */
    public void initGUI() {
        tapemeasure_results_rt_top = (TextView) findViewById(R.id.toolbox_tapemeasure_results_rt_top);
        tapemeasure_results_rt_mid = (TextView) findViewById(R.id.toolbox_tapemeasure_results_rt_mid);
        tapemeasure_results_rt_bot = (TextView) findViewById(R.id.toolbox_tapemeasure_results_rt_bot);
        tapemeasure_results_lf_top = (TextView) findViewById(R.id.toolbox_tapemeasure_results_lf_top);
        tapemeasure_results_lf_mid = (TextView) findViewById(R.id.toolbox_tapemeasure_results_lf_mid);
        tapemeasure_results_lf_bot = (TextView) findViewById(R.id.toolbox_tapemeasure_results_lf_bot);

        tapemeasure_shoeSize_SV = (AppCompatSpinner) findViewById(R.id.toolbox_tapemeasure_shoesize_SV);

        tapemeasure_shoeSize_SV.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> adapter, View v, int i, long lng) {
                enableTapeMeasureNextBtn(true);
            }

            public void onNothingSelected(AdapterView<?> arg0) {
                enableTapeMeasureNextBtn(false);
            }
        });

        // -1 marks no stored selection; otherwise the stored spinner position is restored and Next
        // counts as selected.
        if(mTapeMeasureVO.shoeSizeSelector!=-1){
            tapemeasure_shoeSize_SV.setSelection(mTapeMeasureVO.shoeSizeSelector);
            isShoeSizeSelected = true;
        }

        shoePlus_BV = (ImageButton) findViewById(R.id.toolbox_tapemeasure_shoePlus_IV);
        shoeMinusBV = (ImageButton) findViewById(R.id.toolbox_tapemeasure_shoeMinus_IV);

        tapemeasure_results_totalDistance = (TextView) findViewById(R.id.toolbox_tapemeasure_results_total);
        tapemeasure_results_numSteps = (TextView) findViewById(R.id.toolbox_tapemeasure_results_steps);
        tapemeasure_results_shoeSize = (TextView) findViewById(R.id.toolbox_tapemeasure_results_shoeSize);


        // Both shoe buttons take their taps through the touch listener in buttonEffect rather than
        // a click listener.
        buttonEffect(shoePlus_BV);
        buttonEffect(shoeMinusBV);

        toolbox_tools_tapemeasure_results_save_BV = (Button)findViewById(R.id.toolbox_tools_tapemeasure_SAVE_BV);

        toolbox_tools_tapemeasure_USEINC_BV = (Button)findViewById(R.id.toolbox_tools_tapemeasure_USEINC_BV);
        toolbox_tools_tapemeasure_DELSR_DONE_BV= (Button)findViewById(R.id.toolbox_tools_tapemeasure_DELSR_DONE_BV);
        toolbox_tools_tapemeasure_results_saved_buttongroup_LL=(LinearLayout)findViewById(R.id.toolbox_tools_tapemeasure_results_saved_buttongroup_LL);
        toolbox_tools_tapemeasure_results_saveresults_section_LL=(LinearLayout)findViewById(R.id.toolbox_tools_tapemeasure_results_saveresults_section_LLX);
        toolbox_tools_tapemeasure_results_saveresults_ET=(EditText)findViewById(R.id.toolbox_tools_tapemeasure_results_saveresults_ET);
        toolbox_tools_tapemeasure_results_savedName_TV=(TextView)findViewById(R.id.toolbox_tools_tapemeasure_results_savedName_TV);

        tools_tapemeasure_resultsView_saveDate=(TextView)findViewById(R.id.toolbox_tools_tapemeasure_resultsView_saveddate);
        tools_tapemeasure_resultsView_totalDistance=(TextView)findViewById(R.id.toolbox_tools_tapemeasure_resultsView_totaldistance);
        tools_tapemeasure_resultsView_numsteps=(TextView)findViewById(R.id.tools_tapemeasure_resultsView_numsteps);
        tools_tapemeasure_resultsView_shoeSize=(TextView)findViewById(R.id.tools_tapemeasure_resultsView_shoesize);

        toolbox_tools_tapemeasure_next_BV = (Button)findViewById(R.id.tools_tapemeasure_next_BV);
        toolbox_tools_tapemeasure_save_BV = (Button)findViewById(R.id.tools_tapemeasure_save_BV);
        toolbox_tools_tapemeasure_reset_BV = (Button)findViewById(R.id.tools_tapemeasure_reset_BV);

        toolbox_tools_tapemeasure_ruler_rt_RL = (RelativeLayout)findViewById(R.id.toolbox_tapemeasure_ruler_rt);
        toolbox_tools_tapemeasure_ruler_lt_RL = (RelativeLayout)findViewById(R.id.toolbox_tapemeasure_ruler_lt);
        toolbox_tools_tapemeasure_ruler_no_lt_RL = (RelativeLayout)findViewById(R.id.toolbox_tapemeasure_ruler_no_lt);
        toolbox_tools_tapemeasure_ruler_no_rt_RL = (RelativeLayout)findViewById(R.id.toolbox_tapemeasure_ruler_no_rt);

        // Must stay last: updateTextFieldValues reads the views found above, and a view still null
        // would throw inside its try block and stop the remaining updates.
        updateTextFieldValues();
    }

    /**
     * Copies mTapeMeasureVO into both the measurement page and the results page, then enables or
     * disables controls by distance. Any exception is caught and logged, leaving the fields after
     * the failing one unchanged.
     */
    public void updateTextFieldValues(){
            try {
                tapemeasure_results_numSteps.setText("" + mTapeMeasureVO.numSteps);
                tapemeasure_results_shoeSize.setText("" + mTapeMeasureVO.shoeSize);
                // Distance keeps one decimal with grouping, so 1234.56 shows as 1,234.6 In.
                tapemeasure_results_totalDistance.setText(new DecimalFormat("#,###.#").format(mTapeMeasureVO.totalDistance) + " In");
                // Both ruler columns show the same three labels, the highest at the top.
                tapemeasure_results_rt_top.setText(mTapeMeasureVO.tapeValue3);
                tapemeasure_results_rt_mid.setText(mTapeMeasureVO.tapeValue2);
                tapemeasure_results_rt_bot.setText(mTapeMeasureVO.tapeValue1);
                tapemeasure_results_lf_top.setText(mTapeMeasureVO.tapeValue3);
                tapemeasure_results_lf_mid.setText(mTapeMeasureVO.tapeValue2);
                tapemeasure_results_lf_bot.setText(mTapeMeasureVO.tapeValue1);

                // Shows the stored save stamps for a saved result, otherwise the current date and time.
                boolean isSavedResult = "saved".equalsIgnoreCase(mTapeMeasureVO.currentSavedState);
                tools_tapemeasure_resultsView_saveDate.setText("Saved " +dateFormat(isSavedResult ? mTapeMeasureVO.resultSavedDateStamp+" "+ mTapeMeasureVO.resultSavedTimeStamp : CalculatorUtilities.getToolDateStamp()+" "+ CalculatorUtilities.getToolTimeStamp()));
                tools_tapemeasure_resultsView_totalDistance.setText("" + new DecimalFormat("#,###.#").format(mTapeMeasureVO.totalDistance) + " In");
                tools_tapemeasure_resultsView_numsteps.setText(""+mTapeMeasureVO.numSteps);
                tools_tapemeasure_resultsView_shoeSize.setText(""+mTapeMeasureVO.shoeSize);

                // A zero distance greys out and disables the minus button along with save and
                // reset, so zero cannot be saved or stepped lower.
                if (mTapeMeasureVO.totalDistance == 0) {
                    setAlpha(shoeMinusBV, 0.5f);
                    enableTapeMeasureSaveResetBtn(false);
                    shoeMinusBV.setEnabled(false);
                } else {
                    shoeMinusBV.setEnabled(true);
                    setAlpha(shoeMinusBV, 1.0f);
                    enableTapeMeasureSaveResetBtn(true);
                }

            }catch(Exception e){
                Log.i(this.getClass().getSimpleName(),"Exception Updating Text Fields="+e);
            }
    }

    public void setAlpha(View v, float value) {
        // Alpha is applied only on API level 11 and above; on older versions the call does
        // nothing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            v.setAlpha(value);
        }
    }

    /**
     * Save and reset are always switched together: white text when enabled, grey when disabled.
     */
    public void enableTapeMeasureSaveResetBtn(boolean isEnable) {
        if (isEnable) {
            toolbox_tools_tapemeasure_save_BV
                    .setTextColor(Color.WHITE);
            toolbox_tools_tapemeasure_save_BV.setEnabled(true);
            toolbox_tools_tapemeasure_reset_BV
                    .setTextColor(Color.WHITE);
            toolbox_tools_tapemeasure_reset_BV.setEnabled(true);
        } else {
            toolbox_tools_tapemeasure_save_BV
                    .setTextColor(Color.GRAY);
            toolbox_tools_tapemeasure_save_BV.setEnabled(false);
            toolbox_tools_tapemeasure_reset_BV
                    .setTextColor(Color.GRAY);
            toolbox_tools_tapemeasure_reset_BV.setEnabled(false);
        }
    }

    /**
     * Besides styling the Next button, records its state in isShoeSizeSelected, which onCreate
     * reads.
     */
    public void enableTapeMeasureNextBtn(boolean isEnable) {
        if (isEnable) {
            toolbox_tools_tapemeasure_next_BV
                    .setTextColor(Color.WHITE);
            toolbox_tools_tapemeasure_next_BV.setEnabled(true);
            isShoeSizeSelected = true;
        } else {
            toolbox_tools_tapemeasure_next_BV
                    .setTextColor(Color.GRAY);
            toolbox_tools_tapemeasure_next_BV.setEnabled(false);
            isShoeSizeSelected = false;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // This class sets 34543 after a save or delete, so a started screen returning it means
        // this screen should close too. Otherwise a confirmed delete (REQ_DELETE_HISTORY with
        // RESULT_OK) deletes the current result.
        if(resultCode == 34543) {
            finish();
        }else{
            if (requestCode == REQ_DELETE_HISTORY) {
                if (resultCode == RESULT_OK) {
                    processDeleteSavedResultsButton();
                }
            }
        }
    }


    /**
     * Returns the context stored by the most recent onCreate.
     */
    public static Context getInstance(){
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
     * Moves vertically in absolute pixels from v1's on-screen y to v2's on-screen y with no
     * horizontal move; both views need to be laid out for their screen positions to be meaningful.
     */
    public static Animation inFromDownAnimation(int duration, View v1, View v2)
    {
        int[] vl1 = new int[2]; int[] vl2 = new int[2];
        v1.getLocationOnScreen(vl1); v2.getLocationOnScreen(vl2);
        Animation inFromBottom = new TranslateAnimation(
                0.0f, 0.0f,
                vl1[1],vl2[1]);
        inFromBottom.setDuration(duration);
        inFromBottom.setInterpolator(new AccelerateInterpolator());
        return inFromBottom;
    }

    /**
     * Y runs from one own height below (1.0 relative to self) to the resting place (0.0),
     * accelerating over the given milliseconds.
     */
    public static Animation inFromDownAnimation(int duration)
    {
        Animation inFromBottom = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 1.0f,
                Animation.RELATIVE_TO_SELF, 0.0f
        );
        inFromBottom.setDuration(duration);
        inFromBottom.setInterpolator(new AccelerateInterpolator());
        return inFromBottom;
    }

    /**
     * Y runs from the resting place (0.0) to one own height lower (1.0 relative to self),
     * accelerating over the given milliseconds.
     */
    public static Animation outToUpAnimation(int duration)
    {
        Animation outtoBottom = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 1.0f);
        outtoBottom.setDuration(duration);
        outtoBottom.setInterpolator(new AccelerateInterpolator());
        return outtoBottom;
    }

    /**
     * Switches pages by code: 200 shows the measurement page and recalculates, 210 shows the
     * results page and picks its layout from currentSavedState; any other code does nothing.
     */
    public void loadNext(int nextView){
        switch(nextView){
            case 200:
                killCustomProgressDialog(); //Hide Progress Dialog
                mTapeMeasureVO.currentTabStep = "measurements";
                tapemeasureFlipper.setDisplayedChild(1);
                // Recalculating here means a shoe size change made on the first page shows up as
                // soon as the measurement page opens.
                performCalcMeasurements();
                updateTextFieldValues();
                break;
            case 210:
                mTapeMeasureVO.currentTabStep = "results";
                tapemeasureFlipper.setDisplayedChild(2);
                if(mTapeMeasureVO.currentSavedState.equalsIgnoreCase("inprocess")){
                    initResultsGUI_SaveInProcess();
                }else if(mTapeMeasureVO.currentSavedState.equalsIgnoreCase("saved")){
                    initResultsGUI_SavedView();
                }
                break;
        }

    }
}
