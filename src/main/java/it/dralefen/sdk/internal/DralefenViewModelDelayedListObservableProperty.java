package it.dralefen.sdk.internal;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Allows for a delay (in milliseconds) between the updating of the observable property's value.
 */
public class DralefenViewModelDelayedListObservableProperty<T> extends DralefenViewModelObservableProperty<List<T>>{

    /**
     * Timer period in milliseconds; schedule rejects a value of zero or less.
     */
    private long delay;
    Timer timer;
    /**
     * Insertion-ordered sets, so a value added more than once is kept only once and first-seen
     * order is preserved.
     */
    LinkedHashSet<T> postponedValues;
    LinkedHashSet<T> actualValues;


    /**
     * @param delay - delay, in MS, between the changing of an observable property.
     */
    public DralefenViewModelDelayedListObservableProperty(long delay) {
        super();
        this.delay = delay;
        this.postponedValues = new LinkedHashSet<>();
        this.actualValues = new LinkedHashSet<>();
    }

    @Override
    void removeObserver(DralefenViewModelObserver<List<T>> observer) {
        super.removeObserver(observer);

        // The timer is stopped once nobody observes, so its thread does not keep running; setValue
        // starts a new one.
        if (observers.isEmpty() && timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    @Override
    public void setValue(List<T> values) {
        // Values are buffered rather than published at once; the timer task releases them every
        // delay milliseconds.
        postponedValues.addAll(values);
        // Only one timer per property: further calls while it runs just add to the buffer.
        if (timer == null) {
            timer = new Timer();
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    // Each tick moves one buffered value into the published list on the main
                    // thread; an empty buffer stops the timer.
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            Iterator<T> next = postponedValues.iterator();
                            if (next.hasNext()) {
                                actualValues.add(next.next());
                                next.remove();
                                DralefenViewModelDelayedListObservableProperty.super.setValue(new ArrayList<>(actualValues));
                            } else if (timer != null) {
                                timer.cancel();
                                timer = null;
                            }
                        }
                    });
                }
            }, 0, delay);
        }
    }
}
