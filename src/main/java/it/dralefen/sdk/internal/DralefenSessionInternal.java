package it.dralefen.sdk.internal;

import android.graphics.Bitmap;

import it.dralefen.sdk.DralefenDetectionDescriptor;
import it.dralefen.sdk.DralefenSearchParameters;
import it.dralefen.sdk.DralefenSearchTask;
import it.dralefen.sdk.DralefenSession;
import it.dralefen.sdk.internal.config.ConfigHelper;

public interface DralefenSessionInternal extends DralefenSession {

  /**
   * Notifies the listeners and unregisters the given task from the session.
   *
   * @param task a task to remove.
   */
  void finishSearchTask(DralefenSearchTask task);

  /**
   * Sends a barcode detection to every registered session listener.
   */
  void forwardDetectionToRegisteredListeners(DralefenDetectionDescriptor.DralefenBarcodeDetectionDescriptor barcodeDetectionDescriptor);

  /**
   * Returns a configHelper that this session uses.
   * @return The ConfigHelper
   */
  ConfigHelper getConfigHelper();

  /**
   * Random identifier fixed when the session is created.
   */
  String getId();

  /**
   * Search parameters for a request built from a camera frame: taken from the session delegate if
   * one is set, otherwise the defaults.
   */
  DralefenSearchParameters getSearchParametersForInternallyCreatedSearchRequest(Bitmap bitmap, Float[] crop);

  DralefenContext getDralefenContext();

  /**
   * True while at least one session listener is registered.
   */
  boolean hasDetectionListeners();

  /**
   * Notifies the listeners that the given task is about to start.
   * @param task the task being started.
   */
  void startSearchTask(DralefenSearchTask task);
}
