/*
 * Builds a DralefenMappedSearchResultItem from a JSON search result using a MappingSpec of path
 * expressions. Each item field is filled by running its spec path through one JsonPathParser and
 * taking the first match.
 */
package it.dralefen.sdk.internal;

import java.util.List;

import org.json.JSONObject;

class DralefenMappedItemProvider {
	static DralefenMappedSearchResultItem fromJsonObject(
			JSONObject searchResultsJson,
			MappingSpec spec
	) {
		return mapItem(
			(Object) searchResultsJson,
			spec);
	}

	/**
	 * Returns the value at index, or an empty string when the parser yields null, too few values
	 * or a null entry. For example, an empty list with index 0 gives "".
	 */
	private static String extractValue(
			JsonPathParser parser,
			Object searchResult,
			String specValue,
			int index
	) {
		List<String> resultValue = parser.parseValues(searchResult, specValue);
		String result = null;

		if (resultValue != null && index < resultValue.size()) {
			result = resultValue.get(index);
		}

		return result == null ? "" : result;
	}

	private static DralefenMappedSearchResultItem mapItem(
			Object searchResult,
			MappingSpec spec
	) {
		// One parser is reused for all nine fields; each uses index 0, meaning the first value
		// found for that path.
		JsonPathParser parser = new JsonPathParser();
		DralefenMappedSearchResultItem mappedItem = new DralefenMappedSearchResultItem();
		mappedItem.setDescription(
			extractValue(
				parser,
				searchResult,
				spec.getDescription(),
				0));
		mappedItem.setHeadline(
			extractValue(
				parser,
				searchResult,
				spec.getHeadline(),
				0));
		mappedItem.setId(
			extractValue(
				parser,
				searchResult,
				spec.getId(),
				0));
		mappedItem.setImageUrl(
			extractValue(
				parser,
				searchResult,
				spec.getImageUrl(),
				0));
		mappedItem.setName(
			extractValue(
				parser,
				searchResult,
				spec.getName(),
				0));
		mappedItem.setPrice(
			extractValue(
				parser,
				searchResult,
				spec.getPrice(),
				0));
		mappedItem.setSalePrice(
				extractValue(
						parser,
						searchResult,
						spec.getSalePrice(),
						0));
		mappedItem.setThumbnailUrl(
			extractValue(
				parser,
				searchResult,
				spec.getThumbnailUrl(),
				0));
		mappedItem.setUrl(
			extractValue(
				parser,
				searchResult,
				spec.getUrl(),
				0));

		return (mappedItem);
	}
}
