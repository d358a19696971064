/*
 * Builds the body that getCertonaProductsReponse posts. The caller fills it field by field through
 * the setters, and Retrofit's converter then turns it into the request content. There are no
 * getters, so nothing else reads these values. Any field left unset stays null.
 */
package com.garbetor.home.network.certona.productrecommendation.response;

/**
 * The recommendation service's request: who asks (customer, device tracking and session ids), for
 * which store and scheme, and how many products at most.
 */
public class ProductRecommendationBody {

    private String customerId;
    private String appId;
    private String sessionId;
    private String trackingId;
    private String storeId;
    private String certonaSchema;
    /** At most this many products ("10"); none: the scheme's all. */
    private String maxProducts;

    public void setCustomerId(String customerId) {
        this.customerId = customerId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public void setTrackingId(String trackingId) {
        this.trackingId = trackingId;
    }

    public void setStoreId(String storeId) {
        this.storeId = storeId;
    }

    public void setCertonaSchema(String certonaSchema) {
        this.certonaSchema = certonaSchema;
    }

    /**
     * Text like the other fields, so pass a count's string form.
     */
    public void setMaxProducts(String maxProducts) {
        this.maxProducts = maxProducts;
    }
}
