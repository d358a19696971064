/*
 * A single mutable flag with a getter and setter; it reads false until set.
 */
package com.garbetor.product.network.response;

/** Whether the product page offers live chat about its product. */
public class LiveChat {
    private boolean liveChatEnabled;

    public boolean isLiveChatEnabled() {
        return liveChatEnabled;
    }

    public void setLiveChatEnabled(boolean liveChatEnabled) {
        this.liveChatEnabled = liveChatEnabled;
    }
}
