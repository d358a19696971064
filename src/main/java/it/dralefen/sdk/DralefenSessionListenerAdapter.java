/*
 * Gives each DralefenSessionListener callback an empty body, so a subclass of this abstract class
 * overrides only the session events it handles and the others do nothing.
 */
package it.dralefen.sdk;

public abstract class DralefenSessionListenerAdapter implements DralefenSessionListener {

	@Override
	public void onSessionWillStartSearchTask(DralefenSession session, DralefenSearchTask task) {

	}

	@Override
	public void onSessionDidFinishSearchTask(DralefenSession session, DralefenSearchTask task) {

	}


	@Override
	public void didPerformDetection(DralefenSession session, DralefenDetectionDescriptor.DralefenBarcodeDetectionDescriptor barcodeDetectionDescriptor) {

	}

}
