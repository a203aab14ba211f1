package com.ibm.norbevia.aurora.core.util;

public interface IReleasable
{
	/**
	 * Release all of the resources held by this object.  This object shouldn't be used any longer.
	 */
	public void release();
}
