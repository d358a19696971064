/*
 * Holds one value and a set of observers. addObserver hands the current value to the new observer
 * at once, which is null before any setValue. setValue stores the value and then calls onChanged
 * on each observer while holding the observers lock.
 */
package it.dralefen.sdk.internal;

import java.util.HashSet;
import java.util.Set;

/* package */ class DralefenViewModelObservableProperty<T> {
    /* package */ DralefenViewModelObservableProperty() {
        // A HashSet holds each observer once, and notification order is not fixed.
        observers = new HashSet<>();
    }

    /* package */ void addObserver(DralefenViewModelObserver<T> observer) {
        if(observer == null) return;
        synchronized (observers) {
            observers.add(observer);

            observer.onChanged(value);
        }
    }
    /* package */ void removeObserver(DralefenViewModelObserver<T> observer) {
        if(observer == null) return;
        synchronized (observers) {
            observers.remove(observer);
        }
    }

    /* package */ void setValue(T value) {
        this.value = value;
        notifyObservers();
    }

    private void notifyObservers() {
        synchronized (observers) {
            for (DralefenViewModelObserver<T> observer : observers) {
                observer.onChanged(value);
            }
        }
    }

    private T value;
    /**
     * Protected so subclasses can check whether any observers remain.
     */
    protected Set<DralefenViewModelObserver<T>> observers;

}
