/*
 * Holds the single optional PLPSearchData argument of the in-store image search screen and
 * converts it between a Bundle and a typed object. fromBundle reads the Bundle handed to the
 * screen, toBundle writes it back out, and Builder lets callers assemble or copy an instance by
 * hand. All three use the same plpSearchData key, which may hold null.
 */
package com.garbetor.instore.search;

import android.os.Bundle;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.navigation.NavArgs;

import com.garbetor.search.plp.data.PLPSearchData;

import java.io.Serializable;
import java.util.HashMap;

public class InStoreImageSearchFragmentArgs implements NavArgs {
  /**
   * fromBundle always stores the key, but an instance built from an empty Builder has no entry at
   * all.
   */
  private final HashMap arguments = new HashMap();

  private InStoreImageSearchFragmentArgs() {
  }

  @SuppressWarnings("unchecked")
  private InStoreImageSearchFragmentArgs(HashMap argumentsMap) {
    this.arguments.putAll(argumentsMap);
  }

  @NonNull
  @SuppressWarnings("unchecked")
  public static InStoreImageSearchFragmentArgs fromBundle(@NonNull Bundle bundle) {
    InStoreImageSearchFragmentArgs __result = new InStoreImageSearchFragmentArgs();
    // Points the Bundle at the app's class loader so that the stored PLPSearchData can be rebuilt
    // when the value is read.
    bundle.setClassLoader(InStoreImageSearchFragmentArgs.class.getClassLoader());
    if (bundle.containsKey("plpSearchData")) {
      // Checks at run time that PLPSearchData can be carried in a Bundle; a type that is neither
      // Parcelable nor Serializable throws here.
      if (Parcelable.class.isAssignableFrom(PLPSearchData.class) || Serializable.class.isAssignableFrom(PLPSearchData.class)) {
        PLPSearchData plpSearchData = (PLPSearchData) bundle.get("plpSearchData");
        __result.arguments.put("plpSearchData", plpSearchData);
      } else {
        throw new UnsupportedOperationException(PLPSearchData.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
      }
    } else {
      // A missing key is recorded as null instead of being left out, so equals treats it as
      // present.
      __result.arguments.put("plpSearchData", null);
    }
    return __result;
  }

  @SuppressWarnings("unchecked")
  @Nullable
  public PLPSearchData getPlpSearchData() {
    return (PLPSearchData) arguments.get("plpSearchData");
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public Bundle toBundle() {
    Bundle __result = new Bundle();
    if (arguments.containsKey("plpSearchData")) {
      PLPSearchData plpSearchData = (PLPSearchData) arguments.get("plpSearchData");
      if (Parcelable.class.isAssignableFrom(PLPSearchData.class) || plpSearchData == null) {
        __result.putParcelable("plpSearchData", (Parcelable) Parcelable.class.cast(plpSearchData));
      } else if (Serializable.class.isAssignableFrom(PLPSearchData.class)) {
        __result.putSerializable("plpSearchData", (Serializable) Serializable.class.cast(plpSearchData));
      } else {
        throw new UnsupportedOperationException(PLPSearchData.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
      }
    } else {
      // Even without a stored key, the output Bundle always gets a plpSearchData entry set to
      // null.
      __result.putSerializable("plpSearchData", null);
    }
    return __result;
  }

  @Override
  @SuppressWarnings("unchecked")
  public boolean equals(Object object) {
    if (this == object) {
        return true;
    }
    if (object == null || getClass() != object.getClass()) {
      return false;
    }
    InStoreImageSearchFragmentArgs that = (InStoreImageSearchFragmentArgs) object;
    // An instance with no key, as built by an empty Builder, is not equal to one holding null,
    // although getPlpSearchData returns null for both.
    if (arguments.containsKey("plpSearchData") != that.arguments.containsKey("plpSearchData")) {
      return false;
    }
    if (getPlpSearchData() != null ? !getPlpSearchData().equals(that.getPlpSearchData()) : that.getPlpSearchData() != null) {
      return false;
    }
    return true;
  }

  @Override
  public int hashCode() {
    int result = 1;
    result = 31 * result + (getPlpSearchData() != null ? getPlpSearchData().hashCode() : 0);
    return result;
  }

  @Override
  public String toString() {
    return "InStoreImageSearchFragmentArgs{"
        + "plpSearchData=" + getPlpSearchData()
        + "}";
  }

  public static class Builder {
    private final HashMap arguments = new HashMap();

    @SuppressWarnings("unchecked")
    public Builder(InStoreImageSearchFragmentArgs original) {
      // Copies the original's map, so builder setters leave the original untouched; the
      // PLPSearchData object itself is shared, not copied.
      this.arguments.putAll(original.arguments);
    }

    public Builder() {
    }

    @NonNull
    public InStoreImageSearchFragmentArgs build() {
      // The private constructor copies this map, so setter calls made after build do not change
      // instances already built.
      InStoreImageSearchFragmentArgs result = new InStoreImageSearchFragmentArgs(arguments);
      return result;
    }

    @NonNull
    public Builder setPlpSearchData(@Nullable PLPSearchData plpSearchData) {
      arguments.put("plpSearchData", plpSearchData);
      return this;
    }

    @SuppressWarnings("unchecked")
    @Nullable
    public PLPSearchData getPlpSearchData() {
      return (PLPSearchData) arguments.get("plpSearchData");
    }
  }
}
