/*
 * Holds one language code, a map from string keys to texts, and a hash string, and is
 * serializable. Equality and hashCode are based on all three fields. clear() empties the object in
 * place.
 */
package com.evdedex.mobile.android.model;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class LocalizedStrings implements Serializable {
	static final long serialVersionUID = 12121212;

	String lang;
	/**
	 * Starts as an empty map, but setStringsMap can replace it with any map, including null;
	 * clear() needs it to be non-null.
	 */
	Map<String, String> stringsMap = new HashMap<String, String>();
	String stringHash;

	public String getLang() {
		return lang;
	}

	public void setLang(String lang) {
		this.lang = lang;
	}

	public Map<String, String> getStringsMap() {
		return stringsMap;
	}

	public void setStringsMap(Map<String, String> stringsMap) {
		// The caller's map is stored as is, so later changes to that map show through here.
		this.stringsMap = stringsMap;
	}

	public String getStringHash() {
		return stringHash;
	}

	public void setStringHash(String stringHash) {
		this.stringHash = stringHash;
	}

	@Override
	public boolean equals(Object o) {
		if (this == o) return true;
		if (!(o instanceof LocalizedStrings)) return false;

		LocalizedStrings that = (LocalizedStrings) o;

		if (lang != null ? !lang.equals(that.lang) : that.lang != null) return false;
		if (stringHash != null ? !stringHash.equals(that.stringHash) : that.stringHash != null) return false;
		if (stringsMap != null ? !stringsMap.equals(that.stringsMap) : that.stringsMap != null) return false;

		return true;
	}

	@Override
	public int hashCode() {
		// Fields are combined in the order lang, stringHash, stringsMap with multiplier 31, and
		// null fields contribute 0, which matches the null handling in equals.
		int result = lang != null ? lang.hashCode() : 0;
		result = 31 * result + (stringHash != null ? stringHash.hashCode() : 0);
		result = 31 * result + (stringsMap != null ? stringsMap.hashCode() : 0);
		return result;
	}

	@Override
	public String toString() {
		return "LocalizedStrings{" +
				"lang='" + lang + '\'' +
				", stringHash='" + stringHash + '\'' +
				", stringsMap=" + stringsMap +
				'}';
	}

	public void clear() {
		stringHash = null;
		// The map is emptied in place, so any reference obtained earlier from getStringsMap sees
		// it empty too.
		stringsMap.clear();
		lang = null;
	}
}
