/*
 * Records, as a tree of child results, whether each object was already found in the store. isFound
 * is true only when this node and every descendant are found. The two collect methods walk the
 * tree depth-first and add each node's object after its children's objects. Nodes marked by
 * dontCount still count as found but are left out of both collections.
 */
package com.ibm.norbevia.internal.annotations.persist;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class PersistResult
{
	/**
	 * This becomes false only through dontCount, which keeps the node's object out of both collect
	 * lists.
	 */
	private boolean count = true;
	private boolean found;
	private Object persistedObject;
	private List<PersistResult> childResults = new ArrayList<PersistResult>();

	public Object getPersistedObject()
	{
		return persistedObject;
	}

	public void setPersistedObject(Object persistedObject)
	{
		this.persistedObject = persistedObject;
	}

	public void dontCount()
	{
		count = false;
		found = true;
	}

	/**
	 * For example, a found node with one child that is not found returns false.
	 */
	public boolean isFound()
	{
		boolean ret_value = found;

		for (PersistResult childResult : childResults)
		{
			ret_value = ret_value && childResult.isFound();
		}
		return ret_value;
	}

	public void setFound(boolean found)
	{
		this.found = found;
	}

	public void addChild(PersistResult result)
	{
		childResults.add(result);
	}

	public void collectFoundItems(List<Object> items)
	{
		for (PersistResult result : childResults)
		{
			result.collectFoundItems(items);
		}
		// Duplicates are skipped through List.contains, which compares by equals.
		if ((found) && (count) && (!items.contains(persistedObject)))
		{
			items.add(persistedObject);
		}
	}

	public void collectNonFoundItems(List<Object> items)
	{
		for (PersistResult result : childResults)
		{
			result.collectNonFoundItems(items);
		}
		if ((!found) && (count) && (!items.contains(persistedObject)))
		{
			items.add(persistedObject);
		}
	}
}
