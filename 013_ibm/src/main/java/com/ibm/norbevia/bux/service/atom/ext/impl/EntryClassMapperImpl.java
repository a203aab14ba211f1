/*
 * Resolves the entry class for an object class and a comma-separated list of user interfaces,
 * using mappings published as EntryClassMapping services in the OSGi registry. open() starts a
 * ServiceTracker whose callbacks add and remove each mapping in a two-level map keyed by object
 * class, then user interface. Lookups and updates synchronize on that map, so tracker callbacks
 * and callers may run on different threads. Matched and unmatched results both pass through the
 * same prefix-and-version formatting.
 */
package com.ibm.norbevia.bux.service.atom.ext.impl;

import com.ibm.norbevia.bux.logging.BUXLoggerFactory;
import com.ibm.norbevia.bux.logging.IClassLogger;
import com.ibm.norbevia.bux.service.atom.ext.intf.EntryClassMapper;
import com.ibm.norbevia.bux.service.atom.ext.intf.EntryClassMapping;

import java.util.HashMap;
import java.util.Map;
import java.util.StringTokenizer;

import org.osgi.framework.BundleContext;
import org.osgi.framework.ServiceReference;
import org.osgi.util.tracker.ServiceTracker;
import org.osgi.util.tracker.ServiceTrackerCustomizer;

public class EntryClassMapperImpl implements EntryClassMapper, ServiceTrackerCustomizer {
	private final BundleContext bundleContext;
	/**
	 * Null until open() and again after close().
	 */
	private ServiceTracker tracker = null;
    public static final IClassLogger logger = BUXLoggerFactory.getClassLogger(EntryClassMapperImpl.class);

	public EntryClassMapperImpl(BundleContext bundleContext) {
		this.bundleContext = bundleContext;
	}
	
    // { objectClass : { userInterface : entryClass } }
	private final HashMap<String, HashMap<String, String>> mappings = new HashMap<String, HashMap<String, String>>();
	
	/**
	 * userInterfaces is a comma-separated list. With no mapping matched, the result is built from
	 * objectClass itself, e.g. "report" gives "com.ibm.norbevia.om85/report/1".
	 */
	public String getEntryClassFor(String objectClass, String userInterfaces) {
        boolean isDebug = logger.isDebugEnabled();
        if (isDebug)
            logger.debug("getEntryClassFor( \"" + objectClass + "\", \"" + userInterfaces + "\")", null);
	    
	    String entryClass = lookupEntryClass(objectClass, userInterfaces);
	    
		if(entryClass == null)
		{
		    String defaultEntryClass = getDefaultEntryClass(objectClass);
		    
            if (isDebug)
                logger.debug("getEntryClassFor(), not matched. entryClass=" + defaultEntryClass, null);
            
            return defaultEntryClass;
		}
        
        // A matched value is formatted the same way as an unmatched object class, e.g. mapped
        // "reportView" gives "com.ibm.norbevia.om85/reportView/1".
        String mappedEntryClass = getDefaultEntryClass(entryClass);
        if (isDebug)
            logger.debug("getEntryClassFor(), matched. entryClass=" + mappedEntryClass, null);

		return mappedEntryClass;
	}

    private String lookupEntryClass(String objectClass, String userInterfaces)
    {
        synchronized (mappings)
        {
            Map<String, String> mapUItoEC = mappings.get(objectClass);

            // An unknown object class and a null userInterfaces both lead getEntryClassFor to the
            // default.
            if (mapUItoEC == null)
                return null;

            if (userInterfaces == null)
                return null;

            // Tokens are not trimmed, so "a, b" yields " b", which matches only a key stored with
            // the leading space.
            StringTokenizer st = new StringTokenizer(userInterfaces, ",");

            while (st.hasMoreTokens())
            {

                // first matched Entry Class will win here.
                String entryClass = mapUItoEC.get(st.nextToken());

                if (entryClass != null)
                {

                    return entryClass;
                }
            }
        }

        return null;
    }

    public void addMapping(EntryClassMapping mapping) {
        if (logger.isDebugEnabled())
            logger.debug("addMapping() " + mapping, null);
		
		synchronized (mappings) {
			HashMap<String, String> mapUItoEC = mappings.get(mapping.getObjectClass());
			if (mapUItoEC == null)
			{
			    mapUItoEC = new HashMap<String, String>();
				mappings.put(mapping.getObjectClass(), mapUItoEC);
			}
			// A second mapping with the same object class and user interface replaces the earlier
			// entry class.
			mapUItoEC.put(mapping.getUserInterface(), mapping.getEntryClass());
		}
		
	}

	public void removeMapping(EntryClassMapping mapping) {
		synchronized (mappings) {
			HashMap<String, String> mapUItoEC = mappings.get(mapping.getObjectClass());
			if (mapUItoEC == null) return;
			
			// Removes by user-interface key alone, so it also drops an entry that a later mapping
			// replaced; the inner map is kept even when it becomes empty.
			mapUItoEC.remove(mapping.getUserInterface());
		}		
	}

	private String getDefaultEntryClass(String objectClass)
	{
		StringBuilder sb = new StringBuilder();
		
		sb.append("com.ibm.norbevia.om85")
		.append("/")
		.append(objectClass)
		.append("/")
		.append("1");
		
		
		return sb.toString();		
	}

	public void open() {
		// The tracker calls addingService for mappings already registered and for each one
		// registered afterwards.
		tracker = new ServiceTracker(bundleContext, EntryClassMapping.class.getName(), this);
		tracker.open();
	}
	
	public void close()
	{
		if (tracker != null)
		{
			// Closing makes the tracker call removedService for each tracked service, which clears
			// their mappings.
			tracker.close();
			tracker = null;
		}
	}

	public Object addingService(ServiceReference reference) {
		Object o = bundleContext.getService(reference);
		if (o instanceof EntryClassMapping) {
			addMapping((EntryClassMapping)o);
		}
		// Returning the service object keeps it tracked, and the tracker later passes it back to
		// removedService.
		return o;
	}

	/**
	 * Property changes on a registered mapping are ignored; the map keeps what was read when it
	 * was added.
	 */
	public void modifiedService(ServiceReference reference, Object service) {
		
	}

	public void removedService(ServiceReference reference, Object entryClassMapping) {
		removeMapping((EntryClassMapping)entryClassMapping);
		bundleContext.ungetService(reference);	
	}

}
