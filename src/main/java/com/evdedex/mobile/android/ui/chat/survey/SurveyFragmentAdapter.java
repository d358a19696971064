/*
 * Supplies one SurveyPageFragment per pager page, giving each fragment the whole survey and its
 * own page position as arguments. The page count starts at the question count plus one, with page
 * 0 before the questions. setCount lets page fragments change the count within a fixed range.
 * Because getItemPosition always reports POSITION_NONE, every page is rebuilt after such a change.
 */
package com.evdedex.mobile.android.ui.chat.survey;

import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.evdedex.mobile.android.model.Survey;

public class SurveyFragmentAdapter extends FragmentStatePagerAdapter {

	Survey survey;
	public static final String PAGE_POSITION = "page_position";
	private int count;
	
	public SurveyFragmentAdapter(FragmentManager fm, Survey survey) {
		super(fm);
		this.survey = survey;
		// For example, a survey of size 3 gives 4 pages: position 0 plus one page per question.
		count = survey.getSize() + 1;
	}

	@Override
	public Fragment getItem(int position) {
		SurveyPageFragment questionFragment = new SurveyPageFragment();
		// When the survey or its questions are missing, the fragment is returned without
		// arguments.
		if(survey != null && survey.getQuestions() != null) {
			Bundle bundle = new Bundle();
			bundle.putSerializable(Survey.PRE_CHAT_SURVEY_PARAMS_NAME, survey);
			bundle.putInt(PAGE_POSITION, position);
			questionFragment.setArguments(bundle);
		}
		return questionFragment;
	}

	@Override
	public int getCount() {
		return count;
	}
	
	@Override
    public CharSequence getPageTitle(int position) {
		return "";
    }
	
	public void setCount(int count) {
		
		// For example, with getFullSize() of 5 the accepted counts are 1 to 6; a value of 0 or 7
		// is ignored and the pages are not refreshed.
		if(count > 0  && count <= survey.getQuestions().getFullSize() + 1) {
			this.count = count;
			notifyDataSetChanged();
		}
	}
	
	/**
	 * override the getItemPosition() method, and return POSITION_NONE in it,
	 * so every page will be refreshed
	 */
	@Override
	public int getItemPosition(Object object) {
		return POSITION_NONE;
	}

}
