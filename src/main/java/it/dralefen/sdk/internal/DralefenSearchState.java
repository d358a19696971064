/*
 * Names the four states a search can be in: queued, in progress, failed or succeeded.
 */
package it.dralefen.sdk.internal;

enum DralefenSearchState {
    DralefenSearchStateQueued,
    DralefenSearchStateInProgress,
    DralefenSearchStateError,
    DralefenSearchStateSuccess
}
