package com.ibm.norbevia.aurora.core.util;

import java.io.IOException;

/**
 * Abstraction for objects that support serialization 
 * 
 * serialized data is in JSON format
 */
public interface ISerializable 
{
	/**
	 * These are the key names for the wrapper object: version string and payload.
	 */
	public static final String VERSION = "VERSION";
	public static final String DATA = "DATA";

	/**
	 * Serialize object into JSON data and put it into a string.  The JSON
	 * should be a JSONObject, which allows internal data to be stored.  For
	 * example, the function usually outputs the following:
	 * 
	 * {ISerializable.VERSION: "version string", ISerializable.DATA: {this_objects_data}}
	 * 
	 * However, it is acceptable for this to vary for object implementations in order to
	 * support historic changes in versions.  For example, a newer "version string"
	 * of ISerializable.VERSION might be removed and internal fields remain unchanged.
	 * 
	 * @return A JSON_string that represents this object as a serialized form.
	 * 
	 * @throws IOException Subclasses can throw if there is a problem generating JSON.
	 */
	public String serialize() throws IOException;
	
	/**
	 * De-serialize JSON data into the object state.  Any existing state will be replaced by this call.
	 * 
	 * @param data the JSON string from a previous call to serialize()
	 * 
	 * @throws IOException Subclasses throw if there is a problem understanding the JSON protocol.
	 */
	public void deserialize(String data) throws IOException;	
}
