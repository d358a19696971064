/*
 * Builds the navigation actions that leave the in-store image search screen. Each static factory
 * returns an action object that keeps its arguments in a private map, offers chained setters and
 * getters, and turns the map into a Bundle when navigation asks for it. One action goes to the
 * in-store product listing screen, with a required search type and optional term, category,
 * subtitle and flags. The other targets this same screen and carries PLPSearchData. Equality and
 * hash codes cover the stored arguments plus the action's resource id.
 */
package com.garbetor.instore.search;

import android.os.Bundle;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.navigation.NavDirections;

import com.garbetor.R;
import com.garbetor.search.plp.data.PLPSearchData;

import java.io.Serializable;
import java.util.HashMap;

public class InStoreImageSearchFragmentDirections {
  /**
   * The class holds only static factories; the private constructor stops it from being
   * instantiated.
   */
  private InStoreImageSearchFragmentDirections() {
  }

  /**
   * searchType is the only argument this factory requires; the other listing arguments are added
   * afterwards with the chained setters.
   */
  @NonNull
  public static ActionInstoreImageSearchFragmentToPlpInstoreFragment actionInstoreImageSearchFragmentToPlpInstoreFragment(
      @NonNull String searchType) {
    return new ActionInstoreImageSearchFragmentToPlpInstoreFragment(searchType);
  }

  /**
   * Creates the self action for this screen; the search data given here is the only argument it
   * carries.
   */
  @NonNull
  public static ActionInstoreImageSearchFragmentSelf actionInstoreImageSearchFragmentSelf(@NonNull
      PLPSearchData plpSearchData) {
    return new ActionInstoreImageSearchFragmentSelf(plpSearchData);
  }

  public static class ActionInstoreImageSearchFragmentToPlpInstoreFragment implements NavDirections {
    /**
     * Raw map keyed by argument name. A key is present only after the constructor or its setter
     * has stored it, and getArguments and equals use that presence to tell set values from
     * defaults.
     */
    private final HashMap arguments = new HashMap();

