package com.ibm.norbevia.aurora.api.storage.data.tabular;

import com.ibm.norbevia.aurora.api.storage.StorageException;

/**
 * Identifies an action - Insert, Update or Delete - along with the scoring name
 * and the serialized vector of action values. 
 *
 */
public interface IAction {

	/**
	 * Returns serialized vector of values passed to scoring function
	 * Is Lazy and calls scoring function the first time getAction() is called
	 * 
	 */
	public String getAction() throws StorageException;
	
	
	/**
	 * Returns true if action is update or delete, false if action is insert
	 * 
	 */
	public boolean isUpdateAction();
	
	
	/**
	 * Returns the scoring name the action is called for
	 * 
	 */
	public String getName();
}
