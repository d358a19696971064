/*
 * Holds the search and item identifiers for one feedback screen, creates the fragment that shows
 * it, and turns the fragment's events into actions. Launch reports a screen-viewed analytics
 * event, close tells every observer to remove the fragment, and submit starts a background post of
 * the rating and at once tells observers to remove the fragment. When the post finishes, a failure
 * sends observers a retry command carrying the score, and a success reports a feedback-submitted
 * event with the item id and rating. The network client is set by the injector in the constructor,
 * and observers are notified while holding the lock on the observers collection.
 */
package it.dralefen.sdk.internal;

import android.graphics.Bitmap;
import android.os.AsyncTask;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import it.dralefen.sdk.internal.analytics.EventReporter;
import it.dralefen.sdk.internal.di.DralefenInject;

import java.util.HashMap;
import java.util.Map;

class DralefenUserFeedbackViewModel extends DralefenOverlayViewModel<Fragment> {

    private final Bitmap searchPhoto;
    private final int position;
    private final String datasetId;
    private final String imageId;
    private final String jobId;
    private final String itemId;
    private final String itemImageUrl;
    private final String operation;

    /**
     * Latest submission; a new submit cancels the previous one if it is still running.
     */
    private SubmissionTask submissionTask;

    /**
     * Set by the injector in the constructor; SubmissionTask calls it without a null check.
     */
    @DralefenInject
    public DralefenUserFeedbackNetworkClient networkClient;

    DralefenUserFeedbackViewModel(
            @NonNull Bitmap searchPhoto,
            int position,
            @NonNull String datasetId,
            @NonNull String imageId,
            @NonNull String jobId,
            @NonNull String itemId,
            @NonNull String itemImageUrl,
            @NonNull String operation,
            @NonNull DralefenContext dralefenContext) {

        this.searchPhoto = searchPhoto;
        this.position = position;
        this.datasetId = datasetId;
        this.imageId = imageId;
        this.jobId = jobId;
        this.itemId = itemId;
        this.itemImageUrl = itemImageUrl;
        this.operation = operation;
        // Must run before any submit, since the background post reads networkClient.
        dralefenContext.getInjector().inject(this);
    }

    // region DralefenOverlayViewModel

    @Override
    int getType() {
        return 1;
    }

    @Override
    void dispatchEvent(@NonNull DralefenOverlayViewModelEvent event) {
        switch (event.getName()) {
            case DralefenUserFeedbackViewModelEvent.USER_FEEDBACK_LAUNCH:
                trackFeedbackScreenViewed();
                break;
            case DralefenUserFeedbackViewModelEvent.USER_FEEDBACK_SUBMIT:
                handleSubmit(event);
                break;
            case DralefenUserFeedbackViewModelEvent.USER_FEEDBACK_CLOSE:
                removeFragment();
                break;
            // Event names other than the three above are ignored.
            default:
                break;
        }
    }

    @Nullable
    @Override
    Fragment getContent() {
        // Each call builds a new fragment wired to this view model, carrying the item image URL,
        // the search photo and this view model.
        DralefenUserFeedbackFragment fragment = DralefenUserFeedbackFragment.newInstance(itemImageUrl);
        fragment.setSearchPhoto(searchPhoto);
        fragment.setViewModel(this);
        return fragment;
    }

    // endregion

    // region Actions

    private void handleSubmit(@NonNull DralefenOverlayViewModelEvent event) {
        // A cancelled AsyncTask does not run onPostExecute, so only the latest submission can
        // trigger a retry command or a submitted event.
        if (submissionTask != null && !submissionTask.isCancelled()) {
            submissionTask.cancel(true);
        }

        // createSubmit always stores an Integer under this key, which the cast unboxes to int.
        final int score = (int) event.getParameters().get(DralefenUserFeedbackViewModelEvent.USER_FEEDBACK_PAYLOAD_SCORE);
        submissionTask = new SubmissionTask(score);
        submissionTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

        // Removal is requested without waiting for the post, so the screen closes even if the post
        // later fails and a retry command follows.
        DralefenUserFeedbackViewModelCommand command = DralefenUserFeedbackViewModelCommand.createRemoveFragment(true);
        synchronized (observers) {
            for (DralefenOverlayViewModelObserver observer : observers) {
                observer.onUpdate(this, command);
            }
        }
    }

    private void removeFragment() {
        DralefenUserFeedbackViewModelCommand command = DralefenUserFeedbackViewModelCommand.createRemoveFragment(true);
        synchronized (observers) {
            for (DralefenOverlayViewModelObserver observer : observers) {
                observer.onUpdate(this, command);
            }
        }
    }

    // endregion

    private void trackFeedbackScreenViewed() {
        EventReporter eventReporter = SharedInstanceManager.getInstance().getEventReporter();
        eventReporter.track(FeedbackLoopDescriptor.feedbackScreenViewed());
    }

    /**
     * Runs the rating post off the main thread; AsyncTask delivers the result to onPostExecute on
     * the main thread.
     */
    private class SubmissionTask extends AsyncTask<Void, Void, Boolean> {

        private final int score;

        private SubmissionTask(int score) {
            this.score = score;
        }

        // region AsyncTask

        @Override
        protected Boolean doInBackground(Void... voids) {
            // postRating catches its own exceptions, so a failure comes back as its boolean result
            // rather than being thrown.
            return networkClient.postRating(
                    datasetId,
                    imageId,
                    jobId,
                    itemImageUrl,
                    operation,
                    position,
                    score);
        }

        @Override
        protected void onPostExecute(Boolean success) {
            // doInBackground returns postRating's primitive result boxed, so success is never null
            // here.
            if (!success) {
                DralefenUserFeedbackViewModelCommand command = DralefenUserFeedbackViewModelCommand.createDisplayRetry(score);
                synchronized (observers) {
                    for (DralefenOverlayViewModelObserver observer : observers) {
                        observer.onUpdate(DralefenUserFeedbackViewModel.this, command);
                    }
                }
            } else {
                // On success the analytics event carries the job id plus the item id and rating as
                // extra parameters.
                Map<String, Object> extraParams = new HashMap<>();
                extraParams.put("item_id", itemId);
                extraParams.put("rating", score);
                EventReporter eventReporter = SharedInstanceManager.getInstance().getEventReporter();
                eventReporter.track(FeedbackLoopDescriptor.feedbackSubmitted(), jobId, extraParams);
            }
        }

        // endregion
    }
}
