/*
 * Abstract binding for pip_calculator_summary_section. It holds final references to ten views of
 * that layout, seven text views, two constraint layouts and a guideline, together with two
 * bindable values: the card's item data and its summary info. The protected constructor sets the
 * view fields once from the subclass that maps the layout. Each bindable value has an abstract
 * setter and a getter that reads the stored field. The static inflate and bind methods give the
 * layout id to ViewDataBinding, and fill in DataBindingUtil's default component when a caller
 * passes none.
 */
package com.garbetor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import com.garbetor.R;
import com.garbetor.pip.utils.SamUIStates;
import com.garbetor.pip.views.cards.calculator.PIPCalculatorCardItemData;
import com.garbetor.pip.views.cards.calculator.PIPCalculatorSummaryInfo;

public abstract class PipCalculatorSummarySectionBinding extends ViewDataBinding {
  /**
   * Every view field is a constructor argument stored as-is, so none of them changes after
   * construction.
   */
  @NonNull
  public final AppCompatTextView bottomsheetTotalArea;

  @NonNull
  public final AppCompatTextView item;

  @NonNull
  public final AppCompatTextView itemTag;

  @NonNull
  public final Guideline guideLine;

  @NonNull
  public final AppCompatTextView tvBvAmount;

  @NonNull
  public final ConstraintLayout llBvWrapper;

  @NonNull
  public final AppCompatTextView samTotalArea;

  @NonNull
  public final ConstraintLayout summarySection;

  @NonNull
  public final AppCompatTextView tvEstTotal;

  @NonNull
  public final ConstraintLayout wrapper;

  /**
   * Bindable, so it has a data binding id. It is null until setCardData stores a value.
   */
  @Bindable
  protected PIPCalculatorCardItemData mCardData;

  /**
   * Independent of mCardData: either may be set without the other, and each stays null until its
   * own setter stores it.
   */
  @Bindable
  protected PIPCalculatorSummaryInfo mCardSummaryInfo;

  protected PipCalculatorSummarySectionBinding(Object _bindingComponent, View _root, int _localFieldCount, AppCompatTextView bottomsheetTotalArea, AppCompatTextView item, AppCompatTextView itemTag, Guideline guideLine, AppCompatTextView tvBvAmount, ConstraintLayout llBvWrapper, AppCompatTextView samTotalArea, ConstraintLayout summarySection, AppCompatTextView tvEstTotal, ConstraintLayout wrapper) {
    // _localFieldCount is the number of observable fields the concrete binding watches.
    super(_bindingComponent, _root, _localFieldCount);
    this.bottomsheetTotalArea = bottomsheetTotalArea;
    this.item = item;
    this.itemTag = itemTag;
    this.guideLine = guideLine;
    this.tvBvAmount = tvBvAmount;
    this.llBvWrapper = llBvWrapper;
    this.samTotalArea = samTotalArea;
    this.summarySection = summarySection;
    this.tvEstTotal = tvEstTotal;
    this.wrapper = wrapper;
  }

  /**
   * Abstract: the concrete binding decides how new data reaches the views. getCardData returns
   * mCardData, so the setter must store the value there for the getter to reflect it.
   */
  public abstract void setCardData(@Nullable PIPCalculatorCardItemData cardData);

  @Nullable
  public PIPCalculatorCardItemData getCardData() {
    // Returns the last stored card data, or null.
    return mCardData;
  }

  /**
   * Same contract as setCardData: getCardSummaryInfo reads only mCardSummaryInfo.
   */
  public abstract void setCardSummaryInfo(@Nullable PIPCalculatorSummaryInfo cardSummaryInfo);

  @Nullable
  public PIPCalculatorSummaryInfo getCardSummaryInfo() {
    return mCardSummaryInfo;
  }

  @NonNull
  public static PipCalculatorSummarySectionBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    // Forwards to the overload below with DataBindingUtil's default component.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static PipCalculatorSummarySectionBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot false, root only lends layout parameters and may be null; with true, the
    // new views are added to root.
    return ViewDataBinding.<PipCalculatorSummarySectionBinding>inflateInternal(inflater, R.layout.pip_calculator_summary_section, root, attachToRoot, component);
  }

  @NonNull
  public static PipCalculatorSummarySectionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static PipCalculatorSummarySectionBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // Inflated without a parent, so the root view has no layout parameters until it is added
    // somewhere.
    return ViewDataBinding.<PipCalculatorSummarySectionBinding>inflateInternal(inflater, R.layout.pip_calculator_summary_section, null, false, component);
  }

  public static PipCalculatorSummarySectionBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static PipCalculatorSummarySectionBinding bind(@NonNull View view, @Nullable Object component) {
    // The view must be the root of a pip_calculator_summary_section inflation, because bind finds
    // the binding by this layout id before the cast.
    return (PipCalculatorSummarySectionBinding)bind(component, view, R.layout.pip_calculator_summary_section);
  }
}
