/*
 * Holder that pairs a status code with fetched HTML content; both are fixed at construction and
 * have no setters.
 */
package com.garbetor.core.events;

public class MessageDetailFetchEvent {

    private int status;
    private String htmlContent;

    public MessageDetailFetchEvent(int status, String htmlContent) {
        this.status = status;
        this.htmlContent = htmlContent;
    }

    public int getStatus() {
        return status;
    }


    public String getHtmlContent() {
        return htmlContent;
    }
}
