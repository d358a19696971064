/*
 * Common shape of a batch-capture list row: each row gives the adapter a view type number and the
 * id of the search it belongs to.
 */
package it.dralefen.sdk.internal;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

abstract class DralefenBatchCaptureListLayerModel_Base {

    abstract int getViewType();
    abstract String getId();

    // View types: 1 loading, 2 header, 3 results, 4 error.
    @Retention(RetentionPolicy.SOURCE)
    @interface DralefenBatchCaptureListLayerModelType {}
}
