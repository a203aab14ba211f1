package com.ibm.norbevia.aurora.core.graph.util;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Stores values by slot ids from a shared PropertyIndex; a null slot means absent.
 */
public class IndexedPropertyContainer extends AbstractPropertyContainer
{
	private final PropertyIndex mIndex;
	private final List<Object> mValues;

	public IndexedPropertyContainer(PropertyIndex index)
	{
		mIndex = index;
		mValues = new ArrayList<Object>(mIndex.numKeys());
	}

	@Override
	public Set<String> getPropertyKeys()
	{
		Set<String> fullKeySet = mIndex.getKeys();
		Set<String> populatedKeySet = new HashSet<String>(fullKeySet.size());
		for (String key : fullKeySet) {
			// Ids are Shorts, which caps the number of keys per index.
			int keyId = mIndex.getKeyId(key).shortValue();
			if (mValues.size() > keyId && (null != mValues.get(keyId)))
				populatedKeySet.add(key);
		}
		return populatedKeySet;
	}

	@Override
	public boolean containsPropertyKey(String key)
	{
		// Reports whether the shared index knows the key, even if this container holds no value
		// for it.
		return mIndex.containsKey(key);
	}

	@Override
	public Object getPropertyValue(String key)
	{
		Short id = mIndex.getKeyId(key);
		if (null == id)
			return null;
		if (mValues.size() <= id.intValue())
			return null; // values list does not contain any value for any key with an id larger than its size
		return mValues.get(id.intValue());
	}

	@Override
	public void setPropertyValue(String key, Object value)
	{
		Short id = mIndex.getOrCreateKeyId(key);
		while (id.intValue() >= mValues.size()) // pad values with null until its size exceeds the id for this key
			mValues.add(null);
		Object oldValue = mValues.get(id.intValue());
		mValues.set(id.intValue(), value);
		dispatchOnPropertyChanged(key, value, oldValue);
	}

	@Override
	public void removeProperty(String key)
	{
		Short id = mIndex.getKeyId(key);
		if (null == id)
			return; // key does not exist in this index
		if (id.intValue() >= mValues.size())
			return; // values list does not contain any value for any key with an id larger than its size
		Object oldValue = mValues.set(id.intValue(), null);
		dispatchOnPropertyChanged(key, null, oldValue);
	}

	@Override
	public void clearProperties()
	{
		// Clears without notifying listeners.
		mValues.clear();
	}
}
