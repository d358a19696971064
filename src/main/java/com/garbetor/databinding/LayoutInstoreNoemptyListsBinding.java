/*
 * Abstract binding for layout_instore_noempty_lists that exposes its RecyclerView and provides
 * static factories. Each inflate overload calls ViewDataBinding.inflateInternal with that layout
 * id, and bind wraps a view that already exists. The overloads without a component pass the
 * default one from DataBindingUtil.
 */
package com.garbetor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.garbetor.R;

/**
 * Subclass constructors pass in the recycler found in the layout, and the final field keeps it for
 * the life of the binding.
 */
public abstract class LayoutInstoreNoemptyListsBinding extends ViewDataBinding {

    @NonNull
    public final RecyclerView rvListOfListsInstore;

    protected LayoutInstoreNoemptyListsBinding(Object _bindingComponent, View _root,
        int _localFieldCount
        , RecyclerView rvListOfListsInstore
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.rvListOfListsInstore = rvListOfListsInstore;
    }
    @NonNull
    public static LayoutInstoreNoemptyListsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Uses the default component registered with DataBindingUtil.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static LayoutInstoreNoemptyListsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return ViewDataBinding.<LayoutInstoreNoemptyListsBinding>inflateInternal(inflater, R.layout.layout_instore_noempty_lists, root, attachToRoot, component);
    }
    @NonNull
    public static LayoutInstoreNoemptyListsBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static LayoutInstoreNoemptyListsBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // Inflates with no parent and does not attach, so the caller adds the root view itself.
        return ViewDataBinding.<LayoutInstoreNoemptyListsBinding>inflateInternal(inflater, R.layout.layout_instore_noempty_lists, null, false, component);
    }
    public static LayoutInstoreNoemptyListsBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    public static LayoutInstoreNoemptyListsBinding bind(@NonNull View view, @Nullable Object component) {
        // Binds the view as this layout by its layout id and casts the result to this type.
        return (LayoutInstoreNoemptyListsBinding)bind(component, view, R.layout.layout_instore_noempty_lists);
    }
}
