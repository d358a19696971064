package it.dralefen.sdk;

import android.content.Context;
import android.hardware.Camera;

import it.dralefen.sdk.exception.lens.DralefenLensException;
import it.dralefen.sdk.exception.session.DralefenInvalidSessionException;

import java.util.Set;

/**
 * Defines methods and properties used to create and check the status of Search Tasks.
 *
 */
public interface DralefenSession {

    /**
     * Adds a listener which receives updates when search tasks in this session begin and end. May be called more than once with different listener objects to have multiple listeners be notified.
     *
     * @param listener an object conforming to the {@link DralefenSessionListener} interface that responds to search task start and end events.
     */
    void addListener(DralefenSessionListener listener);

    /**
     * Creates a Search Task Object for the given request, and assigns a Task ID tag useful for matching the correct responses when multiple tasks are run asynchronously. Provides updates on the status of each search task through the listener.
     *
     * @param searchRequest the search to be performed.
     * @param taskTag       the task ID tag for this search (sent back with search results).
     * @param listener      the object conforming to {@link DralefenSearchTaskListener} which responds to events from this task execution.
     * @return the newly created task object.
     * @throws DralefenInvalidSessionException if the session is not valid.
     */
    DralefenSearchTask startSearchTask(DralefenSearchRequest searchRequest, String taskTag, DralefenSearchTaskListener listener)
            throws DralefenInvalidSessionException;

    /**
     * Returns the default Search Parameters of this session.
     *
     * @return the default search parameters.
     */
    DralefenSearchParameters getDefaultSearchParameters();

    /**
     * Sets the default Search Parameters for your Search.
     *
     * @param searchParameters the default search parameters.
     */
    void setDefaultSearchParameters(DralefenSearchParameters searchParameters);

    /**
     * Gets the search task with the given identifier.
     *
     * @param taskId the task identifier associated with the task.
     * @return a {@link DralefenSearchTask} object with the corresponding search task.
     */
    DralefenSearchTask getSearchTaskById(String taskId);

    /**
     * Gets a set of all in-flight search tasks for this session.
     *
     * @return a {@link java.util.Set} of DralefenSearchTask objects for the in-flight search tasks.
     */
    Set<DralefenSearchTask> getSearchTasks();

    /**
     * Cancel pending and in-flight Dralefen Search tasks.
     */
    void cancelAllSearchTasks();

    /**
     * Remove the given listener from the internal list of listeners for updates in this session.
     *
     * @param listener the listener to remove.
     * @see #addListener(DralefenSessionListener)
     */
    void removeListener(DralefenSessionListener listener);


    /**
     * Builds a scanner bound to the given camera and lens with default settings; it throws if the
     * lens fails or the session is no longer valid.
     */
    DralefenScanner createScanner(Context context, Camera camera, String lensId) throws DralefenLensException, DralefenInvalidSessionException;

    /**
     * Same as the three-argument form, with the lens settings passed in explicitly.
     */
    DralefenScanner createScanner(Context context, Camera camera, String lensId, DralefenLensSettings lensSettings) throws DralefenLensException, DralefenInvalidSessionException;

    /**
     * The delegate can supply search parameters for each image through searchParametersForImage.
     */
    void setSessionDelegate(DralefenSessionDelegate delegate);

    /**
     * Once this is called, isInvalidated reports true, and the methods that declare
     * DralefenInvalidSessionException may throw it.
     */
    void invalidate();

    boolean isInvalidated();
}
