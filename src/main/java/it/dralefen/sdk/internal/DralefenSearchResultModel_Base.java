/*
 * Base for rows in the search results list: each subclass reports its adapter view type.
 */
package it.dralefen.sdk.internal;

abstract class DralefenSearchResultModel_Base {
    abstract int getViewType();
}
