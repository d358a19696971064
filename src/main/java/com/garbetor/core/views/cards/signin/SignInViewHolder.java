/*
 * Wraps a new SignInCard in the base view holder and narrows incoming bind data to the sign-in
 * data type before passing it on.
 */
package com.garbetor.core.views.cards.signin;

import android.content.Context;

import com.garbetor.core.views.cards.base.CardBaseViewHolder;
import com.garbetor.core.views.cards.base.CardExtraData;

public class SignInViewHolder extends CardBaseViewHolder<SignInCard>{

    public SignInViewHolder(Context context) {
        super(new SignInCard(context));
    }

    @Override
    public void bindData(CardExtraData data) {
        // Data of any other type, or null, becomes null before it reaches the card.
        SignInCardExtraData item = (data instanceof SignInCardExtraData)?(SignInCardExtraData)data:null;
        getBaseView().bindData(item);
    }
}
