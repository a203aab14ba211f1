package com.ibm.bi.platform.moser.core.metadata.provider.jdbc;

import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JsonDeserializer;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.ibm.norbevia.jmd.model.ObjectType;

import java.io.IOException;

/**
 * Deserializer that gets the object type for this object, and gets all its attributes. Once that's done, it pulls and
 * returns the value of the child which has NAME as its type
 */

public class PrimaryKeyColumnDeserializer extends JsonDeserializer<String>
{
	private static final String NAME = "NAME";
	private static final String TYPE = "type";
	private static final String VALUE = "value";

	@Override
	public String deserialize(JsonParser jp, DeserializationContext ctxt) throws IOException
	{
		// The helpers consume the tokens in order: start token, object type, then the attribute
		// array, and nextToken must then be END_OBJECT.
		ObjectMapper mapper = DeserializerUtil.skipStartToken(jp);

		String objectType = DeserializerUtil.extractObjectType(jp);
		ArrayNode attributeArray = DeserializerUtil.extractAttributeArray(jp, mapper);

		if (jp.nextToken() == JsonToken.END_OBJECT && objectType.equals(ObjectType.PRIMARY_KEY_COLUMN.name()))
		{
			String result = null;
			// Returns the value of the first attribute whose type is NAME, or null if no attribute
			// has that type. Each attribute must have both "type" and "value", or get() returns
			// null and asText() throws.
			for (JsonNode attribute : attributeArray)
			{
				String type = attribute.get(TYPE).asText();
				String value = attribute.get(VALUE).asText();
				if (NAME.equals(type))
				{
					result = value;
					break;
				}
			}
			return result;
		}
		else
		{
			//This should never be hit.
			throw new Error();
		}
	}
}
