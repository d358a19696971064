/*
 * Evaluates a small JSONPath-like expression against an org.json tree and returns the single value
 * it reaches as a one-element string list. parseValues hands the path to parsePath. parsePath
 * strips a leading $, then normalizePath rewrites quoted subscripts and adjacent brackets into dot
 * form. The result is split into a list of object-key and array-index steps, which resolveNode
 * walks recursively from the root. Any exception thrown while parsing or walking is caught in
 * parseValues, logged, and reported as null.
 */
package it.dralefen.sdk.internal;

import android.text.TextUtils;

import androidx.core.util.Pair;

import it.dralefen.sdk.internal.util.Logging;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONObject;

public class JsonPathParser {
    private static final String TAG = JsonPathParser.class.getSimpleName();

    private enum JsonValueType {
        ARRAY,
        OBJECT
    }

    private static final String REGEX_ROOT = "$";
    private static final String REGEX_DELIMITER = "\\.";
    /**
     * Matches an integer subscript such as [2] or [-1] and captures the optionally signed digits.
     */
    private static final String REGEX_ARRAY_INDEX = "\\[(-?\\d+)]";
    private static final String REGEX_ADJACENT_BRACKETS = "]\\[";
    /**
     * Used only as a replacement string, where the dot is literal: "][" becomes "].[" so each
     * subscript lands in its own dot-separated element.
     */
    private static final String REGEX_ADJACENT_BRACKETS_DOT_NOTATION = "].[";
    private static final String REGEX_SUBSCRIPT_LEFT = "\\['";
    private static final String REGEX_SUBSCRIPT_RIGHT = "']";


    /**
     * Returns the first subscript only; after normalizePath, adjacent subscripts sit in separate
     * elements, e.g. "items[0]" gives 0 and "name" gives null.
     */
    private Integer findArrayIndex(String element) {
        Matcher m = Pattern.compile(REGEX_ARRAY_INDEX).matcher(element);
        if (m.find())
            return Integer.valueOf(m.group(1));
        return null;
    }

    /**
     * Worked example: "$.store['book'][0].title" becomes ".store.book[0].title" and then the
     * elements "", "store", "book[0]", "title". These yield the steps OBJECT store, OBJECT book,
     * ARRAY 0, OBJECT title.
     */
    private List<Pair<JsonValueType, Object>> parsePath(String path) {
        // strip root indicator
        if (path.startsWith(REGEX_ROOT)) {
            path = path.substring(1);
        }
        List<Pair<JsonValueType, Object>> parsedValues = new ArrayList<>();

        // normalize path
        String normalizedPath = normalizePath(path);
        // Split keeps the leading empty element produced by a path starting with a dot; the
        // isEmpty check below drops it.
        String[] pathElements = normalizedPath.trim().split(REGEX_DELIMITER);


        for (String element : pathElements) {
            String elementName = stripArrayIndices(element);
            // A bare subscript element such as "[1]" has an empty name, so only its index step is
            // added.
            if (!TextUtils.isEmpty(elementName))
                parsedValues.add(new Pair<>(JsonValueType.OBJECT, elementName));
            Integer index = findArrayIndex(element);
            if (index != null) {
                parsedValues.add(new Pair<>(JsonValueType.ARRAY, index));
            }
        }
        return parsedValues;
    }

    private List<String> wrapInList(String s) {
        List<String> values = new ArrayList<>();
        values.add(s);
        return values;
    }

    private String stripArrayIndices(String element) {
        return element.replaceAll(REGEX_ARRAY_INDEX, "");
    }

    /**
     * Null root or empty path returns null. A path of just "$" parses to no steps, so
     * resolveNode's get(0) throws and the catch below returns null.
     */
    List<String> parseValues(Object jsonElement, String path) {
        if (jsonElement == null)
            return null;
        if (TextUtils.isEmpty(path))
            return null;

        try {
            List<Pair<JsonValueType, Object>> parsedValues = parsePath(path);
            return resolveNode(jsonElement, parsedValues, 0);
        } catch (Exception e) {
            Logging.getInstance().e(TAG, "parseJsonValue: " + path, e);
            return null;
        }
    }

    //handle quoted values
    private String normalizePath(String path) {
        // E.g. "a['b']" becomes "a.b" and "x[0][1]" becomes "x[0].[1]". A quoted key that itself
        // contains a dot is split at that dot like any other.
        return path.replaceAll(REGEX_SUBSCRIPT_LEFT, REGEX_DELIMITER)
                .replaceAll(REGEX_SUBSCRIPT_RIGHT, "")
                .replaceAll(REGEX_ADJACENT_BRACKETS, REGEX_ADJACENT_BRACKETS_DOT_NOTATION);
    }

    // negative indices count from the end of the array
    private int resolveIndex(int arrayIndex, int size) {
        // E.g. -1 with size 3 gives 2. -4 with size 3 gives -1, which JSONArray.get rejects with
        // an exception that parseValues turns into null.
        return arrayIndex < 0 ? arrayIndex + size : arrayIndex;
    }

    /**
     * Resolves the step at index against element and recurses until the last step. The value
     * reached there is rendered with String.valueOf, so a nested object comes back as its JSON
     * text and a JSON null as "null".
     */
    private List<String> resolveNode(Object element,
                              List<Pair<JsonValueType, Object>> path,
                              int index) throws Exception {
        Pair<JsonValueType, Object> currentNode = path.get(index);
        JsonValueType jsonValueType = currentNode.first;
        if (jsonValueType == null) {
            // weird JSON type could not be parsed
            return null;
        }
        Object jsonElement;
        Object nodeValue = currentNode.second;
        if (nodeValue == null) {
            // tried to parse a weird JSON type or array without an array index
            return null;
        } else {
            switch (jsonValueType) {
                // enum value ARRAY is only added with a non-null integer nodevalue
                case ARRAY:
                    // An index step applied to an object, or a key step applied to an array, fails
                    // the cast; the ClassCastException reaches parseValues, which returns null.
                    JSONArray jsonArray = (JSONArray) element;
                    jsonElement = jsonArray.get(resolveIndex((int) nodeValue, jsonArray.length()));
                    break;
                // enum value OBJECT is only added with a non-null string nodevalue
                case OBJECT:
                    JSONObject jsonObject = (JSONObject) element;
                    // JSONObject.get throws for a missing key rather than returning null, so an
                    // absent key ends the walk through the catch in parseValues.
                    jsonElement = jsonObject.get((String) nodeValue);
                    break;
                default:
                    jsonElement = null;
                    break;
            }
        }
        // recursively resolve nodes until we either reach the right-most leaf or return null
        if (index == path.size() - 1) {
            // we've reached the right end of the JSON path
            return wrapInList(String.valueOf(jsonElement));
        } else {
            // continue traversing the JSON path
            return resolveNode(jsonElement, path, index + 1);
        }
    }
}
