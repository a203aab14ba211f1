/*
 * Maps each dispatcher GUID from the configured dispatcher list to its list element, and compares
 * node IDs against the local node's GUID, ignoring case.
 */
package com.ibm.norbevia.cm.repositoryService.cache.internal;

import com.norbevia.p2plb.model.NodeID;
import com.norbevia.pogo.config.DispatcherList;
import com.norbevia.pogo.config.DispatcherListElement;
import com.norbevia.pogo.pdk.Configuration;

import java.util.Iterator;
import java.util.concurrent.ConcurrentHashMap;

public class DispatcherMap extends ConcurrentHashMap<String ,DispatcherListElement>{

	public boolean isSelf(String nodeID) 
	{
		return NodeID.getSelf().getGuid().equalsIgnoreCase(nodeID);
	}
	
	public String getSelfNodeID()
	{
		return NodeID.getSelf().getGuid();
	}
	public void setupDispatcherList(Configuration config)
	{
		DispatcherList dispList = (DispatcherList) config.getDispatcherList();
		Iterator<?> iterator = dispList.getAllDispatcherListElements();
		while (iterator.hasNext())
		{
			DispatcherListElement disp =  (DispatcherListElement) iterator.next();			
			// Elements sharing a GUID overwrite one another, and a repeated setup call adds to the
			// existing entries rather than replacing the map.
			this.put(disp.getGuid(), disp);			
		}
	}
}
