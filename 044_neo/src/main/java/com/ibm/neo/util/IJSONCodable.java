package com.ibm.neo.util;

import com.ibm.json.java.JSONObject;

/**
 * Represents an object that can be serialized/deserialized into/from JSON.
 *
 */
public interface IJSONCodable
{
	/**
	 * Writes this object's state into the given JSON object.
	 */
	public void encodeJSON(final JSONObject joObj);

	/**
	 * Restores this object's state from the given JSON object.
	 */
	public void decodeJSON(final JSONObject joObj);
}
