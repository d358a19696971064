/*
 * Recycler view holder that owns a newly built PIPQuestionAnswerCard and hands each bound item to
 * it.
 */
package com.garbetor.pip.views.cards.quesans;

import android.content.Context;

import com.garbetor.core.views.cards.base.CardBaseViewHolder;
import com.garbetor.core.views.cards.base.CardExtraData;

public class PIPQuestionAnswerViewHolder extends CardBaseViewHolder<PIPQuestionAnswerCard> {

    public PIPQuestionAnswerViewHolder(Context context) {
        super(new PIPQuestionAnswerCard(context));
    }

    @Override
    public void bindData(CardExtraData data) {
        PIPQuestionAnswerItemData castData = null;

        // Data of any other type, or null, reaches the card as null rather than failing the cast.
        if(data instanceof PIPQuestionAnswerItemData) {
            castData = (PIPQuestionAnswerItemData) data;
        }

        getBaseView().bindData(castData);
    }
}
