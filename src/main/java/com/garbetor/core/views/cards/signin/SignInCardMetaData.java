/*
 * Pairs the SIGNIN card type with the given extra data, which goes to the superclass unchanged.
 */
package com.garbetor.core.views.cards.signin;

import com.garbetor.core.views.cards.base.CardMetaData;
import com.garbetor.core.views.cards.base.CardType;

public class SignInCardMetaData extends CardMetaData {

    public SignInCardMetaData(SignInCardExtraData signInCardExtraData) {

        super(CardType.SIGNIN, signInCardExtraData);
    }
}
