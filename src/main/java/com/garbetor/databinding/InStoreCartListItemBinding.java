/*
 * Maps the views of the in_store_cart_list_item row and carries the values that decide what the
 * row shows. Those values are an InstoreCartItem, an out-of-store message string, and five Boolean
 * flags for limited stock, discontinued SKU, aisle and bay, in-stock message and any stock
 * message. The nineteen view references are fixed at construction. Each value comes in through an
 * abstract setter that a concrete subclass implements and is read back through a getter on the
 * protected field. Because the row is a list item, callers typically inflate it with a parent and
 * attachToRoot false, then set the item and flags for each position.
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
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import com.garbetor.R;
import com.garbetor.instore.lists.data.cart.InstoreCartItem;

public abstract class InStoreCartListItemBinding extends ViewDataBinding {
  @NonNull
  public final Button btnCta;

  /**
   * This groups the discontinued-SKU image, message and number, separate from mainContent, which
   * holds the normal product views.
   */
  @NonNull
  public final ConstraintLayout discontinuedSkuContent;

  @NonNull
  public final ImageView discontinuedSkuImage;

  @NonNull
  public final TextView discontinuedSkuMessage;

  @NonNull
  public final TextView discontinuedSkuNumber;

  /**
   * This is the editable quantity field; any text typed here stays in the EditText and is not
   * stored in any bindable field of this class.
   */
  @NonNull
  public final EditText etQuantity;

  @NonNull
  public final Guideline guideline6;

  @NonNull
  public final Guideline guideline7;

  @NonNull
  public final ImageView imageView13;

  @NonNull
  public final ImageView imageView15;

  @NonNull
  public final ImageView ivStockIcon;

  /**
   * This is a constraint Barrier that positions views against the widest of its referenced labels.
   */
  @NonNull
  public final Barrier labelBarrier;

  @NonNull
  public final ConstraintLayout mainContent;

  @NonNull
  public final TextView tvItemMessage;

  @NonNull
  public final TextView tvLimittedStocKMessage;

  @NonNull
  public final TextView tvProductDescription;

  @NonNull
  public final TextView tvProductName;

  @NonNull
  public final TextView tvStockMessage;

  @NonNull
  public final TextView tvStockQty;

  /**
   * The only String slot; it stays null until setMessageOutOfStore stores a value.
   */
  @Bindable
  protected java.lang.String mMessageOutOfStore;

  /**
   * Despite the name ending in List, this slot holds a single InstoreCartItem.
   */
  @Bindable
  protected InstoreCartItem mCartDetailsList;

  /**
   * The boxed Boolean flags have three states, null, true and false, and every flag starts as null
   * until its setter runs. Unboxing one while it is still null throws a NullPointerException.
   */
  @Bindable
  protected Boolean mShowLimiedStock;

  @Bindable
  protected Boolean mShowDiscontinueSku;

  @Bindable
  protected Boolean mShowAisleBay;

  @Bindable
  protected Boolean mShowInStockMessage;

  @Bindable
  protected Boolean mShowAnyStockMessage;

  /**
   * The nineteen views arrive in this exact order, and several share a type, such as the
   * TextViews, Guidelines and ImageViews, so reordering the arguments swaps fields without error.
   */
  protected InStoreCartListItemBinding(Object _bindingComponent, View _root, int _localFieldCount, Button btnCta, ConstraintLayout discontinuedSkuContent, ImageView discontinuedSkuImage, TextView discontinuedSkuMessage, TextView discontinuedSkuNumber, EditText etQuantity, Guideline guideline6, Guideline guideline7, ImageView imageView13, ImageView imageView15, ImageView ivStockIcon, Barrier labelBarrier, ConstraintLayout mainContent, TextView tvItemMessage, TextView tvLimittedStocKMessage, TextView tvProductDescription, TextView tvProductName, TextView tvStockMessage, TextView tvStockQty) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnCta = btnCta;
    this.discontinuedSkuContent = discontinuedSkuContent;
    this.discontinuedSkuImage = discontinuedSkuImage;
    this.discontinuedSkuMessage = discontinuedSkuMessage;
    this.discontinuedSkuNumber = discontinuedSkuNumber;
    this.etQuantity = etQuantity;
    this.guideline6 = guideline6;
    this.guideline7 = guideline7;
    this.imageView13 = imageView13;
    this.imageView15 = imageView15;
    this.ivStockIcon = ivStockIcon;
    this.labelBarrier = labelBarrier;
    this.mainContent = mainContent;
    this.tvItemMessage = tvItemMessage;
    this.tvLimittedStocKMessage = tvLimittedStocKMessage;
    this.tvProductDescription = tvProductDescription;
    this.tvProductName = tvProductName;
    this.tvStockMessage = tvStockMessage;
    this.tvStockQty = tvStockQty;
  }

  public abstract void setMessageOutOfStore(@Nullable java.lang.String messageOutOfStore);

  @Nullable
  public java.lang.String getMessageOutOfStore() {
    return mMessageOutOfStore;
  }

  /**
   * The concrete subclass implements this; getCartDetailsList returns only what that
   * implementation stores.
   */
  public abstract void setCartDetailsList(@Nullable InstoreCartItem cartDetailsList);

  @Nullable
  public InstoreCartItem getCartDetailsList() {
    return mCartDetailsList;
  }

  /**
   * The name ShowLimiedStock is the property name as declared, and the getter and setter must keep
   * that spelling.
   */
  public abstract void setShowLimiedStock(@Nullable Boolean showLimiedStock);

  @Nullable
  public Boolean getShowLimiedStock() {
    return mShowLimiedStock;
  }

  public abstract void setShowDiscontinueSku(@Nullable Boolean showDiscontinueSku);

  @Nullable
  public Boolean getShowDiscontinueSku() {
    return mShowDiscontinueSku;
  }

  public abstract void setShowAisleBay(@Nullable Boolean showAisleBay);

  @Nullable
  public Boolean getShowAisleBay() {
    return mShowAisleBay;
  }

  public abstract void setShowInStockMessage(@Nullable Boolean showInStockMessage);

  @Nullable
  public Boolean getShowInStockMessage() {
    return mShowInStockMessage;
  }

  /**
   * This flag is separate from mShowInStockMessage and mShowLimiedStock, and nothing in this class
   * ties their values together.
   */
  public abstract void setShowAnyStockMessage(@Nullable Boolean showAnyStockMessage);

  @Nullable
  public Boolean getShowAnyStockMessage() {
    return mShowAnyStockMessage;
  }

  @NonNull
  public static InStoreCartListItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static InStoreCartListItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    // For a list row, pass the parent with attachToRoot false so the row gets the parent's layout
    // parameters but is not added to the parent.
    return ViewDataBinding.<InStoreCartListItemBinding>inflateInternal(inflater, R.layout.in_store_cart_list_item, root, attachToRoot, component);
  }

  @NonNull
  public static InStoreCartListItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static InStoreCartListItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // Without a parent, the row's root layout parameters from the parent are not applied.
    return ViewDataBinding.<InStoreCartListItemBinding>inflateInternal(inflater, R.layout.in_store_cart_list_item, null, false, component);
  }

  public static InStoreCartListItemBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static InStoreCartListItemBinding bind(@NonNull View view, @Nullable Object component) {
    // Casts the binding that is registered for this view under in_store_cart_list_item.
    return (InStoreCartListItemBinding)bind(component, view, R.layout.in_store_cart_list_item);
  }
}
