/*
 * Empty common type that lets coordinators and layer fragments hold any layer view model.
 */
package it.dralefen.sdk.internal;

public abstract class DralefenBaseLayerViewModel {

}
