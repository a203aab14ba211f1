package com.ibm.norbevia.aurora.api.util;

import com.ibm.json.java.JSONObject;

/**
 * Interface to be implementedc by objects which to be serialized to JSON. 
 *
 */
public interface IJSONSerializable {
	/**
	 * Serialize the object as JSON.
	 * 
	 * @return JSONObject An JSONObject representing the state of the object.
	 * @throws Exception 
	 */
	JSONObject toJSON() throws Exception;
	
	/**
	 * Create the object from the provided JSONObject
	 * @param json {@link JSONObject} representing the encoded state
	 * @throws Exception 
	 */
	void fromJSON(JSONObject json) throws Exception;
}