    private ActionInstoreImageSearchFragmentToPlpInstoreFragment(
        @NonNull String searchType) {
      // The null check runs at run time because @NonNull is only an annotation and does not stop a
      // caller from passing null.
      if (searchType == null) {
        throw new IllegalArgumentException("Argument \"searchType\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("searchType", searchType);
    }

    /**
     * Each setter overwrites any earlier value under the same key and returns this, so calls can
     * be chained before navigating.
     */
    @NonNull
    public ActionInstoreImageSearchFragmentToPlpInstoreFragment setIsFromImageSearch(
        boolean isFromImageSearch) {
      this.arguments.put("isFromImageSearch", isFromImageSearch);
      return this;
    }

    @NonNull
    public ActionInstoreImageSearchFragmentToPlpInstoreFragment setSearchTerm(
        @NonNull String searchTerm) {
      if (searchTerm == null) {
        throw new IllegalArgumentException("Argument \"searchTerm\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("searchTerm", searchTerm);
      return this;
    }

    @NonNull
    public ActionInstoreImageSearchFragmentToPlpInstoreFragment setCategoryId(
        @NonNull String categoryId) {
      if (categoryId == null) {
        throw new IllegalArgumentException("Argument \"categoryId\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("categoryId", categoryId);
      return this;
    }

    @NonNull
    public ActionInstoreImageSearchFragmentToPlpInstoreFragment setSubTitle(@NonNull String subTitle) {
      if (subTitle == null) {
        throw new IllegalArgumentException("Argument \"subTitle\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("subTitle", subTitle);
      return this;
    }

    @NonNull
    public ActionInstoreImageSearchFragmentToPlpInstoreFragment setShowProducts(boolean showProducts) {
      this.arguments.put("showProducts", showProducts);
      return this;
    }

    @NonNull
    public ActionInstoreImageSearchFragmentToPlpInstoreFragment setIsFromWebView(
        boolean isFromWebView) {
      this.arguments.put("isFromWebView", isFromWebView);
      return this;
    }

    /**
     * Replaces the searchType given to the factory, under the same null rule.
     */
    @NonNull
    public ActionInstoreImageSearchFragmentToPlpInstoreFragment setSearchType(
        @NonNull String searchType) {
      if (searchType == null) {
        throw new IllegalArgumentException("Argument \"searchType\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("searchType", searchType);
      return this;
    }

    @Override
    @SuppressWarnings("unchecked")
    @NonNull
    public Bundle getArguments() {
      // Each optional key missing from the map gets its default: isFromImageSearch true,
      // searchTerm, categoryId and subTitle empty, and showProducts and isFromWebView false.
      // searchType has no default because the constructor always stores it.
      Bundle __result = new Bundle();
      if (arguments.containsKey("isFromImageSearch")) {
        boolean isFromImageSearch = (boolean) arguments.get("isFromImageSearch");
        __result.putBoolean("isFromImageSearch", isFromImageSearch);
      } else {
        __result.putBoolean("isFromImageSearch", true);
      }
      if (arguments.containsKey("searchTerm")) {
        String searchTerm = (String) arguments.get("searchTerm");
        __result.putString("searchTerm", searchTerm);
      } else {
        __result.putString("searchTerm", "");
      }
      if (arguments.containsKey("categoryId")) {
        String categoryId = (String) arguments.get("categoryId");
        __result.putString("categoryId", categoryId);
      } else {
        __result.putString("categoryId", "");
      }
      if (arguments.containsKey("subTitle")) {
        String subTitle = (String) arguments.get("subTitle");
        __result.putString("subTitle", subTitle);
      } else {
        __result.putString("subTitle", "");
      }
      if (arguments.containsKey("showProducts")) {
        boolean showProducts = (boolean) arguments.get("showProducts");
        __result.putBoolean("showProducts", showProducts);
      } else {
        __result.putBoolean("showProducts", false);
      }
      if (arguments.containsKey("isFromWebView")) {
        boolean isFromWebView = (boolean) arguments.get("isFromWebView");
        __result.putBoolean("isFromWebView", isFromWebView);
      } else {
        __result.putBoolean("isFromWebView", false);
      }
      if (arguments.containsKey("searchType")) {
        String searchType = (String) arguments.get("searchType");
        __result.putString("searchType", searchType);
      }
      return __result;
    }

    @Override
    public int getActionId() {
      return R.id.action_instore_image_search_fragment_to_plp_instore_fragment;
    }

    /**
     * Unboxes the stored value, so call this only after setIsFromImageSearch; unlike getArguments,
     * it applies no default.
     */
    @SuppressWarnings("unchecked")
    public boolean getIsFromImageSearch() {
      return (boolean) arguments.get("isFromImageSearch");
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public String getSearchTerm() {
      // Returns null when setSearchTerm was never called; the empty-string default is applied only
      // in getArguments.
      return (String) arguments.get("searchTerm");
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public String getCategoryId() {
      return (String) arguments.get("categoryId");
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public String getSubTitle() {
      return (String) arguments.get("subTitle");
    }

    @SuppressWarnings("unchecked")
    public boolean getShowProducts() {
      // Same unboxing rule as getIsFromImageSearch: setShowProducts must have been called first.
      return (boolean) arguments.get("showProducts");
    }

    @SuppressWarnings("unchecked")
    public boolean getIsFromWebView() {
      // Same unboxing rule: setIsFromWebView must have been called first.
      return (boolean) arguments.get("isFromWebView");
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public String getSearchType() {
      return (String) arguments.get("searchType");
    }

    @Override
    @SuppressWarnings("unchecked")
    public boolean equals(Object object) {
      // Two actions match only if each key is present in both or in neither and the values agree,
      // so a key explicitly set to its default value still differs from a key that was never set.
      if (this == object) {
          return true;
      }
      if (object == null || getClass() != object.getClass()) {
        return false;
      }
      ActionInstoreImageSearchFragmentToPlpInstoreFragment that = (ActionInstoreImageSearchFragmentToPlpInstoreFragment) object;
      if (arguments.containsKey("isFromImageSearch") != that.arguments.containsKey("isFromImageSearch")) {
        return false;
      }
      if (getIsFromImageSearch() != that.getIsFromImageSearch()) {
        return false;
      }
      if (arguments.containsKey("searchTerm") != that.arguments.containsKey("searchTerm")) {
        return false;
      }
      if (getSearchTerm() != null ? !getSearchTerm().equals(that.getSearchTerm()) : that.getSearchTerm() != null) {
        return false;
      }
      if (arguments.containsKey("categoryId") != that.arguments.containsKey("categoryId")) {
        return false;
      }
      if (getCategoryId() != null ? !getCategoryId().equals(that.getCategoryId()) : that.getCategoryId() != null) {
        return false;
      }
      if (arguments.containsKey("subTitle") != that.arguments.containsKey("subTitle")) {
        return false;
      }
      if (getSubTitle() != null ? !getSubTitle().equals(that.getSubTitle()) : that.getSubTitle() != null) {
        return false;
      }
      if (arguments.containsKey("showProducts") != that.arguments.containsKey("showProducts")) {
        return false;
      }
      if (getShowProducts() != that.getShowProducts()) {
        return false;
      }
      if (arguments.containsKey("isFromWebView") != that.arguments.containsKey("isFromWebView")) {
        return false;
      }
      if (getIsFromWebView() != that.getIsFromWebView()) {
        return false;
      }
      if (arguments.containsKey("searchType") != that.arguments.containsKey("searchType")) {
        return false;
      }
      if (getSearchType() != null ? !getSearchType().equals(that.getSearchType()) : that.getSearchType() != null) {
        return false;
      }
      if (getActionId() != that.getActionId()) {
        return false;
      }
      return true;
    }

    @Override
    public int hashCode() {
      // Uses the usual 31-multiplier combination over the same fields equals compares, in the same
      // order, ending with the action id, so equal actions produce equal hashes.
      int result = 1;
      result = 31 * result + (getIsFromImageSearch() ? 1 : 0);
      result = 31 * result + (getSearchTerm() != null ? getSearchTerm().hashCode() : 0);
      result = 31 * result + (getCategoryId() != null ? getCategoryId().hashCode() : 0);
      result = 31 * result + (getSubTitle() != null ? getSubTitle().hashCode() : 0);
      result = 31 * result + (getShowProducts() ? 1 : 0);
      result = 31 * result + (getIsFromWebView() ? 1 : 0);
      result = 31 * result + (getSearchType() != null ? getSearchType().hashCode() : 0);
      result = 31 * result + getActionId();
      return result;
    }

    @Override
    public String toString() {
      return "ActionInstoreImageSearchFragmentToPlpInstoreFragment(actionId=" + getActionId() + "){"
          + "isFromImageSearch=" + getIsFromImageSearch()
          + ", searchTerm=" + getSearchTerm()
          + ", categoryId=" + getCategoryId()
          + ", subTitle=" + getSubTitle()
          + ", showProducts=" + getShowProducts()
          + ", isFromWebView=" + getIsFromWebView()
          + ", searchType=" + getSearchType()
          + "}";
    }
  }

  /**
   * Action targeting this same screen with a single PLPSearchData argument. The constructor and
   * the setter store the value as given, with no null check.
   */
  public static class ActionInstoreImageSearchFragmentSelf implements NavDirections {
    private final HashMap arguments = new HashMap();

    private ActionInstoreImageSearchFragmentSelf(@NonNull PLPSearchData plpSearchData) {
      this.arguments.put("plpSearchData", plpSearchData);
    }

    @NonNull
    public ActionInstoreImageSearchFragmentSelf setPlpSearchData(@NonNull PLPSearchData plpSearchData) {
      this.arguments.put("plpSearchData", plpSearchData);
      return this;
    }

    @Override
    @SuppressWarnings("unchecked")
    @NonNull
    public Bundle getArguments() {
      Bundle __result = new Bundle();
      if (arguments.containsKey("plpSearchData")) {
        PLPSearchData plpSearchData = (PLPSearchData) arguments.get("plpSearchData");
        // Null takes the first branch because a null Parcelable can be written. Otherwise the
        // class checks decide at run time whether PLPSearchData is written as Parcelable or
        // Serializable, and a type that is neither makes this method throw.
        if (Parcelable.class.isAssignableFrom(PLPSearchData.class) || plpSearchData == null) {
          __result.putParcelable("plpSearchData", (Parcelable) Parcelable.class.cast(plpSearchData));
        } else if (Serializable.class.isAssignableFrom(PLPSearchData.class)) {
          __result.putSerializable("plpSearchData", (Serializable) Serializable.class.cast(plpSearchData));
        } else {
          throw new UnsupportedOperationException(PLPSearchData.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
        }
      }
      return __result;
    }

    @Override
    public int getActionId() {
      return R.id.action_instore_image_search_fragment_self;
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public PLPSearchData getPlpSearchData() {
      return (PLPSearchData) arguments.get("plpSearchData");
    }

    @Override
    @SuppressWarnings("unchecked")
    public boolean equals(Object object) {
      // The constructor always stores the key, so equality comes down to PLPSearchData's own
      // equals, with null matching only null.
      if (this == object) {
          return true;
      }
      if (object == null || getClass() != object.getClass()) {
        return false;
      }
      ActionInstoreImageSearchFragmentSelf that = (ActionInstoreImageSearchFragmentSelf) object;
      if (arguments.containsKey("plpSearchData") != that.arguments.containsKey("plpSearchData")) {
        return false;
      }
      if (getPlpSearchData() != null ? !getPlpSearchData().equals(that.getPlpSearchData()) : that.getPlpSearchData() != null) {
        return false;
      }
      if (getActionId() != that.getActionId()) {
        return false;
      }
      return true;
    }

    @Override
    public int hashCode() {
      // Combines the search data's hash, or 0 for null, with the action id using the 31
      // multiplier.
      int result = 1;
      result = 31 * result + (getPlpSearchData() != null ? getPlpSearchData().hashCode() : 0);
      result = 31 * result + getActionId();
      return result;
    }

    @Override
    public String toString() {
      return "ActionInstoreImageSearchFragmentSelf(actionId=" + getActionId() + "){"
          + "plpSearchData=" + getPlpSearchData()
          + "}";
    }
  }
}
