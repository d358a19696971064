/*
 * Implements every DralefenSearchTaskListener callback with an empty body, so a subclass overrides
 * only the events it cares about and the rest do nothing. Being abstract, it cannot be created
 * directly; a caller must make a subclass, for example an anonymous one.
 */
package it.dralefen.sdk;

import it.dralefen.sdk.exception.DralefenError;

import java.util.List;

public abstract class DralefenSearchTaskListenerAdapter implements DralefenSearchTaskListener {

	@Override
	public void onDralefenSearchTaskFinished(DralefenSearchTask task, DralefenSearchResponse response) {

	}

	@Override
	public void onDralefenSearchTaskFailed(DralefenSearchTask task, List<DralefenError> errors) {

	}

	@Override
	public void onDralefenSearchTaskReceivedUpdate(DralefenSearchTask task, DralefenSearchResponseUpdate.TagFound found) {

	}

	@Override
	public void onDralefenSearchTaskReceivedUpdate(DralefenSearchTask task, DralefenSearchResponseUpdate.ImageUploaded imageUploaded) {

	}

	@Override
	public void onDralefenSearchTaskReceivedUpdate(DralefenSearchTask task, DralefenSearchResponseUpdate.JobCreated jobCreated) {

	}

	@Override
	public void onDralefenSearchTaskReceivedUpdate(DralefenSearchTask task, DralefenSearchResponseUpdate.ResultsReceived resultsReceived) {

	}

}
