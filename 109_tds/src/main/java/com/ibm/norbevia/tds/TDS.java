package com.ibm.norbevia.tds;

import java.util.List;

/**
 * A Very Simple API for storing values in a scalable, highly available, transient, distributed store.
 * This API allows access to content stored by the Norbevia Transient Distributed Store (TDS) mechanism. 
 * Once acquired from a factory, the API allows the caller to store  and retrieve values associated with specific keys. 
 * The values stored are Strings, while the keys are a compound of identifiers. 
 * There are therefore several methods in the API which permit the caller to specify one or two of these identifiers. 
 * The caller must ensure the right method is used for the type of data in the underlying store.
 */
public interface TDS {

	/**
	 * Permits the caller to retrieve a value from the data store based on two identifiers.
	 * @param mapID The map identifier. Must be defined by the function which creates the TDS instance.
	 * @param sessionID The session identifier. Must be defined by the function which creates the TDS instance.
	 * @return the String value associated with the key applications mapID and sessionID 
	 * corresponding to the data previously stored with putValue.
	 */
	String getValue(String mapID, String sessionID);

	/**
	 * Permits the caller to store a value in the store. The value is associated with mapID and sessionID
	 * @param mapID The map identifier. Must be defined by the function which creates the TDS instance.
	 * @param sessionID The session identifier. Must be defined by the function which creates the TDS instance..
	 * @param value The value to store. 
	 * @return the previous value if there was one stored, else null.
	 */
	String putValue(String mapID, String sessionID, String value);
	
	/**
	 * Permits the caller to remove an individual value from the data store matching mapID and sessionID.
	 * @param mapID The map identifier. Must be defined by the function which creates the TDS instance.
	 * @param sessionID The session identifier. Must be defined by the function which creates the TDS instance.
	 */
	void removeValue(String mapID, String sessionID);

	/**
	 * Permits the caller to retrieve a value from the data store based on mapID and sessionID. 
	 * The sessionID is used only to correlate values related to the same end
	 * user session, to alleviate the burden on the application of mapping
	 * session keys.
	 * @param mapID The map identifier. Must be defined by the function which creates the TDS instance.
	 * @param sessionID The session identifier. Must be defined by the function which creates the TDS instance.
	 * @param key This identifies a single value within the session, and corresponds to the 
   	 * data previously stored with putMappedValue
	 * @return the String value associated with the key
	 */
	String getMappedValue(String mapID, String sessionID, String key);

	/** 
	 * Permits the caller to store a value in the store using a multi-level key mechanism.
	 * @param mapID identifies a group of mapped values. Must be defined by the function which creates the TDS instance.
	 * @param sessionID The session identifier. Must be defined by the function which creates the TDS instance..
	 * @param key identifies a value within the session, i.e. the content is stored in the form
	 * sessionID/key/value
	 * @param value value to store
	 * @return The previous value if there was one stored, else null.
	 */
	String putMappedValue(String mapID, String sessionID, String key, String value);
	
	/**
	 * Permits the caller to remove an individual mapped value from the data
	 * store. The mapped value with the relevant session and key is removed,
	 * leaving other values in the same session and mapID unchanged.
	 * 
	 * @param mapID The map identifier. Must be defined by the function which creates the TDS instance.
	 * @param sessionID The session identifier. Must be defined by the function which creates the TDS instance.
	 * @param key A value within the session, and corresponds to the 
   	 * data previously stored with putMappedValue
	 */
	void removeMappedValue(String mapID, String sessionID, String key);

	/**
	 * Get a collection of all of the keys stored provided values (or mapped values) for the given session identifier. 
	 * @param mapID The map identifier. Must be defined by the function which creates the TDS instance.
	 * @param sessionID The session identifier. Must be defined by the function which creates the TDS instance.
	 * @return all of the keys stored in the provided storage areas for the given session identifier. 
	 * The caller of this method must take responsibility for calling the correct get method based upon whether the 
	 * keys are mapped or not.
	 * @throws TDSException if an error occurs
	 */
	List<String> getMappedValuesForSession(String mapID, String sessionID);
	
}
