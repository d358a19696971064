/*
 * Opens the Dralefen screens, either as an activity started through an Intent or as a fragment
 * placed in a container, after packing mode, lens ids or options into arguments built by
 * DralefenUIParams. The deprecated static methods come in three pairs: the default-activity method
 * of each pair returns silently when the instance is closed, while the custom-class method calls
 * ensureOpen and throws. ActivityLauncher and FragmentLauncher gather optional settings through
 * chained setters and do all their work in launch, which checks openness, replaces null options
 * with an empty map, then packs mode and options.
 */
package it.dralefen.sdk;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import androidx.fragment.app.FragmentActivity;

import it.dralefen.sdk.exception.DralefenException;
import it.dralefen.sdk.exception.initialization.DralefenNotOpenedException;
import it.dralefen.sdk.ui.DralefenActivity;
import it.dralefen.sdk.ui.DralefenFragment;
import it.dralefen.sdk.ui.DralefenUIParams;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

/**
 * Static entry points that open the Dralefen UI as an activity or a fragment, all gated on the Dralefen
 * instance being open.
 */
public final class DralefenUI {

    /**
     * A null dralefen throws NullPointerException here, not DralefenNotOpenedException.
     */
    private static void ensureOpen(final Dralefen dralefen) throws DralefenNotOpenedException {
        // Every custom-class variant and both launchers call this first, so a closed instance
        // stops them before any class lookup, intent or fragment is made.
        if (!dralefen.isOpen()) {
            throw new DralefenNotOpenedException();
        }
    }

    /**
     * Unlike the custom-class variants, this returns silently when Dralefen is not open rather than
     * throwing, so the caller gets no signal.
     */
    @Deprecated
    public static void startDralefenActivity(final Context context, Dralefen dralefen, final DralefenActivityMode mode) {
        if (!dralefen.isOpen()) {
            return;
        }
        // The default overloads build their intent from DralefenActivity.getIntent, while the
        // custom overloads target a class named at run time.
        Intent intent = DralefenActivity.getIntent(context);
        // Each deprecated overload packs exactly one of mode or lens ids; only the launchers
        // combine mode with options.
        intent.putExtras(DralefenUIParams.get()
                .putMode(mode)
                .pack());
        context.startActivity(intent);
    }

    @Deprecated
    public static void startDralefenCustomActivity(final Context context, final String customClassName, final Dralefen dralefen, final DralefenActivityMode mode) throws ClassNotFoundException, DralefenException {
        ensureOpen(dralefen);
        // Because ensureOpen runs first, a closed instance throws DralefenNotOpenedException even
        // when the class name is bad; an unknown name throws ClassNotFoundException and nothing is
        // started.
        Intent intent = new Intent(context, Class.forName(customClassName));
        intent.putExtras(DralefenUIParams.get()
                .putMode(mode)
                .pack());
        context.startActivity(intent);
    }

    @Deprecated
    public static void startDralefenActivity(final Context context, Dralefen dralefen, final String lensId) {
        if (!dralefen.isOpen()) {
            return;
        }
        Intent intent = DralefenActivity.getIntent(context);
        intent.putExtras(DralefenUIParams.get()
                .putLensIds(Arrays.asList(lensId))
                .pack());
        context.startActivity(intent);
    }

    @Deprecated
    public static void startDralefenCustomActivity(final Context context, final String customClassName, final Dralefen dralefen, final String lensId) throws ClassNotFoundException, DralefenException {
        ensureOpen(dralefen);
        Intent intent = new Intent(context, Class.forName(customClassName));
        intent.putExtras(DralefenUIParams.get()
                .putLensIds(Arrays.asList(lensId))
                .pack());
        context.startActivity(intent);
    }

    @Deprecated
    public static void startDralefenActivity(final Context context, Dralefen dralefen, final List<String> lensIds) {
        if (!dralefen.isOpen()) {
            return;
        }
        Intent intent = DralefenActivity.getIntent(context);
        // The caller's list is handed on as is; neither null nor an empty list is rejected here.
        intent.putExtras(DralefenUIParams.get()
                .putLensIds(lensIds)
                .pack());
        context.startActivity(intent);
    }

    /**
     * Throws DralefenNotOpenedException when not open.
     */
    @Deprecated
    public static void startDralefenCustomActivity(final Context context, final String customClassName, final Dralefen dralefen, final List<String> lensIds) throws ClassNotFoundException, DralefenException {
        ensureOpen(dralefen);
        Intent intent = new Intent(context, Class.forName(customClassName));
        intent.putExtras(DralefenUIParams.get()
                .putLensIds(lensIds)
                .pack());
        context.startActivity(intent);
    }

