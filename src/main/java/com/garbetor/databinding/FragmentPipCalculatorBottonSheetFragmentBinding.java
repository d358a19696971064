/*
 * Maps the views of fragment_pip_calculator_botton_sheet_fragment and holds one bindable
 * PIPCalculatorSummaryInfo. The bindable value feeds a summary area made of a header, unit text, a
 * RecyclerView list, instruction text and image, and two size buttons. It also maps a nested
 * binding for the included calculator summary section and the NestedScrollView around them. The
 * views are stored once in the constructor, and the summary info comes in through an abstract
 * setter that a concrete subclass implements. The inflate and bind overloads all resolve the same
 * layout id, and the short forms fill in the default binding component.
 */
package com.garbetor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import com.garbetor.R;

public abstract class FragmentPipCalculatorBottonSheetFragmentBinding extends ViewDataBinding {
  @NonNull
  public final AppCompatTextView summaryBookBtn;

  /**
   * bottomDivider is typed as a plain View, so only View methods are available on it without a
   * cast.
   */
  @NonNull
  public final View bottomDivider;

  /**
   * This is a nested binding for the included calculator summary section, so its own views are
   * reached through this object.
   */
  @NonNull
  public final PipCalculatorSummarySectionBinding bottomSheetCalculatorLayout;

  @NonNull
  public final NestedScrollView bottomSheetMainContainer;

  @NonNull
  public final AppCompatTextView summaryUnitTv;

  /**
   * Despite the name ending in Tv, this field is a RecyclerView and needs an adapter and layout
   * manager rather than text.
   */
  @NonNull
  public final RecyclerView summaryPalletTv;

  @NonNull
  public final ImageView calculatorIcon;

  @NonNull
  public final AppCompatTextView summaryHeader;

  /**
   * fourFtBtn is a plain View while twoFtBtn is a TextView, so code that handles both buttons
   * alike can only rely on View methods.
   */
  @NonNull
  public final View fourFtBtn;

  @NonNull
  public final TextView twoFtBtn;

  @NonNull
  public final ImageView summaryInsturctionIv;

  @NonNull
  public final RelativeLayout summaryContainer;

  @NonNull
  public final AppCompatTextView summaryInstructionTv;

  @NonNull
  public final TextView title;

  @Bindable
  protected com.garbetor.pip.views.cards.calculator.PIPCalculatorSummaryInfo mCardSummaryInfo;

  /**
   * Fourteen views arrive in this exact parameter order; passing two same-typed views in swapped
   * positions would bind the wrong fields without any error.
   */
  protected FragmentPipCalculatorBottonSheetFragmentBinding(Object _bindingComponent, View _root, int _localFieldCount, AppCompatTextView summaryBookBtn, View bottomDivider, PipCalculatorSummarySectionBinding bottomSheetCalculatorLayout, NestedScrollView bottomSheetMainContainer, AppCompatTextView summaryUnitTv, RecyclerView summaryPalletTv, ImageView calculatorIcon, AppCompatTextView summaryHeader, View fourFtBtn, TextView twoFtBtn, ImageView summaryInsturctionIv, RelativeLayout summaryContainer, AppCompatTextView summaryInstructionTv, TextView title) {
    super(_bindingComponent, _root, _localFieldCount);
    this.summaryBookBtn = summaryBookBtn;
    this.bottomDivider = bottomDivider;
    this.bottomSheetCalculatorLayout = bottomSheetCalculatorLayout;
    this.bottomSheetMainContainer = bottomSheetMainContainer;
    this.summaryUnitTv = summaryUnitTv;
    this.summaryPalletTv = summaryPalletTv;
    this.calculatorIcon = calculatorIcon;
    this.summaryHeader = summaryHeader;
    this.fourFtBtn = fourFtBtn;
    this.twoFtBtn = twoFtBtn;
    this.summaryInsturctionIv = summaryInsturctionIv;
    this.summaryContainer = summaryContainer;
    this.summaryInstructionTv = summaryInstructionTv;
    this.title = title;
  }

  /**
   * The concrete subclass implements this; getCardSummaryInfo returns only what that
   * implementation stores in mCardSummaryInfo.
   */
  public abstract void setCardSummaryInfo(@Nullable com.garbetor.pip.views.cards.calculator.PIPCalculatorSummaryInfo cardSummaryInfo);

  @Nullable
  public com.garbetor.pip.views.cards.calculator.PIPCalculatorSummaryInfo getCardSummaryInfo() {
    return mCardSummaryInfo;
  }

  @NonNull
  public static FragmentPipCalculatorBottonSheetFragmentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentPipCalculatorBottonSheetFragmentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    // attachToRoot decides whether the sheet content is added to root or only takes its layout
    // parameters.
    return ViewDataBinding.<FragmentPipCalculatorBottonSheetFragmentBinding>inflateInternal(inflater, R.layout.fragment_pip_calculator_botton_sheet_fragment, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentPipCalculatorBottonSheetFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentPipCalculatorBottonSheetFragmentBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // Inflates without a parent, so parent layout parameters are not applied.
    return ViewDataBinding.<FragmentPipCalculatorBottonSheetFragmentBinding>inflateInternal(inflater, R.layout.fragment_pip_calculator_botton_sheet_fragment, null, false, component);
  }

  public static FragmentPipCalculatorBottonSheetFragmentBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentPipCalculatorBottonSheetFragmentBinding bind(@NonNull View view, @Nullable Object component) {
    // Casts the binding that is registered for this view under the bottom-sheet layout id.
    return (FragmentPipCalculatorBottonSheetFragmentBinding)bind(component, view, R.layout.fragment_pip_calculator_botton_sheet_fragment);
  }
}
