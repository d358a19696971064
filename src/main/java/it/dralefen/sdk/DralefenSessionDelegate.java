/*
 * Asks for the search parameters to apply to one image in a session.
 */
package it.dralefen.sdk;

public interface DralefenSessionDelegate {
    DralefenSearchParameters searchParametersForImage(DralefenSession session, DralefenSearchImage image);
}
