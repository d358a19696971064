/*
 * Wraps the card_pip_calculator layout, which exposes no named views and no variables. Callers
 * either inflate a new tree or bind an existing root of the same layout. Every short overload
 * supplies DataBindingUtil.getDefaultComponent() to the deprecated variant that accepts a
 * component.
 */
package com.garbetor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import com.garbetor.R;

public abstract class CardPipCalculatorBinding extends ViewDataBinding {
  protected CardPipCalculatorBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    // Holds no state of its own; everything is kept by ViewDataBinding.
    super(_bindingComponent, _root, _localFieldCount);
  }

  @NonNull
  public static CardPipCalculatorBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    // Same as the four-argument overload with the default component.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static CardPipCalculatorBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    // Inflates card_pip_calculator via inflateInternal. Whether root adopts the view depends only
    // on attachToRoot.
    return ViewDataBinding.<CardPipCalculatorBinding>inflateInternal(inflater, R.layout.card_pip_calculator, root, attachToRoot, component);
  }

  @NonNull
  public static CardPipCalculatorBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static CardPipCalculatorBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // Returns a detached root whose layout_ attributes wait for a parent.
    return ViewDataBinding.<CardPipCalculatorBinding>inflateInternal(inflater, R.layout.card_pip_calculator, null, false, component);
  }

  public static CardPipCalculatorBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static CardPipCalculatorBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast requires that the view came from card_pip_calculator.
    return (CardPipCalculatorBinding)bind(component, view, R.layout.card_pip_calculator);
  }
}
