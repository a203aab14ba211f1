/*
 * Builds one foreign-key column entry from a JSON metadata object with objectType
 * IMPORTED_KEY_COLUMN. NAME becomes the column name, and the CATALOG, SCHEMA, TABLE and COLUMN
 * attributes become the referenced primary key's catalog, schema, table and column. The header is
 * read through DeserializerUtil in the same order as the other deserializers, and no child array
 * is accepted.
 */
package com.ibm.bi.platform.moser.core.metadata.provider.jdbc;

import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JsonDeserializer;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.ibm.bi.platform.moser.common.generated.metadata.ForeignKey;
import com.ibm.norbevia.jmd.model.ObjectType;

import java.io.IOException;

/**
 * Custom JSON deserializer for ForeignKey.FkColumn objects
 */
public class FkColumnDeserializer extends JsonDeserializer<ForeignKey.FkColumn> {

	private static final String NAME = "NAME";
	private static final String TYPE = "type";
	private static final String VALUE = "value";

	@Override
	public ForeignKey.FkColumn deserialize(JsonParser jp, DeserializationContext ctxt) throws IOException {
		ObjectMapper mapper = DeserializerUtil.skipStartToken(jp);
		String objectType = DeserializerUtil.extractObjectType(jp);
		ArrayNode attributeArray = DeserializerUtil.extractAttributeArray(jp, mapper);
		// The token after the attributes array must close the object; any other shape, including a
		// child array, or any other objectType ends in an Error.
		if (jp.nextToken() == JsonToken.END_OBJECT
				&& objectType.equals(ObjectType.IMPORTED_KEY_COLUMN.name())) {
			// returned result must be a FK Column
			ForeignKey.FkColumn result = new ForeignKey.FkColumn();
			for (JsonNode attribute : attributeArray) {
				String type = attribute.get(TYPE).asText();
				// JSON null values come through as the text "null", and unrecognised attribute
				// types are ignored.
				String value = attribute.get(VALUE).asText();
				if (NAME.equals(type)) {
					result.setColumnName(value);
				} else if (type.equals(ObjectType.CATALOG.name())) {
					result.setPkCatalog(value);
				} else if (type.equals(ObjectType.SCHEMA.name())) {
					result.setPkSchema(value);
				} else if (type.equals(ObjectType.TABLE.name())) {
					result.setPkTable(value);
				} else if (type.equals(ObjectType.COLUMN.name())) {
					result.setPkColumn(value);
				}
			}
			return result;
		} else {
			throw new Error();
		}

	}

}
