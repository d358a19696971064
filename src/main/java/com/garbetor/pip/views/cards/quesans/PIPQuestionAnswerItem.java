/*
 * Pairs the question-and-answer card type with its item data as card metadata.
 */
package com.garbetor.pip.views.cards.quesans;

import com.garbetor.core.views.cards.base.CardMetaData;
import com.garbetor.core.views.cards.base.CardType;

public class PIPQuestionAnswerItem extends CardMetaData {

	public PIPQuestionAnswerItem(PIPQuestionAnswerItemData questionAnswerItemData) {
        super(CardType.PIP_QUESTION_ANSWER, questionAnswerItemData);
    }

}
