/*
 * An event that carries a list of Rv items together with the hash code of the screen that asked
 * for them. Both values are fixed when the event is built.
 */
package com.garbetor.home.events;

import com.garbetor.home.network.uds.response.Rv;

import java.util.List;

/**
 * The recently viewed products of the user data service, for the screen of the given hash code.
 */
public class UdsReceivedEvent {

    private final int hashcode;
    private final List<Rv> rvs;

    public UdsReceivedEvent(int hashcode, List<Rv> rvs) {
        this.hashcode = hashcode;
        this.rvs = rvs;
    }

    public int getHashcode() {
        return hashcode;
    }

    public List<Rv> getRvs() {
        return rvs;
    }
}
