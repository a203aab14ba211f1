package com.ibm.norbevia.tds;

import com.ibm.norbevia.tds.pdc.TDSImpl;

import java.util.HashMap;
import java.util.Map;

/**
 * A factory used to obtain a TDS. 
 */
public class TDSFactory
{

	/**
	 * One TDS per componentID, shared by all callers; guarded by its own monitor since HashMap is
	 * not thread-safe.
	 */
	private static final Map<String, TDS> TDS_INSTANCES = new HashMap<String, TDS>();

    /**
     * A deprecated method.. Use the singleton instance based on the default application and TDS instance names obtained via the Factory
     * @return a TDS to access the TDS grid
     */
	@Deprecated	
	public static TDS createTDS()
	{
		//
		//Return the singleton instance based on the default application and TDS instance names
		//
		return getTDS("");
	}

    /**
     * Obtain a TDS which can be passed transient data for storage and distribution
     *
     * @param componentID String to demarcate the set of TDS content. Ideally callers should restrict themselves to ASCII characters.
     * @return a TDS to access the TDS grid
     */
    public static TDS getTDS(String componentID)
    {
       // No passport here, so each TDSImpl context is keyed by the sessionID passed to each call.
       return getTDSSynchronized(componentID, null);
    }

    /**
     * Obtain a TDS which can be passed transient data for storage and distribution
     *
     * @param componentID String to demarcate the set of TDS content. Ideally callers should restrict themselves to ASCII characters.
     * @param passportID String to demarcate classes of End Users (map keys in the TDS). Ideally callers should restrict themselves to ASCII characters.
     * @return a TDS to access the TDS grid
     */
    public static TDS getTDS(String componentID, String passportID)
    {
    	// The passportID only takes effect for the first call per componentID; later calls return
    	// the cached instance whatever passportID they pass.
    	return getTDSSynchronized(componentID, passportID);
    }
    
	// Synchronize access to the hashmap of TDS instances
	private static TDS getTDSSynchronized(String componentID, String passportID)
	{
		// Lookup and insert must happen under one lock, or two threads could each build a TDSImpl
		// for the same componentID.
		synchronized (TDS_INSTANCES)
		{
			// attempt to get a TDS instance keyed on a unique String
			// comprising the application and instance name
			TDS tds = TDS_INSTANCES.get(componentID);
			if (null == tds)
			{
				// only do this if no TDS instance already exists for this
				// component.
				tds = new TDSImpl(componentID, passportID);
				// A null componentID is accepted as a key by HashMap and cached like any other.
				TDS_INSTANCES.put(componentID, tds);
			}
			return tds;
		}
	}

    /**
     * Helper method to remove all cached TDS instances, e.g. for unit testing.
     */
    static void clearTDSInstances()
    {
		synchronized (TDS_INSTANCES)
		{
			TDS_INSTANCES.clear();
		}
    }
    
    /**
     * Helper method to allow a TDS mock to be used for unit testing.
     * @param tds the TDS 
     * @param componentID String to demarcate the set of TDS content. Ideally callers should restrict themselves to ASCII characters.
     */
    public static void putTDS(TDS tds, String componentID)
    {
		synchronized (TDS_INSTANCES)
		{
			// Replaces any instance already cached for componentID, including one created by
			// getTDS.
			TDS_INSTANCES.put(componentID, tds);
		}
    }

}
