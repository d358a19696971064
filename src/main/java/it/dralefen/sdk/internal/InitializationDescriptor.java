/*
 * Analytics descriptors for startup events under the Initialization category. The constructor is
 * private, so instances come only from the three factories, and none of them declare attributes.
 */
package it.dralefen.sdk.internal;

import it.dralefen.sdk.internal.analytics.BaseEventDescriptor;

public class InitializationDescriptor extends BaseEventDescriptor {
    private static final String CATEGORY = "Initialization";

    /**
     * Public so code elsewhere can match on these action names; the initialize-success action has
     * no matching constant.
     */
    public static final String ACTION_DRALEFEN_CAMERA_LAUNCH = "Dralefen Camera Launch";
    public static final String ACTION_APP_LAUNCH = "App Launch - success";

    private InitializationDescriptor(String action, String... attrs) {
        super(action, attrs);
    }

    public static InitializationDescriptor initializeSuccess() {
        return new InitializationDescriptor("Dralefen Initialize - success");
    }

    public static InitializationDescriptor appLaunch() {
        return new InitializationDescriptor(ACTION_APP_LAUNCH);
    }

    public static InitializationDescriptor dralefenCameraLaunch() {
        return new InitializationDescriptor(ACTION_DRALEFEN_CAMERA_LAUNCH);
    }

    @Override
    public String getCategory() {
        return CATEGORY;
    }
}
