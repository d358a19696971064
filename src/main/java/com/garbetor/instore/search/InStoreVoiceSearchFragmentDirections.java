/*
 * Navigation directions from the in-store voice search screen to the in-store product list. The
 * static factory builds an action that requires a search term and type. Chained setters add
 * optional values to one shared map. getArguments turns that map into the Bundle passed to the
 * destination and fills defaults for unset optional keys. equals, hashCode and toString read the
 * same map through the getters, together with the action id.
 */
package com.garbetor.instore.search;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.navigation.NavDirections;

import com.garbetor.R;

import java.util.HashMap;

public class InStoreVoiceSearchFragmentDirections {
  /**
   * Private, so the class is used only through its static factory.
   */
  private InStoreVoiceSearchFragmentDirections() {
  }

  /**
   * Entry point for callers; both values are required and the constructor checks them.
   */
  @NonNull
  public static ActionInStoreVoiceSearchFragmentToPlpInstoreFragment actionInStoreVoiceSearchFragmentToPlpInstoreFragment(
      @NonNull String searchTerm, @NonNull String searchType) {
    return new ActionInStoreVoiceSearchFragmentToPlpInstoreFragment(searchTerm, searchType);
  }

  /**
   * Keeps arguments in an untyped map keyed by argument name; a key is present only once it has
   * been set, and both getArguments and equals depend on that.
   */
  public static class ActionInStoreVoiceSearchFragmentToPlpInstoreFragment implements NavDirections {
    private final HashMap arguments = new HashMap();

