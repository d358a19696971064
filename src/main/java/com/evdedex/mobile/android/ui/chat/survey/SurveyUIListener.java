/*
 * Underline page indicator that also drives the survey flow. It blocks forward moves while the
 * current answer fails validation and announces each settled page for accessibility. It shows the
 * soft keyboard for text answers and hides it otherwise. It submits the survey through the chat
 * manager when the user drags on the last page or calls nextPage there. State is shared with the
 * survey's page position and current question and with the StateHandler submitted flag, which
 * guards against a second submission; submitRefused clears that flag again once a refused drag
 * settles.
 */
package com.evdedex.mobile.android.ui.chat.survey;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.view.Display;
import android.view.Surface;
import android.view.View;
import android.view.WindowManager;
import android.view.accessibility.AccessibilityEvent;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.evdedex.mobile.android.LPMobileLog;
import com.evdedex.mobile.android.model.Survey;
import com.evdedex.mobile.android.model.SurveyQuestion;
import com.evdedex.mobile.android.service.ServiceHelper;
import com.evdedex.mobile.android.service.StateHandler;
import com.evdedex.mobile.android.service.chat.LocalizedStringsHandler;
import com.evdedex.mobile.android.ui.ViewsIds;
import com.evdedex.mobile.android.ui.chat.ChatMainActivity;
import com.evdedex.mobile.android.ui.chat.UIHelper;

public class SurveyUIListener extends UnderlinePageIndicator implements PageIndicator {
	
	private Survey survey;
	private Activity activity;
	/**
	 * Set when a drag-triggered submission fails validation, and cleared at the next idle scroll
	 * state.
	 */
	private boolean submitRefused = false;
	
