/*
 * An ArrayList of survey questions that shows only visible questions through get and size, while
 * storage keeps all of them. getFullSize returns the stored count. The visible count is cached,
 * and setQuestionVisibility or invalidate recomputes it.
 */
package com.evdedex.mobile.android.model;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

public class SurveyLogicQuestionList extends ArrayList<SurveyQuestion> {

    /**
     * null means the count must be rebuilt. Adding or removing elements, or calling setVisible on
     * a question directly, leaves the cache stale until invalidate is called.
     */
    Integer size = null;

    public SurveyLogicQuestionList() {
    }

    public SurveyLogicQuestionList(Collection<? extends SurveyQuestion> collection) {
        super(collection);

        // Fills the visible-count cache straight away.
        size();
    }

    // Returns the index-th visible question, or null if there is none.
    @Override
    public SurveyQuestion get(int index) {
        // Example: with visibility [visible, hidden, visible], get(1) returns the third stored
        // element and get(2) returns null; no IndexOutOfBoundsException is thrown.
        int relativeIndex = -1;
        Iterator<SurveyQuestion> iterator = iterator();
        SurveyQuestion surveyQuestion = null;
        while (iterator.hasNext()) {
            surveyQuestion = iterator.next();
            if (surveyQuestion.isVisible()) {
                relativeIndex++;
                if (index == relativeIndex) {
                    return surveyQuestion;
                }
            }
        }

        return null;
    }

    // Counts only visible questions; the result is cached until invalidate().
    @Override
    public int size() {
        if (size == null) {
            size = 0;

            for (SurveyQuestion question : this) {
                if (question.isVisible())
                    ++size;
            }
        }

        return size;
    }

    /**
     * Stops at the first question with a matching logic id and recounts only when one is found.
     */
    public void setQuestionVisibility(int logicId, boolean visibility) {
        for (SurveyQuestion q : this) {
            if (q.getLogicId() == logicId) {
                q.setVisible(visibility);
                invalidate();
                break;
            }
        }
    }

    public int getFullSize() {
        return super.size();
    }

    public void invalidate(){
        size = null;
        // Recounts right away rather than waiting for the next size call.
        size();
    }
}
