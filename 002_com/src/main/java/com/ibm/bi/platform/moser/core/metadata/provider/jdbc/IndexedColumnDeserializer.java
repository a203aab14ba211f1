/*
 * Builds one indexed-column entry from a JSON metadata object with objectType INDEX_COLUMN, taking
 * the column name from NAME and the sort order text from SORT_ORDER. The header is read through
 * DeserializerUtil, and the object must end right after its attributes array.
 */
package com.ibm.bi.platform.moser.core.metadata.provider.jdbc;

import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JsonDeserializer;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.ibm.bi.platform.moser.common.generated.metadata.Index;
import com.ibm.norbevia.jmd.model.ObjectType;

import java.io.IOException;

/**
 * Custom JSON deserializer for IndexedColumn objects
 */
public class IndexedColumnDeserializer extends JsonDeserializer<Index.IndexedColumn> {

	private static final String NAME = "NAME";
	private static final String SORT_ORDER = "SORT_ORDER";
	private static final String TYPE = "type";
	private static final String VALUE = "value";

	@Override
	public Index.IndexedColumn deserialize(JsonParser jp, DeserializationContext ctxt) throws IOException {
		ObjectMapper mapper = DeserializerUtil.skipStartToken(jp);
		String objectType = DeserializerUtil.extractObjectType(jp);
		ArrayNode attributeArray = DeserializerUtil.extractAttributeArray(jp, mapper);
		// Requiring END_OBJECT straight after the attributes means a child array, or any
		// objectType other than INDEX_COLUMN, ends in an Error.
		if (jp.nextToken() == JsonToken.END_OBJECT
				&& objectType.equals(ObjectType.INDEX_COLUMN.name())) {
			// returned result must be a column index
			Index.IndexedColumn result = new Index.IndexedColumn();
			for (JsonNode attribute : attributeArray) {
				String type = attribute.get(TYPE).asText();
				String value = attribute.get(VALUE).asText();
				if (NAME.equals(type)) {
					result.setColumnName(value);
				} else if (SORT_ORDER.equals(type)) {
					// The sort order text is stored as given, without checking its value.
					result.setSortOrder(value);
				}
			}
			return result;
		} else {
			throw new Error();
		}
	}

}
