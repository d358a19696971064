/*
 * A chat survey form with an id, a type, a header and a question list that can hide questions
 * governed by logic. A page position tracks navigation through the visible questions. Whether any
 * mandatory question exists is computed on first request and cached. A separate flag records
 * whether new answers are pending.
 */
package com.evdedex.mobile.android.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Survey is a chat survey form (pre-chat, offline or post-chat).
 */
public class Survey implements Serializable {
    private static final long serialVersionUID = 0;
    public static String PRE_CHAT_SURVEY_PARAMS_NAME = "pre_chat_survey_param";

    int id;
    SurveyTypes type;
    String header;
    /**
     * 0 means no current question; position n selects visible question n-1.
     */
    private int pagePosition = 0;
    /**
     * null means not yet computed. After the first call to isIncludeMandatoryQ the value is kept,
     * and setQuestionsInOrder does not reset it.
     */
    private Boolean includeMandatoryQ = null;
    private SurveyLogicQuestionList questions = new SurveyLogicQuestionList();
    private boolean newAnswers = false;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public SurveyTypes getType() {
        return type;
    }

    public void setType(SurveyTypes type) {
        this.type = type;
    }

    public String getHeader() {
        return header;
    }

    public void setHeader(String header) {
        this.header = header;
    }

    public SurveyLogicQuestionList getQuestions() {
        return questions;
    }

    /**
     * Sorts the questions and hides those whose logic id is in generalLogicQList.
     */
    public void setQuestionsInOrder(List<SurveyQuestion> questions, ArrayList<Integer> generalLogicQList) {
        // Sort questions by their natural order

        Collections.sort(questions);
        this.questions = new SurveyLogicQuestionList(questions);
        // Only the first question with each logic id is hidden; ids with no matching question are
        // ignored.
        for (Integer qLogicId : generalLogicQList) {
            this.questions.setQuestionVisibility(qLogicId, false);
        }
    }

    public int getSize() {
        // Counts only visible questions, so it can be smaller than the number passed to
        // setQuestionsInOrder.
        return questions.size();
    }

    public int getPagePosition() {
        return pagePosition;
    }

    public void setPagePosition(int pagePosition) {
        this.pagePosition = pagePosition;
    }

    public boolean isIncludeMandatoryQ() {
        if (includeMandatoryQ == null) {
            includeMandatoryQ = false;
            // Iteration goes over the stored questions, hidden ones included, so a hidden
            // mandatory question still counts.
            for (SurveyQuestion q : questions) {
                if (q.isMandatory()) {
                    includeMandatoryQ = true;
                    break;
                }
            }
        }

        return includeMandatoryQ;
    }

    public SurveyQuestion getCurrentQuestion() {
        // Example: pagePosition 3 calls get(2) and returns the third visible question. Positions
        // past the visible count also yield null.
        return pagePosition > 0 ? questions.get(pagePosition - 1) : null;
    }

    public boolean isNewAnswers() {
        return newAnswers;
    }

    public void setNewAnswers(boolean newAnswers) {
        this.newAnswers = newAnswers;
    }

    //region *** SurveyTypes Enum ***

    public enum SurveyTypes {
        PRECHAT, OFFLINE, POSTCHAT
    }

    //endregion *** SurveyTypes Enum ***
}
