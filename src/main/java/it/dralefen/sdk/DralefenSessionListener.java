/*
 * Receives session-wide events: a search task starting and finishing, and a barcode detection
 * being performed.
 */
package it.dralefen.sdk;

public interface DralefenSessionListener {

	void onSessionWillStartSearchTask(DralefenSession session, DralefenSearchTask task);

	void onSessionDidFinishSearchTask(DralefenSession session, DralefenSearchTask task);

	void didPerformDetection(DralefenSession session, DralefenDetectionDescriptor.DralefenBarcodeDetectionDescriptor barcodeDetectionDescriptor);

}
