/*
 * Pairs a parse-success flag with a SpecialEventPodResponsePojo, both set only by the constructor
 * and read through getters that report each call to Meldelio.evaluateEvent before returning the
 * stored value.
 */
package com.garbetor.localads.network.response.specialpod;

import com.meldelio.Meldelio;

public class SpecialEventResponseRecieved {

    private boolean isResponseParsedSuccessfully = false;
    private SpecialEventPodResponsePojo response;

    public SpecialEventResponseRecieved(boolean isResponseParsed, SpecialEventPodResponsePojo response) {
        this.isResponseParsedSuccessfully = isResponseParsed;
        this.response = response;
    }

    public boolean isResponseParsed() {
        Meldelio.evaluateEvent(this, "isResponseParsed", null);
        return isResponseParsedSuccessfully;
    }

    public SpecialEventPodResponsePojo getResponse() {
        Meldelio.evaluateEvent(this, "getResponse", null);
        return response;
    }
}
