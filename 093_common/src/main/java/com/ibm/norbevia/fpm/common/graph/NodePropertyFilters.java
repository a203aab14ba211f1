package com.ibm.norbevia.fpm.common.graph;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * Filters for node properties.
 */
public class NodePropertyFilters
{
	/**
	 * Map of node properties to the values to filter on.
	 */
	private final Map<String, List<Object>> filters = new TreeMap<String, List<Object>>();
	
	/**
	 * Creates an empty set of node filter properties.
	 */
	public NodePropertyFilters()
	{
	}
	
	/**
	 *  Creates an initial set of node filter properties with one entry.
	 * @param propertyName   A property of the node to be filtered.
	 * @param propertyValue  A value for the node property to allow to proceed through the filter.
	 */
	public NodePropertyFilters(String propertyName, Object propertyValue)
	{
		// TreeMap keeps property names sorted, so getFilters() iterates in name order.
		List<Object> values = new ArrayList<Object>();
		values.add(propertyValue);
		this.filters.put(propertyName, values);
	}
	
	/**
	 * Adds a filter value for a node property.
	 * 
	 * @param propertyName   A property of the node to be filtered.
	 * @param propertyValue  A value for the node property to allow 
	 *                       
	 * @return The old property values associated with the property name or null if no values were previously added.
	 */
	public Collection<Object> addPropertyFilter(String propertyName, Object propertyValue)
	{
		// oldValues is a copy taken before the add, so later changes to the filter don't alter it.
		Collection<Object> oldValues = null;
		
		if(!filters.containsKey(propertyName))
		{
			filters.put(propertyName, new ArrayList<Object>());
		}
		
		List<Object> values = filters.get(propertyName);
		// An existing but empty list also counts as no previous values and yields null.
		if(!values.isEmpty())
		{
			oldValues = new ArrayList<Object>(values);
		}
		
		// Duplicate values are not checked, so adding the same value twice stores it twice.
		filters.get(propertyName).add(propertyValue);
		
		return oldValues;
	}
	
	/**
	 * Adds filter values for a node property.
	 * 
	 * @param propertyName   A property of the node to be filtered.
	 * @param propertyValues Values for the node property to allow 
	 *                       
	 * @return The old property values associated with the property name or null if no values were previously added.
	 */
	public Collection<Object> addPropertyFilters(String propertyName, Collection<? extends Object> propertyValues)
	{
		Collection<Object> oldValues = null;
		boolean first = true;
		
		// Only the first add's old values are returned. An empty input adds nothing and returns
		// null.
		for(Object value : propertyValues)
		{
			Collection<Object> currOldValues = addPropertyFilter(propertyName, value);
			if(first)
			{
				oldValues = currOldValues;
				first = false;
			}
		}
		
		return oldValues;
	}
	
	public Map<String, List<Object>> getFilters()
	{
		// The view is read-only at the map level, but the value lists inside are still the live,
		// mutable lists.
		return Collections.unmodifiableMap(filters);
	}
}
