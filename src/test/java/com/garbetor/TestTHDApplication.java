/*
 * Before every test, Robolectric's media player is set to report fixed media info, and the default
 * EventBus's main-thread poster is reached by reflection. Its pending queue is emptied and its
 * active flag cleared. The field helper opens each private member on the way.
 */
package com.garbetor;

import org.robolectric.TestLifecycleApplication;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

import de.greenrobot.event.EventBus;

/**
 * The app as the tests run it (robolectric.properties). Robolectric empties the main looper's queue
 * between tests; an event that a background thread handed EventBus for the main thread just before
 * is dropped with it, but EventBus would still wait for that message and never deliver another
 * from a background thread. So each test starts with EventBus's main-thread queue empty and idle.
 * The speaker is Robolectric's media player: any sound (the voice search's spoken answers) plays
 * for two seconds.
 */
public class TestTHDApplication extends THDApplication implements TestLifecycleApplication {

    @Override
    public void beforeTest(Method method) {
        // MediaInfo takes a duration and a preparation delay, so every source reports 2000 ms and
        // is ready at once.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(2000, 0));
        try {
            Object poster = field(EventBus.class, "mainThreadPoster").get(EventBus.getDefault());
            Object queue = field(poster.getClass(), "queue").get(poster);
            Method poll = queue.getClass().getDeclaredMethod("poll");
            poll.setAccessible(true);
            // Holding the poster's monitor keeps a background post from slipping in between
            // draining the queue and resetting the flag.
            synchronized (poster) {
                while (poll.invoke(queue) != null) {
                    // dropped, as its message was
                }
                // With the flag cleared, the next main-thread post sends a fresh looper message
                // instead of waiting on the one that was dropped.
                field(poster.getClass(), "handlerActive").setBoolean(poster, false);
            }
        } catch (ReflectiveOperationException e) {
            // A renamed or missing EventBus field or method fails the test setup outright rather
            // than leaving the poster stuck.
            throw new IllegalStateException(e);
        }
    }

    @Override
    public void prepareTest(Object test) {
    }

    @Override
    public void afterTest(Method method) {
    }

    /**
     * getDeclaredField looks only at the given class, not its superclasses, and setAccessible
     * opens private fields for reading and writing.
     */
    private static Field field(Class<?> type, String name) throws NoSuchFieldException {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        return field;
    }
}
