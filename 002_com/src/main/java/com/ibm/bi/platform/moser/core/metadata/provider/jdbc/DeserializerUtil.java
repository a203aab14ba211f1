package com.ibm.bi.platform.moser.core.metadata.provider.jdbc;

import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ArrayNode;

import java.io.IOException;

/**
 * Utility class to support JSon deserialization
 */
public class DeserializerUtil {

	/**
	 * Static helpers only; not to be instantiated.
	 */
	private DeserializerUtil() {

	}

	/**
	 * Accepts a parser positioned on START_OBJECT or already on the first FIELD_NAME; any other
	 * position is rejected. The codec must be an ObjectMapper, or the cast fails.
	 */
	public static ObjectMapper skipStartToken(JsonParser jp) throws IOException {
		ObjectMapper mapper = (ObjectMapper) jp.getCodec();
		JsonToken token = jp.getCurrentToken();
		if (token == JsonToken.START_OBJECT) {
			jp.nextToken();
		} else if (token != JsonToken.FIELD_NAME) {
			throw new Error();
		}
		return mapper;
	}

	/**
	 * Extraction of the attributes array from a Json node which represents a metadata object
	 * 
	 * @param jp The Json parser that provides the Json data to deserialize
	 * @param mapper the mapper used to read the attributes tree
	 * @return attribute array or null if the Json data does not contain one
	 * @throws IOException
	 */
	public static ArrayNode extractAttributeArray(JsonParser jp, ObjectMapper mapper) throws IOException {
		// Body attributes
		jp.nextToken();
		// When "attributes" is absent the parser has still been advanced by one token.
		if ("attributes".equals(jp.getText())) {
			jp.nextToken();
			return (ArrayNode) mapper.readTree(jp);
		}
		return null;
	}

	/**
	 * Extract the objectType of the Json node which represents a metadata object
	 * @param jp the Json parser that provides the Json object to deserialize
	 * @return String object type or "" object type is not found
	 * @throws IOException
	 */
	public static String extractObjectType(JsonParser jp) throws IOException {
		// Expects the parser on the "objectType" field; otherwise nothing is consumed and "" is
		// returned, which matches no object type.
		if ("objectType".equals(jp.getCurrentName())) {
			jp.nextToken();
			return jp.getText();
		}
		return "";
	}

}
