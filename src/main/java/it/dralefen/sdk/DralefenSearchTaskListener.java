/*
 * Declares the callbacks a single search task reports to: one for a finished response, one for a
 * list of errors, and four overloads of the update callback told apart by the
 * DralefenSearchResponseUpdate type passed.
 */
package it.dralefen.sdk;

import it.dralefen.sdk.exception.DralefenError;

import java.util.List;

public interface DralefenSearchTaskListener {

	void onDralefenSearchTaskFinished(DralefenSearchTask task, DralefenSearchResponse response);

	void onDralefenSearchTaskFailed(DralefenSearchTask task, List<DralefenError> errors);

	void onDralefenSearchTaskReceivedUpdate(DralefenSearchTask task, DralefenSearchResponseUpdate.TagFound found);

	void onDralefenSearchTaskReceivedUpdate(DralefenSearchTask task, DralefenSearchResponseUpdate.ImageUploaded imageUploaded);

	void onDralefenSearchTaskReceivedUpdate(DralefenSearchTask task, DralefenSearchResponseUpdate.JobCreated jobCreated);

	void onDralefenSearchTaskReceivedUpdate(DralefenSearchTask task, DralefenSearchResponseUpdate.ResultsReceived resultsReceived);

}
