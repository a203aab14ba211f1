package com.ibm.neo.persist;

/**
 * Receives drop notifications. The callback runs on the thread that dropped the object.
 */
public interface IDropListener
{
	/** Callback on receiving a drop notification from the object. */
	public void onDropped( Object source );

}
