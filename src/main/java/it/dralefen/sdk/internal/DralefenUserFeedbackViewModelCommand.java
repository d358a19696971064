/*
 * Builds the two commands the feedback view model sends to its observers, each with a one-entry
 * payload: remove-fragment carries a should-animate flag and display-retry carries the submitted
 * score. Names and payload keys are package-visible constants so observers can match on them.
 */
package it.dralefen.sdk.internal;

import java.util.HashMap;
import java.util.Map;

class DralefenUserFeedbackViewModelCommand extends DralefenOverlayViewModelCommand {

    static final String USER_FEEDBACK_COMMAND_DISPLAY_RETRY = "user_feedback.display_retry";
    static final String USER_FEEDBACK_COMMAND_REMOVE_FRAGMENT = "user_feedback.remove_fragment";

    /**
     * This key is the same string as the score key in DralefenUserFeedbackViewModelEvent, so a score
     * reads the same way from either map.
     */
    static final String USER_FEEDBACK_PAYLOAD_SCORE = "user_feedback.payload.score";
    /**
     * Stored as a boxed Boolean by createRemoveFragment.
     */
    static final String USER_FEEDBACK_PAYLOAD_SHOULD_ANIMATE = "user_feedback.payload.should_animate";

    private DralefenUserFeedbackViewModelCommand(String name, Map<String, Object> parameters) {
        super(name, parameters);
    }

    /**
     * The view model's close and submit paths both call this with true.
     */
    static DralefenUserFeedbackViewModelCommand createRemoveFragment(boolean shouldAnimate) {
        Map<String, Object> payload = new HashMap<>();
        payload.put(USER_FEEDBACK_PAYLOAD_SHOULD_ANIMATE, shouldAnimate);
        return new DralefenUserFeedbackViewModelCommand(DralefenUserFeedbackViewModelCommand.USER_FEEDBACK_COMMAND_REMOVE_FRAGMENT, payload);
    }

    /**
     * Sent by the view model only after a failed post; the score is stored as a boxed Integer.
     */
    static DralefenUserFeedbackViewModelCommand createDisplayRetry(int score) {
        Map<String, Object> payload = new HashMap<>();
        payload.put(USER_FEEDBACK_PAYLOAD_SCORE, score);
        return new DralefenUserFeedbackViewModelCommand(DralefenUserFeedbackViewModelCommand.USER_FEEDBACK_COMMAND_DISPLAY_RETRY, payload);
    }
}
