/*
 * Stand-in for the Play Core library's task (see review.ReviewManagerFactory): a task that has
 * already ended, with its result or as failed; a listener hears of it at once.
 */
package com.google.android.play.core.tasks;

public class Task<T> {

    /** Hears that a task ended. */
    public interface OnCompleteListener<T> {
        void onComplete(Task<T> task);
    }

    private final T result;
    private final boolean successful;

    public Task(T result, boolean successful) {
        this.result = result;
        this.successful = successful;
    }

    public boolean isSuccessful() {
        return successful;
    }

    public T getResult() {
        return result;
    }

    public Task<T> addOnCompleteListener(OnCompleteListener<T> listener) {
        // The listener runs at once on the calling thread here, but Play Core runs listeners on
        // the main thread.
        listener.onComplete(this);
        return this;
    }
}
