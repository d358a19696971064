/*
 * Event carrying a delivery store result, whether it came from the STH layout, and the hashCode of
 * the requester, so receivers can ignore responses meant for other instances. The constructor sets
 * all three fields, and each one can later be replaced through its setter.
 */
package com.garbetor.core.events;

import com.garbetor.product.network.response.pip.DeliveryStore;

public class BODFSCheckAvailabilityResponseEvent implements Event {

    private DeliveryStore bodfsStore;

    private boolean isFromSTHLayout;

    private int hashCode;

    public BODFSCheckAvailabilityResponseEvent(DeliveryStore store, boolean isSTHLayout, int hashCode){
	bodfsStore = store;
	this.isFromSTHLayout = isSTHLayout;
	this.hashCode = hashCode;
    }

    public DeliveryStore getBodfsStore() {
        return bodfsStore;
    }

    public void setBodfsStore(DeliveryStore bodfsStore) {
        this.bodfsStore = bodfsStore;
    }

    public boolean isFromSTHLayout() {
        return isFromSTHLayout;
    }

    public void setFromSTHLayout(boolean fromSTHLayout) {
        isFromSTHLayout = fromSTHLayout;
    }

    public int getHashCode() {
        return hashCode;
    }

    public void setHashCode(int hashCode) {
        this.hashCode = hashCode;
    }
}