	public SurveyUIListener(Activity activity, Survey survey) {
		super(activity);
		this.survey = survey;
		this.activity = activity;
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		super.onPageScrolled(position, positionOffset, positionOffsetPixels);
		
		if (!StateHandler.isSurveySubmitted()) {
			// mScrollState 1 is ViewPager's dragging state; for example, with 3 questions (pages 0
			// to 3), dragging while on page 3 submits.
			if(position > 0 && position == survey.getSize() && mScrollState == 1) {
				StateHandler.setSurveySubmitted(true);
				if(LPMobileLog.isDebug())
					LPMobileLog.d("<SurveyUIListener.onPageScrolled> submit survey, survey type: " + survey.getType() + ", page position: " + position);
				submitSurvey();		
			}
		}
		// A zero offset means the pager rests exactly on the page, so the announcement is made
		// once the page has settled.
		if (positionOffset == 0.0f && positionOffsetPixels == 0) {
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) { //for Android 4.1 and up
				View view = findViewWithTag("UnderlinePageIndicator");
				if (view != null) {
					String msg = "";
					// Page 0 announces the header; page n announces question n-1, so position 2 of
					// 3 reads "Question 2 from 3:" followed by the label.
					if(position==0){
						 msg = survey.getHeader();
					}else{
						SurveyQuestion surveyQuestion = survey.getQuestions().get(position-1);
						if(surveyQuestion!=null){
							msg = "Question " + position + " from " + survey.getSize() + ":" + surveyQuestion.getLabel();
						}
					}
					view.sendAccessibilityEvent(AccessibilityEvent.TYPE_ANNOUNCEMENT);
					view.announceForAccessibility(msg);
					if(LPMobileLog.isDebug())
						LPMobileLog.d("<SurveyUIListener> Survey page - "+msg);
				}
			}
		}
	}
	
	@Override
	public void onPageSelected(int position) {
		// Holds the page before this selection, because the survey's position is updated only
		// further down.
		int lastPosition = survey.getPagePosition();

		// Leaving page 0 needs no validation check.
		if (lastPosition > 0) {
			SurveyQuestion lastQuestion = survey.getCurrentQuestion();

			// Only forward moves are validated, so going back is never blocked.
			if (position > lastPosition) {
				String errorToShow = validate(lastQuestion);
				
				if (errorToShow != null) {
					// Resetting position keeps the survey on the old page, and setCurrentItem
					// moves the pager back to it.
					position = lastPosition;
					UIHelper.showValidationErrorMsg(activity, errorToShow, "surveys", 0);
					//add previous question to be the current question (in the adapter).
					setCurrentItem(position);
				} else {
					super.onPageSelected(position);
				}
			}else{
				super.onPageSelected(position);
			}
		}
		
		survey.setPagePosition(position);
		
		// Page positions are one ahead of question indexes, so page 1 maps to question 0.
		SurveyQuestion nextSurveyQuestion = survey.getQuestions().get(position - 1);
		if (nextSurveyQuestion != null) {
			View answerView = activity.findViewById(ViewsIds.SURVEY_ANSWER_VIEW_ID + nextSurveyQuestion.getOrder());
			// A text answer view gets the keyboard; for any other answer the keyboard is hidden
			// through the indicator's tagged view.
			if (answerView != null && answerView instanceof EditText) { // If the next answer is a text answer and not multi choice answer
				setKeyboardVisibility(answerView, true);
			} else {
				View view = findViewWithTag("UnderlinePageIndicator");
				setKeyboardVisibility(view, false);
			}
		} else {
			View view = findViewWithTag("UnderlinePageIndicator");
			setKeyboardVisibility(view, false);
		}
	}
	
	@Override
	public void onPageScrollStateChanged(int state) {
		super.onPageScrollStateChanged(state);
		// Once a drag refused for an invalid answer settles (scroll state 0), the submitted flag is
		// cleared, so a later drag or nextPage can submit.
		if (state == 0 && submitRefused) {
			submitRefused = false;
			StateHandler.setSurveySubmitted(false);
		}
	}
	
	protected void submitSurvey() {
		// An invalid current answer only shows an error and does not submit; the submitted flag
		// stays set until the drag settles, so the error is shown once per drag.
		String errorToShow = validate(survey.getCurrentQuestion());
		if(errorToShow!=null){
			submitRefused = true;
			UIHelper.showValidationErrorMsg(activity, errorToShow, "surveys", 0);
		}else{
			((ChatMainActivity) activity).getChatManager().submitSurvey(true);
		}
	}
	
	public void nextPage() {
		// When there is no current question, nothing is validated before moving on.
		if(survey.getCurrentQuestion() != null) {
			String errorToShow = validate(survey.getCurrentQuestion());
			if(errorToShow!=null){
				UIHelper.showValidationErrorMsg(activity, errorToShow, "surveys", 0);
				return;
			}
		}
		// For example, with 3 questions, pages 0 to 2 advance by one; on page 3 the survey is
		// submitted once, and the flag stops a second submission.
		if (survey.getSize() > survey.getPagePosition()) {
			setCurrentItem(survey.getPagePosition() + 1);
		} else if(survey.getSize() == survey.getPagePosition() && !StateHandler.isSurveySubmitted()){
			StateHandler.setSurveySubmitted(true);
			((ChatMainActivity) activity).getChatManager().submitSurvey(true);
		}
	}
	
	/**
	 * Checks the rules in order and returns the first matching message, or null. A mandatory
	 * answer fails only when it has no text and no selection (selectedPos -1). The email and
	 * numeric format checks run only on non-empty text, so an empty optional answer passes.
	 */
	private String validate(SurveyQuestion question) {
        String lastValue = question.getLastValue();
        String errorMsg = null;
        
        if(question.isMandatory() && ServiceHelper.isEmpty(lastValue) && question.getSelectedPos() == -1) {
            errorMsg = LocalizedStringsHandler.getStringMsg("Survey.ResponseAlertBody");
        } else if(!ServiceHelper.isEmpty(lastValue) && "email".equals(question.getValidation()) && !UIHelper.validateEmailAddress(lastValue)) {
            errorMsg = LocalizedStringsHandler.getStringMsg("Survey.EmailValidationAlertBody");
        } else if(!ServiceHelper.isEmpty(lastValue) && "numeric".equals(question.getValidation()) && !UIHelper.validateNumeric(lastValue)) {
            errorMsg = LocalizedStringsHandler.getStringMsg("Survey.NumericValidationAlertBody");
        }
        
        if (errorMsg != null && LPMobileLog.isDebug())
        	LPMobileLog.d("<SURVEY> Answer Validation failed: " + errorMsg);
        
        return errorMsg;
    }
	
	public void previousPage() {
		// Moves back without validation, which matches onPageSelected checking only forward moves.
		setCurrentItem(survey.getPagePosition() - 1);
	}
	
	private void setKeyboardVisibility(final View view, boolean show) {
		if(view!=null){
			
			if(show) {
				WindowManager mWindowManager = (WindowManager) mViewPager.getContext().getSystemService(Context.WINDOW_SERVICE);
				Display mDisplay = mWindowManager.getDefaultDisplay();

				if(LPMobileLog.isDebug())
					LPMobileLog.d("Should show the keyboard, rotation state: " + mDisplay.getRotation());

				// The keyboard is shown only in the display's natural rotation; in other rotations
				// nothing is done.
				if(mDisplay.getRotation() == Surface.ROTATION_0) {
					view.post(new Runnable() {  
						public void run() {
							InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(
									Context.INPUT_METHOD_SERVICE);
							if (imm != null){
								imm.showSoftInput(view, 0);
								if(LPMobileLog.isDebug())
									LPMobileLog.d("end showing the keyboard - SurveyUIListener");
							}
							
							// After the keyboard request, the indicator is refreshed and the pager
							// is redrawn.
							notifyDataSetChanged();
							mViewPager.invalidate();
						}
					});
				}
			} else {
				if(LPMobileLog.isDebug()) LPMobileLog.d("Should hide the keyboard");
				view.post(new Runnable() {  
			        public void run() {
			        	InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(
			        			Context.INPUT_METHOD_SERVICE);
			        	if (imm != null){
				            // The window token of the given view identifies which window's
				            // keyboard is hidden.
				            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
				            if(LPMobileLog.isDebug())
								LPMobileLog.d("end hiding the keyboard - SurveyUIListener");
			        	}
			        }  
			    });
			}
		}
	}
}
