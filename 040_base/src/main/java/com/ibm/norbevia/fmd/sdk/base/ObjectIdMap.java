package com.ibm.norbevia.fmd.sdk.base;

import com.ibm.norbevia.fmeng.fmmd.model.ReportObject;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * Two-way mapping between model objects and string ids. The maps are static, so every instance
 * shares one table, and the methods synchronize on the class to guard that shared table.
 */
public class ObjectIdMap
{
	private static Map<String, Object> idMap = new HashMap<String, Object>();
	private static Map<Object, String> idReverseMap = new HashMap<Object, String>();
	
	
	protected String getId(Object object)
	{
		synchronized (ObjectIdMap.class)
		{
			// see if this object is already in our list
			String id = idReverseMap.get(object);
			// An object always keeps the id it was first given, even if its guid changes later.
			if (id != null)
			{
				return id;
			}
			
			// if its a report object then we have (possibly) a guid to use
			if (object instanceof ReportObject)
			{
				id = ((ReportObject)object).getGuid();
			}
			
			// assign a new guid if we need to
			if (id == null)
			{
				id = UUID.randomUUID().toString();
				// Generated ids drop the dashes, giving 32 hex characters, e.g. "123e4567-e89b-..."
				// becomes "123e4567e89b...".
				id = id.replaceAll("-", "");
			}
			
			// Both maps are written together so a lookup by id or by object stays consistent.
			idReverseMap.put(object, id);
			idMap.put(id, object);
			
			return id;
		}
	}
	
	protected Object getObject(String id)
	{
		synchronized (ObjectIdMap.class)
		{
			return idMap.get(id);
		}
	}
	
	protected void removeId(String id)
	{
		// Removing an unknown id yields null, and removing null from the reverse map is harmless
		// for a HashMap.
		synchronized (ObjectIdMap.class)
		{
			Object object = idMap.remove(id);
			idReverseMap.remove(object);
		}
	}
}
