/*
 * Gson type token for reading JSON as a map from string keys to integer lists.
 */
package com.garbetor.rn.utils

import com.google.gson.reflect.TypeToken

class CurbsideHelperUtilsCompanionCheckIfStoreInDifferentCurbsideStoreHoursListAlternateListMapClosure :
    TypeToken<Map<String, List<Int>>?>()
