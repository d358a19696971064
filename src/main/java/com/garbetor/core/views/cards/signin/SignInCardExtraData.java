/*
 * Empty data holder for the sign-in card; it carries no fields.
 */
package com.garbetor.core.views.cards.signin;

import com.garbetor.core.views.cards.base.CardExtraData;

public class SignInCardExtraData implements CardExtraData  {
    public SignInCardExtraData() {
    }
}
