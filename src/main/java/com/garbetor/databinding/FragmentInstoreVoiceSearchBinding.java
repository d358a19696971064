/*
 * Defines the typed view holder for the in-store voice search layout. Fifteen final fields name
 * the layout's views and are filled once by the constructor that a subclass calls. Static inflate
 * and bind methods create or attach a binding for R.layout.fragment_instore_voice_search through
 * the data binding library. The overloads without a component argument delegate to the deprecated
 * ones, using DataBindingUtil's default component.
 */
package com.garbetor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.garbetor.R;

public abstract class FragmentInstoreVoiceSearchBinding extends ViewDataBinding {
  @NonNull
  public final ImageButton btnRecord;

  @NonNull
  public final CardView cvSpokenSearchView;

  @NonNull
  public final ConstraintLayout fragmentInstoreVoiceSearch;

  @NonNull
  public final Guideline glH1;

  @NonNull
  public final Guideline glH2;

  @NonNull
  public final Guideline glV1;

  @NonNull
  public final ImageView ivExitFragment;

  @NonNull
  public final TextView tvHint1;

  @NonNull
  public final TextView tvHint2;

  @NonNull
  public final TextView tvHint3;

  @NonNull
  public final TextView tvRecordStatus;

  @NonNull
  public final TextView tvSayThings;

  /**
   * Typed as LinearLayout despite the tv prefix.
   */
  @NonNull
  public final LinearLayout tvSearchHints;

  @NonNull
  public final TextView tvSpokenSearchView;

  @NonNull
  public final TextView tvVoiceSearchTitle;

  /**
   * _localFieldCount goes to the superclass unchanged and sets how many observed sources the
   * binding can track; the subclass shown passes 0.
   */
  protected FragmentInstoreVoiceSearchBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ImageButton btnRecord, CardView cvSpokenSearchView,
      ConstraintLayout fragmentInstoreVoiceSearch, Guideline glH1, Guideline glH2, Guideline glV1,
      ImageView ivExitFragment, TextView tvHint1, TextView tvHint2, TextView tvHint3,
      TextView tvRecordStatus, TextView tvSayThings, LinearLayout tvSearchHints,
      TextView tvSpokenSearchView, TextView tvVoiceSearchTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnRecord = btnRecord;
    this.cvSpokenSearchView = cvSpokenSearchView;
    this.fragmentInstoreVoiceSearch = fragmentInstoreVoiceSearch;
    this.glH1 = glH1;
    this.glH2 = glH2;
    this.glV1 = glV1;
    this.ivExitFragment = ivExitFragment;
    this.tvHint1 = tvHint1;
    this.tvHint2 = tvHint2;
    this.tvHint3 = tvHint3;
    this.tvRecordStatus = tvRecordStatus;
    this.tvSayThings = tvSayThings;
    this.tvSearchHints = tvSearchHints;
    this.tvSpokenSearchView = tvSpokenSearchView;
    this.tvVoiceSearchTitle = tvVoiceSearchTitle;
  }

  /**
   * attachToRoot decides whether the new view is added to root or whether root only supplies
   * layout parameters.
   */
  @NonNull
  public static FragmentInstoreVoiceSearchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentInstoreVoiceSearchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates by layout id and returns the binding the library creates for it,
    // cast by the type argument.
    return ViewDataBinding.<FragmentInstoreVoiceSearchBinding>inflateInternal(inflater, R.layout.fragment_instore_voice_search, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentInstoreVoiceSearchBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentInstoreVoiceSearchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null parent and false give a detached view with no parent layout parameters.
    return ViewDataBinding.<FragmentInstoreVoiceSearchBinding>inflateInternal(inflater, R.layout.fragment_instore_voice_search, null, false, component);
  }

  public static FragmentInstoreVoiceSearchBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentInstoreVoiceSearchBinding bind(@NonNull View view,
      @Nullable Object component) {
    // Gets the binding for an already inflated view by layout id; the cast assumes the view came
    // from fragment_instore_voice_search.
    return (FragmentInstoreVoiceSearchBinding)bind(component, view, R.layout.fragment_instore_voice_search);
  }
}
