/*
 * Wraps question-and-answer item data as card metadata tagged with the PIP_GRAPHQL_QUESTION_ANSWER
 * card type.
 */
package com.garbetor.graphpip.cards.qa

import com.garbetor.core.views.cards.base.CardMetaData
import com.garbetor.core.views.cards.base.CardType

class QuestionAnswerItem(questionAnswerItemData: QuestionAnswerItemData) : CardMetaData(
        CardType.PIP_GRAPHQL_QUESTION_ANSWER, questionAnswerItemData
)
