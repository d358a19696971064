/*
 * Builds one page of a pre-chat survey inside a pager, as a bordered scroll view holding a title
 * row, an answer row and a row of two buttons. Page position 0 is a header page showing the survey
 * header and an optional mandatory-questions note, while position n shows question n-1. Each
 * answer widget writes the user's choice straight back into the shared Survey and SurveyQuestion
 * objects and marks the survey as having new answers, so a rebuilt page restores its state from
 * the model. Navigation and page recounts go through IOnSurveyCallback, which the parent fragment
 * implements. Choices carrying show-logic ids toggle other questions' visibility and ask the
 * parent to recount pages.
 */
package com.evdedex.mobile.android.ui.chat.survey;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RatingBar;
import android.widget.RatingBar.OnRatingBarChangeListener;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.evdedex.mobile.android.LPMobileLog;
import com.evdedex.mobile.android.model.AnswerEntry;
import com.evdedex.mobile.android.model.ChatBubbleConf;
import com.evdedex.mobile.android.model.Survey;
import com.evdedex.mobile.android.model.SurveyQuestion;
import com.evdedex.mobile.android.service.ServiceHelper;
import com.evdedex.mobile.android.service.StateHandler;
import com.evdedex.mobile.android.service.chat.BrandingHandler;
import com.evdedex.mobile.android.service.chat.LocalizedStringsHandler;
import com.evdedex.mobile.android.ui.PxDpConverter;
import com.evdedex.mobile.android.ui.ViewsIds;
import com.evdedex.mobile.android.ui.chat.ChatMainActivity;
import com.evdedex.mobile.android.ui.chat.ChatViewManager;
import com.evdedex.mobile.android.ui.chat.GrayBorder;

import java.util.List;

public class SurveyPageFragment extends Fragment
{
	/**
	 * Shared survey model read from the arguments. The answer widgets change it directly.
	 */
	Survey survey;
	/**
	 * Question shown on this page. It stays null on the header page at position 0.
	 */
	SurveyQuestion question;
	/**
	 * Page index in the pager, where 0 is the header page and n shows question n-1. It stays 1
	 * when no arguments are supplied.
	 */
	int currentPagePosition = 1;
	private PxDpConverter pxDp;
	/**
	 * Parent fragment's paging and recount callbacks, assigned in onCreate before any listener can
	 * fire.
	 */
	IOnSurveyCallback pageAction;
	
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		//build the question from the page position
		super.onCreate(savedInstanceState);
		// The survey arrives as a Serializable under Survey.PRE_CHAT_SURVEY_PARAMS_NAME and the
		// position under "page_position". Position 3, for example, loads the question at list
		// index 2.
		Bundle arguments = getArguments();
		if (arguments != null)
		{
			survey = (Survey)arguments.getSerializable(Survey.PRE_CHAT_SURVEY_PARAMS_NAME);
			currentPagePosition = arguments.getInt("page_position");
			if (currentPagePosition > 0)
				question = survey.getQuestions().get(currentPagePosition-1);
		}
		// Runs in onCreate, so pageAction is set before onCreateView builds the buttons and answer
		// listeners that call it.
		this.onFragmentAttached(this.getParentFragment());
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		//getting the activity
		Activity activity = getActivity();
		// pxDp must exist before getMainQScrollView runs, because every padding call below goes
		// through it.
		pxDp = new PxDpConverter(activity);
		// A positive position with no question means onCreate could not resolve it. The chat is
		// switched to its failed-alert state and no view is returned.
		if (question == null && currentPagePosition>0)
		{//There is a parsing error or question for the given position does not exist in the survey
			if (LPMobileLog.isDebug())
				LPMobileLog.d("<SurveyPageFragment.onCreateView> Failed to find the question obj for position"+(currentPagePosition-1));
			StateHandler.setChatLifecycle(StateHandler.ChatLifeCycle.SHOW_CHAT_FAILED_ALERT);
			ChatViewManager.showViewForState();
			return null;
		}
		ScrollView sv = getMainQScrollView(activity);
		// getMainQScrollView returns null only when the question type has no matching answer
		// widget.
		if (sv == null)
		{//Error in parsing box view
			StateHandler.setChatLifecycle(StateHandler.ChatLifeCycle.SHOW_CHAT_FAILED_ALERT);
			ChatViewManager.showViewForState();
			return null;
		}
		