    /**
     * Builder for launching the Dralefen activity with a mode, an optional custom activity class and
     * options.
     */
    @SuppressWarnings("unused")
    public static final class ActivityLauncher {

        final private DralefenActivityMode mode;
        final private Dralefen dralefen;
        private String customClassName;
        /**
         * Null until options is called; launch swaps null for an empty map and stores it back in
         * this field, so a reused launcher keeps that map.
         */
        private HashMap<String, Object> options;

        /**
         * Nothing is checked here; a null or closed dralefen is only noticed when launch calls
         * ensureOpen.
         */
        public ActivityLauncher(Dralefen dralefen, DralefenActivityMode mode) {
            this.dralefen = dralefen;
            this.mode = mode;
        }

        /**
         * Setters return this so calls chain, e.g. new ActivityLauncher(dralefen,
         * mode).customClassName(name).launch(context).
         */
        public ActivityLauncher customClassName(String className) {
            customClassName = className;
            return this;
        }

        /**
         * The open check runs first, so no class lookup or intent happens when closed. A null or
         * empty class name falls back to the default DralefenActivity.
         */
        public void launch(Context context) throws ClassNotFoundException, DralefenNotOpenedException {
            DralefenUI.ensureOpen(dralefen);
            Intent intent;
            if (!TextUtils.isEmpty(customClassName)) {
                intent = new Intent(context, Class.forName(customClassName));
            } else {
                intent = DralefenActivity.getIntent(context);
            }
            if (options == null) {
                options = new HashMap<>();
            }
            intent.putExtras(DralefenUIParams.get()
                    .putMode(mode)
                    .putOptions(options)
                    .pack());
            context.startActivity(intent);
        }

        /**
         * Keeps a reference to the given map, so entries added to it before launch are still
         * packed.
         */
        public ActivityLauncher options(HashMap<String, Object> options) {
            this.options = options;
            return this;
        }
    }

    /**
     * Builder that places the Dralefen fragment into a container view of the given activity.
     */
    @SuppressWarnings("unused")
    public static final class FragmentLauncher {

        final private DralefenActivityMode mode;
        /**
         * Id of the container view whose content launch replaces with the new fragment.
         */
        final private int fragmentContainerResId;
        final private Dralefen dralefen;
        private String customClassName;
        /**
         * May stay null; replace then adds the fragment with no tag, so it cannot be found by tag
         * later.
         */
        private String fragmentTag;
        private DralefenFragmentCloseDelegate fragmentCloseDelegate;
        private HashMap<String, Object> options;

        public FragmentLauncher(Dralefen dralefen, DralefenActivityMode mode, int fragmentContainerResId) {
            this.dralefen = dralefen;
            this.mode = mode;
            this.fragmentContainerResId = fragmentContainerResId;
        }

        public FragmentLauncher customClassName(String className) {
            customClassName = className;
            return this;
        }

        public FragmentLauncher fragmentCloseDelegate(DralefenFragmentCloseDelegate fragmentCloseDelegate) {
            this.fragmentCloseDelegate = fragmentCloseDelegate;
            return this;
        }

        public FragmentLauncher fragmentTag(String tag){
            fragmentTag = tag;
            return this;
        }

        /**
         * The custom class must extend DralefenCustomFragment and have a public no-arg constructor,
         * or the cast or newInstance throws.
         */
        public void launch(FragmentActivity activity) throws ClassNotFoundException, IllegalAccessException, InstantiationException, DralefenNotOpenedException {
            DralefenUI.ensureOpen(dralefen);
            if (options == null) {
                options = new HashMap<>();
            }

            DralefenFragment fragment;
            if (!TextUtils.isEmpty(customClassName)) {
                // newInstance calls the public no-arg constructor reflectively; the delegate and
                // arguments are set only afterwards, so the constructor must not need them.
                fragment = (DralefenCustomFragment) Class.forName(customClassName).newInstance();
            } else {
                fragment = DralefenFragment.newInstance();
            }
            // Null is passed on as is when fragmentCloseDelegate was never called.
            fragment.setDralefenFragmentCloseDelegate(fragmentCloseDelegate);
            fragment.setArguments(DralefenUIParams.get()
                    .putMode(mode)
                    .putOptions(options)
                    .pack());
            // replace removes whatever fragment the container holds before adding this one; commit
            // only schedules the transaction, and throws IllegalStateException if the activity has
            // already saved its state.
            activity.getSupportFragmentManager()
                    .beginTransaction()
                    .replace(fragmentContainerResId, fragment, fragmentTag)
                    .commit();
        }

        public FragmentLauncher options(HashMap<String, Object> options) {
            this.options = options;
            return this;
        }
    }
}
