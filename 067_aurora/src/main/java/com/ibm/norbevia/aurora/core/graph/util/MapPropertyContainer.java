/*
 * Stores properties in a TreeMap, so keys iterate in sorted order and a null value is treated as
 * removal of the key.
 */
package com.ibm.norbevia.aurora.core.graph.util;

import java.util.Collections;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

public class MapPropertyContainer extends AbstractPropertyContainer
{
	private final Map<String, Object> mProps = new TreeMap<String, Object>();

	@Override
	public Set<String> getPropertyKeys()
	{
		return Collections.unmodifiableSet(mProps.keySet());
	}

	@Override
	public boolean containsPropertyKey(String key)
	{
		return mProps.containsKey(key);
	}

	@Override
	public Object getPropertyValue(String key)
	{
		return mProps.get(key);
	}

	/**
	 * For example, setting a=1 and then a=null leaves no key a and notifies listeners with old 1
	 * and new null. clearProperties, by contrast, sends no notifications.
	 */
	@Override
	public void setPropertyValue(String key, Object value)
	{
		Object oldValue = null;
		if (null == value)
			oldValue = mProps.remove(key);
		else
			oldValue = mProps.put(key, value);
		dispatchOnPropertyChanged(key, value, oldValue);
	}

	@Override
	public void removeProperty(String key)
	{
		setPropertyValue(key, null);
	}

	@Override
	public void clearProperties()
	{
		mProps.clear();
	}
}
