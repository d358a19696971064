package it.dralefen.sdk.internal.modules;

import android.content.Context;

/**
 * Derived classes should provide methods annotated with {@link DralefenProvide}
 */
public abstract class BaseInjectionModule {
    /**
     * Subclasses build their dependencies from this context, which the constructor stores without
     * a null check.
     */
    protected final Context context;

    public BaseInjectionModule(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }
}
