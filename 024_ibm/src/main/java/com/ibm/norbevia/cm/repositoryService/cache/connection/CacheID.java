/*
 * Identifies a cached entry by a node ID and an entry ID, joined with an underscore and
 * URL-encoded as UTF-8 for use in URIs; fromURIString reverses what toURIString produces.
 */
package com.ibm.norbevia.cm.repositoryService.cache.connection;

import com.norbevia.pogo.util.URLEncoderDecoder;

import java.io.UnsupportedEncodingException;

public class CacheID {

	
	private final String nodeID;
	private final String entryID;
	private static final String DIVIDER="_";
	
	private static final String URL_ENCODING = "UTF-8";

	CacheID(String nodeID, String entryID)
	{
		this.nodeID = nodeID;
		this.entryID = entryID;
	}
	
	public static CacheID fromURIString(String id)
	{
		try {
			
			String decoded = URLEncoderDecoder.decode(id, URL_ENCODING);
			// Splitting at the last underscore lets node IDs contain underscores but not entry
			// IDs: "a_b_c" decodes to node "a_b" and entry "c".
			int split = decoded.lastIndexOf(DIVIDER);
			if(split != -1)
			{
				String nodeID = decoded.substring(0,split);
				String entryID = decoded.substring(split+1);
				if(nodeID.length() > 0 && entryID.length() > 0)
				{
				return new CacheID(nodeID, entryID);
				}
			}
		} catch (UnsupportedEncodingException e1) {
			
			throw new IllegalArgumentException(e1);
		}
		
		// Reached when the decoded string has no underscore or either part is empty, as with "_c"
		// or "a_".
		throw new IllegalArgumentException(id);
	}
	
	public String getNodeID() 
	{
		return nodeID;
	}
	public String getEntryID() 
	{
		return entryID;
	}
	public String toURIString()
	{
		try
	    {
			 return URLEncoderDecoder.encode(toString(), URL_ENCODING, false, false);
	    }catch (UnsupportedEncodingException e)
	    {
            throw new IllegalArgumentException(e);
	    }
	}


	public String toString() {
		return nodeID + DIVIDER + entryID;
	}

	
}
