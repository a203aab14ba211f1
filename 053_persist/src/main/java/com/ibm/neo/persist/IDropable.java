package com.ibm.neo.persist;

/**
 * Objects that can be removed from the database and report that removal to listeners.
 */
public interface IDropable
{
	// Deletes the object in the database.
	public void drop() throws PersistenceException;
	
	/** Adds a listener for receiving notification of the object being dropped. */
	public void addDropListener( IDropListener listener );
}
