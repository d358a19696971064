/*
 * Wraps the Qualtrics singleton. initQualtrics sets up an intercept and stops retrying once one
 * setup has succeeded, and checkShouldShowSurvey asks whether a survey is due now. The state
 * persists in this object between calls, so setting up a different survey first needs
 * resetInitializationState.
 */
package com.garbetor.appfeedback.qualtrics

import android.content.Context
import android.content.Intent
import android.net.Uri
import com.qualtrics.digital.Qualtrics

/**
 * Sets up Qualtrics intercepts (surveys) by name and asks whether a survey is to be offered.
 * Setup is skipped while one has succeeded, until the state is reset.
 */
object QualtricsUtils {

    enum class QualtricsInitialization {
        INITIALIZATION_NOT_STARTED, INITIALIZATION_SUCCEEDED
    }

    /**
     * Only SUCCEEDED causes setup to be skipped; a failed setup leaves NOT_STARTED, so the next
     * call tries again.
     */
    private var initializationState = QualtricsInitialization.INITIALIZATION_NOT_STARTED
    private var lastSurveySuccessfullyInitialized: String? = null

    @JvmStatic
    fun resetInitializationState(state: QualtricsInitialization) {
        initializationState = state
    }

    @JvmStatic
    fun getLastSurveySuccessfullyInitialized(): String? = lastSurveySuccessfullyInitialized

    /**
     * Sets up the survey's intercept and reports to the callback; with no callback, the survey is
     * opened at once when Qualtrics offers it.
     */
    @JvmStatic
    fun initQualtrics(surveyName: String, context: Context, callback: ((Boolean, String) -> Unit)?) {
        // This holds for any name: after "A" succeeds, initQualtrics("B") reports true without
        // setting up B.
        if (initializationState == QualtricsInitialization.INITIALIZATION_SUCCEEDED) {
            callback?.invoke(true, "Already initialized")
            return
        }
        Qualtrics.instance().initialize(surveyName, context) { success, detail ->
            if (success) {
                initializationState = QualtricsInitialization.INITIALIZATION_SUCCEEDED
                lastSurveySuccessfullyInitialized = surveyName
            }
            when {
                // A given callback takes over completely, and the survey is then neither evaluated
                // nor opened here.
                callback != null -> callback(success, detail)
                success -> checkShouldShowSurvey({ show, surveyUrl ->
                    if (show) {
                        // NEW_TASK is needed because the context may not be an Activity, and
                        // starting an activity from any other context requires it.
                        context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(surveyUrl))
                                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
                    }
                }, surveyName)
            }
        }
    }

    /** Tells the callback whether the named survey is offered now, and its address. */
    @JvmStatic
    fun checkShouldShowSurvey(callback: (Boolean, String) -> Unit, eventName: String) {
        Qualtrics.instance().evaluate(eventName) { passed, surveyUrl -> callback(passed, surveyUrl) }
    }
}
