/*
 * Builds the three events the feedback fragment sends to its view model: launch, close and submit.
 * Only submit has parameters, a one-entry map holding the rating as an Integer; launch and close
 * pass null parameters through the one-argument constructor.
 */
package it.dralefen.sdk.internal;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.HashMap;
import java.util.Map;

class DralefenUserFeedbackViewModelEvent extends DralefenOverlayViewModelEvent {

    /**
     * handleSubmit in the view model reads the value under this key and casts it to int.
     */
    static final String USER_FEEDBACK_PAYLOAD_SCORE = "user_feedback.payload.score";

    static final String USER_FEEDBACK_SUBMIT = "user_feedback.submit";
    static final String USER_FEEDBACK_CLOSE = "user_feedback.close";
    static final String USER_FEEDBACK_LAUNCH = "user_feedback.launch";

    private DralefenUserFeedbackViewModelEvent(@NonNull String name, @Nullable Map<String, Object> parameters) {
        super(name, parameters);
    }

    static DralefenUserFeedbackViewModelEvent createSubmit(int score) {
        Map<String, Object> parameters = new HashMap<>();
        parameters.put(USER_FEEDBACK_PAYLOAD_SCORE, score);
        return new DralefenUserFeedbackViewModelEvent(USER_FEEDBACK_SUBMIT, parameters);
    }

    static DralefenUserFeedbackViewModelEvent createClose() {
        return new DralefenUserFeedbackViewModelEvent(USER_FEEDBACK_CLOSE);
    }

    static DralefenUserFeedbackViewModelEvent createLaunch() {
        return new DralefenUserFeedbackViewModelEvent(USER_FEEDBACK_LAUNCH);
    }

    private DralefenUserFeedbackViewModelEvent(@NonNull String name) {
        this(name, null);
    }
}
