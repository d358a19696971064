/*
 * Shows up to two of a product's questions, each with its top answer, in fixed slots of the card
 * layout, and opens a question's detail screen when its slot is tapped. prepareOptions asks for at
 * most two questions with one answer each, sorts answers by positive feedback, and hides the
 * container until data arrives. processData pairs each returned question with its answer from the
 * response's included answers, then fills the slots from that list.
 */
package com.garbetor.pip.views.cards.quesans;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garbetor.R;
import com.garbetor.constants.BVConstants;
import com.garbetor.core.events.BVAnswersReceivedEvent;
import com.garbetor.product.activities.QuestionDetailActivity;
import com.garbetor.product.review.network.response.v2.DataApiResponse;
import com.garbetor.product.review.network.response.v2.Result;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class PIPQuestionAnswerCard extends PIPQuestionAnswerMinCard {

	/**
	 * One question paired with its first matching answer, ready for display; questionData keeps
	 * the full question result for the detail screen.
	 */
	class QADataObject {
		String question;
		String questionId;
		String questionDateAndName;
		String answer;
		Result questionData;
	}
	
	/**
	 * Also sets the size of the slot array in processData, which fills indices 0 and 1 by hand, so
	 * it must stay at least 2.
	 */
	private static final int NUMBER_OF_QUESTIONS_TO_BE_SHOWN = 2;
	private static final int NUMBER_OF_ANSWERS_TO_BE_SHOWN = 1;
	
	private LinearLayout qaContainer;
	
	public PIPQuestionAnswerCard(Context context) {
		super(context);
	}

	public PIPQuestionAnswerCard(Context context, AttributeSet attrs) {
		super(context,attrs);
	}

	public PIPQuestionAnswerCard(Context context, AttributeSet attrs, int defStyle) {
		super(context,attrs,defStyle);
	}

	@Override
	protected void onInit() {
		super.onInit();
		qaContainer = (LinearLayout) findViewById(R.id.qa_container);
	}
	
	@Override
	public int getCardLayoutId() {
		return R.layout.card_pip_question_answer_full;
	}

	@Override
	protected Map<String, String> prepareOptions(String productId) {
		Map<String, String> opts = new HashMap<String, String>();
        opts.put("apiVersion", "5.4");
        opts.put("passkey", BVConstants.BAZAARVOICE_API_PASSKEY_VALUE);
        opts.put("filter", "ProductId:" + productId);
        // Including answers puts them in the response's includes section, which is where
        // getAnswers reads them.
        opts.put("include", "Products,Answers");
        opts.put("limit", String.valueOf(NUMBER_OF_QUESTIONS_TO_BE_SHOWN));
		opts.put("limit_answers", String.valueOf(NUMBER_OF_ANSWERS_TO_BE_SHOWN));
		opts.put("stats", "Answers");
		opts.put("sort", BVConstants.BAZAARVOICE_API_QUESTIONS_SORT_KEY_VALUE);
		opts.put("sort_answers", "TotalPositiveFeedbackCount:desc");
        // The container stays hidden until processData finds at least one question with an answer,
        // so an empty or failed result leaves nothing visible.
        setViewVisible(qaContainer, false);
		return opts;
	}

	@Override
	protected void processData(BVAnswersReceivedEvent event) {
		super.processData(event);
		// Nothing is shown when the reported total is 0, which includes the case where it was not
		// a number.
		if(totalResultsFromApi > 0) {
			List<QADataObject> qaList = getQASummaryList(event.getResponse());
			if(!qaList.isEmpty()) {
				View[] qaViews = new View[NUMBER_OF_QUESTIONS_TO_BE_SHOWN];
				qaViews[0] = qaContainer.findViewById(R.id.question_answer_1);
				qaViews[1] = qaContainer.findViewById(R.id.question_answer_2);
				// Example: one matched question gives limit 1, so only the first slot is filled,
				// and the second slot and its divider are hidden below.
				int limit = Math.min(NUMBER_OF_QUESTIONS_TO_BE_SHOWN, qaList.size());
		        for(int i=0;i<limit;i++) {
		        	View qaView = qaViews[i];
		        	if(qaView != null) {
		        		setViewVisible(qaView, true);
		        		// The listener reads the QADataObject from the view's tag at click time,
		        		// so it sends whatever tag is set just after it.
		        		qaView.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								Intent intent = new Intent(activity, QuestionDetailActivity.class);
		                        QADataObject qaData = (QADataObject) v.getTag();
	                            intent.putExtra("INTENT_EXTRAS_QUESTION_ID", qaData.questionId);
	                            intent.putExtra("INTENT_EXTRAS_PRODUCT_ID", data.getProductId());
	                            intent.putExtra("PIP_BASIC_DATA",data.getBasicInfo());
	                            intent.putExtra("INTENT_EXTRAS_QUESTION_DATA", qaData.questionData);
	                            activity.startActivity(intent);
	                            activity.overridePendingTransition(R.anim.home_anin_in, R.anim.slide_to_left);
							}
						});
		        		qaView.setTag(qaList.get(i));
		        		TextView question = (TextView) qaView.findViewById(R.id.textQuestion);
		        		TextView questionDetails = (TextView) qaView.findViewById(R.id.textQuestionBy);
		        		TextView answer = (TextView) qaView.findViewById(R.id.textAnswer);
		        		question.setText(qaList.get(i).question);
		        		questionDetails.setText(qaList.get(i).questionDateAndName);
		        		answer.setText(qaList.get(i).answer);
		        	}
		        }
		        if(qaList.size() < NUMBER_OF_QUESTIONS_TO_BE_SHOWN) {
		        	if(qaViews[1] != null) {
		        		setViewVisible(qaViews[1], false);
		        	}
		        	View divider = qaContainer.findViewById(R.id.divider_question_2);
		        	if(divider != null) {
		        		setViewVisible(divider, false);
		        	}
		        }
				setViewVisible(qaContainer, true);
			}
		}
	}

	private List<Result> getAnswers(DataApiResponse response) {
		List<Result> answersList = null;
		// A missing level anywhere in the response yields null, which getQASummaryList treats as
		// no data.
		if(response != null && response.getIncludes()!=null && response.getIncludes().getAnswers() != null) {
			answersList = response.getIncludes().getAnswers().getListOfAnswers();
		} 
		return answersList;
	}
	
	private List<Result> getQuestions(DataApiResponse response) {
		List<Result> questionsList = null;
		if(response != null && response.getResults()!= null) {
			questionsList = response.getResults().getListOfQuestions();
		}
		return questionsList;
	}
	
	private String getDataAndNameText(String dateString, String name) {
		String finalString = "";
		try {
			// Converts the submission time, an ISO-style timestamp with a numeric zone offset, to
			// month/day/year followed by " by " and the nickname; a ParseException leaves the
			// result as an empty string.
			SimpleDateFormat formatter1 = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ",Locale.US);
			Date originalDate = formatter1.parse(dateString);
			SimpleDateFormat formatter2 = new SimpleDateFormat("MM/dd/yyyy",Locale.US);
			finalString = formatter2.format(originalDate) + " by " + name;
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return finalString;
	}
	
	private List<QADataObject> getQASummaryList(DataApiResponse response) {
		List<QADataObject> list = new ArrayList<QADataObject>();
		List<Result> questions = getQuestions(response);
		List<Result> answers = getAnswers(response);
		// Without both lists no pairs can be made, so an empty list is returned and processData
		// shows nothing.
		if(questions == null || answers == null) {
			return list;
		}
		for(Result question: questions) {
			for(Result answer: answers) {
				// Answers are matched to a question by id, ignoring case, and the break keeps only
				// the first match. A question with no match is left out, so questions A and B with
				// answers only for B give a one-item list.
				if(answer.getQuestionId()!=null && answer.getQuestionId().equalsIgnoreCase(question.getId())) {
					QADataObject qaData = new QADataObject();
					qaData.questionId = answer.getQuestionId();
					qaData.question = question.getQuestionSummary();
					qaData.questionDateAndName = getDataAndNameText(question.getSubmissionTime(), question.getUserNickname());
					qaData.answer = answer.getAnswerText();
					qaData.questionData = question;
					list.add(qaData);
					break;
				}
			}
		}
		return list;
	}
}
