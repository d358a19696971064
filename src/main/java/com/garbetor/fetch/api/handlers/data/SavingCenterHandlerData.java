/*
 * Asks for a savings center page, picked by the enum value or, for CUSTOM, by a caller-given page
 * name.
 */
package com.garbetor.fetch.api.handlers.data;

import java.util.HashMap;
import java.util.Map;

/** The savings center's pages: its savings, the gift center, or a content page by name. */
public class SavingCenterHandlerData extends FetchHandlerData {

    public enum SavingCenterContent {
        SAVINGS, GIFT, CUSTOM
    }

    private final SavingCenterContent content;
    private final String contentName;

    /**
     * Leaves contentName null, which the page parameter uses only for CUSTOM.
     */
    public SavingCenterHandlerData(SavingCenterContent content) {
        this(content, null);
    }

    public SavingCenterHandlerData(SavingCenterContent content, String contentName) {
        this.content = content;
        this.contentName = contentName;
    }

    @Override
    public String getContentType() {
        return "savingscenter";
    }

    @Override
    public Map<String, String> getParameters() {
        Map<String, String> parameters = new HashMap<>();
        // Non-custom values become their lowercase names, e.g. GIFT gives page "gift"; CUSTOM
        // sends contentName as given.
        parameters.put("page", content == SavingCenterContent.CUSTOM ? contentName : content.name().toLowerCase());
        return parameters;
    }
}