    private ActionInStoreVoiceSearchFragmentToPlpInstoreFragment(@NonNull String searchTerm,
        @NonNull String searchType) {
      if (searchTerm == null) {
        throw new IllegalArgumentException("Argument \"searchTerm\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("searchTerm", searchTerm);
      if (searchType == null) {
        throw new IllegalArgumentException("Argument \"searchType\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("searchType", searchType);
    }

    /**
     * Each setter overwrites its key and returns this so calls can be chained; the String setters
     * reject null the same way the constructor does.
     */
    @NonNull
    public ActionInStoreVoiceSearchFragmentToPlpInstoreFragment setSearchTerm(
        @NonNull String searchTerm) {
      if (searchTerm == null) {
        throw new IllegalArgumentException("Argument \"searchTerm\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("searchTerm", searchTerm);
      return this;
    }

    @NonNull
    public ActionInStoreVoiceSearchFragmentToPlpInstoreFragment setCategoryId(
        @NonNull String categoryId) {
      if (categoryId == null) {
        throw new IllegalArgumentException("Argument \"categoryId\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("categoryId", categoryId);
      return this;
    }

    @NonNull
    public ActionInStoreVoiceSearchFragmentToPlpInstoreFragment setSubTitle(
        @NonNull String subTitle) {
      if (subTitle == null) {
        throw new IllegalArgumentException("Argument \"subTitle\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("subTitle", subTitle);
      return this;
    }

    /**
     * Boolean setters take a primitive, so no null check is needed, and the value is stored boxed.
     */
    @NonNull
    public ActionInStoreVoiceSearchFragmentToPlpInstoreFragment setShowProducts(
        boolean showProducts) {
      this.arguments.put("showProducts", showProducts);
      return this;
    }

    @NonNull
    public ActionInStoreVoiceSearchFragmentToPlpInstoreFragment setIsFromWebView(
        boolean isFromWebView) {
      this.arguments.put("isFromWebView", isFromWebView);
      return this;
    }

    @NonNull
    public ActionInStoreVoiceSearchFragmentToPlpInstoreFragment setSearchType(
        @NonNull String searchType) {
      if (searchType == null) {
        throw new IllegalArgumentException("Argument \"searchType\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("searchType", searchType);
      return this;
    }

    @NonNull
    public ActionInStoreVoiceSearchFragmentToPlpInstoreFragment setIsFromImageSearch(
        boolean isFromImageSearch) {
      this.arguments.put("isFromImageSearch", isFromImageSearch);
      return this;
    }

    /**
     * Builds a new Bundle on each call. The required keys are copied as set. When never set,
     * categoryId and subTitle default to an empty string and the three flags default to false.
     * Example: built with "milk" and "voice" and nothing else, the Bundle holds searchTerm=milk,
     * searchType=voice, categoryId="", subTitle="", and showProducts, isFromWebView and
     * isFromImageSearch all false.
     */
    @NonNull
    @Override
    @SuppressWarnings("unchecked")
    public Bundle getArguments() {
      Bundle __result = new Bundle();
      if (arguments.containsKey("searchTerm")) {
        String searchTerm = (String) arguments.get("searchTerm");
        __result.putString("searchTerm", searchTerm);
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
      if (arguments.containsKey("isFromImageSearch")) {
        boolean isFromImageSearch = (boolean) arguments.get("isFromImageSearch");
        __result.putBoolean("isFromImageSearch", isFromImageSearch);
      } else {
        __result.putBoolean("isFromImageSearch", false);
      }
      return __result;
    }

    /**
     * Getters return the raw map value, not the getArguments defaults, so an unset categoryId or
     * subTitle gives null rather than an empty string.
     */
    @SuppressWarnings({"unchecked","GetterOnBuilder"})
    @NonNull
    public String getSearchTerm() {
      return (String) arguments.get("searchTerm");
    }

    @SuppressWarnings({"unchecked","GetterOnBuilder"})
    @NonNull
    public String getCategoryId() {
      return (String) arguments.get("categoryId");
    }

    @SuppressWarnings({"unchecked","GetterOnBuilder"})
    @NonNull
    public String getSubTitle() {
      return (String) arguments.get("subTitle");
    }

    /**
     * This and the other two flag getters unbox the stored Boolean, so the matching setter must
     * have been called; an absent key yields null, and unboxing it throws NullPointerException.
     */
    @SuppressWarnings({"unchecked","GetterOnBuilder"})
    public boolean getShowProducts() {
      return (boolean) arguments.get("showProducts");
    }

    @SuppressWarnings({"unchecked","GetterOnBuilder"})
    public boolean getIsFromWebView() {
      return (boolean) arguments.get("isFromWebView");
    }

    @SuppressWarnings({"unchecked","GetterOnBuilder"})
    @NonNull
    public String getSearchType() {
      return (String) arguments.get("searchType");
    }

    @SuppressWarnings({"unchecked","GetterOnBuilder"})
    public boolean getIsFromImageSearch() {
      return (boolean) arguments.get("isFromImageSearch");
    }

    /**
     * Equal only when each key is present in both or in neither, the values match and the action
     * ids match. So an unset categoryId differs from one set to an empty string, even though both
     * produce the same Bundle.
     */
    @Override
    public boolean equals(Object object) {
      if (this == object) {
          return true;
      }
      if (object == null || getClass() != object.getClass()) {
          return false;
      }
      ActionInStoreVoiceSearchFragmentToPlpInstoreFragment that = (ActionInStoreVoiceSearchFragmentToPlpInstoreFragment) object;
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
      if (arguments.containsKey("isFromImageSearch") != that.arguments.containsKey("isFromImageSearch")) {
        return false;
      }
      if (getIsFromImageSearch() != that.getIsFromImageSearch()) {
        return false;
      }
      if (getActionId() != that.getActionId()) {
        return false;
      }
      return true;
    }

    /**
     * Folds the values in a fixed order with the usual 31 multiplier, using 0 for null strings and
     * 1 or 0 for flags, so actions that are equal get equal hashes.
     */
    @Override
    public int hashCode() {
      int result = 1;
      result = 31 * result + (getSearchTerm() != null ? getSearchTerm().hashCode() : 0);
      result = 31 * result + (getCategoryId() != null ? getCategoryId().hashCode() : 0);
      result = 31 * result + (getSubTitle() != null ? getSubTitle().hashCode() : 0);
      result = 31 * result + (getShowProducts() ? 1 : 0);
      result = 31 * result + (getIsFromWebView() ? 1 : 0);
      result = 31 * result + (getSearchType() != null ? getSearchType().hashCode() : 0);
      result = 31 * result + (getIsFromImageSearch() ? 1 : 0);
      result = 31 * result + getActionId();
      return result;
    }

    /**
     * Shows the action id and every argument as the getters read them, so unset strings print as
     * null.
     */
    @Override
    public String toString() {
      return "ActionInStoreVoiceSearchFragmentToPlpInstoreFragment(actionId=" + getActionId() + "){"
          + "searchTerm=" + getSearchTerm()
          + ", categoryId=" + getCategoryId()
          + ", subTitle=" + getSubTitle()
          + ", showProducts=" + getShowProducts()
          + ", isFromWebView=" + getIsFromWebView()
          + ", searchType=" + getSearchType()
          + ", isFromImageSearch=" + getIsFromImageSearch()
          + "}";
    }

    /**
     * The navigation action resource this direction triggers; equals and hashCode also include it.
     */
    @Override
    public int getActionId() {
      return R.id.action_inStoreVoiceSearchFragment_to_plp_instore_fragment;
    }
  }
}
