package it.dralefen.sdk.internal;

/**
 * Data model class for the search history UI.
 */
abstract class DralefenSearchHistoryModel_Base {

    /**
     * Returns the type of view that represents this model.
     *
     * @return the type of view that represents this model.
     */
    abstract int getViewType();
}