		ChatBubbleConf surveyBoxConf = new ChatBubbleConf();
		
		// Card colors and border width come from branding. An empty color string leaves the
		// ChatBubbleConf default in place.
		String backgroundColor = BrandingHandler.getEngagementBrandingFieldStr("surveys.survey_card.background.color");
		if (!ServiceHelper.isEmpty(backgroundColor))
			surveyBoxConf.setBackgroundColor(Color.parseColor(backgroundColor));
		
		String borderColor = BrandingHandler.getEngagementBrandingFieldStr("surveys.survey_card.border.color");
		if (!ServiceHelper.isEmpty(borderColor))
			surveyBoxConf.setBorderColor(Color.parseColor(borderColor));
		
		surveyBoxConf.setBorderWidth(BrandingHandler.getEngagementBrandingFieldInt("surveys.survey_card.border.width"));

		// GrayBorder wraps the scroll view in the configured card background and border. The card
		// then gets 10dp padding on each side.
		GrayBorder box = new GrayBorder(activity, sv, pxDp, surveyBoxConf);		
		pxDp.setPaddingDp(box, 10, 10, 10, 10);
		return box;
	}
	
	private void onFragmentAttached(Fragment parent)
	{
		// Throws ClassCastException when the parent fragment does not implement IOnSurveyCallback.
		// A null parent leaves pageAction null.
		pageAction = (IOnSurveyCallback)parent;
	}
	
	/**
	 * Lays out a one-column table of title row, answer row and button row inside a scroll view, so
	 * long labels and option lists can scroll. Column 0 is both shrinkable and stretchable, so
	 * text wraps within the screen width and fills it.
	 */
	protected ScrollView getMainQScrollView(Context context)
	{
		ScrollView sv = new ScrollView(context);

		TableLayout textQLayout = new TableLayout(context);
		pxDp.setPaddingDp(textQLayout, 10, 10, 10, 10);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		textQLayout.setLayoutParams(params);
		textQLayout.setColumnShrinkable(0, true);
		textQLayout.setColumnStretchable(0, true);

		//build the question view
		TableRow questionRow = new TableRow(context);
		View labelMsg;
        // On the header page the title is the survey header. Otherwise it is the question label,
        // with " *" added for mandatory questions, e.g. "Your email *".
        String questionLabel = currentPagePosition==0?survey.getHeader():question.getLabel()+ (question.isMandatory()?" *":"");
        labelMsg = newTextView(questionLabel, Typeface.BOLD, context,
				BrandingHandler.getEngagementBrandingFieldInt("surveys.survey_card.title.font.size"),
				BrandingHandler.getEngagementBrandingFieldStr("surveys.survey_card.title.font.color"));
		questionRow.addView(labelMsg);
		textQLayout.addView(questionRow, tableRowAlignCenterFillParent());

		//build the answer view
		TableRow answerRow = new TableRow(context);
		View answerView = null;
		// The header page's answer row holds the localized mandatory-questions note only when the
		// survey includes a mandatory question. Otherwise the row stays empty.
		if (currentPagePosition == 0)
		{//The default pre chat survey question
			if (survey.isIncludeMandatoryQ())
				answerView = newTextView(LocalizedStringsHandler.getStringMsg("Survey.MandatoryQuestionsTitle"), Typeface.NORMAL, context,
						BrandingHandler.getEngagementBrandingFieldInt("surveys.survey_card.subtitle.font.size"),
						BrandingHandler.getEngagementBrandingFieldStr("surveys.survey_card.subtitle.font.color"));
		}
		else
		{//we ask the question from the question object and not from the GUI object, since
         //it might not exists at the moment
			answerView = getAnswerView(context);
			// Returning null here makes onCreateView switch to the failed alert.
			if (answerView == null)
			{
				LPMobileLog.i("Failed to build the survey fragment - answer type is undefine, answer type is: "+question.getType());
				return null;
			}
		}
		if (answerView != null)
		{
			// The id is SURVEY_ANSWER_VIEW_ID offset by the question's order, or by -1 on the
			// header page, so a page's answer view can be found by question order.
			answerView.setId(ViewsIds.SURVEY_ANSWER_VIEW_ID+(question!=null?question.getOrder():-1));
			answerRow.addView(answerView);
		}
		pxDp.setPaddingDp(answerRow, 0, 10, 0, 10);
		textQLayout.addView(answerRow, tableRowAlignCenterFillParent());

		//add the submit row
		RelativeLayout buttonSubmitRow = getButtonLayout(context);
		textQLayout.addView(buttonSubmitRow);
		sv.addView(textQLayout);
		return sv;
	}

	/**
	 * Builds the Next button on the right and a Back or Cancel button on the left. Each has a
	 * rounded GradientDrawable background with corner radius 18.
	 */
	protected RelativeLayout getButtonLayout(Context context)
	{
	    final Activity activity = getActivity();
		//build the button
		Button nextButton = new Button(context);
		// The last question is found by comparing this question's order with that of the final
		// question in the list, and that page shows "Done" instead of "Next". The header page
		// always shows "Next".
		if (question != null && question.getOrder() == survey.getQuestions().get(survey.getSize()-1).getOrder())
			nextButton.setText(LocalizedStringsHandler.getStringMsg("Survey.DoneButtonTitle"));
		else
			nextButton.setText(LocalizedStringsHandler.getStringMsg("Survey.NextButtonTitle"));
        nextButton.setTypeface(BrandingHandler.getFont(), Typeface.BOLD);
        String tempColor = BrandingHandler.getEngagementBrandingFieldStr("surveys.survey_card.next_button.font.color");
		if (!ServiceHelper.isEmpty(tempColor))
            nextButton.setTextColor(Color.parseColor(tempColor));
		int tempSize = BrandingHandler.getEngagementBrandingFieldInt("surveys.survey_card.next_button.font.size");
		if (tempSize>0)
			nextButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, tempSize);
		GradientDrawable shapeNext = new GradientDrawable();
		
		String backgroundColor = BrandingHandler.getEngagementBrandingFieldStr("surveys.survey_card.next_button.background.color");
		if (!ServiceHelper.isEmpty(backgroundColor))
			shapeNext.setColor(Color.parseColor(backgroundColor));
		
		shapeNext.setCornerRadius(18);
		nextButton.setBackgroundDrawable(shapeNext);
		nextButton.setClickable(true);			
		nextButton.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View arg0)
			{
				pageAction.nextPage();
			}
		});	
		pxDp.setPaddingDp(nextButton, 20, 10, 20, 10);

		Button cancelButton = new Button(context);
		// The header page offers Cancel and question pages offer Back.
		cancelButton.setText(currentPagePosition==0?
				LocalizedStringsHandler.getStringMsg("Survey.CancelButtonTitle"):LocalizedStringsHandler.getStringMsg("Survey.BackButtonTitle"));
		// Unlike the Next button, the cancel button's color, size and background values are parsed
		// without an empty check. These branding keys must therefore hold valid values, or
		// Color.parseColor throws.
		cancelButton.setTextColor(Color.parseColor(BrandingHandler.getEngagementBrandingFieldStr("surveys.survey_card.cancel_button.font.color")));
		cancelButton.setTypeface(BrandingHandler.getFont(), Typeface.BOLD);
        cancelButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, BrandingHandler.getEngagementBrandingFieldInt("surveys.survey_card.cancel_button.font.size"));
		GradientDrawable shapeClose = new GradientDrawable();
		shapeClose.setColor(Color.parseColor(BrandingHandler.getEngagementBrandingFieldStr("surveys.survey_card.cancel_button.background.color")));
		shapeClose.setCornerRadius(18);
		cancelButton.setBackgroundDrawable(shapeClose);
		cancelButton.setClickable(true);
		cancelButton.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View arg0)
			{
				// On the header page, cancel clears the new-answers flag so nothing is sent. It
				// then asks the host activity, which must be a ChatMainActivity, to cancel the
				// survey. On other pages it steps back one page.
				if (currentPagePosition == 0)
				{//go back to the chat
					survey.setNewAnswers(false);	//don't send the answers
					((ChatMainActivity)activity).cancelSurvey();
				}
				else//go to the previous question
					pageAction.previousPage();
			}
		});	
		pxDp.setPaddingDp(cancelButton, 20, 10, 20, 10);
		RelativeLayout buttonSubmitRow = new RelativeLayout(context);
		RelativeLayout.LayoutParams relativeParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		buttonSubmitRow.setLayoutParams(relativeParams);
		buttonSubmitRow.setId(1009);
		pxDp.setPaddingDp(buttonSubmitRow, 20, 25, 20, 5);

		RelativeLayout.LayoutParams lpNext = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		lpNext.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
		buttonSubmitRow.addView(nextButton, lpNext);

		RelativeLayout.LayoutParams lpCancel = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		lpCancel.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
		buttonSubmitRow.addView(cancelButton, lpCancel);
		return buttonSubmitRow;
	}
	
	/**
	 * Picks the widget for the question's type. Any other type yields null, which aborts the page
	 * build.
	 */
	private View getAnswerView(Context context)
	{
		View retView = null;
		
		switch (question.getType())
		{
			case TEXT_FIELD:
				// Text fields restore the last typed value, and the question's validation string
				// selects the keyboard type.
				retView = newTextEditView(question.getLastValue(), question.getValidation(), context);
				break;
			case TEXT_AREA:
				retView = newTextBoxEditView(question.getLastValue(), question.getValidation(), context);
				break;
			case CHECK_BOX:
				retView = newCheckboxView(context);
				break;
			case DROP_DOWN:
				retView = newSpinnerView(context);
				break;
			case RATING_BAR:
				retView = newRatingBarView(context);
				break;
			case RADIO_BUTTON:
				retView = newRadioButtonView(context);
				break;
		}

		return retView;
	}
	
	private ViewGroup.LayoutParams tableRowAlignCenterFillParent()
	{
		TableRow.LayoutParams p = new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.WRAP_CONTENT);
		p.gravity = Gravity.CENTER;//center label in cells
		return p;
	}

	/**
	 * Applies the branding font with the given style. The size is set only when positive and the
	 * color only when non-empty.
	 */
	private View newTextView(String text,int style, Context context, int fontSize, String fontColor)
	{
		TextView msg = new TextView(context);
		msg.setTypeface(BrandingHandler.getFont(), style);
		msg.setText(text);
		if (fontSize > 0)
			msg.setTextSize(TypedValue.COMPLEX_UNIT_SP, fontSize);
		if (!ServiceHelper.isEmpty(fontColor))
			msg.setTextColor(Color.parseColor(fontColor));

		msg.setGravity(17);
		pxDp.setPaddingDp(msg, 5, 5, 5, 5);//left, top, right, bottom
		return msg;
	}

    /**
     * The field takes focus on creation, both normally and in touch mode. It keeps text
     * top-aligned so the multi-line variant reads from the top.
     */
    private View newTextEditView(String text,final String type, Context context)
    {
        final EditText answerView = new EditText(context);
        answerView.setText(text);
        answerView.setTypeface(BrandingHandler.getFont());
        int tempSize = BrandingHandler.getEngagementBrandingFieldInt("surveys.text_field.font.size");
        if (tempSize>0)
        	answerView.setTextSize(TypedValue.COMPLEX_UNIT_SP, tempSize);
        String tempColor = BrandingHandler.getEngagementBrandingFieldStr("surveys.text_field.font.color");
		if (!ServiceHelper.isEmpty(tempColor))
            answerView.setTextColor(Color.parseColor(tempColor));
        String backgroundColor = BrandingHandler.getEngagementBrandingFieldStr("surveys.text_field.background.color");
		if (!ServiceHelper.isEmpty(backgroundColor))
            answerView.setBackgroundColor(Color.parseColor(backgroundColor));
        answerView.setFocusable(true);
        answerView.requestFocus();
        answerView.setFocusableInTouchMode(true);
        answerView.requestFocusFromTouch();
        answerView.setGravity(Gravity.TOP);
        // Validation "numeric" gives a number keyboard and "email" an email-address text keyboard.
        // Anything else, including null, gives plain text.
        if ("numeric".equals(type))
        {
            answerView.setInputType(InputType.TYPE_CLASS_NUMBER);
        }
        else if ("email".equals(type))
        {	
        	answerView.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
        }
    	else
    	{
    		answerView.setInputType(InputType.TYPE_CLASS_TEXT);
    	}
        answerView.addTextChangedListener(new TextWatcher()
        {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after)
            {
            }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count)
            {
            }
            @Override
            public void afterTextChanged(Editable editable)
            {			
                // Every edit copies the whole text into the question's last value and flags new
                // answers. Returning to this page, or sending the survey, therefore sees the
                // latest text with no separate save step.
                String lastValue = answerView.getText().toString();
                question.setLastValue(lastValue);
                survey.setNewAnswers(true);
            }
        });

        return answerView;
    }
	
	private View newTextBoxEditView(String text, String type, Context context)
	{
		// A text area is a text field with at least four lines.
		EditText answerView = (EditText)newTextEditView(text, type, context);
		answerView.setMinLines(4);
		
		return answerView;
	}
	
	/**
	 * One CheckBox per entry, stacked vertically, each pre-checked from its entry's state.
	 */
	private View newCheckboxView(Context context)
	{
		LinearLayout checkBoxOptionsView = new LinearLayout(context);
		checkBoxOptionsView.setOrientation(LinearLayout.VERTICAL);
		
		List<AnswerEntry> entries = question.getEntries();
		for (AnswerEntry entry : entries)
		{
			CheckBox cb = new CheckBox(context);
			cb.setText(entry.getLabel());
			cb.setTypeface(BrandingHandler.getFont());
			int tempSize = BrandingHandler.getEngagementBrandingFieldInt("surveys.list.font.size");
	        if (tempSize>0)
	        	cb.setTextSize(TypedValue.COMPLEX_UNIT_SP, tempSize);
	        String tempColor = BrandingHandler.getEngagementBrandingFieldStr("surveys.list.font.color");
			if (!ServiceHelper.isEmpty(tempColor))
				cb.setTextColor(Color.parseColor(tempColor));
			String backgroundColor = BrandingHandler.getEngagementBrandingFieldStr("surveys.list.background.color");
			if (!ServiceHelper.isEmpty(backgroundColor))
				cb.setBackgroundColor(Color.parseColor(backgroundColor));
			
			cb.setChecked(entry.isChecked());
			// The entry's order is captured and later used as its index into the entries list, so
			// orders must match list positions.
			final int position = entry.getOrder();
			cb.setOnCheckedChangeListener(new OnCheckedChangeListener()
			{
				@Override
				public void onCheckedChanged(CompoundButton arg0, boolean isChecked)
				{
					// Only a check updates selectedPos, so unchecking leaves it at the last
					// checked entry. updateLogicQuestions then shows or hides this entry's linked
					// questions to match its new state.
					AnswerEntry answerEntry = question.getEntries().get(position);
					if (answerEntry != null)
					{
						answerEntry.setChecked(isChecked);
						if (isChecked)
							question.setSelectedPos(position);
						survey.setNewAnswers(true);
						updateLogicQuestions(answerEntry);
					}
				}				
			});
			checkBoxOptionsView.addView(cb);
		}
		return checkBoxOptionsView;
	}
	
	private View newSpinnerView(Context context)
	{
		Spinner spinner = new Spinner(context);
		// Subclasses the adapter so that both the closed spinner and its drop-down rows use the
		// branding font.
		ArrayAdapter<String> spinnerArrayAdapter = new ArrayAdapter<String>(context, android.R.layout.simple_spinner_item)
		{
			public View getView(int position, View convertView, ViewGroup parent)
			{
				View v = super.getView(position, convertView, parent);
				((TextView) v).setTypeface(BrandingHandler.getFont());
				return v;
			}

			public View getDropDownView(int position, View convertView, ViewGroup parent)
			{
				View v = super.getDropDownView(position, convertView, parent);
				((TextView) v).setTypeface(BrandingHandler.getFont());
				return v;
			}
		};

		// The initial selection is the order of the last checked entry, or 0 when none is checked.
		int selectionPos = 0;
		List<AnswerEntry> entries = question.getEntries();
		for (AnswerEntry entry : entries)
		{
			spinnerArrayAdapter.add(entry.getLabel());
			if (entry.isChecked())
				selectionPos = entry.getOrder();
		}
		spinnerArrayAdapter
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spinner.setAdapter(spinnerArrayAdapter);
		spinner.setSelection(selectionPos);
		spinner.setOnItemSelectedListener(new OnItemSelectedListener()
		{

			@Override
			public void onItemSelected(AdapterView<?> arg0, View arg1,
					int position, long arg3)
			{
				// Comparing with the stored selectedPos makes a report of the already-selected
				// item a no-op.
				int oldPosition = question.getSelectedPos();
				if (oldPosition != position)
				{//new selection
					AnswerEntry newAnswerEntry = question.getEntries().get(
							position);
					if (newAnswerEntry != null)
					{
						// -1 means no earlier selection. When there was one, its entry is
						// unchecked and the questions it showed are hidden, with a recount only
						// when the new entry's update below will not do one.
						if (oldPosition >= 0)
						{
							AnswerEntry oldAnswerEntry = question.getEntries()
									.get(oldPosition);
							if (oldAnswerEntry != null)
							{
								oldAnswerEntry.setChecked(false);
								updateLogicQuestions(oldAnswerEntry, newAnswerEntry.getShowLogicId().size()==0);
							}
						}
						// The new entry is checked after the old one's logic update. Questions
						// linked to both entries therefore end up visible.
						newAnswerEntry.setChecked(true);
						question.setSelectedPos(position);
						survey.setNewAnswers(true);
						updateLogicQuestions(newAnswerEntry);
					}
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0)
			{
			}
		});

		return spinner;
    }
	
	private View newRadioButtonView(Context context)
	{
        // Buttons are stored by entry order, so each order must lie between 0 and the entry count
        // minus 1.
        RadioButton[] rb = new RadioButton[question.getEntries().size()];
       
        RadioGroup rg = new RadioGroup(context);
        rg.setOrientation(RadioGroup.VERTICAL);
        List<AnswerEntry> entries = question.getEntries();
        String backgroundColor = BrandingHandler.getEngagementBrandingFieldStr("surveys.list.background.color");
		if (!ServiceHelper.isEmpty(backgroundColor))
			rg.setBackgroundColor(Color.parseColor(backgroundColor));
		int fontSize = BrandingHandler.getEngagementBrandingFieldInt("surveys.list.font.size");
        String fontColor = BrandingHandler.getEngagementBrandingFieldStr("surveys.list.font.color");
        Typeface font = BrandingHandler.getFont();  
		for (AnswerEntry entry : entries)
		{
			final int position = entry.getOrder();
			rb[position] = new RadioButton(context);
			rb[position].setText(entry.getLabel());
			// The RadioGroup needs distinct ids to keep one button checked. When a button is
			// picked, the group unchecks the previous one, whose listener then clears its entry
			// and hides its logic questions.
			rb[position].setId(position);
			rb[position].setChecked(entry.isChecked());
			rb[position].setTypeface(font);
			// Here -1 marks an unset size. Other values, including 0, are applied.
			if (fontSize != -1)
				rb[position].setTextSize(TypedValue.COMPLEX_UNIT_SP, fontSize);
			if (!ServiceHelper.isEmpty(fontColor))
				rb[position].setTextColor(Color.parseColor(fontColor));
			rb[position].setOnCheckedChangeListener(new OnCheckedChangeListener()
			{
				@Override
				public void onCheckedChanged(CompoundButton arg0, boolean isChecked)
				{
					AnswerEntry answerEntry = question.getEntries().get(position);
					if (answerEntry != null)
					{
						answerEntry.setChecked(isChecked);
						if (isChecked)
							question.setSelectedPos(position);
						survey.setNewAnswers(true);
						updateLogicQuestions(answerEntry);
					}
				}				
			});
			rg.addView(rb[position]);
			// Keeps selectedPos in step with the pre-checked entry while building.
			if (entry.isChecked())
				question.setSelectedPos(position);
		}
		return rg;
    }

	private View newRatingBarView(Context context)
	{
		LinearLayout rating = new LinearLayout(context);
		rating.setOrientation(LinearLayout.VERTICAL);
		rating.setGravity(Gravity.CENTER_VERTICAL);
		final RatingBar ratingBar = new RatingBar(context,null,android.R.attr.ratingBarStyle);
		ratingBar.setStepSize(1);
		List<AnswerEntry> entries = question.getEntries();
		// When no selection is stored, the last checked entry supplies it and is written back to
		// the question.
		int selectionPos = question.getSelectedPos();
		if (selectionPos == -1)
		{
			for (AnswerEntry entry:entries)
			{
				if (entry.isChecked())
				{
					selectionPos = entry.getOrder();
					question.setSelectedPos(selectionPos);
				}
			}
		}
		// Entries run from best to worst: index 0 is five stars and index 4 is one star. A stored
		// position of 1 shows 4 stars, and no selection shows 0 stars.
		ratingBar.setRating(selectionPos>-1?5-selectionPos: 0);
		ratingBar.setNumStars(5);
		ratingBar.setMax(5);
		// Layer 2 of the RatingBar progress drawable draws filled stars and layer 0 draws empty
		// ones. Each layer is tinted over its own pixels.
		LayerDrawable stars = (LayerDrawable) ratingBar.getProgressDrawable();
		String tempColor = BrandingHandler.getEngagementBrandingFieldStr("surveys.stars.selected.background.color");
		if (!ServiceHelper.isEmpty(tempColor))
			stars.getDrawable(2).setColorFilter(Color.parseColor(tempColor), PorterDuff.Mode.SRC_ATOP);
		tempColor = BrandingHandler.getEngagementBrandingFieldStr("surveys.stars.unselected.background.color");
		if (!ServiceHelper.isEmpty(tempColor))
			stars.getDrawable(0).setColorFilter(Color.parseColor(tempColor), PorterDuff.Mode.SRC_ATOP);

		final TextView ratingVal = new TextView(context);
		if (selectionPos>-1)
		{
			AnswerEntry answerEntry = question.getEntries().get(selectionPos);
			if (answerEntry != null)
				ratingVal.setText(answerEntry.getLabel());
		}
		tempColor = BrandingHandler.getEngagementBrandingFieldStr("surveys.stars.font.color");
		if (!ServiceHelper.isEmpty(tempColor))
			ratingVal.setTextColor(Color.parseColor(tempColor));
		int tempSize = BrandingHandler.getEngagementBrandingFieldInt("surveys.stars.font.size");
        if (tempSize != -1)
        	ratingVal.setTextSize(TypedValue.COMPLEX_UNIT_SP, tempSize);
		ratingVal.setGravity(17);
		ratingBar.setOnRatingBarChangeListener(new OnRatingBarChangeListener()
		{

			@Override
			public void onRatingChanged(RatingBar ratingBar, float rating,
					boolean fromUser)
			{
				// Zero stars is not an accepted answer, so a drop to 0 is raised to one star,
				// which maps to entry 4.
				if (rating==0)
				{	
					ratingBar.setRating(1);
					rating = 1;
				}
				List<AnswerEntry> entries = question.getEntries();
				// A rating of r stars maps to entry 5 - r, e.g. 3 stars picks entry 2.
				AnswerEntry answerEntry = entries.get(Math.round(5-rating));
				if (answerEntry != null)
				{
					ratingVal.setText(answerEntry.getLabel());
					answerEntry.setChecked(true);
					// The previous entry is unchecked only if it differs, so choosing the same
					// rating again keeps it checked. This widget does not call
					// updateLogicQuestions.
					int oldSelected = question.getSelectedPos();
					if (oldSelected>-1 && oldSelected != answerEntry.getOrder())
					{
						AnswerEntry oldAnswerEntry = entries.get(oldSelected);
						if (oldAnswerEntry != null)
							oldAnswerEntry.setChecked(false);
					}
					question.setSelectedPos(answerEntry.getOrder());					
					survey.setNewAnswers(true);
				    if (LPMobileLog.isDebug())
						LPMobileLog.d("<RatingBar> selected rating is : "+rating+" the answer label is: "+answerEntry.getLabel());
				}
			}			
		});
		// Updates the label under the bar while the finger moves, before the rating is committed.
		// Returning false leaves the touch to the RatingBar. lastRating suppresses repeat updates
		// for one star count, and the range check skips a 0-star reading.
		ratingBar.setOnTouchListener(new OnTouchListener()
		{
			int lastRating = 0;
			@Override
			public boolean onTouch(View v, MotionEvent event)
			{
				int roundRating = Math.round(5-ratingBar.getRating());
				if (roundRating>-1 && roundRating<5 && lastRating!=roundRating)
				{
					lastRating = roundRating;
					AnswerEntry answerEntry = question.getEntries().get(roundRating);
					ratingVal.setText(answerEntry!=null?answerEntry.getLabel():"");
					if (LPMobileLog.isDebug())
						LPMobileLog.d("<RatingBar.onTouch> selected rating is : "+ratingBar.getRating()+" the event is: "+event.getAction());
				}
				return false;
			}			
		});
		rating.addView(ratingBar, new ViewGroup.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		rating.addView(ratingVal);
		rating.setGravity(Gravity.CENTER);
		return rating;
	}

	/**
	 * Shorthand that always asks the parent to recount pages.
	 */
	private void updateLogicQuestions(AnswerEntry answerEntry)
	{
		updateLogicQuestions(answerEntry,true);
	}

	private void updateLogicQuestions(AnswerEntry answerEntry,boolean shouldInvalidate)
	{
		// Entries with no show-logic ids change nothing. Otherwise each linked question's
		// visibility follows this entry's checked state. When asked, the parent gets the new page
		// count: survey size plus one for the header page, e.g. 4 questions give 5 pages.
		if (answerEntry.getShowLogicId().size()>0)
		{
			for (Integer qId:answerEntry.getShowLogicId())
			{
				survey.getQuestions().setQuestionVisibility(qId, answerEntry.isChecked());
			}
			if (shouldInvalidate)
				pageAction.updatePagerCounter(survey.getSize()+1);
		}
	}
	
	/**
	 * Implemented by the parent fragment hosting the pages. nextPage and previousPage move through
	 * the pager, and updatePagerCounter receives the total page count after logic questions are
	 * shown or hidden.
	 */
	public interface IOnSurveyCallback
	{
		void nextPage();
		void previousPage();
		void updatePagerCounter(int newCount);
	}

}
