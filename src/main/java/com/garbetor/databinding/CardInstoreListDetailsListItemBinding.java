/*
 * Binding for the card_instore_list_details_list_item layout. The final fields hold the layout's
 * views, passed in once through the constructor. Six bindable variables feed the layout's
 * expressions: an out-of-store message, a ListDetailItem and four Boolean display flags. Their
 * setters are abstract, so a concrete subclass supplies them, and the getters return the stored
 * field. The static inflate and bind methods create the binding through ViewDataBinding, with the
 * default binding component or an explicit one.
 */
package com.garbetor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import com.garbetor.R;
import com.garbetor.instore.lists.listdetails.utils.ListDetailItem;

public abstract class CardInstoreListDetailsListItemBinding extends ViewDataBinding {
  /**
   * References to the layout's views, non-null and fixed after construction.
   */
  @NonNull
  public final Button button;

  @NonNull
  public final ConstraintLayout discontinuedSkuContent;

  @NonNull
  public final ImageView discontinuedSkuImage;

  @NonNull
  public final TextView discontinuedSkuMessage;

  @NonNull
  public final TextView discontinuedSkuNumber;

  @NonNull
  public final EditText etQuantity;

  @NonNull
  public final Group groupStockMessage;

  @NonNull
  public final Guideline guideline6;

  @NonNull
  public final Guideline guideline7;

  @NonNull
  public final ImageView imageView13;

  @NonNull
  public final ImageView imageView9;

  @NonNull
  public final ImageView inStockImage;

  @NonNull
  public final TextView inStockText;

  @NonNull
  public final ConstraintLayout mainContent;

  @NonNull
  public final TextView paymentInfoOneTxt;

  @NonNull
  public final TextView textView10;

  @NonNull
  public final TextView textView15;

  @NonNull
  public final TextView tvInStockQuantity;

  @NonNull
  public final TextView tvStockMessage;

  /**
   * Bindable fields start null and stay so until their setter runs, so the Boolean flags read as
   * null, not false, before the first binding.
   */
  @Bindable
  protected String mMessageOutOfStore;

  @Bindable
  protected ListDetailItem mDetailListItem;

  @Bindable
  protected Boolean mShowDiscontinueSku;

  @Bindable
  protected Boolean mShowInStockMessage;

  @Bindable
  protected Boolean mShowAisleBay;

  @Bindable
  protected Boolean mShowAnyStockMessage;

  /**
   * Each view reference is assigned exactly once here; the component, the root view and the local
   * field count go to ViewDataBinding.
   */
  protected CardInstoreListDetailsListItemBinding(Object _bindingComponent, View _root, int _localFieldCount, Button button, ConstraintLayout discontinuedSkuContent, ImageView discontinuedSkuImage, TextView discontinuedSkuMessage, TextView discontinuedSkuNumber, EditText etQuantity, Group groupStockMessage, Guideline guideline6, Guideline guideline7, ImageView imageView13, ImageView imageView9, ImageView inStockImage, TextView inStockText, ConstraintLayout mainContent, TextView paymentInfoOneTxt, TextView textView10, TextView textView15, TextView tvInStockQuantity, TextView tvStockMessage) {
    super(_bindingComponent, _root, _localFieldCount);
    this.button = button;
    this.discontinuedSkuContent = discontinuedSkuContent;
    this.discontinuedSkuImage = discontinuedSkuImage;
    this.discontinuedSkuMessage = discontinuedSkuMessage;
    this.discontinuedSkuNumber = discontinuedSkuNumber;
    this.etQuantity = etQuantity;
    this.groupStockMessage = groupStockMessage;
    this.guideline6 = guideline6;
    this.guideline7 = guideline7;
    this.imageView13 = imageView13;
    this.imageView9 = imageView9;
    this.inStockImage = inStockImage;
    this.inStockText = inStockText;
    this.mainContent = mainContent;
    this.paymentInfoOneTxt = paymentInfoOneTxt;
    this.textView10 = textView10;
    this.textView15 = textView15;
    this.tvInStockQuantity = tvInStockQuantity;
    this.tvStockMessage = tvStockMessage;
  }

  /**
   * The concrete binding stores the value; the getter returns whatever was stored last, null
   * included.
   */
  public abstract void setMessageOutOfStore(@Nullable String messageOutOfStore);

  @Nullable
  public String getMessageOutOfStore() {
    return mMessageOutOfStore;
  }

  public abstract void setDetailListItem(@Nullable ListDetailItem detailListItem);

  @Nullable
  public ListDetailItem getDetailListItem() {
    return mDetailListItem;
  }

  /**
   * Accepts null as well as true and false, because the flags are boxed.
   */
  public abstract void setShowDiscontinueSku(@Nullable Boolean showDiscontinueSku);

  @Nullable
  public Boolean getShowDiscontinueSku() {
    return mShowDiscontinueSku;
  }

  public abstract void setShowInStockMessage(@Nullable Boolean showInStockMessage);

  @Nullable
  public Boolean getShowInStockMessage() {
    return mShowInStockMessage;
  }

  public abstract void setShowAisleBay(@Nullable Boolean showAisleBay);

  @Nullable
  public Boolean getShowAisleBay() {
    return mShowAisleBay;
  }

  public abstract void setShowAnyStockMessage(@Nullable Boolean showAnyStockMessage);

  @Nullable
  public Boolean getShowAnyStockMessage() {
    return mShowAnyStockMessage;
  }

  @NonNull
  public static CardInstoreListDetailsListItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    // Uses DataBindingUtil's default component, which is null unless the app set one.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static CardInstoreListDetailsListItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    // As with LayoutInflater, root supplies layout params and attachToRoot decides whether the new
    // view is added to it.
    return ViewDataBinding.<CardInstoreListDetailsListItemBinding>inflateInternal(inflater, R.layout.card_instore_list_details_list_item, root, attachToRoot, component);
  }

  @NonNull
  public static CardInstoreListDetailsListItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root view has no parent layout params until it is added
    // somewhere.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static CardInstoreListDetailsListItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    return ViewDataBinding.<CardInstoreListDetailsListItemBinding>inflateInternal(inflater, R.layout.card_instore_list_details_list_item, null, false, component);
  }

  public static CardInstoreListDetailsListItemBinding bind(@NonNull View view) {
    // The view must be the root of a hierarchy inflated from this layout, because the layout id is
    // fixed.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static CardInstoreListDetailsListItemBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast relies on the binding found for the view being of this type.
    return (CardInstoreListDetailsListItemBinding)bind(component, view, R.layout.card_instore_list_details_list_item);
  }
}
