/*
 * Callback that receives each new value of an observable property.
 */
package it.dralefen.sdk.internal;

public interface DralefenViewModelObserver<T> {
    public void onChanged(T t);
}
